/*
 * Holds a company's name, two address lines, city, county, postcode, telephone, fax and VAT
 * registration as Strings, with a getter and a setter for each. Every field starts as "", so a new
 * instance returns empty text rather than null for all nine values.
 */
package com.evvotix.merlincrm.structures;

public class StructCompany {
	private String Name = "";
	private String Add1 = "";
	private String Add2 = "";
	private String City = "";
	private String County = "";
	private String Postcode = "";
	private String Telephone = "";
	private String Fax = "";
	private String Vatreg = "";

	/**
	 * The field initialisers have already set each value to "", so these assignments leave the
	 * same state; both ways give an all-empty company.
	 */
	public StructCompany(){
		Name = "";
		Add1 = "";
		Add2 = "";
		City = "";
		County = "";
		Postcode = "";
		Telephone = "";
		Fax = "";
		Vatreg = "";
	}

	/**
	 * All nine arguments are Strings matched only by position, so passing them in the wrong order
	 * still compiles and quietly stores values in the wrong fields; nulls are stored as given.
	 */
	public StructCompany(String Name, String Add1, String Add2, String City, String County, String Postcode, String Telephone, String Fax, String Vatreg){
		this.Name = Name;
		this.Add1 = Add1;
		this.Add2 = Add2;
		this.City = City;
		this.County = County;
		this.Postcode = Postcode;
		this.Telephone = Telephone;
		this.Fax = Fax;
		this.Vatreg = Vatreg;
	}

	public String getName() {
		return Name;
	}
	public void setName(String value) {
		Name = value;
	}

	public String getAdd1() {
		return Add1;
	}
	public void setAdd1(String value) {
		Add1 = value;
	}

	public String getAdd2() {
		return Add2;
	}
	public void setAdd2(String value) {
		Add2 = value;
	}

	public String getCity() {
		return City;
	}
	public void setCity(String value) {
		City = value;
	}

	public String getCounty() {
		return County;
	}
	public void setCounty(String value) {
		County = value;
	}

	public String getPostcode() {
		return Postcode;
	}
	public void setPostcode(String value) {
		Postcode = value;
	}

	public String getTelephone() {
		return Telephone;
	}
	public void setTelephone(String value) {
		Telephone = value;
	}

	public String getFax() {
		return Fax;
	}
	public void setFax(String value) {
		Fax = value;
	}

	public String getVatreg() {
		return Vatreg;
	}
	public void setVatreg(String value) {
		Vatreg = value;
	}

}
