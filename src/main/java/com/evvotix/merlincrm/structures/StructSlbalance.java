/*
 * Holds a customer id with a set of balance and sales figures, each a Double starting at 0.0 and
 * read or written only through its getter and setter. No figure is computed from another here.
 * Balance is not kept equal to the sum of the Balance_ fields and must be set by the caller.
 */
package com.evvotix.merlincrm.structures;

public class StructSlbalance {

    private int Customerid = 0;
    /**
     * These boxed Double fields accept null through their setters, and a getter then returns null.
     * Assigning that result to a double throws NullPointerException, so the 0.0 defaults matter
     * for a record that is never filled.
     */
    private Double Balance = 0.0;
    private Double Balance_0 = 0.0;
    private Double Balance_30 = 0.0;
    private Double Balance_60 = 0.0;
    private Double Balance_90 = 0.0;
    private Double Balance_120 = 0.0;
    private Double Balance_fwd = 0.0;
    private Double SaleMTD = 0.0;
    private Double SaleYTD = 0.0;
    private Double OrderValueOS = 0.0;

    public int getCustomerid() {
        return Customerid;
    }

    public void setCustomerid(int customerid) {
        Customerid = customerid;
    }

    public Double getBalance() {
        return Balance;
    }

    public void setBalance(Double Balance) {this.Balance = Balance;}

    public Double getBalance_0() {
        return Balance_0;
    }

    public void setBalance_0(Double Balance_0) {this.Balance_0 = Balance_0;}

    public Double getBalance_30() {
        return Balance_30;
    }

    public void setBalance_30(Double Balance_30) {this.Balance_30 = Balance_30;}

    public Double getBalance_60() {
        return Balance_60;
    }

    public void setBalance_60(Double Balance_60) {this.Balance_60 = Balance_60;}

    public Double getBalance_90() {
        return Balance_90;
    }

    public void setBalance_90(Double Balance_90) {this.Balance_90 = Balance_90;}

    public Double getBalance_120() {
        return Balance_120;
    }

    public void setBalance_120(Double Balance_120) {this.Balance_120 = Balance_120;}

    public Double getBalance_fwd() {
        return Balance_fwd;
    }

    public void setBalance_fwd(Double Balance_fwd) {this.Balance_fwd = Balance_fwd;}

    public Double getSaleMTD() {
        return SaleMTD;
    }

    public void setSaleMTD(Double SaleMTD) {this.SaleMTD = SaleMTD;}

    public Double getSaleYTD() {
        return SaleYTD;
    }

    public void setSaleYTD(Double SaleYTD) {this.SaleYTD = SaleYTD;}

    public Double getOrderValueOS() {
        return OrderValueOS;
    }

    public void setOrderValueOS(Double OrderValueOS) {this.OrderValueOS = OrderValueOS;}


}
