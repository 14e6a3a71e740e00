package com.evvotix.merlincrm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import com.evvotix.merlincrm.structures.StructDiary;
import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds one shared SQLiteDatabase in db. Most methods reopen it when it has been closed before
 * running SQL.
 */
public class Database extends SQLiteOpenHelper {

	/**
	 * These statement fields are recompiled on every insert or update call, so each call
	 * overwrites the one held from the previous call.
	 */
	private SQLiteStatement insertStmt;
	private SQLiteStatement updateStmt;

	private SQLiteDatabase db;

	public StructUserFields getUserFields(int id, String account_type) {
		// get userfields record
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		String userfieldsview = "SELECT "
				+ "id, account_type,company,account,user1,user2,user3,user4,user5,user6,user7,user8,user9,user10, "
				+ "userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, "
				+ "usern1,usern2,usern3,usern4,usern5,usern6,usern7,usern8,usern9,usern10, "
				+ "userchk1,userchk2,userchk3,userchk4,userchk5,userchk6,userchk7,userchk8,userchk9,userchk10 "
				+ "FROM userfields WHERE id = " + Common.DBInt(id) + " AND account_type = " + Common.DBStr(account_type)
				+ ";";

		StructUserFields data = new StructUserFields();
		try {
			Cursor cursor = rawQuery(db, userfieldsview);

			// Column indexes follow the SELECT list order. If no row matches, the returned object
			// keeps its default values rather than being null.
			if (cursor.moveToFirst()) {
				data.setID(cursor.getInt(0));
				data.setAccountType(cursor.getString(1));
				data.setCompany(cursor.getInt(2));
				data.setAccount(cursor.getString(3));
				data.setUser1(cursor.getString(4));
				data.setUser2(cursor.getString(5));
				data.setUser3(cursor.getString(6));
				data.setUser4(cursor.getString(7));
				data.setUser5(cursor.getString(8));
				data.setUser6(cursor.getString(9));
				data.setUser7(cursor.getString(10));
				data.setUser8(cursor.getString(11));
				data.setUser9(cursor.getString(12));
				data.setUser10(cursor.getString(13));
				data.setUserc1(cursor.getString(14));
				data.setUserc2(cursor.getString(15));
				data.setUserc3(cursor.getString(16));
				data.setUserc4(cursor.getString(17));
				data.setUserc5(cursor.getString(18));
				data.setUserc6(cursor.getString(19));
				data.setUserc7(cursor.getString(20));
				data.setUserc8(cursor.getString(21));
				data.setUserc9(cursor.getString(22));
				data.setUserc10(cursor.getString(23));
				// The number fields are read as doubles and the checkbox fields as ints. This
				// differs from the label table, where the same column names hold text.
				data.setUsern1(cursor.getDouble(24));
				data.setUsern2(cursor.getDouble(25));
				data.setUsern3(cursor.getDouble(26));
				data.setUsern4(cursor.getDouble(27));
				data.setUsern5(cursor.getDouble(28));
				data.setUsern6(cursor.getDouble(29));
				data.setUsern7(cursor.getDouble(30));
				data.setUsern8(cursor.getDouble(31));
				data.setUsern9(cursor.getDouble(32));
				data.setUsern10(cursor.getDouble(33));
				data.setUserchk1(cursor.getInt(34));
				data.setUserchk2(cursor.getInt(35));
				data.setUserchk3(cursor.getInt(36));
				data.setUserchk4(cursor.getInt(37));
				data.setUserchk5(cursor.getInt(38));
				data.setUserchk6(cursor.getInt(39));
				data.setUserchk7(cursor.getInt(40));
				data.setUserchk8(cursor.getInt(41));
				data.setUserchk9(cursor.getInt(42));
				data.setUserchk10(cursor.getInt(43));
			}
			cursor.close();
		} catch (Exception e) {
			// A failed query is logged and the possibly partly filled object is still returned.
			Common.WriteLog(e, null);
		}

		return data;
	}

	public void userFieldLabelsDelete(Integer profile) {
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		// Removes only the labels for one profile. The overload below removes every profile's
		// labels.
		String sql = "DELETE FROM userfieldlabels WHERE profile = " + Common.DBInt(profile) + ";";
		db.execSQL(sql);
	}

	public void userFieldLabelsDelete() {
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		String sql = "DELETE FROM userfieldlabels;";
		db.execSQL(sql);
	}

	public boolean userFieldLabelsInsert(StructUserFieldLabels record) {
		try {
			String insertsql = "INSERT INTO userfieldlabels (profile,user1,user2,user3,user4,user5,user6,user7,user8,user9,user10, "
					+ "userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, "
					+ "usern1,usern2,usern3,usern4,usern5,usern6,usern7,usern8,usern9,usern10, "
					+ "userchk1,userchk2,userchk3,userchk4,userchk5,userchk6,userchk7,userchk8,userchk9,userchk10)"
					+ " values " + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			// The column list and binding positions must stay in step. There are 41 placeholders:
			// profile plus ten each of user, userc, usern and userchk.
			insertStmt = db.compileStatement(insertsql);
			insertStmt.bindLong(1, record.getProfile());
			// Every label column, including usern and userchk, is bound as text because these rows
			// hold captions, not values.
			insertStmt.bindString(2, record.getUser1());
			insertStmt.bindString(3, record.getUser2());
			insertStmt.bindString(4, record.getUser3());
			insertStmt.bindString(5, record.getUser4());
			insertStmt.bindString(6, record.getUser5());
			insertStmt.bindString(7, record.getUser6());
			insertStmt.bindString(8, record.getUser7());
			insertStmt.bindString(9, record.getUser8());
			insertStmt.bindString(10, record.getUser9());
			insertStmt.bindString(11, record.getUser10());
			insertStmt.bindString(12, record.getUserc1());
			insertStmt.bindString(13, record.getUserc2());
			insertStmt.bindString(14, record.getUserc3());
			insertStmt.bindString(15, record.getUserc4());
			insertStmt.bindString(16, record.getUserc5());
			insertStmt.bindString(17, record.getUserc6());
			insertStmt.bindString(18, record.getUserc7());
			insertStmt.bindString(19, record.getUserc8());
			insertStmt.bindString(20, record.getUserc9());
			insertStmt.bindString(21, record.getUserc10());
			insertStmt.bindString(22, record.getUsern1());
			insertStmt.bindString(23, record.getUsern2());
			insertStmt.bindString(24, record.getUsern3());
			insertStmt.bindString(25, record.getUsern4());
			insertStmt.bindString(26, record.getUsern5());
			insertStmt.bindString(27, record.getUsern6());
			insertStmt.bindString(28, record.getUsern7());
			insertStmt.bindString(29, record.getUsern8());
			insertStmt.bindString(30, record.getUsern9());
			insertStmt.bindString(31, record.getUsern10());
			insertStmt.bindString(32, record.getUserchk1());
			insertStmt.bindString(33, record.getUserchk2());
			insertStmt.bindString(34, record.getUserchk3());
			insertStmt.bindString(35, record.getUserchk4());
			insertStmt.bindString(36, record.getUserchk5());
			insertStmt.bindString(37, record.getUserchk6());
			insertStmt.bindString(38, record.getUserchk7());
			insertStmt.bindString(39, record.getUserchk8());
			insertStmt.bindString(40, record.getUserchk9());
			insertStmt.bindString(41, record.getUserchk10());

			insertStmt.executeInsert();
		} catch (Exception e) {
			// Errors are logged and not passed on, and the method returns true either way.
			Common.WriteLog(e, null);
		}
		return true;
	}

	public StructUserFieldLabels getUserFieldLabels(int profile) {
		// get userfieldlabels record
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		String sql = "SELECT "
				+ "profile,user1,user2,user3,user4,user5,user6,user7,user8,user9,user10, "
				+ "userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, "
				+ "usern1,usern2,usern3,usern4,usern5,usern6,usern7,usern8,usern9,usern10, "
				+ "userchk1,userchk2,userchk3,userchk4,userchk5,userchk6,userchk7,userchk8,userchk9,userchk10 "
				+ "FROM userfieldlabels WHERE profile = " + Common.DBInt(profile) + ";";

		StructUserFieldLabels record = new StructUserFieldLabels();
		try {
			Cursor cursor = rawQuery(db, sql);

			if (cursor.moveToFirst()) {
				record.setProfile(cursor.getInt(0));
				record.setUser1(cursor.getString(1));
				record.setUser2(cursor.getString(2));
				record.setUser3(cursor.getString(3));
				record.setUser4(cursor.getString(4));
				record.setUser5(cursor.getString(5));
				record.setUser6(cursor.getString(6));
				record.setUser7(cursor.getString(7));
				record.setUser8(cursor.getString(8));
				record.setUser9(cursor.getString(9));
				record.setUser10(cursor.getString(10));
				record.setUserc1(cursor.getString(11));
				record.setUserc2(cursor.getString(12));
				record.setUserc3(cursor.getString(13));
				record.setUserc4(cursor.getString(14));
				record.setUserc5(cursor.getString(15));
				record.setUserc6(cursor.getString(16));
				record.setUserc7(cursor.getString(17));
				record.setUserc8(cursor.getString(18));
				record.setUserc9(cursor.getString(19));
				record.setUserc10(cursor.getString(20));
				// Label values for the number and checkbox fields are read as strings, matching
				// how they were inserted.
				record.setUsern1(cursor.getString(21));
				record.setUsern2(cursor.getString(22));
				record.setUsern3(cursor.getString(23));
				record.setUsern4(cursor.getString(24));
				record.setUsern5(cursor.getString(25));
				record.setUsern6(cursor.getString(26));
				record.setUsern7(cursor.getString(27));
				record.setUsern8(cursor.getString(28));
				record.setUsern9(cursor.getString(29));
				record.setUsern10(cursor.getString(30));
				record.setUserchk1(cursor.getString(31));
				record.setUserchk2(cursor.getString(32));
				record.setUserchk3(cursor.getString(33));
				record.setUserchk4(cursor.getString(34));
				record.setUserchk5(cursor.getString(35));
				record.setUserchk6(cursor.getString(36));
				record.setUserchk7(cursor.getString(37));
				record.setUserchk8(cursor.getString(38));
				record.setUserchk9(cursor.getString(39));
				record.setUserchk10(cursor.getString(40));
			}
			cursor.close();
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}

		return record;
	}


	/**
	 * Update userfields based on id - numbers and checkboxes
	 *
	 * @param id - userfields record id
	 * @return Successful or Not
	 */
	public boolean CustomerUserFields2Update(Integer id, Double usern1, Double usern2, Double usern3, Double usern4,
			Double usern5, Double usern6, Double usern7, Double usern8, Double usern9, Double usern10, int user1,
			int user2, int user3, int user4, int user5, int user6, int user7, int user8, int user9, int user10) {
		// Setting updated=1 marks the row so getAllUpdatedUserFields picks it up until
		// updateUserFieldsRecord clears the flag. Returns false if anything throws.
		try {
			String insertsql = "UPDATE userfields SET usern1=?,usern2=?,usern3=?,usern4=?,usern5=?,usern6=?,usern7=?,usern8=?,usern9=?,usern10=?, "
					+ "userchk1=?,userchk2=?,userchk3=?,userchk4=?,userchk5=?,userchk6=?,userchk7=?,userchk8=?,userchk9=?,userchk10=?, updated=1 "
					+ "WHERE id=" + Common.DBInt(id);

			// updateStmt is shared with CustomerUserFields1Update and replaced on each call.
			updateStmt = db.compileStatement(insertsql);

			// The Double arguments are unboxed here, so a null value throws NullPointerException.
			// The catch then turns that into a false return.
			updateStmt.bindDouble(1, usern1);
			updateStmt.bindDouble(2, usern2);
			updateStmt.bindDouble(3, usern3);
			updateStmt.bindDouble(4, usern4);
			updateStmt.bindDouble(5, usern5);
			updateStmt.bindDouble(6, usern6);
			updateStmt.bindDouble(7, usern7);
			updateStmt.bindDouble(8, usern8);
			updateStmt.bindDouble(9, usern9);
			updateStmt.bindDouble(10, usern10);
			// Checkbox states are passed as ints and stored through bindLong in positions 11 to
			// 20.
			updateStmt.bindLong(11, user1);
			updateStmt.bindLong(12, user2);
			updateStmt.bindLong(13, user3);
			updateStmt.bindLong(14, user4);
			updateStmt.bindLong(15, user5);
			updateStmt.bindLong(16, user6);
			updateStmt.bindLong(17, user7);
			updateStmt.bindLong(18, user8);
			updateStmt.bindLong(19, user9);
			updateStmt.bindLong(20, user10);

			updateStmt.executeInsert();
		} catch (Exception ex) {
			Common.WriteLog(ex, null);
			return false;
		}

		return true;
	}

	public boolean CustomerUserFields1Update(Integer id, String user1, String user2, String user3, String user4,
			String user5, String user6, String user7, String user8, String user9, String user10, String usertxt1,
			String usertxt2, String usertxt3, String usertxt4, String usertxt5, String usertxt6, String usertxt7,
			String usertxt8, String usertxt9, String usertxt10) {
		try {
			String insertsql = "UPDATE userfields SET user1=?,user2=?,user3=?,user4=?,user5=?,user6=?,user7=?,user8=?,user9=?,user10=?, "
					+ "userc1=?,userc2=?,userc3=?,userc4=?,userc5=?,userc6=?,userc7=?,userc8=?,userc9=?,userc10=?, updated=1 "
					+ "WHERE id=" + Common.DBInt(id);

			updateStmt = db.compileStatement(insertsql);

			// Android's bindString rejects null with an exception, so any null argument makes this
			// method return false.
			updateStmt.bindString(1, user1);
			updateStmt.bindString(2, user2);
			updateStmt.bindString(3, user3);
			updateStmt.bindString(4, user4);
			updateStmt.bindString(5, user5);
			updateStmt.bindString(6, user6);
			updateStmt.bindString(7, user7);
			updateStmt.bindString(8, user8);
			updateStmt.bindString(9, user9);
			updateStmt.bindString(10, user10);
			// The usertxt1 to usertxt10 arguments are written to the userc1 to userc10 columns.
			updateStmt.bindString(11, usertxt1);
			updateStmt.bindString(12, usertxt2);
			updateStmt.bindString(13, usertxt3);
			updateStmt.bindString(14, usertxt4);
			updateStmt.bindString(15, usertxt5);
			updateStmt.bindString(16, usertxt6);
			updateStmt.bindString(17, usertxt7);
			updateStmt.bindString(18, usertxt8);
			updateStmt.bindString(19, usertxt9);
			updateStmt.bindString(20, usertxt10);

			updateStmt.executeInsert();
		} catch (Exception e) {
			Common.WriteLog(e, null);
			return false;
		}

		return true;
	}

	public List<StructUserFields> getAllUpdatedUserFields(String account, boolean contactOnly) {
		// retrieve updated userfields records
		// where account <> "" only the records of that account are retrieved

		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		List<StructUserFields> retvar = new ArrayList<StructUserFields>();

		String sql = "SELECT "
				+ "id, account_type,company,account,user1,user2,user3,user4,user5,user6,user7,user8,user9,user10, "
				+ "userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, "
				+ "usern1,usern2,usern3,usern4,usern5,usern6,usern7,usern8,usern9,usern10, "
				+ "userchk1,userchk2,userchk3,userchk4,userchk5,userchk6,userchk7,userchk8,userchk9,userchk10 "
				+ "FROM userfields WHERE updated = 1";

		// An empty account returns updated rows for every account. A null account throws here,
		// before any query runs.
		if (!account.equals("")) {
			sql = sql + " AND account = " + Common.DBStr(account);
		}

		// Unlike getUserFields, this query is outside a try block, so database errors reach the
		// caller.
		Cursor cursor = rawQuery(db, sql);

		if (cursor.moveToFirst()) {
			do {
				StructUserFields record = new StructUserFields();
				record.setID(cursor.getInt(0));
				record.setAccountType(cursor.getString(1));
				record.setCompany(cursor.getInt(2));
				record.setAccount(cursor.getString(3));
				record.setUser1(cursor.getString(4));
				record.setUser2(cursor.getString(5));
				record.setUser3(cursor.getString(6));
				record.setUser4(cursor.getString(7));
				record.setUser5(cursor.getString(8));
				record.setUser6(cursor.getString(9));
				record.setUser7(cursor.getString(10));
				record.setUser8(cursor.getString(11));
				record.setUser9(cursor.getString(12));
				record.setUser10(cursor.getString(13));
				record.setUserc1(cursor.getString(14));
				record.setUserc2(cursor.getString(15));
				record.setUserc3(cursor.getString(16));
				record.setUserc4(cursor.getString(17));
				record.setUserc5(cursor.getString(18));
				record.setUserc6(cursor.getString(19));
				record.setUserc7(cursor.getString(20));
				record.setUserc8(cursor.getString(21));
				record.setUserc9(cursor.getString(22));
				record.setUserc10(cursor.getString(23));
				record.setUsern1(cursor.getDouble(24));
				record.setUsern2(cursor.getDouble(25));
				record.setUsern3(cursor.getDouble(26));
				record.setUsern4(cursor.getDouble(27));
				record.setUsern5(cursor.getDouble(28));
				record.setUsern6(cursor.getDouble(29));
				record.setUsern7(cursor.getDouble(30));
				record.setUsern8(cursor.getDouble(31));
				record.setUsern9(cursor.getDouble(32));
				record.setUsern10(cursor.getDouble(33));
				record.setUserchk1(cursor.getInt(34));
				record.setUserchk2(cursor.getInt(35));
				record.setUserchk3(cursor.getInt(36));
				record.setUserchk4(cursor.getInt(37));
				record.setUserchk5(cursor.getInt(38));
				record.setUserchk6(cursor.getInt(39));
				record.setUserchk7(cursor.getInt(40));
				record.setUserchk8(cursor.getInt(41));
				record.setUserchk9(cursor.getInt(42));
				record.setUserchk10(cursor.getInt(43));

				retvar.add(record);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return retvar;
	}

	/**
	 * Clears the flag set by the two Customer update methods, so the row no longer appears in
	 * getAllUpdatedUserFields.
	 */
	public void updateUserFieldsRecord(Integer id) {
		// reset updated flag on userfields record
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		String updatestr = "UPDATE userfields SET updated = 0 WHERE id = " + Common.DBInt(id) + ";";

		db.execSQL(updatestr);
	}

	public List<String> getAllCustomerEmails(int company, String account) {
		// return distinct list of email addresses from customer and contacts tables

		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		List<String> data = new ArrayList<String>();

		// UNION already removes duplicates across the two tables, and DISTINCT repeats that. Blank
		// emails are excluded, contacts count only when prospect = 0, and results come back sorted
		// by email.
		String sql = "SELECT DISTINCT(email) FROM (SELECT email FROM customer "
				+ "WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(account)
				+ " AND email <> '' UNION  SELECT email FROM contacts "
				+ " WHERE company=" + Common.DBInt(company) + " AND account="
				+ Common.DBStr(account) + " AND email <> '' AND prospect = 0) x ORDER BY email";

		Cursor cursor = rawQuery(db, sql);

		if (cursor.moveToFirst()) {
			do {
				data.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		cursor.close();

		return data;
	}

	/**
	 * Unlike the other methods, the diary delete and insert methods do not reopen db, so it must
	 * already be open.
	 */
	public void diaryDelete() {
		// clean out diary table
		String sql = "DELETE FROM diary;";
		db.execSQL(sql);
	}

	public void diaryDelete(int company) {
		// remove all diary records for the company
		String sql = "DELETE FROM diary WHERE company=" + Common.DBInt(company) + ";";
		db.execSQL(sql);
	}

	public boolean diaryInsert(StructDiary record) {
		// insert into diary table
		try {
			// Positions 1 to 5 follow the column order company, diaryid, diary_type, diary_date,
			// usernum. diary_date is bound as text to match the string comparison in checkDiary.
			String insertsql = "INSERT INTO diary (company, diaryid, diary_type, diary_date, usernum) "
					+ "values (?,?,?,?,?)";
			insertStmt = db.compileStatement(insertsql);

			insertStmt.bindLong(1, record.getCompany());
			insertStmt.bindLong(2, record.getDiaryID());
			insertStmt.bindLong(3, record.getDiaryType());
			insertStmt.bindString(4, record.getDiaryDate());
			insertStmt.bindLong(5, record.getUsernum());

			insertStmt.executeInsert();
		} catch (Exception e) {
			// Insert errors are logged only, and the method returns true either way.
			Common.WriteLog(e, null);
		}
		return true;
	}

	/**
	 * Returns 99 for a Saturday or Sunday when workingweek is set, without querying. Otherwise it
	 * returns 1 if a matching holiday entry exists and 0 if not.
	 */
	public int checkDiary(int company, Calendar calendar, boolean workingweek) {
		// with a working week, weekends are reported as 99
		if (workingweek && ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				|| (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY))) {
			return 99;
		}

		int holiday = 0;

		// The date is zero-padded as four-digit year, two-digit month and two-digit day, joined by
		// dashes. diary_date is compared as text, so stored dates must use exactly this form.
		String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

		// diary_type 6 entries for this user or for everyone (usernum 0) on the date
		String sql = "SELECT 1 FROM diary WHERE diary_type = 6 AND company = "
				+ company + " AND (usernum = " + Common.getUsernum()
				+ " OR usernum = 0) AND diary_date = " + Common.DBStr(formattedDate) + " ORDER BY usernum DESC LIMIT 1;";
		// SELECT 1 with LIMIT 1 returns at most one row. The result only says whether the user's
		// own entry or an everyone entry exists, not which one.
		Cursor cursor = rawQuery(db, sql);

		if (cursor.moveToFirst()) {
			holiday = cursor.getInt(0);
		}
		cursor.close();

		return holiday;
	}
}
