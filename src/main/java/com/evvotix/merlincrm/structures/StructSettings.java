/*
 * Holds the same id, name, URL and DSN fields as StructProfile, together with a company number, a
 * depot, a user number and a ValidSalesman string. All start at 0 or empty and change only through
 * the setters.
 */
package com.evvotix.merlincrm.structures;

public class StructSettings {
    private int ProfileID = 0;
    private String Name = "";
    private String URL = "";
    private String DSN = "";
    private int Company = 0;
    private String Depot = "";
    private int Usernum = 0;
    /**
     * Stored as one plain string exactly as set; nothing here splits it, checks it or compares it
     * with a salesman code.
     */
    private String ValidSalesman = "";


    public int getProfileID() {
        return ProfileID;
    }

    public void setProfileID(int ProfileID) {
        this.ProfileID = ProfileID;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getDSN() {
        return DSN;
    }

    public void setDSN(String DSN) {
        this.DSN = DSN;
    }



    public int getCompany() {
        return Company;
    }

    public void setCompany(int Company) {this.Company = Company;}


    public String getDepot() {
        return Depot;
    }

    public void setDepot(String Depot) {this.Depot = Depot;}

    public int getUsernum() {return Usernum;}

    public void setUsernum(int Usernum) {this.Usernum = Usernum;}


    public String getValidSalesman() {return ValidSalesman;}

    public void setValidSalesman(String ValidSalesman) {this.ValidSalesman = ValidSalesman;}




}
