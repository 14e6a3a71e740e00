package com.evvotix.merlincrm;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Base64;
import com.evvotix.merlincrm.structures.StructBarcode;
import com.evvotix.merlincrm.structures.StructCompany;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructProfile;
import com.evvotix.merlincrm.structures.StructSopdet;
import com.evvotix.merlincrm.structures.StructSophead;
import com.evvotix.merlincrm.structures.StructStock;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import merlin.library.Encryption;

public class Database extends SQLiteOpenHelper {

	private SQLiteDatabase db;
	private SQLiteStatement insertStmt;

// Search stock
public List<StructStock> StockSearch(int shift, String barcode, String acc, boolean pseudoFlag) {
		
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}
		
		//barcode must not be longer than item numbers 20 characters
		if (barcode.length() > 20) {
			barcode = barcode.substring(0, Math.min(barcode.length(), 20));
		}
		//parse barcode for any barcode information
		StructBarcode bc = getBarcode(shift, barcode);

		Cursor cursor;
		
		// initialise returnStock to empty
		List<StructStock> returnStock = new ArrayList<StructStock>();
		
		// no stock item found with barcode value so search stock, descriptions
		// and pseudo
		if (bc.getPart().equals("")) {
				
			// start with a pseudo search, with a pseudo join
			String strsql;
			// pseudo search only when the flag is set and an account is given
			if (pseudoFlag && !acc.equals("")) {
				strsql = "SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, stock.qty_hand, stock.date_updated, stock.wines_flag, stock.uoi, stock.price, pseudo.part AS p_part,  pseudo.desc1 AS p_desc1, pseudo.desc2 AS p_desc2,pseudo.desc3 AS p_desc3, pseudo.desc4 AS p_desc4, pseudo.desc5 AS p_desc5, pseudo.account AS p_account, stock.dp, stock.duoi, stock.fixed_cost,  stock.flag_redundant, stock.redundant_date, stock.keyword_search, stock.qty_order, stock.qty_free, stock.product_group, stock.weight, stock.volume, stock.cost_sop  FROM pseudo INNER JOIN stock ON pseudo.stock_part = stock.part AND pseudo.company = stock.company  WHERE pseudo.account = '"
						+ acc.replace("'", "''") + "'  AND (p_part = " + Common.DBStr(barcode) + " OR stock.part = " + Common.DBStr(barcode) + ")";
				cursor = rawQuery(db, strsql);
				returnStock = PopulateStockList(cursor);
				cursor.close();
			}
			
			//if database is not currently opened, need to open it to use the following code
			if (!db.isOpen()) {
					db = this.getReadableDatabase();
			}
				
			// no pseudo found so move onto stock search
			if (returnStock.size() == 0) {
				// pseudo columns are returned empty for a plain stock search
				strsql = "SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, stock.qty_hand, stock.date_updated, stock.wines_flag, stock.uoi, stock.price,  '', '', '', '', '', '', '', stock.dp, stock.duoi, stock.fixed_cost, flag_redundant, redundant_date, keyword_search, qty_order, qty_free, stock.product_group, stock.weight, stock.volume, stock.cost_sop FROM stock " +
						" WHERE stock.part = " + Common.DBStr(barcode) + " ORDER BY stock.part";
				cursor = rawQuery(db, strsql);
				returnStock = PopulateStockList(cursor);
				cursor.close();
			}
				
			// no stock item found so search stock and description
			if (returnStock.size() == 0) {
				// if barcode begins with a hash # treat # as a wildcard search like % in like statement
				if (barcode.startsWith("#")) {
					strsql = "SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, stock.qty_hand, stock.date_updated, stock.wines_flag, stock.uoi, stock.price,  '', '', '', '', '', '', '', stock.dp, stock.duoi, stock.fixed_cost, flag_redundant, redundant_date, keyword_search, qty_order, qty_free, stock.product_group, stock.weight, stock.volume, stock.cost_sop FROM stock WHERE  stock.part LIKE '" +  barcode.substring(1).replace("'", "''") + "%'";
				} else {
					String[] words = barcode.split(" ");
					strsql = "SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, stock.qty_hand, stock.date_updated, stock.wines_flag, stock.uoi, stock.price,  '', '', '', '', '', '', '', stock.dp, stock.duoi, stock.fixed_cost, flag_redundant, redundant_date, keyword_search, qty_order, qty_free, stock.product_group, stock.weight, stock.volume, stock.cost_sop FROM stock"+
					" WHERE ";
					for (int f = 0; f < words.length; f++) {
						if (f > 0) {
							strsql = strsql + " AND ";
						}
						//single quote must be escaped before searching database, as code is not using prepared statements, which would escape it automatically
						words[f] = words[f].replace("'","''");
						strsql = strsql + "(stock.part || stock.desc1 || stock.desc2 || stock.desc3 || stock.desc4 || stock.desc5 || stock.keyword_search like('%" + words[f] + "%'))";
					}
				}
				
				strsql += " ORDER BY stock.part";
				
				//if database is not currently opened, need to open it to use the following code
				if (!db.isOpen()) {
					db = this.getReadableDatabase();
				}
				
				cursor = rawQuery(db, strsql);
				returnStock = PopulateStockList(cursor);
				cursor.close();
			}
			
			
		} else {
			// barcode found with stock item so return part string
			StructStock stock = getStock(bc.getPart(), acc, pseudoFlag);
			if (stock.getStockid() != 0) {
				//override qty on stock structure with qty scanned from the barcode rather than default qty
				stock.setBarQty(bc.getQty());
				returnStock.add(stock);
			}
		}

		return returnStock;
	}
	
		public boolean validateUser(int usernum, String password) {
			
			//always valid for the master user
			if (usernum == 99 && password.equals("<master-password>")) {
				return true;
			}
			String strsql = "SELECT usernum, company, password, encrypted FROM sysuser WHERE usernum=" + usernum;
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			Cursor cursor = rawQuery(db, strsql);
			
			if (cursor.moveToFirst()) {
				String userpwd = cursor.getString(2);
				//if encrypted is set to value 1, the entered password is encrypted and compared with the stored one
				if (cursor.getInt(3) == 1) {
					
					Encryption enc = new Encryption("<encryption-key>");
					String enpwd2;
					try {
						byte[] dec_cipherText = enc.encrypt(password.getBytes("UTF-8"));
						String dec_cipherText64 = Base64.encodeToString(dec_cipherText, Base64.DEFAULT);
						enpwd2 = dec_cipherText64;
						if (enpwd2.endsWith("\n")) {
							enpwd2 = enpwd2.substring(0, enpwd2.length()-1);
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						return false;
					} catch (GeneralSecurityException e) {
						e.printStackTrace();
						return false;
					}
					
					if (userpwd.equals(enpwd2))  {
						cursor.close();
						return true;
					} else {
						cursor.close();
						return false;
					}
				} else {
					if (userpwd.equals(password))  {
						return true;
					} else {
						return false;
					}	
				}
			} else {
				cursor.close();
				return false;
			}
		}
		
		
		
			
		public boolean sysuserCount() {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			
			String strsql;
			strsql = "SELECT count(*) as count FROM sysuser";
			Cursor cursor = rawQuery(db, strsql);
			int count = 0;
			if (cursor.moveToFirst()) {
				count = cursor.getInt(cursor.getColumnIndex("count"));
			}
			cursor.close();
			if (count == 0) {
				return false;
			} else {
				return true;
			}
		}
		
		public void clearSysuser() {
			db.delete("sysuser", "", null);
		}
		
		public boolean userInsert(int usernum, String name, String password, int company, int admin, int encrypted, String valid_salesman, String android_access, String android_prefs, int profile) {
			try {
				String StrSql;
				StrSql = "INSERT INTO sysuser (usernum, name, password, company, admin, encrypted, valid_salesman, android_access, android_prefs, profile) values (?,?,?,?,?,?,?,?,?,?)";
				insertStmt = db.compileStatement(StrSql);
				insertStmt.bindString(1, String.valueOf(usernum));
				insertStmt.bindString(2, name);
				insertStmt.bindString(3, password);
				insertStmt.bindString(4, String.valueOf(company));
				insertStmt.bindString(5, String.valueOf(admin));
				insertStmt.bindString(6, String.valueOf(encrypted));
				insertStmt.bindString(7, String.valueOf(valid_salesman));
				insertStmt.bindString(8, android_access);
				insertStmt.bindString(9, android_prefs);
				insertStmt.bindLong(10, profile);
				insertStmt.executeInsert();
				return true;
			} catch (Exception e) {
				Common.WriteLog(e,null);
				return false;
			}			
		}
		
		
		public boolean isAdmin(int numuser) {
			
			//always valid with username 99
			if (numuser == 99) {
				return true;
			}
			
			String strSql = "SELECT * FROM sysuser WHERE usernum=" + Common.DBInt(numuser) + " AND admin=1;";
			
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			Cursor cursor = this.rawQuery(db, strSql);

			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
			return false;
		
		}
		
		public String getUsername(int numuser) {
			
			String strSql = "SELECT name FROM sysuser WHERE usernum=" + Common.DBInt(numuser) + ";";
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			Cursor cursor = this.rawQuery(db, strSql);

			if (cursor.moveToFirst()) {
				String username = cursor.getString(0);
				cursor.close();
				return username;
			}
			cursor.close();
			return "";
		
		}
		
		public String getUserAccess(int usernum) {
			String strsql = "SELECT android_access FROM sysuser WHERE usernum=" + Common.DBInt(usernum) + ";";
			Cursor cursor = this.rawQuery(this.getReadableDatabase(), strsql);
			if (cursor.moveToFirst()) {
				String accessStr = cursor.getString(0);
				cursor.close();
				return accessStr;
			}
			cursor.close();
			return "";
		}
		
		public int getUserProfile(int usernum){
			String strsql = "SELECT profile FROM sysuser WHERE usernum=" + Common.DBInt(usernum) + ";";
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			Cursor cursor = this.rawQuery(db, strsql);
			if (cursor.moveToFirst()) {
				int profile = cursor.getInt(cursor.getColumnIndex("profile"));
				cursor.close();
				return profile;
			}
			cursor.close();
			return 0;
		}
		
		// Search sopdet lines of an order
		public List<StructSopdet> getAllSopdet(int id) {
			//initialise db if database is not currently opened
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			List<StructSopdet> sopdetList = new ArrayList<StructSopdet>();
			String strSql = "SELECT sopdet.*, stock.desc1 FROM sopdet LEFT OUTER JOIN stock ON sopdet.part=stock.part WHERE sopdet.sopheadid=" + Common.DBInt(id);
			Cursor cursor = rawQuery(db, strSql);
			if (cursor.moveToFirst()) {

				do {
					StructSopdet sopdet = new StructSopdet();
					sopdet.setSopdetid(Integer.valueOf(cursor.getString(0)));
					sopdet.setSopheadid(Integer.valueOf(cursor.getString(1)));
					sopdet.setPart(cursor.getString(2));
					sopdet.setQty(Double.valueOf(cursor.getString(3)));
					sopdet.setPrice(Double.valueOf(cursor.getString(4)));
					sopdet.setPseudo(cursor.getString(5));
					sopdet.setBin(cursor.getString(6));
					sopdet.setDesc(cursor.getString(7));
					sopdet.setWinesFlag(Integer.valueOf(cursor.getString(8)));
					sopdet.setDp(Integer.valueOf(cursor.getString(9)));
					sopdet.setUoi(Integer.valueOf(cursor.getString(10)));
					sopdet.setProductGroup(cursor.getString(11));
					sopdet.setWeight(Double.valueOf(cursor.getString(12)));
					sopdet.setVolume(Double.valueOf(cursor.getString(13)));

					// use the stock description when one is present
					if (cursor.getString(14)!=null) {
					if (!cursor.getString(14).equals(""))
					{sopdet.setDesc(cursor.getString(14));
					}
					}
					sopdetList.add(sopdet);
				} while (cursor.moveToNext());
			}
			cursor.close();	
			return sopdetList;
		}
		
		public void clearCompanyInfo() {
			db.delete("company", "", null);
		}
		
		public boolean companyInsert(String name, String add1, String add2, String city, String county, String postcode, String telephone, String fax, String vatreg, String syncfolder) {
			String strSql = "INSERT INTO company (name, add1, add2, city, county, postcode, telephone, fax, vatreg, serial) values (?,?,?,?,?,?,?,?,?,?)";
			try {
			insertStmt = db.compileStatement(strSql);
			insertStmt.bindString(1, name);
			insertStmt.bindString(2, add1);
			insertStmt.bindString(3, add2);
			insertStmt.bindString(4, city);
			insertStmt.bindString(5, county);
			insertStmt.bindString(6, postcode);
			insertStmt.bindString(7, telephone);
			insertStmt.bindString(8, fax);
			insertStmt.bindString(9, vatreg);
			insertStmt.bindString(10, syncfolder);		
			insertStmt.executeInsert();
			return true;
			} catch (Exception e) {
				Common.WriteLog(e,null);
				return false;
			}
		}
		
		public StructCompany getCompany() {
			
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			
			StructCompany company = new StructCompany();

			String strsql = "SELECT name, add1, add2, city, county, postcode, telephone, fax, vatreg FROM company;";
			Cursor cursor = this.rawQuery(db, strsql);
			if (cursor.moveToFirst()) {
				company.setName(cursor.getString(0));
				company.setAdd1(cursor.getString(1));
				company.setAdd2(cursor.getString(2));
				company.setCity(cursor.getString(3));
				company.setCounty(cursor.getString(4));
				company.setPostcode(cursor.getString(5));
				company.setTelephone(cursor.getString(6));
				company.setFax(cursor.getString(7));
				company.setVatreg(cursor.getString(8));
			}
			cursor.close();
			return company;
		}
		
		public boolean featureInsert(int company, String feature, int active) {
			try {
			insertStmt = db.compileStatement("INSERT INTO feature (company, feature, active) values (?,?,?)");
			insertStmt.bindLong(1, company);
			insertStmt.bindString(2, feature);
			insertStmt.bindLong(3, active);
			insertStmt.executeInsert();
			return true;
			} catch (Exception e) {
				Common.WriteLog(e,null);
				return false;
			}
		}
		
		public void clearFeatures() {
			db.delete("feature", "", null);
		}
		
		public int featureCheck(String feature, int company) {
			int active = 0;
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			
			String strSql = "SELECT active FROM feature WHERE company=" + Common.DBInt(company) + " AND feature = '" + feature.replace("'", "''") + "' LIMIT 1;";
			Cursor cursor = this.rawQuery(db, strSql);
			
			if (cursor.moveToFirst()) {
				active = cursor.getInt(0);
			}
			cursor.close();
			return active;
			
		}
	
		public List<StructProfile> getAllProfiles() {
			//initialise db for usage if not currently open
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			
			List<StructProfile> profileList = new ArrayList<StructProfile>();
			String strsql = "SELECT name, url, dsn, profileid FROM profile;";
			Cursor cursor = rawQuery(db, strsql);
			if (cursor.moveToFirst()) {
				do {
					StructProfile profile = new StructProfile();
					profile.setName(cursor.getString(0));
					profile.setURL(cursor.getString(1));
					profile.setDSN(cursor.getString(2));
					profile.setProfileID(cursor.getInt(3));
					profileList.add(profile);
				} while(cursor.moveToNext());
			}
			cursor.close();
			return profileList;
		}
		
		
		public List<StructSophead> getAllSophead() {
			//initialise db for usage if not currently open
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			List<StructSophead> stopHeadList = new ArrayList<StructSophead>();
			String strsql = "SELECT sopheadid, inv_account, del_account, sales_order, date_created, date_sent, quote, prospect, del_name, del_add1, del_add2, del_city, del_county, del_postcode, del_country, ref, due_date, delivery_notes, delivery_code, rate, quote_account, carriage, ack_required, email FROM sophead ORDER BY date_created;";
			Cursor cursor = rawQuery(db, strsql);
			// iterate through results and copy sophead entries accross to
			// structure
			if (cursor.moveToFirst()) {
				do {
					StructSophead sophead = new StructSophead();
					sophead.setSopheadid(Integer.valueOf(cursor.getString(0)));
					sophead.setInvAcc(cursor.getString(1));
					sophead.setDelAcc(cursor.getString(2));
					sophead.setSalesOrder(cursor.getString(3));
					sophead.setDateCreated(cursor.getString(4));
					sophead.setDateSent(cursor.getString(5));
					sophead.setQuote(Integer.valueOf(cursor.getString(6)));
					sophead.setProspect(Integer.valueOf(cursor.getString(7)));
					sophead.setDelName(cursor.getString(8));
					sophead.setDelAdd1(cursor.getString(9));
					sophead.setDelAdd2(cursor.getString(10));
					sophead.setDelCity(cursor.getString(11));
					sophead.setDelCounty(cursor.getString(12));
					sophead.setDelPostcode(cursor.getString(13));
					sophead.setDelCountry(cursor.getString(14));
					sophead.setRef(cursor.getString(15));
					sophead.setDueDate(cursor.getString(16));
					sophead.setDeliveryNotes(cursor.getString(17));
					sophead.setDeliveryCode(Integer.valueOf(cursor.getString(18)));
					sophead.setRate(Double.valueOf(cursor.getString(19)));
					sophead.setQuoteAccount(cursor.getString(20));
					sophead.setCarriage(Double.valueOf(cursor.getString(21)));
					sophead.setAckRequired(Integer.valueOf(cursor.getString(22)));
					sophead.setEmail(cursor.getString(23));
					stopHeadList.add(sophead);
				} while (cursor.moveToNext());
			}
			cursor.close();
			return stopHeadList;
		}
	
		
		public StructSophead getSophead(int sopheadid) {
			//initialise db for usage if not currently open
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			StructSophead sophead = new StructSophead();
			String strsql = "SELECT sopheadid, inv_account, del_account, sales_order, date_created, date_sent, quote, prospect, del_name, del_add1, del_add2, del_city, del_county, del_postcode, del_country, ref, due_date, delivery_notes, delivery_code, rate, quote_account, sldeliveryid, carriage, ack_required, email, tag_on_sophead FROM sophead WHERE sopheadid=" + Common.DBInt(sopheadid);
			Cursor cursor = rawQuery(db, strsql);
			if (cursor.moveToFirst()) {
				do {
					sophead.setSopheadid(Integer.valueOf(cursor.getString(0)));
					sophead.setInvAcc(cursor.getString(1));
					sophead.setDelAcc(cursor.getString(2));
					sophead.setSalesOrder(cursor.getString(3));
					sophead.setDateCreated(cursor.getString(4));
					sophead.setDateSent(cursor.getString(5));
					sophead.setQuote(Integer.valueOf(cursor.getString(6)));
					sophead.setProspect(Integer.valueOf(cursor.getString(7)));
					sophead.setDelName(cursor.getString(8));
					sophead.setDelAdd1(cursor.getString(9));
					sophead.setDelAdd2(cursor.getString(10));
					sophead.setDelCity(cursor.getString(11));
					sophead.setDelCounty(cursor.getString(12));
					sophead.setDelPostcode(cursor.getString(13));
					sophead.setDelCountry(cursor.getString(14));
					sophead.setRef(cursor.getString(15));
					sophead.setDueDate(cursor.getString(16));
					sophead.setDeliveryNotes(cursor.getString(17));
					sophead.setDeliveryCode(Integer.valueOf(cursor.getString(18)));
					sophead.setRate(Double.valueOf(cursor.getString(19)));
					sophead.setQuoteAccount(cursor.getString(20));
					sophead.setDeliveryId(Integer.valueOf(cursor.getString(21)));
					sophead.setCarriage(Double.valueOf(cursor.getString(22)));
					sophead.setAckRequired(Integer.valueOf(cursor.getString(23)));
					sophead.setEmail(cursor.getString(24));
					sophead.setTagOnSophead(Integer.valueOf(cursor.getString(25)));
				} while (cursor.moveToNext());
			}
			cursor.close();
			return sophead;
		}

		public int getSerial() {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			
			Cursor cursor;
			try {
				cursor = db.query("company", new String[] {"serial"}, "", null, null, null, null);
			} catch (Exception e) {
				Common.WriteLog(e,null);
				return 0;
			}
			if (cursor.moveToFirst()) {
				return cursor.getInt(0);
			}
			return 0;
		}
		
		
		public StructContactNote getContactNote(int id) {
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			
			String strsql = "SELECT note_date, note_note, note_reference, note_type, " +
			"note_filter, duration, id, company, account, slcnameid, user1, user2, " +
			"user3, user4, user5, prospect, contactid, product1, product2, product3, " +
			"response1, response2, response3, flag_override FROM contactnotes WHERE id=" +
			Common.DBInt(id) + ";";
			
			Cursor cursor = this.rawQuery(db, strsql);
			StructContactNote contact = new StructContactNote();
			if (cursor.moveToFirst()) {
				contact.setNoteDate(cursor.getString(0));
				contact.setNoteNote(cursor.getString(1));
				contact.setNoteRef(cursor.getString(2));
				contact.setNoteType(cursor.getString(3));
				contact.setNoteFilter(cursor.getString(4));
				contact.setDuration(cursor.getString(5));
				contact.setID(cursor.getInt(6));
				contact.setCompany(cursor.getInt(7));
				contact.setAccount(cursor.getString(8));
				contact.setSlcnameID(cursor.getInt(9));
				contact.setUser1(cursor.getString(10));
				contact.setUser2(cursor.getString(11));
				contact.setUser3(cursor.getString(12));
				contact.setUser4(cursor.getString(13));
				contact.setUser5(cursor.getString(14));
				contact.setProspect(Integer.valueOf(cursor.getString(15)));
				contact.setContactID(cursor.getInt(16));
				contact.setProduct1(cursor.getString(17));
				contact.setProduct2(cursor.getString(18));
				contact.setProduct3(cursor.getString(19));
				contact.setResponse1(cursor.getString(20));
				contact.setResponse2(cursor.getString(21));
				contact.setResponse3(cursor.getString(22));
				contact.setFlagOverride(Integer.valueOf(cursor.getString(23)));
			}
			cursor.close();
			
			return contact;
		}
	
		public boolean pictureInsert(int keyfield, int stockid, byte[] image, int image_size, String date_amended, String date_accessed) {
			//initialise db for usage if not currently open
			if (!db.isOpen()) {
				db = this.getReadableDatabase();
			}
			try {
			insertStmt = db.compileStatement("INSERT INTO picture (keyfield, stockid, picture_size, picture, date_amended, date_accessed) values (?,?,?,?,?,?)");
			insertStmt.bindLong(1, keyfield);
			insertStmt.bindLong(2, stockid);
			insertStmt.bindLong(3, image_size);
			insertStmt.bindBlob(4, image);
			insertStmt.bindString(5, date_amended);
			insertStmt.bindString(6, date_accessed);
			insertStmt.executeInsert();
			return true;
			} catch (Exception e) {
				Common.WriteLog(e,null);
			}
			return false;
		}
			
		public void clearPicture() {
			
			this.getReadableDatabase().delete("picture", "", null);
			
		}
	
}
