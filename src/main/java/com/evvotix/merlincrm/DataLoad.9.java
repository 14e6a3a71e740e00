package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructExchange;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSllast4;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs the load stages off the UI thread. Each stage clears its local table and then pulls the
 * server rows in pages. Stages holds the stage count shown in the "Stage n of Stages" status text.
 */
public class DataLoad extends Activity implements Runnable {
	ProgressBar progressBar1;
    TextView textView1;
	Thread currentThread = null;
	private StructSettings mSettings;
	private String mAccount;
	private int Stages=0;
	
	/**
	 * Created while the activity is being built, so messages are handled on that thread's looper.
	 * Worker code sends status text here instead of touching the view directly.
	 */
	private Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView text = (TextView) findViewById(R.id.textView1);
            text.setText(msg.obj.toString());
        }
	};
	
	/**
	 * Replaces only this account's history for the configured company and depot. Rows for other
	 * accounts are left in place.
	 */
	private void loadCustomerHistory(final WebService WS, Database DB, int Stage) throws InterruptedException {
		DB.sllast4Delete(mSettings.getCompany(), mSettings.getDepot(), mAccount);
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading customer history ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql, field2;
		NodeList records;
		StructSllast4 s;
		// recordsinbatch starts equal to the page size so the loop body runs at least once.
		Integer offset=0, recordsinbatch=100, count=0, total=0;
		// Uses the same joins and WHERE as the paged SELECT, so the total lines up with the rows
		// being paged. The inner join on stock drops history rows that have no matching stock
		// item.
		Sql = "FROM sllast4 LEFT OUTER JOIN ainvdet as ainvdet1 ON ainvdet1.ainvdetid=sllast4.ainvdetid1 LEFT OUTER JOIN ainvdet as ainvdet2 ON ainvdet2.ainvdetid=sllast4.ainvdetid2 LEFT OUTER JOIN ainvdet as ainvdet3 ON ainvdet3.ainvdetid=sllast4.ainvdetid3 LEFT OUTER JOIN ainvdet as ainvdet4 ON ainvdet4.ainvdetid=sllast4.ainvdetid4 INNER JOIN stock ON stock.company=sllast4.company AND stock.depot=sllast4.depot AND stock.part=sllast4.part WHERE sllast4.company="+Common.DBInt(mSettings.getCompany())+" AND sllast4.depot="+Common.DBStr(mSettings.getDepot())+" AND sllast4.account="+Common.DBStr(mAccount)+";";
		total = getCount(Sql,WS,DB);
		// The loop ends when a page returns fewer than 100 rows. With exactly 200 rows, a third
		// query returns 0 rows and stops the loop. A null result leaves recordsinbatch at 0, which
		// also stops it.
		while(recordsinbatch == 100) { // 100 records are at a time
			Sql = "SELECT sllast4.company, sllast4.account, sllast4.depot, sllast4.part, stock.desc1, stock.stockid, stock.wines_flag, stock.dp, stock.uoi, sllast4.invoice1, ainvdet1.sales_order as sales_order1, sllast4.date1, sllast4.price1, sllast4.qty1, sllast4.invoice2, ainvdet2.sales_order as sales_order2, sllast4.date2, sllast4.price2, sllast4.qty2, sllast4.invoice3, ainvdet3.sales_order as sales_order3, sllast4.date3, sllast4.price3, sllast4.qty3, sllast4.invoice4, ainvdet4.sales_order as sales_order4, sllast4.date4, sllast4.price4, sllast4.qty4, COALESCE(combo.itemdata, '') as redundant, stock.product_group, stock.weight, stock.volume FROM sllast4 LEFT OUTER JOIN ainvdet as ainvdet1 ON ainvdet1.ainvdetid=sllast4.ainvdetid1 LEFT OUTER JOIN ainvdet as ainvdet2 ON ainvdet2.ainvdetid=sllast4.ainvdetid2 LEFT OUTER JOIN ainvdet as ainvdet3 ON ainvdet3.ainvdetid=sllast4.ainvdetid3 LEFT OUTER JOIN ainvdet as ainvdet4 ON ainvdet4.ainvdetid=sllast4.ainvdetid4 INNER JOIN stock ON stock.company=sllast4.company AND stock.depot=sllast4.depot AND stock.part=sllast4.part LEFT OUTER JOIN combo ON comboid = 304 AND stock.company = combo.company AND stock.flag_redundant = combo.item WHERE sllast4.company="+Common.DBInt(mSettings.getCompany())+" AND sllast4.depot="+Common.DBStr(mSettings.getDepot())+" AND sllast4.account="+Common.DBStr(mAccount)+" LIMIT "+recordsinbatch.toString()+" OFFSET "+Common.DBInt(offset)+";";

			recordsinbatch = 0;
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(),Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						// Checked per record, so a cancel takes effect mid-page. The throw skips
						// setTransactionSuccessful, so this page's transaction is ended without
						// being marked successful. Earlier pages stay as they were.
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								// update progress roughly every 1% (at least every record)
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    // The text shows count before it is incremented. At 250 rows,
								    // updates fire every 2 records, and the last message reads
								    // 248/250 (99%).
								    msg.obj = "Loading customer history ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								s = new StructSllast4();
								// A missing or non-numeric value makes these parses throw an
								// unchecked exception. The current page's transaction is then
								// ended without success, and the load stops.
								s.setCompany(new Integer(WS.GetNode(tmpRecord, "company")));
								s.setAccount(WS.GetNode(tmpRecord, "account"));
								s.setDepot(WS.GetNode(tmpRecord, "depot"));
								s.setPart(WS.GetNode(tmpRecord, "part"));
								s.setStockid(Integer.valueOf(WS.GetNode(tmpRecord, "stockid")));
								s.setDesc(WS.GetNode(tmpRecord, "desc1"));
								s.setInvoice1(WS.GetNode(tmpRecord, "invoice1"));
								s.setSalesOrder1(WS.GetNode(tmpRecord, "sales_order1"));
								s.setDate1(WS.GetNode(tmpRecord, "date1"));
								s.setPrice1(Double.valueOf(WS.GetNode(tmpRecord, "price1")));
								s.setQty1(Double.valueOf(WS.GetNode(tmpRecord, "qty1")));
								s.setInvoice2(WS.GetNode(tmpRecord, "invoice2"));
								s.setSalesOrder2(WS.GetNode(tmpRecord, "sales_order2"));
								s.setDate2(WS.GetNode(tmpRecord, "date2"));
								s.setPrice2(Double.valueOf(WS.GetNode(tmpRecord, "price2")));
								s.setQty2(Double.valueOf(WS.GetNode(tmpRecord, "qty2")));
								s.setInvoice3(WS.GetNode(tmpRecord, "invoice3"));
								s.setSalesOrder3(WS.GetNode(tmpRecord, "sales_order3"));
								s.setDate3(WS.GetNode(tmpRecord, "date3"));
								s.setPrice3(Double.valueOf(WS.GetNode(tmpRecord, "price3")));
								s.setQty3(Double.valueOf(WS.GetNode(tmpRecord, "qty3")));
								s.setInvoice4(WS.GetNode(tmpRecord, "invoice4"));
								s.setSalesOrder4(WS.GetNode(tmpRecord, "sales_order4"));
								s.setDate4(WS.GetNode(tmpRecord, "date4"));
								s.setPrice4(Double.valueOf(WS.GetNode(tmpRecord, "price4")));
								s.setQty4(Double.valueOf(WS.GetNode(tmpRecord, "qty4")));
								s.setWinesFlag(Integer.valueOf(WS.GetNode(tmpRecord, "wines_flag")));
								s.setDp(Integer.valueOf(WS.GetNode(tmpRecord, "dp")));
								s.setUoi(Integer.valueOf(WS.GetNode(tmpRecord, "uoi")));
								field2 = WS.GetNode(tmpRecord, "redundant");
								// COALESCE turns a missing combo row into an empty string, so
								// items without a combo entry get redundant = 0.
								if (field2.contains("NOSELL")) s.setRedundant(1); else s.setRedundant(0);
								s.setProductGroup(WS.GetNode(tmpRecord, "product_group"));
								s.setWeight(Double.valueOf(WS.GetNode(tmpRecord, "weight")));
								s.setVolume(Double.valueOf(WS.GetNode(tmpRecord, "volume")));
								// insert into local database
								DB.sllast4Insert(s);
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
			}
			// Advances by the rows actually inserted, not by the page size. Non-element nodes do
			// not shift the next offset.
			offset+=recordsinbatch;
		}
	}
	
	/**
	 * Clears the whole local exchange table before reloading it for the configured company.
	 */
	private void loadExchange(final WebService WS, Database DB, int Stage) throws InterruptedException {
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading exchange ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql;
		NodeList records;
		StructExchange s;
		Integer offset=0, recordsinbatch=2000, limit=2000, count=0, total=0;
		DB.exchangeDelete();

		total = getCount("FROM exchange where company="+Common.DBInt(mSettings.getCompany())+";",WS,DB);
		// Same paging rule as the other stages: continue only while a page comes back full. At
		// 4000 rows, a third page with 0 rows ends the loop.
		while(recordsinbatch.intValue() == limit.intValue()) { // 2000 records are at a time
			recordsinbatch = 0;
			// The ORDER BY keeps the LIMIT/OFFSET pages in a fixed order between requests.
			Sql = "select company,code,name,sell_rate,buy_rate from exchange where company="+Common.DBInt(mSettings.getCompany())+" order by company,code limit "+limit.toString()+" offset "+Common.DBInt(offset)+";";
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(), Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								// total/100 is integer division. At 50 rows Math.max keeps the
								// step at 1, so every record updates the progress. At 5000 rows
								// the step is 50.
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading exchange ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								s = new StructExchange();
								s.setCompany(new Integer(WS.GetNode(tmpRecord, "company")));
								s.setCode(WS.GetNode(tmpRecord, "code"));
								s.setName(WS.GetNode(tmpRecord, "name"));
								s.setSellRate(new Double(WS.GetNode(tmpRecord, "sell_rate")));
								s.setBuyRate(new Double(WS.GetNode(tmpRecord, "buy_rate")));
								// insert into local database
								DB.exchangeInsert(s);
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
			}
			offset+=recordsinbatch; // prepare offset
		}
	
	}
	
	/**
	 * Clears all local salesman rows, then reloads the configured company's salesmen in pages of
	 * 2000.
	 */
	private void loadSalesman(final WebService WS, Database DB, int Stage) throws InterruptedException {
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading salesman ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql;
		NodeList records;
		Integer offset=0, recordsinbatch=2000, limit=2000, count=0, total=0;
		DB.salesmanDelete();
		total = getCount("FROM salesman where company="+Common.DBInt(mSettings.getCompany()),WS,DB);
		while(recordsinbatch.intValue() == limit.intValue()) { // 2000 records are at a time
			recordsinbatch = 0;
			Sql = "select company, code, name from salesman where company="+Common.DBInt(mSettings.getCompany())+" limit "+limit.toString()+" offset "+offset.toString()+";";
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(), Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading salesman ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								// The company value is parsed from the row. A non-numeric value
								// throws and ends the load with this page's transaction not marked
								// successful.
								DB.salesmanInsert(new Integer(WS.GetNode(tmpRecord, "company")),WS.GetNode(tmpRecord, "code"),WS.GetNode(tmpRecord, "name"));
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
				
			}
			offset+=recordsinbatch; // prepare offset
		}
	}

	/**
	 * Clears all local area rows, then reloads the configured company's areas in pages of 2000.
	 */
	private void loadAreas(final WebService WS, Database DB, int Stage) throws InterruptedException {
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading areas ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql;
		NodeList records;
		Integer offset=0, recordsinbatch=2000, limit=2000, count=0, total=0;
		DB.areaDelete();
		total = getCount("FROM area where company="+Common.DBInt(mSettings.getCompany()),WS,DB);

		// The loop ends on the first page with fewer than limit rows, or when the query returns
		// null.
		while(recordsinbatch.intValue() == limit.intValue()) { // 2000 records are at a time
			recordsinbatch = 0;
			Sql = "select company, code, name from area where company="+Common.DBInt(mSettings.getCompany())+" limit "+limit.toString()+" offset "+offset.toString()+";";
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(), Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading areas ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								DB.areaInsert(new Integer(WS.GetNode(tmpRecord, "company")),WS.GetNode(tmpRecord, "code"),WS.GetNode(tmpRecord, "name"));
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}

			}
			offset+=recordsinbatch; // prepare offset
		}
	}
}
