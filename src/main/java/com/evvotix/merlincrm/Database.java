package com.evvotix.merlincrm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProfile;
import com.evvotix.merlincrm.structures.StructSlbalance;
import java.util.ArrayList;
import java.util.List;

//------------------------------------------------------------------------------
public class Database extends SQLiteOpenHelper
{
	private static int Index=1; private int index;
	private static final int DATABASE_VERSION = 46;
  	private static final String DATABASE_NAME = "merlinwarehouse.db";
    
	private SQLiteStatement insertStmt;
	private SQLiteStatement updateStmt;
	private SQLiteDatabase db;
	
	private Context mContext;
	
	// Constructor
	public Database(Context context)
	{
		super(context,DATABASE_NAME,null,DATABASE_VERSION);
		index=Index;
		Index++;
		db=this.getReadableDatabase();
		mContext=context;
	}

//------------------------------------------------------------------------------
	public void beginTransaction()
	{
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
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		try
		{
			db.execSQL("UPDATE sysuser SET active=0 WHERE active=1;");
			updateStmt=db.compileStatement("UPDATE sysuser SET active=? WHERE usernum="+usernum+";");
			updateStmt.bindLong(1,1);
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
	public boolean profileInsert(String name,String url,String dsn,String username,String password)
	{
		// Encrypt password string, the plain password is kept if encryption fails
		String encrypt=password;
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
		int profileID=0;
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
        
		try
		{
			String[] fields={"profileid"};
		    c=db.query("profile",fields,"name='"+(name==null?null:name.replace("'","''"))+"'",null,null,null,null);
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return profileID;
		}
		
		if(c.moveToFirst()) profileID=c.getInt(0);

		return profileID;
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public List<String> profileSelectList()
	{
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
		if(!db.isOpen()) db=this.getReadableDatabase();
		 
		try
		{
			insertStmt=db.compileStatement("UPDATE settings SET profileid=?;");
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
		Cursor c;
		
		db=this.getReadableDatabase();
		
		try
		{
			c=rawQuery(db,"SELECT name,url,dsn,profileid FROM profile WHERE name='"+(name==null?null:name.replace("'","''"))+"'");
		}
		catch (Exception e)
		{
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
		
		db.execSQL("DELETE FROM profile WHERE profileid="+Common.DBInt(profileid.intValue())+";");
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean settingsSetUser(Integer usernum,Integer company,String depot,Integer contacts)
	{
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
		Cursor c; 
		
		String password,encryptedPass;
		SQLiteDatabase db=this.getReadableDatabase();
		
		StructProfile dp=new StructProfile();
		
		String sql="SELECT profile.profileid, profile.name, profile.url, profile.dsn, profile.username, profile.password FROM settings INNER JOIN profile USING (profileid)";
		c=rawQuery(db,sql);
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
		try
		{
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
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
        
		try
		{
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
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
		
		StructSlbalance sb=new StructSlbalance();
		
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
		db.execSQL("DELETE FROM stock;");
	}
//------------------------------------------------------------------------------

//------------------------------------------------------------------------------
	public boolean stockInsert(Integer company,String depot,String part,Integer stockid,String desc1,String desc2,String desc3,String desc4,String desc5,Double price,Double qty_hand,Integer wines_flag,Integer dp,Integer uoi, String duoi,String date_updated,Double fixed_cost,int flag_redundant,String redundant_date,String keyword_search,Double qty_order,Double qty_free,String product_group,Double weight,Double volume,Double cost_sop)
	{
		try
		{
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
		Cursor c;
		
		if(!db.isOpen()) db=this.getReadableDatabase();
      
		try
		{
			c=rawQuery(db,"SELECT part FROM barcode WHERE company="+company+" and barcode='"+(barcode==null?null:barcode.replace("'","''"))+"'");
		}
		catch (Exception e)
		{
			Common.WriteLog(e,null);
			return null;
		}
		
		// Get part number from barcode, if barcode match not found then barcode is part
		String part;
		if(c.moveToFirst())
		{
			part=c.getString(0);
		}
		else
		{
			part=barcode;
		}
		
		// Read the product
		try
		{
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
	
}  // End Database Class
