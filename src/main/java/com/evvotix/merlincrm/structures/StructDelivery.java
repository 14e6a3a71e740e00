/*
 * Holds one delivery entry as an id, a numeric code and a name, each with a getter and setter; a
 * new object starts with both numbers at zero and an empty name.
 */
package com.evvotix.merlincrm.structures;

// Delivery structure - Delivery address details
public class StructDelivery 
{

	private int Deliveryid = 0;
    private int Code = 0;
    private String Name = "";
    
   public StructDelivery()
   {
	   
   }
   
   public int getDeliveryid()
       {
           return Deliveryid;
       }

       public void setDeliveryid(int value)
	{
	  Deliveryid = value;		
	}	
	
	public int getCode()
       {
           return Code;
       }

       public void setCode(int value)
	{
	  Code = value;		
	}
	
	public String getName()
       {
           return Name;
       }

       public void setName(String value)
	{
	  Name = value;		
	}
	
	    
}
