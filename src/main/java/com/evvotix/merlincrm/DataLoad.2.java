package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructStprice;
import java.util.concurrent.TimeUnit;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable {

	ProgressBar progressBar1;
	TextView textView1;

	private StructSettings mSettings;

	private int Stages = 0;

	Thread currentThread = null;

	// Need handler for callbacks to the UI thread
	private Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			TextView text = (TextView) findViewById(R.id.textView1);
			text.setText(msg.obj.toString());
		}
	};

	private void loadCustomers(WebService web, Database db, int stage) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading customers ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);

		db.customerDelete();
		db.orderDelete(0,0);

		// Page Db records
		Integer recordSet_Count = 100;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowOffset = 0;
		int rowLimit = 100;
		recordsTotal = getCount("FROM customer  where company=" + Common.DBInt(mSettings.getCompany())  ,  web,  db);
		NodeList nodeList ;

		// Paging loop
		while (recordSet_Count == rowLimit) {
			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN() , "select company,customerid,account,name,add1,add2,city,county,country,postcode,invoice_ac,category_ac,telephone,email,credit_limit,os_order,balance,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, userc1,userc3,userc6,www,delivery_code,salesman,stop_flag,currency_code, account_type, area, TO_CHAR(date_sale, 'dd/MM/yyyy') AS date_sale,country_code from customer where company=" + Common.DBInt(mSettings.getCompany()) + " order by company,account limit 100 offset " + Common.DBInt(rowOffset) + ";");
			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								Message message = Message.obtain(threadHandler);
								message.obj = "Loading customers ... " + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages+ " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "%";
								threadHandler.sendMessage(message);
							}

							StructCustomer custItem = new StructCustomer();

							custItem.setCompany(Integer.valueOf(web.GetNode(eElement, "company")));
							custItem.setCustomerID(Integer.valueOf(web.GetNode(eElement, "customerid")));
							custItem.setAccount(web.GetNode(eElement, "account"));
							custItem.setName(web.GetNode(eElement, "name"));
							custItem.setAdd1(web.GetNode(eElement, "add1"));
							custItem.setAdd2(web.GetNode(eElement, "add2"));
							custItem.setCity((web.GetNode(eElement, "city")));
							custItem.setCounty(web.GetNode(eElement, "county"));
							custItem.setCountry(web.GetNode(eElement, "country"));
							custItem.setPostcode(web.GetNode(eElement, "postcode"));
							custItem.setInvAcc(web.GetNode(eElement, "invoice_ac"));
							custItem.setCatAcc(web.GetNode(eElement, "category_ac"));
							custItem.setTelephone(web.GetNode(eElement, "telephone"));
							custItem.setEmail(web.GetNode(eElement, "email"));
							custItem.setCreditLimit(Double.valueOf(web.GetNode(eElement, "credit_limit")));
							custItem.setOsOrder(Double.valueOf(web.GetNode(eElement, "os_order")));
							custItem.setBalance(Double.valueOf(web.GetNode(eElement, "balance")));
							custItem.setDateUpdated(web.GetNode(eElement,"date_updated"));
							custItem.setUserc1(web.GetNode(eElement,"userc1"));
							custItem.setUserc3(web.GetNode(eElement,"userc3"));
							custItem.setUserc6(web.GetNode(eElement,"userc6"));
							custItem.setWww(web.GetNode(eElement,"www"));

							custItem.setDeliveryCode(Integer.valueOf(web.GetNode(eElement, "delivery_code")));
							custItem.setSalesman(web.GetNode(eElement,"salesman"));
							custItem.setStopStatus(Integer.valueOf(web.GetNode(eElement, "stop_flag")));
							custItem.setCurrencyCode(web.GetNode(eElement,"currency_code"));

							custItem.setArea(web.GetNode(eElement,"area"));
							custItem.setLastSale(web.GetNode(eElement,"date_sale"));
							custItem.setCountryCode(web.GetNode(eElement,"country_code"));

							if (web.GetNode(eElement,"account_type").length()>0) {
								custItem.setAccountType(web.GetNode(eElement, "account_type").charAt(0));
							} else {
								custItem.setAccountType(' ');
							}

							db.customerInsert(custItem);

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				rowOffset += recordSet_Count;
			} else {
				recordSet_Count = 0;
			}
		}

	}

	private void loadStock(WebService web, Database db, int stage, String qryPart) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading stock ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);

		db.stockDelete();
		db.stpriceDelete();


		// Page records
		int rowLimit = Common.getRowLimit();
		Integer recordSet_Count = rowLimit;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowOffset = 0;
		recordsTotal = getCount("FROM stock where company=" + Common.DBInt(mSettings.getCompany()) + " and depot="  + Common.DBStr(mSettings.getDepot()) + qryPart + ";" ,  web,  db);

		long startTime = System.currentTimeMillis();
		NodeList nodeList ;

		// Paging loop
		while (recordSet_Count == rowLimit) {


			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN() , "select s.company,s.depot,s.part,s.stockid,s.desc1,s.desc2,s.desc3,s.desc4,s.desc5,p.price,s.qty_hand,"
					+ "s.qty_order, fn_stock_qtyfree(x.formula, s.qty_hand, s.qty_aloc, s.qty_order, s.qty_pick, s.units_fwd, s.purch_fwd, s.qty_prod) AS qty_free,"
					+ "s.wines_flag,s.dp,s.uoi,s.duoi,s.cost_fixed,s.weight,s.product_group,s.volume,s.cost_sop,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, p.price1, p.price2, p.price3, p.price4, p.price5, p.del_price, p.del_price1, p.del_price2, p.del_price3, p.del_price4, p.del_price5, p.break, p.break1, p.break2, p.break3, p.break4, p.break5, p.del_break, p.del_break1, p.del_break2, p.del_break3, p.del_break4, p.del_break5, s.flag_redundant, s.redundant_date::TEXT, UPPER(s.keyword_search) AS keyword_search from stock as s inner join stprice as p using (stockid)"
					+ " INNER JOIN ("
					+ "SELECT COALESCE(syscontrolgetvalue(" + Common.DBInt(mSettings.getCompany()) + "," + Common.DBInt(mSettings.getUsernum()) + "," + Common.DBStr(mSettings.getDepot()) + ",'Stock',21), '') AS formula"
					+ ") x ON true"
					+ " where s.company=" + Common.DBInt(mSettings.getCompany()) + " and s.depot=" + Common.DBStr(mSettings.getDepot()) + qryPart + " order by s.company,s.depot,s.part limit " + rowLimit + " offset " + Common.DBInt(rowOffset) + "; ");
			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);

						if (nNode.getNodeType() == Node.ELEMENT_NODE) {

							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								long timeCurrent = (System.currentTimeMillis() - startTime);
								long	timeElapsed = timeCurrent  / 1000 / progressBar1.getProgress(); // Number of seconds
								long timeRemain = (int) ((progressBar1.getMax() - progressBar1.getProgress()) * timeElapsed);

								String str_elapsed = SecondsToTimeString((int) (timeCurrent/1000));
								String str_remaining = SecondsToTimeString((int) timeRemain);

								Message message = Message.obtain(threadHandler);
								message.obj = "Loading stock ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages + " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "% \n" + str_elapsed + " Elapsed "  + str_remaining  + " remaining" ;
								threadHandler.sendMessage(message);
							}

							db.stockInsert(Integer.valueOf(web.GetNode(eElement,"company")),
									web.GetNode(eElement, "depot"),
									web.GetNode(eElement,"part"),
									Integer.valueOf(web.GetNode(eElement, "stockid")),
									web.GetNode(eElement,"desc1"),
									web.GetNode(eElement,"desc2"),
									web.GetNode(eElement,"desc3"),
									web.GetNode(eElement,"desc4"),
									web.GetNode(eElement,"desc5"),
									Double.valueOf(web.GetNode(eElement, "price")),
									Double.valueOf(web.GetNode(eElement, "qty_hand")),
									Integer.valueOf(web.GetNode(eElement, "wines_flag")),
									Integer.valueOf(web.GetNode(eElement, "dp")),
									Integer.valueOf(web.GetNode(eElement, "uoi")),
									web.GetNode(eElement,"duoi"),
									web.GetNode(eElement,"date_updated"),
									Double.valueOf(web.GetNode(eElement, "cost_fixed")),
									Integer.valueOf(web.GetNode(eElement, "flag_redundant")),
									web.GetNode(eElement,"redundant_date"),
									web.GetNode(eElement,"keyword_search"),
									Double.valueOf(web.GetNode(eElement, "qty_order")),
									Double.valueOf(web.GetNode(eElement, "qty_free")),
									web.GetNode(eElement,"product_group"),
									Double.valueOf(web.GetNode(eElement, "weight")),
									Double.valueOf(web.GetNode(eElement, "volume")),
									Double.valueOf(web.GetNode(eElement, "cost_sop")));


							StructStprice spItem = new StructStprice();
							spItem.setStockID(Integer.valueOf(web.GetNode(eElement, "stockid")));
							spItem.setPrice(Double.valueOf(web.GetNode(eElement, "price")));
							spItem.setPrice1(Double.valueOf(web.GetNode(eElement, "price1")));
							spItem.setPrice2(Double.valueOf(web.GetNode(eElement, "price2")));
							spItem.setPrice3(Double.valueOf(web.GetNode(eElement, "price3")));
							spItem.setPrice4(Double.valueOf(web.GetNode(eElement, "price4")));
							spItem.setPrice5(Double.valueOf(web.GetNode(eElement, "price5")));
							spItem.setDelPrice(Double.valueOf(web.GetNode(eElement, "del_price")));
							spItem.setDelPrice1(Double.valueOf(web.GetNode(eElement, "del_price1")));
							spItem.setDelPrice2(Double.valueOf(web.GetNode(eElement, "del_price2")));
							spItem.setDelPrice3(Double.valueOf(web.GetNode(eElement, "del_price3")));
							spItem.setDelPrice4(Double.valueOf(web.GetNode(eElement, "del_price4")));
							spItem.setDelPrice5(Double.valueOf(web.GetNode(eElement, "del_price5")));

							spItem.setBreak(Double.valueOf(web.GetNode(eElement, "break")));
							spItem.setBreak1(Double.valueOf(web.GetNode(eElement, "break1")));
							spItem.setBreak2(Double.valueOf(web.GetNode(eElement, "break2")));
							spItem.setBreak3(Double.valueOf(web.GetNode(eElement, "break3")));
							spItem.setBreak4(Double.valueOf(web.GetNode(eElement, "break4")));
							spItem.setBreak5(Double.valueOf(web.GetNode(eElement, "break5")));

							spItem.setDelBreak(Double.valueOf(web.GetNode(eElement, "del_break")));
							spItem.setDelBreak1(Double.valueOf(web.GetNode(eElement, "del_break1")));
							spItem.setDelBreak2(Double.valueOf(web.GetNode(eElement, "del_break2")));
							spItem.setDelBreak3(Double.valueOf(web.GetNode(eElement, "del_break3")));
							spItem.setDelBreak4(Double.valueOf(web.GetNode(eElement, "del_break4")));
							spItem.setDelBreak5(Double.valueOf(web.GetNode(eElement, "del_break5")));

							db.stpriceInsert(spItem);

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			} else {
				recordSet_Count = 0;
			}
			rowOffset += recordSet_Count;

		}

		System.currentTimeMillis();
		System.currentTimeMillis();

	}

	private void loadProductGroups(WebService web, Database db, int stage) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading product groups ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);

		db.productGroupDelete();

		// Page records
		int rowLimit = Common.getRowLimit();
		Integer recordSet_Count = rowLimit;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowOffset = 0;
		recordsTotal = getCount("FROM grpdesc WHERE company = " + Common.DBInt(mSettings.getCompany()) + " AND record_type = 'G';" ,  web,  db);

		long startTime = System.currentTimeMillis();
		NodeList nodeList ;

		// Paging loop
		while (recordSet_Count == rowLimit) {

			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN() , "SELECT g.company, g.id, g.description "
					+ "FROM grpdesc g "
					+ "WHERE g.company = " + Common.DBInt(mSettings.getCompany())
					+ " ORDER BY g.company, g.id LIMIT " + rowLimit + " OFFSET " + Common.DBInt(rowOffset) + "; ");
			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);

						if (nNode.getNodeType() == Node.ELEMENT_NODE) {

							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								long timeCurrent = (System.currentTimeMillis() - startTime);
								long	timeElapsed = timeCurrent  / 1000 / progressBar1.getProgress(); // Number of seconds
								long timeRemain = (int) ((progressBar1.getMax() - progressBar1.getProgress()) * timeElapsed);

								String str_elapsed = SecondsToTimeString((int) (timeCurrent/1000));
								String str_remaining = SecondsToTimeString((int) timeRemain);

								Message message = Message.obtain(threadHandler);
								message.obj = "Loading product groups ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages + " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "% \n" + str_elapsed + " Elapsed " + str_remaining  + " remaining" ;
								threadHandler.sendMessage(message);
							}

							db.productGroupInsert(
									Integer.valueOf(web.GetNode(eElement,"company")),
									web.GetNode(eElement, "id"),
									web.GetNode(eElement, "description")
									);

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			} else {
				recordSet_Count = 0;
			}
			rowOffset += recordSet_Count;

		}

		System.currentTimeMillis();
		System.currentTimeMillis();

	}

	public static String SecondsToTimeString(long seconds)
	{
		String ret_value;
		String sec;
		String min;
		String hour;

		long days = TimeUnit.SECONDS.toDays(seconds);
		long hours = TimeUnit.SECONDS.toHours(seconds) - (days *24);
		long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)*60);
		seconds = seconds % 60;

		ret_value = "";

		if (days > 0)
		{
			ret_value = Long.toString(days) + ":";
		}

		if (hours > 0)
		{
			hour = Long.toString(hours);
			hour = padLeftZeros(hour, 2);
			ret_value = ret_value + hour + ":";
		}

		if (minutes > 0)
		{
			min = Long.toString(minutes);
			min = padLeftZeros(min, 2);
			ret_value = ret_value + min + ":";
		}

		sec = Long.toString(seconds).toString();
		sec = padLeftZeros(sec, 2);
		ret_value = ret_value + sec;

		return ret_value;
	}

	public static String padLeftZeros(String inputString, int length) {
		return String.format("%1$" + length + "s", inputString).replace(' ', '0');
	}

	public static String padLeftZeros(String inputString, long length) {
		return String.format("%1$" + length + "s", inputString).replace(' ', '0');
	}

	private void loadBarcode(WebService web, Database db, int stage,String qryPart) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading barcode ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);
		db.barcodeDelete();

		// Page records
		Integer recordSet_Count = 2000;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowLimit = 2000;
		recordsTotal = getCount("FROM barcode "
				+ "INNER JOIN stock ON barcode.company = stock.company AND barcode.depot = stock.depot AND barcode.part = stock.part "
				+ "where barcode.company=" + Common.DBInt(mSettings.getCompany()) + " and depot=" + Common.DBStr(mSettings.getDepot()) + qryPart + ";" ,
				web,
				db);

		NodeList nodeList ;

		//Page through recordset
		int rowOffset = 0;
		while (recordSet_Count == rowLimit) {

			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT barcode.company,barcode.part,barcode.barcode,barcode.quantity,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') AS date_updated "
					+ "FROM barcode "
					+ "INNER JOIN stock ON barcode.company = stock.company AND barcode.depot = stock.depot AND barcode.part = stock.part "
					+ "WHERE barcode.company=" + Common.DBInt(mSettings.getCompany()) + " AND barcode.depot=" + Common.DBStr(mSettings.getDepot()) + qryPart + " ORDER BY barcode.company,barcode.depot,barcode.part LIMIT " + rowLimit + " OFFSET " + Common.DBInt(rowOffset) + ";" );

			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								Message message = Message.obtain(threadHandler);
								message.obj = "Loading barcode ... " + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages+ " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "%";
								threadHandler.sendMessage(message);
							}

							db.barcodeInsert(Integer.valueOf(web.GetNode(eElement, "company")),
									web.GetNode(eElement, "part"),
									web.GetNode(eElement, "barcode"),
									Double.valueOf(web.GetNode(eElement, "quantity")),
									web.GetNode(eElement, "date_updated") );

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				rowOffset = recordSet_Count + rowOffset;
			} else {
				recordSet_Count = 0;
			}
		}

	}

}
