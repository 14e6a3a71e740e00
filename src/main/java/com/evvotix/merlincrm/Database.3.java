package com.evvotix.merlincrm;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLite access for the CRM's contacts, notes and combo lists. Every method reopens the shared
 * handle if it was closed, so the db field must already be set before the first call. Writes also
 * go through getReadableDatabase, which returns a writable handle unless the file can only be
 * opened read-only.
 */
public class Database extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    private SQLiteStatement updateStmt, insertStmt;

    public List<StructCombo> getProductGroupCombo() {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        List<StructCombo> cat = new ArrayList<StructCombo>();
        // Constant columns pad productgroup rows to the six-column combo shape, so the same
        // mapping as getUserCombos applies. Combo id, item and sequence are 0 and value is empty.
        String sql = "SELECT 0, 0, description, product_group, '', 0 FROM productgroup ORDER BY product_group, description;";
        Cursor cursor = rawQuery(db,sql);

        if (cursor.moveToFirst()) { do {
            StructCombo item = new StructCombo();
            item.setcomboid(Integer.valueOf(cursor.getString(0)));
            item.setItem(Integer.valueOf(cursor.getString(1)));
            // The shown text is "group - description". For example, group A1 and description Tools
            // gives "A1 - Tools".
            item.setComboText(cursor.getString(3) + " - " + cursor.getString(2));
            item.setComboData(cursor.getString(3));
            item.setComboValue(cursor.getString(4));
            item.setSequence(Integer.valueOf(cursor.getString(5)));
            cat.add(item);
        } while (cursor.moveToNext()); }
        cursor.close();

        return cat;
    }

    public List<StructCombo> getUserCombos(int comborow) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        List<StructCombo> cat = new ArrayList<StructCombo>();
        // Items come back ordered by sequence, then by item, for the given combo row only.
        String sql = "SELECT comboid, item, combotext, combodata, combovalue, sequence " +
                "FROM usercombo " +
                "WHERE comboid=" + Common.DBInt(comborow) + " ORDER BY sequence, item;";
        Cursor cursor = rawQuery(db,sql);
        if (cursor.moveToFirst()) {
            do {
                StructCombo item = new StructCombo();
                item.setcomboid(Integer.valueOf(cursor.getString(0)));
                item.setItem(Integer.valueOf(cursor.getString(1)));
                item.setComboText(cursor.getString(2));
                item.setComboData(cursor.getString(3));
                item.setComboValue(cursor.getString(4));
                item.setSequence(Integer.valueOf(cursor.getString(5)));
                cat.add(item);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return cat;
    }

    public StructContact getContact(int ID,int MethodofSearch,String acct)   {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql;
        // Mode 0 looks up the local id column. Any other value treats ID as slcnameid and adds an
        // account filter only when acct is not empty.
        if (MethodofSearch==0) {
            sql = "SELECT slcnameid, company, account, forename, surname, salutation, title, " +
                    "office_phone, personal_phone,mobile_phone, email, job_title, date_updated, filter, id, " +
                    "amended, operator, flag_primary, frequency, default_calltime, next_contact, " +
                    "default_callday " +
                    "FROM contacts " +
                    " WHERE id = " + Common.DBInt(ID) + ";";
        } else {
            sql = "SELECT slcnameid, company, account, forename, surname, salutation, title, " +
                    "office_phone, personal_phone,mobile_phone, email, job_title, date_updated, filter, id, " +
                    "amended, operator, flag_primary, frequency, default_calltime, next_contact, " +
                    "default_callday " +
                    "FROM contacts " +
                    " WHERE slcnameid = " + Common.DBInt(ID);
            // acct must not be null. An empty string skips the account filter, so the first
            // contact with that slcnameid is returned.
            if (!acct.equals("")) {
                sql += " AND account = '" + acct.replaceAll("'", "''") + "';";
            }
        }
        Cursor cursor = rawQuery(db,sql);
        StructContact contact = new StructContact();
        // With no matching row, a freshly constructed StructContact comes back rather than null.
        // Callers must check its fields to tell a missing contact from a real one.
        if (cursor.moveToFirst()) {
            // Integer.valueOf on getString throws NumberFormatException if a column is NULL or not
            // numeric. Every integer column read this way must therefore hold a number.
            contact.setSlcnameID(Integer.valueOf(cursor.getString(0)));
            contact.setCompany(Integer.valueOf(cursor.getString(1)));
            contact.setAccount(cursor.getString(2));
            contact.setForename(cursor.getString(3));
            contact.setSurname(cursor.getString(4));
            contact.setSalutation(cursor.getString(5));
            contact.setTitle(cursor.getString(6));
            contact.setOfficePhone(cursor.getString(7));
            contact.setPersonalPhone(cursor.getString(8));
            contact.setMobilePhone(cursor.getString(9));
            contact.setEmail(cursor.getString(10));
            contact.setJobTitle(cursor.getString(11));
            contact.setDateUpdated(cursor.getString(12));
            contact.setFilter(cursor.getString(13));
            contact.setID(Integer.valueOf(cursor.getString(14)));
            contact.setAmended(Integer.valueOf(cursor.getString(15)));
            contact.setOperator(Integer.valueOf(cursor.getString(16)));
            contact.setFlagPrimary(Integer.valueOf(cursor.getString(17)));
            contact.setFrequency(Integer.valueOf(cursor.getString(18)));
            contact.setDefaultCalltime(cursor.getString(19));
            contact.setNextContact(cursor.getString(20));
            contact.setDefaultCallday(Integer.valueOf(cursor.getString(21)));
        }
        cursor.close();
        return contact;
    }

    /**
     * The count is read through its alias rather than by position. A contact counts as pending for
     * the given account only when amended is above zero.
     */
    public boolean hasPendingContacts(int company, String account, int prospect) {
        String sql = "SELECT count(*) as count FROM contacts WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(account) + " AND prospect=" + Common.DBInt(prospect) + " AND amended > 0;";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        Cursor cursor = rawQuery(db,sql);
        int count = 0;
        if (cursor.moveToFirst()) {
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return (count != 0);
    }

    public List<StructContact> getAllPendingContacts(String acctname, boolean toProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        List<StructContact> allRepeat = new ArrayList<StructContact>();

        // The amended column is a pending flag. ContactUpdate sets it to 1, ContactUpdateAppt sets
        // it to 2 and ContactMarkAsSent clears it to 0. A contact is listed here if it has any
        // nonzero flag, or if it still has slcnameid 0.
        String sql = "SELECT contacts.slcnameid," +
                "contacts.company," +
                "contacts.account," +
                "contacts.forename," +
                "contacts.surname," +
                "contacts.salutation," +
                "contacts.title," +
                "contacts.office_phone," +
                "contacts.personal_phone," +
                "contacts.mobile_phone," +
                "contacts.email," +
                "contacts.job_title," +
                "contacts.date_updated," +
                "contacts.filter," +
                "contacts.id," +
                "prospect," +
                "customer.name," +
                "prospect.name, " +
                "contacts.operator, " +
                "contacts.amended, " +
                "contacts.flag_primary " +
                "FROM contacts " +
                " LEFT OUTER JOIN customer " +
                "ON contacts.company=customer.company AND " +
                "contacts.account=customer.account" +
                " LEFT OUTER JOIN prospect " +
                "ON contacts.company=prospect.company AND " +
                "contacts.account=prospect.account " +
                "WHERE (contacts.amended > 0 OR contacts.slcnameid=0)";
        // An empty acctname lists pending contacts for every account. Otherwise the match is on
        // the joined customer or prospect row. Contacts with no row in that table drop out,
        // because a null account never equals the name.
        if (!acctname.equals("")) {
            if (!toProspect) {
                sql += " AND customer.account= " + Common.DBStr(acctname);
            } else {
                sql += " AND prospect.account= " + Common.DBStr(acctname);
            }
        }
        // Customers (prospect 0) sort before prospects, grouped by account.
        sql += " ORDER BY contacts.prospect,contacts.account;";

        Cursor cursor = rawQuery(db,sql);
        if (cursor.moveToFirst()) {
            do {
                StructContact arh = new StructContact();
                arh.setSlcnameID(Integer.valueOf(cursor.getString(0)));
                arh.setCompany(Integer.valueOf(cursor.getString(1)));
                arh.setAccount(cursor.getString(2));
                arh.setForename(cursor.getString(3));
                arh.setSurname(cursor.getString(4));
                arh.setSalutation(cursor.getString(5));
                arh.setTitle(cursor.getString(6));
                arh.setOfficePhone(cursor.getString(7));
                arh.setPersonalPhone(cursor.getString(8));
                arh.setMobilePhone(cursor.getString(9));
                arh.setEmail(cursor.getString(10));
                arh.setJobTitle(cursor.getString(11));
                arh.setDateUpdated(cursor.getString(12));
                arh.setFilter(cursor.getString(13));
                arh.setID(Integer.valueOf(cursor.getString(14)));
                arh.setProspect(cursor.getInt(15));
                // Both joins are always made. The display name is taken from whichever table
                // matches the contact's prospect indicator.
                if (arh.getProspect() == 0) {
                    arh.setAccountName(cursor.getString(16));
                } else {
                    arh.setAccountName(cursor.getString(17));
                }
                arh.setOperator(cursor.getInt(18));
                arh.setAmended(cursor.getInt(19));
                arh.setFlagPrimary(cursor.getInt(20));
                allRepeat.add(arh);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return allRepeat;
    }

    public boolean ContactUpdate(int contactID, String strForename, String strSurname, String strSalutation, String strTitle, String strJobTitle, String strOfficePhone, String strPersonalPhone, String strMobilePhone, String strEmail) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        try {
            String sql = "UPDATE contacts " +
                         "SET forename=?, " +
                         "surname=?, " +
                         "salutation=?, " +
                         "title=?, " +
                         "job_title=?," +
                         "office_phone=?, " +
                         "personal_phone=?, " +
                         "mobile_phone=?, " +
                         "email=?, " +
                         "amended=1 " +
                         "WHERE id=" + Common.DBInt(contactID);
            // The prepared statement is stored in the shared updateStmt field and replaced on
            // every call. Any failure is logged and reported as false, not thrown.
            updateStmt = db.compileStatement(sql);
            updateStmt.bindString(1, strForename);
            updateStmt.bindString(2, strSurname);
            updateStmt.bindString(3, strSalutation);
            updateStmt.bindString(4, strTitle);
            updateStmt.bindString(5, strJobTitle);
            updateStmt.bindString(6, strOfficePhone);
            updateStmt.bindString(7, strPersonalPhone);
            updateStmt.bindString(8, strMobilePhone);
            updateStmt.bindString(9, strEmail);
            updateStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        return true;
    }

    public boolean ContactUpdateAppt(int contactID, String strDateUpdated) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        try {
            // Setting amended to 2 marks an appointment-related change, distinct from the field
            // edit made in ContactUpdate.
            String sql = "UPDATE contacts " +
                    "SET amended = 2, " +
                    "date_updated = ? " +
                    "WHERE id=" + Common.DBInt(contactID);
            updateStmt = db.compileStatement(sql);
            updateStmt.bindString(1, strDateUpdated);
            updateStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        return true;
    }

    /**
     * date_updated and filter are always written as empty strings. An slcNameID of 0 keeps the row
     * in getAllPendingContacts until ContactMarkAsSent assigns one.
     */
    public boolean ContactInsert(int company, int slcNameID, String acctname, int prospectInd, String forename, String surname, String salutation, String title, String jobTitle, String OfficePhone, String PersonalPhone, String MobilePhone, String Email, int intOperator, int intFlag) {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        try {
            String sql = "INSERT INTO contacts (company,slcnameid,account,forename,surname,salutation,title,job_title,office_phone,personal_phone,mobile_phone,email,prospect,date_updated,filter,operator,flag_primary) ";
            sql += " values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            insertStmt = db.compileStatement(sql);
            insertStmt.bindLong(1, company);
            insertStmt.bindLong(2, slcNameID);
            insertStmt.bindString(3, acctname);
            insertStmt.bindString(4, forename);
            insertStmt.bindString(5, surname);
            insertStmt.bindString(6, salutation);
            insertStmt.bindString(7, title);
            insertStmt.bindString(8, jobTitle);
            insertStmt.bindString(9, OfficePhone);
            insertStmt.bindString(10, PersonalPhone);
            insertStmt.bindString(11, MobilePhone);
            insertStmt.bindString(12, Email);
            insertStmt.bindLong(13, prospectInd);
            insertStmt.bindString(14, "");
            insertStmt.bindString(15, "");
            insertStmt.bindLong(16, intOperator);
            insertStmt.bindLong(17, intFlag);
            insertStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        return true;
    }

    /**
     * This runs as three separate statements with no transaction around them. If the notes or
     * appointment update fails, the contacts row already carries the new slcnameid and amended 0,
     * and the method returns false.
     */
    public boolean ContactMarkAsSent(int intContactID,int slcContactID)  {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        try {
            String TABLE_NAME = "contacts";
            // Clearing amended and replacing slcnameid 0 removes the contact from
            // getAllPendingContacts.
            String sql = "UPDATE " + TABLE_NAME + " SET slcnameid=?, amended=0 WHERE id="+ Common.DBInt(intContactID);
            updateStmt = db.compileStatement(sql);
            updateStmt.bindLong(1, slcContactID);
            updateStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        try {
            // Notes and appointments are matched on the local contact id. This lets them pick up
            // the new slcnameid even though they were written while it was still unknown.
            String sql = "UPDATE contactnotes SET slcnameid=? WHERE contactid="+ Common.DBInt(intContactID);
            updateStmt = db.compileStatement(sql);
            updateStmt.bindLong(1, slcContactID);
            updateStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        try {
            String sql = "UPDATE appointment SET slcnameid = ? WHERE contactid =" + Common.DBInt(intContactID);
            updateStmt = db.compileStatement(sql);
            updateStmt.bindLong(1, slcContactID);
            updateStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        return true;
    }

    public String getComboFilter(String strValue) {
        String strReturn;
        if (!db.isOpen()) { db = getReadableDatabase(); }
        // This returns strValue's stored text when that text exists in combo list 101, and an
        // empty string otherwise. It can therefore serve as an existence check.
        String sql = "SELECT combotext FROM combo WHERE comboid=101 AND combotext=" + Common.DBStr((strValue.replaceAll("'", "''"))) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    public String getComboText(int data, int comboRow) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        // Both arguments are concatenated as plain integers. A missing entry yields an empty
        // string.
        String sql = "SELECT combotext FROM combo WHERE comboid = " + comboRow + " AND combodata=" + data + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    public String getComboType(String combotext) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT combodata FROM combo WHERE combotext=" + Common.DBStr(combotext) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    public String getProductComboType(String combotext) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        // The id is returned as text, with an empty string when the description is not found.
        String sql = "SELECT id FROM productcombo WHERE description = " + Common.DBStr(combotext) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    /**
     * This has no comboid filter. If the same combodata appears in several combo lists, the text
     * comes from whichever row SQLite returns first.
     */
    public String getComboText(String strDat) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT combotext FROM combo WHERE combodata=" + Common.DBStr(strDat) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    public String getProductComboText(String id) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT description FROM productcombo WHERE id = " + Common.DBStr(id) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    public List<StructContact> getAllCustomerContacts(int company, String accountnumber, boolean isProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        List<StructContact> Bal = new ArrayList<StructContact>();
        // SELECT * is read by position below, so the mapping depends on the physical column order
        // of contacts. For example, index 15 is id and 17 is operator. Indexes 1, 2, 14 and 16 are
        // skipped, and company and account come from the arguments instead. Adding or reordering
        // table columns shifts every index.
        String sql = "SELECT * FROM contacts WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(accountnumber) + " AND prospect=" + Common.DBInt((isProspect) ? 1: 0) + " ORDER BY upper(surname);";
        Cursor cursor = rawQuery(db,sql);
        if (cursor.moveToFirst()) {
            do {
                StructContact contact = new StructContact();
                contact.setSlcnameID(Integer.valueOf(cursor.getString(0)));
                contact.setCompany(company);
                contact.setAccount(accountnumber);
                contact.setForename(cursor.getString(3));
                contact.setSurname(cursor.getString(4));
                contact.setSalutation(cursor.getString(5));
                contact.setTitle(cursor.getString(6));
                contact.setOfficePhone(cursor.getString(7));
                contact.setPersonalPhone(cursor.getString(8));
                contact.setMobilePhone(cursor.getString(9));
                contact.setEmail(cursor.getString(10));
                contact.setJobTitle(cursor.getString(11));
                contact.setDateUpdated(cursor.getString(12));
                contact.setFilter(cursor.getString(13));
                contact.setID(Integer.valueOf(cursor.getString(15)));
                contact.setOperator(Integer.valueOf(cursor.getString(17)));
                contact.setFlagPrimary(Integer.valueOf(cursor.getString(18)));
                contact.setFrequency(Integer.valueOf(cursor.getString(19)));
                contact.setDefaultCalltime(cursor.getString(20));
                contact.setNextContact(cursor.getString(21));
                contact.setDefaultCallday(Integer.valueOf(cursor.getString(22)));
                Bal.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return Bal;
    }

    /**
     * Only notes with slcnoteid 0 are returned. An empty acctname returns such notes for both
     * customers and prospects.
     */
    public List<StructContactNote> getAllNewContactNotes(String acctname, boolean toProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        List<StructContactNote> strApptNotes = new ArrayList<StructContactNote>();
        // SELECT * is read by position, so the indexes below follow the contactnotes column order.
        // Index 16 and index 20 are never read.
        String sql = "SELECT * ";
        sql += "FROM contactnotes ";
        sql += "WHERE slcnoteid=0";
        if (!acctname.equals("")) {
            if (toProspect) {
                sql += " AND prospect = 1 AND account = " + Common.DBStr(acctname);
            } else {
                sql += " AND prospect = 0 AND account = " + Common.DBStr(acctname);
            }
        }
        sql += ";";
        Cursor cursor = rawQuery(db,sql);
        if (cursor.moveToFirst()) {
            do {
                StructContactNote arh = new StructContactNote();
                arh.setSlcnoteID(Integer.valueOf(cursor.getString(0)));
                arh.setCompany(Integer.valueOf(cursor.getString(1)));
                arh.setAccount(cursor.getString(2));
                arh.setSlcnameID(Integer.valueOf(cursor.getString(3)));
                arh.setNoteDate(cursor.getString(4));
                arh.setNoteNote(cursor.getString(5));
                arh.setNoteRef(cursor.getString(6));
                arh.setNoteType(cursor.getString(7));
                arh.setNoteFilter(cursor.getString(8));
                arh.setDuration(cursor.getString(9));
                arh.setUser1(cursor.getString(10));
                arh.setUser2(cursor.getString(11));
                arh.setUser3(cursor.getString(12));
                arh.setUser4(cursor.getString(13));
                arh.setUser5(cursor.getString(14));
                arh.setID(cursor.getInt(15));
                arh.setProspect(Integer.valueOf(cursor.getString(17)));
                arh.setContactID(cursor.getInt(18));
                arh.setAppointmentid(cursor.getInt(19));
                arh.setProduct1(cursor.getString(21));
                arh.setProduct2(cursor.getString(22));
                arh.setProduct3(cursor.getString(23));
                arh.setResponse1(cursor.getString(24));
                arh.setResponse2(cursor.getString(25));
                arh.setResponse3(cursor.getString(26));
                arh.setFlagOverride(Integer.valueOf(cursor.getString(27)));
                strApptNotes.add(arh);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return strApptNotes;
    }

    public List<StructContactNote> getAllContactNotes(int slcid, boolean boolProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        List<StructContactNote> strApptNotes = new ArrayList<StructContactNote>();
        // ORDER BY 1 - flag_override puts overridden notes first: flag 1 gives key 0 and flag 0
        // gives key 1. Within each group the newest note_date comes first.
        String sql = "SELECT *" +
                     " FROM contactnotes" +
                     " WHERE slcnameid=" + Common.DBInt(slcid) +
                     " AND prospect=" + Common.DBInt((boolProspect) ? 1 : 0) +
                     " ORDER BY 1 - flag_override, note_date DESC;";

        Cursor cursor = rawQuery(db,sql);
        if (cursor.moveToFirst()) {
            do {
                // Unlike getAllNewContactNotes, this does not fill prospect, contact id or
                // appointment id.
                StructContactNote arh = new StructContactNote();
                arh.setSlcnoteID(Integer.valueOf(cursor.getString(0)));
                arh.setCompany(Integer.valueOf(cursor.getString(1)));
                arh.setAccount(cursor.getString(2));
                arh.setSlcnameID(Integer.valueOf(cursor.getString(3)));
                arh.setNoteDate(cursor.getString(4));
                arh.setNoteNote(cursor.getString(5));
                arh.setNoteRef(cursor.getString(6));
                arh.setNoteType(cursor.getString(7));
                arh.setNoteFilter(cursor.getString(8));
                arh.setDuration(cursor.getString(9));
                arh.setUser1(cursor.getString(10));
                arh.setUser2(cursor.getString(11));
                arh.setUser3(cursor.getString(12));
                arh.setUser4(cursor.getString(13));
                arh.setUser5(cursor.getString(14));
                arh.setID(cursor.getInt(15));
                arh.setProduct1(cursor.getString(21));
                arh.setProduct2(cursor.getString(22));
                arh.setProduct3(cursor.getString(23));
                arh.setResponse1(cursor.getString(24));
                arh.setResponse2(cursor.getString(25));
                arh.setResponse3(cursor.getString(26));
                arh.setFlagOverride(Integer.valueOf(cursor.getString(27)));
                strApptNotes.add(arh);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return strApptNotes;
    }

    public Integer getCustomerID(Integer company, String acctname) {
        Integer pid;
        if (!db.isOpen()) { db = getReadableDatabase(); }
        // A result of 0 means no customer row exists. LIMIT 1 picks one row if an account appears
        // more than once for the company.
        String sql = "SELECT customerid FROM customer WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(acctname) + " LIMIT 1;";
        Cursor cursor = rawQuery(db,sql);
        pid = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return pid;
    }

    public Integer getProspectID(Integer company, String acctname) {
        Integer pid;
        if (!db.isOpen()) { db = getReadableDatabase(); }
        // A result of 0 means no prospect row exists. keyfield is returned as the prospect's id.
        String sql = "SELECT keyfield FROM prospect WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(acctname) + " LIMIT 1;";
        Cursor cursor = rawQuery(db,sql);
        pid = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return pid;
    }
}
