/*
 * Holds one pricing record as plain fields with getters and setters: price, three discounts, net
 * price, dates, a quantity break and related ids. It implements Parcelable so Android components
 * can pass it to each other. writeToParcel writes the 22 fields in a fixed order, and the Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor when it rebuilds
 * a record or builds an array of records. Every field starts at 0, 0.0 or an empty string, so a
 * default-constructed record parcels with no nulls.
 */
package com.evvotix.merlincrm.structures;

import android.os.Parcel;
import android.os.Parcelable;

public class StructSpecialPrice implements Parcelable {

    /**
     * The Parcel constructor and writeToParcel both use this declaration order. A new field must
     * go at the same position in both, or every later value lands in the wrong field.
     */
    private int         Company		        = 0;
    private String      Account          	= "";
    /**
     * The Double fields are boxed, and writeToParcel unboxes each one through writeDouble. A null
     * passed to any Double setter therefore makes parcelling throw a NullPointerException.
     */
    private Double      Price               = 0.0;
    private Double      Disc1               = 0.0;
    private Double      Disc2               = 0.0;
    private Double      Disc3               = 0.0;
    private Double      NetPrice            = 0.0;
    /**
     * DiscountType is a string and DiscType below is a separate int. Both are parcelled on their
     * own, and nothing here derives one from the other.
     */
    private String      DiscountType	    = "";
    private String      Part 			    = "";
    private String      ProductGroup 	    = "";
    private String      Desc    		    = "";
    private int         ID                  = 0;
    private String      UOI            		= "";
    private int         Stockid             = 0;
    private String      Depot               = "";
    private String      DateStart           = "";
    private String      DateFinish          = "";
    private int         DiscType            = 0;
    private int         FlagAction          = 0;
    private int         LinkedPgroupid      = 0;
    private Double      PgroupDisc1         = 0.0;
    private Double      BreakQty            = 0.0;

    /**
     * Android calls createFromParcel to rebuild a record from data written by writeToParcel. It
     * calls newArray when it needs a typed array of records.
     */
    public static final Creator<StructSpecialPrice> CREATOR = new Creator<StructSpecialPrice>() {
        @Override
        public StructSpecialPrice createFromParcel(Parcel in) {
            return new StructSpecialPrice(in);
        }

        @Override
        public StructSpecialPrice[] newArray(int size) {
            return new StructSpecialPrice[size];
        }
    };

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

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public Double getDisc1() {
        return Disc1;
    }

    public void setDisc1(Double disc1) {
        Disc1 = disc1;
    }

    public Double getDisc2() {
        return Disc2;
    }

    public void setDisc2(Double disc2) {
        Disc2 = disc2;
    }

    public Double getDisc3() {
        return Disc3;
    }

    public void setDisc3(Double disc3) {
        Disc3 = disc3;
    }

    public Double getNetPrice() {
        return NetPrice;
    }

    public void setNetPrice(Double netPrice) {
        NetPrice = netPrice;
    }

    public String getDiscountType() {
        return DiscountType;
    }

    public void setDiscountType(String discountType) {
        DiscountType = discountType;
    }

    public String getPart() {
        return Part;
    }

    public void setPart(String part) {
        Part = part;
    }

    public String getProductGroup() {
        return ProductGroup;
    }

    public void setProductGroup(String productGroup) {
        ProductGroup = productGroup;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public String getUOI() {
        return UOI;
    }

    public void setUOI(String UOI) {
        this.UOI = UOI;
    }

    public int getStockid() {
        return Stockid;
    }

    public void setStockid(int stockid) {
        Stockid = stockid;
    }

    public String getDepot() {
        return Depot;
    }

    public void setDepot(String depot) {
        Depot = depot;
    }

    public String getDateStart() {
        return DateStart;
    }

    public void setDateStart(String dateStart) {
        DateStart = dateStart;
    }

    public String getDateFinish() {
        return DateFinish;
    }

    public void setDateFinish(String dateFinish) {
        DateFinish = dateFinish;
    }

    public int getDiscType() {
        return DiscType;
    }

    public void setDiscType(int discType) {
        DiscType = discType;
    }

    public int getFlagAction() {
        return FlagAction;
    }

    public void setFlagAction(int flagAction) {
        FlagAction = flagAction;
    }

    public int getLinkedPgroupid() {
        return LinkedPgroupid;
    }

    public void setLinkedPgroupid(int linkedPgroupid) {
        LinkedPgroupid = linkedPgroupid;
    }

    public Double getPgroupDisc1() {
        return PgroupDisc1;
    }

    public void setPgroupDisc1(Double pgroupDisc1) {
        PgroupDisc1 = pgroupDisc1;
    }

    public Double getBreakQty() {
        return BreakQty;
    }

    public void setBreakQty(Double breakQty) {
        BreakQty = breakQty;
    }

    /**
     * Leaves every field at its declared default of 0, 0.0 or an empty string.
     */
    public StructSpecialPrice() {

    }

    /**
     * Reads ints, strings and doubles in exactly the order writeToParcel writes them; any other
     * order shifts later values into the wrong fields. A string that was written as null comes
     * back as null, not as the empty default.
     */
    protected StructSpecialPrice(Parcel in) {
        Company = in.readInt();
        Account = in.readString();
        Price = in.readDouble();
        Disc1 = in.readDouble();
        Disc2 = in.readDouble();
        Disc3 = in.readDouble();
        NetPrice = in.readDouble();
        DiscountType = in.readString();
        Part = in.readString();
        ProductGroup = in.readString();
        Desc = in.readString();
        ID = in.readInt();
        UOI = in.readString();
        Stockid = in.readInt();
        Depot = in.readString();
        DateStart = in.readString();
        DateFinish = in.readString();
        DiscType = in.readInt();
        FlagAction = in.readInt();
        LinkedPgroupid = in.readInt();
        PgroupDisc1 = in.readDouble();
        BreakQty = in.readDouble();
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted; every value goes out as an int, a string or an unboxed double, so
     * each Double field must be non-null by this point.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //Write values to parcelable
        dest.writeInt(Company);
        dest.writeString(Account);
        dest.writeDouble(Price);
        dest.writeDouble(Disc1);
        dest.writeDouble(Disc2);
        dest.writeDouble(Disc3);
        dest.writeDouble(NetPrice);
        dest.writeString(DiscountType);
        dest.writeString(Part);
        dest.writeString(ProductGroup);
        dest.writeString(Desc);
        dest.writeInt(ID);
        dest.writeString(UOI);
        dest.writeInt(Stockid);
        dest.writeString(Depot);
        dest.writeString(DateStart);
        dest.writeString(DateFinish);
        dest.writeInt(DiscType);
        dest.writeInt(FlagAction);
        dest.writeInt(LinkedPgroupid);
        // These are the last values in the layout, so anything appended after them must also be
        // read last in the Parcel constructor.
        dest.writeDouble(PgroupDisc1);
        dest.writeDouble(BreakQty);
    }
}
