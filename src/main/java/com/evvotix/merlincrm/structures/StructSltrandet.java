package com.evvotix.merlincrm.structures;

/**
 * One invoiced line. Invoice, SalesOrder and OrderLine are held side by side, with no check that
 * they agree.
 */
public class StructSltrandet {


    private String Invoice = "";
    private int OrderLine = 0;
    private String SalesOrder = "";
    private int Stockid = 0;
    private String Part = "";
    private String Desc = "";
    /**
     * QtyInv and Price are boxed Doubles. They may be set to null, and unboxing that into a double
     * throws NullPointerException.
     */
    private Double QtyInv = (double) 0;
    private Double Price = (double) 0;
    /**
     * UOI starts at 0 here, whereas StructSopdet and StructSllast4 start their Uoi at 1. A line
     * built without setUOI keeps 0.
     */
    private int UOI = 0;
    /**
     * The three discounts are kept separately, and nothing here combines them into a net price.
     * For example, Price 10.0 with Disc1 5.0 still returns 10.0 from getPrice.
     */
    private Double Disc1 = (double) 0;
    private Double Disc2 = (double) 0;
    private Double Disc3 = (double) 0;
    /**
     * DUOI is a String while UOI is an int. They are set independently, and neither is derived
     * from the other.
     */
    private String DUOI = "";
    private int Customerid = 0;
    private int WinesFlag = 0;

    public StructSltrandet() {
    }

    /**
     * @return the invoice
     */
    public String getInvoice() {
        return Invoice;
    }

    /**
     * @param invoice the invoice to set
     */
    public void setInvoice(String invoice) {
        Invoice = invoice;
    }

    /**
     * @return the orderline
     */
    public int getOrderLine() {
        return OrderLine;
    }

    /**
     * @param orderLine the orderline to set
     */
    public void setOrderLine(int orderLine) {
        OrderLine = orderLine;
    }

    /**
     * @return the salesorder
     */
    public String getSalesOrder() {
        return SalesOrder;
    }

    /**
     * @param salesOrder the salesorder to set
     */
    public void setSalesOrder(String salesOrder) {
        SalesOrder = salesOrder;
    }

    /**
     * @return the stockid
     */
    public int getStockid() {
        return Stockid;
    }

    /**
     * @param stockid the stockid to set
     */
    public void setStockid(int stockid) {
        Stockid = stockid;
    }

    /**
     * @return the part
     */
    public String getPart() {
        return Part;
    }

    /**
     * @param part the part to set
     */
    public void setPart(String part) {
        Part = part;
    }

    /**
     * @return the desc
     */
    public String getDesc() {
        return Desc;
    }

    /**
     * @param desc the desc to set
     */
    public void setDesc(String desc) {
        Desc = desc;
    }

    /**
     * @return the qtyinv
     */
    public Double getQtyInv() {
        return QtyInv;
    }

    /**
     * @param qtyInv the qtyinv to set
     */
    public void setQtyInv(Double qtyInv) {
        QtyInv = qtyInv;
    }

    /**
     * @return the price
     */
    public Double getPrice() {
        return Price;
    }

    /**
     * @param price the price to set
     */
    public void setPrice(Double price) {
        Price = price;
    }

    /**
     * @return the uoi
     */
    public int getUOI() {
        return UOI;
    }

    /**
     * @param uoi the uoi to set
     */
    public void setUOI(int uoi) {
        UOI = uoi;
    }

    /**
     * @return the disc1
     */
    public Double getDisc1() {
        return Disc1;
    }

    /**
     * @param disc1 the disc1 to set
     */
    public void setDisc1(Double disc1) {
        Disc1 = disc1;
    }

    /**
     * @return the disc2
     */
    public Double getDisc2() {
        return Disc2;
    }

    /**
     * @param disc2 the disc2 to set
     */
    public void setDisc2(Double disc2) {
        Disc2 = disc2;
    }

    /**
     * @return the disc3
     */
    public Double getDisc3() {
        return Disc3;
    }

    /**
     * @param disc3 the disc3 to set
     */
    public void setDisc3(Double disc3) {
        Disc3 = disc3;
    }

    /**
     * @return the duoi
     */
    public String getDUOI() {
        return DUOI;
    }

    /**
     * @param duoi the duoi to set
     */
    public void setDUOI(String duoi) {
        DUOI = duoi;
    }

    /**
     * @return the customerid
     */
    public int getCustomerid() {
        return Customerid;
    }

    /**
     * @param customerid the customer id to set
     */
    public void setCustomerid(int customerid) {
        Customerid = customerid;
    }

    /**
     * @return the wines flag
     */
    public int getWinesFlag() {
        return WinesFlag;
    }

    /**
     * @param winesFlag the wines flag
     */
    public void setWinesFlag(int winesFlag) {
        WinesFlag = winesFlag;
    }
}
