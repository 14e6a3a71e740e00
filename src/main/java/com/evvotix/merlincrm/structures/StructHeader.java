/*
 * Holds one order header record as plain mutable fields: identifiers, order number, type, value
 * and dates, salesman and reference, prospect details, and a delivery contact and address. Values
 * go in one at a time through the setters or all at once through the long constructor, and come
 * out only through the getters. Nothing is checked, computed or converted on the way. Dates are
 * kept as strings exactly as given, so any format or parsing rule belongs to the caller.
 */
package com.evvotix.merlincrm.structures;

public class StructHeader {

    /**
     * The no-argument constructor leaves every field at these declared defaults: 0 for the int
     * fields, 0.0 for the order value and empty strings for text. A fresh header therefore never
     * returns null from a getter until a setter stores one.
     */
    private int ID = 0;
    private int Company = 0;
    private String OrderNo = "";
    private String OrderType = "";
    private int CustomerID = 0;
    /**
     * This is a boxed Double, unlike the int fields. setOrderValue(null) or a null constructor
     * argument is stored and later returned by getOrderValue, and a caller that unboxes that
     * result into a double then throws NullPointerException.
     */
    private Double OrderValue = 0.0 ;
    private String OrderDate = "";
    /**
     * Kept as a string like OrderDate. Neither date is parsed or compared with the other, so a due
     * date earlier than the order date is accepted.
     */
    private String dueDate = "";
    private String Salesman = "";
    /**
     * The long constructor has no parameter for this field, so it stays 0 there and can only be
     * changed through setProspect.
     */
    private int Prospect = 0;
    private String Reference = "";
    /**
     * Stored independently of CustomerID, and no code here copies one into the other, so a header
     * can carry different ordering and delivery customer numbers.
     */
    private int DelCustomerID = 0;
    private String FollowUp = "";
    private String ProspectAccount = "";
    private String ProspectName = "";
    private String DeliveryNotes = "";
    private int DeliveryCode = 0;
    private int DeliveryId = 0;
    private String DelName = "";
    private String DelAdd1 = "";
    private String DelAdd2 = "";
    private String DelCity = "";
    private String DelCounty = "";
    private String DelPostcode = "";
    private String DelCountry = "";


    public StructHeader () {
        //Default constructor
    }

    /**
     * Arguments map to fields in declaration order, except that there is no prospect argument. iD,
     * company, customerID and delCustomerID are boxed Integers unboxed into int fields, so passing
     * null for any of them throws NullPointerException; deliveryCode and deliveryId are already
     * int. Most parameters are Strings in a long row, so swapping two of them still compiles, and
     * callers must match the order exactly. String arguments are stored as given, including null,
     * and replace the empty-string defaults.
     */
    public StructHeader(Integer iD, Integer company, String orderNo, String orderType,
                        Integer customerID, Double orderValue, String orderDate, String duedate, String salesman,
                        String reference, Integer delCustomerID, String followUp, String prospectAccount,
                        String prospectName, String deliveryNotes, int deliveryCode, int deliveryId, String delName,
                        String delAdd1, String delAdd2, String delCity, String delCounty, String delPostcode,
                        String delCountry) {
        this.ID = iD;
        this.Company = company;
        this.OrderNo = orderNo;
        this.OrderType = orderType;
        this.CustomerID = customerID;
        this.OrderValue = orderValue;
        this.OrderDate = orderDate;
        this.dueDate = duedate;
        this.Salesman = salesman;
        this.Reference = reference;
        this.DelCustomerID = delCustomerID;
        this.FollowUp = followUp;
        this.ProspectAccount = prospectAccount;
        this.ProspectName = prospectName;
        this.DeliveryNotes = deliveryNotes;
        this.DeliveryCode = deliveryCode;
        this.DeliveryId = deliveryId;
        this.DelName = delName;
        this.DelAdd1 = delAdd1;
        this.DelAdd2 = delAdd2;
        this.DelCity = delCity;
        this.DelCounty = delCounty;
        this.DelPostcode = delPostcode;
        this.DelCountry = delCountry;
    }


    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public int getCompany() {
        return Company;
    }

    public void setCompany(int company) {
        Company = company;
    }

    public String getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(String orderNo) {
        OrderNo = orderNo;
    }

    public String getOrderType() {
        return OrderType;
    }

    public void setOrderType(String orderType) {
        OrderType = orderType;
    }

    public int getCustomerID() {
        return CustomerID;
    }

    public void setCustomerID(int customerID) {
        CustomerID = customerID;
    }

    public Double getOrderValue() {
        return OrderValue;
    }

    public void setOrderValue(Double orderValue) {
        OrderValue = orderValue;
    }

    public String getOrderDate() {
        return OrderDate;
    }

    public void setOrderDate(String orderDate) {
        OrderDate = orderDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getSalesman() {
        return Salesman;
    }

    public void setSalesman(String salesman) {
        Salesman = salesman;
    }

    public int getProspect() {
        return Prospect;
    }

    public void setProspect(int prospect) {
        Prospect = prospect;
    }

    public String getReference() {
        return Reference;
    }

    public void setReference(String reference) {
        Reference = reference;
    }

    public int getDelCustomerID() {
        return DelCustomerID;
    }

    public void setDelCustomerID(int delCustomerID) {
        DelCustomerID = delCustomerID;
    }

    public String getFollowUp() {
        return FollowUp;
    }

    public void setFollowUp(String followUp) {
        FollowUp = followUp;
    }

    public String getProspectAccount() {
        return ProspectAccount;
    }

    public void setProspectAccount(String prospectAccount) {
        ProspectAccount = prospectAccount;
    }

    public String getProspectName() {
        return ProspectName;
    }

    public void setProspectName(String prospectName) {
        ProspectName = prospectName;
    }

    public String getDeliveryNotes() {
        return DeliveryNotes;
    }

    public void setDeliveryNotes(String deliveryNotes) {
        DeliveryNotes = deliveryNotes;
    }

    public int getDeliveryCode() {
        return DeliveryCode;
    }

    public void setDeliveryCode(int deliveryCode) {
        DeliveryCode = deliveryCode;
    }

    public int getDeliveryId() {
        return DeliveryId;
    }

    public void setDeliveryId(int deliveryId) {
        DeliveryId = deliveryId;
    }

    public String getDelName() {
        return DelName;
    }

    public void setDelName(String delName) {
        DelName = delName;
    }

    public String getDelAdd1() {
        return DelAdd1;
    }

    public void setDelAdd1(String delAdd1) {
        DelAdd1 = delAdd1;
    }

    public String getDelAdd2() {
        return DelAdd2;
    }

    public void setDelAdd2(String delAdd2) {
        DelAdd2 = delAdd2;
    }

    public String getDelCity() {
        return DelCity;
    }

    public void setDelCity(String delCity) {
        DelCity = delCity;
    }

    public String getDelCounty() {
        return DelCounty;
    }

    public void setDelCounty(String delCounty) {
        DelCounty = delCounty;
    }

    public String getDelPostcode() {
        return DelPostcode;
    }

    public void setDelPostcode(String delPostcode) {
        DelPostcode = delPostcode;
    }

    public String getDelCountry() {
        return DelCountry;
    }

    public void setDelCountry(String delCountry) {
        DelCountry = delCountry;
    }

}
