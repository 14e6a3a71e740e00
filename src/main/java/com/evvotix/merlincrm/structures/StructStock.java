/*
 * Holds one stock item's fields (part, descriptions, price, quantities, costs, weight, volume, and
 * a stored redundancy flag and date) and passes them between Android components as a Parcelable.
 * The Parcel constructor, writeToParcel and the full constructor's parameter list all share one
 * field order, and CREATOR goes through the Parcel constructor. Separately, the static
 * CheckStockRedundant reads no instance state. It turns a text of redundancy tokens into bit flags
 * and compares a given date with the current time. From these it returns an outcome code for a
 * numbered action.
 */
package com.evvotix.merlincrm.structures;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.Date;

public class StructStock implements Parcelable {

    /**
     * Bit values for the flags that CheckStockRedundant builds. Each nonzero constant is a
     * distinct power of two, so a sum of distinct constants equals their bitwise OR and each can
     * be tested with a mask. CheckStockRedundant never sets Available, SOLS or Unknown.
     */
    public static class Redundant
    {
        public static final int Available = 0;
        public static final int NoBuyDate = 1;
        public static final int NoBuy = 2;
        public static final int NoSellDate = 4;
        public static final int NoSell = 8;
        public static final int SellDate = 16;
        public static final int Sell = 32;
        public static final int AltCant = 64;
        public static final int AltCan = 128;
        public static final int Nett = 256;
        public static final int SOLS = 512;
        public static final int Unknown = 1024;
    }

    /**
     * The parcel order differs from this declaration order. Dp and WinesFlag are written right
     * after BarQty, ahead of FixedCost.
     */
    private int Stockid                 = 0;
    private String Part 			    = "";
    private String DateUpdated          = "";
    private String Desc1                = "";
    private String Desc2                = "";
    private String Desc3                = "";
    private String Desc4                = "";
    private String Desc5                = "";
    /**
     * This UOI is an int, unlike the string UOI in the special-price record. DUOI is a separate
     * string.
     */
    private int UOI            		    = 0;
    private String DUOI            		= "";
    private Double Price         	    = 0.0;
    private Double QtyHand              = 0.0;
    /**
     * Only their own setters set PictureSize and Picture; the full constructor and the parcel
     * methods skip both. An instance rebuilt from a Parcel therefore has Picture null and
     * PictureSize 0.
     */
    private int PictureSize             = 0;
    private byte[] Picture;
    private String PseudoPart           = "";
    private String Bin               	= "";
    private Double Reorder              = 0.0;
    private Double BarQty           	= 0.0;
    private Double FixedCost            = 0.0;
    private int RedundantFlag           = 0;
    private String RedundantDate        = "";
    private String KeywordSearch        = "";
    private Double QtyOrder        	    = 0.0;
    private Double QtyFree           	= 0.0;
    private String ProductGroup         = "";
    private Double Weight     	        = 0.0;
    private Double Volume               = 0.0;
    private Double SOPCost              = 0.0;
    private int Dp                  	= 0;
    private int WinesFlag               = 0;

    public StructStock()
    {

    }

    /**
     * createFromParcel goes through the public Parcel constructor, and newArray supplies typed
     * arrays when Android asks for them.
     */
    public static final Creator CREATOR = new Creator() {
        @Override
        public StructStock createFromParcel(Parcel in) {
            return new StructStock(in);
        }

        @Override
        public StructStock[] newArray(int size) {
            return new StructStock[size];
        }
    };


    /**
     * Sets every field except PictureSize and Picture, taking the arguments in parcel order.
     * Double arguments are stored as given, so a null one makes writeToParcel throw later when it
     * unboxes that value.
     */
    public StructStock(int stockid, String part, String dateupdated,
                       String desc1, String desc2, String desc3, String desc4, String desc5,
                       int uoi, String duoi, Double price, Double qtyhand,
                       String pseudopart, String bin, Double reerder, Double barqty, int dp,
                       int winesflag, Double fixedcost, int redundantflag, String redundantdate,
                       String keywordsearch, Double qtyorder, Double qtyfree, String productgroup,
                       Double weight, Double volume, Double sopcost )
    {
        Stockid = stockid;
        Part = part;
        DateUpdated = dateupdated;
        Desc1 = desc1;
        Desc2 = desc2;
        Desc3 = desc3;
        Desc4 = desc4;
        Desc5 = desc5;
        UOI = uoi;
        DUOI = duoi;
        Price = price;
        QtyHand = qtyhand;
        PseudoPart = pseudopart;
        Bin = bin;
        Reorder = reerder;
        BarQty = barqty;
        Dp = dp;
        WinesFlag = winesflag;
        FixedCost = fixedcost;
        RedundantFlag = redundantflag;
        RedundantDate = redundantdate;
        KeywordSearch = keywordsearch;
        QtyOrder = qtyorder;
        QtyFree = qtyfree;
        ProductGroup = productgroup;
        Weight = weight;
        Volume = volume;
        SOPCost = sopcost;
    }

    public int getStockid() {
        return Stockid;
    }

    public void setStockid(int stockid) {
        Stockid = stockid;
    }

    public String getPart() {
        return Part;
    }

    public void setPart(String part) {
        Part = part;
    }

    public String getDateUpdated() {
        return DateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        DateUpdated = dateUpdated;
    }

    public String getDesc1() {
        return Desc1;
    }

    public void setDesc1(String desc1) {
        Desc1 = desc1;
    }

    public String getDesc2() {
        return Desc2;
    }

    public void setDesc2(String desc2) {
        Desc2 = desc2;
    }

    public String getDesc3() {
        return Desc3;
    }

    public void setDesc3(String desc3) {
        Desc3 = desc3;
    }

    public String getDesc4() {
        return Desc4;
    }

    public void setDesc4(String desc4) {
        Desc4 = desc4;
    }

    public String getDesc5() {
        return Desc5;
    }

    public void setDesc5(String desc5) {
        Desc5 = desc5;
    }

    public int getUOI() {
        return UOI;
    }

    public void setUOI(int UOI) {
        this.UOI = UOI;
    }

    public String getDUOI() {
        return DUOI;
    }

    public void setDUOI(String DUOI) {
        this.DUOI = DUOI;
    }

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public Double getQtyHand() {
        return QtyHand;
    }

    public void setQtyHand(Double qtyHand) {
        QtyHand = qtyHand;
    }

    public int getPictureSize() {
        return PictureSize;
    }

    public void setPictureSize(int pictureSize) {
        PictureSize = pictureSize;
    }

    public byte[] getPicture() {
        return Picture;
    }

    public void setPicture(byte[] picture) {
        Picture = picture;
    }

    public String getPseudoPart() {
        return PseudoPart;
    }

    public void setPseudoPart(String pseudoPart) {
        PseudoPart = pseudoPart;
    }

    public String getBin() {
        return Bin;
    }

    public void setBin(String bin) {
        Bin = bin;
    }

    public Double getReorder() {
        return Reorder;
    }

    public void setReorder(Double reorder) {
        Reorder = reorder;
    }

    public Double getBarQty() {
        return BarQty;
    }

    public void setBarQty(Double barQty) {
        BarQty = barQty;
    }

    public int getDp() {
        return Dp;
    }

    public void setDp(int dp) {
        Dp = dp;
    }

    public int getWinesFlag() {
        return WinesFlag;
    }

    public void setWinesFlag(int winesFlag) {
        WinesFlag = winesFlag;
    }

    public Double getFixedCost() {
        return FixedCost;
    }

    public void setFixedCost(Double fixedCost) {
        FixedCost = fixedCost;
    }

    public int getRedundantFlag() {
        return RedundantFlag;
    }

    public void setRedundantFlag(int redundantFlag) {
        RedundantFlag = redundantFlag;
    }

    public String getRedundantDate() {
        return RedundantDate;
    }

    public void setRedundantDate(String redundantDate) {
        RedundantDate = redundantDate;
    }

    public String getKeywordSearch() {
        return KeywordSearch;
    }

    public void setKeywordSearch(String keywordSearch) {
        KeywordSearch = keywordSearch;
    }

    public Double getQtyOrder() {
        return QtyOrder;
    }

    public void setQtyOrder(Double qtyOrder) {
        QtyOrder = qtyOrder;
    }

    public Double getQtyFree() {
        return QtyFree;
    }

    public void setQtyFree(Double qtyFree) {
        QtyFree = qtyFree;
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

    public Double getSOPCost() {
        return SOPCost;
    }

    public void setSOPCost(Double SOPCost) {
        this.SOPCost = SOPCost;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added must be
     * inserted at the same position in both methods.
     */
    public StructStock(Parcel in) {

        Stockid = in.readInt();
        Part = in.readString();
        DateUpdated = in.readString();
        Desc1 = in.readString();
        Desc2 = in.readString();
        Desc3 = in.readString();
        Desc4 = in.readString();
        Desc5 = in.readString();
        UOI = in.readInt();
        DUOI = in.readString();
        Price = in.readDouble();
        QtyHand = in.readDouble();
        PseudoPart = in.readString();
        Bin = in.readString();
        Reorder = in.readDouble();
        BarQty = in.readDouble();
        Dp = in.readInt();
        WinesFlag = in.readInt();
        FixedCost = in.readDouble();
        RedundantFlag = in.readInt();
        RedundantDate = in.readString();
        KeywordSearch = in.readString();
        QtyOrder = in.readDouble();
        QtyFree = in.readDouble();
        ProductGroup = in.readString();
        Weight = in.readDouble();
        Volume = in.readDouble();
        SOPCost = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. The 28 values written are ints, strings and unboxed doubles, so each
     * parcelled Double field must be non-null here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(Stockid);
        dest.writeString(Part);
        dest.writeString(DateUpdated);
        dest.writeString(Desc1);
        dest.writeString(Desc2);
        dest.writeString(Desc3);
        dest.writeString(Desc4);
        dest.writeString(Desc5);
        dest.writeInt(UOI);
        dest.writeString(DUOI);
        dest.writeDouble(Price);
        dest.writeDouble(QtyHand);
        dest.writeString(PseudoPart);
        dest.writeString(Bin);
        dest.writeDouble(Reorder);
        dest.writeDouble(BarQty);
        dest.writeInt(Dp);
        dest.writeInt(WinesFlag);
        dest.writeDouble(FixedCost);
        dest.writeInt(RedundantFlag);
        dest.writeString(RedundantDate);
        dest.writeString(KeywordSearch);
        dest.writeDouble(QtyOrder);
        dest.writeDouble(QtyFree);
        dest.writeString(ProductGroup);
        dest.writeDouble(Weight);
        dest.writeDouble(Volume);
        dest.writeDouble(SOPCost);
    }

    /**
     * Parses RedundantString into Redundant bits, then applies the rules for ActionType. It
     * returns 0, 2, 3, 4, 5, 9 or 10 when a rule fires and 1 otherwise. Only ActionType 1, 2 and 4
     * to 10 have rules, so any other value returns 1. RedundantString must be non-null. DateGiven
     * must be non-null whenever a date flag gets tested.
     */
    public static int CheckStockRedundant(int ActionType, double Qty, Date DateGiven, String RedundantString)
    {
        int Flags = 0;

        // The current time is read once, to the millisecond. Below, a date counts as reached when
        // DateGiven is before or exactly equal to this instant, so a DateGiven later today counts
        // as not reached.
        Date cur_date = Calendar.getInstance().getTime();

        // Tokens match case-sensitively anywhere in the string, and each matched token is
        // stripped, so longer tokens are tested before the shorter ones inside them. For example,
        // "NOBUYDATE NOSELL" sets NoBuyDate (1) and leaves " NOSELL", then sets NoSell (8), giving
        // Flags 9. Without stripping it would also have matched NOBUY and SELL.
        if (RedundantString.contains("NOBUYDATE")) {
            // replace removes every occurrence, so a token repeated in the string adds its value
            // once.
            Flags = Flags + Redundant.NoBuyDate;
            RedundantString = RedundantString.replace("NOBUYDATE", "");
        }

        if (RedundantString.contains("NOBUY")) {
            Flags = Flags + Redundant.NoBuy;
            RedundantString = RedundantString.replace("NOBUY", "");
        }

        if (RedundantString.contains("NOSELLDATE")) {
            Flags = Flags + Redundant.NoSellDate;
            RedundantString = RedundantString.replace("NOSELLDATE", "");
        }

        if (RedundantString.contains("NOSELL")) {
            Flags = Flags + Redundant.NoSell;
            RedundantString = RedundantString.replace("NOSELL", "");
        }

        if (RedundantString.contains("SELLDATE")) {
            Flags = Flags + Redundant.SellDate;
            RedundantString = RedundantString.replace("SELLDATE", "");
        }

        if (RedundantString.contains("SELL")) {
            Flags = Flags + Redundant.Sell;
            RedundantString = RedundantString.replace("SELL", "");
        }

        if (RedundantString.contains("ALTCANT")) {
            Flags = Flags + Redundant.AltCant;
            RedundantString = RedundantString.replace("ALTCANT", "");
        }

        if (RedundantString.contains("ALTCAN")) {
            Flags = Flags + Redundant.AltCan;
            RedundantString = RedundantString.replace("ALTCAN", "");
        }

        if (RedundantString.contains("NETT")) {
            Flags = Flags + Redundant.Nett;
            RedundantString.replace("NETT", "");
        }

        // The flags are tested with masks, so several tokens can be set together; within each case
        // the first rule that fires decides the result.
        switch(ActionType)
        {
            // Returns 0 when NoBuyDate is set and its date is reached, or when NoBuy is set at any
            // date. For example, NOBUYDATE with DateGiven tomorrow falls through to 1.
            case 1:
                if ((Flags & Redundant.NoBuyDate) == Redundant.NoBuyDate) {
                    if (DateGiven.before(cur_date) || DateGiven.equals(cur_date))
                        return 0;
                }
                if ((Flags & Redundant.NoBuy)== Redundant.NoBuy)
                    return 0;
                break;

            // A reached NoSellDate, or any NoSell, returns 0 before SellDate is considered. A
            // reached SellDate returns 3. For example, "SELLDATE" with DateGiven yesterday gives
            // Flags 16 and returns 3.
            case 2:
                if ((Flags & Redundant.NoSellDate) == Redundant.NoSellDate) {
                    if (DateGiven.before(cur_date) || DateGiven.equals(cur_date))
                        return 0;
                }
                if ((Flags &Redundant.NoSell) == Redundant.NoSell) {
                    return 0;
                }
                if ((Flags & Redundant.SellDate) == Redundant.SellDate) {
                    if (DateGiven.before(cur_date) || DateGiven.equals(cur_date))
                        return 3;
                }
                break;

            // Either AltCant or AltCan returns 2, whereas case 5 accepts only AltCant.
            case 4:
                if ((Flags & Redundant.AltCant) == Redundant.AltCant) {
                    return 2;
                }
                if ((Flags & Redundant.AltCan) == Redundant.AltCan) {
                    return 2;
                }
                break;

            case 5:
                if ((Flags & Redundant.AltCant) == Redundant.AltCant) {
                    return 2;
                }
                break;

            // Qty matters only in cases 6 and 7, and only a negative quantity returns the code.
            // Qty 0 or above falls through to 1 even when the flag is set. For example, "SELL"
            // with Qty -2 returns 4, while Qty 2 returns 1.
            case 6:
                if ((Flags & Redundant.SellDate) == Redundant.SellDate) {
                    if (DateGiven.before(cur_date) || DateGiven.equals(cur_date)) {
                        if (Qty < 0 ) {
                            return 4;
                        }
                    }
                }
                if ((Flags & Redundant.Sell) == Redundant.Sell) {
                    if (Qty < 0) {
                        return 4;
                    }
                }
                break;

            // Mirrors case 6 for the buy flags. It returns 5 for a negative Qty when NoBuyDate is
            // reached or NoBuy is set.
            case 7:
                if ((Flags & Redundant.NoBuyDate) == Redundant.NoBuyDate) {
                    if (DateGiven.before(cur_date) || DateGiven.equals(cur_date)) {
                        if (Qty < 0 ) {
                            return 5;
                        }
                    }
                }
                if ((Flags & Redundant.NoBuy) == Redundant.NoBuy) {
                    if (Qty < 0) {
                        return 5;
                    }
                }
                break;

            // Cases 8 and 10 both test NoSell but return 0 and 10 respectively. NOSELLDATE is
            // stripped before NOSELL is checked, so a date-limited token alone has no effect here.
            case 8:
                if ((Flags & Redundant.NoSell) == Redundant.NoSell) {
                    return 0;
                }
                break;

            // Returns 9 only when the string held NETT.
            case 9:
                if ((Flags & Redundant.Nett) == Redundant.Nett) {
                    return 9;
                }
                break;

            case 10:
                if ((Flags & Redundant.NoSell) == Redundant.NoSell) {
                    return 10;
                }
                break;

            default:
                break;
        }

        return 1;   // Allow to be sold
    }
}
