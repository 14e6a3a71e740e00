/*
 * Holds the fields of one appointment record as plain values with a getter and a setter for each
 * one. No setter validates or converts its input. Every int starts at 0 and every String at "", so
 * a new instance returns no null until a setter passes one in. Dates and times are kept as Strings
 * and are never parsed here, so their format is whatever the code filling them supplies. ID is the
 * one boxed field and can hold null.
 */
package com.evvotix.merlincrm.structures;

public class StructAppointment {
	/**
	 * These initial values are what a caller reads back for any field it never sets, for example
	 * after building an instance and filling only some columns.
	 */
	private int Appointmentid = 0;
	private int Slcnameid = 0;
	private String Source = "";
	/**
	 * Stored exactly as given, so sorting or comparing these values works on their text rather
	 * than on real dates or times.
	 */
	private String ApptDate = "";
	private String ApptTime = "";
	private int Operator = 0;
	private String Description = "";
	private String Reference = "";
	private int Duration = 0;
	private int Status = 0;
	private String ContactName = "";
	private String LastContact = "";
	private String AccountName = "";
	private int Priority = 0;
	private int Type = 0;
	private int Location = 0;
	private String Account = "";
	private int Company = 0;
	private int SortOrder = 0;
	private String DateReminder = "";
	private int Linkid = 0;
	private int Campaignid = 0;
	private int Leadid = 0;
	private int Updated = 0;
	/**
	 * Unlike the other numeric fields, ID is an Integer, so setID(null) is accepted and getID can
	 * return null; assigning that result to an int throws NullPointerException.
	 */
	private Integer ID = 0;
	private String DateCreated = "";
	private int ContactID = 0;

	public int getAppointmentid() {
		return Appointmentid;
	}
	public void setAppointmentid(int value) {
		Appointmentid = value;
	}

	public int getSlcnameid() {
		return Slcnameid;
	}
	public void setSlcnameid(int value) {
		Slcnameid = value;
	}

	public String getSource() {
		return Source;
	}
	public void setSource(String value) {
		Source = value;
	}

	public String getApptDate() {
		return ApptDate;
	}
	public void setApptDate(String value) {
		ApptDate = value;
	}

	public String getApptTime() {
		return ApptTime;
	}
	public void setApptTime(String value) {
		ApptTime = value;
	}

	public int getOperator() {
		return Operator;
	}
	public void setOperator(int value) {
		Operator = value;
	}

	public String getDescription() {
		return Description;
	}
	public void setDescription(String value) {
		Description = value;
	}

	public String getReference() {
		return Reference;
	}
	public void setReference(String value) {
		Reference = value;
	}

	public int getDuration() {
		return Duration;
	}
	public void setDuration(int value) {
		Duration = value;
	}

	public int getStatus() {
		return Status;
	}
	public void setStatus(int value) {
		Status = value;
	}

	public String getContactName() {
		return ContactName;
	}
	public void setContactName(String value) {
		ContactName = value;
	}

	public String getLastContact() {
		return LastContact;
	}
	public void setLastContact(String value) {
		LastContact = value;
	}

	public String getAccountName() {
		return AccountName;
	}
	public void setAccountName(String value) {
		AccountName = value;
	}

	public int getPriority() {
		return Priority;
	}
	public void setPriority(int value) {
		Priority = value;
	}

	public int getType() {
		return Type;
	}
	public void setType(int value) {
		Type = value;
	}

	public int getLocation() {
		return Location;
	}
	public void setLocation(int value) {
		Location = value;
	}

	public String getAccount() {
		return Account;
	}
	public void setAccount(String value) {
		Account = value;
	}

	public int getCompany() {
		return Company;
	}
	public void setCompany(int value) {
		Company = value;
	}

	public int getSortOrder() {
		return SortOrder;
	}
	public void setSortOrder(int value) {
		SortOrder = value;
	}

	public String getDateReminder() {
		return DateReminder;
	}
	public void setDateReminder(String value) {
		DateReminder = value;
	}
	public int getLinkid() {
		return Linkid;
	}
	/**
	 * Stores the value as given, like every other setter in the class.
	 */
	public void setLinkid(int value) {Linkid = value;}

	public int getCampaignid() {
		return Campaignid;
	}
	public void setCampaignid(int value) {Campaignid = value;}

	public int getLeadid() {
		return Leadid;
	}
	public void setLeadid(int value) {
		Leadid = value;
	}

	/**
	 * Returns the int exactly as last set; the class attaches no meaning to particular values.
	 */
	public int getUpdated() {
		return Updated;
	}
	public void setUpdated(int value) {
		Updated = value;
	}

	public Integer getID() {
		return ID;
	}
	public void setID(Integer value) {ID = value;}

	/**
	 * Returns "" until setDateCreated is called; no date is filled in automatically.
	 */
	public String getDateCreated() {
		return DateCreated;
	}
	public void setDateCreated(String value) {
		DateCreated = value;
	}

	public int getContactID() {
		return ContactID;
	}
	public void setContactID(int value) {
		ContactID = value;
	}

}
