/*
 * Holds one customer record: address and contact text, account codes, money figures as Double,
 * codes as int, and a single-character account type, each behind a getter and setter. Only the
 * no-argument constructor exists, so a customer is always built empty and filled field by field.
 * Strings start empty, numbers at zero and AccountType as a space, so an unfilled field reads as
 * blank rather than null. Setters store what they are given without checks, including null for the
 * Double fields.
 */
package com.evvotix.merlincrm.structures;

// Customer structure - the basic customer information       

public class StructCustomer 
{
	private int CustomerID = 0;
	private int Company = 0;
	private String Name = "";
	private String Add1 = "";
	private String Add2 = "";
	private String City = "";
	private String County = "";
	private String Country = "";
	private String Postcode = "";
	private String InvAcc = "";
	private String CatAcc = "";
	private String DateUpdated = "";
	private String Telephone = "";
	private String Email = "";
	private String Userc1 = "";
	private String Userc3 = "";
	private String Userc6 = "";
	private String Www = "";
	private String Account = "";
	/**
	 * CreditLimit, OsOrder and Balance are boxed Doubles, so a caller that unboxes one after null
	 * was set gets NullPointerException. They also carry binary floating-point rounding, so 0.1
	 * plus 0.2 reads as 0.30000000000000004 rather than 0.3.
	 */
	private Double CreditLimit = 0.0;
	private Double OsOrder = 0.0;
	private int DeliveryCode = 0;
	private Double Balance = 0.0;
	private String Salesman="";
	/**
	 * StopStatus and DeliveryCode are plain ints, and whatever value a setter receives is kept.
	 */
	private int StopStatus = 0;
	private String CurrencyCode="";
	/**
	 * AccountType defaults to a single space, not the zero char, so a test for an unset type must
	 * compare against ' '.
	 */
	private char AccountType = ' ';
	private String Area="";
	/**
	 * LastSale is held as text with no date parsing here, so comparing two values orders them by
	 * character, not by date.
	 */
	private String LastSale = "";
	private String CountryCode = "";
	
	
	public StructCustomer()
	{
		
	}
	
	public int getCustomerID()
       {
           return CustomerID;
       }

       public void setCustomerID(int value)
	{
	  CustomerID = value;		
	}
		
	public int getCompany()
       {
           return Company;
       }

       public void setCompany(int value)
	{
	  Company = value;		
	}

       public String getName()
       {
           return Name;
       }

       public void setName(String value)
	{
	  Name = value;		
	}
	
	  public String getAdd1()
       {
           return Add1;
       }

       public void setAdd1(String value)
	{
	  Add1 = value;		
	}
	
	  public String getAdd2()
       {
           return Add2;
       }

       public void setAdd2(String value)
	{
	  Add2 = value;		
	}
	
	public String getCity()
       {
           return City;
       }

       public void setCity(String value)
	{
	  City = value;		
	}
	
	public String getCounty()
       {
           return County;
       }

       public void setCounty(String value)
	{
	  County = value;		
	}

	public String getCountry()
       {
           return Country;
       }

       public void setCountry(String value)
	{
	  Country = value;		
	}

	public String getPostcode()
       {
           return Postcode;
       }

       public void setPostcode(String value)
	{
	  Postcode = value;		
	}
	
       public String getInvAcc()
       {
           return InvAcc;
       }

       public void setInvAcc(String value)
	{
	  InvAcc = value;		
	}
	
	public String getCatAcc()
       {
           return CatAcc;
       }

       public void setCatAcc(String value)
	{
	  CatAcc = value;		
	}
	
	public String getDateUpdated()
       {
           return DateUpdated;
       }

       public void setDateUpdated(String value)
	{
	  DateUpdated = value;		
	}
	
	public String getTelephone()
       {
           return Telephone;
       }

       public void setTelephone(String value)
	{
	  Telephone = value;		
	}
	
	public String getEmail()
       {
           return Email;
       }

       public void setEmail(String value)
	{
	  Email = value;		
	}
	
	public String getUserc1()
       {
           return Userc1;
       }

       public void setUserc1(String value)
	{
	  Userc1 = value;		
	} 
	public String getUserc3()
       {
           return Userc3;
       }

       public void setUserc3(String value)
	{
	  Userc3 = value;		
	}
	public String getUserc6()
       {
           return Userc6;
       }

       public void setUserc6(String value)
	{
	  Userc6 = value;		
	} 
	public String getWww()
       {
           return Www;
       }

       public void setWww(String value)
	{
	  Www = value;		
	} 
	 	 
	 public String getAccount()
	  {
	      return Account;
	  }

   public void setAccount(String value)
	 {
	   Account = value;		
	 }

	 public Double getCreditLimit()
	  {
	      return CreditLimit;
	  }

   public void setCreditLimit(Double value)
	 {
	   CreditLimit = value;		
	 }
   
   public Double getOsOrder()
	  {
	      return OsOrder;
	  }

   public void setOsOrder(Double value)
	 {
	   OsOrder = value;		
	 }
  
  public Double getBalance()
	  {
	      return Balance;
	  }

  public void setBalance(Double value)
	 {
	   Balance = value;		
	 }
  
  public int getDeliveryCode()
	  {
	      return DeliveryCode;
	  }

  public void setDeliveryCode(int value)
	 {
	   DeliveryCode = value;		
	 }
  
  public String getSalesman()
	  {
	      return Salesman;
	  }

  public void setSalesman(String value)
	 {
	   Salesman = value;		
	 }
  
  public int getStopStatus()
	  {
	      return StopStatus;
	  }

  public void setStopStatus(int value)
	 {
	   StopStatus = value;		
	 }
  
  public String getCurrencyCode()
	  {
	      return CurrencyCode;
	  }

  public void setCurrencyCode(String value)
	 {
	   CurrencyCode = value;		
	 }
  
  public void setAccountType(char value)
  {
    AccountType = value;		
  }
  
  public char getAccountType()
  {
     return AccountType;		
  }
  
  public String getArea()
  {
      return Area;
  }

  public void setArea(String value)
 {
   Area = value;		
 }
 
 public String getLastSale()
 {
     return LastSale;
 }
 
 public void setLastSale(String value)
 {
  LastSale = value;		
 }
 
 public String getCountryCode()
 {
     return CountryCode;
 }
 
 public void setCountryCode(String value)
 {
  CountryCode = value;		
 } 
 
}
