/*
 * Activity that shows one contact of a customer or prospect. From it the user can dial the office
 * or mobile number, email the contact, open notes, edit the contact, or create an appointment
 * where call management is available. onCreate reads the account, contact id, prospect flag and
 * mode from the intent, opens the database, and loads settings, the contact and either the
 * prospect or the customer record. It also works out whether the appointment menu item is shown.
 * onResume reloads the contact and redraws it, so changes made in the edit screen appear on
 * return, and the database stays open until onDestroy.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;

public class CustomerContact extends Activity {

	private double MerlinVersion;
	private Database db;
	private String mAccount;
	private Integer mSlcnameid;
	private int mContactid;
	private boolean mProspect;
	/**
	 * Passed with the contact id and account to Database.getContact, and stays 0 when the intent
	 * does not carry it.
	 */
	private int mMode = 0;
	/**
	 * Decided once in onCreate and read in onCreateOptionsMenu to hide the appointment item.
	 */
	private boolean mShowCallManagement = false;
	private int mCallManActive = 0;
	
	private StructSettings mSettings;
	/**
	 * Only one of Prospect and Customer is loaded, chosen by mProspect, and every later name
	 * lookup branches on mProspect the same way.
	 */
	private StructProspect Prospect;
	private StructCustomer Customer;
	private StructContact Contact;
	
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		setContentView(R.layout.activity_contact);
		
		Bundle extras = getIntent().getExtras();
    	// Without extras, the numeric ids keep their defaults, mAccount stays null, and getContact
    	// is called with those values.
    	if (extras != null) {
    		mAccount = extras.getString("mAccount");
    		mSlcnameid = extras.getInt("mSlcnameid");
    		mContactid = extras.getInt("mContactid");
    		mProspect = extras.getBoolean("mProspect");
    		mMode = extras.getInt("mMode",0);
    	}
    
    	// get database
    	db = new Database(this);
    	mSettings = db.getSettings();

    	Contact = db.getContact(mContactid, mMode, mAccount);

    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String strMerlinVersion = prefs.getString("MerlinVersion", "0");

		MerlinVersion = Common.ToDouble(strMerlinVersion);
				
		// The CALLMAN check is combined below with the version test. A version of exactly 153, or
		// 153.01 and above, qualifies: 152.9 fails, while 153 and 154 pass. Within that, a
		// non-zero feature result or Common.isCallmanEnabled() turns the appointment menu on.
		mCallManActive = db.featureCheck("CALLMAN",mSettings.getCompany());
				
		// show call management only on supported versions with the feature enabled
		if (MerlinVersion == 153 || MerlinVersion >= 153.01) {
			if (mCallManActive != 0 || Common.isCallmanEnabled()) {
				mShowCallManagement = true;
			}
		}
		
		// The record for the other side stays null, so whichever is not loaded must never be read.
		if (mProspect) 
			Prospect = db.getProspect(mSettings.getCompany(),mAccount);
		else
			Customer = db.getCustomer(mSettings.getCompany(),mAccount);

	}

	public void onDestroy() {
		super.onDestroy();
	
		db.closeDB();
		
	}

	@Override
	public void onResume() {
		super.onResume();


		// get contact
    	Contact = db.getContact(mContactid, mMode, mAccount);
		// An id of 0 is treated as no contact found, and the fields are left as laid out.
		if (Contact.getID() != 0) {
			showRecord();
		}

	}

	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_contact, menu);
		
		MenuItem menuItem = menu.findItem(R.id.menu_appointment);
		
		// The appointment item is hidden when call management is off. The null check covers a menu
		// resource without that item.
		if (!mShowCallManagement) {
			if (menuItem != null)
				menuItem.setVisible(false);
		}		
		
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
	      
	    // Unlike the other items, this one breaks instead of returning true, so its result comes
	    // from the superclass.
	    case R.id.menu_appointment:
	    	newAppointment();
	    	break;
	    case R.id.menu_notes:
	    	launchContactNotes();
	    	return true;
	    case R.id.menu_edit_contact:
	    	editContact();
	    	return true;

		}
		
		
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Opens AppointmentEntry for a new appointment with id 0. It passes the contact's SlcnameID as
	 * mContactid, and the account name from whichever of Prospect or Customer was loaded.
	 */
	public void newAppointment() {
		
		Intent intent = new Intent(this, AppointmentEntry.class);
    	intent.putExtra("mAppointmentid", 0);
    	intent.putExtra("mProspect",mProspect);
		intent.putExtra("mAccount", mAccount);
		intent.putExtra("mContactid", Contact.getSlcnameID());
		if (mProspect)
			intent.putExtra("mAccountName", Prospect.getName());
		else
			intent.putExtra("mAccountName", Customer.getName());
    	startActivity(intent); 
		
	}
	
	
	
	/**
	 * Fills the name, job line, phones and email, then attaches click handlers. Because onResume
	 * calls this on each return, the handlers are set again each time, replacing the earlier ones.
	 */
	private void showRecord() {
		
		TextView txt_name = (TextView) this.findViewById(R.id.txt_contact_name);
		TextView txt_work = (TextView) this.findViewById(R.id.txt_contact_job);
		TextView txt_office_phone = (TextView) this.findViewById(R.id.txt_contact_office);
		TextView txt_mobile_phone = (TextView) this.findViewById(R.id.txt_contact_mobile);
		TextView txt_email = (TextView) this.findViewById(R.id.txt_contact_email);
		
		String name = "";

		// The title is added with a trailing space only when present: "Dr", "Ann", "Lee" gives "Dr
		// Ann Lee", while an empty title gives "Ann Lee".
		if (!Contact.getTitle().equals(""))
			name = Contact.getTitle() + " ";
		
		name += Contact.getForename() + " " + Contact.getSurname();
			
		txt_name.setText(name);
		
		if (mProspect)
			txt_work.setText(Contact.getJobTitle() + " - " + Prospect.getName());
		else
			txt_work.setText(Contact.getJobTitle() + " - " + Customer.getName());
		
		txt_office_phone.setText(Contact.getOfficePhone());
		txt_mobile_phone.setText(Contact.getMobilePhone());
		txt_email.setText(Contact.getEmail());
	
		
		// set up listeners for the three onscreen contact details areas
		
		// listener to dial the office number when on display detail is clicked
		txt_office_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				callOffice(view);
			}
		});
		
		// listener to dial the mobile number when on display detail is clicked
				txt_mobile_phone.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						callMobile(view);
					}
				});
		
		
		// listener to send email when on display detail is clicked
				txt_email.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						email(view);
					}
				});
				
	}


	// generic email call 
	public void email(View view) {
		// Sends ACTION_SEND with text/plain and the single address in EXTRA_EMAIL. The chooser
		// lets the user pick the app and has an empty title.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[] { Contact.getEmail() } );	
		startActivity(Intent.createChooser(emailIntent, ""));		
		
	}
	
	/**
	 * ACTION_DIAL opens the dialler with the number filled in rather than placing the call. An
	 * empty number does nothing, and a device without telephony shows a toast.
	 */
	public void callOffice(View view) {

		if (getPackageManager().hasSystemFeature(
		        PackageManager.FEATURE_TELEPHONY)) {
		
			String phoneNumber = Contact.getOfficePhone();
		
			if (!phoneNumber.equals(""))
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber )));
		
		} else {
			Toast.makeText(this, "Phone not available", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * Same steps as callOffice, but with the mobile number.
	 */
	public void callMobile(View view) {

		if (getPackageManager().hasSystemFeature(
		        PackageManager.FEATURE_TELEPHONY)) {
		
			String phoneNumber = Contact.getMobilePhone();
		
			if (!phoneNumber.equals(""))
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber )));
		
		} else {
				
			Toast.makeText(this, "Phone not available", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	/**
	 * Opens a messaging app for the mobile number through an sms: URI with an empty body. Unlike
	 * the dial methods, an empty number here gives a toast.
	 */
	public void sms(View view) {
		
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			
			String phoneNumber = Contact.getMobilePhone();

			if (!phoneNumber.equals("")) {
				String smsUrl = "sms:" + phoneNumber;

				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(smsUrl));
				intent.putExtra("sms_body", "");
				startActivity(intent);
			}
			else {
				Toast.makeText(getApplicationContext(), "No SMS number available", Toast.LENGTH_LONG).show();
			}
			
		} else {
			Toast.makeText(this, "SMS not available", Toast.LENGTH_SHORT).show();
		}

	}
	

	/**
	 * launchContactNotes and editContact send the same four extras. The contact id comes from the
	 * loaded record, not from the intent.
	 */
	public void launchContactNotes() {
		
		Intent intent = new Intent(this, ContactNotes.class);
    	intent.putExtra("mAccount",mAccount);
    	intent.putExtra("mSlcnameid",mSlcnameid);
		intent.putExtra("mContactid", Contact.getID());
		intent.putExtra("mProspect",mProspect);
		startActivity(intent);
    	

		    		
	}

	
	/**
	 * mMode is not passed on, and CustomerContactAmend loads the contact with mode 0.
	 */
	private void editContact() {
		
		Intent intent = new Intent(this, CustomerContactAmend.class);
		intent.putExtra("mAccount",mAccount);
    	intent.putExtra("mSlcnameid",mSlcnameid);
		intent.putExtra("mContactid", Contact.getID());
		intent.putExtra("mProspect",mProspect);
    	startActivity(intent);
		
	}
	
	
}
