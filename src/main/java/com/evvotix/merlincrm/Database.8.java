package com.evvotix.merlincrm;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import com.evvotix.merlincrm.structures.StructArea;
import com.evvotix.merlincrm.structures.StructExchange;
import com.evvotix.merlincrm.structures.StructNotes;
import com.evvotix.merlincrm.structures.StructSalesman;
import com.evvotix.merlincrm.structures.StructSllast4;
import com.evvotix.merlincrm.structures.StructSltran;
import com.evvotix.merlincrm.structures.StructSltrandet;
import com.evvotix.merlincrm.structures.StructStprice;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and writes the local SQLite tables through the shared db handle. Every insert and update
 * compiles a fresh statement into insertStmt, replacing the previous one.
 */
public class Database extends SQLiteOpenHelper {

	private   SQLiteDatabase db;
	private   SQLiteStatement insertStmt;

	public void salesmanDelete()
	{
		db.execSQL("DELETE FROM salesman;");
	}

	public boolean salesmanInsert(int company, String code, String name)
	{
		// Failures are logged and reported as false, which makes this insert differ from notes,
		// exchange, sllast4 and sltrandet.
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

    public StructArea getArea(int company, String code)
    {
        // If the shared handle has been closed, it is reopened read-only before querying.
        if(db.isOpen() == false)
            db = this.getReadableDatabase();

        StructArea row = new StructArea();

        String sql = "SELECT company,code,name FROM area WHERE company = '" + Common.DBInt(company) + "' AND code=" + Common.DBStr(code) + ";";

        Cursor cursor = rawQuery(db, sql);
        // The loop overwrites the same object, so the last matching row wins. When nothing
        // matches, an unfilled StructArea is returned, never null.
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
        // The invoice_ac and category_ac subqueries each give NULL when no customer row matches.
        // Then account=NULL matches nothing, and only discounts held directly on the account are
        // deleted.
        String sql = "DELETE FROM discounts WHERE discountsid IN " +
                "(SELECT discountsid FROM discounts WHERE " +
                " company = " +  Common.DBInt(company) +
                " and (account=" + Common.DBStr(account) + ") " +
                "OR account=(select  invoice_ac from customer where company = " +  Common.DBInt(company) + " and account = " + Common.DBStr(account) + ")" +

                "OR account=(select category_ac from customer where company = " +  Common.DBInt(company) + " and account = " + Common.DBStr(account) + "));";
        // This deletes rows from discounts only and leaves the customer rows it looks up
        // untouched.
        db.execSQL( sql );
    }
	public void notesDelete()
	{
		db.execSQL("DELETE FROM notes;");
	}
	
	public boolean notesInsert(StructNotes notes)
	{
		// Any exception is only logged, and the method returns true either way.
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

	public List<StructNotes> getNotes( int company, String notetype )
	{
		// If the shared handle has been closed, it is reopened read-only before querying.
		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		List<StructNotes> list = new ArrayList<StructNotes>();

		// An empty list is returned when no notes of this type exist for the company.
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
		// Any exception is only logged, and the method returns true either way.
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

    public Double getRate(String currency)
    {
        if(db.isOpen() == false)
            db = this.getReadableDatabase();

        // A currency with no exchange row gets a rate of 1.0. The lookup ignores company, and
        // LIMIT 1 takes whichever matching row comes first.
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
	 * Removes only the lines for one company, depot and account, unlike the overload above, which
	 * clears the whole table.
	 */
	public void sllast4Delete( int company, String depot, String account )
	{
		db.execSQL("DELETE FROM sllast4 WHERE company=" + Common.DBInt(company) + " AND depot=" + Common.DBStr(depot) + " AND account=" + Common.DBStr(account) + ";");
	}
	
	public boolean sllast4Insert(StructSllast4 sllast)
	{
		// Any exception is only logged, and the method returns true either way.
		try
		{
	        // The bind indexes below follow this column list, where account comes before depot.
	        // The select in getSllast4 reads depot first, so each statement's indexes must be kept
	        // against its own list.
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

		// The cursor indexes read below follow this select list, where depot comes before account.
		String sql = "SELECT company, depot, account, part, stockid, description, invoice1, sales_order1, date1, price1, qty1, invoice2, sales_order2, date2, price2, qty2, invoice3, sales_order3, date3, price3, qty3, invoice4, sales_order4, date4, price4, qty4, wines_flag, dp, uoi, redundant, product_group, weight, volume FROM sllast4 WHERE company=" +
				Common.DBInt(company) + " AND depot=" + Common.DBStr(depot) +
		        " AND account=" + Common.DBStr(account);

		// Only lines last invoiced on or after today plus the given number of days
		if( days != 0)
		{
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			
		    Calendar cal = Calendar.getInstance();
		    cal.setTime(new Date());   

		    // The days value is added to today, so a negative value looks back. For example, -90
		    // keeps lines whose date1 falls within the last 90 days. With 0 the block is skipped
		    // and no date filter applies.
		    cal.add(Calendar.DATE, days);
		    String date = format.format(cal.getTime());
		    
		    // This compares date1 as text, which only follows date order while both sides use the
		    // yyyyMMdd form.
		    sql += " AND date1 >= '" + date + "'";
		}
		// A null orderby throws here. An empty or rejected orderby falls back to sorting by part.
		if( !orderby.equals("") && isSllast4OrderBy(orderby))
		{
			sql +=	" ORDER BY " + orderby;
		}
		else
		{
			sql +=	" ORDER BY part";
		}
		
		// The cursor can be empty, and then an empty list is returned.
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
	 * Static helper that guards the ORDER BY text accepted by getSllast4.
	 */
	private static boolean isSllast4OrderBy(String orderby)
	{
		List<String> columns = Arrays.asList("company", "depot", "account", "part", "stockid", "description",
				"invoice1", "sales_order1", "date1", "price1", "qty1", "invoice2", "sales_order2", "date2", "price2", "qty2",
				"invoice3", "sales_order3", "date3", "price3", "qty3", "invoice4", "sales_order4", "date4", "price4", "qty4",
				"wines_flag", "dp", "uoi", "redundant", "product_group", "weight", "volume");
		// Each comma-separated term must be a known sllast4 column, optionally followed by ASC or
		// DESC, because the text is pasted straight into the SQL. The limit -1 keeps trailing
		// empty terms, so "part," fails on its empty last term. "date1 DESC, part" passes, and
		// "part; x" fails.
		for (String term : orderby.split(",", -1))
		{
			String[] words = term.trim().split("\\s+");
			// Column names are matched case-insensitively, and a term with three or more words is
			// rejected outright.
			if (words.length > 2 || !columns.contains(words[0].toLowerCase()))
				return false;
			if (words.length == 2 && !words[1].equalsIgnoreCase("ASC") && !words[1].equalsIgnoreCase("DESC"))
				return false;
		}
		return true;
	}

	/**
	 * Results are keyed by bin, so if one bin has several reorder values the last row read wins.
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
	
	public boolean sltrandetInsert(StructSltrandet sltrandet)
	{
		// Any exception is only logged, and the method returns true either way.
		try
		{
			// The bind order below must match this column list. Position 2 takes getOrderLine,
			// which is stored as line_no.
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

	public ArrayList<String> getInvoicedOrders(int company, String invoice ) {

		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		ArrayList<String> list = new ArrayList<String>();

		// Each sales order appears once, even when the invoice has many lines for it.
		String sql = "SELECT DISTINCT(sales_order) FROM sltrandet WHERE invoice=" + Common.DBStr(invoice) + ";";

		Cursor cursor = rawQuery(db, sql);
		if (cursor.moveToFirst())
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());

		cursor.close();

		return list;

	}

	public StructSalesman getSalesman(int company, String code )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();
		StructSalesman salesman = new StructSalesman();

		String sql = "SELECT company,code,name FROM salesman WHERE company = " + Common.DBInt(company) + " AND code=" + Common.DBStr(code) + ";";

		Cursor cursor = rawQuery(db, sql);
		// The last matching row wins. When nothing matches, an unfilled StructSalesman is
		// returned, never null.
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

	public boolean stpriceUpdate(StructStprice stprice)
	{
		try
		{
			// Only the stockid is put into the SQL text; every price and break value is bound in
			// the same order as this SET list. If no row has that stockid, nothing is changed.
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

			// The statement is an UPDATE, so no new row is created even though it runs through
			// executeInsert.
			insertStmt.executeInsert();

		}
		catch (Exception ex)
		{
			Common.WriteLog(ex, null);
		}

		return true;
	}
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

			// Only the first matching row is read. When no row matches, or the query fails, the
			// returned object is a fresh StructStprice that was never filled.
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

	public List<StructSltrandet> getAllInvoiceLines(int company, String invoice, String salesOrder) {

		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		List<StructSltrandet> list = new ArrayList<StructSltrandet>();

		// Lines come back in line_no order. Only lines with both the given invoice and the given
		// sales order are returned.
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
	public StructSltran getInvoice(int company, String invoice )
	{
		if(db.isOpen() == false)
			db = this.getReadableDatabase();

		String sql = "SELECT sltranid, customerid, invoice, invoice_date," +
				"due_date, invoice_total, payment_amount, customer_reference," +
				"sales_order, balance FROM sltran WHERE invoice="+ Common.DBStr(invoice) + ";";

		Cursor cursor = rawQuery(db, sql);
		StructSltran sltran = new StructSltran();

		// Each column is read as a string and parsed. A NULL in the id, customer, total, payment
		// or balance column makes the parse throw. When no invoice matches, the result is a fresh
		// StructSltran.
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
}
