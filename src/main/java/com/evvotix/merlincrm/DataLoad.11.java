package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructDiary;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity that pulls data from the web service into the local database, one stage at a time. The
 * load methods run off the UI thread, so text updates go through post() or threadHandler.
 */
public class DataLoad extends Activity implements Runnable
{
    private StructSettings mSettings;
    /**
     * Total number of stages, shown as "Stage n of Stages" in the status text.
     */
    private int Stages = 0;
	ProgressBar progressBar1;
    TextView textView1;
    Thread currentThread = null;
    
	/**
	 * Replaces this user's profile field labels with the server's copy, throwing
	 * InterruptedException if the thread is interrupted mid-load.
	 */
	private void  loadUserFieldLabels( WebService openSoap, Database db, int stage ) throws InterruptedException {
        int _userprofile = db.getUserProfile(mSettings.getUsernum());
        // Existing labels for the profile are deleted before anything is fetched, so a failed or
        // cancelled fetch leaves none for it.
        db.userFieldLabelsDelete(_userprofile);
        	
        // This runs on the worker thread, so the TextView is changed through post() to run on the
        // UI thread.
        this.textView1.post(new Runnable() {
        	public void run() {
        		textView1.setText("Loading user profile ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
        	}
        });
		
		this.progressBar1.setProgress(0);
    	final Integer maxChunk;
    	// Starts equal to CHUNKSIZE so the while loop runs at least once.
    	Integer recordsRetrieved = 2000;
    	Integer recordOffset = 0;
    	Integer iCount = 0;
    	int CHUNKSIZE = 2000;
    	
		// This WHERE clause must match the SELECT below, or the percentages drift. Adding a
		// control name means changing both IN lists and the switch.
		maxChunk = this.getCount("FROM profile WHERE classname = 'salescustomermaintenance' AND controlname IN ('ccbslabel109','ccbslabel110','ccbslabel111','ccbslabel112','ccbslabel113','ccbslabel114','ccbslabel115','ccbslabel116','ccbslabel117','ccbslabel118','ccbslabel99','ccbslabel100','ccbslabel101','ccbslabel102','ccbslabel103','ccbslabel104','ccbslabel105','ccbslabel106','ccbslabel107','ccbslabel108','ccbslabel78','ccbslabel79','ccbslabel80','ccbslabel92','ccbslabel93','ccbslabel94','ccbslabel95','ccbslabel96','ccbslabel97','ccbslabel98','ccbscheck8','ccbscheck9','ccbscheck10','ccbscheck11','ccbscheck12','ccbscheck13','ccbscheck14','ccbscheck15','ccbscheck16','ccbscheck17') AND profile = " + Common.DBInt(_userprofile), openSoap, db);
		
		
	    // Paging stops when a chunk returns fewer than CHUNKSIZE element rows or the query returns
	    // null. A full last chunk costs one extra empty query.
	    while( recordsRetrieved == CHUNKSIZE)
        {
    		String sSQL;
        	// One label record is built per chunk and inserted once after the chunk. All forty
        	// names fit in one 2000-row chunk.
        	StructUserFieldLabels ufl = new StructUserFieldLabels();
        	ufl.setProfile(_userprofile);	
        	sSQL = "SELECT profile,controlname,text FROM profile " + 
    				" WHERE classname = 'salescustomermaintenance' AND controlname IN ('ccbslabel109','ccbslabel110','ccbslabel111','ccbslabel112','ccbslabel113','ccbslabel114','ccbslabel115','ccbslabel116','ccbslabel117','ccbslabel118','ccbslabel99','ccbslabel100','ccbslabel101','ccbslabel102','ccbslabel103','ccbslabel104','ccbslabel105','ccbslabel106','ccbslabel107','ccbslabel108','ccbslabel78','ccbslabel79','ccbslabel80','ccbslabel92','ccbslabel93','ccbslabel94','ccbslabel95','ccbslabel96','ccbslabel97','ccbslabel98','ccbscheck8','ccbscheck9','ccbscheck10','ccbscheck11','ccbscheck12','ccbscheck13','ccbscheck14','ccbscheck15','ccbscheck16','ccbscheck17') " +
			 		" AND profile = " + Common.DBInt(_userprofile) +
					" limit " + CHUNKSIZE +
					" offset " + Common.DBInt(recordOffset) +
					";" ;
        	NodeList nodelist = openSoap.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
        	
        	if( nodelist != null )
        	{

        		db.beginTransaction();
            	recordsRetrieved = 0;

            	try
            	{
	            	for (int i = 0; i < nodelist.getLength(); i++) {
	            		// Throwing here skips setTransactionSuccessful, so the finally block ends
	            		// the transaction without marking it successful.
	            		if( Thread.currentThread().isInterrupted())
	            			throw new InterruptedException("Load cancelled");
						Node node = nodelist.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element e = (Element) node;
							
							// Advance the progress bar once per percent of the total
							Integer percentageProgress = new Integer(Math.max(1, maxChunk.intValue() / 100));
							// With maxChunk 12345 the step is 123, so the bar advances once per
							// 123 rows. Under 100 rows it advances on every row.
							if( (iCount % percentageProgress) == 0 )
							{
								this.progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading user profile ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages + " (" + iCount + "/" + maxChunk + ") " + (int)( ((float)iCount / (float)maxChunk) * (float)100) + "%";
								threadHandler.sendMessage(msg);
							}
								
							String controlName = openSoap.GetNode(e, "controlname");
							String text = openSoap.GetNode(e, "text");
	
							// Each control name sets one field of the record. Cases here must
							// match the IN lists in both queries.
							switch( controlName )
							{
								case "ccbslabel78" :
		            				ufl.setUser1(text);
		            				break;
								case "ccbslabel79" :
									ufl.setUser2(text);
		            				break;
								case "ccbslabel80" :
								ufl.setUser3(text);
		            				break;
								case "ccbslabel92" :
		            				ufl.setUser4(text);
		            				break;
								case "ccbslabel93" :
		            				ufl.setUser5(text);
		            				break;
								case "ccbslabel94" :
		            				ufl.setUser6(text);
		            				break;
								case "ccbslabel95" :
		            				ufl.setUser7(text);
		            				break;
								case "ccbslabel96" :
		            				ufl.setUser8(text);
		            				break;
								case "ccbslabel97" :
		            				ufl.setUser9(text);
		            				break;
								case "ccbslabel98" :
		            				ufl.setUser10(text);
		            				break;
								case "ccbslabel99" :
		            				ufl.setUserc1(text);
		            				break;
								case "ccbslabel100" :
		            				ufl.setUserc2(text);
		            				break;
								case "ccbslabel101" :
		            				ufl.setUserc3(text);
		            				break;
								case "ccbslabel102" :
		            				ufl.setUserc4(text);
		            				break;
								case "ccbslabel103" :
		            				ufl.setUserc5(text);
		            				break;
								case "ccbslabel104" :
		            				ufl.setUserc6(text);
		            				break;
								case "ccbslabel105" :
		            				ufl.setUserc7(text);
		            				break;
								case "ccbslabel106" :
		            				ufl.setUserc8(text);
		            				break;
								case "ccbslabel107" :
		            				ufl.setUserc9(text);
		            				break;
								case "ccbslabel108" :
		            				ufl.setUserc10(text);
		            				break;
								case "ccbslabel109" :
		            				ufl.setUsern1(text);
		            				break;
								case "ccbslabel110" :
		            				ufl.setUsern2(text);
		            				break;
								case "ccbslabel111" :
		            				ufl.setUsern3(text);
		            				break;
								case "ccbslabel112" :
		            				ufl.setUsern4(text);
		            				break;
								case "ccbslabel113" :
		            				ufl.setUsern5(text);
		            				break;
								case "ccbslabel114" :
		            				ufl.setUsern6(text);
		            				break;
								case "ccbslabel115" :
		            				ufl.setUsern7(text);
		            				break;
								case "ccbslabel116" :
		            				ufl.setUsern8(text);
		            				break;
								case "ccbslabel117" :
		            				ufl.setUsern9(text);
		            				break;
								case "ccbslabel118" :
		            				ufl.setUsern10(text);
		            				break;
								case "ccbscheck8" :
		            				ufl.setUserchk1(text);
		            				break;
								case "ccbscheck9" :
		            				ufl.setUserchk2(text);
		            				break;
								case "ccbscheck10" :
		            				ufl.setUserchk3(text);
		            				break;
								case "ccbscheck11" :
									ufl.setUserchk4(text);
		            				break;
								case "ccbscheck12" :
		            				ufl.setUserchk5(text);
		            				break;
								case "ccbscheck13" :
		            				ufl.setUserchk6(text);
		            				break;
								case "ccbscheck14" :
		            				ufl.setUserchk7(text);
		            				break;
								case "ccbscheck15" :
		            				ufl.setUserchk8(text);
		            				break;
								case "ccbscheck16" :
		            				ufl.setUserchk9(text);
		            				break;
								case "ccbscheck17" :
		            				ufl.setUserchk10(text);
		            				break;
							}
							
							recordsRetrieved++;
			            	iCount++;
						}
					}
	            	
	            	db.userFieldLabelsInsert(ufl);
	            	
					db.setTransactionSuccessful();
            	}
            	finally
            	{
            		db.endTransaction();
            	}
        		
        		
        	}
        	else
        	{
        		// A null result counts as an empty chunk and ends the loop.
        		recordsRetrieved = 0;
        	}

            // The offset moves by the element rows actually read, which keeps the next page
            // contiguous.
            recordOffset += recordsRetrieved;
            
        }
		
        	
	}
	
  /**
   * Replaces the whole local diary table with the server's type 6 entries for the configured
   * company.
   */
  private void loadDiary(WebService openSoap, Database db, int stage) throws InterruptedException {
		this.textView1.post(new Runnable() {
        	public void run() {
        		textView1.setText("Loading diary ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
        	}
        });

		this.progressBar1.setProgress(0);
    	
    	final Integer maxChunk;
    	Integer recordsRetrieved = 2000;
    	Integer recordOffset = 0;
    	Integer iCount = 0;
    	int CHUNKSIZE = 2000;
    	
    	// All local diary rows are removed, not just those of this company or type.
    	db.diaryDelete();
		maxChunk = this.getCount("FROM diary WHERE type = 6 AND company = " + Common.DBInt(mSettings.getCompany()) + ";", openSoap, db);
	  	
	    while( recordsRetrieved == CHUNKSIZE)
        {
           	// ORDER BY keeps row order stable between queries, so limit/offset pages neither
           	// repeat nor skip rows. The date arrives as YYYY-MM-DD text.
           	NodeList nodelist = openSoap.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT company, diaryid, type, TO_CHAR(diary_date,'YYYY-MM-DD') AS diary_date, usernum FROM diary WHERE type = 6 AND company = " + Common.DBInt(mSettings.getCompany()) + " ORDER BY company, type, diary_date limit " + CHUNKSIZE + " offset " + Common.DBInt(recordOffset) + ";");
        	
	    	if( nodelist != null )
        	{

	    		db.beginTransaction();
            	recordsRetrieved = 0;

	    		try 
	    		{
	    			for (int i = 0; i < nodelist.getLength(); ++i) {
	            		if( Thread.currentThread().isInterrupted())
	            			throw new InterruptedException("Load cancelled");
	    				Node node = nodelist.item(i);
	    				if (node.getNodeType() == Node.ELEMENT_NODE) {
	    					Element e = (Element) node;
	    				
							// Advance the progress bar once per percent of the total
							Integer percentageProgress = new Integer(Math.max(1, maxChunk.intValue() / 100));
							if( (iCount % percentageProgress) == 0 )
							{
								this.progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading diary ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages + " (" + iCount + "/" + maxChunk + ") " + (int)( ((float)iCount / (float)maxChunk) * (float)100) + "%";
								threadHandler.sendMessage(msg);
							}
	
	    					StructDiary di = new StructDiary(); 
							// new Integer(String) throws NumberFormatException on non-numeric
							// text. That ends the load and skips setTransactionSuccessful for the
							// current chunk.
							di.setCompany(new Integer( openSoap.GetNode( e, "company" ) ));
							di.setDiaryID(new Integer(openSoap.GetNode(e, "diaryid" ) ));
							di.setDiaryType(new Integer( openSoap.GetNode( e, "type" ) ));
							di.setDiaryDate(openSoap.GetNode(e, "diary_date" ));
							di.setUsernum(new Integer(openSoap.GetNode(e, "usernum" )));
							
							db.diaryInsert(di);
	
							recordsRetrieved++;
							iCount++;
	    				}
	    			}
	    			
	    			db.setTransactionSuccessful();
	    		}
	            finally
	            {
	            	db.endTransaction();
	        	}
	    	}
	    	else
	    	{
	    		recordsRetrieved = 0;
	    	}
	    
	    	recordOffset += recordsRetrieved;
        }
	  	

  }

	/**
	 * Created while the Activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread. The worker thread posts progress text here.
	 */
	private Handler threadHandler = new Handler() {
		  @Override
		  public void handleMessage(Message msg) {
		    TextView statusText = (TextView) findViewById(R.id.textView1);
		    statusText.setText(msg.obj.toString());
		  }
		};

}
