package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructUserFields;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable {
	
 	private StructSettings mSettings;
 	private String mAccount;
 	public Integer mCustomerid;
 	ProgressBar progressBar1;
 	TextView textView1;
 	
 	private int Stages;
    Thread currentThread = null;
   
    private Handler threadHandler = new Handler() {
    	
       @Override
       public void handleMessage(Message msg) {
    	  
    	   TextView mText = (TextView)findViewById(R.id.textView1);
    	   mText.setText(msg.obj.toString());
    	  
       }
    };
	
    private void loadCustomerDiscounts(WebService webService, Database mData, int stage) throws InterruptedException  {

    	mData.discountsDelete(mSettings.getCompany(), mAccount);
    	
    	textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading customer discounts ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages);
			}
		});
    	
		
    	progressBar1.setProgress(0);
    	
    	Integer intCount = 0;
    	Integer pageSize = 200;
    	Integer offset = 0;
    	Integer returnedcount = pageSize;
    	Integer recordcount = 0;
    	
    	String sSQL = "";

        NodeList n ;
        
        //Set the count
        // SQL Selection Prices
        String mSQL = "FROM fn_pgroupselectall(" + Common.DBInt(mSettings.getCompany())+"," +Common.DBInt(mSettings.getUsernum()) +"," +Common.DBStr(mSettings.getDepot())+"," +Common.DBStr(mAccount) +",3) p LEFT OUTER JOIN grpdesc g ON g.id = SPLIT_PART(p, '~,~', 23) AND g.record_type = 'G' AND g.company ="+Common.DBInt(mSettings.getCompany())+";";
        
        intCount = getCount(mSQL, webService, mData);
        
        //while the returnedcount is equal to the limit, run the next batch
        while (returnedcount.intValue() == pageSize.intValue()){
        	sSQL = "SELECT p.*, g.description," +
        			"(SELECT disc1 from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc1," +
        			"(SELECT disc2 from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc2," +
        			"(SELECT disc3 from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc3," +
        			"(SELECT discount_type from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc_type " +
        			"FROM fn_pgroupselectall(" + Common.DBInt(mSettings.getCompany())+"," +Common.DBInt(mSettings.getUsernum()) +"," +Common.DBStr(mSettings.getDepot())+"," +Common.DBStr(mAccount) +",3) p LEFT OUTER JOIN grpdesc g ON g.id = SPLIT_PART(p, '~,~', 23) AND g.record_type = 'G' AND g.company ="+Common.DBInt(mSettings.getCompany())+" " +
        			"LIMIT "+pageSize.toString()+" OFFSET " + Common.DBInt(offset) + ";";
        	
        	returnedcount = 0;
        	n = webService.runSQL(mSettings.getURL(),mSettings.getDSN(),sSQL);

        	
        	 if (n != null) {
 			    mData.beginTransaction();
 			    try{
 			    
 	             for (int i = 0; i < n.getLength(); i++) {

 	            	if (Thread.currentThread().isInterrupted()) 
	                     throw new InterruptedException("Load cancelled");
	                 
	                 Node e = n.item(i);
	                              
	                 if (e.getNodeType() == Node.ELEMENT_NODE) {

	                 	Element elem = (Element) e;
	                 	//Update the progress bar x% every x% 
	                     if (recordcount % (new Integer(Math.max(1, intCount / 100))).intValue() == 0) {
	                     	progressBar1.incrementProgressBy(1);
	                     	// Insert a message into the application's message queue
	                     	Message msg = Message.obtain(threadHandler);
	                     	// Send the message to the handler
	                        msg.obj = "Loading customer discounts ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages + " (" + recordcount + "/" + intCount +") " + (int)((float)recordcount/(float)intCount*100) + "%";
	                        threadHandler.sendMessage(msg);
	                     }
	                 	
						StructSpecialPrice price = new StructSpecialPrice();
						String[] sText = webService.GetNode(elem, "p").split("~,~");
						price.setCompany(mSettings.getCompany());
						price.setAccount(sText[26]);
						price.setPrice(Double.parseDouble(sText[3]));
						price.setDisc1(Double.parseDouble(sText[6]));
						price.setDisc2(Double.parseDouble(sText[7]));
						price.setDisc3(Double.parseDouble(sText[8]));
						price.setDiscountType(sText[27]);
						price.setPart(sText[19]);
						price.setDesc(sText[20]);
						price.setProductGroup(sText[22]);
						price.setID(Integer.parseInt(sText[0]));
						price.setUOI(sText[23] + "/" +sText[24]);
						price.setStockid(Integer.parseInt(sText[25]));
						price.setDiscType(Integer.parseInt(webService.GetNode(elem, "disc_type")));
						price.setDateStart(sText[16]);
						price.setDateFinish(sText[17]);
						price.setDepot(sText[21]);
						price.setPgroupDisc1(Common.ToDouble(webService.GetNode(elem, "disc1")));
						price.setBreakQty(Common.ToDouble(sText[28]));
						
						if (price.getPart().equals("")){
							
							if (Integer.parseInt(webService.GetNode(elem, "disc_type")) == 2) {
								Double disc1 = Double.parseDouble(webService.GetNode(elem, "disc1"));
								Double disc2 = Double.parseDouble(webService.GetNode(elem, "disc2"));
								Double disc3 = Double.parseDouble(webService.GetNode(elem, "disc3"));
								price.setDisc1(disc1);
								price.setDisc2(disc2);
								price.setDisc3(disc3);
							}   
							
							price.setDesc(webService.GetNode(elem, "description"));
							
						}
						
						price.setNetPrice(price.getPrice()	* ((100.00 - price.getDisc1()) / 100.00)
										* ((100.00 - price.getDisc2()) / 100.00)
										* ((100.00 - price.getDisc3()) / 100.00)); 
						
						mData.discountsInsert(price,0);
						
	             		returnedcount +=1;
	                 	recordcount +=1;

	                }
	            }
 			   
 			    mData.setTransactionSuccessful();
 			   } finally {
 	            	mData.endTransaction();
 	            }
 	        } 
        	 
        		offset = offset + returnedcount;
 	     }
    }
    
    private void loadAppointments(WebService webService, Database mData, int stage, String appointmentsfuturedays, String appointmentspastdays) throws InterruptedException {

    	String sSQL = "";
        NodeList n ;
        String appointmentspastdaysparameter = "30";
        String appointmentsfuturedaysparameter = "30";
    	Integer recordcount = 0;
    	Integer intCount = 0;
    	Integer pageSize = 2000;
    	Integer offset = 0;
    	Integer returnedcount = pageSize;
    	int sortorder = 0;
    	
        mData.appointmentsDelete();
    	
    	textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading appointments ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages);
			}
		});
    	
		
    	progressBar1.setProgress(0);
    	
   	
    	try {
    	 if (Common.ToInteger(appointmentsfuturedays) == 0){
    		 appointmentsfuturedaysparameter =  "3650";
    	 } else {
    		 appointmentsfuturedaysparameter =  String.valueOf(Common.ToInteger(appointmentsfuturedays));
     	 }	
    	} catch (Exception e) {
    	  
    	}
    	
       try {
   	    	 if (Common.ToInteger(appointmentspastdays) == 0){
   	    		 appointmentspastdaysparameter =  "3650";
   	    	 } else {
   	    		 appointmentspastdaysparameter =  String.valueOf(Common.ToInteger(appointmentspastdays));
   	     	  }
       } catch (Exception e) {
   	  
       }
    	
    	//Set the count
        String mSQL = "FROM appointment WHERE date_time::DATE >= CURRENT_DATE - " + appointmentspastdaysparameter + " AND date_time::DATE <= CURRENT_DATE + " + appointmentsfuturedaysparameter + " AND company ="+Common.DBInt(mSettings.getCompany())+";";
        
        intCount = getCount(mSQL, webService, mData);
        
    	//Loop until no more records
        while (returnedcount.intValue() == pageSize.intValue()){
            
        	sSQL = "SELECT TO_CHAR(date_time::DATE, 'yyyy-mm-dd') AS appt_date, TO_CHAR(date_time, 'HH24:MI') AS appt_time, TO_CHAR(last_contact::DATE, 'yyyy-mm-dd') AS last_contact_date, * FROM " +
        		"fn_appointment_select(0,"+ Common.DBInt(mSettings.getCompany())+",'',CURRENT_DATE - " + appointmentspastdaysparameter + ",CURRENT_DATE + " + appointmentsfuturedaysparameter + ",'range',0,'XPCS,N,N,,,N,N') " +
        		" AS (appointmentid integer,contactid integer,source bpchar,date_time timestamp with time zone,operator integer,description text,reference bpchar,duration integer,status integer, contact_name text," +
        				"last_contact timestamp with time zone,first_contact timestamp with time zone,minutes text,hours text,days text,parent_name text,jcount integer,priority integer, type integer," +
        				"link_id integer,location integer,campaignid integer,leadid integer,date_reminder timestamp with time zone,account character varying);";
        
        	returnedcount = 0;
        	n = webService.runSQL(mSettings.getURL(),mSettings.getDSN(),sSQL);
        	
        	 if (n != null) {
 			    mData.beginTransaction();
 			    try{
 			   
 	             for (int i = 0; i < n.getLength(); i++) {

 	            	if (Thread.currentThread().isInterrupted()) 
	                     throw new InterruptedException("Load cancelled");
	                 
	                 Node e = n.item(i);
	                              
	                 if (e.getNodeType() == Node.ELEMENT_NODE) {

	                 	Element elem = (Element) e;
	                 	//Update the progress bar x% every x% 
	                     if (recordcount % (new Integer(Math.max(1, intCount / 100))).intValue() == 0) {
	                     	progressBar1.incrementProgressBy(1);
	                     }
	                 	
	                 	StructAppointment appointment = new StructAppointment();
	                 	
	                 	
	                 	appointment.setAppointmentid(new Integer (webService.GetNode(elem, "appointmentid")));
	                 	appointment.setSlcnameid(new Integer (webService.GetNode(elem, "contactid")));
	                 	appointment.setSource(webService.GetNode(elem, "source"));
	                 	appointment.setApptDate(webService.GetNode(elem, "appt_date"));
	                 	appointment.setApptTime(webService.GetNode(elem, "appt_time"));
	                 	appointment.setOperator(new Integer (webService.GetNode(elem, "operator")));
	                 	appointment.setDescription(webService.GetNode(elem, "description"));
	                 	appointment.setReference(webService.GetNode(elem, "reference"));
	                 	appointment.setDuration(new Integer (webService.GetNode(elem, "duration")));
	                 	appointment.setStatus(new Integer (webService.GetNode(elem, "status")));
	                 	appointment.setContactName(webService.GetNode(elem, "contact_name"));
	                 	appointment.setLastContact(webService.GetNode(elem, "last_contact_date"));
	                 	appointment.setAccountName(webService.GetNode(elem, "parent_name"));
	                 	appointment.setPriority(new Integer (webService.GetNode(elem, "priority")));
	                 	appointment.setType(new Integer (webService.GetNode(elem, "type")));
	                 	appointment.setLocation(new Integer (webService.GetNode(elem, "location")));
	                 	appointment.setAccount(webService.GetNode(elem, "account"));
	                 	appointment.setDateReminder(webService.GetNode(elem, "date_reminder"));
	                 	appointment.setLinkid(new Integer (webService.GetNode(elem, "link_id")));
	                 	appointment.setCampaignid(new Integer (webService.GetNode(elem, "campaignid")));
	                 	appointment.setLeadid(new Integer (webService.GetNode(elem, "leadid")));
	                 	// Default to zero
	                 	appointment.setUpdated(0);
	                 	appointment.setCompany(mSettings.getCompany());
	                 	appointment.setSortOrder(sortorder);

	                     //Insert appointment 
	                     mData.appointmentInsert(appointment);
						
	                     sortorder++;
	                     returnedcount +=1;
	                     recordcount +=1;
	                 }
	             }
 			   
 			    mData.setTransactionSuccessful();
 			   } finally {
 	            	mData.endTransaction();
 	            }
 	        } 
        	 
        		offset = offset + returnedcount;
 	     }
    	
    }

    private void loadCustomerUserFields(WebService webService, Database mData, int stage) throws InterruptedException  {

    	mData.userFieldsDelete(mCustomerid, "C");
    	
    	textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading user fields ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages);
			}
		});
    	
		
    	progressBar1.setProgress(0);
    	
    	Integer intCount = 0;
    	Integer pageSize = 2000;
    	Integer offset = 0;
    	Integer returnedcount = pageSize;
    	Integer recordcount = 0;
    	
    	String sSQL = "";

        NodeList n ;
        
        //Set the count
        String mSQL = "FROM customer WHERE customerid=" + Common.DBInt(mCustomerid);
        
        intCount = getCount(mSQL, webService, mData);
        
        //while the returnedcount is equal to the limit, run the next batch
        while (returnedcount.intValue() == pageSize.intValue()){
        	sSQL = "SELECT company,account,customerid," +
        			"user_1,user_2,user_3,user4,user5,user6,user7,user8,user9,user10," +
        			"userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, " +
        			"usern1,usern2,usern3,usern4,usern5,usern6,usern7," +
        			"usern8,usern9,usern10," +
        			"CASE WHEN userchk1 THEN 1 ELSE 0 END AS userchk1," +
        			"CASE WHEN userchk2 THEN 1 ELSE 0 END AS userchk2," +
        			"CASE WHEN userchk3 THEN 1 ELSE 0 END AS userchk3," +
        			"CASE WHEN userchk4 THEN 1 ELSE 0 END AS userchk4," +
        			"CASE WHEN userchk5 THEN 1 ELSE 0 END AS userchk5," +
        			"CASE WHEN userchk6 THEN 1 ELSE 0 END AS userchk6," +
        			"CASE WHEN userchk7 THEN 1 ELSE 0 END AS userchk7," +
        			"CASE WHEN userchk8 THEN 1 ELSE 0 END AS userchk8," +
        			"CASE WHEN userchk9 THEN 1 ELSE 0 END AS userchk9," +
        			"CASE WHEN userchk10 THEN 1 ELSE 0 END AS userchk10 " +
        			"FROM customer  WHERE customerid="+ Common.DBInt(mCustomerid)+ " limit " + pageSize.toString() + " " +
        			"offset " + Common.DBInt(offset) + ";";
        	
        	returnedcount = 0;
        	n = webService.runSQL(mSettings.getURL(),mSettings.getDSN(),sSQL);

        	
        	 if (n != null) {
 			    mData.beginTransaction();
 			    try{
 			    
 	             for (int i = 0; i < n.getLength(); i++) {

 	            	if (Thread.currentThread().isInterrupted()) 
	                     throw new InterruptedException("Load cancelled");
	                 
	                 Node e = n.item(i);
	                              
	                 if (e.getNodeType() == Node.ELEMENT_NODE) {

	                 	Element elem = (Element) e;
	                 	//Update the progress bar x% every x% 
	                     if (recordcount % (new Integer(Math.max(1, intCount / 100))).intValue() == 0) {
	                     	progressBar1.incrementProgressBy(1);
	                     	// Insert a message into the application's message queue
	                     	Message msg = Message.obtain(threadHandler);
	                     	// Send the message to the handler
	                        msg.obj = "Loading user fields ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages + " (" + recordcount + "/" + intCount +") " + (int)((float)recordcount/(float)intCount*100) + "%";
	                        threadHandler.sendMessage(msg);
	                     }
                 	
	                     StructUserFields userfields = new StructUserFields();

						userfields.setAccountType("C");
						userfields.setCompany(mSettings.getCompany());
	                	userfields.setAccount(webService.GetNode(elem, "account"));
						userfields.setUser1(webService.GetNode(elem, "user_1"));
						userfields.setUser2(webService.GetNode(elem, "user_2"));
						userfields.setUser3(webService.GetNode(elem, "user_3"));
						userfields.setUser4(webService.GetNode(elem, "user4"));
						userfields.setUser5(webService.GetNode(elem, "user5"));
						userfields.setUser6(webService.GetNode(elem, "user6"));
						userfields.setUser7(webService.GetNode(elem, "user7"));
						userfields.setUser8(webService.GetNode(elem, "user8"));
						userfields.setUser9(webService.GetNode(elem, "user9"));
						userfields.setUser10(webService.GetNode(elem, "user10"));

						userfields.setUserc1(webService.GetNode(elem, "userc1"));
						userfields.setUserc2(webService.GetNode(elem, "userc2"));
						userfields.setUserc3(webService.GetNode(elem, "userc3"));
						userfields.setUserc4(webService.GetNode(elem, "userc4"));
						userfields.setUserc5(webService.GetNode(elem, "userc5"));
						userfields.setUserc6(webService.GetNode(elem, "userc6"));
						userfields.setUserc7(webService.GetNode(elem, "userc7"));
						userfields.setUserc8(webService.GetNode(elem, "userc8"));
						userfields.setUserc9(webService.GetNode(elem, "userc9"));
						userfields.setUserc10(webService.GetNode(elem, "userc10"));

						userfields.setUsern1(new Double(webService.GetNode(elem, "usern1")));
						userfields.setUsern2(new Double(webService.GetNode(elem, "usern2")));
						userfields.setUsern3(new Double(webService.GetNode(elem, "usern3")));
						userfields.setUsern4(new Double(webService.GetNode(elem, "usern4")));
						userfields.setUsern5(new Double(webService.GetNode(elem, "usern5")));
						userfields.setUsern6(new Double(webService.GetNode(elem, "usern6")));
						userfields.setUsern7(new Double(webService.GetNode(elem, "usern7")));
						userfields.setUsern8(new Double(webService.GetNode(elem, "usern8")));
						userfields.setUsern9(new Double(webService.GetNode(elem, "usern9")));
						userfields.setUsern10(new Double(webService.GetNode(elem, "usern10")));

						userfields.setUserchk1(new Integer(webService.GetNode(elem, "userchk1")));
						userfields.setUserchk2(new Integer(webService.GetNode(elem, "userchk2")));
						userfields.setUserchk3(new Integer(webService.GetNode(elem, "userchk3")));
						userfields.setUserchk4(new Integer(webService.GetNode(elem, "userchk4")));
						userfields.setUserchk5(new Integer(webService.GetNode(elem, "userchk5")));
						userfields.setUserchk6(new Integer(webService.GetNode(elem, "userchk6")));
						userfields.setUserchk7(new Integer(webService.GetNode(elem, "userchk7")));
						userfields.setUserchk8(new Integer(webService.GetNode(elem, "userchk8")));
						userfields.setUserchk9(new Integer(webService.GetNode(elem, "userchk9")));
						userfields.setUserchk10(new Integer(webService.GetNode(elem, "userchk10")));

						userfields.setID(new Integer(webService.GetNode(elem, "customerid")));
							
						mData.userFieldsInsert(userfields);
						
	             		returnedcount +=1;
	                 	recordcount +=1;

	                }
	            }
 			   
 			    mData.setTransactionSuccessful();
 			   } finally {
 	            	mData.endTransaction();
 	            }
 	        } 
        	 
        		offset = offset + returnedcount;
 	     }
    }

}
