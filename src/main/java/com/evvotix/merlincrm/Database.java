/*
 * Keeps the app's local SQLite store: one SQLiteOpenHelper subclass that builds and upgrades the
 * schema and offers insert, update, delete and lookup methods for each table, covering profiles,
 * users, customers, prospects, stock, orders, contacts, notes, appointments, discounts and
 * statistics. The constructor opens a handle into the db field, and most methods reopen it when it
 * has been closed, so calls made after closeDB still work. Reads return either an open Cursor
 * already on its first row, which the caller must close, or Struct objects and lists filled from
 * the rows. Writes use statements compiled into the shared insertStmt and updateStmt fields,
 * ContentValues, or SQL text built from values. The three transaction wrappers let a caller group
 * several writes on the same handle.
 */
package com.evvotix.merlincrm;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructArea;
import com.evvotix.merlincrm.structures.StructBarcode;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructCompany;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructDetail;
import com.evvotix.merlincrm.structures.StructDiary;
import com.evvotix.merlincrm.structures.StructExchange;
import com.evvotix.merlincrm.structures.StructHeader;
import com.evvotix.merlincrm.structures.StructImages;
import com.evvotix.merlincrm.structures.StructNotes;
import com.evvotix.merlincrm.structures.StructProfile;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSalesman;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSignature;
import com.evvotix.merlincrm.structures.StructSlbalance;
import com.evvotix.merlincrm.structures.StructSldelivery;
import com.evvotix.merlincrm.structures.StructSllast4;
import com.evvotix.merlincrm.structures.StructSlstats;
import com.evvotix.merlincrm.structures.StructSltran;
import com.evvotix.merlincrm.structures.StructSltrandet;
import com.evvotix.merlincrm.structures.StructSopdet;
import com.evvotix.merlincrm.structures.StructSophead;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructStock;
import com.evvotix.merlincrm.structures.StructStprice;
import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import merlin.library.Encryption;

//------------------------------------------------------------------------------
public class Database extends SQLiteOpenHelper
{
	/**
	 * Index counts constructions across all instances in the process because it is static. Each
	 * new Database copies the current count into its own index and then advances it, so the first
	 * instance gets 1, the next 2, and so on.
	 */
	private static int Index=1; private int index;
	/**
	 * Schema version handed to SQLiteOpenHelper. When it is higher than the version stored in the
	 * file, Android calls onUpgrade with the stored value. Raising it therefore needs a matching
	 * new case in onUpgrade and the same change in onCreate, or new and upgraded installs end up
	 * with different schemas.
	 */
	private static final int DATABASE_VERSION = 46;
  	/**
  	 * File name of the database inside the app's private database directory. Changing it starts an
  	 * empty database through onCreate, and the old file is not touched.
  	 */
  	private static final String DATABASE_NAME = "merlinwarehouse.db";
    
	/**
	 * Scratch slot for compiled statements. Many insert methods, and a few updates, compile a
	 * fresh statement into it before binding, so no method depends on what an earlier call left
	 * here.
	 */
	private SQLiteStatement insertStmt;
	/**
	 * Scratch slot used by most update methods in the same way as insertStmt: compiled fresh,
	 * bound by index, then executed.
	 */
	private SQLiteStatement updateStmt;
	/**
	 * Handle opened in the constructor and closed by closeDB. Methods guarded with isOpen() swap
	 * in a new handle from getReadableDatabase when this one is closed. Unguarded methods use it
	 * as it is.
	 */
	private SQLiteDatabase db;
	
	/**
	 * Context kept after construction so that getSettings and PopulateStockList can read the
	 * default SharedPreferences.
	 */
	private Context mContext;
	
	// Constructor
	public Database(Context context)
	{
		// A null cursor factory selects the default cursor. The helper compares DATABASE_VERSION
		// with the stored version on the first open, which happens two lines below.
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
		// Takes this instance's number from the shared counter before the counter advances.
		index=Index;
		Index++;
		// This open is what runs onCreate on a fresh install, or onUpgrade when the stored version
		// is lower, so the schema is current before any other method runs. getReadableDatabase
		// normally returns a writable handle, which is why the write methods can use it.
		db=this.getReadableDatabase();
		// mContext is set only after the open, so onCreate and onUpgrade cannot use it.
		// getSettings and PopulateStockList read preferences through it later.
		mContext=context;
	}

//------------------------------------------------------------------------------
	public void beginTransaction()
	{
		// Starts a transaction on the shared handle. Android expects this order: beginTransaction,
		// the writes, setTransactionSuccessful, then endTransaction. Only that order commits;
		// ending without the success mark rolls every write back. Errors are logged and swallowed,
		// so the caller gets no sign that the transaction did not start.
		try
		{
			// Begin the transaction
			db.beginTransaction();
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			Log.w("Error",e.getMessage());
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public void endTransaction()
	{
		// Ends the innermost transaction. It commits if setTransactionSuccessful was called after
		// the writes and rolls back otherwise. With no open transaction SQLite throws
		// IllegalStateException, which the catch below only logs.
		try
		{
			// End the transaction
			db.endTransaction();
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			Log.w("Error",e.getMessage());
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public void setTransactionSuccessful()
	{
		// Marks the open transaction as successful so that the following endTransaction commits
		// it. Without an open transaction Android throws IllegalStateException, which the catch
		// only logs.
		try
		{
			// Set successfull transaction
			db.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			Log.w("Error",e.getMessage());
		}
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public boolean setActiveUser(Integer usernum)
	{
		// Swaps in a new handle when the shared one was closed. The same guard opens most methods
		// in this class.
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		try
		{
			// Clearing every active flag first keeps at most one active user. getSettings reads
			// the row with active=1; without this step two users could be active and its choice
			// would depend on row order.
			db.execSQL("UPDATE sysuser SET active=0 WHERE active=1;");
			// The usernum is concatenated into the SQL text while the flag value is bound. A null
			// usernum becomes WHERE usernum=null, which matches no row, so the method returns true
			// but leaves no user active.
			updateStmt=db.compileStatement("UPDATE sysuser SET active=? WHERE usernum="+usernum+";");
			updateStmt.bindLong(1,1);
			updateStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			// The first UPDATE has already run by the time a later failure lands here. Unless the
			// caller wrapped the call in a transaction, it is not undone, so no user is active
			// afterwards.
			Common.WriteLog(e,null);
			return false;
		}
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public boolean profileInsert(String name,String url,String dsn,String username,String password)
	{
		// Encrypt password string, the plain password is kept if encryption fails
		String encrypt=password;
		// Takes a local handle that shadows the db field, so this insert works whether or not the
		// field's handle is still open. The field itself is not refreshed.
		SQLiteDatabase db=this.getReadableDatabase();
				
		try
		{
			// Common.Encrypt receives the password and the fixed second argument shown.
			// getCurrentProfile calls Common.Decrypt with the same argument, so the two must
			// change together or stored passwords stop decoding.
			encrypt=Common.Encrypt(password,"Merlin");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		try
		{
			// bindString throws IllegalArgumentException for a null value, so every argument must
			// be non-null. That exception, like a constraint error, goes to the catch below, which
			// returns false without logging. profileid is not bound; SQLite assigns it as the
			// INTEGER PRIMARY KEY.
			insertStmt=db.compileStatement("INSERT INTO profile (name,url,dsn,username,password) values (?,?,?,?,?)");
			insertStmt.bindString(1,name);
			insertStmt.bindString(2,url);
			insertStmt.bindString(3,dsn);
			insertStmt.bindString(4,username);
			insertStmt.bindString(5,encrypt);
			insertStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public Integer profileGetID(String name)
	{
		// Returns 0 both when the query fails and when no profile has that name, so callers treat
		// 0 as not found. With duplicate names, the first row the cursor yields wins.
		int profileID=0;
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
        
		try
		{
			String[] fields={"profileid"};
		    // Single quotes are doubled to keep the name inside the literal: O'Neil becomes
		    // name='O''Neil'. A null name is concatenated as the text null, giving name='null',
		    // which only matches a profile literally named null.
		    c=db.query("profile",fields,"name='"+(name==null?null:name.replace("'","''"))+"'",null,null,null,null);
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return profileID;
		}
		
		if(c.moveToFirst()) profileID=c.getInt(0);
		c.close();

		return profileID;
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public List<String> profileSelectList()
	{
		// Names are ordered by profileid, the same order profileSelectIDs uses. Position i in both
		// lists therefore refers to the same profile, as long as no profile is added or removed
		// between the two calls. An empty table gives an empty list.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		List<String> LoadData=new ArrayList<String>();
		
		String[] fields={"name"};
		c=db.query("profile",fields,null,null,null,null,"profileid");
		if(c.moveToFirst())
		{
			do
			{
				LoadData.add(c.getString(0));
			}
			while(c.moveToNext());
		}
		
		if(c!=null&&!c.isClosed()) c.close();
		
		return LoadData;
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public List<String> profileSelectIDs()
	{
		// Returns the ids as strings read with getString, ordered by profileid so they line up
		// with profileSelectList.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		List<String> LoadData=new ArrayList<String>();
		
		String[] fields={"profileid"};
		c=db.query("profile",fields,null,null,null,null,"profileid");
		if(c.moveToFirst())
		{
			do
			{
				LoadData.add(c.getString(0));
			}
			while(c.moveToNext());
		}
		
		if(c!=null&&!c.isClosed()) c.close();
		
		return LoadData;
	}
//------------------------------------------------------------------------------

//--------------------------------------------------------------------------------
	public String getProfileName(int profile)
	{
		// Looks the profile up by id. If no row matches it returns the literal None, so the caller
		// always gets a non-null string to show; the name column itself is NOT NULL.
		Cursor c; String profileName;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		String sql="SELECT name FROM profile WHERE profileid="+Common.DBInt(profile)+" LIMIT 1";
		c=rawQuery(db,sql);
		if(c.moveToFirst())
		{
		  profileName=c.getString(c.getColumnIndex("name"));
		}
		else
		{
		  profileName="None";
		}
		
		c.close();
		
		return profileName;
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	  public boolean settingsSetProfile(Integer profileid)
	  {
		// The UPDATE has no WHERE clause, so it rewrites profileid on every settings row. onCreate
		// seeds exactly one settings row, and its profileid is what the INNER JOIN in
		// settingsGetProfileName and getCurrentProfile follows to the active profile.
		if(!db.isOpen()) db=this.getReadableDatabase();
		 
		try
		{
			insertStmt=db.compileStatement("UPDATE settings SET profileid=?;");
			// intValue on a null Integer throws NullPointerException. The catch logs it and
			// returns false, and no row changes.
			insertStmt.bindLong(1,profileid.intValue());
			insertStmt.execute();
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
	  }
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public Cursor profileFind(Integer profileID)
	{
		// Returns an open cursor on its first row, with columns name, url, dsn, username and
		// password in that order. Returns null when the query fails or no profile has the id. A
		// returned cursor belongs to the caller, who must close it.
		Cursor c;
	
		if(!db.isOpen()) db=this.getReadableDatabase();
        
		try
		{
			c=rawQuery(db,"SELECT name,url,dsn,username,password FROM profile WHERE profileid="+Common.DBInt(profileID.intValue()));
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return null;
		}
	
		if(c.moveToFirst()) return c;
	
		return null;
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public Cursor profileFind(String name)
	{
		// Looks a profile up by name. The cursor's fourth column is profileid here, not username
		// as in the id overload, so callers must index it differently.
		Cursor c;
		
		// Unlike most methods, this replaces the field from getReadableDatabase every time, not
		// only when the handle is closed.
		db=this.getReadableDatabase();
		
		try
		{
			c=rawQuery(db,"SELECT name,url,dsn,profileid FROM profile WHERE name='"+(name==null?null:name.replace("'","''"))+"'");
		}
		catch (Exception e)
		{
			// A query failure returns null without logging, which callers cannot tell apart from
			// no matching name.
			return null;
		}
		
		if(c.moveToFirst()) return c;
		
		return null;
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public boolean profileUpdate(String name,String url,String dsn,String username,String password,Integer profileId)
	{
		// Encrypt password string, the plain password is kept if encryption fails
		String encrypt=password;
		// Uses the same local handle and the same encryption fallback as profileInsert, so a
		// profile edited here stores its password in the form getCurrentProfile expects to
		// decrypt.
		SQLiteDatabase db=this.getReadableDatabase();
				
		try
		{
			encrypt=Common.Encrypt(password,"Merlin");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{  
			// The five values are bound in SET order and the profile id last, for the WHERE.
			// bindString rejects null, so any null field makes the method return false with
			// nothing updated.
			insertStmt=db.compileStatement("UPDATE profile SET name=?,url=?,dsn=?,username=?,password=? WHERE profileid=?;");
			insertStmt.bindString(1,name);
			insertStmt.bindString(2,url);
			insertStmt.bindString(3,dsn);
			insertStmt.bindString(4,username);
			insertStmt.bindString(5,encrypt);
			insertStmt.bindLong(6,profileId.intValue());
			insertStmt.execute();
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
//------------------------------------------------------------------------------  

//------------------------------------------------------------------------------
	public void profileDelete(Integer profileid)
	{
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		// Only the profile row is removed. settings.profileid may still hold the deleted id; the
		// joins in getCurrentProfile and settingsGetProfileName then find no row and leave their
		// results unfilled.
		db.execSQL("DELETE FROM profile WHERE profileid="+Common.DBInt(profileid.intValue())+";");
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean settingsSetUser(Integer usernum,Integer company,String depot,Integer contacts)
	{
		// Writes the user, company, depot and contacts values onto the settings row. The empty
		// where string updates every settings row, in line with settingsSetProfile's single-row
		// assumption.
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		try
		{
			ContentValues cv=new ContentValues();
			cv.put("usernum",usernum);
			cv.put("company",company);
			cv.put("depot",depot);
			cv.put("contacts",contacts);
			db.update("settings",cv,"",null);
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public Integer settingsGetProfileID()
	{
		// Reads profileid from the first settings row. Returns 0 when the query throws or the
		// table is empty.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
        
		try
		{
			String[] fields={"profileid"};
			c=db.query("settings",fields,null,null,null,null,null);
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return 0;
		}
		
		if(c.moveToFirst())
		{
			return c.getInt(0);
		}
		else
		{
			return 0;
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public String settingsGetProfileName()
	{
		// The INNER JOIN yields a name only when settings.profileid points at an existing profile.
		// A dangling id or an empty settings table leaves the empty string.
		String name="";
		Cursor c;
        
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		try
		{
			c=rawQuery(db,"SELECT profile.name FROM settings INNER JOIN profile USING (profileid)");
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return "";
		}
        
		if(c.moveToFirst()) name=c.getString(0);

		return name;
	}
//------------------------------------------------------------------------------

//--------------------------------------------------------------------------------
	public StructProfile getCurrentProfile()
	{
		// Reads the profile joined from the settings row. Id, name, URL and DSN go into the
		// returned struct, but the username and decrypted password are pushed into Common's auth
		// fields. Every call, including the one inside getSettings, therefore refreshes those
		// credentials globally.
		Cursor c; 
		
		String password,encryptedPass;
		SQLiteDatabase db=this.getReadableDatabase();
		
		StructProfile dp=new StructProfile();
		
		String sql="SELECT profile.profileid, profile.name, profile.url, profile.dsn, profile.username, profile.password FROM settings INNER JOIN profile USING (profileid)";
		c=rawQuery(db,sql);
		// The loop writes into the same struct for each joined row. With the single settings row
		// that onCreate creates, there is at most one row.
		if(c.moveToFirst())
		{
			do
			{
				dp.setProfileID(c.getInt(0));  // ID
				dp.setName(c.getString(1));    // NAME
				dp.setURL(c.getString(2));     // URL
				dp.setDSN(c.getString(3));     // DSN
				
				Common.setAuthUser(c.getString(4));  // Username
				password=c.getString(5);
				
				try
				{
					// If Common.Decrypt throws, the stored text is passed on unchanged. This is
					// the counterpart of profileInsert and profileUpdate keeping the plain
					// password when Encrypt fails.
					encryptedPass=Common.Decrypt(password,"Merlin");
				}
				catch (Exception e)
				{
					encryptedPass=password;
					e.printStackTrace();
				}
				Common.setAuthPassword(encryptedPass);  // Password
			}
			while(c.moveToNext());
		}
		c.close();
		
		return dp;
	}
//--------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean customerInsert(StructCustomer customer)
	{
		// Insert methods like this use the db field without the isOpen guard, so the handle must
		// be open when they run. After closeDB, any guarded method reopens it first.
		try
		{
			// Thirty values are bound by position in the INSERT's column order; a new column needs
			// both a ? and a bind at the next index. bindString rejects null, so every string
			// getter of the struct must return non-null, or the row is skipped and false returned.
			insertStmt=db.compileStatement("INSERT INTO customer (company,customerid,account,name,add1,add2,city,county,country,postcode,invoice_ac,category_ac,telephone,email,credit_limit,os_order,balance,date_updated,userc1,userc3,userc6,www,delivery_code,salesman,stop_status,currency_code, account_type,area,last_sale,country_code) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.bindLong(1,customer.getCompany());
			insertStmt.bindLong(2,customer.getCustomerID());
			insertStmt.bindString(3,customer.getAccount());
			insertStmt.bindString(4,customer.getName());
			insertStmt.bindString(5,customer.getAdd1());
			insertStmt.bindString(6,customer.getAdd2());
			insertStmt.bindString(7,customer.getCity());
			insertStmt.bindString(8,customer.getCounty());
			insertStmt.bindString(9,customer.getCountry());
			insertStmt.bindString(10,customer.getPostcode());
			insertStmt.bindString(11,customer.getInvAcc());
			insertStmt.bindString(12,customer.getCatAcc());
			insertStmt.bindString(13,customer.getTelephone());
			insertStmt.bindString(14,customer.getEmail());
			insertStmt.bindDouble(15,customer.getCreditLimit());
			insertStmt.bindDouble(16,customer.getOsOrder());
			insertStmt.bindDouble(17,customer.getBalance());
			insertStmt.bindString(18,customer.getDateUpdated());
			insertStmt.bindString(19,customer.getUserc1());
			insertStmt.bindString(20,customer.getUserc3());
			insertStmt.bindString(21,customer.getUserc6());
			insertStmt.bindString(22,customer.getWww());
			insertStmt.bindLong(23,customer.getDeliveryCode());
			insertStmt.bindString(24,customer.getSalesman());
			insertStmt.bindLong(25,customer.getStopStatus());
			insertStmt.bindString(26,customer.getCurrencyCode());
			// account_type is a char stored as a one-character string. getCustomer(int,String)
			// reads it back with charAt(0).
			insertStmt.bindString(27,Character.toString(customer.getAccountType()));
			insertStmt.bindString(28,customer.getArea());
			insertStmt.bindString(29,customer.getLastSale());
			insertStmt.bindString(30,customer.getCountryCode());
			insertStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public void customerDelete()
	{
		db.execSQL("DELETE FROM customer;");
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public Cursor customerFind(Integer company,String account)
	{
		// Returns an open cursor on the first customer with that company and account, columns in
		// SELECT order. Returns null when none matches or the query fails. The caller closes a
		// returned cursor.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
        
		try
		{
			// company.intValue() throws for a null company; the catch logs it and returns null.
			c=rawQuery(db,"SELECT name,add1,add2,city,county,country,postcode,invoice_ac,customerid,date_updated,telephone,email,www FROM customer WHERE company="+Common.DBInt(company.intValue())+" and account='"+Common.DBStr(account)+"'");
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return null;
		}
		
		if(c.moveToFirst()) return c;

		return null;
	}
//------------------------------------------------------------------------------

//--------------------------------------------------------------------------------
	public StructSlbalance getBalance(int customerid)
	{
		// Always returns a StructSlbalance. With no slbalance row, the struct stays as constructed
		// and customerid is not set. With several rows for one customer, the last row read wins,
		// since each pass overwrites the same object.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		StructSlbalance sb=new StructSlbalance();
		
		// This column list ends with balance_fwd and has no cost columns, unlike balanceFind, so
		// the indices read below belong to this query only.
		String sql="SELECT balance,balance_0,balance_30,balance_60,balance_90,balance_120,sale_ytd,order_value_os,sale_mtd,balance_fwd FROM slbalance WHERE customerid="+Common.DBInt(customerid);
		c=rawQuery(db,sql);
		if(c.moveToFirst())
		{
		  do
		  {
		    sb.setCustomerid(customerid);
		    sb.setBalance(c.getDouble(0));
		    sb.setBalance_0(c.getDouble(1));
		    sb.setBalance_30(c.getDouble(2));
		    sb.setBalance_60(c.getDouble(3));
		    sb.setBalance_90(c.getDouble(4));
		    sb.setBalance_120(c.getDouble(5));
		    sb.setSaleYTD(c.getDouble(6));
		    sb.setOrderValueOS(c.getDouble(7));
		    sb.setSaleMTD(c.getDouble(8));
		    sb.setBalance_fwd(c.getDouble(9));
		  }
		  while(c.moveToNext());
		}
		
		c.close();
		
		return sb;
	}
//--------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public Cursor balanceFind(Integer customerId)
	{
		// Returns an open cursor on the customer's first balance row, or null. Its columns include
		// cost_ytd at index 7 and cost_mtd at 10 but not balance_fwd, so positions differ from
		// getBalance.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		try
		{
			c=rawQuery(db,"SELECT balance,balance_0,balance_30,balance_60,balance_90,balance_120,sale_ytd,cost_ytd,order_value_os,sale_mtd,cost_mtd FROM slbalance WHERE customerid="+Common.DBInt(customerId.intValue()));
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return null;
		}
		
		if(c.moveToFirst()) return c;
		
		return null;
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public void stockDelete()
	{
		// Removes the stock rows of every company and depot. stockInsert is the way to add rows
		// back.
		db.execSQL("DELETE FROM stock;");
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean stockInsert(Integer company,String depot,String part,Integer stockid,String desc1,String desc2,String desc3,String desc4,String desc5,Double price,Double qty_hand,Integer wines_flag,Integer dp,Integer uoi, String duoi,String date_updated,Double fixed_cost,int flag_redundant,String redundant_date,String keyword_search,Double qty_order,Double qty_free,String product_group,Double weight,Double volume,Double cost_sop)
	{
		try
		{
			// Twenty-six values are bound by position. The Integer and Double parameters are
			// unboxed for bindLong and bindDouble, so a null argument throws NullPointerException,
			// which is logged and returns false. String arguments must be non-null for bindString.
			insertStmt=db.compileStatement("INSERT INTO stock (company,depot,part,stockid,desc1,desc2,desc3,desc4,desc5,price,qty_hand,wines_flag,dp,uoi,duoi,date_updated,fixed_cost,flag_redundant,redundant_date, keyword_search,qty_order,qty_free,product_group,weight,volume,cost_sop) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.clearBindings();
			insertStmt.bindLong(1,company);
			insertStmt.bindString(2,depot);
			insertStmt.bindString(3,part);
			insertStmt.bindLong(4,stockid);
			insertStmt.bindString(5,desc1);
			insertStmt.bindString(6,desc2);
			insertStmt.bindString(7,desc3);
			insertStmt.bindString(8,desc4);
			insertStmt.bindString(9,desc5);
			insertStmt.bindDouble(10,price);
			insertStmt.bindDouble(11,qty_hand);
			insertStmt.bindLong(12,wines_flag);
			insertStmt.bindLong(13,dp);
			insertStmt.bindLong(14,uoi);
			insertStmt.bindString(15,duoi);
			insertStmt.bindString(16,date_updated);
			insertStmt.bindDouble(17,fixed_cost);
			insertStmt.bindLong(18,flag_redundant);
			insertStmt.bindString(19,redundant_date);
			insertStmt.bindString(20,keyword_search);
			insertStmt.bindDouble(21,qty_order);
			insertStmt.bindDouble(22,qty_free);
			insertStmt.bindString(23,product_group);
			insertStmt.bindDouble(24,weight);
			insertStmt.bindDouble(25,volume);
			insertStmt.bindDouble(26,cost_sop);
			insertStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
  }
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public boolean stockUpdate(Integer company,String depot,String part,Integer stockid,String desc1,String desc2,String desc3,String desc4,String desc5,Double price,Double qty_hand,Integer wines_flag,Integer dp, Integer uoi,String duoi,String date_updated,Double fixed_cost,int flag_redundant,String redundant_date,String keyword_search,Double qty_order,Double qty_free,String product_group,Double weight,Double volume,Double cost_sop)
	{
		try
		{
			// Rows are matched on the stockid argument. The same value is also written back at
			// index 4, so the key never changes. Every stock row with that stockid, in any company
			// or depot, receives the new values.
			updateStmt=db.compileStatement("UPDATE stock SET company=?, "+"depot=?, part=?, stockid=?, desc1=?, desc2=?, desc3=?,"+"desc4=?, desc5=?, price=?, qty_hand=?, wines_flag=?, dp=?,"+" uoi=?, duoi=?, date_updated=?, fixed_cost=?, flag_redundant=?,"+" redundant_date=?, keyword_search=?, qty_order=?, qty_free=?,product_group=?,weight=?,volume=?,cost_sop=? WHERE stockid="+Common.DBInt(stockid));
			updateStmt.bindLong(1,company);
			updateStmt.bindString(2,depot);
			updateStmt.bindString(3,part);
			updateStmt.bindLong(4,stockid);
			updateStmt.bindString(5,desc1);
			updateStmt.bindString(6,desc2);
			updateStmt.bindString(7,desc3);
			updateStmt.bindString(8,desc4);
			updateStmt.bindString(9,desc5);
			updateStmt.bindDouble(10,price);
			updateStmt.bindDouble(11,qty_hand);
			updateStmt.bindLong(12,wines_flag);
			updateStmt.bindLong(13,dp);
			updateStmt.bindLong(14,uoi);
			updateStmt.bindString(15,duoi);
			updateStmt.bindString(16,date_updated);
			updateStmt.bindDouble(17,fixed_cost);
			updateStmt.bindDouble(18,flag_redundant);
			updateStmt.bindString(19,redundant_date);
			updateStmt.bindString(20,keyword_search);
			updateStmt.bindDouble(21,qty_order);
			updateStmt.bindDouble(22,qty_free);
			updateStmt.bindString(23,product_group);
			updateStmt.bindDouble(24,weight);
			updateStmt.bindDouble(25,volume);
			updateStmt.bindDouble(26,cost_sop);
	    updateStmt.executeInsert();
	    return true;
  	}
  	catch (Exception e)
  	{
  		Common.WriteLog(e,null);
  		return false;	
  	}
    }
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public void productGroupDelete()
	{
		db.execSQL("DELETE FROM productgroup;");
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean productGroupInsert(Integer company,String product_group,String description)
	{
		try
		{
			// Adds one product group row. getProductGroupCombo reads these rows back for selection
			// lists.
			insertStmt=db.compileStatement("INSERT INTO productgroup (company,product_group,description) values (?,?,?)");
			insertStmt.clearBindings();
			insertStmt.bindLong(1,company);
			insertStmt.bindString(2,product_group);
			insertStmt.bindString(3,description);
			insertStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public void barcodeDelete()
	{
		db.execSQL("DELETE FROM barcode;");
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public void pseudoDelete()
	{
		db.execSQL("DELETE FROM pseudo;");
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public Cursor stockFind(Integer company,String depot,String barcode)
	{
		// Resolves a scanned code in two lookups. First the barcode table maps it to a part for
		// the company. Then the stock row for that company, depot and part is returned as an open
		// cursor on its first row, or null.
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
      
		try
		{
			// company is concatenated as is, so a null Integer becomes company=null and finds no
			// barcode; the scanned value is then used as the part. Quotes in the barcode are
			// doubled.
			c=rawQuery(db,"SELECT part FROM barcode WHERE company="+company+" and barcode='"+(barcode==null?null:barcode.replace("'","''"))+"'");
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return null;
		}
		
		// Get part number from barcode, if barcode match not found then barcode is part
		String part;
		// When several barcode rows match, the part from the first row is used.
		if(c.moveToFirst())
		{
			part=c.getString(0);
		}
		else
		{
			part=barcode;
		}
		c.close();
		
		// Read the product
		try
		{
			// company.intValue() throws for null here; the catch turns that into a null return.
			// depot and part are passed through Common.DBStr.
			c=rawQuery(db,"SELECT desc1,desc2,desc3,desc4,desc5,part FROM stock WHERE company="+Common.DBInt(company.intValue())+" and depot="+Common.DBStr(depot)+" and part="+Common.DBStr(part));
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return null;
		}
		
		if(c.moveToFirst()) return c;

		return null;
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean barcodeInsert(Integer company,String part,String barcode,Double quantity,String date_updated)
	{
		try
		{
			// StockSearch later copies this quantity onto the matched stock item through setBarQty
			// when a scan hits this barcode.
			insertStmt=db.compileStatement("INSERT INTO barcode (company,part,barcode,quantity,date_updated) values (?,?,?,?,?)");
			insertStmt.bindLong(1,company);
			insertStmt.bindString(2,part);
			insertStmt.bindString(3,barcode);
			insertStmt.bindDouble(4,quantity);
			insertStmt.bindString(5,date_updated);
			insertStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
	}
//------------------------------------------------------------------------------
	
//------------------------------------------------------------------------------
	public boolean pseudoInsert(Integer pseudoid,Integer company,String account,String part,String stock_part,String desc1,String desc2,String desc3,String desc4,String desc5,String bin,Double reorder)
	{
		try
		{
			// pseudoid is the INTEGER PRIMARY KEY, so a duplicate id raises a constraint error,
			// which is logged and returns false. stock_part links the row to stock.part, the key
			// that the stock joins and getBins use.
			insertStmt=db.compileStatement("INSERT INTO pseudo (pseudoid,company,account,part,stock_part,desc1,desc2,desc3,desc4,desc5,bin,reorder) values (?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.bindLong(1,pseudoid);
			insertStmt.bindLong(2,company);
			insertStmt.bindString(3,account);
			insertStmt.bindString(4,part);
			insertStmt.bindString(5,stock_part);
			insertStmt.bindString(6,desc1);
			insertStmt.bindString(7,desc2);
			insertStmt.bindString(8,desc3);
			insertStmt.bindString(9,desc4);
			insertStmt.bindString(10,desc5);
			insertStmt.bindString(11,bin);
			insertStmt.bindDouble(12,reorder);
			insertStmt.executeInsert();
			return true;
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return false;
		}
	}
//------------------------------------------------------------------------------
	


	/**
	 * Method to save Order Details
	 */
	public Integer sopheadInsert(String inv_account, String del_account, boolean quote, boolean prospect,
								 Double rate, String quote_account, Double carriage) {
		// Returns the new sopheadid, which is db.insert's row id cast to int. db.insert reports
		// many failures by returning -1 rather than throwing, so -1 is a possible result as well
		// as the 0 returned when an exception is caught.
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			// The yyyy-MM-dd HH:mm:ss form sorts chronologically as text. getAllSophead relies on
			// this when it orders by date_created.
			CharSequence date_created = DateFormat.format("yyyy-MM-dd HH:mm:ss", new Date());
			ContentValues cv = new ContentValues();
			cv.put("inv_account", inv_account);
			cv.put("del_account", del_account);
			cv.put("date_created", date_created.toString());
			// A new order starts with an empty sales_order. The unsent-order queries look for
			// sales_order='', and sopheadDeleteSentOrders removes orders whose sales_order is
			// non-empty.
			cv.put("sales_order", "");
			cv.put("date_sent", "");
			// quote and prospect are only put when true; otherwise their column defaults of 0
			// apply.
			if (quote) cv.put("quote",1);
			if (prospect) cv.put("prospect", 1);
			cv.put("rate",rate);
			cv.put("quote_account",quote_account);
			cv.put("carriage", carriage);
			cv.put("tag_on_sophead", Common.getEditOrder());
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
			// Writes the delivery and header fields back by sopheadid; inv_account, del_account,
			// quote, prospect, date_created and quote_account are left untouched. Filling due_date
			// here is what lets an order count as unsent, since the unsent queries also require
			// due_date <> ''. All string getters must be non-null for bindString.
			updateStmt = db.compileStatement("UPDATE sophead SET sales_order=?, del_name=?, del_add1=?, del_add2=?, " +
					"del_city=?, del_county=?, del_postcode=?, del_country=?, ref=?, due_date=?, delivery_notes=?, delivery_code=?, rate=?," +
					" sldeliveryid=?, carriage=?, ack_required=?, email=?, tag_on_sophead=?" +
					" WHERE sopheadid="+sophead.getSopheadid());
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
		// Returns an open cursor with the inv_account and del_account of one order, or null. The
		// caller closes it.
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor orders;
		try {
			orders = rawQuery(db, "SELECT inv_account," +
					"del_account FROM sophead WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()));
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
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
		// Cursor over all orders in sopheadid order, or null when there are none.
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor orders;
		try {
			orders = rawQuery(db, "SELECT sopheadid," +
					"inv_account,del_account,sales_order,date_created,date_sent FROM sophead ORDER BY sopheadid");
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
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
		// Adds a product line to an order. The method returns true unless an exception escapes
		// db.insert, so an insert that fails by returning -1 still reports true.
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
			db.insert("sopdet", null, cv);
		}
		catch(Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to save Order Line Comments
	 */
	public Boolean sopdetInsert(Integer sopheadid, String desc) {
		// Adds a free-text line: empty part, zero quantity, price, weight and volume, and uoi 1,
		// so desc carries all the content. With an empty part, the stock join in getAllSopdet
		// finds no description to override it.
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
		// Lines of one order ordered by sopdetid. As an INTEGER PRIMARY KEY it normally grows with
		// each insert, which gives entry order.
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			details = rawQuery(db, "SELECT sopdet.part," +
					"sopdet.quantity,sopdet.desc,sopdet.sopdetid,sopdet.price, sopdet.pseudo, sopdet.bin, sopdet.wines_flag, sopdet.dp, sopdet.uoi, sopdet.product_group" +
					", sopdet.weight, sopdet.volume FROM sopdet WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()) + " ORDER BY sopdetid");
		} catch (Exception ex) {Common.WriteLog(ex, null); return null;}
		if (details.moveToFirst()) {
			return details;
		}
		return null;
	}

	/**
	 * Method to Return Unsent Order Count.
	 */
	public Integer sopheadGetUnsentOrders(String delAccount) {
		// Counts orders that are ready but unsent: an empty sales_order and a non-empty due_date.
		// An empty delAccount counts across all delivery accounts. A null delAccount throws inside
		// the try and yields 0.
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			if (delAccount.equals(""))
				details = db.query("sophead", new String[]{"count(sopheadid)"},
						"sales_order='' AND due_date <> ''", null, null, null, null);
			else
				details = db.query("sophead", new String[]{"count(sopheadid)"},
						"sales_order='' AND due_date <> '' AND del_account =" + Common.DBStr(delAccount), null, null, null, null);
		} catch (Exception ex) {Common.WriteLog(ex, null); return 0;}
		int count = details.moveToFirst() ? details.getInt(0) : 0;
		details.close();
		return count;
	}

	/**
	 *
	 * Method to return unsent order id's.
	 */
	public Cursor sopheadGetUnsentOrdersID(String delAccount) {
		// Uses the same filter as sopheadGetUnsentOrders but returns an open cursor of the ids, or
		// null when none match. Both methods must keep the same conditions so that the count and
		// the ids agree.
		if (!db.isOpen()) db = this.getReadableDatabase();
		Cursor details;
		try {
			String sql = "SELECT sopheadid FROM sophead WHERE sales_order='' AND due_date <> ''";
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
		// Each sent order is removed together with its lines, header first. Without a transaction
		// managed by the caller, every DELETE commits on its own, so a failure midway leaves the
		// earlier orders already deleted.
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			Cursor details;
			details = rawQuery(db, "SELECT sopheadid FROM sophead WHERE sales_order <> ''");
			if (details.moveToFirst()) {
				//Loop through sent orders and delete.
				do {
					int SopheadId = details.getInt(0);
					db.execSQL("DELETE FROM sophead WHERE sopheadid=" + Common.DBInt(SopheadId) + ";");
					db.execSQL("DELETE FROM sopdet WHERE sopheadid=" + Common.DBInt(SopheadId) + ";");
				} while (details.moveToNext());
			}
			details.close();
		} catch (Exception ex) {Common.WriteLog(ex, null);}
	}

	/**
	 * Method to delete an order and its lines
	 */
	public void sopheadDelete(Integer sopheadid) {
		// Removes the header and then its lines. Signature rows stored for the order are not
		// touched.
		if (!db.isOpen()) db = this.getReadableDatabase();
		db.execSQL("DELETE FROM sophead WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()) + ";");
		db.execSQL("DELETE FROM sopdet WHERE sopheadid=" + Common.DBInt(sopheadid.intValue()) + ";");
	}

	/**
	 * Method to Return Sop Det Line Count.
	 */
	public Integer sopdetGetLineCount(Integer sopheadid) {
		// Counts the order's lines and returns 0 on failure. getBasketQty computes the same count.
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
		db.execSQL("DELETE FROM sopdet WHERE sopdetid=" + Common.DBInt(sopdetid.intValue()) + ";");
	}

	/**
	 * Method to update a products quantity on an open order.
	 */
	public Boolean sopdetUpdateQty(Integer sopdetid, Double quantity) {
		// The row count from db.update is ignored, so an unknown sopdetid still returns true.
		if (!db.isOpen()) db = this.getReadableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("quantity", quantity);
			db.update("sopdet", cv, "sopdetid=" + Common.DBInt(sopdetid), null);
		}
		catch(Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to delete contacts
	 */
	public void contactsDelete(String account, boolean prospect) {
		// An empty account removes every contact with the given prospect flag; otherwise only that
		// account's contacts go. A null account throws NullPointerException here, because nothing
		// catches it.
		if (account.equals("")) db.execSQL("DELETE FROM contacts WHERE prospect=" + Common.ToInteger(prospect?1:0) + ";");
		else db.execSQL("DELETE FROM contacts WHERE account=" + Common.DBStr(account)
				+ " AND prospect=" + Common.DBInt(prospect?1:0) + ";");
	}

	/**
	 * Method to Delete All Data
	 */
	public void clearAllData()
	{
		// Empties the synced data tables but keeps sysuser, profile, settings and company, so the
		// login and the selected profile survive. Tables such as pseudo, discounts, appointment,
		// sldelivery, stprice, sllast4 and sltrandet are not cleared here. Each DELETE commits on
		// its own unless the caller wraps the call in a transaction.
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
		// Values are bound in the INSERT's column order, which starts with slcnameid even though
		// the parameter list starts with company. id is not bound, so SQLite assigns it. amended
		// keeps its default 0, so a downloaded contact does not count as changed locally.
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
		// Returns the new local id from executeInsert, or 0 when an exception occurs. A slcnoteid
		// of 0 stores the note as unsent: checkPendingNotes and getAllNewContactNotes select
		// slcnoteid=0 until updateSlcnoteID records a real id.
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
		// Updates the note by its local id. customerid, prospect, contactid, appointmentid and
		// apptid are not in the ContentValues, so they keep their values.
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
			db.update("contactnotes", cv, "id=" + Common.DBInt(id), null);
		} catch (Exception ex) {Common.WriteLog(ex, null); return false;}
		return true;
	}

	/**
	 * Method to delete all Combo data.
	 */
	public void comboDelete() {
		// Removes the entries of every combo list at once. comboInsert adds entries back one at a
		// time.
		db.execSQL("DELETE FROM combo;");
	}

	/**
	 * Method to put a combo into the database
	 */
	public boolean comboInsert(Integer company, Integer comboid,
							   Integer item, String combotext, String combodata, String combovalue, 
							   Integer sequence) {
		// Adds one entry of a selection list. getAllCombos returns the entries of one comboid
		// ordered by sequence and then item, so sequence controls display order.
		if (!db.isOpen())
			db = this.getReadableDatabase();
		try {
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
		// Same shape as comboInsert but writes into usercombo, which getUserCombos reads.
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
		// The id and description stored here become the data and the text in getProductCombo, and
		// getProductComboType and getProductComboText translate between them.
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
		// Runs arbitrary SQL text through the private rawQuery, which records it with
		// Common.setLastQuery. Returns an open cursor on the first row, or null for no rows or an
		// error. The caller must close a returned cursor.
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
		// Reads the rows of one combo ordered by sequence and then item, so entries that share a
		// sequence, such as the column default 0, fall back to item order.
		if (!db.isOpen()) db = this.getReadableDatabase();
		List<StructCombo> combolist = new ArrayList<>();
		// Select Query for the given combo
		String selectQuery = "SELECT comboid, item, combotext, combodata, combovalue, sequence" +
								" FROM combo" +
								" WHERE comboid=" + Common.DBInt(comboid) +
								" ORDER BY sequence, item;";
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

	/**
	 * function to return a list of products.
	 */
	public List<StructCombo> getProductCombo() {
		// productcombo has no comboid, item or sequence columns, so the query selects the
		// constants 0, 0 and '' in those positions to reuse the six-column StructCombo mapping.
		// description becomes the text and id the data, sorted by description.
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


    public List<StructCombo> getProductGroupCombo() {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        List<StructCombo> cat = new ArrayList<StructCombo>();
        // Uses the same constant padding as getProductCombo. Rows are sorted by group code and
        // then description.
        String sql = "SELECT 0, 0, description, product_group, '', 0 FROM productgroup ORDER BY product_group, description;";
        Cursor cursor = rawQuery(db,sql);

        if (cursor.moveToFirst()) { do {
            StructCombo item = new StructCombo();
            item.setcomboid(Integer.valueOf(cursor.getString(0)));
            item.setItem(Integer.valueOf(cursor.getString(1)));
            // The display text joins code and description: group AB with description Widgets shows
            // as AB - Widgets, while the data keeps only AB.
            item.setComboText(cursor.getString(3) + " - " + cursor.getString(2));
            item.setComboData(cursor.getString(3));
            item.setComboValue(cursor.getString(4));
            item.setSequence(Integer.valueOf(cursor.getString(5)));
            cat.add(item);
        } while (cursor.moveToNext()); }
        cursor.close();

        return cat;
    }

    /**
     * Reads one user-defined selection list from usercombo, ordered like getAllCombos by sequence
     * and then item.
     */
    public List<StructCombo> getUserCombos(int comborow) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        List<StructCombo> cat = new ArrayList<StructCombo>();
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

    /**
     * MethodofSearch 0 looks the contact up by local id; any other value looks it up by slcnameid,
     * narrowed to one account when acct is non-empty. Always returns a StructContact, empty when
     * nothing matches. With several matches only the first row is read.
     */
    public StructContact getContact(int ID,int MethodofSearch,String acct)   {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql;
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
            // Quotes in acct are doubled before it goes into the literal. An empty acct searches
            // the slcnameid across all accounts.
            if (!acct.equals("")) {
                sql += " AND account = '" + acct.replaceAll("'", "''") + "';";
            }
        }
        Cursor cursor = rawQuery(db,sql);
        StructContact contact = new StructContact();
        if (cursor.moveToFirst()) {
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
     * True when any contact of the account and prospect flag has amended > 0. That covers both
     * edits from ContactUpdate (1) and changes from ContactUpdateAppt (2).
     */
    public boolean hasPendingContacts(int company, String account, int prospect) {
        String sql = "SELECT count(*) as count FROM contacts WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(account) + " AND prospect=" + Common.DBInt(prospect) + " AND amended > 0;";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        Cursor cursor = rawQuery(db,sql);
        int count = 0;
        if (cursor.moveToFirst()) {
            // The count is read through its alias from the SELECT.
            count = cursor.getInt(cursor.getColumnIndex("count"));
        }
        cursor.close();
        return (count != 0);
    }

    /**
     * Collects contacts changed locally (amended > 0) or never sent (slcnameid = 0). It joins
     * customer and prospect on company and account to attach an account name. Both joins are LEFT
     * OUTER, so a contact whose account has no row still appears, with a null name.
     */
    public List<StructContact> getAllPendingContacts(String acctname, boolean toProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        List<StructContact> allRepeat = new ArrayList<StructContact>();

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
        // With an account given, the filter is on the joined table's account column. Contacts
        // whose account has no customer or prospect row drop out, because that joined column is
        // NULL.
        if (!acctname.equals("")) {
            if (!toProspect) {
                sql += " AND customer.account= " + Common.DBStr(acctname);
            } else {
                sql += " AND prospect.account= " + Common.DBStr(acctname);
            }
        }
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
                // prospect 0 takes customer.name; any other value takes prospect.name.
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

    /**
     * Edits the contact's names, phones and email by local id and sets amended=1.
     * hasPendingContacts and getAllPendingContacts then report the contact until ContactMarkAsSent
     * resets amended to 0. All nine strings must be non-null for bindString.
     */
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

    /**
     * amended=2 marks a change made together with an appointment, distinct from an edit (1). Both
     * count as pending because the filters test amended > 0.
     */
    public boolean ContactUpdateAppt(int contactID, String strDateUpdated) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        try {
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
     * date_updated and filter are stored as empty strings, and amended keeps its default 0. The
     * new contact therefore counts as pending only through slcnameid 0; with a non-zero slcNameID,
     * getAllPendingContacts will not return it.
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
     * Runs three updates in order. First it stores the server slcnameid and clears amended on the
     * contact. Then it copies that slcnameid onto the contact notes and appointments that
     * reference the local contact id. Each step returns false on its own failure, and the earlier
     * steps stay applied.
     */
    public boolean ContactMarkAsSent(int intContactID,int slcContactID)  {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        try {
            String TABLE_NAME = "contacts";
            String sql = "UPDATE " + TABLE_NAME + " SET slcnameid=?, amended=0 WHERE id="+ Common.DBInt(intContactID);
            updateStmt = db.compileStatement(sql);
            updateStmt.bindLong(1, slcContactID);
            updateStmt.executeInsert();
        } catch (Exception e) {
            Common.WriteLog(e, null);
            return false;
        }
        try {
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

    /**
     * Looks the text up in combo 101 and returns it when present, empty otherwise, so the result
     * works as an existence check.
     */
    public String getComboFilter(String strValue) {
        String strReturn;
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT combotext FROM combo WHERE comboid=101 AND combotext=" + Common.DBStr((strValue.replaceAll("'", "''"))) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    /**
     * Both numbers are concatenated unquoted. combodata has TEXT affinity, so SQLite compares the
     * data as text: 5 matches a stored '5' but not '05'.
     */
    public String getComboText(int data, int comboRow) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT combotext FROM combo WHERE comboid = " + comboRow + " AND combodata=" + data + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    /**
     * Searches every combo by text, so identical text in two combos returns whichever row comes
     * first.
     */
    public String getComboType(String combotext) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT combodata FROM combo WHERE combotext=" + Common.DBStr(combotext) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    /**
     * Translates a product description back to its productcombo id. Returns empty when the
     * description is unknown.
     */
    public String getProductComboType(String combotext) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT id FROM productcombo WHERE description = " + Common.DBStr(combotext) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    /**
     * Finds the text for a data value across every combo. Returns the first match, or empty.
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

    /**
     * Translates a productcombo id into its description. Returns empty when the id is unknown.
     */
    public String getProductComboText(String id) {
        String strReturn = "";
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT description FROM productcombo WHERE id = " + Common.DBStr(id) + ";";
        Cursor cursor = rawQuery(db,sql);
        strReturn = cursor.moveToFirst() ? cursor.getString(0) : "";
        cursor.close();
        return strReturn;
    }

    /**
     * Reads with SELECT * and maps columns by their physical position in the contacts table as
     * onCreate builds it: prospect at 14, id at 15, amended at 16 (skipped). A column added
     * anywhere but the end would shift these indices. company and account come from the arguments,
     * not from the row. Sorting on upper(surname) ignores ASCII case.
     */
    public List<StructContact> getAllCustomerContacts(int company, String accountnumber, boolean isProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        List<StructContact> Bal = new ArrayList<StructContact>();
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
     * Returns unsent notes (slcnoteid 0), optionally for one account and prospect flag; an empty
     * acctname returns unsent notes of every account. SELECT * is mapped by position in onCreate's
     * column order, skipping customerid at 16 and apptid at 20.
     */
    public List<StructContactNote> getAllNewContactNotes(String acctname, boolean toProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }
        List<StructContactNote> strApptNotes = new ArrayList<StructContactNote>();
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

    /**
     * ORDER BY 1 - flag_override puts notes with flag_override 1 (1-1=0) ahead of those with 0
     * (1-0=1), and sorts newest note_date first within each group. prospect and contactid are not
     * copied here.
     */
    public List<StructContactNote> getAllContactNotes(int slcid, boolean boolProspect) {
        if (!db.isOpen()) { db = getReadableDatabase(); }

        List<StructContactNote> strApptNotes = new ArrayList<StructContactNote>();
        String sql = "SELECT *" +
                     " FROM contactnotes" +
                     " WHERE slcnameid=" + Common.DBInt(slcid) +
                     " AND prospect=" + Common.DBInt((boolProspect) ? 1 : 0) +
                     " ORDER BY 1 - flag_override, note_date DESC;";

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

    /**
     * Returns the first matching customerid, or 0 when no customer matches.
     */
    public Integer getCustomerID(Integer company, String acctname) {
        Integer pid;
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT customerid FROM customer WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(acctname) + " LIMIT 1;";
        Cursor cursor = rawQuery(db,sql);
        pid = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return pid;
    }

    /**
     * Looks up a prospect's keyfield, the same number that orderheader.prospect stores and
     * getProspectName takes.
     */
    public Integer getProspectID(Integer company, String acctname) {
        Integer pid;
        if (!db.isOpen()) { db = getReadableDatabase(); }
        String sql = "SELECT keyfield FROM prospect WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(acctname) + " LIMIT 1;";
        Cursor cursor = rawQuery(db,sql);
        pid = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        return pid;
    }


    /* Count contact notes that have no slcnoteid yet */
    public Integer checkPendingNotes() {
        // Counts notes still waiting for an slcnoteid. The same slcnoteid=0 test drives
        // getAllNewContactNotes.
        Cursor cur;
        String sql;
        Integer iCount = 0;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        sql = "SELECT count(*) FROM contactnotes WHERE slcnoteid=0;";

        cur = this.rawQuery(db, sql);
        if (cur.moveToFirst())
            iCount = cur.getInt(0);

        cur.close();

        return iCount;
    }

    /* Set the slcnoteid of a contact note */
    public void updateSlcnoteID(Integer id, Integer slcnoteid) {
        // A non-zero slcnoteid takes the note out of checkPendingNotes and getAllNewContactNotes
        // and makes it subject to contactnotesDelete's slcnoteid<>0 clean-up.
        String sql;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        sql = "UPDATE contactnotes SET slcnoteid="+Common.DBInt(slcnoteid)+" WHERE id="+Common.DBInt(id)+";";

        db.execSQL(sql);
    }

    /* Order functions - insert header */
    public boolean headerInsert(Integer id, Integer company, String order_no, String type, Integer customerID, Double ordervalue, String order_date, String due_date, String salesman, int prospect, String ref, Integer del_customerID, String follow_up, String delivery_notes, int sldeliveryid, int delivery_code, String del_name, String del_add1, String del_add2, String del_city, String del_county, String del_post, String del_country) {
        // Twenty-three values are bound in column order. id comes from the caller, and orderheader
        // has no primary key, so inserting the same id twice stores two rows. getAllLines links
        // lines to this id through header_id.
        try {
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
        // header_id ties the line to orderheader.id. getAllLines reads the lines back ordered by
        // line_no.
        try {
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

        // customerID 0 clears every order and invoice table. Otherwise iProspect picks the column:
        // non-zero matches the prospect column, which holds a prospect keyfield, and zero matches
        // customerid. Invoices in sltran and sltrandet are cleared only for customers.
        if (customerID == 0) {
            this.db.execSQL("DELETE FROM orderheader");
            this.db.execSQL("DELETE FROM orderdetail");

            this.db.execSQL("DELETE FROM sltran");
            this.db.execSQL("DELETE FROM sltrandet");
        } else {
            if (iProspect != 0) {
                this.db.execSQL("DELETE FROM orderheader WHERE prospect=" + Common.DBInt(customerID));
                this.db.execSQL("DELETE FROM orderdetail WHERE prospect=" + Common.DBInt(customerID));
            } else {
                this.db.execSQL("DELETE FROM orderheader WHERE customerid=" + Common.DBInt(customerID));
                this.db.execSQL("DELETE FROM orderdetail WHERE customerid=" + Common.DBInt(customerID));
            }

            if (iProspect == 0) {
                this.db.execSQL("DELETE FROM sltran WHERE customerid=" + customerID);
                this.db.execSQL("DELETE FROM sltrandet WHERE customerid=" + customerID);
            }
        }
    }

    /* Balance functions - insert balances */
    public boolean slbalanceInsert(Integer customerID, Double balance, Double balance0, Double balance30, Double balance60, Double balance90, Double balance120, Double sale_ytd, Double cost_ytd, Double order_value_os, Double sale_mtd, Double cost_mtd, Double balance_fwd) {
        // Inserts one balance row. getBalance and balanceFind read it back by customerid.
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
        // balance_fwd is not in this SET list; only slbalanceInsert writes it.
        try {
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
        this.db.execSQL("DELETE FROM slbalance;");
    }

    /* Stats functions */
    public boolean slstatsInsert(Integer customerid, Integer company, String account, Integer sale_period, Integer sale_year, String sale, String cost, String disc, String rebate) {
        // Stores the sales figures as text. current and sale_month keep their defaults, 0 and ''.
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
        // This overload also writes current and sale_month. getYearSlstats includes rows with
        // current=1, and getYearMonthSlstats reads sale_month.
        try {
            DecimalFormat df = new DecimalFormat("0.00");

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
        // Returns every stats row of the customer, in table order, as StructSlstats objects.
        Cursor cur;
        String sql;
        StructSlstats stats = new StructSlstats();
        List<StructSlstats> records = new ArrayList<StructSlstats>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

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
        // Builds one total per sale_year from rows that are either year totals (sale_period 0) or
        // flagged current. Rows come sorted by year descending, so rows for the same year are
        // adjacent, and each later one is folded into the last entry.
        Cursor cur;
        String sql;
        StructSlstats stats = new StructSlstats();
        List<StructSlstats> records = new ArrayList<StructSlstats>();
        DecimalFormat df = new DecimalFormat("0.00");
        // Starting at 0 means the first row always opens a new entry, unless its year is 0.
        int sale_year = 0;

        if (!db.isOpen())
            db = this.getReadableDatabase();

        sql = "SELECT sale_year, sale, cost,disc,rebate, current FROM slstats WHERE (sale_period = 0 OR current = 1) AND customerid=" + Common.DBInt(customerid) + "  ORDER BY sale_year DESC;";

        cur = this.rawQuery(this.db, sql);
        if (cur.moveToFirst()) {
            do {

                // Compares against the year of the last entry, which is kept in sale_year.
                if (sale_year == Integer.valueOf(cur.getString(0))) {
                    StructSlstats customerObj = records.get(records.size() - 1);
                    StructSlstats newCustomerObj = new StructSlstats();
                    newCustomerObj.setSaleYear(customerObj.getSaleYear());
                    // The four figures are stored as text, so each is parsed, summed and
                    // re-formatted with two decimals: a sale of 100.00 plus 25.5 becomes 125.50.
                    newCustomerObj.setSale(String.valueOf(df.format(Double.valueOf(customerObj.getSale()) + Double.valueOf(cur.getString(1)))));
                    newCustomerObj.setCost(String.valueOf(df.format(Double.valueOf(customerObj.getCost()) + Double.valueOf(cur.getString(2)))));
                    newCustomerObj.setDisc(String.valueOf(df.format(Double.valueOf(customerObj.getDisc()) + Double.valueOf(cur.getString(3)))));
                    newCustomerObj.setRebate(String.valueOf(df.format(Double.valueOf(customerObj.getRebate()) + Double.valueOf(cur.getString(4)))));
                    // The merged values go into a new object that replaces the last entry. It
                    // carries only the year and the four sums.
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
                    // sale_year changes only when a new entry opens, so it always holds the year
                    // of the last list entry.
                    sale_year = stats.getSaleYear();
                }

            } while (cur.moveToNext());
        }

        cur.close();

        return records;
    }

    /* Get Month Statistics for customer */
    public List<StructSlstats> getYearMonthSlstats(int customerid, int sale_year) {
        // Returns the monthly rows of one year (sale_period non-zero), latest period first, each
        // with its sale_month label.
        Cursor cur;
        String sql;
        StructSlstats stats = new StructSlstats();
        List<StructSlstats> records = new ArrayList<StructSlstats>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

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
        // Clears one customer's stats; customerID is concatenated into the SQL.
        this.db.execSQL("DELETE FROM slstats WHERE customerid = " + customerID + ";");
    }

    /* Get Record Count */
    public int getCount(String tableName, String whereClause) {
        // whereClause is appended as raw SQL after WHERE; an empty string counts the whole table.
        // For example, getCount with sophead and quote=1 runs SELECT count(*) FROM sophead WHERE
        // quote=1.
        Cursor cur;
        String sql;
        Integer iCount = 0;

        if (!db.isOpen())
            db = this.getReadableDatabase();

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

        // For customers, an order matches on either customerid or del_customerid. Orders delivered
        // to this customer but invoiced to another account therefore also appear.
        sql = "SELECT id, company, order_no,customerid,order_value,order_date,type,due_date,salesman,prospect,ref, del_customerid, follow_up FROM orderheader WHERE (customerid=" + Common.DBInt(customerID) + " OR del_customerid = " + Common.DBInt(customerID) + ") AND type=" + Common.DBStr(orderType)+" ORDER BY order_date DESC;";

        // Type P replaces the query above and matches on the prospect column instead, treating
        // customerID as a prospect keyfield.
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

                // For each prospect order, the account and, when found, the name are looked up
                // with one query each.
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
        // Always returns a StructHeader; when the id is absent it stays as constructed.
        Cursor cur;
        String sql;
        StructHeader details = new StructHeader();

        if (!db.isOpen())
            db = this.getReadableDatabase();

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
        // customerid at column 13 is selected but not copied, which is why the reads below jump
        // from index 12 to 14.
        Cursor cur;
        String sql;
        List<StructDetail> list = new ArrayList<StructDetail>();

        if (!db.isOpen())
            db = this.getReadableDatabase();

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
                detail.setDuoi(cur.getString(14));
                detail.setProspect(Integer.valueOf(cur.getString(15)));
                detail.setWinesFlag(Integer.valueOf(cur.getString(16)));

                list.add(detail);
            } while (cur.moveToNext());
        }

        cur.close();

        return list;
    }


	/**
	 * Loads one stock row by stockid, LEFT OUTER JOINed to pseudo on part and company. The CASE
	 * expressions turn missing pseudo values into '' so the equals checks below never meet null.
	 * If the part has several pseudo rows, LIMIT 1 keeps whichever comes first, which may belong
	 * to another account. This layout puts duoi at 11 and dp at 20, unlike PopulateStockList.
	 */
	public StructStock getStock(int stockid,String invAc,boolean bLine) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		StructStock r=new StructStock();
		String query="SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, "
		+"stock.qty_hand, "
		+"stock.date_updated, stock.wines_flag, stock.uoi, stock.duoi, stock.price, "
				+" CASE WHEN pseudo.part IS NULL THEN '' ELSE pseudo.part END AS p_part, "
				+" CASE WHEN pseudo.desc1 IS NULL THEN '' ELSE pseudo.desc1 END AS p_desc1, "
				+" CASE WHEN pseudo.desc2 IS NULL THEN '' ELSE pseudo.desc2 END AS p_desc2, "
				+" CASE WHEN pseudo.desc3 IS NULL THEN '' ELSE pseudo.desc3 END AS p_desc3, "
				+" CASE WHEN pseudo.desc4 IS NULL THEN '' ELSE pseudo.desc4 END AS p_desc4, "
				+" CASE WHEN pseudo.desc5 IS NULL THEN '' ELSE pseudo.desc5 END AS p_desc5, "
				+" CASE WHEN pseudo.account IS NULL THEN '' ELSE pseudo.account END AS p_account, "
				+" stock.dp, stock.fixed_cost, stock.flag_redundant, stock.redundant_date, stock.keyword_search, stock.qty_order, stock.qty_free, "
				+" stock.product_group, stock.weight, stock.volume, stock.cost_sop "
				+" FROM stock "
				+" LEFT OUTER JOIN pseudo "
				+" ON stock.part = pseudo.stock_part AND stock.company = pseudo.company "
				+" WHERE stock.stockid = "+Common.DBInt(stockid)
				+" LIMIT 1;";
		Cursor cursor=rawQuery(db,query);
		if (cursor.moveToFirst()) {
			r.setStockid(Integer.valueOf(cursor.getString(0)));
			r.setPart(cursor.getString(1));
			r.setDateUpdated(cursor.getString(8));
			r.setDesc1(cursor.getString(2));
			r.setDesc2(cursor.getString(3));
			r.setDesc3(cursor.getString(4));
			r.setDesc4(cursor.getString(5));
			r.setDesc5(cursor.getString(6));
			r.setUOI(Integer.valueOf(cursor.getString(10)));
			r.setDUOI(cursor.getString(11));
			r.setPrice(Double.valueOf(cursor.getString(12)));
			r.setDp(Integer.valueOf(cursor.getString(20)));
			r.setWinesFlag(Integer.valueOf(cursor.getString(9)));	
			r.setFixedCost(Double.valueOf(cursor.getString(21)));	
			r.setRedundantFlag(Integer.valueOf(cursor.getString(22)));	
			r.setRedundantDate(cursor.getString(23));	
			r.setKeywordSearch(cursor.getString(24));
			
	        // Quantities go through Common.setQty together with wines_flag, uoi and dp from
	        // columns 9, 10 and 20.
	        Double dQty=Common.setQty(Double.valueOf(cursor.getString(7)),Integer.valueOf(cursor.getString(9)),Integer.valueOf(cursor.getString(10)),Integer.valueOf(cursor.getString(20)));
	        Double dQtyOrd=Common.setQty(Double.valueOf(cursor.getString(25)),Integer.valueOf(cursor.getString(9)),Integer.valueOf(cursor.getString(10)),Integer.valueOf(cursor.getString(20)));
	        Double dQtyFre=Common.setQty(Double.valueOf(cursor.getString(26)),Integer.valueOf(cursor.getString(9)),Integer.valueOf(cursor.getString(10)),Integer.valueOf(cursor.getString(20)));
			
	        r.setQtyHand(dQty);
	        r.setQtyOrder(dQtyOrd);
	        r.setQtyFree(dQtyFre);
	        
	        r.setProductGroup(cursor.getString(27));
	        r.setWeight(Double.valueOf(cursor.getString(28)));
	        r.setVolume(Double.valueOf(cursor.getString(29)));
	        r.setSOPCost(Double.valueOf(cursor.getString(30)));
			
			// Pseudo values apply only when a pseudo row was joined, its account equals invAc and
			// bLine is set. Descriptions are replaced only if the pseudo desc1 is non-empty, but
			// the pseudo part is recorded either way.
			if (!cursor.getString(13).equals("") && cursor.getString(19).equals(invAc) && bLine) {
				if (!cursor.getString(14).equals("")) { //Override if the pseudo desc1 not empty
					r.setDesc1(cursor.getString(14));
					r.setDesc2(cursor.getString(15));
					r.setDesc3(cursor.getString(16));
					r.setDesc4(cursor.getString(17));
					r.setDesc5(cursor.getString(18));
				}
				r.setPseudoPart(cursor.getString(13));
			}
			if (!db.isOpen()) db=this.getReadableDatabase();
			// Only the first picture by keyfield is read. Pictures of 2097152 bytes (2 MiB) or
			// more report size -1 and a null blob, which keeps them out of the cursor window,
			// whose default size on Android is also 2 MiB.
			Cursor cur=rawQuery(db,"SELECT CASE WHEN picture_size < 2097152 THEN picture_size ELSE -1 END, "
					+ "CASE WHEN picture_size < 2097152 THEN picture ELSE null END "
					+ "FROM picture WHERE stockid="+Common.DBInt(r.getStockid())+" ORDER BY keyfield LIMIT 1");
			if (cur.moveToFirst()) {				
				try {
					r.setPictureSize(Integer.parseInt(cur.getString(0)));
					r.setPicture(cur.getBlob(1));
				}
				catch(Exception ex) {ex.printStackTrace();}
			} else {
				r.setPictureSize(0);
				r.setPicture(null);
			}
			cur.close();
		}
		cursor.close();
		return r;
	}
	/**
	 * Finds a stock item by part. With bLine set and an account given, a pseudo-joined query runs
	 * first; it returns a row only when that account has a pseudo for the part. If it is skipped
	 * or finds nothing, a plain stock query fills the pseudo columns with ''. Both use the
	 * 31-column layout PopulateStockList expects.
	 */
	public StructStock getStock(String m_part,String invAc,boolean bLine) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		StructStock r=new StructStock();
		List<StructStock>rl=new ArrayList<>();
		String query="";
		if (bLine && !invAc.equals("")) {
				query = "SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, " 
					+"stock.qty_hand, "
					+" stock.date_updated, stock.wines_flag, stock.uoi, stock.price, "
					+" pseudo.part AS p_part, "
					+" pseudo.desc1 AS p_desc1, pseudo.desc2 AS p_desc2,pseudo.desc3 AS p_desc3, "
					+" pseudo.desc4 AS p_desc4, pseudo.desc5 AS p_desc5, pseudo.account AS p_account, "
					+" stock.dp, stock.duoi, stock.fixed_cost, stock.flag_redundant, stock.redundant_date, stock.keyword_search, "
					+" stock.qty_order, stock.qty_free, "
					+" stock.product_group, stock.weight, stock.volume, stock.cost_sop "
					+" FROM pseudo "
					+" INNER JOIN stock "
					+" ON pseudo.stock_part = stock.part AND pseudo.company = stock.company "
					+" WHERE pseudo.account = "+Common.DBStr(invAc)
					+" AND stock.part = "+Common.DBStr(m_part)
					+" LIMIT 1";
			Cursor cursor=rawQuery(db,query);	
			rl = PopulateStockList(cursor);
			cursor.close();
		}
		if (!db.isOpen()) db=this.getReadableDatabase();
		// PopulateStockList may drop redundant items when the exclude_redundant_stock preference
		// is on, so an empty list can mean the item was filtered out rather than missing.
		if (rl.size()==0) {
			query="SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, "
					+" stock.qty_hand, "
					+"stock.date_updated, stock.wines_flag, stock.uoi, stock.price, "
					+" '', '', '', '', '', '', '', stock.dp, stock.duoi, stock.fixed_cost, stock.flag_redundant, stock.redundant_date, stock.keyword_search, "
					+" stock.qty_order, stock.qty_free,"
					+" stock.product_group, stock.weight, stock.volume, stock.cost_sop "
					+" FROM stock "
					+" WHERE stock.part = "+Common.DBStr(m_part)
					+" ORDER BY stock.part LIMIT 1";
			Cursor cursor=rawQuery(db,query);			
			rl = PopulateStockList(cursor);
			cursor.close();
		}
		// With no row, the freshly built StructStock is returned. StockSearch treats a stockid of
		// 0 as not found.
		if (rl.size()!=0) r=rl.get(0);
		return r;
	}       
	/**
	 * Returns the first barcode row for the company, or an empty StructBarcode. StockSearch then
	 * compares its part with the empty string to decide whether the scan was a known barcode.
	 */
	public StructBarcode getBarcode(int Company,String m_barcode) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		StructBarcode r=new StructBarcode();
		String query="SELECT company, part, barcode, quantity "
				+" FROM barcode "
				+" WHERE company="+Common.DBInt(Company)
				+" AND barcode="+Common.DBStr(m_barcode)
				+";";
		Cursor cursor=rawQuery(db,query);	
		if (cursor.moveToFirst()) {
			r.setCompany(cursor.getInt(0));
			r.setPart(cursor.getString(1));
			r.setBarcode(cursor.getString(2));
			r.setQty(cursor.getDouble(3));
		}
		cursor.close();
		return r;
	}      	
	/**
	 * Adds one invoice row. getAllInvoices and getInvoice read these rows back.
	 */
	public boolean SltranInsert(int sltranid, int customerid,String invoice,String invoicedate,String duedate,Double invoicetotal,Double paymentamount,String customerreference,String salesorder,Double balance) {
		try {
			String query="INSERT INTO sltran (sltranid,customerid,invoice,invoice_date,due_date,invoice_total,payment_amount,customer_reference,sales_order,balance) values (?,?,?,?,?,?,?,?,?,?)";
			insertStmt=db.compileStatement(query);	   
			insertStmt.bindLong(1, sltranid);
			insertStmt.bindLong(2, customerid);
			insertStmt.bindString(3, invoice);
			insertStmt.bindString(4, invoicedate);
			insertStmt.bindString(5, duedate);
			insertStmt.bindDouble(6, invoicetotal);
			insertStmt.bindDouble(7, paymentamount);
			insertStmt.bindString(8, customerreference);
			insertStmt.bindString(9, salesorder);
			insertStmt.bindDouble(10, balance);
			insertStmt.executeInsert();
			return true;
		}
		catch(Exception ex) {
			Common.WriteLog(ex,null); 
			return false;
		}
	}
	/**
	 * The date is passed to execSQL as a bind argument, while customerid is concatenated.
	 */
	public void customerUpdateDate(String date,int customerid) {
		String query="UPDATE customer SET date_updated=? WHERE customerid=" + Common.DBInt(customerid);
		db.execSQL(query, new Object[]{date});  
	}         	
	public void customerUpdateLastSale(String date,int customerid) {
		String query="UPDATE customer SET last_sale=? WHERE customerid=" + Common.DBInt(customerid);
		db.execSQL(query, new Object[]{date});  
	} 
    /**
     * Sorts invoices on invoice_date as text, which is chronological only when the stored dates
     * put the year first.
     */
    public List<StructSltran> getAllInvoices(int customerid) { 
         List<StructSltran> sltranList=new ArrayList<>();
			if (!db.isOpen()) db=this.getReadableDatabase();
            // Select all invoices of the customer
             String selectQuery = "SELECT sltranid,customerid,invoice,invoice_date,due_date,invoice_total,payment_amount,customer_reference,sales_order,balance FROM sltran WHERE customerid=" + Common.DBInt(customerid) + " ORDER BY invoice_date;";
         
             Cursor cursor = rawQuery(db,selectQuery);
         
             if (cursor.moveToFirst()) {
                 do {
                	 StructSltran r = new StructSltran();
                	 r.setSltranid(Integer.valueOf(cursor.getString(0)));
                	 r.setCustomerid(Integer.valueOf(cursor.getString(1)));
                	 r.setInvoice(cursor.getString(2));
                	 r.setInvoiceDate(cursor.getString(3));
                	 r.setDueDate(cursor.getString(4));
                	 r.setInvoiceTotal(Double.valueOf(cursor.getString(5)));
                	 r.setPaymentAmount(Double.valueOf(cursor.getString(6)));
                	 r.setCustomerRef(cursor.getString(7));
                	 r.setSalesOrder(cursor.getString(8));
                	 r.setBalance(Double.valueOf(cursor.getString(9)));
                	 sltranList.add(r);
                 } while (cursor.moveToNext());
             }
             cursor.close();
         return sltranList;
    }  
	/**
	 * Returns the customer for the company and account, or an empty StructCustomer.
	 */
	public StructCustomer getCustomer(int company,String account) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		 
		 String query="SELECT name,add1,add2,city,county,country,postcode,invoice_ac,customerid,date_updated,telephone,"
           	  	+" email,userc1,userc3,userc6,www,account,credit_limit,salesman,stop_status,currency_code,"
		 +"account_type,company,area,last_sale,category_ac,country_code"
		 +" FROM customer WHERE company="+Common.DBInt(company)+" and account="+Common.DBStr(account);			
		 Cursor cursor = rawQuery(db,query);				
		 StructCustomer c = new StructCustomer();
	     if (cursor.moveToFirst()) {
	    	 c.setName(cursor.getString(0));
	    	 c.setAdd1(cursor.getString(1));
	    	 c.setAdd2(cursor.getString(2));
	    	 c.setCity(cursor.getString(3));
	    	 c.setCounty(cursor.getString(4));
	    	 c.setCountry(cursor.getString(5));
	    	 c.setPostcode(cursor.getString(6));
	    	 c.setInvAcc(cursor.getString(7));
	    	 c.setCustomerID(Integer.valueOf(cursor.getString(8)));
	    	 c.setDateUpdated(cursor.getString(9));
	    	 c.setTelephone(cursor.getString(10));
	    	 c.setEmail(cursor.getString(11));
	    	 c.setUserc1(cursor.getString(12));
	    	 c.setUserc3(cursor.getString(13));
	    	 c.setUserc6(cursor.getString(14));
	    	 c.setWww(cursor.getString(15));
	    	 c.setAccount(cursor.getString(16));
	    	 c.setCreditLimit(cursor.getDouble(17));
	    	 c.setSalesman(cursor.getString(18));
	    	 c.setStopStatus(Integer.valueOf(cursor.getString(19)));
	    	 c.setCurrencyCode(cursor.getString(20));
	    	 // account_type defaults to a single space in the schema, and customerInsert writes
	    	 // one character, so charAt(0) always has something to read.
	    	 c.setAccountType(cursor.getString(21).charAt(0));
	    	 c.setCompany(Integer.valueOf(cursor.getString(22)));
	    	 c.setArea(cursor.getString(23));
	    	 c.setLastSale(cursor.getString(24));
	    	 c.setCatAcc(cursor.getString(25));
	    	 c.setCountryCode(cursor.getString(26));
	     }
	     cursor.close();
		 return c;
	}		 
	/**
	 * This overload reads delivery_code but not credit_limit, account_type or category_ac, which
	 * the account overload reads.
	 */
	public StructCustomer getCustomer(int customerid) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		 String query="SELECT name,add1,add2,city,county,country,postcode,invoice_ac,customerid,date_updated,telephone,"
           	  	+" email,userc1,userc3,userc6,www,account,salesman,stop_status,currency_code,company,area,last_sale,country_code,delivery_code"
		 +" FROM customer WHERE customerid="+Common.DBInt(customerid);			
		 Cursor cursor = rawQuery(db,query);				
		 StructCustomer c = new StructCustomer();
	     if (cursor.moveToFirst()) {
	    	 c.setName(cursor.getString(0));
	    	 c.setAdd1(cursor.getString(1));
	    	 c.setAdd2(cursor.getString(2));
	    	 c.setCity(cursor.getString(3));
	    	 c.setCounty(cursor.getString(4));
	    	 c.setCountry(cursor.getString(5));
	    	 c.setPostcode(cursor.getString(6));
	    	 c.setInvAcc(cursor.getString(7));
	    	 c.setCustomerID(Integer.valueOf(cursor.getString(8)));
	    	 c.setDateUpdated(cursor.getString(9));
	    	 c.setTelephone(cursor.getString(10));
	    	 c.setEmail(cursor.getString(11));
	    	 c.setUserc1(cursor.getString(12));
	    	 c.setUserc3(cursor.getString(13));
	    	 c.setUserc6(cursor.getString(14));
	    	 c.setWww(cursor.getString(15));
	    	 c.setAccount(cursor.getString(16));
	    	 c.setSalesman(cursor.getString(17));
	    	 c.setStopStatus(Integer.valueOf(cursor.getString(18)));
	    	 c.setCurrencyCode(cursor.getString(19));
	    	 c.setCompany(Integer.valueOf(cursor.getString(20)));
	    	 c.setArea(cursor.getString(21));
	    	 c.setLastSale(cursor.getString(22));
	    	 c.setCountryCode(cursor.getString(23));
	    	 c.setDeliveryCode(cursor.getInt(24));
	     }
	     cursor.close();
		 return c;
	}
       /**
        * Matches the text as a substring of customer fields and, through a subquery, of the same
        * account's contacts. With postcodeonly, only postcodes starting with the text match. When
        * the active user's valid_salesman list is non-empty, results are limited to those salesman
        * codes.
        */
       public List<StructCustomer> CustomerSearch(String searchtext,boolean postcodeonly) { 
     	   // getSettings supplies valid_salesman. As a side effect it also refreshes Common's
     	   // credentials through getCurrentProfile.
     	   StructSettings setts = getSettings();
      	  	List<StructCustomer> customerList=new ArrayList<>();
     	   // Quotes are doubled once here because the text goes straight into the LIKE literals
     	   // below.
     	   searchtext = searchtext.replace("'","''");
		 	// The contacts subquery matches on account alone, whatever the company or prospect
		 	// flag.
		 	String subquery = "select account from contacts where "
				+" account like '%"+searchtext+"%' "
				+"or forename like '%"+searchtext+"%' "
				+" or surname like '%"+searchtext+"%' "
				+" or personal_phone like '%"+searchtext+"%' "
				+" or office_phone like '%"+searchtext+"%' "
				+" or mobile_phone like '%"+searchtext+"%' "
				+" or email like '%"+searchtext+"%' "; 
		 	String selectQuery="";
		 // In postcode mode, the base query ends with 'where ' and the postcode clause is appended
		 // next, so those two pieces must stay in this order.
		 if (postcodeonly)
			 selectQuery = "select distinct customerid,account,name,add1,invoice_ac,postcode from customer where ";
		 else
			 selectQuery = "select distinct customerid,account,name,add1,invoice_ac,postcode from customer where ( "
				+"account like '%"+searchtext+"%' "
				+"or name like '%"+searchtext+"%' "
				+"or add1 like '%"+searchtext +"%' "
				+"or add2 like '%"+searchtext +"%' "
				+"or city like '%"+searchtext +"%' "
				+"or county like '%"+searchtext +"%' "
				+"or postcode like '%"+searchtext +"%' "
				+"or invoice_ac like '%"+searchtext +"%' "
				+"or category_ac like '%"+searchtext +"%' "
				+"or telephone like '%"+searchtext +"%' "
				+"or email like '%"+searchtext +"%' "
				+"or www like '%"+searchtext +"%' "
				+"or account in (" +subquery
				+") "
				+")";
		 if (postcodeonly)
			 selectQuery = selectQuery + " ( postcode like '"+searchtext +"%' )";
		 // For example, valid_salesman AB,,CD splits into AB, '' and CD. The empty entry is
		 // skipped, giving salesman IN (AB, CD) with each code passed through Common.DBStr.
		 if (!setts.getValidSalesman().equals("")) {
			  	String[] sSalesman=setts.getValidSalesman().split(",");
			  	selectQuery += " AND salesman IN (";
			  	boolean bFirst=true;
				for (int i=0;i<sSalesman.length;i++) {
					if (!sSalesman[i].equals("")) {
						if (!bFirst) selectQuery=selectQuery+",";
						selectQuery=selectQuery+Common.DBStr(sSalesman[i]);					
						bFirst=false;			
					}
				}
			  	selectQuery += ")";
		  }
		 selectQuery += " order by account";
		 if (!db.isOpen()) db=this.getReadableDatabase();
         Cursor cursor = rawQuery(db,selectQuery);
         
         if (cursor.moveToFirst()) {
             do {
            	 StructCustomer s = new StructCustomer();
            	 s.setCustomerID(Integer.valueOf(cursor.getString(0)));
            	 s.setAccount(cursor.getString(1));
            	 s.setName(cursor.getString(2));
            	 s.setAdd1(cursor.getString(3));
            	 s.setInvAcc(cursor.getString(4));
            	 s.setPostcode(cursor.getString(5));
            	 customerList.add(s);
             } while (cursor.moveToNext());
         }
         cursor.close();
         // return list
         return customerList;
     }
       /**
        * Converts a cursor in the 31-column stock layout into StructStock objects. When the pseudo
        * columns 12-17 are filled, they override the part and descriptions. The caller keeps the
        * cursor and closes it. Each item also gets its first picture, one extra query per row.
        */
       public List<StructStock>PopulateStockList(Cursor cursor) {
      	  if (!db.isOpen()) db=this.getReadableDatabase();
    	  List<StructStock>rl=new ArrayList<>();
    	  // The preference is read once per call from the default SharedPreferences and is false
    	  // when unset.
    	  boolean ExcludeRedundantStock = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("exclude_redundant_stock", false);  
    	  List<StructCombo>comboArr=getAllCombos(304); //Redundant Status combo
    	  StructCombo r=null;
          if (cursor.moveToFirst()) {
              do {
            	  StructStock s = new StructStock();
            	  s.setStockid(Integer.valueOf(cursor.getString(0)));
            	  s.setPart(cursor.getString(1));
            	  s.setDesc1(cursor.getString(2));
            	  s.setDesc2(cursor.getString(3));
            	  s.setDesc3(cursor.getString(4));
            	  s.setDesc4(cursor.getString(5));
            	  s.setDesc5(cursor.getString(6));            	  
            	  // Plain stock queries put '' in column 13, so their stock descriptions are kept.
            	  if (!cursor.getString(13).equals("")) { //Override if the pseudo desc1 not empty
            		  s.setDesc1(cursor.getString(13));
            		  s.setDesc2(cursor.getString(14));
            		  s.setDesc3(cursor.getString(15));
            		  s.setDesc4(cursor.getString(16));
            		  s.setDesc5(cursor.getString(17));
            	  }	
            	  s.setPseudoPart(cursor.getString(12));
                  Double dQty=Common.setQty(Double.valueOf(cursor.getString(7)),Integer.valueOf(cursor.getString(9)),Integer.valueOf(cursor.getString(10)),Integer.valueOf(cursor.getString(19)));
                  Double dQtyOrd=Common.setQty(Double.valueOf(cursor.getString(25)),Integer.valueOf(cursor.getString(9)),Integer.valueOf(cursor.getString(10)),Integer.valueOf(cursor.getString(19)));
                  Double dQtyFre=Common.setQty(Double.valueOf(cursor.getString(26)),Integer.valueOf(cursor.getString(9)),Integer.valueOf(cursor.getString(10)),Integer.valueOf(cursor.getString(19)));
            	  s.setQtyHand(dQty);
            	  s.setDateUpdated(cursor.getString(8));
            	  s.setWinesFlag(Integer.valueOf(cursor.getString(9)));
            	  s.setPrice(Double.parseDouble(cursor.getString(11)));
            	  s.setUOI(Integer.valueOf(cursor.getString(10)));
            	  s.setDUOI(cursor.getString(20));
            	  s.setDp(Integer.valueOf(cursor.getString(19)));
            	  s.setFixedCost(Double.parseDouble(cursor.getString(21)));
            	  s.setRedundantFlag(Integer.parseInt(cursor.getString(22)));
            	  s.setRedundantDate(cursor.getString(23));
            	  s.setKeywordSearch(cursor.getString(24));
            	  s.setQtyOrder(dQtyOrd);
            	  s.setQtyFree(dQtyFre);
              	  // Each row's redundant flag is matched against the combo items. The matched
              	  // combodata, the free quantity and the redundant date go to
              	  // StructStock.CheckStockRedundant. Results 0, 2, 3, 4, 5 or 9 skip the row
              	  // before product group, weight, volume and picture are set.
              	  if (ExcludeRedundantStock) {
            		//Find the redundant status combo matching the stock's redundant flag
            	      r=null;
              	      for (int i=0;i<comboArr.size();i++) {
              	    	  if (comboArr.get(i).getItem()==s.getRedundantFlag()) {
              	    		  r = comboArr.get(i);
              	    		  break;
              	    	  }
              	      }
    			 	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    			 	// When redundant_date is empty or not in yyyy-MM-dd form, parse throws and
    			 	// today's date stands in.
    			 	Date rRedundantDate=new Date(); //Default
    			 	try {
    			 		rRedundantDate = dateFormat.parse(s.getRedundantDate());		  
    			 	}
    			 	catch(Exception ex){ex.printStackTrace();}
            	    String sComboData="";
            	    if (r!=null) sComboData=r.getComboData();
            		int AllowedQty = StructStock.CheckStockRedundant(2, s.getQtyFree(),rRedundantDate,sComboData);
              		if (AllowedQty==0 || AllowedQty==2 || AllowedQty==3 || AllowedQty==4 || AllowedQty==5 || AllowedQty==9)
              			continue;
              	  }
            	  s.setProductGroup(cursor.getString(27));
            	  s.setWeight(Double.parseDouble(cursor.getString(28)));
            	  s.setVolume(Double.parseDouble(cursor.getString(29)));
            	  s.setSOPCost(Double.parseDouble(cursor.getString(30)));
            	  if (!db.isOpen()) db=this.getReadableDatabase();
		        try{
		        	// Applies the same 2 MiB picture rule as getStock. A failed picture query is
		        	// logged, and the item is still added without a picture.
		        	Cursor cur=rawQuery(db,"SELECT CASE WHEN picture_size < 2097152 THEN picture_size ELSE -1 END, "
		        			+ "CASE WHEN picture_size < 2097152 THEN picture ELSE null END "
		        			+ "FROM picture WHERE stockid="+Common.DBInt(s.getStockid())+" ORDER BY keyfield LIMIT 1");
		        	if (cur.moveToFirst()) {				
		        		try {
		        			s.setPictureSize(Integer.parseInt(cur.getString(0)));
						    s.setPicture(cur.getBlob(1));
		        		}
		        		catch(Exception ex) {
		        			Common.WriteLog(ex,null);
		        		}
		        	} else {
		        		s.setPictureSize(0);
		        		s.setPicture(null);
		        	}
		        	cur.close();	
		        }
		        catch(Exception ex){
		        	Common.WriteLog(ex,null);
		        }
            	  rl.add(s);
              } while (cursor.moveToNext());
          }
    	  return rl;
      } 


// Search stock
public List<StructStock> StockSearch(int shift, String barcode, String acc, boolean pseudoFlag) {
		
		// Searches in stages and stops at the first stage that finds something. A known barcode
		// for the company passed as shift resolves straight to its part. Otherwise it tries a
		// pseudo match for the account, then an exact part, then a prefix or word search.
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}
		
		//barcode must not be longer than item numbers 20 characters
		if (barcode.length() > 20) {
			// A 25-character scan keeps its first 20 characters.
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
				// Matches either the pseudo part, through the p_part alias that SQLite accepts in
				// WHERE, or the stock part, limited to this account's pseudos.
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
				// Exact match on part, with the pseudo columns filled with ''.
				cursor = rawQuery(db, strsql);
				returnStock = PopulateStockList(cursor);
				cursor.close();
			}
				
			// no stock item found so search stock and description
			if (returnStock.size() == 0) {
				// if barcode begins with a hash # treat # as a wildcard search like % in like statement
				if (barcode.startsWith("#")) {
					// #AB becomes LIKE 'AB%', a prefix match on part.
					strsql = "SELECT DISTINCT stockid,stock.part,stock.desc1,stock.desc2,stock.desc3,stock.desc4,stock.desc5, stock.qty_hand, stock.date_updated, stock.wines_flag, stock.uoi, stock.price,  '', '', '', '', '', '', '', stock.dp, stock.duoi, stock.fixed_cost, flag_redundant, redundant_date, keyword_search, qty_order, qty_free, stock.product_group, stock.weight, stock.volume, stock.cost_sop FROM stock WHERE  stock.part LIKE '" +  barcode.substring(1).replace("'", "''") + "%'";
				} else {
					// Every word must appear somewhere in part, the descriptions and
					// keyword_search joined together, since || binds tighter than LIKE. red wine
					// gives two AND-ed tests, and a word may span the end of one field and the
					// start of the next. Two adjacent spaces yield an empty word, whose LIKE '%%'
					// matches every row.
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
			// getStock returns an item with stockid 0 when the barcode's part has no stock row or
			// was filtered out; nothing is returned then.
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
			// Looks up the stored password and the encrypted flag. An unknown usernum returns
			// false.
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
						// Base64.DEFAULT adds a trailing newline and wraps every 76 characters.
						// The trailing newline is removed below so the text matches the stored
						// form; any inner line breaks stay.
						String dec_cipherText64 = Base64.encodeToString(dec_cipherText, Base64.DEFAULT);
						enpwd2 = dec_cipherText64;
						if (enpwd2.endsWith("\n")) {
							enpwd2 = enpwd2.substring(0, enpwd2.length()-1);
						}
						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						cursor.close();
						return false;
					} catch (GeneralSecurityException e) {
						e.printStackTrace();
						cursor.close();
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
					cursor.close();
					// Any encrypted value other than 1 compares the entered text directly with the
					// stored one.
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
		
		
		
			
		/**
		 * True when at least one sysuser row exists.
		 */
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
			// The empty where clause deletes every user row.
			db.delete("sysuser", "", null);
		}
		
		/**
		 * Numbers are bound as strings. The INTEGER affinity of usernum, company, admin and
		 * encrypted turns numeric text back into integers, so usernum=<number> lookups and getInt
		 * still work. active keeps its default 0 until setActiveUser sets it.
		 */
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
		
		
		/**
		 * usernum 99 counts as admin without a lookup. Any other user needs a row with admin=1.
		 */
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
		
		/**
		 * Returns the user's name, or an empty string when the usernum is unknown.
		 */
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
		
		/**
		 * Calls getReadableDatabase directly instead of using the isOpen-guarded field.
		 */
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
		
		/**
		 * Returns the profile number stored for the user, or 0 when the user is unknown.
		 */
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
			// sopdet.* relies on the column order onCreate builds: sopdetid, sopheadid, part,
			// quantity, price, pseudo, bin, desc, wines_flag, dp, uoi, product_group, weight,
			// volume, then stock.desc1 at 14. The join uses part alone, so a part stocked in
			// several companies or depots repeats the line once per matching stock row.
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
			// The empty where clause removes every company row; getCompany and getSerial then fall
			// back to their defaults.
			db.delete("company", "", null);
		}
		
		public boolean companyInsert(String name, String add1, String add2, String city, String county, String postcode, String telephone, String fax, String vatreg, String syncfolder) {
			// The syncfolder argument is stored in the serial column, which getSerial reads back
			// as an integer.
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
		
		/**
		 * Reads the first company row, or leaves the struct empty when there is none.
		 */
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
		
		/**
		 * Returns the active value of the first row for the feature and company, or 0 when the
		 * feature is unknown. Quotes in the name are doubled.
		 */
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
	
		/**
		 * Reads all profiles with no ORDER BY, so the order is whatever SQLite returns.
		 */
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
			// Orders by date_created as text, which is chronological for the yyyy-MM-dd HH:mm:ss
			// form sopheadInsert writes. Unlike getSophead, it does not read sldeliveryid or
			// tag_on_sophead.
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
			// Always returns a StructSophead; when the id does not exist it stays as constructed.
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
				// The empty selection means no WHERE. The first company row's serial is used, and
				// getInt yields 0 for a NULL serial.
				cursor = db.query("company", new String[] {"serial"}, "", null, null, null, null);
			} catch (Exception e) {
				Common.WriteLog(e,null);
				return 0;
			}
			int serial = cursor.moveToFirst() ? cursor.getInt(0) : 0;
			cursor.close();
			return serial;
		}
		
		
		/**
		 * Reads one note by local id with an explicit column list, so its indices differ from
		 * those of the SELECT * readers.
		 */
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
	
		/**
		 * picture_size is stored apart from the blob. The 2 MiB checks in getStock,
		 * PopulateStockList and getAllImages test this value, not the blob's actual length.
		 */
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
			
			// Deletes every picture through a fresh getReadableDatabase call.
			this.getReadableDatabase().delete("picture", "", null);
			
		}
	


	// ///////////////////////////////////////////////////////////////////
	// Image Table
	// ///////////////////////////////////////////////////////////////////

	public List<StructImages> getAllImages(int stockid) {
		// Reads the images of one stock item ordered by keyfield. The first is marked selected;
		// the rest keep their default.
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
		boolean first = true;
		if (cursor.moveToFirst()) {
			do {
				StructImages newRecord = new StructImages();
				newRecord.setID(Integer.valueOf(cursor.getString(0)));
				newRecord.setStockid(Integer.valueOf(cursor.getString(1)));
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

	/**
	 * stockid 0 clears every picture. A null stockid throws when it is unboxed for the comparison.
	 */
	public void pictureDelete(Integer stockid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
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
		// The struct's customer id is stored as keyfield, the key that getProspect(int),
		// getProspectName and getProspectAccount look up.
		try {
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
	 * Returns the prospect for the company and account, or an empty StructProspect.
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
	 * Same column mapping as the account overload, but looked up by keyfield alone.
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
	 * Returns the name for a keyfield, or empty. getAllOrders calls it only after
	 * getProspectAccount has found the prospect.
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
	 * Returns the account for a keyfield, or empty; getAllOrders uses an empty result to skip the
	 * name lookup.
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

	/**
	 * Follows the same search pattern as CustomerSearch but without the contacts subquery.
	 * postcodeFilter switches to a postcode prefix match, and valid_salesman limits results by
	 * salesman code.
	 */
	public List<StructProspect> ProspectSearch(String searchFor,
			boolean postcodeFilter) {
		StructSettings settings = getSettings();
		if (!db.isOpen())
			db = this.getReadableDatabase();
		List<StructProspect> records = new ArrayList<StructProspect>();
		searchFor = searchFor.replace("'", "''");
		String myQuery = "";
		if (postcodeFilter) {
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
			String[] validSalesman = settings.getValidSalesman().split(",");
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
		// Counts the order's lines, with sopheadid concatenated. The result equals
		// sopdetGetLineCount's.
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
		// Seventeen values are bound in column order. Failures are logged, printed and returned as
		// false.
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
	 * Removes every delivery address of the account in that company.
	 */
	public void sldeliveryDelete(Integer company, String account) {
		db.execSQL("DELETE FROM sldelivery WHERE company=" + Common.DBInt(company)
				+ " AND account=" + Common.DBStr(account)) ;
	}

	public void sldeliveryDeleteAll() {
		db.execSQL("DELETE FROM sldelivery;") ;
	}

	/**
	 * An exception while reading is logged, and the rows gathered so far are returned.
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

	/**
	 * Reads one address by sldeliveryid; company, account, area and country_code are not read.
	 */
	public StructSldelivery getSldelivery(int sldeliveryid) {
		if (!db.isOpen())
			db = this.getReadableDatabase();
		String myQuery = "SELECT name, add1, add2, city, county, postcode, country, tel, fax, email, default_add, contact"
				+ " FROM sldelivery"
				+ " WHERE sldeliveryid=" + Common.DBInt(sldeliveryid) + ";";

		StructSldelivery newRecord = new StructSldelivery();
		try {
			Cursor cursor = rawQuery(db, myQuery);
			if (cursor.moveToFirst()) {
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
		// code is a TEXT column, so the bound integer is stored as text. getDelivery's unquoted
		// code=5 still matches, because the column's TEXT affinity turns 5 into '5' before
		// comparing.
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
	 * Integer.valueOf parses the stored text code back into a number.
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
	 * Returns the first delivery with the code, or an empty struct.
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
		// Runs any statement on the handle, reopening it if needed, without catching errors.
		if (!db.isOpen())
			db = this.getReadableDatabase();
		db.execSQL(myQuery);
	}

	public Cursor rawQuery(String myQuery) {
		// Records the text with Common.setLastQuery before running it, so Common holds the latest
		// query even if the query then throws.
		Common.setLastQuery(myQuery);
		if (!db.isOpen())
			db = this.getReadableDatabase();
		return db.rawQuery(myQuery, null);
	}

	/**
	 * Private variant used throughout the class. It also records the query but uses the handle it
	 * is given without reopening it.
	 */
	private Cursor rawQuery(SQLiteDatabase mydb, String myQuery) {
		Common.setLastQuery(myQuery);
		return mydb.rawQuery(myQuery, null);
	}

	/**
	 * Combines three sources: the active sysuser row (usernum and valid_salesman), the profile
	 * joined from settings, and company and depot from the default SharedPreferences. Company and
	 * depot are set only when a profile is selected; unset preferences default them to 1 and 01.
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
		cursor.close();
		SharedPreferences mSharedPref = PreferenceManager.getDefaultSharedPreferences(mContext) ;
		// getCurrentProfile also refreshes Common's credentials, so every getSettings call does
		// too.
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
		// Returns true even when the insert fails; the failure is only logged.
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
	 * Returns the first signature row for the order, or an empty struct.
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

	public boolean stpriceInsert(StructStprice rec) {
		try {
			// Twenty-five values are bound by position; the inline counts group the columns as
			// 1+6+6+6+6.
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



	public void salesmanDelete()
	{
		db.execSQL("DELETE FROM salesman;");
	}

	/**
	 * Adds one salesman code and name; getSalesman reads them back by company and code.
	 */
	public boolean salesmanInsert(int company, String code, String name)
	{
		try
		{
			insertStmt = db.compileStatement("INSERT INTO salesman (company,code,name) values (?,?,?)");
			insertStmt.bindLong(1, company);
			insertStmt.bindString(2, code);
			insertStmt.bindString(3, name);
			insertStmt.executeInsert();
		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
			return false;
		}

		return true;
	}

	public void areaDelete()
    {
        db.execSQL("DELETE FROM area;");
    }

    /**
     * Adds one area code and name; getArea reads them back by company and code.
     */
    public boolean areaInsert(int company, String code, String name) 
    {
		try
		{
	        insertStmt = db.compileStatement("INSERT INTO area (company,code,name) values (?,?,?)");
	        insertStmt.bindLong(1, company);
	        insertStmt.bindString(2, code);
	        insertStmt.bindString(3, name);
	        insertStmt.executeInsert();
		}
		catch (Exception ex)
        {
            Common.WriteLog(ex, null);
			return false;
        }		
		
		return true;
	}	

    /**
     * With several matches, the last row read fills the struct, because each pass overwrites it.
     */
    public StructArea getArea(int company, String code)
    {
        if(db.isOpen() == false)
            db = this.getReadableDatabase();

        StructArea row = new StructArea();

        String sql = "SELECT company,code,name FROM area WHERE company = '" + Common.DBInt(company) + "' AND code=" + Common.DBStr(code) + ";";

        Cursor cursor = rawQuery(db, sql);
        if (cursor.moveToFirst())
            do
            {
                row.setCompany(cursor.getInt(0));
                row.setCode(cursor.getString(1));
                row.setName(cursor.getString(2));
            }
            while (cursor.moveToNext());

        cursor.close();

        return row;
    }
    // Deletes the discounts of the account and of its invoice and category accounts
    public void discountsDelete( int company , String account )
    {
        String sql = "DELETE FROM discounts WHERE discountsid IN " +
                "(SELECT discountsid FROM discounts WHERE " +
                " company = " +  Common.DBInt(company) +
                " and (account=" + Common.DBStr(account) + " " +
                "OR account=(select  invoice_ac from customer where company = " +  Common.DBInt(company) + " and account = " + Common.DBStr(account) + ")" +

                "OR account=(select category_ac from customer where company = " +  Common.DBInt(company) + " and account = " + Common.DBStr(account) + ")));";
        db.execSQL( sql );
    }
	public void notesDelete()
	{
		db.execSQL("DELETE FROM notes;");
	}
	
	/**
	 * Always returns true; failures are only logged.
	 */
	public boolean notesInsert(StructNotes notes)
	{
		try
		{
	        insertStmt = db.compileStatement("INSERT INTO notes (notesid,company,description,note,note_type) values (?,?,?,?,?)");
	        insertStmt.bindLong(1, notes.getNotesid());
	        insertStmt.bindLong(2, notes.getCompany());
	        insertStmt.bindString(3, notes.getDescription());
	        insertStmt.bindString(4, notes.getNote());
	        insertStmt.bindString(5, notes.getNoteType());

	        insertStmt.executeInsert();
		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}
		
		return true;
	}	

	/**
	 * Reads the notes of one company and note_type, in table order.
	 */
	public List<StructNotes> getNotes( int company, String notetype )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		List<StructNotes> list = new ArrayList<StructNotes>();

		String sql = "SELECT notesid, company, description, note, note_type FROM notes WHERE " + 
				" company = " + Common.DBInt(company) + 
				" AND note_type =" + Common.DBStr(notetype) +
				";";

		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
			do
			{
				StructNotes row = new StructNotes();
				row.setNotesid(cursor.getInt(0));
				row.setCompany(cursor.getInt(1));
				row.setDescription( cursor.getString(2));
				row.setNote(cursor.getString(3));
				row.setNoteType(cursor.getString(4));

				list.add(row);
			}
			while (cursor.moveToNext());

		cursor.close();

		return list;
	}
	
	public void exchangeDelete()
	{
		db.execSQL("DELETE FROM exchange;");
	}
	
	public boolean exchangeInsert(StructExchange exchange)
	{
		try
		{
	        insertStmt = db.compileStatement("INSERT INTO exchange (company,code,name,sell_rate,buy_rate) values (?,?,?,?,?)");
	        insertStmt.bindLong(1, exchange.getCompany());
	        insertStmt.bindString(2, exchange.getCode());
	        insertStmt.bindString(3, exchange.getName());
	        insertStmt.bindDouble(4, exchange.getSellRate());
	        insertStmt.bindDouble(5, exchange.getBuyRate());

	        insertStmt.executeInsert();
		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}
		
		return true;
	}	

    /**
     * Returns 1.0 when the currency code is not in the exchange table. The code is matched across
     * all companies.
     */
    public Double getRate(String currency)
    {
        if(db.isOpen() == false)
            db = this.getReadableDatabase();

        Double rate = 1.0;

        String sql = "SELECT sell_rate FROM exchange WHERE code = " + Common.DBStr(currency) + " LIMIT 1;";

        Cursor cursor = rawQuery(db, sql);
        if (cursor.moveToFirst())
            rate = cursor.getDouble(0);

        cursor.close();

        return rate;
    }

	public void sllast4Delete()
	{
		db.execSQL("DELETE FROM sllast4;");	
	}
	
	/**
	 * Clears one account's last-sales rows for a company and depot.
	 */
	public void sllast4Delete( int company, String depot, String account )
	{
		db.execSQL("DELETE FROM sllast4 WHERE company=" + Common.DBInt(company) + " AND depot=" + Common.DBStr(depot) + " AND account=" + Common.DBStr(account) + ";");
	}
	
	/**
	 * Thirty-three values are bound in column order. Failures are logged, and true is still
	 * returned.
	 */
	public boolean sllast4Insert(StructSllast4 sllast)
	{
		try
		{
	        insertStmt = db.compileStatement("INSERT INTO sllast4 (company, account, depot, part, stockid, description, invoice1, sales_order1, date1, price1, qty1, invoice2, sales_order2, date2, price2, qty2, invoice3, sales_order3, date3, price3, qty3, invoice4, sales_order4, date4, price4, qty4, wines_flag, dp, uoi, redundant, product_group, weight, volume) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
	        insertStmt.bindLong(1, sllast.getCompany());
	        insertStmt.bindString(2, sllast.getAccount());
	        insertStmt.bindString(3, sllast.getDepot());
	        insertStmt.bindString(4, sllast.getPart());
	        insertStmt.bindLong(5, sllast.getStockid());
	        insertStmt.bindString(6, sllast.getDesc());
	        insertStmt.bindString(7, sllast.getInvoice1());
	        insertStmt.bindString(8, sllast.getSalesOrder1());
	        insertStmt.bindString(9, sllast.getDate1());
	        insertStmt.bindDouble(10, sllast.getPrice1());
	        insertStmt.bindDouble(11, sllast.getQty1());
	        insertStmt.bindString(12, sllast.getInvoice2());
	        insertStmt.bindString(13, sllast.getSalesOrder2());
	        insertStmt.bindString(14, sllast.getDate2());
	        insertStmt.bindDouble(15, sllast.getPrice2());
	        insertStmt.bindDouble(16, sllast.getQty2());
	        insertStmt.bindString(17, sllast.getInvoice3());
	        insertStmt.bindString(18, sllast.getSalesOrder3());
	        insertStmt.bindString(19, sllast.getDate3());
	        insertStmt.bindDouble(20, sllast.getPrice3());
	        insertStmt.bindDouble(21, sllast.getQty3());
	        insertStmt.bindString(22, sllast.getInvoice4());
	        insertStmt.bindString(23, sllast.getSalesOrder4());
	        insertStmt.bindString(24, sllast.getDate4());
	        insertStmt.bindDouble(25, sllast.getPrice4());
	        insertStmt.bindDouble(26, sllast.getQty4());
	        insertStmt.bindLong(27, sllast.getWinesFlag());
	        insertStmt.bindLong(28, sllast.getDp());
	        insertStmt.bindLong(29, sllast.getUoi());
			insertStmt.bindLong(30, sllast.getRedundant());
			insertStmt.bindString(31, sllast.getProductGroup());
			insertStmt.bindDouble(32, sllast.getWeight());
			insertStmt.bindDouble(33, sllast.getVolume());
			insertStmt.executeInsert();
		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}
		
		return true;
	}	
	
	public List<StructSllast4> getSllast4(int company,  String depot, String account, String orderby, int days )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();
		
		List<StructSllast4> list = new ArrayList<StructSllast4>();

		String sql = "SELECT company, depot, account, part, stockid, description, invoice1, sales_order1, date1, price1, qty1, invoice2, sales_order2, date2, price2, qty2, invoice3, sales_order3, date3, price3, qty3, invoice4, sales_order4, date4, price4, qty4, wines_flag, dp, uoi, redundant, product_group, weight, volume FROM sllast4 WHERE company=" +
				Common.DBInt(company) + " AND depot=" + Common.DBStr(depot) +
		        " AND account=" + Common.DBStr(account);

		// Only lines last invoiced on or after today plus the given number of days
		if( days != 0)
		{
			// days is added to today's date. For example, -30 keeps lines whose date1, compared as
			// yyyyMMdd text, is on or after the date thirty days back. The text comparison is
			// correct only if date1 is stored in the same form.
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			
		    Calendar cal = Calendar.getInstance();
		    cal.setTime(new Date());   

		    cal.add(Calendar.DATE, days);
		    String date = format.format(cal.getTime());
		    
		    sql += " AND date1 >= '" + date + "'";
		}
		// orderby goes into the SQL only after isSllast4OrderBy accepts it; anything else falls
		// back to ORDER BY part.
		if( !orderby.equals("") && isSllast4OrderBy(orderby))
		{
			sql +=	" ORDER BY " + orderby;
		}
		else
		{
			sql +=	" ORDER BY part";
		}
		
		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
        do 
        {
			StructSllast4 line = new StructSllast4();
			
			line.setCompany(cursor.getInt(0));
            line.setDepot(cursor.getString(1));
            line.setAccount(cursor.getString(2));
            line.setPart(cursor.getString(3));
            line.setStockid(cursor.getInt(4));
            line.setDesc(cursor.getString(5));
            line.setInvoice1(cursor.getString(6));
            line.setSalesOrder1(cursor.getString(7));
            line.setDate1(cursor.getString(8));
            line.setPrice1(cursor.getDouble(9));
            line.setQty1(cursor.getDouble(10));
            line.setInvoice2(cursor.getString(11));
            line.setSalesOrder2(cursor.getString(12));
            line.setDate2(cursor.getString(13));
            line.setPrice2(cursor.getDouble(14));
            line.setQty2(cursor.getDouble(15));
            line.setInvoice3(cursor.getString(16));
            line.setSalesOrder3(cursor.getString(17));
            line.setDate3(cursor.getString(18));
            line.setPrice3(cursor.getDouble(19));
            line.setQty3(cursor.getDouble(20));
            line.setInvoice4(cursor.getString(21));
            line.setSalesOrder4(cursor.getString(22));
            line.setDate4(cursor.getString(23));
            line.setPrice4(cursor.getDouble(24));
            line.setQty4(cursor.getDouble(25));
            line.setWinesFlag(cursor.getInt(26));
            line.setDp(cursor.getInt(27));
            line.setUoi(cursor.getInt(28));
			line.setRedundant(cursor.getInt(29));
			line.setProductGroup(cursor.getString(30));
			line.setWeight(cursor.getDouble(31));
			line.setVolume(cursor.getDouble(32));
			list.add(line);
        } while (cursor.moveToNext());

		cursor.close();
		
		return list;
	}

	/**
	 * Accepts a comma-separated list of terms, each a known sllast4 column in any case, optionally
	 * followed by ASC or DESC. date1 DESC, part passes. date1 DESC NULLS fails because it has
	 * three words. date1, fails because split with -1 keeps the trailing empty term, and '' is not
	 * a column.
	 */
	private static boolean isSllast4OrderBy(String orderby)
	{
		List<String> columns = Arrays.asList("company", "depot", "account", "part", "stockid", "description",
				"invoice1", "sales_order1", "date1", "price1", "qty1", "invoice2", "sales_order2", "date2", "price2", "qty2",
				"invoice3", "sales_order3", "date3", "price3", "qty3", "invoice4", "sales_order4", "date4", "price4", "qty4",
				"wines_flag", "dp", "uoi", "redundant", "product_group", "weight", "volume");
		for (String term : orderby.split(",", -1))
		{
			String[] words = term.trim().split("\\s+");
			if (words.length > 2 || !columns.contains(words[0].toLowerCase()))
				return false;
			if (words.length == 2 && !words[1].equalsIgnoreCase("ASC") && !words[1].equalsIgnoreCase("DESC"))
				return false;
		}
		return true;
	}

	/**
	 * The map is keyed by bin, so duplicate bins keep the reorder value of the last row read.
	 * DISTINCT only removes exact bin-and-reorder duplicates.
	 */
	public HashMap<String,Double> getBins(String part, String account ) {

		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		HashMap<String,Double> list = new HashMap<String, Double>();

		String sql = "SELECT DISTINCT bin, reorder FROM pseudo WHERE stock_part =" + Common.DBStr(part) +
				" AND account = " + Common.DBStr(account) + ";";

		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
			do {
				list.put( cursor.getString(0), cursor.getDouble(1) );
			} while (cursor.moveToNext());

		cursor.close();

		return list;

	}
	
	public void sltrandetDelete()
	{
		db.execSQL("DELETE FROM sltrandet;");
	}
	
	/**
	 * The struct's order line is stored as line_no; getAllInvoiceLines reads the lines back
	 * ordered by it.
	 */
	public boolean sltrandetInsert(StructSltrandet sltrandet)
	{
		try
		{
			insertStmt = db.compileStatement("INSERT INTO sltrandet (invoice, line_no, stockid, part, desc, qty_inv, price, uoi, disc1, disc2, disc3, duoi, sales_order, customerid, wines_flag) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
			insertStmt.bindString(1, sltrandet.getInvoice());
	        insertStmt.bindLong(2, sltrandet.getOrderLine());
	        insertStmt.bindLong(3, sltrandet.getStockid());
	        insertStmt.bindString(4, sltrandet.getPart());
	        insertStmt.bindString(5, sltrandet.getDesc());
	        insertStmt.bindDouble(6, sltrandet.getQtyInv());
	        insertStmt.bindDouble(7, sltrandet.getPrice());
	        insertStmt.bindLong(8, sltrandet.getUOI());
	        insertStmt.bindDouble(9, sltrandet.getDisc1());
	        insertStmt.bindDouble(10, sltrandet.getDisc2());
	        insertStmt.bindDouble(11, sltrandet.getDisc3());
	        insertStmt.bindString(12, sltrandet.getDUOI());
	        insertStmt.bindString(13, sltrandet.getSalesOrder());
	        insertStmt.bindLong(14, sltrandet.getCustomerid());
	        insertStmt.bindLong(15, sltrandet.getWinesFlag());
	        
			insertStmt.executeInsert();
		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}
		
		return true;
	}

	/**
	 * Returns the distinct sales orders that appear on the invoice's lines, matched on invoice
	 * alone.
	 */
	public ArrayList<String> getInvoicedOrders(int company, String invoice ) {

		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		ArrayList<String> list = new ArrayList<String>();

		String sql = "SELECT DISTINCT(sales_order) FROM sltrandet WHERE invoice=" + Common.DBStr(invoice) + ";";

		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());

		cursor.close();

		return list;

	}

	/**
	 * With several matches, the last row read fills the struct.
	 */
	public StructSalesman getSalesman(int company, String code )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();
		StructSalesman salesman = new StructSalesman();

		String sql = "SELECT company,code,name FROM salesman WHERE company = " + Common.DBInt(company) + " AND code=" + Common.DBStr(code) + ";";

		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
			do
			{
				salesman.setCompany(cursor.getInt(0));
				salesman.setCode(cursor.getString(1));
				salesman.setName(cursor.getString(2));
			}
			while (cursor.moveToNext());

		cursor.close();

		return salesman;
	}

	/**
	 * Updates every price column for the stockid. Returns true even after a logged failure.
	 */
	public boolean stpriceUpdate(StructStprice stprice)
	{
		try
		{
			insertStmt = db.compileStatement("UPDATE stprice SET " +
					"price=?, price1=?, price2=?, price3=?, price4=?, price5=?, " +
					"del_price=?, del_price1=?, del_price2=?,del_price3=?, del_price4=?, del_price5=?, " +
					"break=?, break1=?, break2=?, break3=?, break4=?, break5=?, " +
					"del_break=?, del_break1=?, del_break2=?,del_break3=?, del_break4=?, del_break5=? " +
					"WHERE stockid=" + Common.DBInt(stprice.getStockID()) );

			insertStmt.bindDouble(1, stprice.getPrice());
			insertStmt.bindDouble(2, stprice.getPrice1());
			insertStmt.bindDouble(3, stprice.getPrice2());
			insertStmt.bindDouble(4, stprice.getPrice3());
			insertStmt.bindDouble(5, stprice.getPrice4());
			insertStmt.bindDouble(6, stprice.getPrice5());
			insertStmt.bindDouble(7, stprice.getDelPrice());
			insertStmt.bindDouble(8, stprice.getDelPrice1());
			insertStmt.bindDouble(9, stprice.getDelPrice2());
			insertStmt.bindDouble(10, stprice.getDelPrice3());
			insertStmt.bindDouble(11, stprice.getDelPrice4());
			insertStmt.bindDouble(12, stprice.getDelPrice5());
			insertStmt.bindDouble(13, stprice.getBreak());
			insertStmt.bindDouble(14, stprice.getBreak1());
			insertStmt.bindDouble(15, stprice.getBreak2());
			insertStmt.bindDouble(16, stprice.getBreak3());
			insertStmt.bindDouble(17, stprice.getBreak4());
			insertStmt.bindDouble(18, stprice.getBreak5());
			insertStmt.bindDouble(19, stprice.getDelBreak());
			insertStmt.bindDouble(20, stprice.getDelBreak1());
			insertStmt.bindDouble(21, stprice.getDelBreak2());
			insertStmt.bindDouble(22, stprice.getDelBreak3());
			insertStmt.bindDouble(23, stprice.getDelBreak4());
			insertStmt.bindDouble(24, stprice.getDelBreak5());

			insertStmt.executeInsert();

		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}

		return true;
	}
	/**
	 * Returns the first price row for the stock item, or an empty struct when it is absent or the
	 * read fails.
	 */
	public StructStprice getStprice(int stockID )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		String sql = "SELECT id, stockid, price, price1, price2, price3, price4, price5, del_price, del_price1, del_price2," +
				"del_price3, del_price4, del_price5, break, break1, break2, break3, break4, break5, del_break, del_break1, del_break2," +
				"del_break3, del_break4, del_break5 FROM stprice WHERE stockid="+ Common.DBInt(stockID) + ";";
		StructStprice stprice = new StructStprice();

		try
		{
			Cursor cursor = rawQuery(db, sql);

			if (cursor.moveToFirst()) {
				stprice.setID( cursor.getInt(0) );
				stprice.setStockID( cursor.getInt( 1 ));
				stprice.setPrice( cursor.getDouble( 2 ));
				stprice.setPrice1( cursor.getDouble( 3 ));
				stprice.setPrice2( cursor.getDouble( 4 ));
				stprice.setPrice3( cursor.getDouble( 5 ));
				stprice.setPrice4( cursor.getDouble( 6 ));
				stprice.setPrice5( cursor.getDouble( 7 ));
				stprice.setDelPrice( cursor.getDouble( 8 ));
				stprice.setDelPrice1( cursor.getDouble( 9 ));
				stprice.setDelPrice2( cursor.getDouble( 10 ));
				stprice.setDelPrice3( cursor.getDouble( 11 ));
				stprice.setDelPrice4( cursor.getDouble( 12 ));
				stprice.setDelPrice5( cursor.getDouble( 13 ));
				stprice.setBreak( cursor.getDouble( 14 ));
				stprice.setBreak1( cursor.getDouble( 15 ));
				stprice.setBreak2( cursor.getDouble( 16 ));
				stprice.setBreak3( cursor.getDouble( 17 ));
				stprice.setBreak4( cursor.getDouble( 18 ));
				stprice.setBreak5( cursor.getDouble( 19 ));
				stprice.setDelBreak( cursor.getDouble( 20 ));
				stprice.setDelBreak1( cursor.getDouble( 21 ));
				stprice.setDelBreak2( cursor.getDouble( 22 ));
				stprice.setDelBreak3( cursor.getDouble( 23 ));
				stprice.setDelBreak4( cursor.getDouble( 24 ));
				stprice.setDelBreak5( cursor.getDouble( 25 ));
			}

			cursor.close();

		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}

		return stprice;
	}

	/**
	 * Reads the lines of one invoice and sales order, ordered by line_no.
	 */
	public List<StructSltrandet> getAllInvoiceLines(int company, String invoice, String salesOrder) {

		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		List<StructSltrandet> list = new ArrayList<StructSltrandet>();

		String sql = "SELECT invoice, line_no, stockid,part, desc, qty_inv, price, uoi, disc1,disc2, disc3, duoi, sales_order, customerid, wines_flag FROM sltrandet WHERE invoice=" + Common.DBStr(invoice)
				+ " AND sales_order=" + Common.DBStr(salesOrder) + " ORDER BY line_no;";

		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
			do
			{
				StructSltrandet row = new StructSltrandet();
				row.setInvoice( cursor.getString(0) );
				row.setOrderLine( cursor.getInt( 1 ));
				row.setStockid( cursor.getInt( 2 ));
				row.setPart( cursor.getString( 3 ));
				row.setDesc( cursor.getString( 4 ));
				row.setQtyInv( cursor.getDouble( 5 ));
				row.setPrice(cursor.getDouble(6));
				row.setUOI( cursor.getInt( 7 ));
				row.setDisc1(cursor.getDouble(8));
				row.setDisc2(cursor.getDouble(9));
				row.setDisc3(cursor.getDouble(10));
				row.setDUOI(cursor.getString(11));
				row.setSalesOrder(cursor.getString(12));
				row.setCustomerid( cursor.getInt( 13 ));
				row.setWinesFlag(cursor.getInt(14));

				list.add(row);
			}
			while (cursor.moveToNext());

		cursor.close();

		return list;

	}
	/**
	 * Returns the first sltran row with that invoice number, or an empty struct.
	 */
	public StructSltran getInvoice(int company, String invoice )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		String sql = "SELECT sltranid, customerid, invoice, invoice_date," +
				"due_date, invoice_total, payment_amount, customer_reference," +
				"sales_order, balance FROM sltran WHERE invoice="+ Common.DBStr(invoice) + ";";

		Cursor cursor = rawQuery(db, sql);
		StructSltran sltran = new StructSltran();

		if (cursor.moveToFirst()) {
			sltran.setSltranid(Integer.valueOf(cursor.getString(0)));
			sltran.setCustomerid(Integer.valueOf(cursor.getString(1)));
			sltran.setInvoice(cursor.getString(2));
			sltran.setInvoiceDate(cursor.getString(3));
			sltran.setDueDate(cursor.getString(4));
			sltran.setInvoiceTotal(Double.valueOf(cursor.getString(5)));
			sltran.setPaymentAmount(Double.valueOf(cursor.getString(6)));
			sltran.setCustomerRef(cursor.getString(7));
			sltran.setSalesOrder(cursor.getString(8));
			sltran.setBalance(Double.valueOf(cursor.getString(9)));
		}

		cursor.close();

		return sltran;
	}


    /**
     * Removes a single discount row by its id; discountsInsert uses it to make room for a
     * replacement.
     */
    public void discountDelete(int discountsID) {
        String sql = "DELETE FROM discounts WHERE discountsid =" + Common.DBInt(discountsID);
        db.execSQL(sql);
    }

    /**
     * On a constraint error, such as an existing discountsid primary key, the first call deletes
     * the row with that id and calls itself once with loopCount 1. A second constraint error is
     * not retried, so the recursion is at most two deep. true is returned in every case.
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
     * Leaves discountsid for SQLite to assign, unlike discountsInsert, which keeps the caller's
     * id. Returns false when the insert throws.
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
        // Only rows with flag_action 0 or 3 are read. getAllPendingDiscounts reads flag_action >
        // 0, so rows with 3 appear in both.
        String querySql = "SELECT company, account, price, disc1, disc2, disc3, discount_type, part, product_group, desc, uoi, net_price, stockid, depot, date_start, date_finish, disc_type, pgroup_disc1, break_qty, discountsid FROM discounts WHERE company=" + Common.DBInt(company) + " AND account=" + Common.DBStr(account) + " AND flag_action IN (0, 3) ORDER BY part;";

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
        // An empty account reads the pending rows of every account in the company.
        String querySql = "SELECT company, account, price, disc1, disc2, disc3, discount_type, part, product_group, desc, uoi, net_price, stockid, depot, date_start, date_finish, disc_type, pgroup_disc1, break_qty, flag_action, discountsid, linked_pgroupid FROM discounts WHERE company = " + Common.DBInt(company);
        if (!account.equals("")) {
            querySql += " AND account = " + Common.DBStr(account);
        }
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
        // Selects the day's appointments for Common.getUsernum with status 0, excluding rows with
        // updated 2, the mark appointmentFlagDelete sets. They are sorted by appt_time as text.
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
        StructAppointment appointment = new StructAppointment();
        // The id is concatenated; the struct stays empty when no row has it.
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
        db.execSQL("DELETE FROM appointment;");
    }

    /**
     * Delete appointment by local id when it has no appointmentid, otherwise flag it as deleted.
     */
    public void appointmentFlagDelete(int id, int deleteId) {
        // updated=2 keeps the row in getAllPendingAppointments, which reads updated > 0, while
        // getAppointments, which excludes 2, hides it. The deleting branch matches the local id
        // through deleteId, not appointmentid.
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
        // Twenty-six values are bound; id is assigned by SQLite. Returns true even after a logged
        // failure.
        try {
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

            // The row is matched on the local id column using the appointmentID argument;
            // appointmentid itself is not changed.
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
        // Reads everything with updated > 0: new or edited rows, and rows marked deleted with 2.
        // updateAppointmentID resets updated to 0 once a row has been sent.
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
        // Notes made against an unsent appointment carry its local id in apptid, which is how the
        // second statement finds them. Resetting updated takes the appointment out of
        // getAllPendingAppointments.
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
        db.execSQL("DELETE FROM userfields;");
    }

    public void userFieldsDelete(Integer id, String account_type) {
        // Deletes the record identified by both id and account_type, the same pair that
        // getUserFields reads by.
        if (!db.isOpen()) {
            db = getReadableDatabase();
        }
        String querySql = "DELETE FROM userfields"
                + " WHERE account_type = " + Common.DBStr(account_type)
                + " AND id = " + Common.DBInt(id.intValue())
                + ";";
        db.execSQL(querySql);
    }

    public boolean userFieldsInsert(StructUserFields sUF) {
        // updated is not bound and starts at 0, so freshly loaded records are not reported by
        // getAllUpdatedUserFields.
        try {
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
			Common.WriteLog(e, null);
		}

		return data;
	}

	public void userFieldLabelsDelete(Integer profile) {
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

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
		// Every value, including the usern and userchk labels, is bound as a string to match the
		// TEXT columns. company is not written.
		try {
			String insertsql = "INSERT INTO userfieldlabels (profile,user1,user2,user3,user4,user5,user6,user7,user8,user9,user10, "
					+ "userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, "
					+ "usern1,usern2,usern3,usern4,usern5,usern6,usern7,usern8,usern9,usern10, "
					+ "userchk1,userchk2,userchk3,userchk4,userchk5,userchk6,userchk7,userchk8,userchk9,userchk10)"
					+ " values " + "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
			insertStmt = db.compileStatement(insertsql);
			insertStmt.bindLong(1, record.getProfile());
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
		try {
			// Sets updated=1 so getAllUpdatedUserFields reports the record until
			// updateUserFieldsRecord resets it. The WHERE uses id alone, so records with the same
			// id under another account_type change too.
			String insertsql = "UPDATE userfields SET usern1=?,usern2=?,usern3=?,usern4=?,usern5=?,usern6=?,usern7=?,usern8=?,usern9=?,usern10=?, "
					+ "userchk1=?,userchk2=?,userchk3=?,userchk4=?,userchk5=?,userchk6=?,userchk7=?,userchk8=?,userchk9=?,userchk10=?, updated=1 "
					+ "WHERE id=" + Common.DBInt(id);

			updateStmt = db.compileStatement(insertsql);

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
			// The text counterpart of CustomerUserFields2Update: it sets updated=1 the same way,
			// and also matches on id alone across account types.
			String insertsql = "UPDATE userfields SET user1=?,user2=?,user3=?,user4=?,user5=?,user6=?,user7=?,user8=?,user9=?,user10=?, "
					+ "userc1=?,userc2=?,userc3=?,userc4=?,userc5=?,userc6=?,userc7=?,userc8=?,userc9=?,userc10=?, updated=1 "
					+ "WHERE id=" + Common.DBInt(id);

			updateStmt = db.compileStatement(insertsql);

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

		// An empty account returns the updated records of every account.
		if (!account.equals("")) {
			sql = sql + " AND account = " + Common.DBStr(account);
		}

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

	public void updateUserFieldsRecord(Integer id) {
		// reset updated flag on userfields record
		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		// Resets the flag by id alone, across every account_type that has that id.
		String updatestr = "UPDATE userfields SET updated = 0 WHERE id = " + Common.DBInt(id) + ";";

		db.execSQL(updatestr);
	}

	public List<String> getAllCustomerEmails(int company, String account) {
		// return distinct list of email addresses from customer and contacts tables

		if (!db.isOpen()) {
			db = this.getReadableDatabase();
		}

		List<String> data = new ArrayList<String>();

		// UNION already removes duplicates. Emails come from the customer and its non-prospect
		// contacts, and empty ones are skipped.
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

	/**
	 * Always returns true; failures are only logged.
	 */
	public boolean diaryInsert(StructDiary record) {
		// insert into diary table
		try {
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
			Common.WriteLog(e, null);
		}
		return true;
	}

	/**
	 * Returns 99 for Saturday or Sunday when workingweek is set. Otherwise returns 1 when a
	 * diary_type 6 entry exists for the current user or for everyone on that date, and 0 when none
	 * does.
	 */
	public int checkDiary(int company, Calendar calendar, boolean workingweek) {
		// with a working week, weekends are reported as 99
		if (workingweek && ((calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
				|| (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY))) {
			return 99;
		}

		int holiday = 0;

		// The date is formatted as yyyy-MM-dd, which must match how diary_date is stored.
		String formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());

		// diary_type 6 entries for this user or for everyone (usernum 0) on the date
		String sql = "SELECT 1 FROM diary WHERE diary_type = 6 AND company = "
				+ company + " AND (usernum = " + Common.getUsernum()
				+ " OR usernum = 0) AND diary_date = " + Common.DBStr(formattedDate) + " ORDER BY usernum DESC LIMIT 1;";
		// ORDER BY usernum DESC reads the user's own entry before the shared usernum 0 one. Both
		// yield 1, so the order only decides which row is read.
		Cursor cursor = rawQuery(db, sql);

		if (cursor.moveToFirst()) {
			holiday = cursor.getInt(0);
		}
		cursor.close();

		return holiday;
	}

	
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
		
		// onCreate runs only on a fresh install and must produce the same schema as a fully
		// upgraded database. Columns added by onUpgrade are therefore appended here with ALTER
		// after their table is created. SELECT * readers such as getAllCustomerContacts,
		// getAllNewContactNotes and getAllSopdet map columns by position, so new columns belong at
		// the end.
		db.execSQL("ALTER TABLE sysuser ADD COLUMN active INTEGER NOT NULL DEFAULT 0;");
		
		db.execSQL("ALTER TABLE sysuser ADD COLUMN valid_salesman TEXT NOT NULL DEFAULT '';");
		
		db.execSQL("ALTER TABLE sysuser ADD COLUMN android_access TEXT NOT NULL DEFAULT '';");
		
		db.execSQL("ALTER TABLE sysuser ADD COLUMN android_prefs TEXT NOT NULL DEFAULT '';");
		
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
	
	// delivery_code follows the original columns, the same place onUpgrade's ALTER puts it.
	db.execSQL("ALTER TABLE customer ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE customer ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");
	
	// The index on (company, account) serves lookups such as getCustomer, customerFind and
	// getCustomerID.
	db.execSQL("CREATE INDEX customer_idx1 ON customer (company,account);");
	
	db.execSQL("ALTER TABLE customer ADD COLUMN stop_status INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE customer ADD COLUMN currency_code TEXT NOT NULL DEFAULT '';");
	
	// account_type defaults to a single space, so getCustomer's charAt(0) has a character even on
	// rows that never set it.
	db.execSQL("ALTER TABLE customer ADD COLUMN account_type TEXT NOT NULL DEFAULT ' ';");

	db.execSQL("ALTER TABLE customer ADD COLUMN area TEXT NOT NULL DEFAULT ' ';");
	
	db.execSQL("ALTER TABLE customer ADD COLUMN last_sale TEXT NOT NULL DEFAULT ' ';");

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
	
	db.execSQL("ALTER TABLE stock ADD COLUMN fixed_cost NUMERIC NOT NULL DEFAULT 0");
	
	db.execSQL("ALTER TABLE stock ADD COLUMN flag_redundant INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE stock ADD COLUMN redundant_date TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE stock ADD COLUMN keyword_search TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE stock ADD COLUMN qty_order NUMERIC NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE stock ADD COLUMN qty_free NUMERIC NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE stock ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE stock ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE stock ADD COLUMN volume NUMERIC NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE stock ADD COLUMN cost_sop NUMERIC NOT NULL DEFAULT 0");
	
	
	// TABLE: BARCODE
	db.execSQL("CREATE TABLE barcode (" +
			"company INTEGER, " +
			"part TEXT NOT NULL, " +
			"barcode TEXT NOT NULL, " +
			"quantity NUMERIC," +
			"date_updated TEXT NOT NULL" +
			");");
	
	// The index on (company, barcode) serves getBarcode and stockFind.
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
	
	// exchange rate
	db.execSQL("ALTER TABLE sophead ADD COLUMN rate NUMERIC NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE sophead ADD COLUMN quote_account TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE sophead ADD COLUMN sldeliveryid INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE sophead ADD COLUMN carriage NUMERIC NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE sophead ADD COLUMN ack_required INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE sophead ADD COLUMN email TEXT NOT NULL DEFAULT '';");
	
		
	
	// TABLE: SOPDET
	db.execSQL("CREATE TABLE sopdet (" +
			"sopdetid INTEGER PRIMARY KEY, " +
			"sopheadid INTEGER NOT NULL, " +
			"part TEXT NOT NULL, " +
			"quantity NUMERIC NOT NULL, " +
			"price NUMERIC NOT NULL DEFAULT 0" +
			");");
	
	db.execSQL("ALTER TABLE sopdet ADD COLUMN pseudo TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE sopdet ADD COLUMN bin TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE sopdet ADD COLUMN desc TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE sopdet ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE sopdet ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
	// sopdet.uoi defaults to 1, the same value the comment-line overload of sopdetInsert writes.
	db.execSQL("ALTER TABLE sopdet ADD COLUMN uoi INTEGER NOT NULL DEFAULT 1;");
	
	db.execSQL("ALTER TABLE sopdet ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE sopdet ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");  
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
	
	db.execSQL("ALTER TABLE contacts ADD COLUMN operator INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE contacts ADD COLUMN flag_primary INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE contacts ADD COLUMN frequency INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE contacts ADD COLUMN default_calltime TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE contacts ADD COLUMN next_contact TEXT NOT NULL DEFAULT '';");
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
	
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN contactid INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN appointmentid INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN apptid INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN product1 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN product2 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN product3 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN response1 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN response2 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE contactnotes ADD COLUMN response3 TEXT NOT NULL DEFAULT '';");
	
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
	
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_customerid INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE orderheader ADD COLUMN follow_up TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE orderheader ADD COLUMN delivery_notes TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE orderheader ADD COLUMN sldeliveryid INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE orderheader ADD COLUMN delivery_code INTEGER NOT NULL DEFAULT 0;");
	
	// delivery address
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_name TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_add1 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_add2 TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_city TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_county TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE orderheader ADD COLUMN del_postcode TEXT NOT NULL DEFAULT '';");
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
	
	db.execSQL("ALTER TABLE prospect ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE prospect ADD COLUMN quote_account TEXT NOT NULL DEFAULT '';");
	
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
	
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN tel TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN fax TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN email TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN default_add INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN contact TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE sldelivery ADD COLUMN area TEXT NOT NULL DEFAULT '';");
	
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
		
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN uoi INTEGER NOT NULL DEFAULT 1;");
		
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN redundant INTEGER NOT NULL DEFAULT 0;");
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN product_group TEXT NOT NULL DEFAULT '';");
		
		db.execSQL("ALTER TABLE sllast4 ADD COLUMN weight NUMERIC NOT NULL DEFAULT 0;");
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
	
	db.execSQL("ALTER TABLE discounts ADD COLUMN depot TEXT NOT NULL DEFAULT '';");
	
	db.execSQL("ALTER TABLE discounts ADD COLUMN date_start TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE discounts ADD COLUMN date_finish TEXT NOT NULL DEFAULT '';");
	db.execSQL("ALTER TABLE discounts ADD COLUMN disc_type INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE discounts ADD COLUMN flag_action INTEGER NOT NULL DEFAULT 0;");
	db.execSQL("ALTER TABLE discounts ADD COLUMN linked_pgroupid INTEGER NOT NULL DEFAULT 0;");
	
	db.execSQL("ALTER TABLE discounts ADD COLUMN pgroup_disc1 NUMERIC NOT NULL DEFAULT 0;");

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

	// tag_on_sophead is added after all other sophead columns, the same last position that
	// onUpgrade's case 41 gives it.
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
		

// Schema upgrade logic: runs each version's table and column changes in order,
// falling through from the old version to the newest one.

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion) {
		// Based on the old version, make appropriate database changes to bring
		// the database up to the current version.
		switch (oldVersion) {

		// No case ends with break, so execution falls through from the stored version's case to
		// the last one. Upgrading from 44 runs case 44 (cost_sop), then case 45 (discount columns
		// and productgroup), then reaches default. A new version's changes go in a new case before
		// default, with DATABASE_VERSION raised by one.
		case 1:
			db.execSQL("ALTER TABLE orderheader ADD COLUMN salesman TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE company ADD COLUMN serial INTEGER;");
			db.execSQL("ALTER TABLE customer ADD COLUMN userc1 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE customer ADD COLUMN userc3 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE customer ADD COLUMN userc6 TEXT NOT NULL DEFAULT '';");
			db.execSQL("ALTER TABLE contactnotes ADD COLUMN customerid INTEGER NOT NULL DEFAULT 0;");

		case 2:
			db.execSQL("CREATE TABLE picture (id INTEGER PRIMARY KEY, keyfield INTEGER NOT NULL DEFAULT 0, stockid INTEGER NOT NULL DEFAULT 0,"
					+ "picture_size INTEGER NOT NULL DEFAULT 0, picture BLOB, date_amended TEXT NOT NULL DEFAULT '', date_accessed TEXT NOT NULL DEFAULT '');");
			db.execSQL("ALTER TABLE customer ADD COLUMN www TEXT NOT NULL DEFAULT '';");
			db.execSQL("CREATE TABLE prospect (company INTEGER, keyfield INTEGER, account TEXT NOT NULL,name TEXT NOT NULL, add1 TEXT NOT NULL, "
					+ "add2 TEXT NOT NULL,city TEXT NOT NULL, county TEXT NOT NULL, country TEXT NOT NULL,postcode TEXT NOT NULL,telephone TEXT NOT NULL, "
					+ "email TEXT NOT NULL, www TEXT NOT NULL,date_updated TEXT NOT NULL);");
			// contacts and contactnotes are dropped and recreated in this step, so any rows they
			// held are lost.
			db.execSQL("DROP TABLE contacts;");
			db.execSQL("CREATE TABLE contacts (slcnameid INTEGER, company INTEGER, account TEXT NOT NULL, forename TEXT NOT NULL, surname TEXT NOT NULL,"
					+ "salutation TEXT NOT NULL, title TEXT NOT NULL, office_phone TEXT NOT NULL, personal_phone TEXT NOT NULL,"
					+ "mobile_phone TEXT NOT NULL, email TEXT NOT NULL, job_title TEXT NOT NULL, date_updated TEXT NOT NULL,"
					+ "filter TEXT NOT NULL, prospect INTEGER NOT NULL DEFAULT 0, id INTEGER PRIMARY KEY);");
			db.execSQL("DROP TABLE contactnotes;");
			db.execSQL("CREATE TABLE contactnotes ( slcnoteid INTEGER, company INTEGER, account TEXT NOT NULL, slcnameid INTEGER,"
					+ "note_date TEXT NOT NULL, note_note TEXT NOT NULL, note_reference TEXT NOT NULL, note_type TEXT NOT NULL, "
					+ "note_filter TEXT NOT NULL, duration INTEGER, user1 TEXT NOT NULL, user2 TEXT NOT NULL, user3 TEXT NOT NULL,"
					+ "user4 TEXT NOT NULL, user5 TEXT NOT NULL, id INTEGER PRIMARY KEY, customerid INTEGER NOT NULL DEFAULT 0,"
					+ "prospect INTEGER NOT NULL DEFAULT 0);");
			db.execSQL("ALTER TABLE orderheader ADD COLUMN prospect INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE orderdetail ADD COLUMN prospect INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE sopdet ADD COLUMN price INTEGER NOT NULL DEFAULT 0;");

		case 3:
			db.execSQL("ALTER TABLE sophead ADD COLUMN quote INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE sophead ADD COLUMN prospect INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE slbalance ADD COLUMN balance_fwd REAL NOT NULL DEFAULT 0;");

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
			db.execSQL("ALTER TABLE contactnotes ADD COLUMN contactid INTEGER NOT NULL DEFAULT 0;");

		case 6:
			// Index customer by company and account
			db.execSQL("CREATE INDEX customer_idx1 ON customer (company,account);");

		case 7:
            db.execSQL("ALTER TABLE sysuser ADD COLUMN active INTEGER NOT NULL DEFAULT 0;");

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

        case 14:
            //Add new columns to sldelivery
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN tel TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN fax TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN email TEXT NOT NULL DEFAULT '';");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN default_add INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sldelivery ADD COLUMN contact TEXT NOT NULL DEFAULT '';");
            //Add stop status to customer table
            db.execSQL("ALTER TABLE customer ADD COLUMN stop_status INTEGER NOT NULL DEFAULT 0;");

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

        case 21:
            //Create account_type column in the customer file
            db.execSQL("ALTER TABLE customer ADD COLUMN account_type TEXT NOT NULL DEFAULT ' ';");

        case 22:
            //create an salesman table
            db.execSQL("CREATE TABLE salesman (company INTEGER not null, code TEXT NOT NULL, name TEXT NOT NULL);");
            //Ability to mark stock items as "redundant"
            db.execSQL("ALTER TABLE stock ADD COLUMN flag_redundant INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE stock ADD COLUMN redundant_date TEXT NOT NULL DEFAULT '';");

        case 23:
            //Wine order columns
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sllast4 ADD COLUMN uoi INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sopdet ADD COLUMN wines_flag INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE sopdet ADD COLUMN dp INTEGER NOT NULL DEFAULT 0;");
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
            db.execSQL("ALTER TABLE prospect ADD COLUMN area TEXT NOT NULL DEFAULT ' ';");
            //keyword search requests
            db.execSQL("ALTER TABLE stock ADD COLUMN keyword_search TEXT NOT NULL DEFAULT '';");
            //Add the last sale date
            db.execSQL("ALTER TABLE customer ADD COLUMN last_sale TEXT NOT NULL DEFAULT ' ';");

        case 26:
            //Discount table
            db.execSQL("CREATE TABLE discounts (discountsid INTEGER PRIMARY KEY, company INTEGER NOT NULL DEFAULT 0,"
        +" account TEXT NOT NULL DEFAULT '', price NUMERIC NOT NULL DEFAULT 0,disc1 NUMERIC NOT NULL DEFAULT 0,"
        +" disc2 NUMERIC NOT NULL DEFAULT 0, disc3 NUMERIC NOT NULL DEFAULT 0, net_price NUMERIC NOT NULL DEFAULT 0,"
        +" discount_type STRING NOT NULL DEFAULT '',part TEXT NOT NULL DEFAULT '', product_group TEXT NOT NULL DEFAULT '',"
        +" desc TEXT NOT NULL DEFAULT '', uoi TEXT NOT NULL DEFAULT '', stockid INTEGER NOT NULL DEFAULT 0);");

        case 27:
            //Stats file
            db.execSQL("CREATE TABLE slstats (customerid INTEGER NOT NULL DEFAULT 0, company INTEGER NOT NULL DEFAULT 0 , account TEXT NOT NULL DEFAULT '',"
  +" sale_period INTEGER NOT NULL , sale_year INTEGER NOT NULL , sale TEXT NOT NULL ,"
  +" cost TEXT NOT NULL , disc TEXT NOT NULL ,"
  +" rebate TEXT NOT NULL, current INTEGER NOT NULL DEFAULT 0, sale_month TEXT NOT NULL DEFAULT '' );");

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

            case 36:
            //rebuild the userfieldlabels table, keeping the old one as userfieldlabels_old
            db.execSQL("ALTER TABLE userfieldlabels RENAME TO userfieldlabels_old;");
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

            // oldVersion values without a case, such as 0, fall straight through to here and
            // change nothing.
            default:
		   break;
    }
  }

    /**
     * Closes the shared db handle if it is open.
     */
    public void closeDB() {
        // Closes the shared handle. Methods with the isOpen guard reopen it on their next call,
        // but methods that use db without that check, such as most insert methods, need it open.
        if (db.isOpen()) db.close();
    }

}  // End Database Class
