package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable {
	ProgressBar progressBar1;
	TextView textView1;
	private StructSettings mSettings;
	public Integer mCustomerid;
	private String mAccount;
	/**
	 * Total stage count shown in progress text. It stays 0 until set elsewhere.
	 */
	private int Stages=0;

	// Shows progress text posted from the loading thread
	private Handler threadHandler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			((TextView) findViewById(R.id.textView1)).setText(msg.obj.toString());
		}};

	private void loadProspects(WebService webServices,Database db,int stage) throws InterruptedException {
		StructProspect prospect;

		// The stage header goes through post() because this method runs off the UI thread.
		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading prospects ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);

        Integer paging_limit = new Integer(1000);
        Integer records_received = paging_limit;
        Integer paging_offset = 0;
		Integer index = 0;
        Integer recordCount = getCount("FROM prospect "+
                " where company="+Common.DBInt(mSettings.getCompany())
                ,webServices,db);

        // The loop stops after the first page shorter than paging_limit. Seeding records_received
        // with paging_limit makes the first request always run.
        while(records_received.intValue()==paging_limit) {
			// date_updated is the server's time at query, not a stored column.
			String sql = "select company,keyfield,account,name,add1,add2,city,county,country,postcode,telephone,email,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, www, salesman, COALESCE(x.quote_account,'') as quote_account,area" +
					" from prospect " +
					"LEFT OUTER JOIN (SELECT DISTINCT ON (currency_code) account as quote_account, currency_code FROM prospect  WHERE account IN (SELECT REGEXP_SPLIT_TO_TABLE(syscontrolgetvalue("+Common.DBInt(mSettings.getCompany())+","+Common.DBInt(mSettings.getUsernum())+","+Common.DBStr(mSettings.getDepot())+",'SOP',87), ','))) x ON prospect.currency_code = x.currency_code"+
					" where company="+Common.DBInt(mSettings.getCompany()) +
					" order by company,account" +
					" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";

			NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(),sql);
			if (nodelist != null) {
				// Each page is written in its own transaction. Pages already ended stay written if
				// a later page fails or the load is cancelled.
				db.beginTransaction();
				try {
					// Reset per page, so the loop test sees only this page's count.
					records_received = 0;
					for (int i = 0; i < nodelist.getLength() ; i++) {
						// Cancellation is checked per row. The exception leaves the loop before
						// setTransactionSuccessful, so the current page is never marked
						// successful.
						if (Thread.currentThread().isInterrupted())
							throw new InterruptedException("Load cancelled");
						Node node = nodelist.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) node;
							// Progress moves one step per hundredth of recordCount. With 5000 rows
							// it steps every 50 rows, giving at most 100 steps.
							if (index % new Integer(recordCount/100) == 0) {
								progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								// The percentage is index over recordCount. For example, 250 of
								// 5000 shows 5%.
								msg.obj = "Loading prospects ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+index+"/"+recordCount+") " + (int) ((float) index / (float) recordCount * 100) + "%";
								threadHandler.sendMessage(msg);
							}

							prospect = new StructProspect();
							// new Integer throws NumberFormatException on an empty or non-numeric
							// field, which aborts the whole page.
							prospect.setCompany(new Integer(webServices.GetNode(fstElmnt, "company")));
							prospect.setCustomerID(new Integer(webServices.GetNode(fstElmnt, "keyfield")));
							prospect.setAccount(webServices.GetNode(fstElmnt, "account"));
							prospect.setName(webServices.GetNode(fstElmnt, "name"));
							prospect.setAdd1(webServices.GetNode(fstElmnt, "add1"));
							prospect.setAdd2(webServices.GetNode(fstElmnt, "add2"));
							prospect.setCity(webServices.GetNode(fstElmnt, "city"));
							prospect.setCounty(webServices.GetNode(fstElmnt, "county"));
							prospect.setCountry(webServices.GetNode(fstElmnt, "country"));
							prospect.setPostcode(webServices.GetNode(fstElmnt, "postcode"));
							prospect.setTelephone(webServices.GetNode(fstElmnt, "telephone"));
							prospect.setEmail(webServices.GetNode(fstElmnt, "email"));
							prospect.setDateUpdated(webServices.GetNode(fstElmnt, "date_updated"));
							prospect.setWww(webServices.GetNode(fstElmnt, "www"));
							prospect.setSalesman(webServices.GetNode(fstElmnt, "salesman"));
							prospect.setQuoteAccount(webServices.GetNode(fstElmnt, "quote_account"));
							prospect.setArea(webServices.GetNode(fstElmnt, "area"));
							db.prospectInsert(prospect);
							records_received++;
							index++;
						}
					}

					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			else
				records_received=0; //To end loop if on last page
			// The offset advances only by element rows actually inserted, so non-element nodes do
			// not shift the next page.
			paging_offset = paging_offset + records_received;
		}
    }

	private void loadProspectContacts(WebService webServices,Database db,int stage) throws InterruptedException {
		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading prospect contacts ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);
		// Local contacts are cleared before paging starts. A null first page ends the load with
		// them still cleared.
		db.contactsDelete(mAccount,true);

        Integer records_received;
        Integer paging_limit = 2000;
        Integer paging_offset = 0;
		Integer index = 0;
		String qry = "FROM prospect_name"+
				" where company="+Common.DBInt(mSettings.getCompany());

		// A zero mCustomerid loads contacts for every prospect of the company. Any other value
		// limits the load to that prospect.
		if(mCustomerid != 0)
			qry = qry+" AND prospect_keyfield="+Common.DBInt(mCustomerid.intValue());

		Integer recordCount = getCount(qry,webServices,db);

		String sql_select = "SELECT keyfield, company, account, forename, surname, salutation, title, office_phone, personal_phone, mobile_phone, email, jobtitle, " +
				"default_filter,to_char(last_contact, 'YYYY-MM-DD HH24:MI:SS') as last_contact, operator, flag_primary, frequency, to_char(default_calltime, 'HH24:MI') as default_calltime," +
				" to_char(next_contact, 'YYYY-MM-DD') as next_contact, default_callday from prospect_name"+
							" where company="+Common.DBInt(mSettings.getCompany());

					// The select uses the same filter as the count query, so recordCount and index
					// cover the same rows.
					if(mCustomerid != 0)
						sql_select = sql_select+" AND prospect_keyfield="+Common.DBInt(mCustomerid.intValue());

					// A fixed ordering keeps offset paging from returning rows on more than one
					// page.
					sql_select = sql_select+" order by company,account";

		do {
					String sql = sql_select+
							" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";

					NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
					// A null result ends paging, as if the last page had been short.
					if (nodelist != null) {
						db.beginTransaction();
						try {
							// Counts only element rows of this page, which decides whether another
							// page is fetched.
							records_received=0;
							for (int i = 0; i < nodelist.getLength() ; i++) {
								if (Thread.currentThread().isInterrupted())
									throw new InterruptedException("Load cancelled");
								Node node = nodelist.item(i);
								if (node.getNodeType() == Node.ELEMENT_NODE) {
									Element fstElmnt = (Element) node;
									if ((index) % new Integer(recordCount / 100) == 0) {
										progressBar1.incrementProgressBy(1);
										Message msg = Message.obtain(threadHandler);
										msg.obj = "Loading prospect contacts ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages + " (" + index + "/" + recordCount + ") " + (int) ((float) index / (float) recordCount * 100) + "%";
										threadHandler.sendMessage(msg);
									}
									db.contactsInsert(new Integer(webServices.GetNode(fstElmnt, "company")), webServices.GetNode(fstElmnt, "account"),
											webServices.GetNode(fstElmnt, "forename"), webServices.GetNode(fstElmnt, "surname"),
											webServices.GetNode(fstElmnt, "salutation"), webServices.GetNode(fstElmnt, "title"),
											webServices.GetNode(fstElmnt, "office_phone"), webServices.GetNode(fstElmnt, "personal_phone"),
											webServices.GetNode(fstElmnt, "mobile_phone"), webServices.GetNode(fstElmnt, "email"),
											webServices.GetNode(fstElmnt, "jobtitle"), webServices.GetNode(fstElmnt, "last_contact"), new Integer(webServices.GetNode(fstElmnt, "keyfield")),
											webServices.GetNode(fstElmnt, "default_filter"), 1, new Integer(webServices.GetNode(fstElmnt, "operator")),
											new Integer(webServices.GetNode(fstElmnt, "flag_primary")), new Integer(webServices.GetNode(fstElmnt, "frequency")),
											webServices.GetNode(fstElmnt, "default_calltime"), webServices.GetNode(fstElmnt, "next_contact"), new Integer(webServices.GetNode(fstElmnt, "default_callday")));
									records_received++;
									index++;
								}
							}

							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
					}
					else
						records_received=0; //To end loop if on last page
					// The offset moves by rows inserted, matching the paging test below.
					paging_offset = paging_offset + records_received;
				}
				while(records_received.intValue()==paging_limit);
			}
    
	private void loadProspectContactNotes(WebService webServices,Database db,int stage) throws InterruptedException {
		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading contact notes ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);
		// Notes for mCustomerid are cleared before download. The query below is always limited to
		// that prospect.
		db.contactnotesDelete(mCustomerid,true);
		
		Integer records_received;
        Integer paging_limit = 2000;
        Integer paging_offset = 0;
		Integer index = 0;
		// This count includes notes past the ten kept per contact, so index can finish below
		// recordCount.
		Integer recordCount = getCount("FROM prospect_note"+
				" where company="+Common.DBInt(mSettings.getCompany())+
				" AND prospect_keyfield="+Common.DBInt(mCustomerid)
				,webServices,db);		
				
		do {
		// ROW_NUMBER over name_keyfield, newest note first, keeps at most ten notes per contact.
		String sql = "SELECT * FROM (SELECT company,account,name_keyfield,to_char(note_date, 'YYYY-MM-DD HH24:MI:SS') as note_date,note_note,reference,note_type,filter,keyfield,flag_override,ROW_NUMBER() OVER ( PARTITION BY name_keyfield ORDER BY name_keyfield, note_date DESC ) AS rank,appointmentid" +
							" FROM prospect_note"+
							" where company="+Common.DBInt(mSettings.getCompany())+" AND prospect_keyfield="+Common.DBInt(mCustomerid)+") prospect_note WHERE rank <= 10" +
							" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";
					    		
		NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
		if (nodelist != null) {
			db.beginTransaction();
			try {
				// Reset per page so the do-while test reflects only this page.
				records_received=0;
				for (int i = 0; i < nodelist.getLength(); i++) {
					if (Thread.currentThread().isInterrupted())
						throw new InterruptedException("Load cancelled");
					Node node = nodelist.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) node;
						if((index)%new Integer(recordCount/100)==0)
						{
							progressBar1.incrementProgressBy(1);
							Message msg = Message.obtain(threadHandler);
							msg.obj="Loading contact notes ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+index+"/"+recordCount+") "+(int)((float)index/(float)recordCount*100)+"%";
							threadHandler.sendMessage(msg);
						}

						db.contactnotesInsert(new Integer(webServices.GetNode(fstElmnt, "company")),
								webServices.GetNode(fstElmnt, "account"),
								new Integer(webServices.GetNode(fstElmnt, "name_keyfield")),
								webServices.GetNode(fstElmnt, "note_date"),
								webServices.GetNode(fstElmnt, "note_note"),
								webServices.GetNode(fstElmnt, "reference"),
								webServices.GetNode(fstElmnt, "note_type"),
								webServices.GetNode(fstElmnt, "filter"),
								0, new Integer(webServices.GetNode(fstElmnt, "keyfield")),
								"",
								"",
								"",
								"",
								"",
								mCustomerid,
								1,
								0,
								new Integer(webServices.GetNode(fstElmnt, "appointmentid")),
								0,
								"",
								"",
								"",
								"",
								"",
								"",
								new Integer(webServices.GetNode(fstElmnt, "flag_override")));
						records_received++;
						index++;
					}
				}
						
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
		}
				else
					records_received=0; //To end loop if on last page
				paging_offset = paging_offset + records_received;
    		}
    		while(records_received.intValue()==paging_limit);
    }    

	/**
	 * Holds a comma-separated list of sopheadid values from the last loadProspectQuotes call. It
	 * is reset at the start of each call.
	 */
	private String Orders="";
	private void loadProspectQuotes(WebService webServices,Database db,int stage) throws InterruptedException {
		boolean firstrun=true;
		// Existing rows are deleted before any download. If the server returns nothing, they stay
		// deleted.
		db.orderDelete(mCustomerid,1);
		Orders="";		

		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading customer orders ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);

        Integer records_received;
        Integer paging_limit = 2000;
        Integer paging_offset = 0;
		Integer index = 0;

		// The count uses the same join and filter as the select, so progress is measured against
		// quote rows.
		Integer recordCount = getCount("FROM sophead INNER JOIN prospect ON sophead.company=prospect.company AND sophead.prospect_account=prospect.account"+
				" WHERE sophead.order_type='Q' AND sophead.prospect_account<>'' AND prospect.keyfield="+Common.DBInt(mCustomerid)
				,webServices,db);

        //Download all quotes for the prospect

		do {
			String sql = "SELECT sophead.sopheadid, sophead.company, sophead.sales_order, sophead.order_value, sophead.delivery_notes, sophead.sldeliveryid, sophead.delivery_code,"+
						"sophead.order_date, sophead.order_type,sophead.due_date,sophead.salesman,sophead.ref,sophead.customerid,sophead.del_customerid,sophead.del_name, sophead.del_add1, sophead.del_add2, sophead.del_city, sophead.del_county, sophead.del_postcode, sophead.del_country, " +
							"CASE WHEN sopquote.date_completed IS NULL OR sopquote.date_completed <> '1899-12-30'::date THEN 'N' ELSE 'Y' END AS follow_up," +
						"prospect.keyfield AS prospect_keyfield "+
	    		"FROM sophead INNER JOIN prospect ON sophead.company=prospect.company AND sophead.prospect_account=prospect.account "+
                " LEFT OUTER JOIN sopquote ON sophead.sopheadid = sopquote.sopheadid "+
						" WHERE sophead.order_type='Q' AND sophead.prospect_account<>'' AND prospect.keyfield="+mCustomerid+
						" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";

		NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
		if (nodelist != null) {
			db.beginTransaction();
			try {
				records_received=0;
	            for (int i = 0; i < nodelist.getLength() ; i++) {
				if (Thread.currentThread().isInterrupted())
					throw new InterruptedException("Load cancelled");
	            	Node node = nodelist.item(i);
	            	if (node.getNodeType() == Node.ELEMENT_NODE) {
	            		Element fstElmnt = (Element) node;
	            		if((index)%new Integer(recordCount/100)==0)
					{
						progressBar1.incrementProgressBy(1);
						Message msg = Message.obtain(threadHandler);
            			msg.obj="Loading customer orders ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+index+"/"+recordCount+") "+(int)((float)index/(float)recordCount*100)+"%";
						threadHandler.sendMessage(msg);
					}
		            // Quotes are stored with the prospect keyfield from the join, not mCustomerid
		            // directly.
		            db.headerInsert(new Integer(webServices.GetNode(fstElmnt, "sopheadid")),
		            		mSettings.getCompany(), webServices.GetNode(fstElmnt, "sales_order"),
		            		"P", //type
		            		new Integer(webServices.GetNode(fstElmnt, "customerid")),
		            		new Double(webServices.GetNode(fstElmnt, "order_value")),
		            		webServices.GetNode(fstElmnt, "order_date"),
		            		webServices.GetNode(fstElmnt, "order_date"),
		            		webServices.GetNode(fstElmnt, "salesman"),
		            		new Integer(webServices.GetNode(fstElmnt, "prospect_keyfield")),
							webServices.GetNode(fstElmnt, "ref"),
							new Integer(webServices.GetNode(fstElmnt, "del_customerid")),
				    		webServices.GetNode(fstElmnt, "follow_up"),
                            webServices.GetNode(fstElmnt, "delivery_notes"),
                            new Integer(webServices.GetNode(fstElmnt, "sldeliveryid")),
                            new Integer(webServices.GetNode(fstElmnt, "delivery_code")),
                            webServices.GetNode(fstElmnt, "del_name"),
                            webServices.GetNode(fstElmnt, "del_add1"),
                            webServices.GetNode(fstElmnt, "del_add2"),
                            webServices.GetNode(fstElmnt, "del_city"),
                            webServices.GetNode(fstElmnt, "del_county"),
                            webServices.GetNode(fstElmnt, "del_postcode"),
                            webServices.GetNode(fstElmnt, "del_country")
				    		);

	            		records_received++;
	            		index++;
	            		
	                    if(firstrun)
	                    {
	            		    // firstrun stops a leading comma, so Orders builds as "101,102,103"
	            		    // across all pages.
	            		    Orders=webServices.GetNode(fstElmnt, "sopheadid");
	            		    firstrun=false;
	            		}
					    else
					    	Orders=Orders+","+webServices.GetNode(fstElmnt, "sopheadid");
	            	}
	            }
	                    
	            // Marked successful only after every row of the page has been inserted.
	            db.setTransactionSuccessful();
	        } finally {
	            db.endTransaction();
	        }
	    }
	    else
			records_received=0; //To end loop if on last page
		paging_offset = paging_offset + records_received;
	    }
	    while(records_received.intValue()==paging_limit);
    }		

	Thread currentThread=null;
}
