package com.evvotix.merlincrm;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.format.DateFormat;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructSophead;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLiteOpenHelper subclass that holds one database handle in db. Most methods reopen the handle
 * when it has been closed, and log exceptions through Common.WriteLog, returning 0, false or null
 * instead of throwing.
 */
public class Database extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	/**
	 * insertStmt is shared by every insert method. Each call compiles a new statement into it,
	 * replacing the previous one.
	 */
	private SQLiteStatement insertStmt;
	private SQLiteStatement updateStmt;

	/**
	 * Method to save Order Details
	 */
	public Integer sopheadInsert(String inv_account, String del_account, boolean quote, boolean prospect,
								 Double rate, String quote_account, Double carriage) {
		// db must already be assigned, since isOpen is called on it before any reopen.
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			CharSequence date_created = DateFormat.format("yyyy-MM-dd hh:mm:ss", new Date());
			ContentValues cv = new ContentValues();
			cv.put("inv_account", inv_account);
			cv.put("del_account", del_account);
			cv.put("date_created", date_created.toString());
			// An empty sales_order is what marks an order as unsent. The unsent counts and lists
			// test sales_order='', and sopheadDeleteSentOrders removes rows whose sales_order is
			// not empty.
			cv.put("sales_order", "");
			cv.put("date_sent", "");
			// quote and prospect are written only when true. Otherwise the column keeps whatever
			// default the table gives it.
			if (quote) cv.put("quote",1);
			if (prospect) cv.put("prospect", 1);
			cv.put("rate",rate);
			cv.put("quote_account",quote_account);
			cv.put("carriage", carriage);
			cv.put("tag_on_sophead", Common.getEditOrder());
			// SQLiteDatabase.insert returns the new row id, or -1 if the row was not inserted. An
			// exception instead returns 0 below, so callers can tell -1 and 0 apart.
			return (int)db.insert("sophead", null, cv);
		}
		catch(Exception ex) {Common.WriteLog(ex, null);}
		return 0;
	}

	/**
	 * Method to update Order Details
	 */
	public boolean sopheadUpdate(StructSophead sophead) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			// The 18 placeholders are bound by position in the order of the SET list. Adding or
			// moving a column means renumbering every bind below. The row is chosen by sopheadid,
			// which is appended to the text.
			updateStmt = db.compileStatement("UPDATE sophead SET sales_order=?, del_name=?, del_add1=?, del_add2=?, " +
					"del_city=?, del_county=?, del_postcode=?, del_country=?, ref=?, due_date=?, delivery_notes=?, delivery_code=?, rate=?," +
					" sldeliveryid=?, carriage=?, ack_required=?, email=?, tag_on_sophead=?" +
					" WHERE sopheadid="+sophead.getSopheadid());
			// bindString rejects a null value with an exception, so any null string getter makes
			// this method log and return false without changing the row.
			updateStmt.bindString(1, sophead.getSalesOrder());
			updateStmt.bindString(2, sophead.getDelName());
			updateStmt.bindString(3, sophead.getDelAdd1());
			updateStmt.bindString(4, sophead.getDelAdd2());
			updateStmt.bindString(5, sophead.getDelCity());
			updateStmt.bindString(6, sophead.getDelCounty());
			updateStmt.bindString(7, sophead.getDelPostcode());
			updateStmt.bindString(8, sophead.getDelCountry());
			updateStmt.bindString(9, sophead.getRef());
			updateStmt.bindString(10, sophead.getDueDate());
			updateStmt.bindString(11, sophead.getDeliveryNotes());
			updateStmt.bindLong(12, sophead.getDeliveryCode());
			updateStmt.bindDouble(13, sophead.getRate());
			updateStmt.bindLong(14, sophead.getDeliveryId());
			updateStmt.bindDouble(15, sophead.getCarriage());
			updateStmt.bindLong(16, sophead.getAckRequired());
			updateStmt.bindString(17, sophead.getEmail());
			updateStmt.bindLong(18, sophead.getTagOnSophead());
			updateStmt.executeInsert();
			return true;
		}
		catch(Exception ex) {Common.WriteLog(ex, null); return false;}
	}

	/**
	 * 
	 * Method to return a cursor on a list of Orders by OrderId
	 */
	public Cursor sopheadFind(Integer sopheadid) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor orders;
		try {
			orders = rawQuery(db, "SELECT inv_account," +
					"del_account FROM sophead WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()));
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
		// The cursor is returned already on its first row, so callers read it before calling
		// moveToNext. null means either no rows or a logged query error.
		if (orders.moveToFirst()) {
			return orders;
		}
		return null;
	}

	/**
	 * 
	 * Method to return a cursor on a list of all Orders
	 */
	public Cursor sopheadSelect() {
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor orders;
		try {
			orders = rawQuery(db, "SELECT sopheadid," +
					"inv_account,del_account,sales_order,date_created,date_sent FROM sophead ORDER BY sopheadid");
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
		// The cursor is positioned on the first row, and the orders are in sopheadid order.
		// Returns null when there are no orders or the query fails.
		if (orders.moveToFirst()) {
			return orders;
		}
		return null;
	}

	/**
	 * Method to save Order Line Items
	 */
	public Boolean sopdetInsert(Integer sopheadid, String part, Double quantity,
						 Double price, String desc, String pseudo,
						 String bin, int wines_flag, int dp, int uoi, String product_group, Double weight, Double volume) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("sopheadid", sopheadid);
			cv.put("part", part);
			cv.put("quantity", quantity);
			cv.put("price", price);
			cv.put("desc", desc);
			cv.put("pseudo", pseudo);
			cv.put("bin", bin);
			cv.put("wines_flag", wines_flag);
			cv.put("dp", dp);
			cv.put("uoi", uoi);
			cv.put("product_group", product_group);
			cv.put("weight", weight);
			cv.put("volume", volume);
			// The row id from insert is discarded. The result only reports whether an exception
			// was raised.
			db.insert("sopdet", null, cv);
		}
		catch(Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to save Order Line Comments
	 */
	public Boolean sopdetInsert(Integer sopheadid, String desc) {
		// A comment line is stored as an ordinary sopdet row. It has an empty part, zero quantity,
		// price, weight and volume, uoi 1, and the text in desc.
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("sopheadid", sopheadid);
			cv.put("part", "");
			cv.put("quantity", 0);
			cv.put("price", 0);
			cv.put("desc", desc);
			cv.put("pseudo", "");
			cv.put("bin", "");
			cv.put("wines_flag", 0);
			cv.put("dp", 0);
			cv.put("uoi", 1);
			cv.put("product_group", "");
			cv.put("weight", 0);
			cv.put("volume", 0);
			db.insert("sopdet", null, cv);
		}
		catch(Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * 
	 * Method to return a cursor on a list of sopdet by OrderId
	 */
	public Cursor sopdetFind(Integer sopheadid) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			details = rawQuery(db, "SELECT sopdet.part," +
					"sopdet.quantity,sopdet.desc,sopdet.sopdetid,sopdet.price, sopdet.pseudo, sopdet.bin, sopdet.wines_flag, sopdet.dp, sopdet.uoi, sopdet.product_group" +
					", sopdet.weight, sopdet.volume FROM sopdet WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()) + " ORDER BY sopdetid");
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
		// Lines come back in sopdetid order. Returns null when the order has no lines.
		if (details.moveToFirst()) {
			return details;
		}
		return null;
	}

	/**
	 * Method to Return Unsent Order Count.
	 */
	public Integer sopheadGetUnsentOrders(String delAccount) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			// Unsent means sales_order is empty and due_date is not empty. An empty delAccount
			// counts orders for all accounts. A null delAccount throws inside the try, so it logs
			// and returns 0.
			if (delAccount.equals(""))
				details = db.query("sophead", new String[]{"count(sopheadid)"},
						"sales_order='' AND due_date <> ''", null, null, null, null);
			else
				details = db.query("sophead", new String[]{"count(sopheadid)"},
						"sales_order='' AND due_date <> '' AND del_account =" + Common.DBStr(delAccount), null, null, null, null);
		} catch (Exception ex) {Common.WriteLog(ex, null); return 0;}
		// A count query yields exactly one row, so the 0 fallback applies only when no row is
		// read.
		if (details.moveToFirst()) return details.getInt(0);
		return 0;
	}

	/**
	 *
	 * Method to return unsent order id's.
	 */
	public Cursor sopheadGetUnsentOrdersID(String delAccount) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			String sql = "SELECT sopheadid FROM sophead WHERE sales_order='' AND due_date <> ''";
			// Keep this filter the same as the count in sopheadGetUnsentOrders so the count and
			// the id list agree.
			if (!delAccount.equals("")) sql += " AND del_account = " + Common.DBStr(delAccount);
			details = rawQuery(db, sql);
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
		if (details.moveToFirst()) return details;
		return null;
	}

	/**
	 * Method to delete all orders that have been sent
	 */
	public void sopheadDeleteSentOrders() {
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			Cursor details;
			// Each sent order's header is deleted before its lines. The two statements run
			// separately for every id, so a failure part way stops the loop and leaves earlier
			// deletions in place.
			details = rawQuery(db, "SELECT sopheadid FROM sophead WHERE sales_order <> ''");
			if (details.moveToFirst()) {
				//Loop through sent orders and delete.
				do {
					int SopheadId = details.getInt(0);
					db.execSQL("DELETE FROM sophead WHERE sopheadid=" + Common.DBInt(SopheadId) + ";");
					db.execSQL("DELETE FROM sopdet WHERE sopheadid=" + Common.DBInt(SopheadId) + ";");
				} while (details.moveToNext());
			}
		} catch (Exception ex) {Common.WriteLog(ex, null);}
	}

	/**
	 * Method to delete an order and its lines
	 */
	public void sopheadDelete(Integer sopheadid) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		// This method has no try block, so SQL errors reach the caller instead of being logged.
		db.execSQL("DELETE FROM sophead WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()) + ";");
		db.execSQL("DELETE FROM sopdet WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()) + ";");
	}

	/**
	 * Method to Return Sop Det Line Count.
	 */
	public Integer sopdetGetLineCount(Integer sopheadid) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			details = db.query("sopdet", new String[]{"count(sopheadid)"},
					"sopheadid="+Common.DBInt(sopheadid.intValue()), null, null, null, null);
		} catch (Exception ex) {Common.WriteLog(ex, null); return 0;}
		if (details.moveToFirst()) return details.getInt(0);
		return 0;
	}

	/**
	 * Method to delete an order line
	 */
	public void sopdetDelete(Integer sopdetid) {
		// There is no reopen check or try block here, so db must already be open and errors
		// propagate.
		db.execSQL("DELETE FROM sopdet WHERE sopdetid=" + Common.DBInt(sopdetid.intValue()) + ";");
	}

	/**
	 * Method to update a products quantity on an open order.
	 */
	public Boolean sopdetUpdateQty(Integer sopdetid, Double quantity) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("quantity", quantity);
			// A sopdetid that matches no row updates nothing and still returns true.
			db.update("sopdet", cv, "sopdetid=" + Common.DBInt(sopdetid), null);
		}
		catch(Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to delete contacts
	 */
	public void contactsDelete(String account, boolean prospect) {
		// An empty account deletes every contact with the given prospect flag. Otherwise only that
		// account's contacts with the flag are removed.
		if (account.equals("")) db.execSQL("DELETE FROM contacts WHERE prospect=" + Common.ToInteger(prospect?1:0) + ";");
		else db.execSQL("DELETE FROM contacts WHERE account=" + Common.DBStr(account)
				+ " AND prospect=" + Common.DBInt(prospect?1:0) + ";");
	}

	/**
	 * Method to Delete All Data
	 */
	public void clearAllData()
	{
		// Tables are cleared one statement at a time with no try block. The first failing
		// statement throws and leaves the later tables untouched.
		if (!db.isOpen()) db = this.getReadableDatabase();
		//Customers
		db.execSQL("DELETE FROM customer;");
		db.execSQL("DELETE FROM prospect;");
		//Orders
		db.execSQL("DELETE FROM sopdet;");
		db.execSQL("DELETE FROM sophead;");
		//Invoices
		db.execSQL("DELETE FROM orderheader");
		db.execSQL("DELETE FROM orderdetail");
		db.execSQL("DELETE FROM sltran");
		db.execSQL("DELETE FROM stock;");
		db.execSQL("DELETE FROM barcode;");
		//Contact Notes
		db.execSQL("DELETE FROM contacts;");
		db.execSQL("DELETE FROM contactnotes;");
		//Combo
		db.execSQL("DELETE FROM combo;");
		db.execSQL("DELETE FROM productcombo");
		db.execSQL("DELETE FROM usercombo");
		//User Fields.
		db.execSQL("DELETE FROM userfields");
		db.execSQL("DELETE FROM userfieldlabels");
		//Stats
		db.execSQL("DELETE FROM slbalance;");
		db.execSQL("DELETE FROM slstats");
		//Pictures
		db.execSQL("DELETE FROM picture;");
	}

	/**
	 * Method to save a contact to DB
	 */
	public boolean contactsInsert(Integer company, String account, String forename, String surname,
								  String salutation, String title, String officePhone, String personalPhone, String mobilePhone,
								  String email, String jobTitle, String updated, Integer slcnameid,
								  String filter, int prospect, Integer operator, Integer flag_primary, Integer frequency,
								  String default_calltime, String nextcontact, Integer defaultcallday) {
		// Unboxing a null Integer for bindLong throws, which is caught here, so any null id or
		// flag makes the insert return false. db must already be open.
		try {
			insertStmt = db.compileStatement("INSERT INTO contacts "
					+ "(slcnameid,company,account,forename,surname,salutation,title,office_phone,personal_phone,mobile_phone,email,job_title,date_updated,"
					+ "filter, prospect, operator, flag_primary, frequency, default_calltime, next_contact, default_callday) "
					+ "values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.bindLong(1, slcnameid);
			insertStmt.bindLong(2, company);
			insertStmt.bindString(3, account);
			insertStmt.bindString(4, forename);
			insertStmt.bindString(5, surname);
			insertStmt.bindString(6, salutation);
			insertStmt.bindString(7, title);
			insertStmt.bindString(8, officePhone);
			insertStmt.bindString(9, personalPhone);
			insertStmt.bindString(10, mobilePhone);
			insertStmt.bindString(11, email);
			insertStmt.bindString(12, jobTitle);
			insertStmt.bindString(13, updated);
			insertStmt.bindString(14, filter);
			insertStmt.bindLong(15, prospect);
			insertStmt.bindLong(16, operator);
			insertStmt.bindLong(17, flag_primary);
			insertStmt.bindLong(18, frequency);
			insertStmt.bindString(19, default_calltime);
			insertStmt.bindString(20, nextcontact);
			insertStmt.bindLong(21, defaultcallday);
			insertStmt.executeInsert();
		} catch (Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to Delete Contact Notes For a Customer
	 */
	public void contactnotesDelete(int customerid, boolean prospect) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		//Without a customer, delete all contact notes of the given prospect flag.
		//Otherwise delete the sent notes (slcnoteid<>0) of the customer and those not associated to any customer.
		if (customerid==0) db.execSQL("DELETE FROM contactnotes WHERE prospect="+ Common.DBInt(prospect?1:0));
		else db.execSQL("DELETE FROM contactnotes WHERE (customerid=" + Common.DBInt(customerid) + " OR customerid=0) AND slcnoteid<>0 " +
				"AND prospect="+ Common.DBInt(prospect?1:0)+";");
	}

	/**
	 * Method to save a Contact Note
	 */
	public long contactnotesInsert(Integer company, String account, Integer slcnameid, String note_date,
								   String note_note, String note_reference, String note_type, String note_filter, Integer duration,
								   Integer slcnoteid, String user1, String user2, String user3, String user4, String user5,
								   int customerid, int prospect, int contactid, int appointmentid, int apptid,
								   String product1, String product2, String product3,
								   String response1, String response2, String response3, int flag_override) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		long result;
		try {
			insertStmt = db
					.compileStatement("INSERT INTO contactnotes (slcnoteid,company,account,slcnameid,note_date,note_note,note_reference,note_type,note_filter,duration,"
							+ "user1,user2,user3,user4,user5,customerid, prospect,contactid,appointmentid, apptid,product1,product2,product3,response1,response2,response3,flag_override) values "
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.bindLong(1, slcnoteid);
			insertStmt.bindLong(2, company);
			insertStmt.bindString(3, account);
			insertStmt.bindLong(4, slcnameid);
			insertStmt.bindString(5, note_date);
			insertStmt.bindString(6, note_note);
			insertStmt.bindString(7, note_reference);
			insertStmt.bindString(8, note_type);
			insertStmt.bindString(9, note_filter);
			insertStmt.bindLong(10, duration);
			insertStmt.bindString(11, user1);
			insertStmt.bindString(12, user2);
			insertStmt.bindString(13, user3);
			insertStmt.bindString(14, user4);
			insertStmt.bindString(15, user5);
			insertStmt.bindLong(16, customerid);
			insertStmt.bindLong(17, prospect);
			insertStmt.bindLong(18, contactid);
			insertStmt.bindLong(19, appointmentid);
			insertStmt.bindLong(20, apptid);
			insertStmt.bindString(21, product1);
			insertStmt.bindString(22, product2);
			insertStmt.bindString(23, product3);
			insertStmt.bindString(24, response1);
			insertStmt.bindString(25, response2);
			insertStmt.bindString(26, response3);
			insertStmt.bindLong(27, flag_override);
			// Returns the new row id of the note, or 0 when an exception was logged.
			result = insertStmt.executeInsert();
		} catch (Exception ex) {Common.WriteLog(ex, null); return 0;}
		return result;
	}

	/**
	 * Method to update a Contact Note
	 */
	public boolean contactnotesUpdate(Integer id, Integer company, String account, Integer slcnameid, String note_date,
									  String note_note, String note_reference, String note_type, String note_filter, Integer duration,
									  Integer slcnoteid, String user1, String user2, String user3, String user4, String user5,
									  String product1, String product2, String product3, String response1, String response2,
									  String response3, Integer flag_override) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("slcnoteid",slcnoteid);
			cv.put("company",company);
			cv.put("account",account);
			cv.put("slcnameid",slcnameid);
			cv.put("note_date",note_date);
			cv.put("note_note",note_note);
			cv.put("note_reference",note_reference);
			cv.put("note_type",note_type);
			cv.put("note_filter",note_filter);
			cv.put("duration",duration);
			cv.put("user1",user1);
			cv.put("user2",user2);
			cv.put("user3",user3);
			cv.put("user4",user4);
			cv.put("user5",user5);
			cv.put("product1",product1);
			cv.put("product2",product2);
			cv.put("product3",product3);
			cv.put("response1",response1);
			cv.put("response2",response2);
			cv.put("response3",response3);
			cv.put("flag_override", flag_override);
			// The row is matched on the local id column. customerid, prospect, contactid,
			// appointmentid and apptid are not in the values, so they keep their stored values.
			db.update("contactnotes", cv, "id=" + Common.DBInt(id), null);
		} catch (Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to delete all Combo data.
	 */
	public void comboDelete() {
		// There is no reopen check, so db must already be open when this is called.
		db.execSQL("DELETE FROM combo;");
	}

	/**
	 * Method to put a combo into the database
	 */
	public boolean comboInsert(Integer company, Integer comboid,
							   Integer item, String combotext, String combodata, String combovalue, 
							   Integer sequence) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		try {
			// The column order in the statement fixes the bind positions 1 to 7 below.
			insertStmt = db.compileStatement("INSERT INTO combo (company,comboid,item,combotext,combodata,combovalue,sequence) values (?,?,?,?,?,?,?)");
			insertStmt.bindLong(1, company);
			insertStmt.bindLong(2, comboid);
			insertStmt.bindLong(3, item);
			insertStmt.bindString(4, combotext);
			insertStmt.bindString(5, combodata);
			insertStmt.bindString(6, combovalue);
			insertStmt.bindLong(7, sequence);
			insertStmt.executeInsert();
		} catch (Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to delete all user combo data.
	 */
	public void userComboDelete() {
		db.execSQL("DELETE FROM usercombo;");
	}

	/**
	 * Method to put a user combo into the database
	 */
	public boolean userComboInsert(Integer company, Integer comboid,
								   Integer item, String combotext, String combodata, String combovalue,
								   Integer sequence) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		try {
			insertStmt = db.compileStatement("INSERT INTO usercombo (company,comboid,item,combotext,combodata,combovalue,sequence) values (?,?,?,?,?,?,?)");
			insertStmt.bindLong(1, company);
			insertStmt.bindLong(2, comboid);
			insertStmt.bindLong(3, item);
			insertStmt.bindString(4, combotext);
			insertStmt.bindString(5, combodata);
			insertStmt.bindString(6, combovalue);
			insertStmt.bindLong(7, sequence);
			insertStmt.executeInsert();
		} catch (Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to delete product combo data.
	 */
	public void productComboDelete() {
		db.execSQL("DELETE FROM productcombo;");
	}

	/**
	 * Method to put a product combo item into the database
	 */
	public boolean productComboInsert(Integer company, String id, String description) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			insertStmt = db.compileStatement("INSERT INTO productcombo (company,id,description) values (?,?,?)");
			insertStmt.bindLong(1, company);
			insertStmt.bindString(2, id);
			insertStmt.bindString(3, description);
			insertStmt.executeInsert();
		} catch (Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 *
	 * Method to return sql data
	 */
	public Cursor sqlQuery(String s) {
		// Runs the given SQL unchanged. Returns the cursor on its first row, or null when there
		// are no rows or the query fails.
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			details = rawQuery(db, s);
		} catch (Exception ex) {Common.WriteLog(ex, null);return null;}
		if (details.moveToFirst()) return details;
		return null;
	}

	/**
	 * Method to return Combo Data
	 */
	public List<StructCombo> getAllCombos(int comboid) {
		if (!db.isOpen()) db = this.getReadableDatabase();
		List<StructCombo> combolist = new ArrayList<>();
		// Select Query for the given combo
		String selectQuery = "SELECT comboid, item, combotext, combodata, combovalue, sequence" +
								" FROM combo" +
								" WHERE comboid=" + Common.DBInt(comboid) +
								" ORDER BY sequence, item;";
		// This query is not wrapped in a try, so errors reach the caller. Rows are ordered by
		// sequence, then by item.
		Cursor cursor = rawQuery(db,selectQuery);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				StructCombo combos = new StructCombo();
				// The numeric columns are read as strings and parsed. A null or non-numeric value
				// throws NumberFormatException out of this method.
				combos.setcomboid(Integer.valueOf(cursor.getString(0)));
				combos.setItem(Integer.valueOf(cursor.getString(1)));
				combos.setComboText(cursor.getString(2));
				combos.setComboData(cursor.getString(3));
				combos.setComboValue(cursor.getString(4));
				combos.setSequence(Integer.valueOf(cursor.getString(5)));
				// Adding combo to list
				combolist.add(combos);
			} while (cursor.moveToNext());
		}
		// The cursor is closed here because only the built list leaves the method. An empty combo
		// gives an empty list.
		cursor.close();
		return combolist;
	}

	/**
	 * function to return a list of products.
	 */
	public List<StructCombo> getProductCombo() {
		if (!db.isOpen()) db = this.getReadableDatabase();
		List<StructCombo> combolist = new ArrayList<>();
		// Select All Query
		String selectQuery = "SELECT 0, 0, description, id, '', 0" +
				" FROM productcombo ORDER BY description;";
		Cursor cursor = rawQuery(db,selectQuery);
		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
			do {
				StructCombo combos = new StructCombo();
				combos.setcomboid(Integer.valueOf(cursor.getString(0)));
				combos.setItem(Integer.valueOf(cursor.getString(1)));
				combos.setComboText(cursor.getString(2));
				combos.setComboData(cursor.getString(3));
				combos.setComboValue(cursor.getString(4));
				combos.setSequence(Integer.valueOf(cursor.getString(5)));
				// Adding combo to list
				combolist.add(combos);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return combolist;
	}
}
