package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSldelivery;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable  {
	
	private StructSettings mSettings;
	public Integer mCustomerid;
	private String mAccount;
	ProgressBar progressBar1;
	TextView textView1;
	private String Orders = "";
	private int Stages = 0;
	Thread currentThread = null;

	// Shows the progress text sent from the loading thread
	private Handler threadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			((TextView) DataLoad.this.findViewById(R.id.textView1)).setText(msg.obj.toString());
		}
	};

    private void loadProspectQuoteDetail(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {
    	
    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading prospect order lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	Integer numrows=0;
    	
    	//check count
    	if(Orders.length() != 0) {
    		numrows=getCount("FROM sopdet WHERE sopheadid IN(" + Orders + ")",aWS,aDB);
    	}
    	if(numrows == 0) {
    		return;
    	}

    	Integer rows=2000;

    	Integer offset=0;

    	while(rows == 2000) {
    		// Get the data from the web service
    		NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT sopdetid,sopheadid,line_type,order_line,sopdet.stockid,sopdet.part,sopdet.description,sopdet.qty_order,sopdet.price,sopdet.uoi,sopdet.disc1,sopdet.disc2,sopdet.disc3,sopdet.duoi,COALESCE(stock.wines_flag, 0) as wines_flag from sopdet LEFT OUTER JOIN stock ON sopdet.stockid = stock.stockid WHERE sopheadid IN(" + Orders + ") limit 2000 offset " + Common.DBInt(offset) + ";");
    		
    		if (nl != null) {
    			rows=0;
    			aDB.beginTransaction();
    			try {
    				for (a=0; a<nl.getLength(); a++) {
    					if (Thread.currentThread().isInterrupted())
    					{
    						throw new InterruptedException("Load cancelled");
    					}
    					Node nd = nl.item(a);
    					if(nd.getNodeType() == Node.ELEMENT_NODE) {
    						Element el = (Element) nd;

    						if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
    							this.progressBar1.incrementProgressBy(1);
    							Message msg = Message.obtain(this.threadHandler);
    							msg.obj = "Loading prospect order lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
    							threadHandler.sendMessage(msg);
    						}

    						aDB.detailInsert(new Integer(aWS.GetNode(el,"sopdetid")),new Integer(aWS.GetNode(el,"sopheadid")),aWS.GetNode(el,"line_type"),new Integer(aWS.GetNode(el,"order_line")),new Integer(aWS.GetNode(el,"stockid")),aWS.GetNode(el,"part"),aWS.GetNode(el,"description"),new Double(aWS.GetNode(el,"qty_order")),new Double(aWS.GetNode(el,"price")),new Integer(aWS.GetNode(el,"uoi")),new Double(aWS.GetNode(el,"disc1")),new Double(aWS.GetNode(el,"disc2")),new Double(aWS.GetNode(el,"disc3")),mCustomerid,aWS.GetNode(el,"duoi"),1,new Integer(aWS.GetNode(el,"wines_flag")));
    						rows=rows+1;
    						pos=pos+1;
    					}	
    				}
    				aDB.setTransactionSuccessful();
    			} 
    			finally { 
    				aDB.endTransaction();
    			}
    		} else {
    			rows=0;
    		}
    		offset=offset+rows;
    	}
    }

    private void loadDeliveryMethods(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {

    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading delivery methods ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	int rows=2000;

    	Integer numrows = getCount("FROM delivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + ";",aWS,aDB);
    	Integer offset=0;
    	pos = 0;
    	while(rows == 2000) {
        	if (Thread.currentThread().isInterrupted())
        	{
        		throw new InterruptedException("Load cancelled");
        	}
        	// Get the data from the web service
        	NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT deliveryid, code, name FROM delivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " LIMIT 2000 OFFSET " + Common.DBInt(offset) + ";");

        	if (nl != null) {
        		rows=0;
        		aDB.beginTransaction();
        		try {
        			for (a=0; a<nl.getLength(); a++) {
        				Node nd = nl.item(a);
        				if(nd.getNodeType() == Node.ELEMENT_NODE) {
        					Element el = (Element) nd;

        					if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
        						this.progressBar1.incrementProgressBy(1);
        						Message msg = Message.obtain(this.threadHandler);
        						msg.obj = "Loading delivery methods ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
        						threadHandler.sendMessage(msg);
        					}

        					StructDelivery pNote = new StructDelivery();
        					pNote.setDeliveryid(new Integer(aWS.GetNode(el,"deliveryid")));
        					pNote.setCode(new Integer(aWS.GetNode(el,"code")));
        					pNote.setName(aWS.GetNode(el,"name"));

        					aDB.deliveryInsert(pNote);
        					rows=rows+1;
        					pos=pos+1;
        				} 
        			}
        			aDB.setTransactionSuccessful();
        		} 
        		finally { 
        			aDB.endTransaction();
        		}
        	} else {
        		rows=0;
        	}
        	offset=offset+rows;
    	}

    }
    
    private void loadDeliveryAddresses(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {

    	aDB.sldeliveryDelete(mSettings.getCompany(), mAccount);
    	
    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading delivery addresses ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	int rows=2000;

    	Integer numrows = getCount("FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + ";",aWS,aDB);
    	Integer offset=0;
    	pos = 0;
    	while(rows == 2000) {
        	// Get the data from the web service
        	NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT sldeliveryid, company, account, name, add1, add2, city, county, country, postcode, telephone, fax, email, default_address, contact, area, country_code FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + " LIMIT 2000 OFFSET " + Common.DBInt(offset) + ";");

        	if (nl != null) {
        		rows=0;
        		aDB.beginTransaction();
        		try {
        			for (a=0; a<nl.getLength(); a++) {
        				if (Thread.currentThread().isInterrupted())
        				{
        					throw new InterruptedException("Load cancelled");
        				}
        				Node nd = nl.item(a);
        				if(nd.getNodeType() == Node.ELEMENT_NODE) {
        					Element el = (Element) nd;

        					if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
        						this.progressBar1.incrementProgressBy(1);
        						Message msg = Message.obtain(this.threadHandler);
        						msg.obj = "Loading delivery addresses ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
        						threadHandler.sendMessage(msg);
        					}

        					StructSldelivery pDel = new StructSldelivery();
        					pDel.setSldeliveryid(new Integer(aWS.GetNode(el,"sldeliveryid")));
        					pDel.setCompany(new Integer(aWS.GetNode(el,"company")));
        					pDel.setAccount(aWS.GetNode(el,"account"));
        					pDel.setName(aWS.GetNode(el,"name"));
        					pDel.setAdd1(aWS.GetNode(el,"add1"));
        					pDel.setAdd2(aWS.GetNode(el,"add2"));
        					pDel.setCity(aWS.GetNode(el,"city"));
        					pDel.setCounty(aWS.GetNode(el,"county"));
        					pDel.setCountry(aWS.GetNode(el,"country"));
        					pDel.setPostcode(aWS.GetNode(el,"postcode"));
        					pDel.setTel(aWS.GetNode(el,"telephone"));
        					pDel.setFax(aWS.GetNode(el,"fax"));
        					pDel.setEmail(aWS.GetNode(el,"email"));
        					pDel.setContact(aWS.GetNode(el,"contact"));
        					pDel.setDefault(new Integer(aWS.GetNode(el,"default_address")));
        					pDel.setArea(aWS.GetNode(el,"area"));
        					pDel.setCountryCode(aWS.GetNode(el,"country_code"));

        					aDB.sldeliveryInsert(pDel);
        					rows=rows+1;
        					pos=pos+1;
        				}
        			}
        			aDB.setTransactionSuccessful();
        		} 
        		finally { 
        			aDB.endTransaction();
        		}
        	} else {
        		rows=0;
        	}
        	offset=offset+rows;
    	}

    }
    
    private void loadInvoiceHeaders(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {

    	aDB.sldeliveryDelete(mSettings.getCompany(), mAccount);
    	
    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading invoice headers ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	int rows=2000;

    	Integer numrows = getCount("FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + ";",aWS,aDB);
    	Integer offset=0;
    	pos = 0;
    	while(rows == 2000) {
        	// Get the data from the web service
        	NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT sldeliveryid, company, account, name, add1, add2, city, county, country, postcode FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + " LIMIT 2000 OFFSET " + offset + ";");

        	if (nl != null) {
        		rows=0;
        		aDB.beginTransaction();
        		try {
        			for (a=0; a<nl.getLength(); a++) {
        				if (Thread.currentThread().isInterrupted())
        				{
        					throw new InterruptedException("Load cancelled");
        				}
        				Node nd = nl.item(a);
        				if(nd.getNodeType() == Node.ELEMENT_NODE) {
        					Element el = (Element) nd;

        					if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
        						this.progressBar1.incrementProgressBy(1);
        						Message msg = Message.obtain(this.threadHandler);
        						msg.obj = "Loading invoice headers ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
        						threadHandler.sendMessage(msg);
        					}

        					StructSldelivery pInv = new StructSldelivery();
        					pInv.setSldeliveryid(new Integer(aWS.GetNode(el,"sldeliveryid")));
        					pInv.setCompany(new Integer(aWS.GetNode(el,"company")));
        					pInv.setAccount(aWS.GetNode(el,"account"));
        					pInv.setName(aWS.GetNode(el,"name"));
        					pInv.setAdd1(aWS.GetNode(el,"add1"));
        					pInv.setAdd2(aWS.GetNode(el,"add2"));
        					pInv.setCity(aWS.GetNode(el,"city"));
        					pInv.setCounty(aWS.GetNode(el,"county"));
        					pInv.setCountry(aWS.GetNode(el,"country"));
        					pInv.setPostcode(aWS.GetNode(el,"postcode"));

        					aDB.sldeliveryInsert(pInv);
        					rows=rows+1;
        					pos=pos+1;
        				}
        			}
        			aDB.setTransactionSuccessful();
        		} 
        		finally { 
        			aDB.endTransaction();
        		}
        	} else {
        		rows=0;
        	}
        	offset=offset+rows;
    	}

    }

}
