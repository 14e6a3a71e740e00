package com.evvotix.merlincrm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.preference.PreferenceManager;
import com.evvotix.merlincrm.structures.StructBarcode;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSltran;
import com.evvotix.merlincrm.structures.StructStock;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * SQLite access for the app's stock, customer, barcode and invoice tables. Read methods reopen the
 * shared db handle when it has been closed, but the insert and update methods use it as it stands,
 * and every method expects db to be non-null already.
 */
public class Database extends SQLiteOpenHelper {
	private Context mContext;
	private SQLiteDatabase db;          // Database
	private SQLiteStatement insertStmt; // For Inserts
	public StructStock getStock(int stockid,String invAc,boolean bLine) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		StructStock r=new StructStock();
		// Columns here are in a different order from the layout PopulateStockList expects: uoi 10,
		// duoi 11, price 12, pseudo 13 to 19, dp 20. The CASE expressions turn a missing pseudo
		// row into '' so the equals("") checks below do not hit null.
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
			// Numeric columns are parsed from strings, so a null or non-numeric value throws here.
			// When no row matches, an empty StructStock is returned.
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
			
			// The join is not filtered by account, so the pseudo row may belong to another
			// customer. It is applied only when it exists, its account equals invAc and bLine is
			// set.
			if (!cursor.getString(13).equals("") && cursor.getString(19).equals(invAc) && bLine) {
				// Pseudo descriptions replace the stock ones only when pseudo desc1 is set. The
				// pseudo part is taken in either case.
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
			// A size limit of 2097152 bytes (2 x 1024 x 1024). For a larger picture the size comes
			// back as -1 and the blob as null, so the large blob is never read into the cursor.
			// Only the lowest keyfield picture is used.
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
				// No picture row gives size 0, which is different from the -1 returned for an
				// oversized picture.
				r.setPictureSize(0);
				r.setPicture(null);
			}
			cur.close();
		}
		cursor.close();
		return r;
	}
	public StructStock getStock(String m_part,String invAc,boolean bLine) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		StructStock r=new StructStock();
		List<StructStock>rl=new ArrayList<>();
		String query="";
		// The customer-specific pseudo lookup runs only when bLine is set. invAc is read only in
		// that case, so it may be null when bLine is false.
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
		// If the pseudo query found nothing, or PopulateStockList dropped its row as redundant,
		// the plain stock row is tried. If that row is also missing or dropped, the result is an
		// empty StructStock.
		if (rl.size()==0) {
			// Seven '' placeholders fill columns 12 to 18, so this row matches PopulateStockList's
			// layout and gets no pseudo override.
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
		if (rl.size()!=0) r=rl.get(0);
		return r;
	}       
	public StructBarcode getBarcode(int Company,String m_barcode) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		StructBarcode r=new StructBarcode();
		// Without a match, a default StructBarcode is returned. When several rows match, only the
		// first one is used.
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
	 * All binds and the insert share one try. A null string (bindString rejects null) or a null
	 * Double (unboxing) makes the method return false, after a log entry, instead of throwing.
	 */
	public boolean SltranInsert(int sltranid, int customerid,String invoice,String invoicedate,String duedate,Double invoicetotal,Double paymentamount,String customerreference,String salesorder,Double balance) {
		try {
			String query="INSERT INTO sltran (sltranid,customerid,invoice,invoice_date,due_date,invoice_total,payment_amount,customer_reference,sales_order,balance) values (?,?,?,?,?,?,?,?,?,?)";
			// This replaces the insertStmt field on every call.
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
	public void customerUpdateDate(String date,int customerid) {
		// The date is bound as a parameter. The id is formatted into the SQL through DBInt.
		String query="UPDATE customer SET date_updated=? WHERE customerid=" + Common.DBInt(customerid);
		db.execSQL(query, new Object[]{date});  
	}         	
	public void customerUpdateLastSale(String date,int customerid) {
		String query="UPDATE customer SET last_sale=? WHERE customerid=" + Common.DBInt(customerid);
		db.execSQL(query, new Object[]{date});  
	} 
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
	    	 // credit_limit is read with getDouble, so a null value becomes 0.0 instead of
	    	 // throwing like the Integer.valueOf columns.
	    	 c.setCreditLimit(cursor.getDouble(17));
	    	 c.setSalesman(cursor.getString(18));
	    	 c.setStopStatus(Integer.valueOf(cursor.getString(19)));
	    	 c.setCurrencyCode(cursor.getString(20));
	    	 // Throws when account_type is empty or null.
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
	public StructCustomer getCustomer(int customerid) { 
		if (!db.isOpen()) db=this.getReadableDatabase();
		 // This select has no credit_limit, account_type or category_ac, so the column indexes
		 // differ from the company/account overload, and those fields keep their defaults.
		 String query="SELECT name,add1,add2,city,county,country,postcode,invoice_ac,customerid,date_updated,telephone,"
           	  	+" email,userc1,userc3,userc6,www,account,salesman,stop_status,currency_code,company,area,last_sale,country_code"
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
	     }
	     cursor.close();
		 return c;
	}
       public List<StructCustomer> CustomerSearch(String searchtext,boolean postcodeonly) { 
     	   StructSettings setts = getSettings();
      	  	List<StructCustomer> customerList=new ArrayList<>();
     	   // Quotes are doubled because the text is pasted into SQL literals. % and _ in the
     	   // search text still act as LIKE wildcards.
     	   searchtext = searchtext.replace("'","''");
		 	String subquery = "select account from contacts where "
				+" account like '%"+searchtext+"%' "
				+"or forename like '%"+searchtext+"%' "
				+" or surname like '%"+searchtext+"%' "
				+" or personal_phone like '%"+searchtext+"%' "
				+" or office_phone like '%"+searchtext+"%' "
				+" or mobile_phone like '%"+searchtext+"%' "
				+" or email like '%"+searchtext+"%' "; 
		 	String selectQuery="";
		 // Postcode-only mode matches postcodes that start with the text. Otherwise the text can
		 // appear anywhere in the customer fields or in the contact fields reached through the
		 // subquery.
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
		 if (!setts.getValidSalesman().equals("")) {
			  	// Empty entries, for example from ",,", are skipped. If every entry is empty, the
			  	// list becomes IN (), which SQLite treats as false, so no customers are returned.
			  	String[] sSalesman=setts.getValidSalesman().split(",");
			  	// AND is added straight after either form of the WHERE clause. That works only
			  	// because both forms end in a single parenthesised condition.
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
        * Maps a stock cursor in the layout built by getStock(String): price at 11, pseudo part and
        * descriptions at 12 to 18, dp at 19 and duoi at 20. getStock(int) uses a different order
        * and cannot be passed here. The caller owns and closes the cursor. Rows dropped by the
        * redundant check are not returned.
        */
       public List<StructStock>PopulateStockList(Cursor cursor) {
      	  if (!db.isOpen()) db=this.getReadableDatabase();
    	  List<StructStock>rl=new ArrayList<>();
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
    			 	// An empty or unparsable redundant date falls back to the current time instead
    			 	// of failing the row.
    			 	Date rRedundantDate=new Date(); //Default
    			 	try {
    			 		rRedundantDate = dateFormat.parse(s.getRedundantDate());		  
    			 	}
    			 	catch(Exception ex){ex.printStackTrace();}
            	    String sComboData="";
            	    // With no combo matching the redundant flag, the check gets empty combo data.
            	    if (r!=null) sComboData=r.getComboData();
            		int AllowedQty = StructStock.CheckStockRedundant(2, s.getQtyFree(),rRedundantDate,sComboData);
              		// The row is left out for these result codes only. Any other code keeps it.
              		if (AllowedQty==0 || AllowedQty==2 || AllowedQty==3 || AllowedQty==4 || AllowedQty==5 || AllowedQty==9)
              			continue;
              	  }
            	  s.setProductGroup(cursor.getString(27));
            	  s.setWeight(Double.parseDouble(cursor.getString(28)));
            	  s.setVolume(Double.parseDouble(cursor.getString(29)));
            	  s.setSOPCost(Double.parseDouble(cursor.getString(30)));
            	  if (!db.isOpen()) db=this.getReadableDatabase();
		        try{
		        	// One picture query runs for each kept row. A failure here is logged and the
		        	// row is still added, with whatever picture fields it already has.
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
}
