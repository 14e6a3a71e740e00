/*
 * Fragment listing the contacts of the account shown by the host CustomerHome, which supplies the
 * account and prospect flag. Each onResume starts a background thread that reads the contacts from
 * the database, then builds the list on the UI thread. Tapping a row opens CustomerContact for
 * that contact. The database opened in onCreateView is closed in onDestroyView, after the loader
 * thread is handed to Common.waitForThread.
 */
package com.evvotix.merlincrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.itemadapters.ContactItemAdapter;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructSettings;

import java.util.ArrayList;

public class CustomerContacts extends Fragment {

	private Database db;
	private String mAccount;
	private boolean mProspect;
	private ArrayList<StructContact> StructContact;
	private StructContact Contact;
	private ContactItemAdapter aa;
	/**
	 * Index of the last row tapped, used to scroll back to it when the list is rebuilt on return.
	 */
	private int ItemSelected=0;
	private View rootView;
	private StructSettings mSettings;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.activity_contacts, container, false);
		
		mAccount = ((CustomerHome)getActivity()).getAccount();
		mProspect = ((CustomerHome)getActivity()).isProspect(); 
		
		db = new Database(getActivity());
		
		mSettings = db.getSettings();
		
		return rootView;
	}
	
	

	public void onDestroyView() {
		super.onDestroyView();
		
		Common.waitForThread(t);
		db.closeDB();
		
	}
	
	
	
	private void ListThread() {

		// A still-running loader is interrupted before a new one starts, so t refers only to the
		// newest thread.
		if( t != null && t.isAlive() ) {
			t.interrupt();
		}
		t = new Thread( null, LoadList, "Listen" );
		t.start();

	}

	
	Thread t;
		
	private Runnable LoadList = new Runnable(){
		// Runs off the UI thread. The query happens here, and the list is built on the UI thread
		// only if the fragment is still attached to an activity.
		public void run(){


			StructContact = ( ArrayList<StructContact>) db.getAllCustomerContacts(mSettings.getCompany(), mAccount, mProspect);
						
			// Load the list view if the GUI is still active
			if (getActivity() != null)
				getActivity().runOnUiThread(new Runnable() {
		             public void run() {
		            	 LoadList();
		             }
			});		
					
		}
	};
	
	
	
	private void LoadList() {

				
		aa = new ContactItemAdapter(getActivity(),R.layout.listview_contact_row, StructContact);
		
		final ListView listView = (ListView) rootView.findViewById(R.id.listView1);
	    listView.setEmptyView(rootView.findViewById(R.id.empty_list_item));
	    listView.setAdapter(aa); 

	    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, final View view,
	        		int position, long id) {

					Contact = StructContact.get(position);
					
					ItemSelected = position;
	            	
					launchContactNotes(Contact.getSlcnameID());	            	
	        		        		
	        	}
	       
		});
	    
	    // Position 0 is already at the top, and an index beyond a shorter reloaded list is
	    // ignored.
	    if (ItemSelected > 0 && ItemSelected < StructContact.size())
	    	listView.setSelection(ItemSelected);
	    

	}
	
	
	
	/**
	 * Contact must already be set from the tapped row, since its id is sent as mContactid.
	 */
	public void launchContactNotes(Integer mSlcnameid) {
		
		Intent intent = new Intent(getActivity().getBaseContext(),CustomerContact.class);
		intent.putExtra("mAccount",mAccount);
    	intent.putExtra("mSlcnameid",mSlcnameid);
		intent.putExtra("mContactid", Contact.getID());
		intent.putExtra("mCustomerid", ((CustomerHome)getActivity()).getID());
		intent.putExtra("mProspect",((CustomerHome)getActivity()).isProspect());
		startActivity(intent);
		    		
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		ListThread();
	}

}
