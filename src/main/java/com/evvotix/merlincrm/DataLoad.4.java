package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSlstats;

import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable
{
	public Integer  	mCustomerid;
	private StructSettings	mSettings;
	ProgressBar     	progressBar1;
	TextView			textView1;
	private int			Stages = 0;

	Thread currentThread = null;

	private Handler threadHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
			{
			TextView txtView = (TextView)DataLoad.this.findViewById(R.id.textView1);
			txtView.setText(msg.obj.toString());
			}
	};

	private static String sqlText(String value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	private void loadUserCombo(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
	{
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading user combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
		progressBar1.setProgress(0);
		oDatabase.userComboDelete();

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		Integer nRowcount			= getCount("FROM combo where company=" + Common.DBInt(mSettings.getCompany()) + " and comboid in (120,121,122,123,124,125,126,127,128,129)", oWeb, oDatabase);
		while (iRecords == 2000)
		{
			NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT company,comboid,item,text,itemdata,combo_value,seq from combo where company=" + Common.DBInt(mSettings.getCompany()) + " and comboid in (120,121,122,123,124,125,126,127,128,129) limit 2000 offset " + Common.DBInt(iOffset) + ";");
			iOffset += iRecords;
			iRecords = 0;
			if (nl != null)
			{
				oDatabase.beginTransaction();
				try
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						if (Thread.currentThread().isInterrupted())
							{
							throw new InterruptedException("Load cancelled");
							}
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE)
						{
							Element oResults = (Element) n;

							if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0)
							{
							progressBar1.incrementProgressBy(1);
							Message msg = Message.obtain(threadHandler);
							msg.obj =	"Loading user combo ... " +
										System.getProperty("line.separator") +
										System.getProperty("line.separator") +
										"Stage " + stage + " of " + Stages +
										" (" + iRow + "/" + nRowcount + ") " +
										(int) (((float) iRow / (float) nRowcount) * 100) + "%";
							threadHandler.sendMessage(msg);
							}
							oDatabase.userComboInsert(
									new Integer(oWeb.GetNode(oResults,"company")),
									new Integer(oWeb.GetNode(oResults,"comboid")),
									new Integer(oWeb.GetNode(oResults,"item")),
									oWeb.GetNode(oResults,"text"),
									oWeb.GetNode(oResults,"itemdata"),
									oWeb.GetNode(oResults,"combo_value"),
									new Integer(oWeb.GetNode(oResults,"seq")));
							iRecords ++;
							iRow ++;
						}
					}
					oDatabase.setTransactionSuccessful();
				}
				finally
				{
					oDatabase.endTransaction();
				}
			}
		}
	}
	private void loadProductCombo(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
	{
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading products combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
		progressBar1.setProgress(0);

		oDatabase.productComboDelete();

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		Integer nRowcount			= getCount("FROM grpdesc where company=" + Common.DBInt(mSettings.getCompany()) + " and record_type = 'G' AND flag_contact = 1", oWeb, oDatabase);
		while (iRecords == 2000)
		{
			String sSQL = "SELECT company,id,description from grpdesc where company=" + Common.DBInt(mSettings.getCompany()) + " and record_type = 'G' AND flag_contact = 1 limit 2000 offset " + Common.DBInt(iOffset) + ";";
			NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
			if (nl != null)
			{
				oDatabase.beginTransaction();
				try
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						if (Thread.currentThread().isInterrupted())
							{
							throw new InterruptedException("Load cancelled");
							}
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE)
						{
							Element oResults = (Element) n;

							if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0)
							{
							progressBar1.incrementProgressBy(1);
							Message msg = Message.obtain(threadHandler);
							msg.obj =	"Loading products combo ... " +
										System.getProperty("line.separator") +
										System.getProperty("line.separator") +
										"Stage " + stage + " of " + Stages +
										" (" + iRow + "/" + nRowcount + ") " +
										(int) (((float) iRow / (float) nRowcount) * 100) + "%";
							threadHandler.sendMessage(msg);
							}
							oDatabase.productComboInsert(
							new Integer(oWeb.GetNode(oResults,"company")),
							oWeb.GetNode(oResults,"id"),
							oWeb.GetNode(oResults,"description"));
							iRecords ++;
							iRow ++;
						}
					}
					oDatabase.setTransactionSuccessful();
				}
				finally
				{
					oDatabase.endTransaction();
				}
			}
		}
	}

	private void loadBalances(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
    {
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading customer balances ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
	    progressBar1.setProgress(0);

	    oDatabase.slbalanceDelete();

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		Integer nRowcount			= getCount("FROM slbalance", oWeb, oDatabase);
		while (iRecords == 2000)
		{
	    	String sSQL = "SELECT customerid, balance, balance_0, balance_30, balance_60, balance_90, balance_120, sale_ytd, cost_ytd, (order_value_os + despatch_value) as order_value_os, sale_mtd,cost_mtd, balance_fwd from slbalance limit 2000 offset " + Common.DBInt(iOffset) + ";";
		    NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
		    if (nl != null)
		    {
			oDatabase.beginTransaction();
			try
			{
				for (int i = 0; i < nl.getLength(); i++)
				{
					if (Thread.currentThread().isInterrupted())
						{
						throw new InterruptedException("Load cancelled");
						}
					Node n = nl.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE)
					{
						Element oResults = (Element) n;

						if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0)
						{
						progressBar1.incrementProgressBy(1);
						Message msg = Message.obtain(threadHandler);
						msg.obj =	"Loading customer balances ... " +
									System.getProperty("line.separator") +
									System.getProperty("line.separator") +
									"Stage " + stage + " of " + Stages +
									" (" + iRow + "/" + nRowcount + ") " +
									(int) (((float) iRow / (float) nRowcount) * 100) + "%";
						threadHandler.sendMessage(msg);
						}
			    		oDatabase.slbalanceInsert(
			    				new Integer(oWeb.GetNode(oResults,"customerid")),
			    				new Double(oWeb.GetNode(oResults,"balance")),
			    				new Double(oWeb.GetNode(oResults,"balance_0")),
			    				new Double(oWeb.GetNode(oResults,"balance_30")),
			    				new Double(oWeb.GetNode(oResults,"balance_60")),
			    				new Double(oWeb.GetNode(oResults,"balance_90")),
			    				new Double(oWeb.GetNode(oResults,"balance_120")),
			    				new Double(oWeb.GetNode(oResults,"sale_ytd")),
			    				new Double(oWeb.GetNode(oResults,"cost_ytd")),
			    				new Double(oWeb.GetNode(oResults,"order_value_os")),
			    				new Double(oWeb.GetNode(oResults,"sale_mtd")),
			    				new Double(oWeb.GetNode(oResults,"cost_mtd")),
			    				new Double(oWeb.GetNode(oResults,"balance_fwd")));
			    		iRecords ++;
						iRow ++;
					}
				}
				oDatabase.setTransactionSuccessful();
			}
			finally
			{
				oDatabase.endTransaction();
			}
		    }
		}
	}

	private void updateBalance(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
    {
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Updating customer balances ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
	    progressBar1.setProgress(0);

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		Integer nRowcount			= 100;
		while (iRecords == 2000)
		{
	    	String sSQL = "SELECT s.customerid, s.balance, s.balance_0," +
	    			"s.balance_30, s.balance_60," +
	    			"s.balance_90, s.balance_120, s.sale_ytd, s.cost_ytd, " +
	    			"(s.order_value_os + s.despatch_value) as order_value_os, s.sale_mtd,s.cost_mtd," +
	    			"to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, " +
	    			"TO_CHAR(c.date_sale, 'dd/MM/yyyy') AS date_sale " +
	    			"from slbalance s " +
	    			"INNER JOIN customer c ON s.customerid = c.customerid " +
	    			"WHERE s.customerid=" + Common.DBInt(mCustomerid) + " limit 2000 offset " + Common.DBInt(iOffset) + ";";
		    NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
		    if (nl != null)
		    {
			oDatabase.beginTransaction();
			try
			{
				for (int i = 0; i < nl.getLength(); i++)
				{
					if (Thread.currentThread().isInterrupted())
						{
						throw new InterruptedException("Load cancelled");
						}
					Node n = nl.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE)
					{
						Element oResults = (Element) n;

						if (iRow % new Integer(nRowcount / 100) == 0)
						{
						progressBar1.incrementProgressBy(1);
						Message msg = Message.obtain(threadHandler);
						msg.obj =	"Updating customer balances ... " +
									System.getProperty("line.separator") +
									System.getProperty("line.separator") +
									"Stage " + stage + " of " + Stages +
									" (" + iRow + "/" + nRowcount + ") " +
									(int) (((float) iRow / (float) nRowcount) * 100) + "%";
						threadHandler.sendMessage(msg);
						}
						// update balance and date_updated
			    		oDatabase.slbalanceUpdate(
			    				new Integer(oWeb.GetNode(oResults,"customerid")),
			    				new Double(oWeb.GetNode(oResults,"balance")),
			    				new Double(oWeb.GetNode(oResults,"balance_0")),
			    				new Double(oWeb.GetNode(oResults,"balance_30")),
			    				new Double(oWeb.GetNode(oResults,"balance_60")),
			    				new Double(oWeb.GetNode(oResults,"balance_90")),
			    				new Double(oWeb.GetNode(oResults,"balance_120")),
			    				new Double(oWeb.GetNode(oResults,"sale_ytd")),
			    				new Double(oWeb.GetNode(oResults,"cost_ytd")),
			    				new Double(oWeb.GetNode(oResults,"order_value_os")),
			    				new Double(oWeb.GetNode(oResults,"sale_mtd")),
			    				new Double(oWeb.GetNode(oResults,"cost_mtd")));
			    		oDatabase.customerUpdateDate(oWeb.GetNode(oResults,"date_updated"), mCustomerid.intValue());
			    		//update date_sale
			    		oDatabase.customerUpdateLastSale(oWeb.GetNode(oResults,"date_sale"),mCustomerid);
			    		iRecords ++;
						iRow ++;
					}
				}
				oDatabase.setTransactionSuccessful();
			}
			finally
			{
				oDatabase.endTransaction();
			}
		    }
		}
	}

	private void loadSlstats(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
	{
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading customer stats ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});

		progressBar1.setProgress(0);
		oDatabase.slstatsDelete(mCustomerid.intValue());
		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		DecimalFormat twoDForm = new DecimalFormat("0.00");
		Integer nRowcount			= getCount("FROM slstats WHERE customerid=" + Common.DBInt(mCustomerid), oWeb, oDatabase);
		int monthOffset =  Common.ToInteger(oWeb.SyscontrolGetValue(mSettings.getURL(), mSettings.getDSN(), mSettings.getCompany(), mSettings.getUsernum(), mSettings.getDepot(), "Nominal", 6));
		while (iRecords == 2000)
		{
			String sSQL = "SELECT DISTINCT ON (customerid,company,account,sale_period,sale_year) * FROM (SELECT b.customerid, c.company, c.account, syscontrolgetvalue(" +
					Common.DBInt(mSettings.getCompany()) +"," + Common.DBInt(mSettings.getUsernum()) +",'" + sqlText(mSettings.getDepot()) + "','Sales',1)::integer as sale_period, syscontrolgetvalue(" +
					Common.DBInt(mSettings.getCompany()) + "," + Common.DBInt(mSettings.getUsernum()) +",'" + sqlText(mSettings.getDepot()) + "','Sales',2)::integer AS sale_year, b.sale_mtd AS sale, b.cost_mtd AS cost, b.disc_mtd AS disc, b.rebate_mtd AS rebate, 1 AS current FROM slbalance b" +
					" INNER JOIN exchange e ON b.exchangeid = e.exchangeid INNER JOIN customer c ON b.customerid = c.customerid WHERE b.customerid = " + Common.DBInt(mCustomerid) +
					" AND c.currency_code = e.code UNION ALL SELECT customerid, company, account, sale_period::integer, sale_year::integer, sale, cost, disc, rebate, 0" +
					" FROM slstats WHERE customerid = " + Common.DBInt(mCustomerid) +
					" UNION ALL SELECT customerid, company, account, 0, sale_year::integer, ROUND(SUM(sale),2) , ROUND(SUM(cost),2), ROUND(SUM(disc),2), ROUND(SUM(rebate),2), 0 FROM slstats " +
					"WHERE customerid = " + Common.DBInt(mCustomerid) + " GROUP BY customerid, company, account, sale_year) x limit 2000 offset " + Common.DBInt(iOffset) + ";";
			NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
			if (nl != null)
			{
				oDatabase.beginTransaction();
				try
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element oResults = (Element) n;

							if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0) {
								progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading customer stats ... " +
										System.getProperty("line.separator") +
										System.getProperty("line.separator") +
										"Stage " + stage + " of " + Stages +
										" (" + iRow + "/" + nRowcount + ") " +
										(int) (((float) iRow / (float) nRowcount) * 100) + "%";
								threadHandler.sendMessage(msg);
							}

							StructSlstats oStat = new StructSlstats();
							oStat.setCustomerid(new Integer(oWeb.GetNode(oResults, "customerid")));
							oStat.setCompany(new Integer(oWeb.GetNode(oResults, "company")));
							oStat.setAccount(oWeb.GetNode(oResults, "account"));
							oStat.setSalePeriod(new Integer(oWeb.GetNode(oResults, "sale_period")));
							oStat.setSaleYear(new Integer(oWeb.GetNode(oResults, "sale_year")));
							oStat.setSale(oWeb.GetNode(oResults, "sale"));
							oStat.setCost(oWeb.GetNode(oResults, "cost"));
							oStat.setDisc(oWeb.GetNode(oResults, "disc"));
							oStat.setRebate(oWeb.GetNode(oResults, "rebate"));
							oStat.setCurrent(new Integer(oWeb.GetNode(oResults, "current")));

							String month = "";
							if (oStat.getSalePeriod() != 0 && monthOffset != 0)
							{
								int sp = (oStat.getSalePeriod() + monthOffset)-2;
								DateFormatSymbols dateFormat = new DateFormatSymbols();
								sp = sp % 12;    // wrap around the year end
				                month = dateFormat.getMonths()[sp];
				                month = month.substring(0, 3);
							}
							oStat.setSaleMonth(month);

							oDatabase.slstatsInsert(oStat);
							iRecords ++;
							iRow ++;
							}
						}
					oDatabase.setTransactionSuccessful();
					}
				finally
					{
					oDatabase.endTransaction();
					}
				}
			}
		}
}
