package com.evvotix.merlincrm;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper runs onCreate inside one transaction, and only when the database file has no
 * schema version yet. Every statement below therefore applies together or not at all. An exception
 * from any execSQL rolls the whole schema back, and onCreate runs again on the next open.
 */
public class Database extends SQLiteOpenHelper {
	
	// Builds the schema of the local database: each table is created and then extended column by column.
	@Override
	public void onCreate(SQLiteDatabase db) {

	
	//-----------------------
	// CREATE LOCAL TABLES
	//-----------------------
	
	// TABLE: SYSUSER
	db.execSQL("CREATE TABLE sysuser(" +
			"sysuserid INTEGER PRIMARY KEY, " +
			"usernum INTEGER NOT NULL, " +
			"name TEXT NOT NULL, " +
			"password TEXT NOT NULL, " +
			"company INTEGER NOT NULL, " +
			"admin INTEGER NOT NULL, " +
			"encrypted INTEGER NOT NULL" +
			");");
		
		// SQLite accepts NOT NULL on ADD COLUMN only with a non-null DEFAULT, which is why every
		// added column in this method carries one. Added columns go to the end of the table:
		// active lands at index 7 after encrypted at 6, and profile ends at 11. Positional cursor
		// reads depend on this order.
		db.execSQL("ALTER TABLE sysuser ADD COLUMN active INTEGER NOT NULL DEFAULT 0;");
		
		// valid_salesman, android_access and android_prefs are text defaulting to '', so sysuser
		// rows never hold NULL in them.
		db.execSQL("ALTER TABLE sysuser ADD COLUMN valid_salesman TEXT NOT NULL DEFAULT '';");
		
		// Defaults to ''.
		db.execSQL("ALTER TABLE sysuser ADD COLUMN android_access TEXT NOT NULL DEFAULT '';");
		
		// Defaults to ''.
		db.execSQL("ALTER TABLE sysuser ADD COLUMN android_prefs TEXT NOT NULL DEFAULT '';");
		
		// Defaults to 0. Auto-assigned profileid values in profile start at 1, so 0 matches no
		// profile row unless one is inserted with id 0 explicitly.
		db.execSQL("ALTER TABLE sysuser ADD COLUMN profile INTEGER NOT NULL DEFAULT 0;");
		
		
	// TABLE: PROFILE
	db.execSQL("CREATE TABLE profile (" + 
			"profileid INTEGER PRIMARY KEY, " +
			"name TEXT NOT NULL, " +
			"url TEXT NOT NULL, " +
			"dsn TEXT NOT NULL, " +
			"username TEXT NOT NULL DEFAULT '', " +
			"password TEXT NOT NULL DEFAULT ''" + 
			");");
	
	
	// TABLE: SETTINGS
	db.execSQL("CREATE TABLE settings (" +
			"company INTEGER not null, " +
			"depot TEXT NOT NULL, " +
			"usernum INTEGER NOT NULL, " +
			"profileid INTEGER NOT NULL," +
			"contacts INTEGER" +
			");");
			
	// default settings row
	db.execSQL("INSERT INTO settings (company,depot,usernum,profileid,contacts) values (1,'01',1,1,0);");
	
	
	// TABLE: CUSTOMER
	db.execSQL("CREATE TABLE customer (" +
			"company INTEGER, " +
			"customerid INTEGER, " +
			"account TEXT NOT NULL," +
			"name TEXT NOT NULL, " +
			"add1 TEXT NOT NULL, " +
			"add2 TEXT NOT NULL," +
			"city TEXT NOT NULL, " +
			"county TEXT NOT NULL, " +
			"country TEXT NOT NULL," +
			"postcode TEXT NOT NULL, " +
			"invoice_ac TEXT NOT NULL, " +
			"category_ac TEXT NOT NULL," +
			"telephone TEXT NOT NULL, " +
			"email TEXT NOT NULL," +
			"credit_limit NUMERIC, "+
			"os_order NUMERIC, " +
			"balance NUMERIC,"+
			"date_updated TEXT NOT NULL, " +
			"userc1 TEXT NOT NULL DEFAULT '',"+
			"userc3 TEXT NOT NULL DEFAULT '', " +
			"userc6 TEXT NOT NULL DEFAULT '',"+
			"www TEXT NOT NULL DEFAULT ''" +
			");");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE customer ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
	
	// Defaults to ''; prospect.salesman is added with the same default.
	db.execSQL("ALTER TABLE customer ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");
	
	// The index uses only company and account, both from the CREATE statement, so it can be built
	// before the remaining customer columns exist. Columns added later do not change it.
	db.execSQL("CREATE INDEX customer_idx1 ON customer (company,account);");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE customer ADD COLUMN stop_status INTEGER NOT NULL DEFAULT 0;");
	
	// Defaults to ''.
	db.execSQL("ALTER TABLE customer ADD COLUMN currency_code TEXT NOT NULL DEFAULT '';");
	
	// Defaults to a single space rather than an empty string, as do area and last_sale. A test for
	// '' does not match a row that kept the default.
	db.execSQL("ALTER TABLE customer ADD COLUMN account_type TEXT NOT NULL DEFAULT ' ';");

	// Defaults to a single space, not ''.
	db.execSQL("ALTER TABLE customer ADD COLUMN area TEXT NOT NULL DEFAULT ' ';");
	
	// Defaults to a single space like account_type and area above.
	db.execSQL("ALTER TABLE customer ADD COLUMN last_sale TEXT NOT NULL DEFAULT ' ';");

	// Defaults to '' while the columns just above default to a single space.
	db.execSQL("ALTER TABLE customer ADD COLUMN country_code TEXT NOT NULL DEFAULT '';");
	
	// TABLE: STOCK
	db.execSQL("CREATE TABLE stock (" +
			"company INTEGER, " +
			"depot TEXT NOT NULL, " +
			"part TEXT NOT NULL, " +
			"stockid INTEGER," +
			"desc1 TEXT NOT NULL, " +
			"desc2 TEXT NOT NULL, " +
			"desc3 TEXT NOT NULL, " +
			"desc4 TEXT NOt NULL, " +
			"desc5 TEXT NOT NULL," +
			"price NUMERIC, " +
			"qty_hand NUMERIC, " +
			"wines_flag INTEGER, " +
			"dp INTEGER, " +
			"uoi INTEGER, " +
			"duoi TEXT NOT NULL," +
			"date_updated TEXT NOT NULL" +
			");");
	
	// This statement and the cost_sop one have no trailing semicolon. execSQL runs a single
	// statement either way, so the terminator is optional.
	db.execSQL("ALTER TABLE stock ADD COLUMN fixed_cost NUMERIC NOT NULL DEFAULT 0");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE stock ADD COLUMN flag_redundant INTEGER NOT NULL DEFAULT 0;");
	// Stored as text defaulting to '', so a row with flag_redundant 0 carries an empty date.
	db.execSQL("ALTER TABLE stock ADD COLUMN redundant_date TEXT NOT NULL DEFAULT '';");
	
	// Defaults to '', so the column is never NULL.
	db.execSQL("ALTER TABLE stock ADD COLUMN keyword_search TEXT NOT NULL DEFAULT '';");
	
	// qty_order and qty_free default to 0, unlike qty_hand in the CREATE statement, which is
	// nullable.
	db.execSQL("ALTER TABLE stock ADD COLUMN qty_order NUMERIC NOT NULL DEFAULT 0;");
	// Defaults to 0.
	db.execSQL("ALTER TABLE stock ADD COLUMN qty_free NUMERIC NOT NULL DEFAULT 0;");
	
	// Defaults to ''.
	db.execSQL("ALTER TABLE stock ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
	// weight and volume default to 0, the same as in sopdet and sllast4.
	db.execSQL("ALTER TABLE stock ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
	// Defaults to 0.
	db.execSQL("ALTER TABLE stock ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");
	
	// Numeric, defaulting to 0 like fixed_cost.
	db.execSQL("ALTER TABLE stock ADD COLUMN cost_sop NUMERIC NOT NULL DEFAULT 0");
	
	
	// TABLE: BARCODE
	db.execSQL("CREATE TABLE barcode (" +
			"company INTEGER, " +
			"part TEXT NOT NULL, " +
			"barcode TEXT NOT NULL, " +
			"quantity NUMERIC," +
			"date_updated TEXT NOT NULL" +
			");");
	
	// Serves lookups by company and barcode. Barcode carries no unique constraint, so one code can
	// appear on several rows.
	db.execSQL("CREATE INDEX barcode_idx1 ON barcode (company,barcode);");
	
	// TABLE: SOPHEAD
	db.execSQL("CREATE TABLE sophead (" + 
			"sopheadid INTEGER PRIMARY KEY, " +
			"inv_account TEXT NOT NULL, " +
			"del_account TEXT NOT NULL, " + 
			"sales_order TEXT NOT NULL, " +
			"date_created TEXT NOT NULL, " + 
			"date_sent TEXT NOT NULL," +
			"quote INTEGER NOT NULL DEFAULT 0," +
			"prospect INTEGER NOT NULL DEFAULT 0" + 
			");");
	
	// delivery address
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_name TEXT NOT NULL DEFAULT '';");
	// The del_ columns default to '', so rows that leave them unset read as a blank address.
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_add1 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_add2 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_city TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_county TEXT NOT NULL DEFAULT '';");
	// In sophead del_country comes before del_postcode. Orderheader adds the same fields with
	// del_postcode before del_country, so copying between the two by column position swaps these
	// two values.
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_country TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE sophead ADD COLUMN del_postcode TEXT NOT NULL DEFAULT '';");
	
	// ref is added here with default ''; orderheader declares its own ref in the CREATE statement
	// with the same default.
	db.execSQL("ALTER TABLE sophead ADD COLUMN ref TEXT NOT NULL DEFAULT '';");
	
	// Defaults to '', stored as text.
	db.execSQL("ALTER TABLE sophead ADD COLUMN due_date TEXT NOT NULL DEFAULT '';");
	
	// delivery_notes defaults to '', and delivery_code below to 0.
	db.execSQL("ALTER TABLE sophead ADD COLUMN delivery_notes TEXT NOT NULL DEFAULT '';");
	// Same name, type and default as customer.delivery_code.
	db.execSQL("ALTER TABLE sophead ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
	
	// exchange rate
	db.execSQL("ALTER TABLE sophead ADD COLUMN rate NUMERIC NOT NULL DEFAULT 0;");
	
	// Defaults to ''.
	db.execSQL("ALTER TABLE sophead ADD COLUMN quote_account TEXT NOT NULL DEFAULT '';");
	// Defaults to 0; sldelivery.sldeliveryid also defaults to 0.
	db.execSQL("ALTER TABLE sophead ADD COLUMN sldeliveryid INTEGER NOT NULL DEFAULT 0;");
	
	// Numeric defaulting to 0.
	db.execSQL("ALTER TABLE sophead ADD COLUMN carriage NUMERIC NOT NULL DEFAULT 0;");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE sophead ADD COLUMN ack_required INTEGER NOT NULL DEFAULT 0;");
	
	// Defaults to '', the same as sldelivery.email.
	db.execSQL("ALTER TABLE sophead ADD COLUMN email TEXT NOT NULL DEFAULT '';");
	
		
	
	// TABLE: SOPDET
	db.execSQL("CREATE TABLE sopdet (" +
			"sopdetid INTEGER PRIMARY KEY, " +
			"sopheadid INTEGER NOT NULL, " +
			"part TEXT NOT NULL, " +
			"quantity NUMERIC NOT NULL, " +
			"price NUMERIC NOT NULL DEFAULT 0" +
			");");
	
	// Defaults to '', so a line that never sets pseudo reads as an empty string.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN pseudo TEXT NOT NULL DEFAULT '';");
	
	// bin and desc default to ''.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN bin TEXT NOT NULL DEFAULT '';");
	// desc is also an SQL keyword that SQLite accepts as a column name. Writing it as "desc" in
	// queries keeps it from being read as a sort direction; orderdetail, sltrandet and discounts
	// use the same name.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN desc TEXT NOT NULL DEFAULT '';");
	
	// wines_flag and dp default to 0, unlike uoi below.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
	// Defaults to 1 where the neighbouring integer columns default to 0. In stock, uoi has no
	// default and is nullable, so a value copied from stock may be NULL where this column cannot
	// be.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN uoi INTEGER NOT NULL DEFAULT 1;");
	
	// Defaults to ''.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
	
	// weight and volume use the same names and defaults as in stock and sllast4.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");  
	// Defaults to 0.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");
	
	
	// TABLE: CONTACTS
	db.execSQL("CREATE TABLE contacts (" +
			"slcnameid INTEGER, " +
			"company INTEGER, " +
			"account TEXT NOT NULL, " +
			"forename TEXT NOT NULL, " +
			"surname TEXT NOT NULL," +
			"salutation TEXT NOT NULL, " +
			"title TEXT NOT NULL, " +
			"office_phone TEXT NOT NULL, " +
			"personal_phone TEXT NOT NULL," +
			"mobile_phone TEXT NOT NULL, " +
			"email TEXT NOT NULL, " +
			"job_title TEXT NOT NULL, " +
			"date_updated TEXT NOT NULL," +
			"filter TEXT NOT NULL, "+
			"prospect INTEGER NOT NULL DEFAULT 0, " +
			"id INTEGER PRIMARY KEY, " +
			"amended INTEGER NOT NULL DEFAULT 0" +
			");");
	
	// Integer defaulting to 0; appointment also has an operator column with the same default.
	db.execSQL("ALTER TABLE contacts ADD COLUMN operator INTEGER NOT NULL DEFAULT 0;");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE contacts ADD COLUMN flag_primary INTEGER NOT NULL DEFAULT 0;");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE contacts ADD COLUMN frequency INTEGER NOT NULL DEFAULT 0;");
	// default_calltime is text while default_callday below is an integer; both default to empty or
	// zero.
	db.execSQL("ALTER TABLE contacts ADD COLUMN default_calltime TEXT NOT NULL DEFAULT '';");
	// Text defaulting to ''.
	db.execSQL("ALTER TABLE contacts ADD COLUMN next_contact TEXT NOT NULL DEFAULT '';");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE contacts ADD COLUMN default_callday INTEGER NOT NULL DEFAULT 0;");
	
	
	// TABLE: CONTACTNOTES
	db.execSQL("CREATE TABLE contactnotes ( " +
			"slcnoteid INTEGER, " +
			"company INTEGER, " +
			"account TEXT NOT NULL, " +
			"slcnameid INTEGER," +
			"note_date TEXT NOT NULL, " +
			"note_note TEXT NOT NULL, " +
			"note_reference TEXT NOT NULL, " +
			"note_type TEXT NOT NULL, " +
			"note_filter TEXT NOT NULL, " +
			"duration INTEGER, " +			
			"user1 TEXT NOT NULL, " +
			"user2 TEXT NOT NULL, " +
			"user3 TEXT NOT NULL, " +
			"user4 TEXT NOT NULL, " +
			"user5 TEXT NOT NULL, "+
			"id INTEGER PRIMARY KEY, " +
			"customerid INTEGER NOT NULL DEFAULT 0," +
			"prospect INTEGER NOT NULL DEFAULT 0" +
			");");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN contactid INTEGER NOT NULL DEFAULT 0;");
	// appointmentid and apptid are separate integer columns, both defaulting to 0.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN appointmentid INTEGER NOT NULL DEFAULT 0;");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN apptid INTEGER NOT NULL DEFAULT 0;");
	
	// product1 to product3 and response1 to response3 are added as three numbered pairs, each
	// defaulting to ''.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN product1 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN product2 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN product3 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN response1 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN response2 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN response3 TEXT NOT NULL DEFAULT '';");
	
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN flag_override INTEGER NOT NULL DEFAULT 0;");
	
	
	// TABLE: COMBO
	db.execSQL("CREATE TABLE combo ( " +
			"company INTEGER, " +
			"comboid INTEGER, " +
			"item INTEGER, " +
			"combotext TEXT NOT NULL," +
			"combodata TEXT NOT NULL, " +
			"combovalue TEXT NOT NULL" +
			");");
	
	// Appending sequence here gives combo the same columns in the same order as usercombo, which
	// declares sequence in its CREATE. Index 6 is sequence in both.
	db.execSQL("ALTER TABLE combo ADD COLUMN sequence INTEGER NOT NULL DEFAULT 0;");

	
	// TABLE: ORDERHEADER
	db.execSQL("CREATE TABLE orderheader (" +
			"id INTEGER NOT NULL, " +
			"company INTEGER NOT NULL, " +
			"order_no TEXT NOT NULL, " +
			"type TEXT NOT NULL, " +
			"customerid INTEGER NOT NULL, " +
			"order_value REAL NOT NULL, " +
			"order_date TEXT NOT NULL, " +
			"due_date TEXT NOT NULL, " +
			"salesman TEXT NOT NULL DEFAULT '', " +
			"prospect INTEGER NOT NULL DEFAULT 0, " +
			"ref TEXT NOT NULL DEFAULT ''" +
			");");
	
	// Defaults to 0 in existing and new rows that do not set it.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_customerid INTEGER NOT NULL DEFAULT 0;");
	
	// Text defaulting to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN follow_up TEXT NOT NULL DEFAULT '';");
	
	// Defaults to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN delivery_notes TEXT NOT NULL DEFAULT '';");
	
	// sldeliveryid and delivery_code match the sophead columns of the same names, both defaulting
	// to 0.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN sldeliveryid INTEGER NOT NULL DEFAULT 0;");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
	
	// delivery address
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_name TEXT NOT NULL DEFAULT '';");
	// The del_ columns default to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_add1 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_add2 TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_city TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_county TEXT NOT NULL DEFAULT '';");
	// Postcode precedes country here, the reverse of the sophead delivery columns.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_postcode TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_country TEXT NOT NULL DEFAULT '';");


	// TABLE: ORDERDETAIL
	db.execSQL("CREATE TABLE orderdetail (" +
			"id INTEGER NOT NULL, " +
			"header_id INTEGER NOT NULL, " +
			"line_type TEXT NOT NULL, " +
			"line_no INTEGER NOT NULL, " +
			"stockid INTEGER NOT NULL, " +
			"part TEXT NOT NULL, " +
			"desc TEXT NOT NULL, " +
			"qty REAL NOT NULL, " +
			"price REAL NOT NULL, " +
			"uoi INTEGER NOT NULL," +
			"disc1 REAL NOT NULL, " +
			"disc2 REAL NOT NULL, " +
			"disc3 REAL NOT NULL, " +
			"customerid INTEGER NOT NULL, " +
			"duoi TEXT NOT NULL,"+
			"prospect INTEGER NOT NULL DEFAULT 0"+
			");");

	// wines_flag also exists on stock, sopdet, sltrandet and sllast4. The added copies default to
	// 0, but stock.wines_flag is nullable with no default.
	db.execSQL("ALTER TABLE orderdetail ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
	
	
	//TABLE: SLBALANCE
	db.execSQL("CREATE TABLE slbalance (" +
			"customerid INTEGER NOT NULL, " +
			"balance REAL NOT NULL, " +
			"balance_0 REAL NOT NULL, " +
			"balance_30 REAL NOT NULL, " +
			"balance_60 REAL NOT NULL, " +
			"balance_90 REAL NOT NULL, " +
			"balance_120 REAL NOT NULL, " +
			"sale_mtd REAL NOT NULL, " +
			"sale_ytd REAL NOT NULL, " +
			"cost_mtd REAL NOT NULL, " +
			"cost_ytd REAL NOT NULL, " +
			"order_value_os REAL NOT NULL, " +
			"balance_fwd REAL NOT NULL DEFAULT 0"+
			");");
			
	
	// TABLE: SLTRAN
	db.execSQL("CREATE TABLE sltran (" + 
			"sltranid INTEGER NOT NULL, " + 
			"customerid INTEGER NOT NULL, "+
			"invoice TEXT NOT NULL, " + 
			"invoice_date TEXT NOT NULL, "+
			"due_date TEXT NOT NULL, " +
			"invoice_total REAL NOT NULL, " +
			"payment_amount REAL NOT NULL, " +
			"customer_reference TEXT NOT NULL, "+
			"sales_order TEXT NOT NULL, " +
			"balance REAL NOT NULL" +
			");");
	
	// TABLE: SLTRANDET
	db.execSQL("CREATE TABLE sltrandet (" +
			"invoice TEXT NOT NULL DEFAULT''," +
			"line_no INTEGER NOT NULL, " +
			"stockid INTEGER NOT NULL, " +
			"part TEXT NOT NULL, " +
			"desc TEXT NOT NULL, " +
			"qty_inv REAL NOT NULL, " +
			"price REAL NOT NULL, " +
			"uoi INTEGER NOT NULL, " +
			"disc1 REAL NOT NULL, " +
			"disc2 REAL NOT NULL, " +
			"disc3 REAL NOT NULL, " +
			"duoi TEXT NOT NULL, " +
			"sales_order TEXT NOT NULL DEFAULT '', " +
			"customerid INTEGER NOT NULL "+
			");");
	
	// Defaults to 0 like the other added wines_flag columns.
	db.execSQL("ALTER TABLE sltrandet ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");	
	
	// TABLE: COMPANY
	db.execSQL("CREATE TABLE company (" + 
			"name TEXT NOT NULL, " +
			"add1 TEXT NOT NULL, " +
			"add2 TEXT NOT NULL, " +
			"city TEXT NOT NULL, " +
			"county TEXT NOT NULL, " +
			"postcode TEXT NOT NULL, " +
			"telephone TEXT NOT NULL, " +
			"fax TEXT NOT NULL, " +
			"vatreg TEXT NOT NULL, " +
			"serial INTEGER" +
			");");
	
	// TABLE: PICTURE
	db.execSQL("CREATE TABLE picture (" +
			"id INTEGER PRIMARY KEY, " +
			"keyfield INTEGER NOT NULL DEFAULT 0, " +
			"stockid INTEGER NOT NULL DEFAULT 0,"+
			"picture_size INTEGER NOT NULL DEFAULT 0, " +
			"picture BLOB, " +
			"date_amended TEXT NOT NULL DEFAULT '', " +
			"date_accessed TEXT NOT NULL DEFAULT ''" +
			");");
	
	// TABLE: PROSPECT
	db.execSQL("CREATE TABLE prospect ("+
			"company INTEGER, " +
			"keyfield INTEGER, " +
			"account TEXT NOT NULL,"+
			"name TEXT NOT NULL, " +
			"add1 TEXT NOT NULL, " +
			"add2 TEXT NOT NULL,"+
			"city TEXT NOT NULL, " +
			"county TEXT NOT NULL, " +
			"country TEXT NOT NULL,"+
			"postcode TEXT NOT NULL,"+
			"telephone TEXT NOT NULL, " +
			"email TEXT NOT NULL, " +
			"www TEXT NOT NULL,"+
			"date_updated TEXT NOT NULL" +
			");");
	
	// salesman and quote_account default to '', matching the customer and sophead columns of those
	// names.
	db.execSQL("ALTER TABLE prospect ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");
	
	// Defaults to ''.
	db.execSQL("ALTER TABLE prospect ADD COLUMN quote_account TEXT NOT NULL DEFAULT '';");
	
	// Defaults to a single space like customer.area, whereas sldelivery.area defaults to ''.
	db.execSQL("ALTER TABLE prospect ADD COLUMN area TEXT NOT NULL DEFAULT ' ';");
	
	// TABLE: SLDELIVERY
	db.execSQL("CREATE TABLE sldelivery (" +
			"sldeliveryid INTEGER NOT NULL DEFAULT 0, " +
			"company INTEGER NOT NULL DEFAULT 0,"+
			"account TEXT NOT NULL DEFAULT '', " +
			"name TEXT NOT NULL DEFAULT '', " +
			"add1 TEXT NOT NULL DEFAULT '', " +
			"add2 TEXT NOT NULL DEFAULT '',"+
			"city TEXT NOT NULL DEFAULT '', " +
			"county TEXT NOT NULL DEFAULT '', " +
			"country TEXT NOT NULL DEFAULT '',"+
			"postcode TEXT NOT NULL DEFAULT ''"+
			");");
	
	// tel, fax and email default to '', and default_add below defaults to 0.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN tel TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN fax TEXT NOT NULL DEFAULT '';");
	// Defaults to ''.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN email TEXT NOT NULL DEFAULT '';");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN default_add INTEGER NOT NULL DEFAULT 0;");
	
	// Text defaulting to ''.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN contact TEXT NOT NULL DEFAULT '';");
	
	// Defaults to '' unlike the area columns of customer and prospect, which default to a single
	// space.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN area TEXT NOT NULL DEFAULT '';");
	
	// Same name and default as customer.country_code.
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN country_code TEXT NOT NULL DEFAULT '';");
	
	// TABLE: DELIVERY
	db.execSQL("CREATE TABLE delivery (" +
			"deliveryid INTEGER NOT NULL DEFAULT 0, " +
			"code TEXT NOT NULL DEFAULT'', " +
			"name TEXT NOT NULL DEFAULT ''" +
			");");

	// TABLE: SIGNATURE
	db.execSQL("CREATE TABLE signature (" +
			"id INTEGER PRIMARY KEY, " +
			"sopheadid INTEGER NOT NULL DEFAULT 0, " +
			"signature BLOB"+
			");");

	// TABLE: STPRICE
	db.execSQL("CREATE TABLE stprice (" +
			"id INTEGER PRIMARY KEY, " +
			"stockid INTEGER NOT NULL DEFAULT 0, " +
			"price NUMERIC NOT NULL DEFAULT 0," +
			"price1 NUMERIC NOT NULL DEFAULT 0, " +
			"price2 NUMERIC NOT NULL DEFAULT 0, " +
			"price3 NUMERIC NOT NULL DEFAULT 0, " +
			"price4 NUMERIC NOT NULL DEFAULT 0," +
			"price5 NUMERIC NOT NULL DEFAULT 0, " +
			"del_price NUMERIC NOT NULL DEFAULT 0, " +
			"del_price1 NUMERIC NOT NULL DEFAULT 0," +
			"del_price2 NUMERIC NOT NULL DEFAULT 0, " +
			"del_price3 NUMERIC NOT NULL DEFAULT 0, " +
			"del_price4 NUMERIC NOT NULL DEFAULT 0," +
			"del_price5 NUMERIC NOT NULL DEFAULT 0, " +
			"break NUMERIC NOT NULL DEFAULT 0, " +
			"break1 NUMERIC NOT NULL DEFAULT 0," +
			"break2 NUMERIC NOT NULL DEFAULT 0, " +
			"break3 NUMERIC NOT NULL DEFAULT 0, " +
			"break4 NUMERIC NOT NULL DEFAULT 0," +
			"break5 NUMERIC NOT NULL DEFAULT 0, " +
			"del_break NUMERIC NOT NULL DEFAULT 0, " +
			"del_break1 NUMERIC NOT NULL DEFAULT 0," +
			"del_break2 NUMERIC NOT NULL DEFAULT 0, " +
			"del_break3 NUMERIC NOT NULL DEFAULT 0, " +
			"del_break4 NUMERIC NOT NULL DEFAULT 0," +
			"del_break5 NUMERIC NOT NULL DEFAULT 0" +
			");");
	
		// TABLE: SLLAST4 - last 4 sales per account and part
		db.execSQL("CREATE TABLE sllast4 (" +
				"id INTEGER PRIMARY KEY, " +
				"company INTEGER NOT NULL DEFAULT 0, " +
				"depot TEXT NOT NULL DEFAULT '', " +
				"account TEXT NOT NULL DEFAULT '', " +
				"part TEXT NOT NULL DEFAULT '', " +
				"stockid INTEGER NOT NULL DEFAULT 0, " +
				"description TEXT NOT NULL DEFAULT '', " +
				"invoice1 TEXT NOT NULL DEFAULT '', " +
				"sales_order1 TEXT NOT NULL DEFAULT '',  " +
				"date1 TEXT NOT NULL DEFAULT '', " +
				"price1 NUMERIC NOT NULL DEFAULT 0, " +
				"qty1 NUMERIC NOT NULL DEFAULT 0," +
				"invoice2 TEXT NOT NULL DEFAULT '', " +
				"sales_order2 TEXT NOT NULL DEFAULT '', " +
				"date2 TEXT NOT NULL DEFAULT '', " +
				"price2 NUMERIC NOT NULL DEFAULT 0, " +
				"qty2 NUMERIC NOT NULL DEFAULT 0," +
				"invoice3 TEXT NOT NULL DEFAULT '', " +
				"sales_order3 TEXT NOT NULL DEFAULT '', " +
				"date3 TEXT NOT NULL DEFAULT '', " +
				"price3 NUMERIC NOT NULL DEFAULT 0, " +
				"qty3 NUMERIC NOT NULL DEFAULT 0," +
				"invoice4 TEXT NOT NULL DEFAULT '', " +
				"sales_order4 TEXT NOT NULL DEFAULT '', " +
				"date4 TEXT NOT NULL DEFAULT '', " +
				"price4 NUMERIC NOT NULL DEFAULT 0, " +
				"qty4 NUMERIC NOT NULL DEFAULT 0" +
				");");
		
		// Together with dp and uoi this mirrors the sopdet columns of the same names and defaults.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
		// Integer defaulting to 0.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
		// Defaults to 1, matching sopdet.uoi rather than the 0 used by wines_flag and dp.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN uoi INTEGER NOT NULL DEFAULT 1;");
		
		// Integer defaulting to 0.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN redundant INTEGER NOT NULL DEFAULT 0;");
		// redundant and product_group default to 0 and '', the same kind of defaults as the stock
		// columns flag_redundant and product_group.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
		
		// weight and volume match the stock and sopdet columns of the same names.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
		// Defaults to 0.
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");


	// TABLE: PSEUDO
	db.execSQL("CREATE TABLE pseudo (" +
			"pseudoid INTEGER PRIMARY KEY, " +
			"company INTEGER NOT NULL DEFAULT 1, " +
			"account TEXT NOT NULL DEFAULT '', " +
			"part TEXT NOT NULL DEFAULT '', " +
			"stock_part TEXT NOT NULL DEFAULT '', " +
			"desc1 TEXT NOT NULL DEFAULT '', " +
			"desc2 TEXT NOT NULL DEFAULT '', " +
			"desc3 TEXT NOT NULL DEFAULT '', " +
			"desc4 TEXT NOT NULL DEFAULT '', " +
			"desc5 TEXT NOT NULL DEFAULT '', " +
			"bin TEXT NOT NULL DEFAULT '', " +
			"reorder NUMERIC NOT NULL DEFAULT 0" +
			");");

	// TABLE: EXCHANGE
	db.execSQL("CREATE TABLE exchange (" +
			"exchangeid INTEGER PRIMARY KEY, " +
			"company INTEGER NOT NULL DEFAULT 0, " +
			"code TEXT NOT NULL DEFAULT '', " +
			"name TEXT NOT NULL DEFAULT '', " +
			"sell_rate NUMERIC NOT NULL DEFAULT 0, " +
			"buy_rate NUMERIC NOT NULL DEFAULT 0" +
			");");
	
	// TABLE: NOTES
	db.execSQL("CREATE TABLE notes (" +
			"notesid INTEGER PRIMARY KEY, " +
			"company INTEGER NOT NULL DEFAULT 0, " +
			"description TEXT NOT NULL DEFAULT '', " +
			"note TEXT NOT NULL DEFAULT '', " +
			"note_type TEXT NOT NULL DEFAULT ''" +
			");");
	
	// TABLE: SALESMAN
	db.execSQL("CREATE TABLE salesman (" +
			"company INTEGER not null, " +
			"code TEXT NOT NULL, " +
			"name TEXT NOT NULL" +
			");");

	// TABLE: AREA
	db.execSQL("CREATE TABLE area (" +
			"areaid INTEGER PRIMARY KEY, " +
			"company INTEGER NOT NULL DEFAULT 0, " +
			"code TEXT NOT NULL DEFAULT '', " +
			"name TEXT NOT NULL DEFAULT ''" +
					");");	
	
	// TABLE: DISCOUNTS
	db.execSQL("CREATE TABLE discounts (" +
			"discountsid INTEGER PRIMARY KEY, " +
			"company INTEGER NOT NULL DEFAULT 0, " +
			"account TEXT NOT NULL DEFAULT '', " +
			"price NUMERIC NOT NULL DEFAULT 0," +
			"disc1 NUMERIC NOT NULL DEFAULT 0, " +
			"disc2 NUMERIC NOT NULL DEFAULT 0, " +
			"disc3 NUMERIC NOT NULL DEFAULT 0, " +
			"net_price NUMERIC NOT NULL DEFAULT 0, " +
			"discount_type STRING NOT NULL DEFAULT '', " +
			"part TEXT NOT NULL DEFAULT '', " +
			"product_group TEXT NOT NULL DEFAULT '', " +
			"desc TEXT NOT NULL DEFAULT '', " +
			"uoi TEXT NOT NULL DEFAULT '', " +
			"stockid INTEGER NOT NULL DEFAULT 0" +
			");");
	
	// depot defaults to ''; the date and flag columns below follow it in column order.
	db.execSQL("ALTER TABLE discounts ADD COLUMN depot TEXT NOT NULL DEFAULT '';");
	
	// Text defaulting to ''.
	db.execSQL("ALTER TABLE discounts ADD COLUMN date_start TEXT NOT NULL DEFAULT '';");
	// Start and finish dates are text defaulting to ''. A row that never sets them holds empty
	// strings, not NULL.
	db.execSQL("ALTER TABLE discounts ADD COLUMN date_finish TEXT NOT NULL DEFAULT '';");
	// disc_type and flag_action are integers defaulting to 0.
	db.execSQL("ALTER TABLE discounts ADD COLUMN disc_type INTEGER NOT NULL DEFAULT 0;");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE discounts ADD COLUMN flag_action INTEGER NOT NULL DEFAULT 0;");
	// Integer defaulting to 0.
	db.execSQL("ALTER TABLE discounts ADD COLUMN linked_pgroupid INTEGER NOT NULL DEFAULT 0;");
	
	// Numeric defaulting to 0.
	db.execSQL("ALTER TABLE discounts ADD COLUMN pgroup_disc1 NUMERIC NOT NULL DEFAULT 0;");

	// Numeric, defaulting to 0.
	db.execSQL("ALTER TABLE discounts ADD COLUMN break_qty NUMERIC NOT NULL DEFAULT 0;");

	// TABLE: SLSTATS
			db.execSQL("CREATE TABLE slstats (" +
					"customerid INTEGER NOT NULL DEFAULT 0, " +
					"company INTEGER NOT NULL DEFAULT 0 , " +
					"account TEXT NOT NULL DEFAULT '', " +
					"sale_period INTEGER NOT NULL , " +
					"sale_year INTEGER NOT NULL , " +
					"sale TEXT NOT NULL , " +
					"cost TEXT NOT NULL , " +
					"disc TEXT NOT NULL , " +
					"rebate TEXT NOT NULL, " +
					"current INTEGER NOT NULL DEFAULT 0, " +
					"sale_month TEXT NOT NULL DEFAULT '' " +
					");");
	
	// TABLE: APPOINTMENT
	db.execSQL("CREATE TABLE appointment (" +
			"appointmentid INTEGER NOT NULL DEFAULT 0, " +
			"slcnameid INTEGER NOT NULL DEFAULT 0, " +
			"source TEXT NOT NULL DEFAULT '', " +
			"appt_date TEXT NOT NULL DEFAULT '', " +
			"appt_time TEXT NOT NULL DEFAULT '', " +
			"operator INTEGER NOT NULL DEFAULT 0, " +
			"description TEXT NOT NULL DEFAULT '', " +
			"reference TEXT NOT NULL DEFAULT '', " +
			"duration INTEGER NOT NULL DEFAULT 0, "+
			"status INTEGER NOT NULL DEFAULT 0, " +
			"contact_name TEXT NOT NULL DEFAULT '', " +
			"last_contact TEXT NOT NULL DEFAULT '', " +
			"account_name TEXT NOT NULL DEFAULT '', " +
			"priority INTEGER NOT NULL DEFAULT 0, "+
			"type INTEGER NOT NULL DEFAULT 0, " +
			"location INTEGER NOT NULL DEFAULT 0, " +
			"account TEXT NOT NULL DEFAULT '', " +
			"company INTEGER NOT NULL DEFAULT 0, " +
			"sort_order INTEGER NOT NULL DEFAULT 0, "+
			"date_reminder TEXT NOT NULL DEFAULT '', " +
			"link_id INTEGER NOT NULL DEFAULT 0, " +
			"campaignid INTEGER NOT NULL DEFAULT 0, " +
			"leadid INTEGER NOT NULL DEFAULT 0, " +
			"updated INTEGER NOT NULL DEFAULT 0, "+
			"id INTEGER PRIMARY KEY, " +
			"date_created TEXT NOT NULL DEFAULT '', " +
			"contactid INTEGER NOT NULL DEFAULT 0" +
			");");
	
	// TABLE: FEATURE
	db.execSQL("CREATE TABLE feature (" +
			"company INTEGER not null, " +
			"feature TEXT NOT NULL, " +
			"active INTEGER NOT NULL DEFAULT 0" +
			");");
	
	
	// TABLE: PRODUCTCOMBO
	db.execSQL("CREATE TABLE productcombo (" +
			"company INTEGER, " +
			"id TEXT NOT NULL, " +
			"description TEXT NOT NULL" +
			");");
	
	// TABLE: USERFIELDS
	db.execSQL("CREATE TABLE userfields (" +
			"account_type TEXT NOT NULL, " +
			"company INTEGER, " +
			"account TEXT NOT NULL, " +
			"user1 TEXT NOT NULL, " +
			"user2 TEXT NOT NULL, " +
			"user3 TEXT NOT NULL, " +
			"user4 TEXT NOT NULL, " +
			"user5 TEXT NOT NULL, " +
			"user6 TEXT NOT NULL, " +
			"user7 TEXT NOT NULL, " +
			"user8 TEXT NOT NULL, " +
			"user9 TEXT NOT NULL, " +
			"user10 TEXT NOT NULL, " +
			"userc1 TEXT NOT NULL, " +
			"userc2 TEXT NOT NULL, " +
			"userc3 TEXT NOT NULL, " +
			"userc4 TEXT NOT NULL, " +
			"userc5 TEXT NOT NULL, " +
			"userc6 TEXT NOT NULL, " +
			"userc7 TEXT NOT NULL, " +
			"userc8 TEXT NOT NULL, " +
			"userc9 TEXT NOT NULL, " +
			"userc10 TEXT NOT NULL, " +
			"usern1 NUMERIC NOT NULL DEFAULT 0, " +
			"usern2 NUMERIC NOT NULL DEFAULT 0, " +
			"usern3 NUMERIC NOT NULL DEFAULT 0, " +
			"usern4 NUMERIC NOT NULL DEFAULT 0, " +
			"usern5 NUMERIC NOT NULL DEFAULT 0, " +
			"usern6 NUMERIC NOT NULL DEFAULT 0, " +
			"usern7 NUMERIC NOT NULL DEFAULT 0, " +
			"usern8 NUMERIC NOT NULL DEFAULT 0, " +
			"usern9 NUMERIC NOT NULL DEFAULT 0, " +
			"usern10 NUMERIC NOT NULL DEFAULT 0, " +
			"userchk1 INTEGER NOT NULL DEFAULT 0, " +
			"userchk2 INTEGER NOT NULL DEFAULT 0, " +
			"userchk3 INTEGER NOT NULL DEFAULT 0, " +
			"userchk4 INTEGER NOT NULL DEFAULT 0, " +
			"userchk5 INTEGER NOT NULL DEFAULT 0, " +
			"userchk6 INTEGER NOT NULL DEFAULT 0, " +
			"userchk7 INTEGER NOT NULL DEFAULT 0, " +
			"userchk8 INTEGER NOT NULL DEFAULT 0, " +
			"userchk9 INTEGER NOT NULL DEFAULT 0, " +
			"userchk10 INTEGER NOT NULL DEFAULT 0, " +
			"id INTEGER NOT NULL DEFAULT 0, " +
			"updated INTEGER NOT NULL DEFAULT 0" +
			");");
	
	// TABLE: USERFIELDLABELS
	db.execSQL("CREATE TABLE userfieldlabels (" +
			"company INTEGER, " +
			"user1 TEXT NOT NULL, " +
			"user2 TEXT NOT NULL, " +
			"user3 TEXT NOT NULL, " +
			"user4 TEXT NOT NULL, " +
			"user5 TEXT NOT NULL, " +
			"user6 TEXT NOT NULL, " +
			"user7 TEXT NOT NULL, " +
			"user8 TEXT NOT NULL, " +
			"user9 TEXT NOT NULL, " +
			"user10 TEXT NOT NULL, " +
			"userc1 TEXT NOT NULL, " +
			"userc2 TEXT NOT NULL, " +
			"userc3 TEXT NOT NULL, " +
			"userc4 TEXT NOT NULL, " +
			"userc5 TEXT NOT NULL, " +
			"userc6 TEXT NOT NULL, " +
			"userc7 TEXT NOT NULL, " +
			"userc8 TEXT NOT NULL, " +
			"userc9 TEXT NOT NULL, " +
			"userc10 TEXT NOT NULL, " +
			"usern1 TEXT NOT NULL, " +
			"usern2 TEXT NOT NULL, " +
			"usern3 TEXT NOT NULL, " +
			"usern4 TEXT NOT NULL, " +
			"usern5 TEXT NOT NULL, " +
			"usern6 TEXT NOT NULL, " +
			"usern7 TEXT NOT NULL, " +
			"usern8 TEXT NOT NULL, " +
			"usern9 TEXT NOT NULL, " +
			"usern10 TEXT NOT NULL, " +
			"userchk1 TEXT NOT NULL, " +
			"userchk2 TEXT NOT NULL, " +
			"userchk3 TEXT NOT NULL, " +
			"userchk4 TEXT NOT NULL, " +
			"userchk5 TEXT NOT NULL, " +
			"userchk6 TEXT NOT NULL, " +
			"userchk7 TEXT NOT NULL, " +
			"userchk8 TEXT NOT NULL, " +
			"userchk9 TEXT NOT NULL, " +
			"userchk10 TEXT NOT NULL, " +
			"profile INTEGER NOT NULL DEFAULT 0" +
			");");

	
	// TABLE: USERCOMBO
	db.execSQL("CREATE TABLE usercombo (" +
			"company INTEGER, " +
			"comboid INTEGER, " +
			"item INTEGER, " +
			"combotext TEXT NOT NULL," +
			"combodata TEXT NOT NULL, " +
			"combovalue TEXT NOT NULL, " +
			"sequence INTEGER NOT NULL DEFAULT 0" +
			");");

	// This sophead column is added long after the other sophead changes. It still works because
	// sophead already exists here, and the column lands after email as the last column of sophead.
	db.execSQL("ALTER TABLE sophead ADD COLUMN tag_on_sophead INTEGER NOT NULL DEFAULT 0;");
	
	// TABLE: DIARY
	db.execSQL("CREATE TABLE diary (" +
			"company INTEGER, " +
			"diaryid INTEGER, " +
			"diary_type INTEGER, " +
			"diary_date TEXT NOT NULL, " +
			"usernum INTEGER NOT NULL DEFAULT 0" +
			");");
	
	// TABLE: PRODUCTGROUP
	db.execSQL("CREATE TABLE productgroup (" +
            "company INTEGER, " +
            "product_group TEXT NOT NULL DEFAULT '', " +
            "description NOT NULL DEFAULT ''" +
            ");");

	}
		
}
