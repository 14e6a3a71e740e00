/*
 * Activity for editing an existing contact of an account or entering a new one, with title and job
 * title picked from spinners filled from database combo lists. onCreate reads the account, name
 * id, contact id and prospect flag from the intent, and loads settings, the contact and, for
 * prospects, the prospect record. It then fills the spinners in setCombos and, when the contact
 * exists, copies its values into the form with showRecord. Saving from the menu updates the
 * contact when it has an id or inserts a new one, and closes the screen on success.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;

import java.util.ArrayList;
import java.util.List;

public class CustomerContactAmend extends Activity {

	private Database db;
	private String mAccount;
	private Integer mSlcnameid;
	private int mContactid;
	private boolean mProspect;
	
	private StructSettings mSettings;
	/**
	 * Loaded only for prospects, and saveRecord uses whether it is null to choose the contact
	 * type.
	 */
	private StructProspect Prospect;
	private StructContact Contact;
	
	private ArrayList<StructCombo> Combo1;
	private ArrayList<StructCombo> Combo2;
	/**
	 * Text shown by the title and job title spinners, in the order Database.getAllCombos returns
	 * it. Filled by setCombos and read again by showRecord.
	 */
	private List<String> list1 = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_contact_amend);
		
		Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		mAccount = extras.getString("mAccount");
    		mSlcnameid = extras.getInt("mSlcnameid");
    		mContactid = extras.getInt("mContactid");
    		mProspect = extras.getBoolean("mProspect");
    	}
    
    	// get database
    	db = new Database(this);
    	mSettings = db.getSettings();

    	// set Contact
    	Contact = db.getContact(mContactid, 0, mAccount);
		
    	if (mProspect) 
			Prospect = db.getProspect(mSettings.getCompany(),mAccount);
    	
    	// set up combos
    	setCombos();
    	
    	// An id of 0 is a new contact, so the form stays empty apart from the spinners' default or
    	// filter-based choices.
    	if (Contact.getID() != 0) {
			showRecord();
		}
		
	}

	public void onDestroy() {
		super.onDestroy();
	
		db.closeDB();
		
	}

	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_contact_amend, menu);
		return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
	    case android.R.id.home:
	        // This is called when the Home (Up) button is pressed
	        // in the Action Bar.
	        finish();
	        return true;    
	    // There is no return after saving, so control drops to the superclass call. On success,
	    // saveRecord has already called finish.
	    case R.id.menu_save:
	    	saveRecord();
	    	
	    }
		
		return super.onOptionsItemSelected(item);
	}
	
	
	
	
	/**
	 * Copies the contact into the form. Because it runs after setCombos, the job title selected
	 * here replaces any selection made from the contact's filter.
	 */
	private void showRecord() {
		
		Spinner spinTitle = (Spinner) this.findViewById(R.id.spinner_title);
		EditText edit_forename = (EditText) this.findViewById(R.id.edit_forename);
		EditText edit_surname = (EditText) this.findViewById(R.id.edit_surname);
		EditText edit_salutation = (EditText) this.findViewById(R.id.edit_salutation);
		Spinner spinJobTitle = (Spinner) this.findViewById(R.id.spinner_job_title);
		EditText edit_office_phone = (EditText) this.findViewById(R.id.edit_office_phone);
		EditText edit_personal_phone = (EditText) this.findViewById(R.id.edit_personal_phone);
		EditText edit_mobile_phone = (EditText) this.findViewById(R.id.edit_mobile_phone);		
		EditText edit_email = (EditText) this.findViewById(R.id.edit_email);

		
		edit_forename.setText(Contact.getForename());
		edit_surname.setText(Contact.getSurname());
		edit_salutation.setText(Contact.getSalutation());
		edit_office_phone.setText(Contact.getOfficePhone());
		edit_personal_phone.setText(Contact.getPersonalPhone());
		edit_mobile_phone.setText(Contact.getMobilePhone());
		edit_email.setText(Contact.getEmail());
		
		// This adapter and the next are not attached to anything. They wrap the same lists only to
		// find the index of a text by equality: a title "Dr" at list index 2 selects item 2.
		ArrayAdapter dataAdapter1 = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, list1);
		
		spinTitle.setSelection(dataAdapter1.getPosition(Contact.getTitle()));
		
		ArrayAdapter dataAdapter2 = new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, list2);
		
		spinJobTitle.setSelection(dataAdapter2.getPosition(Contact.getJobTitle()));
		
	}
	
	
	/**
	 * Fills list1 and list2 from combo groups 102 and 103 and attaches them to the title and job
	 * title spinners. It then preselects a job title from the contact's filter when the lookup
	 * returns text.
	 */
	private void setCombos() {
		
		Spinner dropdown1 = (Spinner) this.findViewById(R.id.spinner_title);
		Spinner dropdown2 = (Spinner) this.findViewById(R.id.spinner_job_title);
		
		
		Combo1 = (ArrayList<StructCombo>) db.getAllCombos(102);		
		Combo2 = (ArrayList<StructCombo>) db.getAllCombos(103);		

		for (int i = 0; i < Combo1.size(); i++) {
			list1.add(Combo1.get(i).getComboText());			    			
		}
		
		
		for (int i = 0; i < Combo2.size(); i++) {
			list2.add(Combo2.get(i).getComboText());			    			
		}
				
		
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list1);
		
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attach data adapter to spinner
		dropdown1.setAdapter(dataAdapter1);
		
		
		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list2);
		
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attach data adapter to spinner
		dropdown2.setAdapter(dataAdapter2);
		
		// set filter if one exists
		String filter = db.getComboFilter(Contact.getFilter());
		
		// set job title spinner based on contacts filter
		if (!filter.equals("")) {
			// An empty filter text leaves the spinner on its first item. Otherwise the text is
			// matched by equality against list2.
			int pos = dataAdapter2.getPosition(filter);
			dropdown2.setSelection(pos);
		}
		
		
	}
	
	
	
	/**
	 * Reads the form and either updates the contact by id or inserts it for the company, name id
	 * and account with the current user number. A false result keeps the screen open with a toast.
	 */
	private void saveRecord() {
		
		Spinner spinTitle = (Spinner) this.findViewById(R.id.spinner_title);
		EditText edit_forename = (EditText) this.findViewById(R.id.edit_forename);
		EditText edit_surname = (EditText) this.findViewById(R.id.edit_surname);
		EditText edit_salutation = (EditText) this.findViewById(R.id.edit_salutation);
		Spinner spinJobTitle = (Spinner) this.findViewById(R.id.spinner_job_title);
		EditText edit_office_phone = (EditText) this.findViewById(R.id.edit_office_phone);
		EditText edit_personal_phone = (EditText) this.findViewById(R.id.edit_personal_phone);
		EditText edit_mobile_phone = (EditText) this.findViewById(R.id.edit_mobile_phone);		
		EditText edit_email = (EditText) this.findViewById(R.id.edit_email);

		Boolean saved;
		
		String title="";
		String jobTitle="";
		
		// 0 unless a prospect record was loaded, then 1, and passed only to ContactInsert.
		int nType = 0;
		
		if (Prospect != null)
			nType = 1;
		
		// An empty spinner has no selected item, so the title is saved as an empty string.
		if (spinTitle.getSelectedItem() != null)
			title = spinTitle.getSelectedItem().toString();
		
		if (spinJobTitle.getSelectedItem() != null)
			jobTitle = spinJobTitle.getSelectedItem().toString();
		
		
		// An id of 0 is a contact not yet stored, so it goes to ContactInsert instead of
		// ContactUpdate.
		if (Contact.getID() != 0) {
			
			saved = db.ContactUpdate( Contact.getID(), edit_forename.getText().toString(), edit_surname.getText().toString(), edit_salutation.getText().toString(),
					title, jobTitle, edit_office_phone.getText().toString(), edit_personal_phone.getText().toString(), edit_mobile_phone.getText().toString(),
					edit_email.getText().toString() );
		} else {
			
			saved = db.ContactInsert(mSettings.getCompany(),mSlcnameid,mAccount,nType,edit_forename.getText().toString(), edit_surname.getText().toString(), edit_salutation.getText().toString(),
					title, jobTitle, edit_office_phone.getText().toString(), edit_personal_phone.getText().toString(), edit_mobile_phone.getText().toString(),
					edit_email.getText().toString(), Common.getUsernum(),0);
			
		}
		
		
		// finish returns to the previous screen. CustomerContact reloads the contact in its
		// onResume, so the saved values show there.
		if (saved)
			finish();
		else
			Toast.makeText(this,  "Unable to save record", Toast.LENGTH_LONG).show();
	}
	
}
