/*
 * Carries one account's sales figures for a single period and year, as a mutable holder read and
 * written only through direct getters and setters with no validation.
 */
package com.evvotix.merlincrm.structures;

public class StructSlstats {
    private int Customerid = 0;
    private int Company = 0;
    private String Account = "";
    private int SalePeriod = 0;
    private int SaleYear = 0;
    /**
     * Sale, Cost, Disc and Rebate are held as text defaulting to "0.00". Any arithmetic on them
     * needs parsing by the caller, and a setter may store text that is not numeric.
     */
    private String Sale = "0.00";
    private String Cost = "0.00";
    private String Disc = "0.00";
    private String Rebate = "0.00";
    private int Current = 0;
    /**
     * SaleMonth starts empty and is set apart from SalePeriod and SaleYear, so nothing keeps it
     * consistent with them.
     */
    private String SaleMonth = "";

    /**
     * Leaves every field at its declared default.
     */
    public StructSlstats() {
    }

    public int getCustomerid() {
        return Customerid;
    }

    public void setCustomerid(int customerid) {
        Customerid = customerid;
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

    public int getSalePeriod() {
        return SalePeriod;
    }

    public void setSalePeriod(int salePeriod) {
        SalePeriod = salePeriod;
    }

    public int getSaleYear() {
        return SaleYear;
    }

    public void setSaleYear(int saleYear) {
        SaleYear = saleYear;
    }

    public String getSale() {
        return Sale;
    }

    public void setSale(String sale) {
        Sale = sale;
    }

    public String getCost() {
        return Cost;
    }

    public void setCost(String cost) {
        Cost = cost;
    }

    public String getDisc() {
        return Disc;
    }

    public void setDisc(String disc) {
        Disc = disc;
    }

    public String getRebate() {
        return Rebate;
    }

    public void setRebate(String rebate) {
        Rebate = rebate;
    }

    public int getCurrent() {
        return Current;
    }

    public void setCurrent(int current) {
        Current = current;
    }

    public String getSaleMonth() {
        return SaleMonth;
    }

    public void setSaleMonth(String saleMonth) {
        SaleMonth = saleMonth;
    }
}
