package com.evvotix.merlincrm;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Schema upgrade logic: runs each version's table and column changes in order,
// falling through from the old version to the newest one.
public class Database extends
		SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper runs this method inside one transaction and records the new version only if
	 * it returns normally, so any execSQL that throws rolls back every step and the same upgrade
	 * is retried on the next open.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Based on the old version, make appropriate database changes to bring
		// the database up to the current version.
		switch (oldVersion) {

		// There is no break before default, so each case runs its own steps and then every later
		// case. Starting at 1 applies every step down to case 45, in order.
		case 1:
			// SQLite rejects ADD COLUMN ... NOT NULL unless a non-null default is given, which is
			// why every NOT NULL column added by ALTER in this method carries a DEFAULT that
			// existing rows take.
			db.execSQL("ALTER TABLE orderheader ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE company ADD COLUMN serial INTEGER;");
			db.execSQL("ALTER TABLE customer ADD COLUMN userc1 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE customer ADD COLUMN userc3 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE customer ADD COLUMN userc6 TEXT NOT NULL DEFAULT '';");
			// From version 1 this column lasts only until case 2 drops contactnotes. The recreated
			// table declares customerid again, so the column still exists afterwards.
			db.execSQL("ALTER TABLE contactnotes ADD COLUMN customerid INTEGER NOT NULL DEFAULT 0;");

		case 2:
			db.execSQL("CREATE TABLE picture (id INTEGER PRIMARY KEY, keyfield INTEGER NOT NULL DEFAULT 0, stockid INTEGER NOT NULL DEFAULT 0,"
					+ "picture_size INTEGER NOT NULL DEFAULT 0, picture BLOB, date_amended TEXT NOT NULL DEFAULT '', date_accessed TEXT NOT NULL DEFAULT '');");
			db.execSQL("ALTER TABLE customer ADD COLUMN www TEXT NOT NULL DEFAULT '';");
			// Every prospect column except company and keyfield is NOT NULL with no default, so
			// each insert must supply all of them.
			db.execSQL("CREATE TABLE prospect (company INTEGER, keyfield INTEGER, account TEXT NOT NULL,name TEXT NOT NULL, add1 TEXT NOT NULL, "
					+ "add2 TEXT NOT NULL,city TEXT NOT NULL, county TEXT NOT NULL, country TEXT NOT NULL,postcode TEXT NOT NULL,telephone TEXT NOT NULL, "
					+ "email TEXT NOT NULL, www TEXT NOT NULL,date_updated TEXT NOT NULL);");
			// Dropping discards every existing contact row. Without IF EXISTS this throws when the
			// table is absent, which aborts and rolls back the whole upgrade.
			db.execSQL("DROP TABLE contacts;");
			// id INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert that leaves it null
			// gets the next row number.
			db.execSQL("CREATE TABLE contacts (slcnameid INTEGER, company INTEGER, account TEXT NOT NULL, forename TEXT NOT NULL, surname TEXT NOT NULL,"
					+ "salutation TEXT NOT NULL, title TEXT NOT NULL, office_phone TEXT NOT NULL, personal_phone TEXT NOT NULL,"
					+ "mobile_phone TEXT NOT NULL, email TEXT NOT NULL, job_title TEXT NOT NULL, date_updated TEXT NOT NULL,"
					+ "filter TEXT NOT NULL, prospect INTEGER NOT NULL DEFAULT 0, id INTEGER PRIMARY KEY);");
			// Every existing note is discarded here too, including customerid values set before
			// case 2 ran.
			db.execSQL("DROP TABLE contactnotes;");
			db.execSQL("CREATE TABLE contactnotes ( slcnoteid INTEGER, company INTEGER, account TEXT NOT NULL, slcnameid INTEGER,"
					+ "note_date TEXT NOT NULL, note_note TEXT NOT NULL, note_reference TEXT NOT NULL, note_type TEXT NOT NULL, "
					+ "note_filter TEXT NOT NULL, duration INTEGER, user1 TEXT NOT NULL, user2 TEXT NOT NULL, user3 TEXT NOT NULL,"
					+ "user4 TEXT NOT NULL, user5 TEXT NOT NULL, id INTEGER PRIMARY KEY, customerid INTEGER NOT NULL DEFAULT 0,"
					+ "prospect INTEGER NOT NULL DEFAULT 0);");
			// Existing orderheader and orderdetail rows get prospect 0.
			db.execSQL("ALTER TABLE orderheader ADD COLUMN prospect INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE orderdetail ADD COLUMN prospect INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE sopdet ADD COLUMN price INTEGER NOT NULL DEFAULT 0;");

		case 3:
			// Existing sophead rows get quote 0 and prospect 0.
			db.execSQL("ALTER TABLE sophead ADD COLUMN quote INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE sophead ADD COLUMN prospect INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE slbalance ADD COLUMN balance_fwd REAL NOT NULL DEFAULT 0;");

		// sldelivery, created below, is altered again by cases 14 and 34, so it must stay here,
		// ahead of them.
		case 4:
			// Add new column to contacts table
			db.execSQL("ALTER TABLE contacts ADD COLUMN amended INTEGER NOT NULL DEFAULT 0;");
			// Add delivery columns to sophead
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_name TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_add1 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_add2 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_city TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_county TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_country TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN del_postcode TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN ref TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN due_date TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN delivery_notes TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE sophead ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
			//Create a table to store the alternative delivery address information
			db.execSQL("CREATE TABLE sldelivery (sldeliveryid INTEGER NOT NULL DEFAULT 0, company INTEGER NOT NULL DEFAULT 0,"
                    +"account TEXT NOT NULL DEFAULT '', name TEXT NOT NULL DEFAULT '', add1 TEXT NOT NULL DEFAULT '', add2 TEXT NOT NULL DEFAULT '',"
					+"city TEXT NOT NULL DEFAULT '', county TEXT NOT NULL DEFAULT '', country TEXT NOT NULL DEFAULT '',"
                    +"postcode TEXT NOT NULL DEFAULT '');");
			//Create a table to store the delivery code information
			db.execSQL("CREATE TABLE delivery (deliveryid INTEGER NOT NULL DEFAULT 0, code TEXT NOT NULL DEFAULT'', name TEXT NOT NULL DEFAULT '');");
			//Add the customers default delivery code to the table
			db.execSQL("ALTER TABLE customer ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
		case 5:
			// ADD COLUMN throws if the column already exists, so each step must run exactly once.
			// That holds only if oldVersion matches the schema actually on disk.
			db.execSQL("ALTER TABLE contactnotes ADD COLUMN contactid INTEGER NOT NULL DEFAULT 0;");

		// CREATE INDEX without IF NOT EXISTS throws if customer_idx1 is already there, which rolls
		// back the upgrade.
		case 6:
			// Index customer by company and account
			db.execSQL("CREATE INDEX customer_idx1 ON customer (company,account);");

		case 7:
            db.execSQL("ALTER TABLE sysuser ADD COLUMN active INTEGER NOT NULL DEFAULT 0;");

        // sopheadid is a plain integer that defaults to 0. No foreign key ties it to a sophead
        // row.
        case 8:
            //Add a new table to store signature images
            db.execSQL("CREATE TABLE signature (id INTEGER PRIMARY KEY, sopheadid INTEGER NOT NULL DEFAULT 0, signature BLOB);");

        case 9:
			//Add a new table to store predefined pricing
			db.execSQL("CREATE TABLE stprice (id INTEGER PRIMARY KEY, stockid INTEGER NOT NULL DEFAULT 0, price NUMERIC NOT NULL DEFAULT 0,"
                    +"price1 NUMERIC NOT NULL DEFAULT 0, price2 NUMERIC NOT NULL DEFAULT 0, price3 NUMERIC NOT NULL DEFAULT 0, "
					+"price4 NUMERIC NOT NULL DEFAULT 0,price5 NUMERIC NOT NULL DEFAULT 0, del_price NUMERIC NOT NULL DEFAULT 0, "
                    +"del_price1 NUMERIC NOT NULL DEFAULT 0,del_price2 NUMERIC NOT NULL DEFAULT 0, del_price3 NUMERIC NOT NULL DEFAULT 0, "
                    +"del_price4 NUMERIC NOT NULL DEFAULT 0,del_price5 NUMERIC NOT NULL DEFAULT 0, break NUMERIC NOT NULL DEFAULT 0, "
                    +"break1 NUMERIC NOT NULL DEFAULT 0,break2 NUMERIC NOT NULL DEFAULT 0, break3 NUMERIC NOT NULL DEFAULT 0, "
                    +"break4 NUMERIC NOT NULL DEFAULT 0,break5 NUMERIC NOT NULL DEFAULT 0, del_break NUMERIC NOT NULL DEFAULT 0, "
                    +"del_break1 NUMERIC NOT NULL DEFAULT 0,del_break2 NUMERIC NOT NULL DEFAULT 0, del_break3 NUMERIC NOT NULL DEFAULT 0, "
					+"del_break4 NUMERIC NOT NULL DEFAULT 0,del_break5 NUMERIC NOT NULL DEFAULT 0);");
        case 10:
        	//Add valid_salesman to the user table
            db.execSQL("ALTER TABLE sysuser ADD COLUMN valid_salesman TEXT NOT NULL DEFAULT '';");
            //Add salesman to the customer table
            db.execSQL("ALTER TABLE customer ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");

        // line_no, stockid, customerid and the other NOT NULL columns without a default must be
        // given on every insert into sltrandet.
        case 11:
        	//Add the sltrandet table
            db.execSQL("CREATE TABLE sltrandet (invoice TEXT NOT NULL DEFAULT'', line_no INTEGER NOT NULL, stockid INTEGER NOT NULL,"
            +" part TEXT NOT NULL, desc TEXT NOT NULL, qty_inv REAL NOT NULL, price REAL NOT NULL, uoi INTEGER NOT NULL, disc1 REAL NOT NULL,"
            +" disc2 REAL NOT NULL, disc3 REAL NOT NULL, duoi TEXT NOT NULL, sales_order TEXT NOT NULL DEFAULT '', customerid INTEGER NOT NULL);");
            //Add the sllast4 table
            db.execSQL("CREATE TABLE sllast4 (id INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 0, depot TEXT NOT NULL DEFAULT '',"
            +" account TEXT NOT NULL DEFAULT '', part TEXT NOT NULL DEFAULT '', stockid INTEGER NOT NULL DEFAULT 0, description TEXT NOT NULL DEFAULT '',"
            +" invoice1 TEXT NOT NULL DEFAULT '', sales_order1 TEXT NOT NULL DEFAULT '',  date1 TEXT NOT NULL DEFAULT '',"
            +" price1 NUMERIC NOT NULL DEFAULT 0, qty1 NUMERIC NOT NULL DEFAULT 0,"
            +" invoice2 TEXT NOT NULL DEFAULT '', sales_order2 TEXT NOT NULL DEFAULT '', date2 TEXT NOT NULL DEFAULT '',"
            +" price2 NUMERIC NOT NULL DEFAULT 0, qty2 NUMERIC NOT NULL DEFAULT 0,"
            +" invoice3 TEXT NOT NULL DEFAULT '', sales_order3 TEXT NOT NULL DEFAULT '', date3 TEXT NOT NULL DEFAULT '',"
            +" price3 NUMERIC NOT NULL DEFAULT 0, qty3 NUMERIC NOT NULL DEFAULT 0,"
            +" invoice4 TEXT NOT NULL DEFAULT '', sales_order4 TEXT NOT NULL DEFAULT '', date4 TEXT NOT NULL DEFAULT '',"
            +" price4 NUMERIC NOT NULL DEFAULT 0, qty4 NUMERIC NOT NULL DEFAULT 0);");

        case 12:
            //Add the salesman column to the prospect table
            db.execSQL("ALTER TABLE prospect ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");

        case 13:
            //Add reference column to orderheader
            db.execSQL("ALTER TABLE orderheader ADD COLUMN ref TEXT NOT NULL DEFAULT '';");

        // sldelivery is created in case 4, so this case must stay after case 4 in the fall-through
        // order. Case 34 also adds columns to it.
        case 14:
            //Add new columns to sldelivery
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN tel TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN fax TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN email TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN default_add INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN contact TEXT NOT NULL DEFAULT '';");
            //Add stop status to customer table
            db.execSQL("ALTER TABLE customer ADD COLUMN stop_status INTEGER NOT NULL DEFAULT 0;");

        // pseudo.company defaults to 1, whereas the other tables created here default company to
        // 0.
        case 15:
            //Add a pseudo stock table
            db.execSQL("CREATE TABLE pseudo (pseudoid INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 1,"
            +" account TEXT NOT NULL DEFAULT '', part TEXT NOT NULL DEFAULT '', stock_part TEXT NOT NULL DEFAULT '', desc1 TEXT NOT NULL DEFAULT '',"
            +" desc2 TEXT NOT NULL DEFAULT '', desc3 TEXT NOT NULL DEFAULT '', desc4 TEXT NOT NULL DEFAULT '',"
            +" desc5 TEXT NOT NULL DEFAULT '', bin TEXT NOT NULL DEFAULT '', reorder NUMERIC NOT NULL DEFAULT 0);");
            // Add pseudo to sopdet
            db.execSQL("ALTER TABLE sopdet ADD COLUMN pseudo TEXT NOT NULL DEFAULT '';");
            // Add bin to sopdet
            db.execSQL("ALTER TABLE sopdet ADD COLUMN bin TEXT NOT NULL DEFAULT '';");
            // Add desc to sopdet
            db.execSQL("ALTER TABLE sopdet ADD COLUMN desc TEXT NOT NULL DEFAULT '';");

        case 16:
            //Add sequence to combo
            db.execSQL("ALTER TABLE combo ADD COLUMN sequence INTEGER NOT NULL DEFAULT 0;");

        case 17:
            //Add del_customerid to orderheader
            db.execSQL("ALTER TABLE orderheader ADD COLUMN del_customerid INTEGER NOT NULL DEFAULT 0;");

        case 18:
            //Add currency_code to the customer table
            db.execSQL("ALTER TABLE customer ADD COLUMN currency_code TEXT NOT NULL DEFAULT '';");
            //create an exchange table
            db.execSQL("CREATE TABLE exchange (exchangeid INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 0,"
            +" code TEXT NOT NULL DEFAULT '', name TEXT NOT NULL DEFAULT '', sell_rate NUMERIC NOT NULL DEFAULT 0,"
            +" buy_rate NUMERIC NOT NULL DEFAULT 0);");
            //Add the foreign currency rate into the Sales Order Processing file
            db.execSQL("ALTER TABLE sophead ADD COLUMN rate NUMERIC NOT NULL DEFAULT 0;");

        case 19:
            //Create fixed cost column in the stock file
            db.execSQL("ALTER TABLE stock ADD COLUMN fixed_cost NUMERIC NOT NULL DEFAULT 0");

        case 20:
            //create a notes table
            db.execSQL("CREATE TABLE notes (notesid INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 0,"
                    +" description TEXT NOT NULL DEFAULT '', note TEXT NOT NULL DEFAULT '', note_type TEXT NOT NULL DEFAULT '');");
            //Add the date of follow up to order header
            db.execSQL("ALTER TABLE orderheader ADD COLUMN follow_up TEXT NOT NULL DEFAULT '';");

        // account_type defaults to a single space, not an empty string, so existing rows read back
        // " " and a test for "" does not match them.
        case 21:
            //Create account_type column in the customer file
            db.execSQL("ALTER TABLE customer ADD COLUMN account_type TEXT NOT NULL DEFAULT ' ';");

        // None of the three salesman columns has a default, so inserts must always supply company,
        // code and name.
        case 22:
            //create an salesman table
            db.execSQL("CREATE TABLE salesman (company INTEGER not null, code TEXT NOT NULL, name TEXT NOT NULL);");
            //Ability to mark stock items as "redundant"
            db.execSQL("ALTER TABLE stock ADD COLUMN flag_redundant INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE stock ADD COLUMN redundant_date TEXT NOT NULL DEFAULT '';");

        // sllast4 and sltrandet are created in case 11, so these ALTERs depend on case 11 running
        // first.
        case 23:
            //Wine order columns
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN uoi INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sopdet ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sopdet ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
            // Existing sopdet rows get uoi 1 here, while sllast4 rows get 0 above. Code reading
            // uoi must allow for both defaults.
            db.execSQL("ALTER TABLE sopdet ADD COLUMN uoi INTEGER NOT NULL DEFAULT 1;");
            db.execSQL("ALTER TABLE sltrandet ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE orderdetail ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");

        case 24:
            //Add android_access as a new column in sysuser
            db.execSQL("ALTER TABLE sysuser ADD COLUMN android_access TEXT NOT NULL DEFAULT '';");

        case 25:
            //Offline quotes account
            db.execSQL("ALTER TABLE prospect ADD COLUMN quote_account TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sophead ADD COLUMN quote_account TEXT NOT NULL DEFAULT '';");
            //Create an area table
            db.execSQL("CREATE TABLE area (areaid INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 0,"
            +" code TEXT NOT NULL DEFAULT '', name TEXT NOT NULL DEFAULT '');");
            //Allow account area/locale field
            db.execSQL("ALTER TABLE customer ADD COLUMN area TEXT NOT NULL DEFAULT ' ';");
            // Both area columns, and last_sale below, default to a single space rather than "",
            // unlike most text columns in this method.
            db.execSQL("ALTER TABLE prospect ADD COLUMN area TEXT NOT NULL DEFAULT ' ';");
            //keyword search requests
            db.execSQL("ALTER TABLE stock ADD COLUMN keyword_search TEXT NOT NULL DEFAULT '';");
            //Add the last sale date
            db.execSQL("ALTER TABLE customer ADD COLUMN last_sale TEXT NOT NULL DEFAULT ' ';");

        // A declared type of STRING matches none of SQLite's TEXT, INTEGER, REAL or BLOB name
        // rules, so discount_type gets NUMERIC affinity and numeric-looking text is stored as a
        // number.
        case 26:
            //Discount table
            db.execSQL("CREATE TABLE discounts (discountsid INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 0,"
        +" account TEXT NOT NULL DEFAULT '', price NUMERIC NOT NULL DEFAULT 0,disc1 NUMERIC NOT NULL DEFAULT 0,"
        +" disc2 NUMERIC NOT NULL DEFAULT 0, disc3 NUMERIC NOT NULL DEFAULT 0, net_price NUMERIC NOT NULL DEFAULT 0,"
        +" discount_type STRING NOT NULL DEFAULT '',part TEXT NOT NULL DEFAULT '', product_group TEXT NOT NULL DEFAULT '',"
        +" desc TEXT NOT NULL DEFAULT '', uoi TEXT NOT NULL DEFAULT '', stockid INTEGER NOT NULL DEFAULT 0);");

        // sale, cost, disc and rebate are declared TEXT, so values come back as strings and
        // compare as text. For example, '10' sorts before '9'.
        case 27:
            //Stats file
            db.execSQL("CREATE TABLE slstats (customerid INTEGER NOT NULL DEFAULT 0, company INTEGER NOT NULL DEFAULT 0 , account TEXT NOT NULL DEFAULT '',"
  +" sale_period INTEGER NOT NULL , sale_year INTEGER NOT NULL , sale TEXT NOT NULL ,"
  +" cost TEXT NOT NULL , disc TEXT NOT NULL ,"
  +" rebate TEXT NOT NULL, current INTEGER NOT NULL DEFAULT 0, sale_month TEXT NOT NULL DEFAULT '' );");

        // id is the rowid alias, while appointmentid is a separate plain column that defaults to
        // 0, so the two can differ.
        case 28:
            //Appointment file
            db.execSQL("CREATE TABLE appointment (appointmentid INTEGER NOT NULL DEFAULT 0, slcnameid INTEGER NOT NULL DEFAULT 0,"
                    +" source TEXT NOT NULL DEFAULT '', appt_date TEXT NOT NULL DEFAULT '', appt_time TEXT NOT NULL DEFAULT '',"
                    +" operator INTEGER NOT NULL DEFAULT 0, description TEXT NOT NULL DEFAULT '', reference TEXT NOT NULL DEFAULT '',"
                    +" duration INTEGER NOT NULL DEFAULT 0,  status INTEGER NOT NULL DEFAULT 0, contact_name TEXT NOT NULL DEFAULT '',"
                    +" last_contact TEXT NOT NULL DEFAULT '', account_name TEXT NOT NULL DEFAULT '', priority INTEGER NOT NULL DEFAULT 0, "
                    +" type INTEGER NOT NULL DEFAULT 0, location INTEGER NOT NULL DEFAULT 0, account TEXT NOT NULL DEFAULT '',"
                    +" company INTEGER NOT NULL DEFAULT 0, sort_order INTEGER NOT NULL DEFAULT 0, "
                    +" date_reminder TEXT NOT NULL DEFAULT '', link_id INTEGER NOT NULL DEFAULT 0, campaignid INTEGER NOT NULL DEFAULT 0, leadid INTEGER NOT NULL DEFAULT 0,"
  +" updated INTEGER NOT NULL DEFAULT 0,  id INTEGER PRIMARY KEY, date_created TEXT NOT NULL DEFAULT '', contactid INTEGER NOT NULL DEFAULT 0);");
            //Add operator id to table
                db.execSQL("ALTER TABLE contacts ADD COLUMN operator INTEGER NOT NULL DEFAULT 0;");
            //Features table
                db.execSQL("CREATE TABLE feature (company INTEGER not null, feature TEXT NOT NULL, active INTEGER NOT NULL DEFAULT 0);");
            // Add appointmentid to contact notes
                db.execSQL("ALTER TABLE contactnotes ADD COLUMN appointmentid INTEGER NOT NULL DEFAULT 0;");
            // Add apptid to contact notes
                db.execSQL("ALTER TABLE contactnotes ADD COLUMN apptid INTEGER NOT NULL DEFAULT 0;");

        case 29:
            //Add quantity on order to stock file
                db.execSQL("ALTER TABLE stock ADD COLUMN qty_order NUMERIC NOT NULL DEFAULT 0;");

        case 30:
            //Add preferences to sysuser
                db.execSQL("ALTER TABLE sysuser ADD COLUMN android_prefs TEXT NOT NULL DEFAULT '';");

        case 31:
            //Add redundant to the sllast4 file
                db.execSQL("ALTER TABLE sllast4 ADD COLUMN redundant INTEGER NOT NULL DEFAULT 0;");

        case 32:
            //Add sldeliveryid to sophead
                db.execSQL("ALTER TABLE sophead ADD COLUMN sldeliveryid INTEGER NOT NULL DEFAULT 0;");

        case 33:
            //Add quantity free to stock file
            db.execSQL("ALTER TABLE stock ADD COLUMN qty_free NUMERIC NOT NULL DEFAULT 0;");

        case 34:
            //Product combo (main) table
            db.execSQL("CREATE TABLE productcombo (company INTEGER, id TEXT NOT NULL, description TEXT NOT NULL);");
            //Additional fields for contact notes
            db.execSQL("ALTER TABLE contactnotes ADD COLUMN product1 TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE contactnotes ADD COLUMN product2 TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE contactnotes ADD COLUMN product3 TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE contactnotes ADD COLUMN response1 TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE contactnotes ADD COLUMN response2 TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE contactnotes ADD COLUMN response3 TEXT NOT NULL DEFAULT '';");
            //User fields table
            db.execSQL("CREATE TABLE userfields (account_type TEXT NOT NULL, company INTEGER, account TEXT NOT NULL, user1 TEXT NOT NULL,"
            +" user2 TEXT NOT NULL, user3 TEXT NOT NULL, user4 TEXT NOT NULL, user5 TEXT NOT NULL, user6 TEXT NOT NULL, user7 TEXT NOT NULL,"
            +" user8 TEXT NOT NULL, user9 TEXT NOT NULL, user10 TEXT NOT NULL, userc1 TEXT NOT NULL, userc2 TEXT NOT NULL, userc3 TEXT NOT NULL,"
            +" userc4 TEXT NOT NULL, userc5 TEXT NOT NULL, userc6 TEXT NOT NULL, userc7 TEXT NOT NULL, userc8 TEXT NOT NULL, userc9 TEXT NOT NULL,"
            +" userc10 TEXT NOT NULL, usern1 NUMERIC NOT NULL DEFAULT 0, usern2 NUMERIC NOT NULL DEFAULT 0, usern3 NUMERIC NOT NULL DEFAULT 0,"
            +" usern4 NUMERIC NOT NULL DEFAULT 0, usern5 NUMERIC NOT NULL DEFAULT 0, usern6 NUMERIC NOT NULL DEFAULT 0, usern7 NUMERIC NOT NULL DEFAULT 0,"
            +" usern8 NUMERIC NOT NULL DEFAULT 0, usern9 NUMERIC NOT NULL DEFAULT 0, usern10 NUMERIC NOT NULL DEFAULT 0, userchk1 INTEGER NOT NULL DEFAULT 0,"
            +" userchk2 INTEGER NOT NULL DEFAULT 0, userchk3 INTEGER NOT NULL DEFAULT 0, userchk4 INTEGER NOT NULL DEFAULT 0, userchk5 INTEGER NOT NULL DEFAULT 0,"
            +" userchk6 INTEGER NOT NULL DEFAULT 0, userchk7 INTEGER NOT NULL DEFAULT 0, userchk8 INTEGER NOT NULL DEFAULT 0, userchk9 INTEGER NOT NULL DEFAULT 0,"
            +" userchk10 INTEGER NOT NULL DEFAULT 0, id INTEGER NOT NULL DEFAULT 0, updated INTEGER NOT NULL DEFAULT 0);");

            //User field labels table
            db.execSQL("CREATE TABLE userfieldlabels (company INTEGER, user1 TEXT NOT NULL, user2 TEXT NOT NULL,"
            +" user3 TEXT NOT NULL, user4 TEXT NOT NULL, user5 TEXT NOT NULL, user6 TEXT NOT NULL, user7 TEXT NOT NULL,"
            +" user8 TEXT NOT NULL, user9 TEXT NOT NULL, user10 TEXT NOT NULL, userc1 TEXT NOT NULL, userc2 TEXT NOT NULL,"
            +" userc3 TEXT NOT NULL, userc4 TEXT NOT NULL, userc5 TEXT NOT NULL, userc6 TEXT NOT NULL, userc7 TEXT NOT NULL,"
            +" userc8 TEXT NOT NULL, userc9 TEXT NOT NULL, userc10 TEXT NOT NULL, usern1 TEXT NOT NULL, usern2 TEXT NOT NULL,"
            +" usern3TEXT NOT NULL, usern4 TEXT NOT NULL, usern5 TEXT NOT NULL, usern6 TEXT NOT NULL, usern7 TEXT NOT NULL,"
            +" usern8 TEXT NOT NULL, usern9 TEXT NOT NULL, usern10 TEXT NOT NULL, userchk1 TEXT NOT NULL, userchk2 TEXT NOT NULL,"
            +" userchk3 TEXT NOT NULL, userchk4 TEXT NOT NULL, userchk5 TEXT NOT NULL, userchk6 TEXT NOT NULL, userchk7 TEXT NOT NULL,"
            +" userchk8 TEXT NOT NULL, userchk9 TEXT NOT NULL, userchk10 TEXT NOT NULL, profile INTEGER NOT NULL DEFAULT 0);");

            //User combo table
            db.execSQL("CREATE TABLE usercombo (company INTEGER, comboid INTEGER, item INTEGER, combotext TEXT NOT NULL,"
            +"combodata TEXT NOT NULL, combovalue TEXT NOT NULL, sequence INTEGER NOT NULL DEFAULT 0);");

            //Add user profile to sysuser
            db.execSQL("ALTER TABLE sysuser ADD COLUMN profile INTEGER NOT NULL DEFAULT 0;");

            //Add product group to stock file
            db.execSQL("ALTER TABLE stock ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
            //Add weight to stock file
            db.execSQL("ALTER TABLE stock ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
            //Add product group to sopdet file
            db.execSQL("ALTER TABLE sopdet ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
            //Add weight to sopdet file
            db.execSQL("ALTER TABLE sopdet ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
            //Add product group to sllast4 file
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
            //Add weight to sllast4 file
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
            //Add area to sldelivery file
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN area TEXT NOT NULL DEFAULT '';");
            //Add country code to sldelivery and customer file
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN country_code TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE customer ADD COLUMN country_code TEXT NOT NULL DEFAULT '';");
          //Add carriage to sophead file
            db.execSQL("ALTER TABLE sophead ADD COLUMN carriage NUMERIC NOT NULL DEFAULT 0;");
           
        case 35:
            //add username and password to profile table
            db.execSQL("ALTER TABLE profile ADD COLUMN username TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE profile ADD COLUMN password TEXT NOT NULL DEFAULT '';");

            // The rename must come before the CREATE on the next statement, or the CREATE would
            // fail because the name is still in use.
            case 36:
            //rebuild the userfieldlabels table, keeping the old one as userfieldlabels_old
            db.execSQL("ALTER TABLE userfieldlabels RENAME TO userfieldlabels_old;");
            // The new table starts empty, and nothing here copies rows from userfieldlabels_old,
            // which stays in the database. Every column but company and profile is NOT NULL
            // without a default, so inserts must supply them all.
            db.execSQL("CREATE TABLE userfieldlabels (company INTEGER, user1 TEXT NOT NULL, user2 TEXT NOT NULL,"
                    +" user3 TEXT NOT NULL, user4 TEXT NOT NULL, user5 TEXT NOT NULL, user6 TEXT NOT NULL, user7 TEXT NOT NULL,"
                    +" user8 TEXT NOT NULL, user9 TEXT NOT NULL, user10 TEXT NOT NULL, userc1 TEXT NOT NULL, userc2 TEXT NOT NULL,"
                    +" userc3 TEXT NOT NULL, userc4 TEXT NOT NULL, userc5 TEXT NOT NULL, userc6 TEXT NOT NULL, userc7 TEXT NOT NULL,"
                    +" userc8 TEXT NOT NULL, userc9 TEXT NOT NULL, userc10 TEXT NOT NULL, usern1 TEXT NOT NULL, usern2 TEXT NOT NULL,"
                    +" usern3 TEXT NOT NULL, usern4 TEXT NOT NULL, usern5 TEXT NOT NULL, usern6 TEXT NOT NULL, usern7 TEXT NOT NULL,"
                    +" usern8 TEXT NOT NULL, usern9 TEXT NOT NULL, usern10 TEXT NOT NULL, userchk1 TEXT NOT NULL, userchk2 TEXT NOT NULL,"
                    +" userchk3 TEXT NOT NULL, userchk4 TEXT NOT NULL, userchk5 TEXT NOT NULL, userchk6 TEXT NOT NULL, userchk7 TEXT NOT NULL,"
                    +" userchk8 TEXT NOT NULL, userchk9 TEXT NOT NULL, userchk10 TEXT NOT NULL, profile INTEGER NOT NULL DEFAULT 0);");

            case 37:
                //add volume fields
                db.execSQL("ALTER TABLE sopdet ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE stock ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE sllast4 ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");

            case 38:
                //add primary flag to contacts
                db.execSQL("ALTER TABLE contacts ADD COLUMN flag_primary INTEGER NOT NULL DEFAULT 0;");
                //Add to sophead to indicate that an acknowledgement is required
                db.execSQL("ALTER TABLE sophead ADD COLUMN ack_required INTEGER NOT NULL DEFAULT 0;");

            case 39:
                //Add contact override
                db.execSQL("ALTER TABLE contactnotes ADD COLUMN flag_override INTEGER NOT NULL DEFAULT 0;");

            case 40:
                //Add email address to sophead for emailing
                db.execSQL("ALTER TABLE sophead ADD COLUMN email TEXT NOT NULL DEFAULT '';");

            case 41:
                //Add tag to sophead
                db.execSQL("ALTER TABLE sophead ADD COLUMN tag_on_sophead INTEGER NOT NULL DEFAULT 0;");

            // These columns give orderheader the same delivery fields that case 4 added to
            // sophead, with matching types and defaults.
            case 42:
                //Add delivery information to the orderheader table
                db.execSQL("ALTER TABLE orderheader ADD COLUMN delivery_notes TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN sldeliveryid INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_name TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_add1 TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_add2 TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_city TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_county TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_postcode TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE orderheader ADD COLUMN del_country TEXT NOT NULL DEFAULT '';");

            case 43:
                //Add frequency to contacts
                db.execSQL("ALTER TABLE contacts ADD COLUMN frequency INTEGER NOT NULL DEFAULT 0;");
                //Add default call time
                db.execSQL("ALTER TABLE contacts ADD COLUMN default_calltime TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE contacts ADD COLUMN next_contact TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE contacts ADD COLUMN default_callday INTEGER NOT NULL DEFAULT 0;");
                //Add a diary table
                db.execSQL("CREATE TABLE diary (company INTEGER, diaryid INTEGER, diary_type INTEGER, diary_date TEXT NOT NULL, usernum INTEGER NOT NULL DEFAULT 0);");

            case 44:
                //Add cost of sale price column to the stock file
                db.execSQL("ALTER TABLE stock ADD COLUMN cost_sop NUMERIC NOT NULL DEFAULT 0");
            // discounts is created in case 26, so these ALTERs rely on that case having already
            // run in this pass or an earlier upgrade.
            case 45:
                //Add columns to discount table
                db.execSQL("ALTER TABLE discounts ADD COLUMN depot TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE discounts ADD COLUMN date_start TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE discounts ADD COLUMN date_finish TEXT NOT NULL DEFAULT '';");
                db.execSQL("ALTER TABLE discounts ADD COLUMN disc_type INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE discounts ADD COLUMN flag_action INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE discounts ADD COLUMN linked_pgroupid INTEGER NOT NULL DEFAULT 0;");
                //Create a product group short list
                db.execSQL("CREATE TABLE productgroup (company INTEGER, product_group TEXT NOT NULL DEFAULT '', description NOT NULL DEFAULT '');");
                //Add product group linked discount and break quantity
                db.execSQL("ALTER TABLE discounts ADD COLUMN pgroup_disc1 NUMERIC NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE discounts ADD COLUMN break_qty NUMERIC NOT NULL DEFAULT 0;");

            // Only oldVersion values 1 to 45 have a case; any other value lands here and changes
            // nothing. newVersion is never read, so every upgrade runs to the end of the chain.
            default:
		   break;
    }
  }

    /**
     * The body is empty, so calling this has no effect on any open database.
     */
    public void closeDB() {

    }

}
