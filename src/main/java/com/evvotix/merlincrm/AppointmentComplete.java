/*
 * Records the completion of an appointment as a contact note with a reason, note type, filter and,
 * for some setups, up to three product responses. onCreate reads the appointment row ID from the
 * intent extras, fills the spinners from database combos through setCombos, and loads the
 * appointment, its contact and the owning prospect or customer. Choosing save in the menu runs
 * saveNote, which updates the appointment, inserts the note, stamps the contact and finishes with
 * a result that tells whether a new appointment was asked for. One Database handle is opened in
 * onCreate and closed in onDestroy.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.evvotix.merlincrm.structures.NothingSelectedSpinnerAdapter;
import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProspect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppointmentComplete extends Activity {
	private int mAppointmentid = 0;
	private boolean mProspect;
	/**
	 * Row ID of the appointment to load; 0 when the extra is absent, in which case nothing is
	 * loaded.
	 */
	private int mID;
	/**
	 * Customer or prospect ID taken from the loaded record and stored with the new note.
	 */
	private int mAccountID;
	/**
	 * Row ID returned by the note insert, narrowed from long to int.
	 */
	private int mNoteID;
	private EditText editReason;
	private CheckBox checkNewAppt;
	private Spinner spinType;
	private Spinner spinFilter;
	Calendar c;
	private List<String> typeList = new ArrayList<String>();
	private List<String> filterList = new ArrayList<String>();
	private ArrayList<StructCombo> ComboType;
	private ArrayList<StructCombo> ComboFilter;
	private Database db;
	private StructCustomer Customer;
	private StructProspect Prospect;
	private StructContact Contact;
	private String CurrentDateTime;
	private StructAppointment Appt;
	private StructContactNote ContactNote;
	private EditText editResponse1;
	private EditText editResponse2;
	private EditText editResponse3;
	private Spinner spinnerProduct1;
	private Spinner spinnerProduct2;
	private Spinner spinnerProduct3;
	/**
	 * Product combo rows; their texts fill list4 after a leading blank entry.
	 */
	private ArrayList<StructCombo> Combo4;
	private List<String> list4 = new ArrayList<String>();
	private LinearLayout layoutProductResponse;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment_complete);

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Missing extras leave the defaults: no appointment and customer mode.
			mAppointmentid = extras.getInt("mAppointmentid", 0);
			mProspect = extras.getBoolean("mProspect");
			mID = extras.getInt("mID", 0);
		}

		db = new Database(this);

		editReason = (EditText) findViewById(R.id.edit_reason);
		spinType = (Spinner) findViewById(R.id.spinner_type);
		spinFilter = (Spinner) findViewById(R.id.spinner_filter);

		editResponse1 = (EditText) findViewById(R.id.edit_response1);
		editResponse2 = (EditText) findViewById(R.id.edit_response2);
		editResponse3 = (EditText) findViewById(R.id.edit_response3);

		spinnerProduct1 = (Spinner) findViewById(R.id.combo_product1);
		spinnerProduct2 = (Spinner) findViewById(R.id.combo_product2);
		spinnerProduct3 = (Spinner) findViewById(R.id.combo_product3);

		checkNewAppt = (CheckBox) findViewById(R.id.check_new_appointment);

		layoutProductResponse = (LinearLayout) findViewById(R.id.layout_product_response);

		// The product response section is shown only when the database serial is 1053, the record
		// is a customer and the build version lies in one of the two ranges; otherwise it is
		// removed from the layout. saveNote still reads the product spinners and response fields
		// either way.
		if (db.getSerial() == 1053
				&& !mProspect
				&& ((Common.getBuildVersion() >= 163.031 && Common
						.getBuildVersion() <= 164.0) || Common.getBuildVersion() >= 164.004)) {
			layoutProductResponse.setVisibility(View.VISIBLE);
		} else {
			layoutProductResponse.setVisibility(View.GONE);
		}

		// Must run after the spinners are looked up, since it attaches adapters to them.
		setCombos();

		if (mID != 0) {
			// saveNote reads Appt and Contact, so it depends on this block having run with a
			// nonzero mID.
			Appt = db.getAppointment(mID);
			Contact = db.getContact(Appt.getSlcnameid(), 1, Appt.getAccount());
			// The prospect flag decides which record supplies the account ID.
			if (mProspect) {
				Prospect = db.getProspect(Appt.getCompany(), Appt.getAccount());
				mAccountID = Prospect.getCustomerID();
			} else {
				Customer = db.getCustomer(Appt.getCompany(), Appt.getAccount());
				mAccountID = Customer.getCustomerID();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes the handle opened in onCreate, after which no database call here can run.
		db.closeDB();
	}

	private void setCombos() {
		// Combo sets 100 and 101 supply the note types and filters; the raw casts treat the
		// results as ArrayLists of StructCombo.
		ComboType = (ArrayList) db.getAllCombos(100);
		ComboFilter = (ArrayList) db.getAllCombos(101);
		Combo4 = (ArrayList) db.getProductCombo();

		for (int i = 0; i < ComboType.size(); i++) {
			typeList.add(ComboType.get(i).getComboText());
		}

		for (int i = 0; i < ComboFilter.size(); i++) {
			filterList.add(ComboFilter.get(i).getComboText());
		}

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, typeList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinType.setAdapter(dataAdapter);

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, filterList);
		dataAdapter2
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinFilter.setAdapter(dataAdapter2);

		// A blank first entry sits at position 0 of every product list.
		list4.add(" ");
		for (int i = 0; i < Combo4.size(); i++) {
			list4.add(Combo4.get(i).getComboText());
		}

		spinnerProduct1.setPrompt("Select product...");
		spinnerProduct2.setPrompt("Select product...");
		spinnerProduct3.setPrompt("Select product...");

		// All three adapters are built over the same list4.
		ArrayAdapter<String> p1Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list4);
		ArrayAdapter<String> p2Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list4);
		ArrayAdapter<String> p3Adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, list4);
		p1Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		p2Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		p3Adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Each product adapter is wrapped with a none-selected row layout before being attached.
		spinnerProduct1.setAdapter(new NothingSelectedSpinnerAdapter(
				p1Adapter, R.layout.spinner_row_none_selected, this));
		spinnerProduct2.setAdapter(new NothingSelectedSpinnerAdapter(
				p2Adapter, R.layout.spinner_row_none_selected, this));
		spinnerProduct3.setAdapter(new NothingSelectedSpinnerAdapter(
				p3Adapter, R.layout.spinner_row_none_selected, this));

	}

	private void saveNote() {
		// Yields yyyy-MM-dd HH:mm:ss in local time, used both as the note date and as the
		// contact's appointment stamp.
		CurrentDateTime = GetCurrentDate() + " " + GetCurrentTime();
		String comboType;
		String comboFilter;
		String p1 = "";
		String p2 = "";
		String p3 = "";

		ContactNote = new StructContactNote();
		ContactNote.setCompany(Appt.getCompany());
		ContactNote.setAccount(Appt.getAccount());
		ContactNote.setSlcnameID(Appt.getSlcnameid());
		ContactNote.setNoteDate(CurrentDateTime);
		ContactNote.setNoteNote(editReason.getText().toString());
		ContactNote.setNoteRef("Operator Complete");
		// With no selection the note's type or filter stays unset; otherwise the shown text is
		// mapped back to its code through getComboType, for the filter as well as the type.
		if (spinType.getSelectedItem() != null) {
			comboType = spinType.getSelectedItem().toString();
			ContactNote.setNoteType(db.getComboType(comboType));
		}
		if (spinFilter.getSelectedItem() != null) {
			comboFilter = spinFilter.getSelectedItem().toString();
			ContactNote.setNoteFilter(db.getComboType(comboFilter));
		}
		ContactNote.setContactID(Contact.getID());
		ContactNote.setAppointmentid(Appt.getAppointmentid());
		ContactNote.setApptID(Appt.getID());
		// Customer notes leave the prospect field as the new note holds it.
		if (mProspect) {
			ContactNote.setProspect(1);
		}

		// Values below 3 become 1, so 0, 1 and 2 all map to 1, while 3 or more pass through
		// unchanged to appointmentUpdate.
		if (Appt.getUpdated() < 3)
			Appt.setUpdated(1);

		// A product code is looked up only when the spinner has entries and a position above 0 is
		// selected; otherwise the product stays the empty string.
		if (spinnerProduct1.getAdapter().getCount() > 0
				&& spinnerProduct1.getSelectedItemPosition() > 0) {
			p1 = db.getProductComboType(spinnerProduct1.getSelectedItem()
					.toString());
		}
		if (spinnerProduct2.getAdapter().getCount() > 0
				&& spinnerProduct2.getSelectedItemPosition() > 0) {
			p2 = db.getProductComboType(spinnerProduct2.getSelectedItem()
					.toString());
		}
		if (spinnerProduct3.getAdapter().getCount() > 0
				&& spinnerProduct3.getSelectedItemPosition() > 0) {
			p3 = db.getProductComboType(spinnerProduct3.getSelectedItem()
					.toString());
		}

		ContactNote.setProduct1(p1);
		ContactNote.setProduct2(p2);
		ContactNote.setProduct3(p3);
		ContactNote.setResponse1(editResponse1.getText().toString());
		ContactNote.setResponse2(editResponse2.getText().toString());
		ContactNote.setResponse3(editResponse3.getText().toString());

		// Writes the appointment back with its stored fields, the literal 1 as the eighth argument
		// and the updated value set above, before the note is inserted.
		db.appointmentUpdate(Appt.getID(), Appt.getSlcnameid(),
				Appt.getApptDate(), Appt.getApptTime(), Appt.getDescription(),
				Appt.getReference(), Appt.getDuration(), 1, Appt.getPriority(),
				Appt.getLocation(), Appt.getUpdated(), Appt.getContactName(),
				Appt.getDateCreated(), Appt.getDateReminder(),
				ContactNote.getContactID());
		// Inserts the note with zeros and empty strings for the fields this screen does not
		// collect and mAccountID from onCreate.
		mNoteID = (int) db.contactnotesInsert(ContactNote.getCompany(),
				ContactNote.getAccount(), ContactNote.getSlcnameID(),
				ContactNote.getNoteDate(), ContactNote.getNoteNote(),
				ContactNote.getNoteRef(), ContactNote.getNoteType(),
				ContactNote.getNoteFilter(), 0, 0, "", "", "", "", "",
				mAccountID, ContactNote.getProspect(),
				ContactNote.getContactID(), ContactNote.getAppointmentid(),
				ContactNote.getApptID(), ContactNote.getProduct1(),
				ContactNote.getProduct2(), ContactNote.getProduct3(),
				ContactNote.getResponse1(), ContactNote.getResponse2(),
				ContactNote.getResponse3(), 0);
		// Stamps the contact with the same date-time string the note carries.
		db.ContactUpdateAppt(Contact.getID(), CurrentDateTime);

		Intent returnIntent = new Intent();
		// The checkbox alone decides the result code the calling activity receives; the empty
		// intent carries no data either way.
		if (checkNewAppt.isChecked()) {
			setResult(RESULT_OK, returnIntent);
		} else {
			setResult(RESULT_CANCELED, returnIntent);
		}
		finish();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_note_entry, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up closes without saving and sets no result, so the caller gets the default
		// RESULT_CANCELED.
		case android.R.id.home:
			this.finish();
			return true;
		case R.id.menu_save:
			saveNote();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private String GetCurrentDate() {
		c = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1.
		int month = c.get(Calendar.MONTH) + 1;
		Integer imonth = Integer.valueOf(month);
		int day = c.get(Calendar.DATE);
		Integer iday = Integer.valueOf(day);
		String sYear = String.valueOf(c.get(Calendar.YEAR));
		String sMonth = String.valueOf(month);
		String sDay = String.valueOf(day);

		// Pads single digits, so month 3 and day 7 give "03" and "07".
		if (imonth < 10) {
			sMonth = "0" + sMonth;
		}
		if (iday < 10) {
			sDay = "0" + sDay;
		}
		String Date = sYear + "-" + sMonth + "-" + sDay;
		return Date;
	}

	private String GetCurrentTime() {
		c = Calendar.getInstance();
		// Hours, minutes and seconds are all padded, so 9:05:07 gives "09:05:07".
		String sHour = (c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + c.get(Calendar.HOUR_OF_DAY);
		String sSecond = (c.get(Calendar.SECOND) < 10 ? "0" : "") + c.get(Calendar.SECOND);
		// The two branches differ only in the ":0" separator, which pads minutes below 10, so
		// minute 5 becomes "05".
		if (c.get(Calendar.MINUTE) < 10) {
			return sHour + ":0" + c.get(Calendar.MINUTE)
					+ ":" + sSecond;
		} else {
			return sHour + ":" + c.get(Calendar.MINUTE)
					+ ":" + sSecond;
		}
	}

}
