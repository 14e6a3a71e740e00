/*
 * Holds one record's integer ID and StockID plus twenty-four Double values in four parallel groups
 * of six: Price, DelPrice, Break and DelBreak, each with an unsuffixed member and members suffixed
 * 1 to 5. Every member has a getter that returns the stored value and a setter that replaces it.
 * There is no validation, conversion or cross-check between groups, so any relation between, say,
 * Price2 and Break2 must be kept by callers. A fresh instance reads as all zeros.
 */
package com.evvotix.merlincrm.structures;

public class StructStprice {
    /**
     * ID and StockID are primitives, so they start at 0 and can never be null; a 0 read back
     * cannot be told apart from a zero that was set on purpose.
     */
    private int ID = 0;
    private int StockID = 0;
    /**
     * The Double members are boxed and start at 0.00, but their setters accept null, after which
     * the getter returns null and unboxing it to double throws NullPointerException.
     */
    private Double Price = 0.00;
    private Double Price1 = 0.00;
    private Double Price2 = 0.00;
    private Double Price3 = 0.00;
    private Double Price4 = 0.00;
    private Double Price5 = 0.00;
    /**
     * The DelPrice group has the same six slots as Price, but nothing in the class links a
     * DelPriceN to its PriceN.
     */
    private Double DelPrice = 0.00;
    private Double DelPrice1 = 0.00;
    private Double DelPrice2 = 0.00;
    private Double DelPrice3 = 0.00;
    private Double DelPrice4 = 0.00;
    private Double DelPrice5 = 0.00;
    /**
     * No ordering is enforced among Break through Break5: Break2 may be set lower than Break1 and
     * is stored as given.
     */
    private Double Break = 0.00;
    private Double Break1 = 0.00;
    private Double Break2 = 0.00;
    private Double Break3 = 0.00;
    private Double Break4 = 0.00;
    private Double Break5 = 0.00;
    /**
     * DelBreak is the fourth parallel group of six and has the same lack of checks as the other
     * three groups.
     */
    private Double DelBreak = 0.00;
    private Double DelBreak1 = 0.00;
    private Double DelBreak2 = 0.00;
    private Double DelBreak3 = 0.00;
    private Double DelBreak4 = 0.00;
    private Double DelBreak5 = 0.00;


    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStockID() {
        return StockID;
    }

    public void setStockID(int stockID) {
        StockID = stockID;
    }

    public Double getPrice() {
        return Price;
    }

    /**
     * Stores the value as passed, negatives and NaN included; the 0.00 initializers are plain
     * double zeros, so no two-decimal scale or rounding is kept.
     */
    public void setPrice(Double price) {
        Price = price;
    }

    public Double getPrice1() {
        return Price1;
    }

    public void setPrice1(Double price1) {
        Price1 = price1;
    }

    public Double getPrice2() {
        return Price2;
    }

    public void setPrice2(Double price2) {
        Price2 = price2;
    }

    public Double getPrice3() {
        return Price3;
    }

    public void setPrice3(Double price3) {
        Price3 = price3;
    }

    public Double getPrice4() {
        return Price4;
    }

    public void setPrice4(Double price4) {
        Price4 = price4;
    }

    public Double getPrice5() {
        return Price5;
    }

    public void setPrice5(Double price5) {
        Price5 = price5;
    }

    public Double getDelPrice() {
        return DelPrice;
    }

    public void setDelPrice(Double delPrice) {
        DelPrice = delPrice;
    }

    public Double getDelPrice1() {
        return DelPrice1;
    }

    public void setDelPrice1(Double delPrice1) {
        DelPrice1 = delPrice1;
    }

    public Double getDelPrice2() {
        return DelPrice2;
    }

    public void setDelPrice2(Double delPrice2) {
        DelPrice2 = delPrice2;
    }

    public Double getDelPrice3() {
        return DelPrice3;
    }

    public void setDelPrice3(Double delPrice3) {
        DelPrice3 = delPrice3;
    }

    public Double getDelPrice4() {
        return DelPrice4;
    }

    public void setDelPrice4(Double delPrice4) {
        DelPrice4 = delPrice4;
    }

    public Double getDelPrice5() {
        return DelPrice5;
    }

    public void setDelPrice5(Double delPrice5) {
        DelPrice5 = delPrice5;
    }

    public Double getBreak() {
        return Break;
    }

    /**
     * The parameter cannot be named break because that is a reserved word in Java, while the
     * capitalised field name Break is legal.
     */
    public void setBreak(Double aBreak) {
        Break = aBreak;
    }

    public Double getBreak1() {
        return Break1;
    }

    public void setBreak1(Double break1) {
        Break1 = break1;
    }

    public Double getBreak2() {
        return Break2;
    }

    public void setBreak2(Double break2) {
        Break2 = break2;
    }

    public Double getBreak3() {
        return Break3;
    }

    public void setBreak3(Double break3) {
        Break3 = break3;
    }

    public Double getBreak4() {
        return Break4;
    }

    public void setBreak4(Double break4) {
        Break4 = break4;
    }

    public Double getBreak5() {
        return Break5;
    }

    public void setBreak5(Double break5) {
        Break5 = break5;
    }

    public Double getDelBreak() {
        return DelBreak;
    }

    public void setDelBreak(Double delBreak) {
        DelBreak = delBreak;
    }

    public Double getDelBreak1() {
        return DelBreak1;
    }

    public void setDelBreak1(Double delBreak1) {
        DelBreak1 = delBreak1;
    }

    public Double getDelBreak2() {
        return DelBreak2;
    }

    public void setDelBreak2(Double delBreak2) {
        DelBreak2 = delBreak2;
    }

    public Double getDelBreak3() {
        return DelBreak3;
    }

    public void setDelBreak3(Double delBreak3) {
        DelBreak3 = delBreak3;
    }

    public Double getDelBreak4() {
        return DelBreak4;
    }

    public void setDelBreak4(Double delBreak4) {
        DelBreak4 = delBreak4;
    }

    public Double getDelBreak5() {
        return DelBreak5;
    }

    /**
     * Like every other setter, it overwrites only this member and does not check DelBreak4 or any
     * other group.
     */
    public void setDelBreak5(Double delBreak5) {
        DelBreak5 = delBreak5;
    }
}
