/*
 * Holds one delivery address record: its id, company, account, name, address lines, phone, fax,
 * email, a Default number, a contact, an area and a country code. Each has a getter and setter and
 * starts at 0 or an empty string.
 */
package com.evvotix.merlincrm.structures;

public class StructSldelivery {
    /**
     * The fields have no access modifier, so any class in this package can read or change them
     * directly and bypass the setters. Changes made that way are still seen by the getters.
     */
    int Sldeliveryid = 0;
    int Company = 0;
    String Account = "";
    String Name = "";
    String Add1 = "";
    String Add2 = "";
    String City = "";
    String County = "";
    /**
     * Country and CountryCode are separate fields that are never kept in step; setting one leaves
     * the other as it was.
     */
    String Country = "";
    String Postcode = "";
    String Tel = "";
    String Fax = "";
    String Email = "";
    /**
     * The name Default compiles because Java keywords are case sensitive and only lowercase
     * default is reserved. It is a plain int, so setDefault accepts any value with no range check.
     */
    int Default = 0;
    String Contact = "";
    String Area = "";
    String CountryCode = "";

    public int getSldeliveryid() {
        return Sldeliveryid;
    }

    public void setSldeliveryid(int sldeliveryid) {
        Sldeliveryid = sldeliveryid;
    }

    public int getCompany() {
        return Company;
    }

    public void setCompany(int company) {
        Company = company;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAdd1() {
        return Add1;
    }

    public void setAdd1(String add1) {
        Add1 = add1;
    }

    public String getAdd2() {
        return Add2;
    }

    public void setAdd2(String add2) {
        Add2 = add2;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getCounty() {
        return County;
    }

    public void setCounty(String county) {
        County = county;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getPostcode() {
        return Postcode;
    }

    public void setPostcode(String postcode) {
        Postcode = postcode;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getDefault() {
        return Default;
    }

    public void setDefault(int aDefault) {
        Default = aDefault;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getArea() {
        return Area;
    }

    public void setArea(String area) {
        Area = area;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }
}
