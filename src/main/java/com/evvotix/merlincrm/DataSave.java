/*
 * Uploads locally pending CRM data to a remote web service on a background thread, then finishes
 * with a numeric result code for the screen that started it. onCreate reads the account and
 * prospect flag from the intent extras, opens the local Database, loads settings and starts run()
 * once for a fresh instance. run() checks the service status, then sends sales orders with any
 * signatures, contacts, appointments, contact notes, user fields and discounts in that order.
 * After each server success it writes the server key, a cleared flag or a deletion back to the
 * local database. Progress text reaches the UI through threadHandler messages, and mThreadActive
 * keeps a second run from starting while one is active.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSignature;
import com.evvotix.merlincrm.structures.StructSophead;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructUserFields;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The activity is its own Runnable, so run() uses the fields onCreate assigns (db, mSettings,
 * webService, mAccount, mProspect); the thread is started only after all of them are set.
 */
public class DataSave extends Activity implements Runnable{
	
	//Database
    private Database db;
    /**
     * Loaded once in onCreate and the source of the URL, DSN, company, depot and user number for
     * every server call in run().
     */
    private StructSettings mSettings;

    //Web Service
    private WebService webService;
	
    /**
     * Defaults to true when no extras arrive, and is passed to the pending contact, contact note
     * and user field queries.
     */
    private boolean mProspect=true;
    /**
     * Defaults to an empty string and is passed as the account filter to the order, contact, note,
     * user field and discount queries.
     */
    private String mAccount="";
	
    TextView textView1;
    ProgressBar progressBar1;
    
    /**
     * Holds the upload thread started from onCreate; it is only assigned here.
     */
    private Thread currentThread;
    
    //Variable to hold status of thread to return to calling activity
    //0 = Still processing
    //1 = Web service check failed
    //2 = Success
    //3 = Web service check returned code 54
    //4 = Web service check returned code 14
    private int Status=0;
    
  //Prevent multiple instances of thread
    AtomicBoolean mThreadActive = new AtomicBoolean(false);
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_data_save);
		
		//Get calling screen parameters
	    Bundle extras = getIntent().getExtras();
	    if (extras != null) {                      
	        // The default of true matches the field's initial value, so a missing extra leaves the
	        // flag unchanged.
	        mProspect = extras.getBoolean("mProspect", true);
	        mAccount = extras.getString("mAccount", "");
	    }
	    
	    //Open database
        db = new Database(this);
        // Settings must be loaded before the thread starts, because run() reads them on its first
        // server call.
        mSettings = db.getSettings();
        webService = new WebService();
	    
        textView1 = (TextView)findViewById(R.id.textView1);
	    // The progress bar is bound to the layout view progressBar2, and each upload section
	    // resets it to zero.
	    progressBar1 = (ProgressBar)findViewById(R.id.progressBar2);
        
	    //Start thread if new activity instance (prevents re-run on rotation)
        if(savedInstanceState == null) {
        	//Set thread active if not already running
        	if(mThreadActive.compareAndSet(false, true)){
    	    	//Create new thread to carry out service call.
        	    currentThread = new Thread(this);
        	    
        	    //Start thread
        	    currentThread.start();
        	}
    	}
	}
	
	//Override back button - back is ignored on this screen
	@Override
	public void onBackPressed() {
	    // super.onBackPressed is never called, so a back press is consumed both while the thread
	    // is active and after it ends.
	    if(mThreadActive.get()) {
	        return;
	    }
	}
	
	@Override
	public void onDestroy(){
		//Close database
		super.onDestroy();
		// Releases the Database opened in onCreate.
		db.closeDB();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		Log.v("MERLINCRM", "on resume");
	}
	
	//Close and return result
	private void Close(){
		// The activity result is always RESULT_OK, so the caller tells outcomes apart by the
		// "result" extra (1 to 4) taken from Status.
		Intent output = new Intent();
        output.putExtra("result", Status);
        // Set result and close this Activity
        setResult(RESULT_OK, output);
        finish();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.v("MERLINCRM", "CONFIG CHANGED");
	}

	//Thread start
	@Override
	public void run() {
		try{
		Log.v("MERLINCRM", "threadstart");
		
		// i is the progress step for one item and p the running total shown on the bar.
		Integer i=0;
		Integer p=0;
		// Read once per run and passed unchanged to every setOrder call.
		boolean pricingEnabled = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("pricing_enabled", false);
		
		//Check web service is still available
        Message msg = Message.obtain(threadHandler);
		msg.obj = "Checking web service is available ... ";
		threadHandler.sendMessage(msg);
		// A reply of "0" means the service is available; any other code ends the run before
		// anything is sent.
		String refreshed = webService.checkStatus(mSettings.getURL(), mSettings.getDSN());
		if (!refreshed.equals("0")) {
        	// "54" maps to Status 3, "14" to Status 4 and any other non-zero code to 1; each path
        	// closes the screen and returns, and the outer finally clears mThreadActive again.
        	if(refreshed.equals("54")){
        		Status=3;
    			Close();
    			//Release thread so can be restarted later
    			mThreadActive.set(false);
    			return;
        	}
        	
        	if(refreshed.equals("14")){
        		Status=4;
    			Close();
    			//Release thread so can be restarted later
    			mThreadActive.set(false);
    			return;
        	}
        	
        	//Any other failure
    		Status=1;
			Close();
			//Release thread so can be restarted later
			mThreadActive.set(false);
			return;
        }
		// A failed schema probe is only logged, so the upload continues with whatever value Common
		// already holds for the flag.
		try{
			//Check whether the SetOrder schema contains the tag_on_sophead field
			Common.setOrderSchemaHasTagOnSophead(webService.doesSchemaContainField(Common.getURL(), "SetOrder", "tag_on_sophead"));
		}
		catch (Exception e) {
			Common.WriteLog(e, null);
		}
		
		//Send any new orders
		Integer salesorders = db.sopheadGetUnsentOrders(mAccount);
		// The count is taken first, so the cursor is only fetched, and i only divided, when at
		// least one unsent order exists.
		if (salesorders>0) {
			Cursor orders =  db.sopheadGetUnsentOrdersID(mAccount);
			try {
			
  			msg = Message.obtain(threadHandler);
			msg.obj = "Sending sales orders ... ";
			threadHandler.sendMessage(msg);
			p=0;
			progressBar1.setProgress(0);
			
			// Integer division: 3 orders give a step of 33, so the bar ends at 99; more than 100
			// orders give a step of 0 and the bar stays at 0.
			i = 100/salesorders;

  			// Column 0 of the current row is the local order id; the cursor advances with
  			// moveToNext at the end of each pass.
  			while (orders!=null && !orders.isAfterLast()) {
  				Integer id=orders.getInt(0);


  				NodeList nlResult = webService.setOrder(this,
  						mSettings.getURL(),
                        mSettings.getDSN(),
                        Common.getUsernum(),
                        mSettings.getCompany(),
                        mSettings.getDepot(),
                        id,
                        pricingEnabled);

                //Process node list of returned values
                if(nlResult!=null){
                	for (int l=0; l<nlResult.getLength(); l++){
                		Node nResult = nlResult.item(l);
                		if(nResult.getNodeType()==Node.ELEMENT_NODE){
                			//Check for success
                            Element eElementFieldUpdate = (Element) nResult;
                            Element eElementFieldUpdateMessage=eElementFieldUpdate;
                            // A code of "0" marks success, and the message then holds the server's
                            // order number, which is stored as the sophead sales order.
                            String updateResult = webService.GetNode(eElementFieldUpdate, "code");
                            String updateMessage = webService.GetNode(eElementFieldUpdateMessage, "message");
                            //Success
                            if(updateResult.equals("0")) {
                            	//If orderid returned then update sophead record
                            	StructSophead sophead = db.getSophead(id);
                            	sophead.setSalesOrder(updateMessage);
                            	db.sopheadUpdate(sophead);
                            }
                         }
                     }
	  			} 

				//Find any attached signature, and then attach to the pod table on the server
				StructSignature signature = db.getSignature(id);
	  			// An ID of 0 means no signature is stored for this order.
	  			if(signature.getID()!=0){
	  				//Get sophead details, including the associated order #, to use as the reference on the POD table
	  				StructSophead sophead = db.getSophead(id);

	  				String schemaName = "";
			        // A server build above 178.001 takes a trailing ", 1" argument to
			        // fn_pod_insert; older builds get none.
			        if (Common.getBuildVersion()>178.001) {
			        	schemaName = ", 1";
			        }

	  				//Encode local signature data in base64 and build SQL statement to insert into POD table
	  				String encodedImage = Base64.encodeToString(signature.getSignature(), 0);
	  				// The sophead is read again here, after any setOrder update, so a successful
	  				// send supplies the server order number as the reference; the arguments are
	  				// user number, company, depot, invoice account, order number, raw byte length
	  				// and the base64 text.
	  				String SQLPOD="select fn_pod_insert(" + Common.DBInt(mSettings.getUsernum()) + ","
	  						+ Common.DBInt(mSettings.getCompany()) + ","
	    					+ Common.DBStr(mSettings.getDepot()) + ","
	    					+ Common.DBStr(sophead.getInvAcc()) + ","
	    					+ Common.DBStr(sophead.getSalesOrder()) + ","
	    					+ signature.getSignature().length + ",'"
	    					+ encodedImage + "'" + schemaName + ");";
	    			// The reply is not read, and this runs whether or not the order send above
	    			// succeeded.
	    			webService.runSQL(mSettings.getURL(),
	                        mSettings.getDSN(),
	                        SQLPOD);
	  			}
	  			
	  			//Increment progress bar
	  			p+=i;
	  			progressBar1.setProgress(p);
	  			
	  			orders.moveToNext();
			}
			} finally {
				// The finally closes the cursor even when a server or database call throws part
				// way through the orders.
				if (orders != null) orders.close();
			}
		}
		p=0;
		
		//Send any new contacts and updates
		msg = Message.obtain(threadHandler);
		msg.obj = "Sending contacts ... ";
		threadHandler.sendMessage(msg);
  		p=0;
  		progressBar1.setProgress(0);
		// The cast relies on the database returning an ArrayList.
		ArrayList<StructContact> nContacts = (ArrayList<StructContact>) db.getAllPendingContacts(mAccount, mProspect);
		if (nContacts.size()>0) {
			i = 100/nContacts.size();

  			for (int c=0; c<nContacts.size(); c++){
  				StructContact contact = nContacts.get(c);
  				String lastUpdated="";
  				//If updating existing contact then send updated date
				if(contact.getAmended()==2){
					lastUpdated=contact.getDateUpdated();
				}
  				//Contacts - prospect?
  				NodeList nlSlcname;
  				// A prospect value of 0 sends a customer contact keyed by customer ID; any other
  				// value sends a prospect contact keyed by prospect ID.
  				if (contact.getProspect()==0){
  					Integer custid = db.getCustomerID(mSettings.getCompany(), contact.getAccount());
  					
  					nlSlcname = webService.setContact(this, mSettings.getURL(),
                    		mSettings.getDSN(),
  							contact.getSlcnameID(),
  							mSettings.getCompany(),
  							contact.getAccount(),
  							custid,
  				 			contact.getForename(),
  				 			contact.getSurname(),
  				 			contact.getSalutation(),
  				 			contact.getTitle(),
  				 			contact.getJobTitle(),
  				 			contact.getOfficePhone(),
  				 			contact.getPersonalPhone(),
  				 			contact.getMobilePhone(),
  				 			contact.getEmail(),
  				 			lastUpdated);
  				}
  				else{
  					Integer prospectid = db.getProspectID(mSettings.getCompany(), contact.getAccount());
  					
  					nlSlcname = webService.setProspectContact(this, mSettings.getURL(),
                    		mSettings.getDSN(),
  							contact.getSlcnameID(),
  							mSettings.getCompany(),
  							contact.getAccount(),
  							prospectid,
  				 			contact.getForename(),
  				 			contact.getSurname(),
  				 			contact.getSalutation(),
  				 			contact.getTitle(),
  				 			contact.getJobTitle(),
  				 			contact.getOfficePhone(),
  				 			contact.getPersonalPhone(),
  				 			contact.getMobilePhone(),
  				 			contact.getEmail(),
  				 			lastUpdated);
  				}

  				//Process node list of returned values
  				if(nlSlcname!=null){
  					for (int l=0; l<nlSlcname.getLength(); l++){
  						Node nSlcname = nlSlcname.item(l);
  						if(nSlcname.getNodeType()==Node.ELEMENT_NODE){
  							//Check for success
  							Element eElementFieldSlcname = (Element) nSlcname;
  							Element eElementFieldSlcnameMessage=eElementFieldSlcname;
  							String slcnameResult = webService.GetNode(eElementFieldSlcname, "code");
  							String slcnameMessage = webService.GetNode(eElementFieldSlcnameMessage, "message");
  							if(slcnameResult.equals("0")) {
  								//Update local contact id to match server key
  								db.ContactMarkAsSent(contact.getID(), Integer.valueOf(slcnameMessage));
  							}
  						}
  						// Progress advances once per returned node rather than once per contact:
  						// with 4 contacts the step is 25, and one node per reply brings the bar to
  						// 100.
  						p+=i;
  			  			progressBar1.setProgress(p);
  					}
  				}
  			}
		}

		msg = Message.obtain(threadHandler);
		msg.obj = "Sending appointments ... ";
		threadHandler.sendMessage(msg);
  		progressBar1.setProgress(0);
		//Send any new appointments
		ArrayList<StructAppointment> nAppointments = (ArrayList<StructAppointment>) db.getAllPendingAppointments();
		if (nAppointments.size()>0) {
			i = 100/nAppointments.size();

  			for (int c=0; c<nAppointments.size(); c++){
  				//Get server resultcode, zero for update
  				NodeList nlAppointment;
  				// The appointment date and time are joined with a single space into one argument.
  				nlAppointment = webService.setAppointment(this, mSettings.getURL(),
  						mSettings.getDSN(),
  						mSettings.getUsernum(),
  						mSettings.getCompany(),
  						nAppointments.get(c).getAppointmentid(),
  						nAppointments.get(c).getSlcnameid(),
  						nAppointments.get(c).getSource(),
  						nAppointments.get(c).getApptDate() + " " + nAppointments.get(c).getApptTime(),
  						nAppointments.get(c).getOperator(),
  						nAppointments.get(c).getType(),
  						nAppointments.get(c).getDescription(),
  						nAppointments.get(c).getReference(),
  						nAppointments.get(c).getPriority(),
  						nAppointments.get(c).getDateReminder(),
  						nAppointments.get(c).getDuration(),
  						nAppointments.get(c).getStatus(),
  						nAppointments.get(c).getLinkid(),
  						nAppointments.get(c).getLocation(),
  						nAppointments.get(c).getCampaignid(),
  						nAppointments.get(c).getLeadid(),
  						nAppointments.get(c).getUpdated(),
  						nAppointments.get(c).getDateCreated());
  				//Process node list of returned values
  				if(nlAppointment!=null){
  					for (int l=0; l<nlAppointment.getLength(); l++){
  						Node nAppointment = nlAppointment.item(l);
  						if(nAppointment.getNodeType()==Node.ELEMENT_NODE){
  							//Check for success
  							Element eElementFieldAppointment = (Element) nAppointment;
  							Element eElementFieldNAppointmentMessage=eElementFieldAppointment;
  							String appointmentResult = webService.GetNode(eElementFieldAppointment, "code");
  							String appointmentMessage = webService.GetNode(eElementFieldNAppointmentMessage, "message");
  							if(appointmentResult.equals("0")) {
  								//If deleting existing appointment then delete local copy
  								if(nAppointments.get(c).getUpdated()==2){
  									db.deleteAppointment(nAppointments.get(c).getID());
  								}
  								else {
	  								//Update local appointment id to match server key
	  								db.updateAppointmentID(nAppointments.get(c).getID(), Integer.valueOf(appointmentMessage));
  								}
  							}
  						}
  						p+=i;
  			  			progressBar1.setProgress(p);
  					}
  				}
  			}
		}

		msg = Message.obtain(threadHandler);
		msg.obj = "Sending contact notes ... ";
		threadHandler.sendMessage(msg);
  		progressBar1.setProgress(0);
		//Send any new contact notes
		ArrayList<StructContactNote> nContactNotes = (ArrayList<StructContactNote>) db.getAllNewContactNotes(mAccount, mProspect);
		if (nContactNotes.size()>0) {
			i = 100/nContactNotes.size();

  			for (int c=0; c<nContactNotes.size(); c++){
  				//Change \n to {cr} for transfer
  				String noteNote = nContactNotes.get(c).getNoteNote().replace("\n", "{cr}");
  				//Get customerid
				Integer custid=0;
  				// The same prospect test as for contacts picks the customer ID or the prospect ID
  				// for the note's account.
  				if (nContactNotes.get(c).getProspect()==0)
  					custid = db.getCustomerID(mSettings.getCompany(), nContactNotes.get(c).getAccount());
  				else
  					custid = db.getProspectID(mSettings.getCompany(), nContactNotes.get(c).getAccount());

  				//Get server resultcode, zero for update
  				NodeList nlSlcnote;
  				// The user number is passed twice, once in the position after the DSN and once
  				// after the note reference.
  				nlSlcnote = webService.setContactNote(this, mSettings.getURL(),
                        mSettings.getDSN(),
                        mSettings.getUsernum(),
  						mSettings.getCompany(),
  						nContactNotes.get(c).getAccount(),
  						custid,
  						nContactNotes.get(c).getSlcnameID(),
  						nContactNotes.get(c).getNoteDate(),
  						noteNote,
  						nContactNotes.get(c).getNoteType(),
  						nContactNotes.get(c).getNoteFilter(),
  						nContactNotes.get(c).getNoteRef(),
  						mSettings.getUsernum(),
  						nContactNotes.get(c).getUser1(),
  						nContactNotes.get(c).getProspect(),
  						nContactNotes.get(c).getAppointmentid(),
  						nContactNotes.get(c).getProduct1(),
  						nContactNotes.get(c).getProduct2(),
  						nContactNotes.get(c).getProduct3(),
  						nContactNotes.get(c).getResponse1(),
  						nContactNotes.get(c).getResponse2(),
  						nContactNotes.get(c).getResponse3());
  				//Process node list of returned values
  				if(nlSlcnote!=null){
  					for (int l=0; l<nlSlcnote.getLength(); l++){
  						Node nSlcnote = nlSlcnote.item(l);
  						if(nSlcnote.getNodeType()==Node.ELEMENT_NODE){
  							//Check for success
  							Element eElementFieldSlcnote = (Element) nSlcnote;
  							Element eElementFieldNoteMessage=eElementFieldSlcnote;
  							String noteResult = webService.GetNode(eElementFieldSlcnote, "code");
  							String noteMessage = webService.GetNode(eElementFieldNoteMessage, "message");
  							if(noteResult.equals("0")) {
  								//Update local contact note id to match server key
  								db.updateSlcnoteID(nContactNotes.get(c).getID(), Integer.valueOf(noteMessage));
  							}
  						}
  						p+=i;
  			  			progressBar1.setProgress(p);
  					}
  				}
  			}
		}

		msg = Message.obtain(threadHandler);
		msg.obj = "Sending user fields ... ";
		threadHandler.sendMessage(msg);
  		progressBar1.setProgress(0);
  		//Send any new user fields/contact responses
  		ArrayList<StructUserFields> nUserFields = (ArrayList<StructUserFields>) db.getAllUpdatedUserFields(mAccount, mProspect);
  		if (nUserFields.size()>0) {
  			i = 100/nUserFields.size();

  			for (int c=0; c<nUserFields.size(); c++){
  				//Get local id
  				int localid = nUserFields.get(c).getID();
  				
  				NodeList nlUserField;
  				//Build SQL statement for update
  				//A leading 'SELECT TRUE; ' makes this a compound statement
  				String SQLStatement =  "SELECT TRUE; UPDATE customer SET " +
  						"user_1 = " + Common.DBStr(nUserFields.get(c).getUser1()) +
  						",user_2 = " + Common.DBStr(nUserFields.get(c).getUser2()) +
  						",user_3 = " + Common.DBStr(nUserFields.get(c).getUser3()) +
  						",user4 = " + Common.DBStr(nUserFields.get(c).getUser4()) +
  						",user5 = " + Common.DBStr(nUserFields.get(c).getUser5()) +
  						",user6 = " + Common.DBStr(nUserFields.get(c).getUser6()) +
  						",user7 = " + Common.DBStr(nUserFields.get(c).getUser7()) +
  						",user8 = " + Common.DBStr(nUserFields.get(c).getUser8()) +
  						",user9 = " + Common.DBStr(nUserFields.get(c).getUser9()) +
  						",user10 = " + Common.DBStr(nUserFields.get(c).getUser10()) +
  						",userc1 = " + Common.DBStr(nUserFields.get(c).getUserc1()) +
  						",userc2 = " + Common.DBStr(nUserFields.get(c).getUserc2()) +
  						",userc3 = " + Common.DBStr(nUserFields.get(c).getUserc3()) +
  						",userc4 = " + Common.DBStr(nUserFields.get(c).getUserc4()) +
  						",userc5 = " + Common.DBStr(nUserFields.get(c).getUserc5()) +
  						",userc6 = " + Common.DBStr(nUserFields.get(c).getUserc6()) +
  						",userc7 = " + Common.DBStr(nUserFields.get(c).getUserc7()) +
  						",userc8 = " + Common.DBStr(nUserFields.get(c).getUserc8()) +
  						",userc9 = " + Common.DBStr(nUserFields.get(c).getUserc9()) +
  						",userc10 = " + Common.DBStr(nUserFields.get(c).getUserc10()) +
  						",usern1 = " + sqlValue(nUserFields.get(c).getUsern1()) +
  						",usern2 = " + sqlValue(nUserFields.get(c).getUsern2()) +
  						",usern3 = " + sqlValue(nUserFields.get(c).getUsern3()) +
  						",usern4 = " + sqlValue(nUserFields.get(c).getUsern4()) +
  						",usern5 = " + sqlValue(nUserFields.get(c).getUsern5()) +
  						",usern6 = " + sqlValue(nUserFields.get(c).getUsern6()) +
  						",usern7 = " + sqlValue(nUserFields.get(c).getUsern7()) +
  						",usern8 = " + sqlValue(nUserFields.get(c).getUsern8()) +
  						",usern9 = " + sqlValue(nUserFields.get(c).getUsern9()) +
  						",usern10 = " + sqlValue(nUserFields.get(c).getUsern10()) +
  						",userchk1 = " + sqlValue(nUserFields.get(c).getUserchk1()) + "::BOOLEAN " +
  						",userchk2 = " + sqlValue(nUserFields.get(c).getUserchk2()) + "::BOOLEAN " +
  						",userchk3 = " + sqlValue(nUserFields.get(c).getUserchk3()) + "::BOOLEAN " +
  						",userchk4 = " + sqlValue(nUserFields.get(c).getUserchk4()) + "::BOOLEAN " +
  						",userchk5 = " + sqlValue(nUserFields.get(c).getUserchk5()) + "::BOOLEAN " +
  						",userchk6 = " + sqlValue(nUserFields.get(c).getUserchk6()) + "::BOOLEAN " +
  						",userchk7 = " + sqlValue(nUserFields.get(c).getUserchk7()) + "::BOOLEAN " +
  						",userchk8 = " + sqlValue(nUserFields.get(c).getUserchk8()) + "::BOOLEAN " +
  						",userchk9 = " + sqlValue(nUserFields.get(c).getUserchk9()) + "::BOOLEAN " +
  						",userchk10 = " + sqlValue(nUserFields.get(c).getUserchk10()) + "::BOOLEAN ";
  					// The local user field record ID is used as the server customerid in the WHERE
  					// clause.
  					SQLStatement = SQLStatement + " WHERE customerid = " + Common.DBInt(localid);
  				
  				// Any non-null reply counts as success, and the returned code is not inspected
  				// before the local record is updated.
  				nlUserField = webService.runSQL(mSettings.getURL(),
                        mSettings.getDSN(),
  						SQLStatement);
  				//Process node list of returned values
  				if(nlUserField!=null){
  					//Update local database
  					db.updateUserFieldsRecord(localid);
  				}
  			}
  		}
  		
  		msg = Message.obtain(threadHandler);
		msg.obj = "Sending discounts ... ";
		threadHandler.sendMessage(msg);
  		progressBar1.setProgress(0);
  		
  		//Send discounts
  		ArrayList<StructSpecialPrice> discounts = (ArrayList<StructSpecialPrice>) db.getAllPendingDiscounts(Common.getCompany(), mAccount);
		if (discounts.size()>0) {
			i = 100/discounts.size();

  			for (int c=0; c<discounts.size(); c++){
  				// A return value of 0 means the server accepted the discount; any other value
  				// leaves the local record as it is.
  				int result = webService.updateDiscount(mSettings.getURL(),
                        mSettings.getDSN(),
  						mSettings.getUsernum(),
  						mSettings.getCompany(),
  						discounts.get(c));
  				
  				//Server update successful so update local database
  				if (result==0) {
  					// Flag actions 1 and 2 remove the local discount after success, while flag
  					// action 3 is reset to 0 and written back through discountsInsert.
  					if(discounts.get(c).getFlagAction()==1 || discounts.get(c).getFlagAction()==2) {
  						db.discountDelete(discounts.get(c).getID());
  					}
  					if(discounts.get(c).getFlagAction()==3){
  						//Update local record to reflect no update required
  						discounts.get(c).setFlagAction(0);
  						db.discountsInsert(discounts.get(c), 0);
  					}
  				}
  				
  				//Increment progress bar
	  			p+=i;
	  			progressBar1.setProgress(p);
  			}
  			
  		}
		
		// Status 2 is reached only when every section finishes without throwing.
		Status=2;
		Close();
		}
		finally{
			//Set thread as inactive so can be restarted later
			mThreadActive.set(false);
		}
	}
		
	//Numeric values are written as numbers, anything else as a quoted string literal
	private static String sqlValue(Object value) {
		// A null value becomes the SQL keyword NULL, unquoted.
		if (value == null) {
			return "NULL";
		}
		String text = String.valueOf(value).trim();
		try {
			// Numeric text is written in plain form: " 12.50 " gives 12.50 and "1E+3" gives 1000,
			// while "abc" or a Boolean's "true" fails to parse and is quoted with Common.DBStr.
			return new BigDecimal(text).toPlainString();
		}
		catch (NumberFormatException e) {
			return Common.DBStr(text);
		}
	}
		
	//Handler for messages back from thread
	private Handler threadHandler = new Handler()
	{
	    // The no-argument Handler is created while the activity is constructed, so it is bound to
	    // that thread's looper and handleMessage runs on the UI thread.
	    @Override
	    public void handleMessage(Message msg) 
	    {
	    	TextView textView1 = (TextView)findViewById(R.id.textView1);
	    	// msg.obj is the status string posted by run() before each section.
	    	textView1.setText(msg.obj.toString());
	    }
	};
}
