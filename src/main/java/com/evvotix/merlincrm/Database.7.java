package com.evvotix.merlincrm;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructImages;
import com.evvotix.merlincrm.structures.StructProfile;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSignature;
import com.evvotix.merlincrm.structures.StructSldelivery;
import com.evvotix.merlincrm.structures.StructStprice;
import java.util.ArrayList;
import java.util.List;

/**
 * SQLiteOpenHelper subclass holding one shared connection in db. Read methods reopen it through
 * getReadableDatabase when it has been closed, and the delete methods use it as it stands.
 */
public class Database extends SQLiteOpenHelper {

	private Context mContext;
	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;

	// ///////////////////////////////////////////////////////////////////
	// Image Table
	// ///////////////////////////////////////////////////////////////////

	public List<StructImages> getAllImages(int stockid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		List<StructImages> records = new ArrayList<StructImages>();
		// Pictures of 2 MB or more are not loaded; their size is reported as -1
		String myQuery =
				"SELECT id"
						+ ", stockid"
						+ ", CASE WHEN picture_size < 2097152 THEN picture_size ELSE -1 END"
						+ ", CASE WHEN picture_size < 2097152 THEN picture ELSE null END"
						+ " FROM picture"
						+ " WHERE stockid=" + Common.DBInt(stockid)
						+ " ORDER BY keyfield" + ";";
		Cursor cursor = rawQuery(db, myQuery);
		// Only the first image in keyfield order is marked selected. An empty list is returned
		// when the stock item has no pictures.
		boolean first = true;
		if (cursor.moveToFirst()) {
			do {
				StructImages newRecord = new StructImages();
				newRecord.setID(Integer.valueOf(cursor.getString(0)));
				newRecord.setStockid(Integer.valueOf(cursor.getString(1)));
				// Pictures of 2097152 bytes (2 x 1024 x 1024) or more come back with size -1 and a
				// null blob from column 3.
				newRecord.setPictureSize(Integer.valueOf(cursor.getString(2)));
				newRecord.setPicture(cursor.getBlob(3));
				if (first) {
					newRecord.setSelected(true);
					first = false;
				}
				records.add(newRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return records;
	}

	public void pictureDelete(Integer stockid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		// A stockid of 0 clears the whole picture table rather than matching stockid 0.
		if (stockid == 0) {
			db.execSQL("DELETE FROM picture;");
		} else {
			db.execSQL("DELETE FROM picture WHERE stockid="
					+ Common.DBInt(stockid) + ";");
		}
	}

	// ///////////////////////////////////////////////////////////////////
	// Prospect Table
	// ///////////////////////////////////////////////////////////////////
	public boolean prospectInsert(StructProspect info) {
		try {
			// Each call compiles a fresh statement into the shared insertStmt field. Bind
			// positions must follow the column list, and keyfield takes the customer ID. Android's
			// bindString throws on a null value, so a null field is caught, logged and reported as
			// false.
			insertStmt =
					db.compileStatement("INSERT INTO prospect "
							+ "(company,keyfield,account,name,add1,add2,city,county,country,postcode,"
							+ "telephone,email,date_updated,www, salesman, quote_account,area) values "
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.bindLong(1, info.getCompany());
			insertStmt.bindLong(2, info.getCustomerID());
			insertStmt.bindString(3, info.getAccount());
			insertStmt.bindString(4, info.getName());
			insertStmt.bindString(5, info.getAdd1());
			insertStmt.bindString(6, info.getAdd2());
			insertStmt.bindString(7, info.getCity());
			insertStmt.bindString(8, info.getCounty());
			insertStmt.bindString(9, info.getCountry());
			insertStmt.bindString(10, info.getPostcode());
			insertStmt.bindString(11, info.getTelephone());
			insertStmt.bindString(12, info.getEmail());
			insertStmt.bindString(13, info.getDateUpdated());
			insertStmt.bindString(14, info.getWww());
			insertStmt.bindString(15, info.getSalesman());
			insertStmt.bindString(16, info.getQuoteAccount());
			insertStmt.bindString(17, info.getArea());
			insertStmt.executeInsert();
			return true;
		} catch (Exception e) {
			Common.WriteLog(e, null);
			return false;
		}
	}

	public void prospectDelete() {
		db.execSQL("DELETE FROM prospect;");
	}

	/**
	 * Returns an empty StructProspect when nothing matches, and only the first row when several
	 * do. Setter indexes must follow the SELECT column order.
	 */
	public StructProspect getProspect(int company, String account) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery =
				"SELECT name,add1,add2,city,county,country,postcode,account,"
						+ "keyfield,date_updated,telephone,email,www,salesman,company,quote_account,area"
						+ " FROM prospect"
						+ " WHERE company="
						+ Common.DBInt(company)
						+ " and account="
						+ Common.DBStr(account);
		Cursor cursor = rawQuery(db, myQuery);
		StructProspect info = new StructProspect();
		if (cursor.moveToFirst()) {
			info.setName(cursor.getString(0));
			info.setAdd1(cursor.getString(1));
			info.setAdd2(cursor.getString(2));
			info.setCity(cursor.getString(3));
			info.setCounty(cursor.getString(4));
			info.setCountry(cursor.getString(5));
			info.setPostcode(cursor.getString(6));
			info.setAccount(cursor.getString(7));
			// Keyfield is read as text and parsed, so a NULL keyfield would make Integer.valueOf
			// throw.
			info.setCustomerID(Integer.valueOf(cursor.getString(8)));
			info.setDateUpdated(cursor.getString(9));
			info.setTelephone(cursor.getString(10));
			info.setEmail(cursor.getString(11));
			info.setWww(cursor.getString(12));
			info.setSalesman(cursor.getString(13));
			info.setCompany(cursor.getInt(14));
			info.setQuoteAccount(cursor.getString(15));
			info.setArea(cursor.getString(16));
		}
		cursor.close();
		return info;
	}

	/**
	 * Same column mapping as the lookup by company and account, keyed on keyfield instead.
	 */
	public StructProspect getProspect(int keyfield) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery =
				"SELECT name,add1,add2,city,county,country,postcode,account,"
						+ "keyfield,date_updated,telephone,email,www,salesman,company,quote_account,area"
						+ " FROM prospect"
						+ " WHERE  keyfield=" + Common.DBInt(keyfield);
		Cursor cursor = rawQuery(db, myQuery);
		StructProspect info = new StructProspect();
		if (cursor.moveToFirst()) {
			info.setName(cursor.getString(0));
			info.setAdd1(cursor.getString(1));
			info.setAdd2(cursor.getString(2));
			info.setCity(cursor.getString(3));
			info.setCounty(cursor.getString(4));
			info.setCountry(cursor.getString(5));
			info.setPostcode(cursor.getString(6));
			info.setAccount(cursor.getString(7));
			info.setCustomerID(Integer.valueOf(cursor.getString(8)));
			info.setDateUpdated(cursor.getString(9));
			info.setTelephone(cursor.getString(10));
			info.setEmail(cursor.getString(11));
			info.setWww(cursor.getString(12));
			info.setSalesman(cursor.getString(13));
			info.setCompany(cursor.getInt(14));
			info.setQuoteAccount(cursor.getString(15));
			info.setArea(cursor.getString(16));
		}
		cursor.close();
		return info;
	}

	/**
	 * Returns "" when no prospect has this keyfield.
	 */
	public String getProspectName(int keyfield) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery =
				"SELECT name FROM prospect WHERE keyfield="
						+ Common.DBInt(keyfield) + " LIMIT 1;";
		Cursor cursor = rawQuery(db, myQuery);
		String val = "";
		if (cursor.moveToFirst()) {
			val = cursor.getString(0);

		}
		cursor.close();
		return val;
	}

	/**
	 * Returns "" when no prospect has this keyfield.
	 */
	public String getProspectAccount(int keyfield) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery =
				"SELECT account FROM prospect WHERE keyfield="
						+ Common.DBInt(keyfield) + " LIMIT 1;";
		Cursor cursor = rawQuery(db, myQuery);
		String val = "";
		if (cursor.moveToFirst()) {
			val = cursor.getString(0);

		}
		cursor.close();
		return val;
	}

	public List<StructProspect> ProspectSearch(String searchFor,
			boolean postcodeFilter) {
		// Settings are read before this method's own open check because getSettings reopens the
		// database itself when needed.
		StructSettings settings = getSettings();
		if (!db.isOpen())
			db = this.getReadableDatabase();
		List<StructProspect> records = new ArrayList<StructProspect>();
		// Doubling single quotes lets the term sit inside the quoted LIKE literals below. Any % or
		// _ typed by the user still acts as a LIKE wildcard.
		searchFor = searchFor.replace("'", "''");
		String myQuery = "";
		if (postcodeFilter) {
			// The postcode filter is a prefix match, while the general search below is a substring
			// match across many columns.
			myQuery =
					"select distinct keyfield,account,name,add1,postcode"
							+ " from prospect where ( postcode like '"
							+ searchFor + "%' )";
		} else {
			myQuery =
					"select distinct keyfield,account,name,add1,postcode"
							+ " from prospect where ( account like '%"
							+ searchFor
							+ "%' or name like '%"
							+ searchFor
							+ "%'"
							+ "  or add1 like '%"
							+ searchFor
							+ "%'"
							+ "  or add2 like '%"
							+ searchFor
							+ "%'"
							+ "  or city like '%"
							+ searchFor
							+ "%'"
							+ "  or county like '%"
							+ searchFor
							+ "%'"
							+ "  or postcode like '%"
							+ searchFor
							+ "%'"
							+ "  or account like '%"
							+ searchFor
							+ "%'"
							+ "  or telephone like '%"
							+ searchFor
							+ "%'"
							+ "  or email like '%"
							+ searchFor
							+ "%'"
							+ "  or www like '%" + searchFor + "%' )";
		}
		// Restrict the results to the salesmen the active user may see
		if (!settings.getValidSalesman().equals("")) {
			// Empty entries from the split are skipped, so "AB,,CD" adds two values to the IN
			// list. If every entry is empty the list ends as IN (), which in SQLite matches no
			// rows.
			String[] validSalesman = settings.getValidSalesman().split(",");
			// This AND follows the closing parenthesis of the search group, so it filters every OR
			// branch and not just the last one.
			myQuery += " AND salesman IN (";
			boolean firstone = true;
			for (int i = 0; i < validSalesman.length; i++) {
				if (!(validSalesman[i].equals(""))) {
					if (!firstone)
						myQuery += ",";
					myQuery += Common.DBStr(validSalesman[i]);
					firstone = false;
				}

			}
			myQuery += ")";
		}
		myQuery += " order by account";
		Cursor cursor = rawQuery(db, myQuery);
		if (cursor.moveToFirst()) {
			do {
				StructProspect newRecord = new StructProspect();
				newRecord.setCustomerID(Integer.valueOf(cursor.getString(0)));
				newRecord.setAccount(cursor.getString(1));
				newRecord.setName(cursor.getString(2));
				newRecord.setAdd1(cursor.getString(3));
				newRecord.setPostcode(cursor.getString(4));
				records.add(newRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return records;
	}

	// ///////////////////////////////////////////////////////////////////
	// SOPDET Table
	// ///////////////////////////////////////////////////////////////////
	public Integer getBasketQty(int sopheadid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor =
					db.query("sopdet", new String[] { "count(sopdetid)" },
							("sopheadid=" + sopheadid), null, null, null, null);
		} catch (Exception e) {
			Common.WriteLog(e, null);
			return 0;
		}

		Integer val = 0;
		if (cursor.moveToFirst()) {
			val = cursor.getInt(0);
		}
		cursor.close();
		return val;
	}

	// ///////////////////////////////////////////////////////////////////
	// sldelivery Table
	// ///////////////////////////////////////////////////////////////////
	public boolean sldeliveryInsert(StructSldelivery struct) {
		// Bind positions must follow the column list. The default flag is bound as a number into
		// default_add.
		try {
			insertStmt = db.compileStatement(
					"INSERT INTO sldelivery "
							+
							"(sldeliveryid, company, account, name, add1, add2, city, county, country,"
							+
							"postcode, tel, fax, email, default_add, contact, area, country_code) " +
							"values " +
							"(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)") ;
			insertStmt.bindLong(1, struct.getSldeliveryid());
			insertStmt.bindLong(2, struct.getCompany());
			insertStmt.bindString(3, struct.getAccount());
			insertStmt.bindString(4, struct.getName());
			insertStmt.bindString(5, struct.getAdd1());
			insertStmt.bindString(6, struct.getAdd2());
			insertStmt.bindString(7, struct.getCity());
			insertStmt.bindString(8, struct.getCounty());
			insertStmt.bindString(9, struct.getCountry());
			insertStmt.bindString(10,struct.getPostcode());
			insertStmt.bindString(11,struct.getTel());
			insertStmt.bindString(12,struct.getFax());
			insertStmt.bindString(13,struct.getEmail());
			insertStmt.bindLong(14,  struct.getDefault());
			insertStmt.bindString(15,struct.getContact());
			insertStmt.bindString(16,struct.getArea());
			insertStmt.bindString(17,struct.getCountryCode());
			insertStmt.executeInsert();
			return true;
		} catch (Exception e) {
			Common.WriteLog(e, null);
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Removes every delivery address for one company and account pair.
	 */
	public void sldeliveryDelete(Integer company, String account) {
		db.execSQL("DELETE FROM sldelivery WHERE company=" + Common.DBInt(company)
				+ " AND account=" + Common.DBStr(account)) ;
	}

	public void sldeliveryDeleteAll() {
		db.execSQL("DELETE FROM sldelivery;") ;
	}

	/**
	 * Addresses come back ordered by sldeliveryid. If reading fails part way, the addresses read
	 * so far are returned after the error is logged.
	 */
	public List<StructSldelivery> getAllSldelivery(int company, String account) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		List<StructSldelivery> records = new ArrayList<StructSldelivery>();
		String myQuery = "SELECT sldeliveryid, company, account, name, add1, add2, city, county, country"
			+ ", postcode, tel, fax, email, default_add, contact, area, country_code"
			+ " FROM sldelivery"
			+ " WHERE company=" + Common.DBInt(company)
			+ " AND account=" + Common.DBStr(account)
			+ " ORDER BY sldeliveryid;";

		try {
			Cursor cursor = rawQuery(db, myQuery);
			if (cursor.moveToFirst()) {
				do {
					StructSldelivery newRecord = new StructSldelivery();
					newRecord.setSldeliveryid(Integer.valueOf(cursor.getString(0)));
					newRecord.setCompany(Integer.valueOf(cursor.getString(1)));
					newRecord.setAccount(cursor.getString(2));
					newRecord.setName(cursor.getString(3));
					newRecord.setAdd1(cursor.getString(4));
					newRecord.setAdd2(cursor.getString(5));
					newRecord.setCity(cursor.getString(6));
					newRecord.setCounty(cursor.getString(7));
					newRecord.setCountry(cursor.getString(8));
					newRecord.setPostcode(cursor.getString(9));
					newRecord.setTel(cursor.getString(10));
					newRecord.setFax(cursor.getString(11));
					newRecord.setEmail(cursor.getString(12));
					newRecord.setDefault(Integer.valueOf(cursor.getString(13)));
					newRecord.setContact(cursor.getString(14));
					newRecord.setArea(cursor.getString(15));
					newRecord.setCountryCode(cursor.getString(16));
					records.add(newRecord);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}
		return records;
	}

	public StructSldelivery getSldelivery(int sldeliveryid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		// Column order here differs from getAllSldelivery: postcode comes before country. Company,
		// account, area and country code are not loaded.
		String myQuery = "SELECT name, add1, add2, city, county, postcode, country, tel, fax, email, default_add, contact"
				+ " FROM sldelivery"
				+ " WHERE sldeliveryid=" + Common.DBInt(sldeliveryid) + ";";

		StructSldelivery newRecord = new StructSldelivery();
		try {
			Cursor cursor = rawQuery(db, myQuery);
			if (cursor.moveToFirst()) {
				// The id is set only when a row is found, so a missing address comes back as a
				// default StructSldelivery.
				newRecord.setSldeliveryid(sldeliveryid);
				newRecord.setName(cursor.getString(0));
				newRecord.setAdd1(cursor.getString(1));
				newRecord.setAdd2(cursor.getString(2));
				newRecord.setCity(cursor.getString(3));
				newRecord.setCounty(cursor.getString(4));
				newRecord.setPostcode(cursor.getString(5));
				newRecord.setCountry(cursor.getString(6));
				newRecord.setTel(cursor.getString(7));
				newRecord.setFax(cursor.getString(8));
				newRecord.setEmail(cursor.getString(9));
				newRecord.setDefault(cursor.getInt(10));
				newRecord.setContact(cursor.getString(11));
			}
			cursor.close();
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}
		return newRecord;
	}

	// ///////////////////////////////////////////////////////////////////
	// delivery Table
	// ///////////////////////////////////////////////////////////////////
	public boolean deliveryInsert(StructDelivery info) {
		try {
			insertStmt =
					db.compileStatement("INSERT INTO delivery "
							+ "(deliveryid, code, name) " + "values "
							+ "(?,?,?)");
			insertStmt.bindLong(1, info.getDeliveryid());
			insertStmt.bindLong(2, info.getCode());
			insertStmt.bindString(3, info.getName());
			insertStmt.executeInsert();
			return true;
		} catch (Exception e) {
			Common.WriteLog(e, null);
			return false;
		}
	}

	public void deliveryDelete() {
		db.execSQL("DELETE FROM delivery;");
	}

	/**
	 * Rows come back ordered by deliveryid.
	 */
	public List<StructDelivery> getAllDelivery() {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		List<StructDelivery> records = new ArrayList<StructDelivery>();
		String myQuery =
				"SELECT deliveryid" + ", code" + ", name" + " FROM delivery"
						+ " ORDER BY deliveryid;";
		Cursor cursor = rawQuery(db, myQuery);
		if (cursor.moveToFirst()) {
			do {
				StructDelivery newRecord = new StructDelivery();
				newRecord.setDeliveryid(Integer.valueOf(cursor.getString(0)));
				newRecord.setCode(Integer.valueOf(cursor.getString(1)));
				newRecord.setName(cursor.getString(2));
				records.add(newRecord);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return records;
	}

	/**
	 * Looks up by code, not by deliveryid. Returns an empty StructDelivery when no row matches.
	 */
	public StructDelivery getDelivery(int code) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery =
				"SELECT deliveryid, code, name" + " FROM delivery"
						+ " WHERE code=" + Common.DBInt(code) + ";";
		Cursor cursor = rawQuery(db, myQuery);
		StructDelivery info = new StructDelivery();
		if (cursor.moveToFirst()) {
			info.setDeliveryid(Integer.valueOf(cursor.getString(0)));
			info.setCode(Integer.valueOf(cursor.getString(1)));
			info.setName(cursor.getString(2));
		}
		cursor.close();
		return info;
	}

	// ///////////////////////////////////////////////////////////////////
	// General Methods
	// ///////////////////////////////////////////////////////////////////

	public void execSQL(String myQuery) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		db.execSQL(myQuery);
	}

	/**
	 * Records the query text before running it. The caller owns the returned cursor and must close
	 * it.
	 */
	public Cursor rawQuery(String myQuery) {
		Common.setLastQuery(myQuery);
		if (!db.isOpen())
			db = this.getReadableDatabase();
		return db.rawQuery(myQuery, null);
	}

	/**
	 * Does not reopen the database, so callers check isOpen first.
	 */
	private Cursor rawQuery(SQLiteDatabase mydb, String myQuery) {
		Common.setLastQuery(myQuery);
		return mydb.rawQuery(myQuery, null);
	}

	/**
	 * Uses the first active sysuser row. Profile, URL, DSN, company and depot are set only when
	 * the current profile ID is non-zero. Company and depot fall back to "1" and "01" when the
	 * preferences hold no value.
	 */
	public StructSettings getSettings() {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		StructSettings set = new StructSettings();
		String myQuery =
				"SELECT usernum, valid_salesman FROM sysuser WHERE active=1;";
		Cursor cursor = rawQuery(db, myQuery);
		if (cursor.moveToFirst()) {
			set.setUsernum(Integer.valueOf(cursor.getString(0)));
			set.setValidSalesman(cursor.getString(1));
		}
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext) ;
		StructProfile info = getCurrentProfile() ;
		if (info.getProfileID() != 0) {
			set.setProfileID(info.getProfileID());
			set.setURL(info.getURL());
			set.setDSN(info.getDSN());
			set.setCompany(Common.ToInteger(mSharedPref.getString(
					"merlin_company", "1")));
			set.setDepot(mSharedPref.getString("merlin_depot", "01"));
		}

		return set;
	}

	// ///////////////////////////////////////////////////////////////////
	// Signature Table
	// ///////////////////////////////////////////////////////////////////

	public boolean signatureInsert(StructSignature newPaymentCard) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		try {
			insertStmt =
					db.compileStatement("INSERT INTO signature "
							+ "(sopheadid, signature) " + "values "
							+ "(?,?)");
			insertStmt.bindLong(1, newPaymentCard.getSopheadid());
			insertStmt.bindBlob(2, newPaymentCard.getSignature());
			insertStmt.executeInsert();
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}
		return true;
	}

	/**
	 * Returns the first signature for the order header, or an empty StructSignature when none
	 * exists or the read fails.
	 */
	public StructSignature getSignature(int sopheadid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery =
				"SELECT id"
						+ ", sopheadid"
						+ ", signature"
						+ " FROM signature"
						+ " WHERE sopheadid="
						+ Common.DBInt(sopheadid)
						+ ";";
		StructSignature info = new StructSignature();
		try {
			Cursor cursor = rawQuery(db, myQuery);
			if (cursor.moveToFirst()) {
				info.setID(cursor.getInt(0));
				info.setSopheadid(cursor.getInt(1));
				info.setSignature(cursor.getBlob(2));
			}
			cursor.close();
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}
		return info;
	}

	// ///////////////////////////////////////////////////////////////////
	// STPRICE Table
	// ///////////////////////////////////////////////////////////////////
	public void stpriceDelete() {
		db.execSQL("DELETE FROM stprice;");
	}

	/**
	 * 25 placeholders: stockid is bound as a long, and the 24 price and break values as doubles.
	 * The order is price 2-7, del_price 8-13, break 14-19, del_break 20-25.
	 */
	public boolean stpriceInsert(StructStprice rec) {
		try {
			insertStmt =
					db.compileStatement("INSERT INTO stprice "
							+ "(stockid, price, price1, price2, price3, price4, price5, "
							+ // 7
							"del_price, del_price1, del_price2,del_price3, del_price4, del_price5, "
							+ // 6
							"break, break1, break2, break3, break4, break5, "
							+ // 6
							"del_break, del_break1, del_break2,del_break3, del_break4, del_break5"
							+ // 6
							") values "
							+ "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"); // 25
			insertStmt.bindLong(1, rec.getStockID());
			insertStmt.bindDouble(2, rec.getPrice());
			insertStmt.bindDouble(3, rec.getPrice1());
			insertStmt.bindDouble(4, rec.getPrice2());
			insertStmt.bindDouble(5, rec.getPrice3());
			insertStmt.bindDouble(6, rec.getPrice4());
			insertStmt.bindDouble(7, rec.getPrice5());
			insertStmt.bindDouble(8, rec.getDelPrice());
			insertStmt.bindDouble(9, rec.getDelPrice1());
			insertStmt.bindDouble(10, rec.getDelPrice2());
			insertStmt.bindDouble(11, rec.getDelPrice3());
			insertStmt.bindDouble(12, rec.getDelPrice4());
			insertStmt.bindDouble(13, rec.getDelPrice5());
			insertStmt.bindDouble(14, rec.getBreak());
			insertStmt.bindDouble(15, rec.getBreak1());
			insertStmt.bindDouble(16, rec.getBreak2());
			insertStmt.bindDouble(17, rec.getBreak3());
			insertStmt.bindDouble(18, rec.getBreak4());
			insertStmt.bindDouble(19, rec.getBreak5());
			insertStmt.bindDouble(20, rec.getDelBreak());
			insertStmt.bindDouble(21, rec.getDelBreak1());
			insertStmt.bindDouble(22, rec.getDelBreak2());
			insertStmt.bindDouble(23, rec.getDelBreak3());
			insertStmt.bindDouble(24, rec.getDelBreak4());
			insertStmt.bindDouble(25, rec.getDelBreak5());
			insertStmt.executeInsert();
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}
		return true;
	}

}
