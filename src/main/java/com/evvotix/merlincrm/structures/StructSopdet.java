package com.evvotix.merlincrm.structures;

public class StructSopdet {


    private int Sopdetid = 0;
    private int Sopheadid = 0;
    private String Part = "";
    private Double Qty = (double) 0;
    private String Desc = "";
    private Double Price = (double) 0;
    /**
     * Pseudo and Bin are free text with no format check. Both default to empty.
     */
    private String Pseudo = "";
    private String Bin = "";
    private int WinesFlag = 0;
    private int Dp = 0;
    /**
     * Uoi defaults to 1 only through the no-argument constructor. The full constructor overwrites
     * it with whatever is passed, including 0.
     */
    private int Uoi = 1;
    private String ProductGroup = "";
    private Double Weight = (double) 0;
    private Double Volume = (double) 0;


    /**
     * Leaves every field at its default. Note that Uoi is 1 while the other ints are 0.
     */
    public StructSopdet() {
    }

    /**
     * Fourteen arguments are assigned in the listed order. sopdetid, sopheadid, winesFlag, Dp and
     * uoi are all ints, so transposing two of them compiles silently and stores the wrong values.
     */
    public StructSopdet(int sopdetid, int sopheadid, String part, Double qty, String desc, Double price, String pseudo, String bin, int winesFlag, int Dp, int uoi, String productGroup, Double weight, Double volume) {
        this.Sopdetid = sopdetid;
        this.Sopheadid = sopheadid;
        this.Part = part;
        this.Qty = qty;
        this.Desc = desc;
        this.Price = price;
        this.Pseudo = pseudo;
        this.Bin = bin;
        this.WinesFlag = winesFlag;
        // The parameter Dp has the same name as the field. The this. prefix is what makes this
        // line write the field; without it the parameter would be assigned to itself and the field
        // would stay 0.
        this.Dp = Dp;
        this.Uoi = uoi;
        this.ProductGroup = productGroup;
        this.Weight = weight;
        this.Volume = volume;
    }


    /**
     * @return the sopdetid
     */
    public int getSopdetid() {
        return Sopdetid;
    }


    /**
     * @param sopdetid the sopdetid to set
     */
    public void setSopdetid(int sopdetid) {
        Sopdetid = sopdetid;
    }


    /**
     * @return the sopheadid
     */
    public int getSopheadid() {
        return Sopheadid;
    }


    /**
     * @param sopheadid the sopheadid to set
     */
    public void setSopheadid(int sopheadid) {
        Sopheadid = sopheadid;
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
     * @return the qty
     */
    public Double getQty() {
        return Qty;
    }


    /**
     * @param qty the qty to set
     */
    public void setQty(Double qty) {
        Qty = qty;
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
     * @return the pseudo
     */
    public String getPseudo() {
        return Pseudo;
    }


    /**
     * @param pseudo the pseudo to set
     */
    public void setPseudo(String pseudo) {
        Pseudo = pseudo;
    }


    /**
     * @return the bin
     */
    public String getBin() {
        return Bin;
    }


    /**
     * @param bin the bin to set
     */
    public void setBin(String bin) {
        Bin = bin;
    }


    /**
     * @return the winesflag
     */
    public int getWinesFlag() {
        return WinesFlag;
    }


    /**
     * @param winesFlag the winesflag to set
     */
    public void setWinesFlag(int winesFlag) {
        WinesFlag = winesFlag;
    }


    /**
     * @return the dp
     */
    public int getDp() {
        return Dp;
    }


    /**
     * @param dp the dp to set
     */
    public void setDp(int dp) {
        Dp = dp;
    }


    /**
     * @return the uoi
     */
    public int getUoi() {
        return Uoi;
    }


    /**
     * @param uoi the uoi to set
     */
    public void setUoi(int uoi) {
        Uoi = uoi;
    }


    /**
     * @return the product group
     */
    public String getProductGroup() {
        return ProductGroup;
    }


    /**
     * @param productGroup the product group to set
     */
    public void setProductGroup(String productGroup) {
        ProductGroup = productGroup;
    }


    /**
     * @return the weight
     */
    public Double getWeight() {
        return Weight;
    }


    /**
     * @param weight the weight to set
     */
    public void setWeight(Double weight) {
        Weight = weight;
    }


    /**
     * @return the volume
     */
    public Double getVolume() {
        return Volume;
    }


    /**
     * @param volume the volume to set
     */
    public void setVolume(Double volume) {
        Volume = volume;
    }
}
