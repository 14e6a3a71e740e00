/*
 * Holds one note attached to a contact as mutable fields behind getters and setters: its keys,
 * date and text, type, five user fields, three product and response pairs and an override flag.
 * Notes sort by their account code through compareTo, so a list of them passed to a sort comes
 * back grouped by account. The long constructor fills most fields at once but leaves Prospect,
 * ContactID, Appointmentid and ApptID at zero. String fields start empty and numeric ones at zero.
 */
package com.evvotix.merlincrm.structures;

// Contact note structure - the full note attached to a contact. 

public class StructContactNote implements Comparable<StructContactNote>
{

	private int SlcnoteID = 0;
	private int Company = 0;       // Company ID
	private String Account = "";   // Account code
	private int SlcnameID = 0;
	private String NoteDate = "";  // Date
	private String NoteNote = "";  // Note
	private String NoteRef = "";   // Optional reference
	private String NoteType = "";  // Type of note
	private String NoteFilter = "";
	/**
	 * Duration is held as text, not a number, so no unit or arithmetic is applied to it here.
	 */
	private String Duration = "";
	//-----
	private String User1 = "";
	private String User2 = "";
	private String User3 = "";
	private String User4 = "";
	private String User5 = "";
	
	/**
	 * Id, Prospect and ContactID are boxed Integers, but their setters take int, so only the
	 * constructor can store null, and only into Id.
	 */
	private Integer Id = 0;
	private Integer Prospect = 0;
	private Integer ContactID = 0;
	
	/**
	 * Appointmentid and ApptID are two separate fields with their own accessors; the constructor
	 * sets neither.
	 */
	private int Appointmentid = 0;
	private int ApptID = 0;
	
	private String Product1="";
	private String Product2="";
	private String Product3="";
	private String Response1="";
	private String Response2="";
	private String Response3="";
	
	 /**
	  * Filled from the constructor's last argument, flag.
	  */
	 private int FlagOverride = 0;
	
	public StructContactNote()
	{
		
	}
	
	/**
	 * Twenty-three parameters are assigned in order. The long runs of adjacent String parameters
	 * mean a misplaced argument still compiles, so callers must match this order exactly. Passing
	 * null for id stores null in Id.
	 */
	public StructContactNote(int Slcnoteid, int company, String account, int Slcnameid, String notedate, String notenote,  
			String noteref, String notetype, String notefilter, String duration, String user1, String user2, String user3, String user4,
			String user5, Integer id, String product1, String product2, String product3, String response1, String response2,
			String response3, int flag)
	{
		SlcnoteID = Slcnoteid; 
		Company = company;       
		Account = account;   
		SlcnameID = Slcnameid;    
		NoteDate = notedate;  
		NoteNote = notenote;  
		NoteRef = noteref;   
		NoteType = notetype;  
		NoteFilter = notefilter; 
		Duration = duration; 
		User1 = user1;
		User2 = user2;
		User3 = user3;
		User4 = user4;
		User5 = user5;
		Id = id;
		
		Product1 = product1;
		Product2 = product2;
		Product3 = product3;
		Response1 = response1;
		Response2 = response2;
		Response3 = response3;
		FlagOverride = flag;
	}

    public int getSlcnoteID()
    {
      return SlcnoteID;
    }
	
	public void setSlcnoteID(int value)
	{
	  SlcnoteID = value;		
	}
	
	  public int getCompany()
    {
       return Company;
    }

	 public void setCompany(int value)
	 {
	   Company = value;		
	 }
	 
	 public int getSlcnameID()
	 {
	       return SlcnameID;
	 }


	  public void setSlcnameID(int value)
	  {
	    SlcnameID = value;		
	  }
	  
	  public String getAccount()
	  {
	     return Account;
	  }

	  public void setAccount(String value)
	  {
	    Account = value;		
	  }
	  
	  public String getNoteDate()
	  {
	     return NoteDate;
	  }

	  public void setNoteDate(String value)
	  {
	    NoteDate = value;		
	  }
	  
	  public String getNoteNote()
	  {
	     return NoteNote;
	  }

	  public void setNoteNote(String value)
	  {
	    NoteNote = value;		
	  }
	  
	  public String getNoteRef()
	  {
	     return NoteRef;
	  }

	  public void setNoteRef(String value)
	  {
	    NoteRef = value;		
	  }
	  
	  public String getNoteType()
	  {
	     return NoteType;
	  }

	  public void setNoteType(String value)
	  {
	    NoteType = value;		
	  }
	  
	  public String getNoteFilter()
	  {
	     return NoteFilter;
	  }

	  public void setNoteFilter(String value)
	  {
	    NoteFilter = value;		
	  }
	  
	  public String getDuration()
	  {
	     return Duration;
	  }

	  public void setDuration(String value)
	  {
	    Duration = value;		
	  }
	  
	  public String getUser1()
	  {
	     return User1;
	  }

	  public void setUser1(String value)
	  {
	    User1 = value;		
	  }
	  
	  public String getUser2()
	  {
	     return User2;
	  }

	  public void setUser2(String value)
	  {
	    User2 = value;		
	  }
	  
	  public String getUser3()
	  {
	     return User3;
	  }

	  public void setUser3(String value)
	  {
	    User3 = value;		
	  }
	  
	  public String getUser4()
	  {
	     return User4;
	  }

	  public void setUser4(String value)
	  {
	    User4 = value;		
	  }
	  
	  public String getUser5()
	  {
	     return User5;
	  }

	  public void setUser5(String value)
	  {
	    User5 = value;		
	  }
	  
	  /**
	   * Unboxes Id, so a null Id passed to the constructor makes this throw NullPointerException.
	   */
	  public int getID()
	  {
	     return Id;
	  }

	  public void setID(int value)
	  {
	    Id = value;		
	  }
	  
	  public int getProspect()
	  {
	     return Prospect;
	  }

	  public void setProspect(int value)
	  {
	    Prospect = value;		
	  }
	  
	  public int getContactID()
	  {
	     return ContactID;
	  }

	  public void setContactID(int value)
	  {
	    ContactID = value;		
	  }
	  
	  public int getAppointmentid()
	  {
	     return Appointmentid;
	  }

	  public void setAppointmentid(int value)
	  {
	    Appointmentid = value;		
	  }
	  
	  public int getApptID()
	  {
	     return ApptID;
	  }

	  public void setApptID(int value)
	  {
	    ApptID = value;		
	  }
	  
	  public String getProduct1()
	  {
	     return Product1;
	  }

	  public void setProduct1(String value)
	  {
	    Product1 = value;		
	  }
	  public String getProduct2()
	  {
	     return Product2;
	  }

	  public void setProduct2(String value)
	  {
	    Product2 = value;		
	  }
	  
	  public String getProduct3()
	  {
	     return Product3;
	  }

	  public void setProduct3(String value)
	  {
	    Product3 = value;		
	  }
	  
	  public String getResponse1()
	  {
	     return Response1;
	  }

	  public void setResponse1(String value)
	  {
	    Response1 = value;		
	  }
	  
	  public String getResponse2()
	  {
	     return Response2;
	  }

	  public void setResponse2(String value)
	  {
	    Response2 = value;		
	  }
	  
	  public String getResponse3()
	  {
	     return Response3;
	  }

	  public void setResponse3(String value)
	  {
	    Response3 = value;		
	  }
	
	   public int getFlagOverride()
	   {
	      return FlagOverride;
	   }

	   public void setFlagOverride(int value)
	   {
	     FlagOverride = value;		
	   }
	  
	   // Notes are ordered by account code
		@Override
		public int compareTo(StructContactNote note1) {
			// Uses String.compareTo, which compares UTF-16 code units one by one and is
			// case-sensitive: "ACC10" sorts before "ACC2" because '1' is less than '2', and "Zeta"
			// sorts before "alpha". Two notes with the same account return 0 whatever their other
			// fields hold, and a null account on either side throws NullPointerException.
			return getAccount().compareTo(note1.getAccount()) ;
			
		}
	   
}
