/*
 * Holds a company number with a code and name for one area. Company starts at 0 by default and
 * both strings start as "", so none returns null until set to null.
 */
package com.evvotix.merlincrm.structures;

public class StructArea {
	private int Company;
	private String Code = "";
	private String Name = "";




	public int getCompany() {
		return Company;
	}
	public void setCompany(int value) {
		Company = value;
	}

	public String getCode() {
		return Code;
	}
	public void setCode(String value) {
		Code = value;
	}

	public String getName() {
		return Name;
	}
	public void setName(String value) {
		Name = value;
	}



}
