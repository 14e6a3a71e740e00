/*
 * Holds one row of stock-line data for a company, account, depot and part, with four parallel
 * slots of invoice, sales order, date, price and quantity, plus product attributes. Every field
 * starts at a non-null default. Each field is read and written only through a plain getter and
 * setter that copy the value in or out with no checks, conversion or links between fields. Callers
 * can therefore fill and read the slots in any order they choose.
 */
package com.evvotix.merlincrm.structures;

public class StructSllast4 {

    private int Company = 0;
    private String Account = "";
    private String Depot = "";
    private String Part = "";
    private int Stockid = 0;

    private String Desc = "";
    /**
     * Slot 1 of four groups laid out the same way in fields 1 to 4. Nothing in the class orders,
     * fills or shifts the slots, so the code that sets them decides which record each slot holds.
     */
    private String Invoice1 = "";
    private String SalesOrder1 = "";
    /**
     * Dates are kept as text and never parsed here, so any format check or comparison between
     * Date1 and Date4 is left to the caller.
     */
    private String Date1 = "";
    /**
     * Price and quantity fields are boxed Double values starting at 0.0. A setter given null
     * stores null, and unboxing that getter's result into a double then throws
     * NullPointerException.
     */
    private Double Price1 = (double) 0;
    private Double Qty1 = (double) 0;

    private String Invoice2 = "";
    private String SalesOrder2 = "";
    private String Date2 = "";
    private Double Price2 = (double) 0;
    private Double Qty2 = (double) 0;

    private String Invoice3 = "";
    private String SalesOrder3 = "";
    private String Date3 = "";
    private Double Price3 = (double) 0;
    private Double Qty3 = (double) 0;

    private String Invoice4 = "";
    private String SalesOrder4 = "";
    private String Date4 = "";
    private Double Price4 = (double) 0;
    private Double Qty4 = (double) 0;

    private int WinesFlag = 0;
    private int Dp = 0;
    /**
     * Uoi is the only numeric field whose default is 1 rather than 0, so an instance never passed
     * through setUoi reports 1.
     */
    private int Uoi = 1;
    private int Redundant = 0;
    private String ProductGroup = "";
    private Double Weight = (double) 0;
    private Double Volume = (double) 0;

    /**
     * Leaves every field at its declared default. There is no constructor that takes values, so
     * each field is filled through its setter.
     */
    public StructSllast4() {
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

    public String getDepot() {
        return Depot;
    }

    public void setDepot(String depot) {
        Depot = depot;
    }

    public String getPart() {
        return Part;
    }

    public void setPart(String part) {
        Part = part;
    }

    public int getStockid() {
        return Stockid;
    }

    public void setStockid(int stockid) {
        Stockid = stockid;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getInvoice1() {
        return Invoice1;
    }

    public void setInvoice1(String invoice1) {
        Invoice1 = invoice1;
    }

    public String getSalesOrder1() {
        return SalesOrder1;
    }

    public void setSalesOrder1(String salesOrder1) {
        SalesOrder1 = salesOrder1;
    }

    public String getDate1() {
        return Date1;
    }

    public void setDate1(String date1) {
        Date1 = date1;
    }

    public Double getPrice1() {
        return Price1;
    }

    /**
     * Accepts any value, including null or a negative number, with no check against the matching
     * quantity or invoice slot.
     */
    public void setPrice1(Double price1) {
        Price1 = price1;
    }

    public Double getQty1() {
        return Qty1;
    }

    public void setQty1(Double qty1) {
        Qty1 = qty1;
    }

    public String getInvoice2() {
        return Invoice2;
    }

    public void setInvoice2(String invoice2) {
        Invoice2 = invoice2;
    }

    public String getSalesOrder2() {
        return SalesOrder2;
    }

    public void setSalesOrder2(String salesOrder2) {
        SalesOrder2 = salesOrder2;
    }

    public String getDate2() {
        return Date2;
    }

    public void setDate2(String date2) {
        Date2 = date2;
    }

    public Double getPrice2() {
        return Price2;
    }

    public void setPrice2(Double price2) {
        Price2 = price2;
    }

    public Double getQty2() {
        return Qty2;
    }

    public void setQty2(Double qty2) {
        Qty2 = qty2;
    }

    public String getInvoice3() {
        return Invoice3;
    }

    public void setInvoice3(String invoice3) {
        Invoice3 = invoice3;
    }

    public String getSalesOrder3() {
        return SalesOrder3;
    }

    public void setSalesOrder3(String salesOrder3) {
        SalesOrder3 = salesOrder3;
    }

    public String getDate3() {
        return Date3;
    }

    public void setDate3(String date3) {
        Date3 = date3;
    }

    public Double getPrice3() {
        return Price3;
    }

    public void setPrice3(Double price3) {
        Price3 = price3;
    }

    public Double getQty3() {
        return Qty3;
    }

    public void setQty3(Double qty3) {
        Qty3 = qty3;
    }

    public String getInvoice4() {
        return Invoice4;
    }

    public void setInvoice4(String invoice4) {
        Invoice4 = invoice4;
    }

    public String getSalesOrder4() {
        return SalesOrder4;
    }

    public void setSalesOrder4(String salesOrder4) {
        SalesOrder4 = salesOrder4;
    }

    public String getDate4() {
        return Date4;
    }

    public void setDate4(String date4) {
        Date4 = date4;
    }

    public Double getPrice4() {
        return Price4;
    }

    public void setPrice4(Double price4) {
        Price4 = price4;
    }

    public Double getQty4() {
        return Qty4;
    }

    public void setQty4(Double qty4) {
        Qty4 = qty4;
    }

    public int getWinesFlag() {
        return WinesFlag;
    }

    public void setWinesFlag(int winesFlag) {
        WinesFlag = winesFlag;
    }

    public int getDp() {
        return Dp;
    }

    public void setDp(int dp) {
        Dp = dp;
    }

    public int getUoi() {
        return Uoi;
    }

    /**
     * Stores any int, including 0 or a negative value, in place of the default of 1 without
     * validation.
     */
    public void setUoi(int uoi) {
        Uoi = uoi;
    }

    public int getRedundant() {
        return Redundant;
    }

    public void setRedundant(int redundant) {
        Redundant = redundant;
    }

    public String getProductGroup() {
        return ProductGroup;
    }

    public void setProductGroup(String productGroup) {
        ProductGroup = productGroup;
    }

    public Double getWeight() {
        return Weight;
    }

    public void setWeight(Double weight) {
        Weight = weight;
    }

    public Double getVolume() {
        return Volume;
    }

    public void setVolume(Double volume) {
        Volume = volume;
    }

}
