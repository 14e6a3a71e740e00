/*
 * Shows the notes recorded against one contact of a customer or prospect, and opens the note
 * editor for new notes or for notes with no Slcnote id. onCreate reads the account, contact id,
 * name id and prospect flag from the launching Intent, opens the Database and fills the header
 * from the contact plus either the prospect or the customer record. Each onResume reloads the list
 * through ListThread. Tapping a row or the add menu item sets Note and calls launchNoteEntry, and
 * onDestroy closes the Database opened in onCreate.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.ContactNoteItemAdapter;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;

import java.util.ArrayList;

public class ContactNotes extends Activity 
{

	// Global variables
	private ArrayList<StructContactNote> StructContactNote;
	
	/**
	 * The note chosen for editing; null makes launchNoteEntry open a blank new note.
	 */
	private StructContactNote Note;
	private ContactNoteItemAdapter aa;
	private String mAccount;
	/**
	 * Only one of Prospect and Customer is loaded, chosen by mProspect, and launchNoteEntry reads
	 * that same one.
	 */
	private StructProspect Prospect;
	private StructCustomer Customer;
	private boolean mProspect; // False=Customer, True=Prospect
	private Database db;
	private StructSettings mSettings;
	private int mContactid;
	private Integer mSlcnameid;
	private StructContact Contact;
	final Context context = this;
	Thread t;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_notes);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) 
		{
			mAccount = extras.getString("mAccount");
			mSlcnameid = extras.getInt("mSlcnameid");
			mContactid = extras.getInt("mContactid");
			mProspect = extras.getBoolean("mProspect");
		}
		
		db=new Database(this);
		mSettings = db.getSettings();
		Contact=db.getContact(mContactid, 0, mAccount);
		
		/* Name */
		
		TextView con_name = (TextView) findViewById (R.id.txt_contact_name);			
		String name = Contact.getForename() + " " + Contact.getSurname();
		con_name.setText(name);
		
		/* Job Title / Customer Name*/
		
		TextView con_job = (TextView) findViewById (R.id.txt_contact_job);	
		String job;
		if (mProspect)
		{
			Prospect = db.getProspect(mSettings.getCompany(), mAccount);
			job = Contact.getJobTitle() + " - " + Prospect.getName();
			con_job.setText(job);
		}
		else 
		{
			Customer= db.getCustomer(mSettings.getCompany(), mAccount);
			job = Contact.getJobTitle() + " - " + Customer.getName();
			con_job.setText(job);
		}
		
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		db.closeDB();
	}
	
	private void ListThread()
	{
		// A load thread still alive from an earlier resume is interrupted before the next one is
		// created.
		if (t != null && t.isAlive())
   		{
       		t.interrupt();
       	}
       	
       	t = new Thread(null, LoadList, "Listen");
       	t.start();
	}
	
    private Runnable LoadList = new Runnable()
    {
        // The thread only posts LoadList to the UI thread, so the query and the adapter setup both
        // run there, as setAdapter on a ListView requires.
        public void run()
        {
            runOnUiThread(new Runnable()
            {
                public void run()
                {

                    LoadList();
                }
            });
        }
    };
	
	//Load the note list
    private void LoadList() 
    {     
	    
    	StructContactNote = (ArrayList<StructContactNote>) db.getAllContactNotes(mSlcnameid, mProspect);   	
        
        // Load adapter for the listview
        aa = new ContactNoteItemAdapter(context,R.layout.listview_contact_notes_row, StructContactNote, false);
        
        // Add listview adapter to list view
        ListView lv = (ListView)findViewById(R.id.listView1);
        lv.setEmptyView(findViewById(R.id.empty_list_item));
        lv.setAdapter(aa);       	
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
        	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        	{
    			// position indexes StructContactNote, the same list the adapter was built from.
    			Note = StructContactNote.get(position);    			
    			launchNoteEntry();
        	}
       
        });
	}
    
    @Override
    public void onResume()
    {
   		super.onResume();
   		// Loading here rather than in onCreate refreshes the list each time the screen returns,
   		// for example after a note is saved in NoteEntry.
   		ListThread();       
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_contact_notes, menu);
		return true;
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) 
	{
	    // Handle item selection
	    switch (item.getItemId()) 
	    {
	        case R.id.menu_add:
	            Note = null;
	            launchNoteEntry();
	            return true;
	        case android.R.id.home:
	        	this.finish();
	        	return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	public void launchNoteEntry()
	{    	
    	Intent intent = new Intent(getBaseContext(), NoteEntry.class);
    	intent.putExtra("mAccount", mAccount);
    	intent.putExtra("mProspect", mProspect);
    	intent.putExtra("mContactID", Contact.getID());
    	// Passes the customer id of whichever record mProspect selected in onCreate.
    	intent.putExtra("mCustomerid", mProspect ? Prospect.getCustomerID() : Customer.getCustomerID());
    	
    	
    	// Only new notes or notes without a slcnote id are opened
    	if (Note==null)
    	{
    		intent.putExtra("mNoteid", 0);
        	startActivity(intent);
    	}
    	else 
    	{
    		if (Note.getSlcnoteID()==0)
    		{
    			intent.putExtra("mNoteid", Note.getID());
            	startActivity(intent);
    		}    		
    	}
    }

}
