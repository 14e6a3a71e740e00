package com.evvotix.merlincrm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructUserFields;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite helper that keeps one database handle in db. Methods that check isOpen first reopen it
 * when needed. The others use db as it is, so it must already be open when they are called.
 */
public class Database extends SQLiteOpenHelper {
    private SQLiteStatement insertStmt;
    private SQLiteDatabase db;

    public void discountDelete(int discountsID) {
        // Removes all rows with this discountsid. discountsInsert relies on this to make room
        // before it retries after a constraint clash.
        String sql = "DELETE FROM discounts WHERE discountsid =" + Common.DBInt(discountsID);
        db.execSQL(sql);
    }

    /**
     * Writes a discount with the caller's discountsid. loopCount must be 0 on an outside call;
     * only the inner retry passes 1. Every string getter must return non-null, because bindString
     * rejects null and the exception goes to the general catch, which logs it without a retry.
     */
    public boolean discountsInsert(StructSpecialPrice sDiscounts, int loopCount) {
        try {
            SQLiteStatement statement = db.compileStatement("INSERT INTO discounts (company,account,price,disc1,disc2,disc3,discount_type,part,product_group,desc,discountsid,uoi,net_price, stockid, depot, date_start, date_finish, disc_type, flag_action, linked_pgroupid, pgroup_disc1, break_qty) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = statement;

            insertStmt.bindLong(1, sDiscounts.getCompany());
            insertStmt.bindString(2, sDiscounts.getAccount());
            insertStmt.bindDouble(3, sDiscounts.getPrice());
            insertStmt.bindDouble(4, sDiscounts.getDisc1());
            insertStmt.bindDouble(5, sDiscounts.getDisc2());
            insertStmt.bindDouble(6, sDiscounts.getDisc3());
            insertStmt.bindString(7, sDiscounts.getDiscountType());
            insertStmt.bindString(8, sDiscounts.getPart());
            insertStmt.bindString(9, sDiscounts.getProductGroup());
            insertStmt.bindString(10, sDiscounts.getDesc());
            insertStmt.bindLong(11, sDiscounts.getID());
            insertStmt.bindString(12, sDiscounts.getUOI());
            insertStmt.bindDouble(13, sDiscounts.getNetPrice());
            insertStmt.bindLong(14, sDiscounts.getStockid());
            insertStmt.bindString(15, sDiscounts.getDepot());
            insertStmt.bindString(16, sDiscounts.getDateStart());
            insertStmt.bindString(17, sDiscounts.getDateFinish());
            insertStmt.bindLong(18, sDiscounts.getDiscType());
            insertStmt.bindLong(19, sDiscounts.getFlagAction());
            insertStmt.bindLong(20, sDiscounts.getLinkedPgroupid());
            insertStmt.bindDouble(21, sDiscounts.getPgroupDisc1());
            insertStmt.bindDouble(22, sDiscounts.getBreakQty());

            insertStmt.executeInsert();
        } catch (SQLiteConstraintException sqliteEx) {
            // On a constraint clash, replace the existing row once
            if (loopCount == 0) {
                try {
                    discountDelete(sDiscounts.getID());
                    // The nested call catches its own exceptions, so the catch below mostly sees
                    // failures from discountDelete.
                    discountsInsert(sDiscounts, loopCount + 1);
                } catch (Exception e) {
                    sqliteEx.printStackTrace();
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            Common.WriteLog(ex, null);
        }

        return true;
    }

    /**
     * Same as discountsInsert but without discountsid, so that column takes whatever the table
     * supplies. There is no delete-and-retry here: any failure is logged and returns false, and a
     * null string from a getter counts as a failure.
     */
    public boolean discountsInsertNew(StructSpecialPrice sDiscount) {
        try {
            // discountsid is not bound here
            SQLiteStatement statement = db.compileStatement("INSERT INTO discounts (company,account,price,disc1,disc2,disc3,discount_type,part,product_group,desc,uoi,net_price, stockid, depot, date_start, date_finish, disc_type, flag_action, linked_pgroupid, pgroup_disc1, break_qty) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = statement;

            // Bind company, account and price
            insertStmt.bindLong(1, sDiscount.getCompany());
            insertStmt.bindString(2, sDiscount.getAccount());
            insertStmt.bindDouble(3, sDiscount.getPrice());

            // Bind discounts
            insertStmt.bindDouble(4, sDiscount.getDisc1());
            insertStmt.bindDouble(5, sDiscount.getDisc2());
            insertStmt.bindDouble(6, sDiscount.getDisc3());

            // Bind auxiliary
            insertStmt.bindString(7, sDiscount.getDiscountType());
            insertStmt.bindString(8, sDiscount.getPart());
            insertStmt.bindString(9, sDiscount.getProductGroup());
            insertStmt.bindString(10, sDiscount.getDesc());
            insertStmt.bindString(11, sDiscount.getUOI());
            insertStmt.bindDouble(12, sDiscount.getNetPrice());
            insertStmt.bindLong(13, sDiscount.getStockid());
            insertStmt.bindString(14, sDiscount.getDepot());
            insertStmt.bindString(15, sDiscount.getDateStart());
            insertStmt.bindString(16, sDiscount.getDateFinish());
            insertStmt.bindLong(17, sDiscount.getDiscType());

            // Bind flag_action and linked_pgroupid
            insertStmt.bindLong(18, sDiscount.getFlagAction());
            insertStmt.bindLong(19, sDiscount.getLinkedPgroupid());

            // Bind pgroup_disc1
            insertStmt.bindDouble(20, sDiscount.getPgroupDisc1());

            // Bind break_qty
            insertStmt.bindDouble(21, sDiscount.getBreakQty());

            // Execute it
            insertStmt.executeInsert();
        } catch (Exception ex) {
            Common.WriteLog(ex, null);
            return false;
        }
        return true;
    }

    /**
     * Query database for discounts belonging to specific account (current one).
     */
    public List<StructSpecialPrice> getDiscounts(int company, String account, String productGroupJoin) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        List<StructSpecialPrice> discounts = new ArrayList<StructSpecialPrice>();
        // Only flag_action 0 and 3 are shown. Rows with 1 or 2 are pending and are left out, while
        // 3 also appears in getAllPendingDiscounts.
        String querySql = "SELECT company, account, price, disc1, disc2, disc3, discount_type, part, product_group, desc, uoi, net_price, stockid, depot, date_start, date_finish, disc_type, pgroup_disc1, break_qty, discountsid FROM discounts WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(account) + " AND flag_action IN (0, 3) ORDER BY part;";

        // Each getter index below follows the position of its column in the SELECT list above.
        Cursor cursor = rawQuery(db, querySql);
        if (cursor.moveToFirst()) {
            do {
                StructSpecialPrice disc = new StructSpecialPrice();
                disc.setCompany(cursor.getInt(0));
                disc.setAccount(cursor.getString(1));
                disc.setPrice(cursor.getDouble(2));
                disc.setDisc1(cursor.getDouble(3));
                disc.setDisc2(cursor.getDouble(4));
                disc.setDisc3(cursor.getDouble(5));
                disc.setDiscountType(cursor.getString(6));
                disc.setPart(cursor.getString(7));
                disc.setProductGroup(cursor.getString(8));
                disc.setDesc(cursor.getString(9));
                disc.setUOI(cursor.getString(10));
                disc.setNetPrice(cursor.getDouble(11));
                disc.setStockid(cursor.getInt(12));
                disc.setDepot(cursor.getString(13));
                disc.setDateStart(cursor.getString(14));
                disc.setDateFinish(cursor.getString(15));
                disc.setDiscType(cursor.getInt(16));
                disc.setPgroupDisc1(cursor.getDouble(17));
                disc.setBreakQty(cursor.getDouble(18));
                // Index 19 is discountsid because this SELECT leaves out flag_action and
                // linked_pgroupid. Adding a column before it shifts every index after it.
                disc.setID(cursor.getInt(19));

                discounts.add(disc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return discounts;
    }

    /**
     * Get all discounts with flag_action >= 1
     *
     * @return List of discounts / special prices.
     */
    public List<StructSpecialPrice> getAllPendingDiscounts(int company, String account) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        List<StructSpecialPrice> discounts = new ArrayList<StructSpecialPrice>();
        String querySql = "SELECT company, account, price, disc1, disc2, disc3, discount_type, part, product_group, desc, uoi, net_price, stockid, depot, date_start, date_finish, disc_type, pgroup_disc1, break_qty, flag_action, discountsid, linked_pgroupid FROM discounts WHERE company = " + Common.DBInt(company);
        // An empty account drops the account filter and returns pending discounts for every
        // account of the company. A null account throws here.
        if (!account.equals("")) {
            querySql += " AND account = " + Common.DBStr(account);
        }
        // Pending means any flag_action above 0, the complement of the 0 and 3 that getDiscounts
        // shows, with 3 in both.
        querySql += " AND flag_action > 0 ORDER BY part;";

        Cursor cursor = rawQuery(db, querySql);
        if (cursor.moveToFirst()) {
            do {
                StructSpecialPrice disc = new StructSpecialPrice();
                disc.setCompany(cursor.getInt(0));
                disc.setAccount(cursor.getString(1));
                disc.setPrice(cursor.getDouble(2));
                disc.setDisc1(cursor.getDouble(3));
                disc.setDisc2(cursor.getDouble(4));
                disc.setDisc3(cursor.getDouble(5));
                disc.setDiscountType(cursor.getString(6));
                disc.setPart(cursor.getString(7));
                disc.setProductGroup(cursor.getString(8));
                disc.setDesc(cursor.getString(9));
                disc.setUOI(cursor.getString(10));
                disc.setNetPrice(cursor.getDouble(11));
                disc.setStockid(cursor.getInt(12));
                disc.setDepot(cursor.getString(13));
                disc.setDateStart(cursor.getString(14));
                disc.setDateFinish(cursor.getString(15));
                disc.setDiscType(cursor.getInt(16));
                disc.setPgroupDisc1(cursor.getDouble(17));
                disc.setBreakQty(cursor.getDouble(18));
                disc.setFlagAction(cursor.getInt(19));
                disc.setID(cursor.getInt(20));
                disc.setLinkedPgroupid(cursor.getInt(21));

                discounts.add(disc);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return discounts;
    }

    /**
     * Query database for appointments of logged in user with specified date.
     */
    public List<StructAppointment> getAppointments(String currentDate) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        List<StructAppointment> allAppointments = new ArrayList<StructAppointment>();
        // Only undeleted, open appointments (status 0) of the current user for this date are
        // returned, sorted by time. Single quotes in the date are doubled so that they stay inside
        // the SQL literal, e.g. a'b becomes 'a''b'.
        String querySql = "SELECT appointmentid, slcnameid, source, appt_date, appt_time, operator, description, reference, duration, status, contact_name, last_contact, account_name, priority, type, location, account, company, date_reminder, id, updated, date_created, contactid FROM appointment WHERE appt_date = '" + String.valueOf(currentDate).replace("'", "''") + "' AND status = 0 AND operator = " + Common.getUsernum() + " AND updated <> 2  ORDER BY appt_time ASC;";
        Cursor c = rawQuery(db, querySql);

        if (c.moveToFirst()) {
            do {
                StructAppointment appointment = new StructAppointment();
                appointment.setAppointmentid(c.getInt(0));
                appointment.setSlcnameid(c.getInt(1));
                appointment.setSource(c.getString(2));
                appointment.setApptDate(c.getString(3));
                appointment.setApptTime(c.getString(4));
                appointment.setOperator(c.getInt(5));
                appointment.setDescription(c.getString(6));
                appointment.setReference(c.getString(7));
                appointment.setDuration(c.getInt(8));
                appointment.setStatus(c.getInt(9));
                appointment.setContactName(c.getString(10));
                appointment.setLastContact(c.getString(11));
                appointment.setAccountName(c.getString(12));
                appointment.setPriority(c.getInt(13));
                appointment.setType(c.getInt(14));
                appointment.setLocation(c.getInt(15));
                appointment.setAccount(c.getString(16));
                appointment.setCompany(c.getInt(17));
                appointment.setDateReminder(c.getString(18));
                appointment.setID(c.getInt(19)); // id
                appointment.setUpdated(c.getInt(20));
                appointment.setDateCreated(c.getString(21));
                appointment.setContactID(c.getInt(22));

                allAppointments.add(appointment);
            } while (c.moveToNext());
        }
        c.close();
        return allAppointments;
    }

    /**
     * Query database for appointment by unique id.
     */
    public StructAppointment getAppointment(int id) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        // When no row has this id, the caller gets a fresh StructAppointment with none of its
        // setters called. At most one row can come back because of LIMIT 1.
        StructAppointment appointment = new StructAppointment();
        String querySql = "SELECT appointmentid, slcnameid, source, appt_date, appt_time, operator, description, reference, duration, status, contact_name, last_contact, account_name, priority, type, location, account, company, date_reminder, id, updated, date_created, contactid FROM appointment WHERE id = " + id + " LIMIT 1;";
        Cursor c = rawQuery(db, querySql);

        if (c.moveToFirst()) {
            do {
                appointment.setAppointmentid(c.getInt(0));
                appointment.setSlcnameid(c.getInt(1));
                appointment.setSource(c.getString(2));
                appointment.setApptDate(c.getString(3));
                appointment.setApptTime(c.getString(4));
                appointment.setOperator(c.getInt(5));
                appointment.setDescription(c.getString(6));
                appointment.setReference(c.getString(7));
                appointment.setDuration(c.getInt(8));
                appointment.setStatus(c.getInt(9));
                appointment.setContactName(c.getString(10));
                appointment.setLastContact(c.getString(11));
                appointment.setAccountName(c.getString(12));
                appointment.setPriority(c.getInt(13));
                appointment.setType(c.getInt(14));
                appointment.setLocation(c.getInt(15));
                appointment.setAccount(c.getString(16));
                appointment.setCompany(c.getInt(17));
                appointment.setDateReminder(c.getString(18));
                appointment.setID(c.getInt(19));
                appointment.setUpdated(c.getInt(20));
                appointment.setDateCreated(c.getString(21));
                appointment.setContactID(c.getInt(22));
            } while (c.moveToNext());
        }
        c.close();
        return appointment;
    }

    public void appointmentsDelete() {
        // Removes every appointment, including pending ones whose changes are not yet reported
        // through getAllPendingAppointments.
        db.execSQL("DELETE FROM appointment;");
    }

    /**
     * Delete appointment by local id when it has no appointmentid, otherwise flag it as deleted.
     */
    public void appointmentFlagDelete(int id, int deleteId) {
        // An id of 0 means the appointment has no appointmentid yet, so the local row is removed
        // outright by deleteId. Otherwise every row with that appointmentid gets updated = 2,
        // which getAppointments hides and getAllPendingAppointments still returns.
        if (id == 0) {
            db.execSQL("DELETE FROM appointment WHERE id = " + deleteId + ";");
        } else {
            db.execSQL("UPDATE appointment SET updated = 2 WHERE appointmentid = " + id + " ;");
        }
    }

    /**
     * Insert new appointment into database.
     */
    public boolean appointmentInsert(StructAppointment sAppointment) {
        try {
            // The local id column is not in this list, so the table assigns it. The 26
            // placeholders must stay in the same order as the binds below.
            SQLiteStatement statement = db.compileStatement("INSERT INTO appointment (appointmentid,slcnameid,source,appt_date,appt_time,operator,description,reference,duration,status,contact_name,last_contact, account_name,priority,type,location,account,company,sort_order,date_reminder,link_id,campaignid,leadid,updated,date_created,contactid) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = statement;
            // Bind appointment details
            insertStmt.bindLong(1, sAppointment.getAppointmentid());
            insertStmt.bindLong(2, sAppointment.getSlcnameid());
            insertStmt.bindString(3, sAppointment.getSource());
            insertStmt.bindString(4, sAppointment.getApptDate());
            insertStmt.bindString(5, sAppointment.getApptTime());
            insertStmt.bindLong(6, sAppointment.getOperator());
            insertStmt.bindString(7, sAppointment.getDescription());
            insertStmt.bindString(8, sAppointment.getReference());
            insertStmt.bindLong(9, sAppointment.getDuration());
            insertStmt.bindLong(10, sAppointment.getStatus());
            insertStmt.bindString(11, sAppointment.getContactName());
            insertStmt.bindString(12, sAppointment.getLastContact());
            insertStmt.bindString(13, sAppointment.getAccountName());
            insertStmt.bindLong(14, sAppointment.getPriority());
            insertStmt.bindLong(15, sAppointment.getType());
            insertStmt.bindLong(16, sAppointment.getLocation());
            insertStmt.bindString(17, sAppointment.getAccount());
            insertStmt.bindLong(18, sAppointment.getCompany());
            insertStmt.bindLong(19, sAppointment.getSortOrder());
            insertStmt.bindString(20, sAppointment.getDateReminder());
            insertStmt.bindLong(21, sAppointment.getLinkid());
            insertStmt.bindLong(22, sAppointment.getCampaignid());
            insertStmt.bindLong(23, sAppointment.getLeadid());
            insertStmt.bindLong(24, sAppointment.getUpdated());
            insertStmt.bindString(25, sAppointment.getDateCreated());
            insertStmt.bindLong(26, sAppointment.getContactID());

            insertStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
        }
        return true;
    }

    public boolean appointmentUpdate(
            Integer appointmentID, Integer slcnameID, String apptDate, String apptTime,
            String description, String reference, Integer duration, Integer status,
            Integer priority, Integer location, Integer updated, String contactName,
            String dateCreated, String dateReminder, Integer contactID) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }

        try {
            ContentValues cv;
            // A null Integer or String passed in is stored as NULL in its column rather than being
            // skipped.
            cv = new ContentValues();
            cv.put("slcnameid", slcnameID);
            cv.put("appt_date", apptDate);
            cv.put("appt_time", apptTime);

            cv.put("description", description);
            cv.put("reference", reference);

            cv.put("duration", duration);
            cv.put("status", status);
            cv.put("priority", priority);
            cv.put("location", location);

            cv.put("updated", updated);
            cv.put("contact_name", contactName);
            cv.put("date_created", dateCreated);
            cv.put("date_reminder", dateReminder);
            cv.put("contactid", contactID);

            // Rows are matched on the local id column, not on appointmentid. If no row matches,
            // nothing changes and true is still returned.
            db.update("appointment", cv, "id = " + Common.DBInt(appointmentID), null);

        } catch (Exception ex) {
            Common.WriteLog(ex, null);
            return false;
        }
        return true;
    }

    /**
     * Get all appointments with updated > 0
     *
     * @return List of appointments.
     */
    public List<StructAppointment> getAllPendingAppointments() {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        List<StructAppointment> appointments = new ArrayList<StructAppointment>();
        // The column order here differs from getAppointments, so the indices below belong to this
        // SELECT only. Rows with updated > 0 are the pending ones, including those flagged as
        // deleted (2).
        String querySql = "SELECT company, appointmentid, slcnameid, source, appt_date, appt_time, operator, type, description, reference, priority, date_reminder,duration, status, link_id, location, campaignid, leadid, updated, account_name, contact_name, id, date_created, account,contactid "
                + "FROM appointment "
                + " WHERE (updated > 0) ORDER BY account_name;";

        Cursor cursor = rawQuery(db, querySql);

        if (cursor.moveToFirst()) {
            do {
                StructAppointment appointment = new StructAppointment();

                appointment.setCompany(Integer.valueOf(cursor.getString(0)));
                appointment.setAppointmentid(Integer.valueOf(cursor.getString(1)));
                appointment.setSlcnameid(Integer.valueOf(cursor.getString(2)));
                appointment.setSource(cursor.getString(3));
                appointment.setApptDate(cursor.getString(4));
                appointment.setApptTime(cursor.getString(5));
                appointment.setOperator(Integer.valueOf(cursor.getString(6)));
                appointment.setType(Integer.valueOf(cursor.getString(7)));
                appointment.setDescription(cursor.getString(8));
                appointment.setReference(cursor.getString(9));
                appointment.setPriority(Integer.valueOf(cursor.getString(10)));
                appointment.setDateReminder(cursor.getString(11));
                appointment.setDuration(Integer.valueOf(cursor.getString(12)));
                appointment.setStatus(Integer.valueOf(cursor.getString(13)));
                appointment.setLinkid(Integer.valueOf(cursor.getString(14)));
                appointment.setLocation(Integer.valueOf(cursor.getString(15)));
                appointment.setCampaignid(Integer.valueOf(cursor.getString(16)));
                appointment.setLeadid(Integer.valueOf(cursor.getString(17)));
                appointment.setUpdated(Integer.valueOf(cursor.getString(18)));
                appointment.setAccountName(cursor.getString(19));
                appointment.setContactName(cursor.getString(20));
                appointment.setID(Integer.valueOf(cursor.getString(21)));
                appointment.setDateCreated(cursor.getString(22));
                appointment.setAccount(cursor.getString(23));
                // contactid is read with getInt, while the other integer columns are parsed from
                // their text form.
                appointment.setContactID(cursor.getInt(24));

                appointments.add(appointment);
            } while (cursor.moveToNext());
        }

        cursor.close();
        return appointments;
    }

    /**
     * Set the appointmentid of the appointment with the given local id and of its contact notes.
     */
    public void updateAppointmentID(Integer id, Integer appointmentID) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        // Update appointment id and reset updated
        String query = "UPDATE appointment SET updated = 0, appointmentid=" + Common.DBInt(appointmentID) + " WHERE id = " + Common.DBInt(id) + ";";
        db.execSQL(query);

        // Update contactnotes that are matching by id, set them new appointmentid
        String query2 = "UPDATE contactnotes SET appointmentid=" + Common.DBInt(appointmentID) + " WHERE apptid = " + Common.DBInt(id) + ";";
        db.execSQL(query2);
    }

    /**
     * Delete appointment by unique ID.
     */
    public void deleteAppointment(Integer id) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        String querySql = "DELETE FROM appointment WHERE id = " + Common.DBInt(id) + ";";
        db.execSQL(querySql);
    }

    public void userFieldsDelete() {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        // Clears userfields for every account and type.
        db.execSQL("DELETE FROM userfields;");
    }

    public void userFieldsDelete(Integer id, String account_type) {
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        // A userfields row is identified by account_type and id together. The same id under
        // another type is kept.
        String querySql = "DELETE FROM userfields"
                + " WHERE account_type = " + Common.DBStr(account_type)
                + " AND id = " + Common.DBInt(id.intValue())
                + ";";
        db.execSQL(querySql);
    }

    public boolean userFieldsInsert(StructUserFields sUF) {
        try {
            // There are 44 placeholders: type, company and account, then ten each of user, userc,
            // usern and userchk, and id last. A null string from any getter aborts the insert,
            // which is only logged.
            SQLiteStatement statement = db.compileStatement("INSERT INTO userfields (account_type,company,account,user1,user2,user3,user4,user5,user6,user7,user8,user9,user10, userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, usern1,usern2,usern3,usern4,usern5,usern6,usern7,usern8,usern9,usern10, userchk1,userchk2,userchk3,userchk4,userchk5,userchk6,userchk7,userchk8,userchk9,userchk10,id) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
            insertStmt = statement;

            insertStmt.bindString(1, sUF.getAccountType());
            insertStmt.bindLong(2, sUF.getCompany());
            insertStmt.bindString(3, sUF.getAccount());

            // Bind various strings
            insertStmt.bindString(4, sUF.getUser1());
            insertStmt.bindString(5, sUF.getUser2());
            insertStmt.bindString(6, sUF.getUser3());
            insertStmt.bindString(7, sUF.getUser4());
            insertStmt.bindString(8, sUF.getUser5());
            insertStmt.bindString(9, sUF.getUser6());
            insertStmt.bindString(10, sUF.getUser7());
            insertStmt.bindString(11, sUF.getUser8());
            insertStmt.bindString(12, sUF.getUser9());
            insertStmt.bindString(13, sUF.getUser10());

            // Bind strings
            insertStmt.bindString(14, sUF.getUserc1());
            insertStmt.bindString(15, sUF.getUserc2());
            insertStmt.bindString(16, sUF.getUserc3());
            insertStmt.bindString(17, sUF.getUserc4());
            insertStmt.bindString(18, sUF.getUserc5());
            insertStmt.bindString(19, sUF.getUserc6());
            insertStmt.bindString(20, sUF.getUserc7());
            insertStmt.bindString(21, sUF.getUserc8());
            insertStmt.bindString(22, sUF.getUserc9());
            insertStmt.bindString(23, sUF.getUserc10());

            // Bind numbers
            insertStmt.bindDouble(24, sUF.getUsern1());
            insertStmt.bindDouble(25, sUF.getUsern2());
            insertStmt.bindDouble(26, sUF.getUsern3());
            insertStmt.bindDouble(27, sUF.getUsern4());
            insertStmt.bindDouble(28, sUF.getUsern5());
            insertStmt.bindDouble(29, sUF.getUsern6());
            insertStmt.bindDouble(30, sUF.getUsern7());
            insertStmt.bindDouble(31, sUF.getUsern8());
            insertStmt.bindDouble(32, sUF.getUsern9());
            insertStmt.bindDouble(33, sUF.getUsern10());

            // Bind checkboxes
            insertStmt.bindLong(34, sUF.getUserchk1());
            insertStmt.bindLong(35, sUF.getUserchk2());
            insertStmt.bindLong(36, sUF.getUserchk3());
            insertStmt.bindLong(37, sUF.getUserchk4());
            insertStmt.bindLong(38, sUF.getUserchk5());
            insertStmt.bindLong(39, sUF.getUserchk6());
            insertStmt.bindLong(40, sUF.getUserchk7());
            insertStmt.bindLong(41, sUF.getUserchk8());
            insertStmt.bindLong(42, sUF.getUserchk9());
            insertStmt.bindLong(43, sUF.getUserchk10());

            // Bind id
            insertStmt.bindLong(44, sUF.getID());

            insertStmt.executeInsert();
        } catch (Exception ex) {
            Common.WriteLog(ex, null);
        }
        return true;
    }

}
