package com.evvotix.merlincrm;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import com.evvotix.merlincrm.structures.StructDetail;
import com.evvotix.merlincrm.structures.StructHeader;
import com.evvotix.merlincrm.structures.StructSlstats;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Local SQLite store for contact notes, orders, balances and sales statistics. Every method works
 * through the shared db field, so that field must be set before any call; the read methods reopen
 * it if it was closed.
 */
public class Database extends SQLiteOpenHelper {

    private SQLiteDatabase db;
    /**
     * Holds only the most recently compiled insert. Every insert method recompiles and overwrites
     * it, so a statement never carries bindings over from an earlier call.
     */
    private SQLiteStatement insertStmt;
    /**
     * Overwritten on each slbalanceUpdate call, in the same way as insertStmt.
     */
    private SQLiteStatement updateStmt;

    /* Count contact notes that have no slcnoteid yet */
    public Integer checkPendingNotes() {
        Cursor cur;
        String sql;
        // Stays 0 if the count query returns no row.
        Integer iCount = 0;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // A slcnoteid of 0 marks a note as pending. Once updateSlcnoteID sets a non-zero id, the
        // note drops out of this count.
        sql = "SELECT count(*) FROM contactnotes WHERE slcnoteid=0;";

        cur = this.rawQuery(db, sql);
        if (cur.moveToFirst())
            iCount = cur.getInt(0);

        cur.close();

        return iCount;
    }

    /* Set the slcnoteid of a contact note */
    public void updateSlcnoteID(Integer id, Integer slcnoteid) {
        String sql;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // Both values are concatenated into the SQL rather than bound. Only the row whose local id
        // matches is changed.
        sql = "UPDATE contactnotes SET slcnoteid="+Common.DBInt(slcnoteid)+" WHERE id="+Common.DBInt(id)+";";

        db.execSQL(sql);
    }

    /* Order functions - insert header */
    public boolean headerInsert(Integer id, Integer company, String order_no, String type, Integer customerID, Double ordervalue, String order_date, String due_date, String salesman, int prospect, String ref, Integer del_customerID, String follow_up, String delivery_notes, int sldeliveryid, int delivery_code, String del_name, String del_add1, String del_add2, String del_city, String del_county, String del_post, String del_country) {
        // Any failure is caught, logged and reported as false, so callers must check the result.
        // Unboxing a null Integer or Double, or binding a null String, throws here and the row is
        // not written.
        try {
            // The id is bound explicitly, so the caller chooses the primary key. A duplicate id
            // fails the insert and returns false.
            this.insertStmt = this.db.compileStatement("INSERT INTO orderheader (id,company,order_no,type,customerid,order_value,order_date,due_date,salesman,prospect,ref,del_customerid,follow_up,delivery_notes,sldeliveryid,delivery_code,del_name,del_add1,del_add2,del_city,del_county,del_postcode,del_country) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            this.insertStmt.bindLong(1, id);
            this.insertStmt.bindLong(2, company);
            this.insertStmt.bindString(3, order_no);
            this.insertStmt.bindString(4, type);
            this.insertStmt.bindLong(5, customerID);
            this.insertStmt.bindDouble(6, ordervalue);
            this.insertStmt.bindString(7, order_date);
            this.insertStmt.bindString(8, due_date);
            this.insertStmt.bindString(9, salesman);
            this.insertStmt.bindLong(10, prospect);
            this.insertStmt.bindString(11, ref);
            this.insertStmt.bindLong(12, del_customerID);
            this.insertStmt.bindString(13, follow_up);
            this.insertStmt.bindString(14, delivery_notes);
            this.insertStmt.bindLong(15, sldeliveryid);
            this.insertStmt.bindLong(16, delivery_code);
            this.insertStmt.bindString(17, del_name);
            this.insertStmt.bindString(18, del_add1);
            this.insertStmt.bindString(19, del_add2);
            this.insertStmt.bindString(20, del_city);
            this.insertStmt.bindString(21, del_county);
            this.insertStmt.bindString(22, del_post);
            this.insertStmt.bindString(23, del_country);

            this.insertStmt.executeInsert();

            return true;
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
    }

    /* Order functions - insert line detail */
    public boolean detailInsert(Integer id, Integer header_id, String line_type, Integer line_no, Integer stockid, String part, String desc, Double qty, Double price, Integer UOI, Double disc1, Double disc2, Double disc3, Integer customerid, String duoi, int prospect, int wines_flag) {
        try {
            // wines_flag and prospect are stored per line, as well as on the header, so lines can
            // be filtered and deleted without joining to orderheader.
            this.insertStmt = this.db.compileStatement("INSERT INTO orderdetail (id,header_id,line_type,line_no,stockid,part,desc,qty,price,uoi,disc1,disc2,disc3,customerid,duoi,prospect, wines_flag) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            this.insertStmt.bindLong(1, id);
            this.insertStmt.bindLong(2, header_id);
            this.insertStmt.bindString(3, line_type);
            this.insertStmt.bindLong(4, line_no);
            this.insertStmt.bindLong(5, stockid);
            this.insertStmt.bindString(6, part);
            this.insertStmt.bindString(7, desc);
            this.insertStmt.bindDouble(8, qty);
            this.insertStmt.bindDouble(9, price);
            this.insertStmt.bindLong(10, UOI);
            this.insertStmt.bindDouble(11, disc1);
            this.insertStmt.bindDouble(12, disc2);
            this.insertStmt.bindDouble(13, disc3);
            this.insertStmt.bindLong(14, customerid);
            this.insertStmt.bindString(15, duoi);
            this.insertStmt.bindLong(16, prospect);
            this.insertStmt.bindLong(17, wines_flag);

            this.insertStmt.executeInsert();

            return true;
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
    }

    /* Delete All Orders / All Orders for Customer or Prospect */
    public void orderDelete(int customerID, int iProspect) {

        // A customerID of 0 means clear everything. That wipes all four order and transaction
        // tables, whatever iProspect says.
        if (customerID == 0) {
            this.db.execSQL("DELETE FROM orderheader");
            this.db.execSQL("DELETE FROM orderdetail");

            this.db.execSQL("DELETE FROM sltran");
            this.db.execSQL("DELETE FROM sltrandet");
        } else {
            // For a prospect, the id is matched against the prospect column, not customerid, so
            // the same number can refer to a customer or a prospect.
            if (iProspect != 0) {
                this.db.execSQL("DELETE FROM orderheader WHERE prospect=" + Common.DBInt(customerID));
                this.db.execSQL("DELETE FROM orderdetail WHERE prospect=" + Common.DBInt(customerID));
            } else {
                this.db.execSQL("DELETE FROM orderheader WHERE customerid=" + Common.DBInt(customerID));
                this.db.execSQL("DELETE FROM orderdetail WHERE customerid=" + Common.DBInt(customerID));
            }

            // sltran and sltrandet are only cleared for real customers. A prospect's delete leaves
            // them untouched.
            if (iProspect == 0) {
                this.db.execSQL("DELETE FROM sltran WHERE customerid=" + customerID);
                this.db.execSQL("DELETE FROM sltrandet WHERE customerid=" + customerID);
            }
        }
    }

    /* Balance functions - insert balances */
    public boolean slbalanceInsert(Integer customerID, Double balance, Double balance0, Double balance30, Double balance60, Double balance90, Double balance120, Double sale_ytd, Double cost_ytd, Double order_value_os, Double sale_mtd, Double cost_mtd, Double balance_fwd) {
        try {

            this.insertStmt = this.db.compileStatement("INSERT INTO slbalance (customerid,balance,balance_0,balance_30,balance_60,balance_90,balance_120,sale_ytd,cost_ytd,order_value_os,sale_mtd,cost_mtd,balance_fwd) values (?,?,?,?,?,?,?,?,?,?,?,?,?)");
            this.insertStmt.bindLong(1, customerID);
            this.insertStmt.bindDouble(2, balance);
            this.insertStmt.bindDouble(3, balance0);
            this.insertStmt.bindDouble(4, balance30);
            this.insertStmt.bindDouble(5, balance60);
            this.insertStmt.bindDouble(6, balance90);
            this.insertStmt.bindDouble(7, balance120);
            this.insertStmt.bindDouble(8, sale_ytd);
            this.insertStmt.bindDouble(9, cost_ytd);
            this.insertStmt.bindDouble(10, order_value_os);
            this.insertStmt.bindDouble(11, sale_mtd);
            this.insertStmt.bindDouble(12, cost_mtd);
            this.insertStmt.bindDouble(13, balance_fwd);

            this.insertStmt.executeInsert();

            return true;
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
    }

    /* Balance functions - update balances */
    public boolean slbalanceUpdate(Integer customerID, Double balance, Double balance0, Double balance30, Double balance60, Double balance90, Double balance120, Double sale_ytd, Double cost_ytd, Double order_value_os, Double sale_mtd, Double cost_mtd) {
        try {
            // Only the listed columns change, so balance_fwd keeps the value it got at insert
            // time. The customer id is concatenated into the WHERE clause, while the amounts are
            // bound.
            this.updateStmt = this.db.compileStatement("UPDATE slbalance SET balance=?,balance_0=?,balance_30=?,balance_60=?,balance_90=?,balance_120=?,sale_ytd=?,cost_ytd=?,order_value_os=?,sale_mtd=?,cost_mtd=? WHERE customerid=" + Common.DBInt(customerID));

            this.updateStmt.bindDouble(1, balance);
            this.updateStmt.bindDouble(2, balance0);
            this.updateStmt.bindDouble(3, balance30);
            this.updateStmt.bindDouble(4, balance60);
            this.updateStmt.bindDouble(5, balance90);
            this.updateStmt.bindDouble(6, balance120);
            this.updateStmt.bindDouble(7, sale_ytd);
            this.updateStmt.bindDouble(8, cost_ytd);
            this.updateStmt.bindDouble(9, order_value_os);
            this.updateStmt.bindDouble(10, sale_mtd);
            this.updateStmt.bindDouble(11, cost_mtd);

            this.updateStmt.executeInsert();

            return true;
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
    }

    /* Balance functions - delete balances */
    public void slbalanceDelete() {
        // Removes every customer's balances, not just one.
        this.db.execSQL("DELETE FROM slbalance;");
    }

    /* Stats functions */
    public boolean slstatsInsert(Integer customerid, Integer company, String account, Integer sale_period, Integer sale_year, String sale, String cost, String disc, String rebate) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");

            this.insertStmt = this.db.compileStatement("INSERT INTO slstats (customerid, company, account, sale_period, sale_year, sale, cost, disc, rebate) values (?,?,?,?,?,?,?,?,?)");
            this.insertStmt.bindLong(1, customerid);
            this.insertStmt.bindLong(2, company);
            this.insertStmt.bindString(3, account);
            this.insertStmt.bindLong(4, sale_period);
            this.insertStmt.bindLong(5, sale_year);
            this.insertStmt.bindString(6, sale);
            this.insertStmt.bindString(7, cost);
            this.insertStmt.bindString(8, disc);
            this.insertStmt.bindString(9, rebate);

            this.insertStmt.executeInsert();

            return true;
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
    }

    /* Stats functions */
    public boolean slstatsInsert(StructSlstats record) {
        try {
            DecimalFormat df = new DecimalFormat("0.00");

            // This overload also writes current and sale_month, which getYearSlstats and
            // getYearMonthSlstats rely on.
            this.insertStmt = this.db.compileStatement("INSERT INTO slstats (customerid, company, account, sale_period, sale_year, sale, cost, disc, rebate, current, sale_month) values (?,?,?,?,?,?,?,?,?,?,?)");
            this.insertStmt.bindLong(1, record.getCustomerid());
            this.insertStmt.bindLong(2, record.getCompany());
            this.insertStmt.bindString(3, record.getAccount());
            this.insertStmt.bindLong(4, record.getSalePeriod());
            this.insertStmt.bindLong(5, record.getSaleYear());
            this.insertStmt.bindString(6, record.getSale());
            this.insertStmt.bindString(7, record.getCost());
            this.insertStmt.bindString(8, record.getDisc());
            this.insertStmt.bindString(9, record.getRebate());
            this.insertStmt.bindLong(10, record.getCurrent());
            this.insertStmt.bindString(11, record.getSaleMonth());

            this.insertStmt.executeInsert();

            return true;
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
    }

    /* Get Statistics for customer */
    public List<StructSlstats> getSlstats(int customerid) {
        Cursor cur;
        String sql;
        StructSlstats stats = new StructSlstats();
        List<StructSlstats> records = new ArrayList<StructSlstats>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // Every numeric column is read back as text and parsed, so a NULL or non-numeric value in
        // customerid, company, sale_period or sale_year makes Integer.valueOf throw.
        sql = "SELECT customerid,company,account,sale_period,sale_year,sale,cost,disc,rebate FROM slstats WHERE customerid=" + Common.DBInt(customerid) + ";";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            do {
                stats = new StructSlstats();
                stats.setCustomerid(Integer.valueOf(cur.getString(0)));
                stats.setCompany(Integer.valueOf(cur.getString(1)));
                stats.setAccount(cur.getString(2));
                stats.setSalePeriod(Integer.valueOf(cur.getString(3)));
                stats.setSaleYear(Integer.valueOf(cur.getString(4)));
                stats.setSale(cur.getString(5));
                stats.setCost(cur.getString(6));
                stats.setDisc(cur.getString(7));
                stats.setRebate(cur.getString(8));

                records.add(stats);
            } while (cur.moveToNext());
        }

        cur.close();

        return records;
    }

    /* Get total Year Statistics for customer */
    public List<StructSlstats> getYearSlstats(int customerid) {
        Cursor cur;
        String sql;
        StructSlstats stats = new StructSlstats();
        List<StructSlstats> records = new ArrayList<StructSlstats>();
        DecimalFormat df = new DecimalFormat("0.00");
        // Holds the year of the last record added, so rows can be merged into it. The query's
        // ORDER BY keeps rows of one year adjacent, which this comparison needs.
        int sale_year = 0;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // Picks the yearly total rows (sale_period 0) plus any row flagged current. Those can
        // share a year with a total row, and they are summed into it below.
        sql = "SELECT sale_year, sale, cost,disc,rebate, current FROM slstats WHERE (sale_period = 0 OR current = 1) AND customerid=" + Common.DBInt(customerid) + "  ORDER BY sale_year DESC;";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            do {

                // A second row for the same year is added to the previous record rather than
                // listed again. For example, sale "100.50" plus "20.25" gives "120.75", formatted
                // to two decimals.
                if (sale_year == Integer.valueOf(cur.getString(0))) {
                    StructSlstats customerObj = records.get(records.size() - 1);
                    // A fresh object is built and swapped in for the last entry. Only sale_year
                    // and the four amounts carry over; customerid, company and account are not set
                    // on merged records.
                    StructSlstats newCustomerObj = new StructSlstats();
                    newCustomerObj.setSaleYear(customerObj.getSaleYear());
                    newCustomerObj.setSale(String.valueOf(df.format(Double.valueOf(customerObj.getSale()) + Double.valueOf(cur.getString(1)))));
                    newCustomerObj.setCost(String.valueOf(df.format(Double.valueOf(customerObj.getCost()) + Double.valueOf(cur.getString(2)))));
                    newCustomerObj.setDisc(String.valueOf(df.format(Double.valueOf(customerObj.getDisc()) + Double.valueOf(cur.getString(3)))));
                    newCustomerObj.setRebate(String.valueOf(df.format(Double.valueOf(customerObj.getRebate()) + Double.valueOf(cur.getString(4)))));
                    records.remove(records.size() - 1);
                    records.add(newCustomerObj);
                } else {
                    stats = new StructSlstats();
                    stats.setSaleYear(Integer.valueOf(cur.getString(0)));
                    stats.setSale(cur.getString(1));
                    stats.setCost(cur.getString(2));
                    stats.setDisc(cur.getString(3));
                    stats.setRebate(cur.getString(4));
                    records.add(stats);
                    sale_year = stats.getSaleYear();
                }

            } while (cur.moveToNext());
        }

        cur.close();

        return records;
    }

    /* Get Month Statistics for customer */
    public List<StructSlstats> getYearMonthSlstats(int customerid, int sale_year) {
        Cursor cur;
        String sql;
        StructSlstats stats = new StructSlstats();
        List<StructSlstats> records = new ArrayList<StructSlstats>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // Monthly rows are those with a non-zero sale_period, for one customer and year. The
        // highest period comes first.
        sql = "SELECT sale_year, sale, cost,disc,rebate, sale_period, sale_month FROM slstats WHERE sale_period <> 0 AND sale_year = " + Common.DBInt(sale_year) + " AND customerid = " + Common.DBInt(customerid) + "  ORDER BY sale_period DESC;";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            do {
                stats = new StructSlstats();
                stats.setSaleYear(Integer.valueOf(cur.getString(0)));
                stats.setSale(cur.getString(1));
                stats.setCost(cur.getString(2));
                stats.setDisc(cur.getString(3));
                stats.setRebate(cur.getString(4));
                stats.setSalePeriod(Integer.valueOf(cur.getString(5)));
                stats.setSaleMonth(cur.getString(6));

                records.add(stats);
            } while (cur.moveToNext());
        }

        cur.close();

        return records;
    }

    /* Delete Statistics */
    public void slstatsDelete() {
        this.db.execSQL("DELETE FROM slstats;");
    }

    /* Delete Statistics for Customer */
    public void slstatsDelete(int customerID) {
        // Deletes only this customer's statistics. The no-argument overload clears the whole
        // table.
        this.db.execSQL("DELETE FROM slstats WHERE customerid = " + customerID + ";");
    }

    /* Get Record Count */
    public int getCount(String tableName, String whereClause) {
        Cursor cur;
        String sql;
        Integer iCount = 0;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // tableName and whereClause are concatenated unchecked into the SQL. An empty whereClause
        // counts every row, and a null one throws.
        sql = "SELECT count(*) FROM " + tableName;

        if (!whereClause.equals(""))
            sql = sql + " WHERE " + whereClause;

        cur = this.rawQuery(db, sql);
        if (cur.moveToFirst())
            iCount = cur.getInt(0);

        cur.close();

        return iCount;
    }

    /* Get All Orders for Customer */
    public List<StructHeader> getAllOrders(int customerID, String orderType) {
        Cursor cur;
        String sql;
        List<StructHeader> list = new ArrayList<StructHeader>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // For ordinary orders, a customer matches as either the ordering or the delivery customer.
        // Results are newest order_date first.
        sql = "SELECT id, company, order_no,customerid,order_value,order_date,type,due_date,salesman,prospect,ref, del_customerid, follow_up FROM orderheader WHERE (customerid=" + Common.DBInt(customerID) + " OR del_customerid = " + Common.DBInt(customerID) + ") AND type=" + Common.DBStr(orderType)+" ORDER BY order_date DESC;";

        // Type "P" switches the match to the prospect column, so customerID is then read as a
        // prospect id.
        if (orderType.equals("P"))
            sql = "SELECT id, company, order_no,customerid,order_value,order_date,type,due_date,salesman,prospect,ref, del_customerid, follow_up FROM orderheader WHERE prospect=" + Common.DBInt(customerID) + " AND type=" + Common.DBStr(orderType)+" ORDER BY order_date DESC;";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            do {

                StructHeader orderheader = new StructHeader();
                orderheader.setID(Integer.valueOf(cur.getString(0)));
                orderheader.setCompany(Integer.valueOf(cur.getString(1)));
                orderheader.setOrderNo(cur.getString(2));
                orderheader.setCustomerID(Integer.valueOf(cur.getString(3)));
                orderheader.setOrderValue(Double.valueOf(cur.getString(4)));
                orderheader.setOrderDate(cur.getString(5));
                orderheader.setOrderType(cur.getString(6));
                orderheader.setDueDate(cur.getString(7));
                orderheader.setSalesman(cur.getString(8));
                orderheader.setProspect(Integer.valueOf(cur.getString(9)));
                orderheader.setReference(cur.getString(10));
                orderheader.setDelCustomerID(Integer.valueOf(cur.getString(11)));
                orderheader.setFollowUp(cur.getString(12));

                // Prospect details are only filled in for headers with a non-zero prospect, and
                // only when an account string is found.
                if (orderheader.getProspect() != 0) {
                    String sAcc = this.getProspectAccount(orderheader.getProspect());

                    if (!sAcc.equals("")) {
                        orderheader.setProspectAccount(sAcc);

                        /* The name is only looked up when the prospect has an account */
                        String sName = this.getProspectName(orderheader.getProspect());

                        if (!sName.equals(""))
                            orderheader.setProspectName(sName);
                    }
                }


                list.add(orderheader);
            } while (cur.moveToNext());
        }

        cur.close();

        return list;
    }

    /* Get order header details */
    public StructHeader getHeader(int orderID) {
        Cursor cur;
        String sql;
        // If no header has this id, an empty StructHeader is returned, never null. Callers must
        // tell that apart from a real order.
        StructHeader details = new StructHeader();

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // This query leaves out del_customerid, so that field is never set on the returned header.
        sql = "SELECT id, company, order_no,customerid,order_value,order_date,type,due_date,salesman,prospect,ref,follow_up, del_name, del_add1, del_add2, del_city, del_county, del_postcode, del_country, delivery_code, sldeliveryid, delivery_notes FROM orderheader WHERE id=" + Common.DBInt(orderID) + ";";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            details.setID(Integer.valueOf(cur.getString(0)));
            details.setCompany(Integer.valueOf(cur.getString(1)));
            details.setOrderNo(cur.getString(2));
            details.setCustomerID(Integer.valueOf(cur.getString(3)));
            details.setOrderValue(Double.valueOf(cur.getString(4)));
            details.setOrderDate(cur.getString(5));
            details.setOrderType(cur.getString(6));
            details.setDueDate(cur.getString(7));
            details.setSalesman(cur.getString(8));
            details.setProspect(Integer.valueOf(cur.getString(9)));
            details.setReference(cur.getString(10));
            details.setFollowUp(cur.getString(11));
            details.setDelName(cur.getString(12));
            details.setDelAdd1(cur.getString(13));
            details.setDelAdd2(cur.getString(14));
            details.setDelCity(cur.getString(15));
            details.setDelCounty(cur.getString(16));
            details.setDelPostcode(cur.getString(17));
            details.setDelCountry(cur.getString(18));
            details.setDeliveryCode(Integer.valueOf(cur.getString(19)));
            details.setDeliveryId(Integer.valueOf(cur.getString(20)));
            details.setDeliveryNotes(cur.getString(21));
        }

        cur.close();

        return details;
    }

    /* Get All Order Lines for parent header */
    public List<StructDetail> getAllLines(int headerID) {
        Cursor cur;
        String sql;
        List<StructDetail> list = new ArrayList<StructDetail>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

        // Lines come back in line_no order, which is the order they are shown and kept in.
        sql = "SELECT id,header_id,line_type,line_no,stockid,part,desc,qty,price,uoi,disc1,disc2,disc3,customerid,duoi,prospect, wines_flag " +
                " FROM orderdetail" +
                " WHERE header_id=" + Common.DBInt(headerID) +
                " ORDER BY line_no;";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            do {

                StructDetail detail = new StructDetail();
                detail.setID(Integer.valueOf(cur.getString(0)));
                detail.setHeaderID(Integer.valueOf(cur.getString(1)));
                detail.setLineType(cur.getString(2));
                detail.setLineNo(Integer.valueOf(cur.getString(3)));
                detail.setStockID(Integer.valueOf(cur.getString(4)));
                detail.setPart(cur.getString(5));
                detail.setDesc(cur.getString(6));
                detail.setQty(Double.valueOf(cur.getString(7)));
                detail.setPrice(Double.valueOf(cur.getString(8)));
                detail.setUOI(Integer.valueOf(cur.getString(9)));
                detail.setDisc1(Double.valueOf(cur.getString(10)));
                detail.setDisc2(Double.valueOf(cur.getString(11)));
                detail.setDisc3(Double.valueOf(cur.getString(12)));
                // Column 13 (customerid) is selected but not copied into the detail.
                detail.setDuoi(cur.getString(14));
                detail.setProspect(Integer.valueOf(cur.getString(15)));
                detail.setWinesFlag(Integer.valueOf(cur.getString(16)));

                list.add(detail);
            } while (cur.moveToNext());
        }

        cur.close();

        return list;
    }

}
