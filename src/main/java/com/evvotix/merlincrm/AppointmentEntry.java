/*
 * Provides the screen for adding or amending a single appointment on a customer or prospect
 * account. onCreate reads the intent extras and opens the Database. It fills the priority,
 * location and status spinners through setCombos. It then either starts a blank StructAppointment
 * and fills in defaults, or loads the stored row named by mID and shows its values; both paths
 * also fill the contact spinner. Date and time come from picker dialogs or from a contact-based
 * suggestion, and the Save menu item copies every widget back into Appt before inserting or
 * updating it.
 */
package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppointmentEntry extends Activity {
	/**
	 * Opened in onCreate and closed in onDestroy; every read and write this screen makes goes
	 * through it.
	 */
	private  Database db;

	private String mAccount, mAccountName;
	private boolean mProspect;
	/**
	 * mID is the local row id of the appointment to amend, 0 for a new one; mContactid chooses
	 * which contact is preselected for a new one.
	 */
	private int mID, mContactid;
	private	int mAppointmentid;

	private StructSettings mSettings;
	/**
	 * The record being edited: created or loaded at the end of onCreate, then filled from the
	 * widgets and written in saveAppointment.
	 */
	private	StructAppointment Appt;
	private	String CurrentDateTime;
	EditText editAccount, editRef, editDuration, editDescription;
	private Spinner comboPriority, comboLocation, comboStatus, comboContact;
	TextView txtDate, txtTime, txtTitle;
	Calendar calendar;
	/**
	 * Loaded by loadDefaults or loadValues in the same order as contactList, so one spinner
	 * position indexes both lists.
	 */
	private List<StructContact> contacts;
	/**
	 * Kept in the same order as locationList; the spinner shows the text, but the saved location
	 * is the entry's combo data parsed as an integer.
	 */
	private ArrayList<StructCombo> LocationCombo;
	private List<String> priorityList = new ArrayList<>();
	private List<String> locationList = new ArrayList<>();
	private List<String> contactList = new ArrayList<>();
	private List<String> statusList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_entry);
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);

		contacts = new ArrayList<>();
		mAppointmentid = 0;
		Appt = null;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mAppointmentid = extras.getInt("mAppointmentid", 0);
			mProspect = extras.getBoolean("mProspect");
			mAccount = extras.getString("mAccount", "");
			mContactid = extras.getInt("mContactid", 0);
			mAccountName= extras.getString("mAccountName", "");
			mID=extras.getInt("mID", 0);
		}
		db = new Database(this);
		mSettings =db.getSettings();


		editAccount = (EditText) findViewById(R.id.edit_account);
		editRef = (EditText) findViewById(R.id.edit_reference);
		editDescription = (EditText) findViewById(R.id.edit_description);
		editDuration = (EditText) findViewById(R.id.edit_duration);
		comboContact = (Spinner) findViewById(R.id.combo_contact);
		comboPriority = (Spinner) findViewById(R.id.combo_priority);
		comboLocation = (Spinner) findViewById(R.id.combo_location);
		comboStatus = (Spinner) findViewById(R.id.combo_status);
		txtDate = (TextView) findViewById(R.id.txt_appt_date);
		txtTime = (TextView) findViewById(R.id.txt_appt_time);
		txtTitle = (TextView) findViewById(R.id.text_title);
		// Must run before loadDefaults or loadValues, because they set selections on these
		// spinners by position.
		setCombos();

		comboContact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Only new appointments (local id 0) take a date suggestion from the chosen
				// contact; an amended one keeps its own, sent or not. The null check covers
				// selection events that arrive before onCreate assigns Appt further down.
				if (Appt != null && Appt.getID() == 0) {
					// Assume this is an add and date has been set to current date
					// We will take contact selection as a suggestion of call increment
					if (position > -1) {
						try {
							// The spinner items were built in contacts order, so the position maps
							// straight to a contact; if anything here throws, the date and time
							// shown are left unchanged.
							Calendar calendar = Common.GetNextDate(contacts.get(position));
							txtDate.setText(GetDate(calendar));
							txtTime.setText(GeTime(calendar));
						} catch (Exception e) {
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		// An mID of 0, which is also the result when there are no extras, means a new appointment;
		// otherwise the row is read back from the database.
		if (mID == 0) {
			Appt = new StructAppointment();
			loadDefaults();
		} else {
			Appt = db.getAppointment(mID);
			loadValues();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}
	///////////////////////////////////////////////////////////////////
	//  set date and time
	///////////////////////////////////////////////////////////////////
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 1:
				// Both pickers open on the current date and time, not on the value already shown.
				calendar = Calendar.getInstance();
				DatePickerDialog infoDate = new DatePickerDialog(this, myDateSetListener, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
				return infoDate;
			case 2:
				calendar = Calendar.getInstance();
				TimePickerDialog infoTime = new TimePickerDialog(this, myTimeSetListener, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
				return infoTime;
		}
		return null;
	}

	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker arg0, int year, int month, int day) {

			// DatePicker months count from 0, so index 2 becomes 3; the padding below then turns
			// month 3, day 7 into "-03-07" after the year.
			month++;
			String y = String.valueOf(year);
			String m = String.valueOf(month);
			String d = String.valueOf(day);

			if (month < 10)
				m = 0 + String.valueOf(month);
			if (day < 10)
				d = 0 + String.valueOf(day);

			txtDate.setText(y + "-" + m + "-" + d);
		}
	};

	TimePickerDialog.OnTimeSetListener myTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker arg0, int arg1, int arg2) {
			// arg1 is the hour and arg2 the minute; both are padded, so 9 and 5 become "09:05".
			String m = String.valueOf(arg2);
			String h = String.valueOf(arg1);
			if (arg2 < 10)
				m = 0 + String.valueOf(arg2);
			if (arg1 < 10)
				h = 0 + String.valueOf(arg1);
			txtTime.setText(h + ":" + m);
		}
	};
	///////////////////////////////////////////////////////////////////
	///  set combo boxes
	///////////////////////////////////////////////////////////////////
	private void setCombos() {	

		// The result is cast to ArrayList, so getAllCombos must return one or this line throws.
		LocationCombo = (ArrayList<StructCombo>) db.getAllCombos(99);

		// priority
		priorityList.add(0, "Low");
		priorityList.add(1, "Standard");
		priorityList.add(2, "Urgent");
		priorityList.add(3, "Persistent");

		// location
		for (int i=0; i <LocationCombo.size(); i++){
			locationList.add(LocationCombo.get(i).getComboText());
		}
		// Status
		statusList.add(0, "Outstanding");
		statusList.add(1, "Complete");

		ArrayAdapter<String> priorityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, priorityList);
		priorityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboPriority.setAdapter(priorityAdapter);
		ArrayAdapter<String> locationAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, locationList);
		locationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboLocation.setAdapter(locationAdapter);
		ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statusList);
		statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comboStatus.setAdapter(statusAdapter);

	}
	//click calender
	public void setDate(View v) {
		// showDialog(1) reaches onCreateDialog with id 1, the date picker; setTime uses id 2 for
		// the time picker.
		showDialog(1);
	}
	//click clock
	public void setTime(View v) {
		showDialog(2);
	}
	///////////////////////////////////////////////////////////////////
	private void saveAppointment() {

		// Contacts, contactList and the spinner all share one order. With no contacts the spinner
		// is hidden and has no selection (-1), and the appointment keeps the contact it has.
		int contact = comboContact.getSelectedItemPosition();
		if (contact > -1)
			Appt.setSlcnameid(contacts.get(contact).getSlcnameID());
		Appt.setApptDate(txtDate.getText().toString());
		Appt.setApptTime(txtTime.getText().toString());
		Appt.setDescription(editDescription.getText().toString());
		Appt.setReference(editRef.getText().toString());
		// Duration is typed as free text and converted by Common.ToInteger.
		Appt.setDuration(Common.ToInteger(editDuration.getText().toString()));
		Appt.setStatus(comboStatus.getSelectedItemPosition());
		Appt.setPriority(comboPriority.getSelectedItemPosition());
		// The selected position indexes LocationCombo, and it is that entry's combo data, not the
		// shown text, that is stored.
		Appt.setLocation(Common.ToInteger(LocationCombo.get(comboLocation.getSelectedItemPosition()).getComboData()));
		if (contact > -1) {
			Appt.setContactName(comboContact.getSelectedItem().toString());
			Appt.setContactID(contacts.get(contact).getID());
		}


		// The updated flag follows getAppointmentid(), while the choice between update and insert
		// below follows the local getID(). A stored row whose appointment id is still 0 is
		// therefore amended with flag 3.
		if (Appt.getAppointmentid() == 0)
			Appt.setUpdated(3);
		else
			Appt.setUpdated(1);

		// if (isnew or updated) dateCreated is now
		CurrentDateTime = GetDate(Calendar.getInstance()) + " " + GeTime(Calendar.getInstance());
		// Both timestamps are reset to the current time on every save, amendments included, as
		// GetDate and GeTime format it, for example "2-digit-padded date" followed by "9:05".
		Appt.setDateCreated(CurrentDateTime);
		Appt.setDateReminder(CurrentDateTime);
		// The update call passes only the editable fields, so account, company, type, operator and
		// source keep their stored values.
		if (Appt.getID() != 0) {
			db.appointmentUpdate(Appt.getID(), Appt.getSlcnameid(), Appt.getApptDate(), Appt.getApptTime(), Appt.getDescription(), Appt.getReference(), Appt.getDuration(),
				Appt.getStatus(), Appt.getPriority(), Appt.getLocation(), Appt.getUpdated(), Appt.getContactName(), Appt.getDateCreated(), Appt.getDateReminder(), Appt.getContactID());
		} else {
			// A new row takes its account from the intent extras and its company from the
			// settings.
			Appt.setAccount(mAccount);
			Appt.setAccountName(mAccountName);
			Appt.setCompany(mSettings.getCompany());
			if (contact > -1)
				Appt.setOperator(contacts.get(contact).getOperator());
			Appt.setType(1);
			if (contact > -1)
				Appt.setContactID(contacts.get(contact).getID());
			Appt.setOperator(Common.getUsernum());
			// mProspect, from the intent extras, sets the source to P for a prospect or C
			// otherwise.
			if (mProspect)
				Appt.setSource("P");
			else
				Appt.setSource("C");

			db.appointmentInsert(Appt);
		}
		// Both paths close the screen once the row has been written.
		AppointmentEntry.this.finish();
	}
	///////////////////////////////////////////////////////////////////
	//  menu bar section
	///////////////////////////////////////////////////////////////////
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_note_entry, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.

		int id = item.getItemId();
		switch ( id)
		{
		// Save writes the appointment and closes the screen; Up, handled below, closes without
		// saving any edits.
		case R.id.menu_save:
			{
			saveAppointment();
			return true;
			}
		case android.R.id.home:
			{
			AppointmentEntry.this.finish();
			return true;
			}
		default:
			return super.onOptionsItemSelected(item);
		}
	}


	///////////////////////////////////////////////////////////////////
	private void loadValues() {
		txtTitle.setText("Amend Appointment");
		editAccount.setText(Appt.getAccount());
		editRef.setText(Appt.getReference());
		editDescription.setText(Appt.getDescription());
		editDuration.setText(String.valueOf(Appt.getDuration()));

		// The stored date and time are shown as they are; the contact listener leaves them alone
		// here because getID() is non-zero.
		txtDate.setText(Appt.getApptDate());
		txtTime.setText(Appt.getApptTime());

		ArrayAdapter<String> data1 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, priorityList);
		// The stored priority and status are used directly as positions, matching the list order
		// built in setCombos.
		comboPriority.setSelection(Appt.getPriority());

		ArrayAdapter<String> data2 = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, locationList);
		// Finds the location entry whose combo data equals the stored value; the last match wins,
		// and with no match the spinner keeps its first entry.
		for (int i=0; i< LocationCombo.size(); i++ ) {
			if (Common.ToInteger(LocationCombo.get(i).getComboData()) == Appt.getLocation())
				comboLocation.setSelection(i);
		}
		ArrayAdapter<String> data3 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statusList);
		comboStatus.setSelection(Appt.getStatus());
		// An amendment looks up contacts by the appointment's own company and account, not by the
		// settings and extras that a new appointment uses.
		contacts = db.getAllCustomerContacts(Appt.getCompany(), Appt.getAccount(), mProspect);

		if (contacts.size() > 0) {
			int i, j;
			i = 0;
			j = 0;
			// j ends on the last contact whose slcnameID matches the appointment's; with contacts
			// 10, 20 and 30 and slcnameid 20, j is 1. With no match j stays 0, so the first
			// contact is preselected and a save will store that contact.
			while (i < contacts.size()) {
				if (Appt.getSlcnameid() == contacts.get(i).getSlcnameID())
					j = i;
				contactList.add(contacts.get(i).getForename() + " " + contacts.get(i).getSurname());
				i++;
			}
			ArrayAdapter<String> data = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contactList);
			data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			comboContact.setAdapter(data);
			comboContact.setSelection(j);
		} else
			comboContact.setVisibility(View.GONE);

		// The account cannot be changed on an amendment.
		editAccount.setEnabled(false);
	}
	///////////////////////////////////////////////////////////////////
	private void loadDefaults() {
		txtTitle.setText("Add Appointment");
		editAccount.setText(mAccount);
		editAccount.setEnabled(false);

		contacts = db.getAllCustomerContacts(mSettings.getCompany(), mAccount, mProspect);
		// A new appointment starts at the current date and time. Once the spinner reports the
		// contact selected below, the listener in onCreate may replace both with the suggestion
		// from Common.GetNextDate.
		txtDate.setText(GetDate(Calendar.getInstance()));
		txtTime.setText(GeTime(Calendar.getInstance()));
		if (contacts.size() > 0) {
			int i, j;
			i = 0;
			j = 0;
			while (i < contacts.size()) {
				// Preselects the contact whose slcnameID equals the mContactid extra; the
				// comparison uses slcnameID, not getID().
				if (mContactid == contacts.get(i).getSlcnameID())
					j = i;
				contactList.add(contacts.get(i).getForename() + " " + contacts.get(i).getSurname());
				i++;
			}
			ArrayAdapter<String> data = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, contactList);
			data.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			comboContact.setAdapter(data);
			comboContact.setSelection(j);
		} else
			comboContact.setVisibility(View.GONE);

		// Defaults are duration 5, priority Standard (1), the first location and status
		// Outstanding (0).
		editDuration.setText("5");
		ArrayAdapter<String> data1 = new ArrayAdapter<>(this,android.R.layout.simple_list_item_1, priorityList);
		comboPriority.setSelection(1);
		ArrayAdapter<String> data2 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, locationList);
		comboLocation.setSelection(0);
		ArrayAdapter<String> data3 = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, statusList);
		comboStatus.setSelection(0);
	}
	private String GetDate(Calendar calendar){
			int day, month;
			String Date;
			// Calendar months count from 0, hence the +1; month index 11 and day 3 give "-12-03"
			// after the year.
			month = calendar.get(Calendar.MONTH) +1;
			day = calendar.get(Calendar.DAY_OF_MONTH);
			String y = String.valueOf(calendar.get(Calendar.YEAR));
			String m = String.valueOf(month);
			String d = String.valueOf(day);
			if (month < 10)
				m = 0 + m;
			if (day < 10)
				d = 0 + d;
			Date = y + "-" + m + "-" + d;
			return Date;		
		}

	private String GeTime(Calendar calendar){
			String CurrentTime;
			// Only the minute is padded, so 9 h 5 min gives "9:05", whereas the time picker would
			// give "09:05".
			if (calendar.get(Calendar.MINUTE) < 10) {
				CurrentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":0"
						+ calendar.get(Calendar.MINUTE);
			} else {
				CurrentTime = calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE);
			}
			return CurrentTime;
		}

}
