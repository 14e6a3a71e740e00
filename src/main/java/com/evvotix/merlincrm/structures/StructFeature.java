package com.evvotix.merlincrm.structures;

// Used to hold the feature list for a company
// Simple structure with company, the feature and a flag as to indicate if active   

public class StructFeature {

	
	private int Company = 0;
    private String Feature = "";
    /**
     * Active is an int flag rather than a boolean and starts at 0 until set. A new feature also
     * has company 0 and an empty name.
     */
    private int Active = 0;
    
   public StructFeature()
   {
	   
   }
   
   public int getCompany()
       {
           return Company;
       }

       public void setCompany(int value)
	{
	  Company = value;		
	}	
	
	public String getFeature()
       {
           return Feature;
       }

       public void setFeature(String value)
	{
	  Feature = value;		
	}
	
	public int getActive()
       {
           return Active;
       }

       public void setActive(int value)
	{
	  Active = value;		
	}	    
}
