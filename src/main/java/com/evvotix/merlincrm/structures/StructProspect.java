/*
 * Holds one prospect record: a company number, a customer id, name and address lines, account
 * codes, contact details, a salesman, a currency code and an area. Both constructors assign every
 * string field. The no-argument one builds a blank prospect, the long one fills it from the
 * caller's values, and setters change single fields afterwards. No value is validated or derived.
 * DateUpdated is a plain string and is not set automatically when a setter runs.
 */
package com.evvotix.merlincrm.structures;

public class StructProspect {

    /**
     * This is the only field with an initializer, and neither constructor assigns it, so it stays
     * 0 until setCompany is called.
     */
    private int Company = 0;
    /**
     * The remaining fields have no initializers, so each constructor must assign them. A field
     * added here but not added to both constructors would start as null or 0.
     */
    private int CustomerID;
    private String Name;
    private String Add1;
    private String Add2;
    private String City;
    private String County;
    private String Country;
    private String Postcode;
    private String Account;
    private String DateUpdated;
    private String Telephone;
    private String Email;
    private String Www;
    private String Salesman;
    private String CurrencyCode;
    private String QuoteAccount;
    private String Area;


    public StructProspect() {
        //Defaults
        this.CustomerID = 0;
        this.Name = "";
        this.Add1 = "";
        this.Add2 = "";
        this.City = "";
        this.County = "";
        this.Country = "";
        this.Postcode = "";
        this.Account = "";
        this.DateUpdated = "";
        this.Telephone = "";
        this.Email = "";
        this.Www = "";
        this.Salesman = "";
        this.CurrencyCode = "";
        this.QuoteAccount = "";
        this.Area = "";
    }


        /**
         * Takes fifteen String arguments after the int, in field order but with Salesman left out,
         * so Www is followed directly by CurrencyCode. A salesman value placed where CurrencyCode
         * belongs still compiles and lands in CurrencyCode. Company is not a parameter.
         */
        public StructProspect(int CustomerID, String Name, String Add1, String Add2, String City, String County,
                              String Country, String Postcode, String Account, String DateUpdated,
                              String Telephone, String Email, String Www, String CurrencyCode,
                              String QuoteAccount, String Area){

        // Set explicitly because the field has no initializer and no argument supplies it; without
        // this line getSalesman would return null for prospects built this way.
        this.Salesman = "";
        this.CustomerID = CustomerID;
        this.Name = Name;
        this.Add1 = Add1;
        this.Add2 = Add2;
        this.City = City;
        this.County = County;
        this.Country = Country;
        this.Postcode = Postcode;
        this.Account = Account;
        this.DateUpdated = DateUpdated;
        this.Telephone = Telephone;
        this.Email = Email;
        this.Www = Www;
        this.CurrencyCode = CurrencyCode;
        this.QuoteAccount = QuoteAccount;
        this.Area = Area;
    }



    public int getCompany() {
        return Company;
    }

    public void setCompany(int Company) {
        this.Company = Company;
    }



    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int CustomerID) {
        this.CustomerID = CustomerID;
    }


    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getAdd1() {
        return Add1;
    }

    public void setAdd1(String Add1) {
        this.Add1 = Add1;
    }

    public String getAdd2() {
        return Add2;
    }

    public void setAdd2(String Add2) {
        this.Add2 = Add2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String County) {
        this.County = County;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String Country) {
        this.Country = Country;
    }
    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String Postcode) {
        this.Postcode = Postcode;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String Account) {
        this.Account = Account;
    }


    /**
     * Returns the stored text as given; no date format is enforced.
     */
    public String getDateUpdated() {
        return DateUpdated;
    }

    public void setDateUpdated(String DateUpdated) {
        this.DateUpdated = DateUpdated;
    }
    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String Telephone) {
        this.Telephone = Telephone;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getWww() {
        return Www;
    }

    public void setWww(String Www) {
        this.Www = Www;
    }


    public String getSalesman() {
        return Salesman;
    }

    public void setSalesman(String Salesman) {
        this.Salesman = Salesman;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String CurrencyCode) {
        this.CurrencyCode = CurrencyCode;
    }

    public String getQuoteAccount() {
        return QuoteAccount;
    }

    public void setQuoteAccount(String QuoteAccount) {
        this.QuoteAccount = QuoteAccount;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String Area) {
        this.Area = Area;
    }

}
