/*
 * Holds one exchange-rate entry for a company: a code, a name, and sell and buy rates as Doubles,
 * each with a getter and setter. Both rates start at 0.0, so a rate left unset reads as zero
 * rather than null.
 */
package com.evvotix.merlincrm.structures;

// Exchange structure - Exchange Rates used by company      
public class StructExchange 
{
	private int Exchangeid = 0;
    private int Company = 0;
    private String Code = "";
    private String Name = "";
    private Double SellRate = 0.0;
    private Double BuyRate = 0.0;
	
   public StructExchange()
   {
	 BuyRate = 0.0;
     SellRate = 0.0;	   
   }
   
   /**
    * Stores company, code, name and both rates as passed; a null rate is kept as null, unlike the
    * 0.0 default.
    */
   public StructExchange(int exchangeid, int company, String code, String name, Double sellrate, Double buyrate)
   {
	  Company = company;
 	  Code = code;
 	  Name = name;
 	  SellRate = sellrate;
 	 BuyRate = buyrate;
	   
   }
   
   public String getName()
       {
           return Name;
       }

       public void setName(String value)
	{
	  Name = value;		
	}	
	
	public String getCode()
       {
           return Code;
       }

       public void setCode(String value)
	{
	  Code = value;		
	}
	
	public Double getSellRate()
       {
           return SellRate;
       }

       public void setSellRate(Double value)
	{
	  SellRate = value;		
	}
	
	public Double getBuyRate()
       {
           return BuyRate;
       }

       public void setBuyRate(Double value)
	{
	  BuyRate = value;		
	}
	
	 public int getCompany()
     {
         return Company;
     }

     public void setCompany(int value)
	  {
	    Company = value;		
	  }
	
	    
}
