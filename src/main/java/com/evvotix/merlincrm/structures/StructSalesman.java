/*
 * Holds a salesman's company number, code and name. No constructor is declared, so a new instance
 * has Company 0 from Java's int default and empty strings for the other two.
 */
package com.evvotix.merlincrm.structures;

public class StructSalesman {
    private int Company;
    private String Code = "";
    private String Name = "";

    public int getCompany() {
        return Company;
    }

    public void setCompany(int Company) {
        this.Company = Company;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
