/*
 * Holds one contact's details as plain mutable fields, read and written only through paired
 * getters and setters, with no checks or derived values. Every String field starts as an empty
 * string and every int as zero, so an object built with the no-argument constructor reads back ""
 * and 0 until its setters run. The fourteen-argument constructor fills the identity, name, phone,
 * email, date and filter fields in one step. It leaves ID, Amended, Prospect, AccountName,
 * Operator, FlagPrimary and the regular-call fields at those defaults. Whatever a caller passes,
 * including null, is stored and returned as given.
 */
package com.evvotix.merlincrm.structures;

// Contact structure - the contact information       
public class StructContact 
{
	/**
	 * SlcnameID and Company are the two numeric keys the full constructor sets first; both stay 0
	 * when the object is built empty.
	 */
	private int SlcnameID = 0;
	private int Company = 0;
	private String Account = "";
	private String Forename = "";
	private String Surname = "";
	private String Salutation = "";
	private String Title = "";
	private String OfficePhone = "";
	private String PersonalPhone = "";
	private String MobilePhone = "";
	private String Email = "";
	private String JobTitle = "";
	private String DateUpdated = ""; 
	private String Filter = "";
	
	/**
	 * ID is a separate field from SlcnameID, and each has its own setter, so nothing here keeps
	 * the two in step.
	 */
	private int ID = 0;
	private int Amended = 0;
	private int Prospect = 0;
	private String AccountName = "";
	
	private int Operator = 0;
	private int FlagPrimary = 0;
	
	
	// Regular Calls
	private int Frequency = 0;
	/**
	 * DefaultCalltime and NextContact are kept as text and never parsed here, so any time or date
	 * format is whatever the caller stored.
	 */
	private String DefaultCalltime = "";
	private String NextContact = "";
    private int DefaultCallday = 0;
	
	public StructContact()
	{
		
	}
	
	/**
	 * Assigns each parameter straight to its field in the order given. Twelve of the fourteen
	 * parameters are Strings, so a misplaced argument still compiles; swapping forename and
	 * surname, for example, silently stores the names reversed.
	 */
	public StructContact(int Slcnameid, int company, String account, String forename, String surname, 
			String salutation, String title, String officephone, String personalphone, String mobilephone, 
			String email, String jobtitle, String dateupdated, String filter)
	{
		SlcnameID = Slcnameid;
		Company = company;
		Account = account;
		Forename = forename;
		Surname = surname;
		Salutation = salutation;
		Title = title;
		OfficePhone = officephone;
		PersonalPhone = personalphone;
		MobilePhone = mobilephone;
		Email = email;
		JobTitle = jobtitle;
		DateUpdated = dateupdated; 
		Filter = filter;
		
	}
	
   public int getSlcnameID()
   {
      return SlcnameID;
   }

	public void setSlcnameID(int value)
	{
	  SlcnameID = value;
	}

   public int getCompany()
   {
      return Company;
   }

	public void setCompany(int value)
	{
	  Company = value;
	}

   public String getAccount()
   {
      return Account;
   }

	public void setAccount(String value)
	{
	  Account = value;
	}

   public String getForename()
   {
      return Forename;
   }

	public void setForename(String value)
	{
	  Forename = value;
	}

   public String getSurname()
   {
      return Surname;
   }

	public void setSurname(String value)
	{
	  Surname = value;
	}

   public String getSalutation()
   {
      return Salutation;
   }

	public void setSalutation(String value)
	{
	  Salutation = value;
	}

   public String getTitle()
   {
      return Title;
   }

	public void setTitle(String value)
	{
	  Title = value;
	}

   public String getOfficePhone()
   {
      return OfficePhone;
   }

	public void setOfficePhone(String value)
	{
	  OfficePhone = value;
	}

   public String getPersonalPhone()
   {
      return PersonalPhone;
   }

	public void setPersonalPhone(String value)
	{
	  PersonalPhone = value;
	}

   public String getMobilePhone()
   {
      return MobilePhone;
   }

	public void setMobilePhone(String value)
	{
	  MobilePhone = value;
	}

   public String getEmail()
   {
      return Email;
   }

	public void setEmail(String value)
	{
	  Email = value;
	}

   public String getJobTitle()
   {
      return JobTitle;
   }

	public void setJobTitle(String value)
	{
	  JobTitle = value;
	}

   public String getDateUpdated()
   {
      return DateUpdated;
   }

	public void setDateUpdated(String value)
	{
	  DateUpdated = value;
	}

   public String getFilter()
   {
      return Filter;
   }

	public void setFilter(String value)
	{
	  Filter = value;
	}
	
	public int getID()
   {
      return ID;
   }

	public void setID(int value)
	{
	  ID = value;
	}
	
	public int getAmended()
	{
	  return Amended;		
	}
	
	public void setAmended(int value)
	{
	  Amended = value;		
	}
	
	public int getProspect()
	{
	  return Prospect;		
	}
	
	public void setProspect(int value)
	{
		Prospect = value;		
	}
	
	public String getAccountName()
	{
	  return AccountName;		
	}
	
	public void setAccountName(String value)
	{
		AccountName = value;		
	}
	
	
	public int getOperator()
	{
	  return Operator;		
	}
	
	public void setOperator(int value)
	{
		Operator = value;		
	}
	
	public int getFlagPrimary()
	{
	  return FlagPrimary;		
	}
		
	public void setFlagPrimary(int value)
	{
		FlagPrimary = value;		
	}
	
	
		
	//##### Regular Call get and set
	
	
   public int getFrequency()
   {
      return Frequency;
   }

	public void setFrequency(int value)
	{
	  Frequency = value;
	}
	
	public String getDefaultCalltime()
   {
      return DefaultCalltime;
   }

	public void setDefaultCalltime(String value)
	{
		DefaultCalltime = value;
	}
	
	public String getNextContact()
	   {
	      return NextContact;
	   }

		public void setNextContact(String value)
		{
		  NextContact = value;
		}
		  /**
		   * DefaultCallday is an int, unlike the two text call fields above, and any value set is
		   * kept as is.
		   */
		  public int getDefaultCallday()
	   {
	      return DefaultCallday;
	   }

		public void setDefaultCallday(int value)
		{
		  DefaultCallday = value;
		}
	
}
