package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructNotes;
import com.evvotix.merlincrm.structures.StructSettings;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity that copies server tables into the local database, one table per stage. It is a
 * Runnable so the loads can run off the UI thread; each load stops with InterruptedException when
 * its thread is interrupted.
 */
public class DataLoad extends Activity implements Runnable {
	private String mAccount;
	/**
	 * 0 means no customer filter when contacts are loaded.
	 */
	public Integer mCustomerid;
	private StructSettings mSettings;
	ProgressBar progressBar1;
	TextView textView1;
	/**
	 * Total number of stages, shown as "Stage x of y" in every status message.
	 */
	private int Stages = 0;
	Thread currentThread = null;

	/**
	 * Built when the activity is constructed, so messages are handled on that thread's looper.
	 * This lets the loading thread change the status text by sending a Message whose obj is the
	 * text.
	 */
	private Handler threadHandler =  new Handler() {			
		@Override		
		public void handleMessage(Message msg) {
			TextView view = (TextView) findViewById(R.id.textView1);
	    view.setText(msg.obj.toString());
		}
	};
	private void loadPseudos(WebService ws, Database db, int stage, String dsn) throws InterruptedException {
		// Post the stage text to the handler
		Message msg = Message.obtain(threadHandler);
    msg.obj = "Loading pseudos ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
        		"Stage " + stage + " of " + Stages;
    threadHandler.sendMessage(msg);
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete pseudos
    db.pseudoDelete();
		// Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    Integer records = getCount("FROM psuedo where company=" + Common.DBInt(
				mSettings.getCompany()) + ";", ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
	    // Check whether the psuedo table has the bin column
	    String query = "SELECT 1 AS result FROM information_schema.columns c WHERE c.table_schema = 'public' AND c.table_name = 'psuedo' AND c.column_name = 'bin';";
	    boolean ok = false;
	    // The column check is repeated on every page. ok is true only when the query returns at
	    // least one node.
	    NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
	    try {
	    	if (nodes.getLength() > 0) {
	    		ok = true;
	    	}
	    } catch (Exception e) {
	    	ok = false;
	    }
	    // The two select lists differ only in bin and reorder, so the same element names are read
	    // below either way.
	    if (ok) {
		    query = "select psuedoid, company, account, part, stock_part, desc1, desc2, desc3, desc4, desc5 , bin, reorder ";
	    } else {
		    query = "select psuedoid, company, account, part, stock_part, desc1, desc2, desc3, desc4, desc5 ";
	    }
	    // The fixed ordering keeps limit/offset pages from overlapping or skipping rows between
	    // requests.
	    query = query + " from psuedo where company=" + Common.DBInt(
	    		mSettings.getCompany()) + " order by company, part, psuedoid limit 2000 offset " +
	    		Common.DBInt(pos) + ";";
	    nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
	    // Counts only element nodes actually inserted. It drives both the loop condition and the
	    // next offset.
	    noOfRecords = 0;
	    if (nodes != null) {
		    // Start transaction
		    db.beginTransaction();
		    // Each page is committed in its own transaction. If the thread is interrupted or a row
		    // fails to parse, setTransactionSuccessful is skipped and only this page rolls back.
		    // Earlier pages stay committed, and the local table was already emptied before the
		    // loop.
		    try {
		    	// Loop returned records
		    	for (int i = 0; i < nodes.getLength(); i++) {
		    		// Check if interrupted
		    		if (Thread.currentThread().isInterrupted()) {
		          throw new InterruptedException("Load cancelled");
		    		}
		        // Each record check for a valid element
		        Node node = (Node) nodes.item(i);
		        if (node.getNodeType() == Node.ELEMENT_NODE) {
		          // Valid node
		          Element elem = (Element) node;
		          // Advances the bar one step every records/100 rows, so it moves about 100 steps
		          // over the whole count. Example: records 5000 gives a step every 50 rows.
		          if ((loaded % (new Integer(records / 100))) == 0) {
		            progressBar1.incrementProgressBy(1);

		            // Set text
		            msg = Message.obtain(threadHandler);
		            msg.obj = "Loading pseudos ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
		                	"Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
		                  (int) (((float) loaded / records) * 100) + "%";
		            threadHandler.sendMessage(msg);
		          }
		          // Without the bin column, every pseudo is stored with an empty bin and a reorder
		          // of 0.
		          String bin = "";
		          Double reorder = 0d;
		          if (ok) {
		              bin = ws.GetNode(elem, "bin") ;
		              reorder = new Double(ws.GetNode(elem, "reorder")) ;
		          }
		          db.pseudoInsert(new Integer(ws.GetNode(elem, "psuedoid")), 
		                  new Integer(ws.GetNode(elem, "company")), ws.GetNode(elem, "account"),
		                  ws.GetNode(elem, "part"), ws.GetNode(elem, "stock_part"), ws.GetNode(elem, "desc1"),
		                  ws.GetNode(elem, "desc2"), ws.GetNode(elem, "desc3"),
		                  ws.GetNode(elem, "desc4"), ws.GetNode(elem, "desc5"),bin, reorder);
		          noOfRecords += 1;
		          ++loaded;
		        }
		      }
		      // Commit transaction
		      db.setTransactionSuccessful();
		    } finally {
		      db.endTransaction();
		    }
	    }
	    // The next page starts after the rows inserted so far; e.g. after two full pages the
	    // offset is 4000.
	    pos += noOfRecords;
    }
	}
	private void loadContacts(WebService ws, Database db, int stage) throws InterruptedException {
    // Runs on the UI thread through the view's queue. stage is used inside the anonymous class, so
    // it must stay effectively final.
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading customer contacts ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete contacts
    db.contactsDelete(mAccount, false);
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    String filter = "FROM slcname where company=" + Common.DBInt(
				mSettings.getCompany());
    // A customer id of 0 loads contacts for the whole company; any other value limits the load to
    // that customer. The count and the select use the same filter so the progress figures match.
    if (mCustomerid != 0) filter += " AND customer_keyfield=" + Common.DBInt(
        mCustomerid.intValue());
    Integer records = getCount(filter, ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
	    // Construct SQL
	    String sql = "SELECT keyfield, company, account, forename, surname, "
        + "salutation, title, office_phone, personal_phone, mobile_phone, "
        + "email, jobtitle, default_filter,"
        + "to_char(last_contact, 'YYYY-MM-DD HH24:MI:SS') as last_contact, "
        + "operator, flag_primary, frequency, to_char(default_calltime, 'HH24:MI') as default_calltime, "
        + "to_char(next_contact, 'YYYY-MM-DD') as next_contact, default_callday "
        + "from slcname where company=" + Common.DBInt(
				mSettings.getCompany());
	    // Check if customer keyfield
	    if (mCustomerid != 0) {
	    	// Same customer filter as the count above.
	    	sql += " AND customer_keyfield=" + Common.DBInt(mCustomerid.intValue());
	    }
	    sql += " order by company,account" + " limit 2000 offset " +
	    		Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading customer contacts ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                    "Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              db.contactsInsert(new Integer(ws.GetNode(elem, "company")), ws.GetNode(elem, "account"),
                  ws.GetNode(elem, "forename"), ws.GetNode(elem, "surname"), ws.GetNode(elem, "salutation"), 
                  ws.GetNode(elem, "title"), ws.GetNode(elem, "office_phone"), ws.GetNode(elem, "personal_phone"),
                  ws.GetNode(elem, "mobile_phone"), ws.GetNode(elem, "email"), ws.GetNode(elem, "jobtitle"),
                  ws.GetNode(elem, "last_contact"), new Integer(ws.GetNode(elem, "keyfield")),
                  ws.GetNode(elem, "default_filter"), 0, new Integer(ws.GetNode(elem, "operator")), new Integer(ws.GetNode(elem, "flag_primary")),
                  new Integer(ws.GetNode(elem, "frequency")), ws.GetNode(elem, "default_calltime"), ws.GetNode(elem, "next_contact"), new Integer(ws.GetNode(elem, "default_callday")));
                noOfRecords += 1;
                ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
	private void loadContactNotes(WebService ws, Database db, int stage, String MonthsWorth) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading contact notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete contact notes
    db.contactnotesDelete(mCustomerid, false);
    // Check months
    int months = 0;
    // An empty or unparseable value leaves months at 0, and 0 means no date limit.
    try {
    	months = Common.ToInteger(MonthsWorth);
    } catch (Exception e) {}
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    // Count is limited to this company and customer; it sets the scale for the progress figures.
    Integer records = getCount("FROM slcnote where company=" + Common.DBInt(
				mSettings.getCompany()) + " AND customer_keyfield=" + Common.DBInt(mCustomerid), ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
    	// Construct SQL
    	String sql;
    	// Builds above 163 read the product and response columns. Older builds select empty
    	// strings under the same names so the insert below reads the same elements.
    	if (Common.getBuildVersion()> 163) {
    		sql = "SELECT * FROM (SELECT company,account,slcname_keyfield," +
    		"to_char(note_date, 'YYYY-MM-DD HH24:MI:SS') as note_date,note_note,reference,note_type,filter," +
    		"keyfield,appointmentid,flag_override,product1,product2,product3,response1,response2,response3 FROM slcnote where company=" +
    		Common.DBInt(mSettings.getCompany()) + " AND customer_keyfield=" + Common.DBInt(mCustomerid);
    	} else {
    		sql = "SELECT * FROM (SELECT company,account,slcname_keyfield," +
    		"to_char(note_date, 'YYYY-MM-DD HH24:MI:SS') as note_date,note_note,reference,note_type,filter," +
    		"keyfield,appointmentid,flag_override,'' AS product1,'' AS product2,'' AS product3,'' AS response1,'' AS response2,'' AS response3 FROM slcnote where company=" +
    		Common.DBInt(mSettings.getCompany()) + " AND customer_keyfield=" + Common.DBInt(mCustomerid);
    	}
    	if (months != 0) {
    		// Example: months 6 keeps notes dated after CURRENT_DATE - INTERVAL '6 months'.
    		sql = sql + " AND note_date > CURRENT_DATE - INTERVAL '" + months + " months'";
    	}
    	// The filtered rows are wrapped in a subquery named slcnote, so limit and offset page over
    	// the filtered result.
    	sql = sql + ") slcnote limit 2000 offset " + Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading contact notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                    "Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              db.contactnotesInsert(new Integer(ws.GetNode(elem, "company")), ws.GetNode(elem, "account"),
                  new Integer(ws.GetNode(elem, "slcname_keyfield")), ws.GetNode(elem, "note_date"), ws.GetNode(elem, "note_note"), 
                  ws.GetNode(elem, "reference"), ws.GetNode(elem, "note_type"), ws.GetNode(elem, "filter"),
                  0, new Integer(ws.GetNode(elem, "keyfield")), "", "", "", "",
                  "", mCustomerid, 0, 0, new Integer(ws.GetNode(elem, "appointmentid")), 0, ws.GetNode(elem, "product1"),
                  ws.GetNode(elem, "product2"), ws.GetNode(elem, "product3"), ws.GetNode(elem, "response1"),
                  ws.GetNode(elem, "response2"), ws.GetNode(elem, "response3"), new Integer(ws.GetNode(elem, "flag_override")));
                noOfRecords += 1;
                ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
	private void loadNotes(WebService ws, Database db, int stage) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete notes
    db.notesDelete();
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    // Only notes of type 'C' are counted and loaded; the select below uses the same condition.
    Integer records = getCount("FROM notes where company=" + Common.DBInt(
				mSettings.getCompany()) + " and note_type = 'C'", ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
    	// Construct SQL
    	String sql = "SELECT notesid,company,description,note,note_type from notes where company=" +
    	Common.DBInt(mSettings.getCompany()) + " and note_type = 'C' limit 2000 offset " + Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                		"Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              StructNotes sn = new StructNotes();
              sn.setNotesid(new Integer(ws.GetNode(elem, "notesid")));
              sn.setCompany(new Integer(ws.GetNode(elem, "company")));
              sn.setDescription(ws.GetNode(elem, "description"));
              sn.setNote(ws.GetNode(elem, "note"));
              sn.setNoteType(ws.GetNode(elem, "note_type"));
              db.notesInsert(sn);
              noOfRecords += 1;
              ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
  private void loadCombo(WebService ws, Database db, int stage) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete combo
    db.comboDelete();
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    // The comboid list here must match the one in the select, or the progress count will not match
    // the rows loaded.
    Integer records = getCount("FROM combo where company=" + Common.DBInt(
				mSettings.getCompany()) + " and comboid in (100,101,102,103,9000,304,99)", ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
    	// Construct SQL
    	String sql = "SELECT company,comboid,item,text,itemdata,combo_value,seq from combo where company=" +
    	Common.DBInt(mSettings.getCompany()) + " and comboid in (100,101,102,103,9000,304,99) limit 2000 offset " + Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                		"Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              db.comboInsert(new Integer(ws.GetNode(elem, "company")), new Integer(ws.GetNode(elem, "comboid")), 
                  new Integer(ws.GetNode(elem, "item")), ws.GetNode(elem, "text"), ws.GetNode(elem, "itemdata"), 
                  ws.GetNode(elem, "combo_value"), new Integer(ws.GetNode(elem, "seq")));
              noOfRecords += 1;
              ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
}
