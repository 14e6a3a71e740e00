/*
 * Holds a profile's id, name, URL and DSN; the no-argument constructor sets them to 0 and empty
 * strings.
 */
package com.evvotix.merlincrm.structures;

public class StructProfile {
    private int ProfileID;
    private String Name;
    private String URL;
    private String DSN;

    public StructProfile() {
        ProfileID = 0;
        Name = "";
        URL = "";
        DSN = "";
    }

    /**
     * Takes the id last, although it is the first field, and the three strings in the order name,
     * URL, DSN. Since the strings share a type, swapping them compiles silently.
     */
    public StructProfile(String name, String URL, String DSN, int profileID) {
        this.Name = name;
        this.DSN = DSN;
        this.URL = URL;
        this.ProfileID = profileID;

    }

    public int getProfileID() {return ProfileID;}

    public void setProfileID(int ProfileID) {this.ProfileID = ProfileID;}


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

}
