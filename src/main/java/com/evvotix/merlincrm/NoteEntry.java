/*
 * Lets the user create or edit a contact note. onCreate reads the account, note, customer and
 * contact ids and the prospect flag from intent extras, loads settings and the contact from
 * Database, and fills date and time with the current moment. It then builds every spinner in
 * setCombos and, when a note id was passed, overwrites the fields from the stored note in
 * loadValues. The date and time pickers write "yyyy-MM-dd" and "HH:mm" into text views, which
 * saveContactNote joins with a space and stores by insert (id 0) or update. The single db handle
 * is shared by all methods and closed in onDestroy.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.evvotix.merlincrm.structures.NothingSelectedSpinnerAdapter;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructNotes;
import com.evvotix.merlincrm.structures.StructSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteEntry extends Activity {


	private Database db;
	TextView txtDate;
	TextView txtTime;
	Calendar c;
	EditText editNote;
	EditText editRef;
	private String Account = "";
	private StructSettings mSettings;
	private StructContact Contact;
    /**
     * Zero means a new note. After the first insert it holds the new row's id, so a later save
     * would update that row.
     */
    private int mNoteid = 0;
    private int mCustomerid = 0;
    private int mContactID = 0;
    /**
     * This stays an empty note unless loadValues' caller replaces it with the stored one. The
     * template listener and the update call read from it.
     */
    private StructContactNote Note = new StructContactNote();
    /**
     * list1 and list2 hold the texts for note type and filter. list3 and list4 each start with a
     * blank entry, followed by template descriptions and product texts respectively.
     */
    private List<String> list1  = new ArrayList<String>();
    private List<String> list2  = new ArrayList<String>();
    private List<String> list3  = new ArrayList<String>();
    private List<String> list4  = new ArrayList<String>();
    private ArrayList<StructCombo> Combo1;
    private ArrayList<StructCombo> Combo2;
    /**
     * Templates are indexed from the spinner position: a position p above 1 maps to Combo3 index p
     * minus 2, so position 2 gives Combo3[0].
     */
    private ArrayList<StructNotes> Combo3;
    private ArrayList<StructCombo> Combo4;
    private StructNotes mNote;
    private Spinner spinnerTemplate;
    private Spinner spinnerProduct1;
    private Spinner spinnerProduct2;
    private Spinner spinnerProduct3;
    private EditText editResponse1;
    private EditText editResponse2;
    private EditText editResponse3;
    private LinearLayout layoutProductResponse;
    private boolean mProspect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_entry);
		getActionBar().setDisplayHomeAsUpEnabled(true);

        // With no extras every default stays: account "", all ids 0 and not a prospect, which
        // starts a new note.
        Bundle b = getIntent().getExtras();
        if( b != null)
        {
            Account = b.getString("mAccount");
            mNoteid = b.getInt("mNoteid");
            mCustomerid = b.getInt("mCustomerid");
            mContactID = b.getInt("mContactID");
            mProspect = b.getBoolean("mProspect");
        }

		db = new Database(this);
		mSettings = db.getSettings();
		Contact = db.getContact(mContactID, 0, Account);

		txtDate = (TextView)findViewById(R.id.txt_note_date);
		txtTime = (TextView)findViewById(R.id.txt_note_time);
		editNote = (EditText)findViewById(R.id.edit_note);
		editRef = (EditText)findViewById(R.id.edit_ref);
        editResponse1 = (EditText)findViewById(R.id.edit_response1);
        editResponse2 = (EditText)findViewById(R.id.edit_response2);
        editResponse3 = (EditText)findViewById(R.id.edit_response3);
        spinnerProduct1 = (Spinner)findViewById(R.id.combo_product1);
        spinnerProduct2 = (Spinner)findViewById(R.id.combo_product2);
        spinnerProduct3 = (Spinner)findViewById(R.id.combo_product3);

		c = Calendar.getInstance();
		// Calendar months are zero-based. Index 2 becomes 3 and is padded to "03", and day 7
		// becomes "07", giving a fixed-width yyyy-MM-dd string.
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);

		String smonth = String.valueOf(month);
		String sday = String.valueOf(day);

		if( month < 10 )
		{
			smonth = "0" + String.valueOf(month);
		}
		if( day < 10 )
		{
			sday = "0" + String.valueOf(day);
		}
		
		String date = String.valueOf(c.get(Calendar.YEAR)) + "-" + smonth + "-" + sday;
		
		txtDate.setText(date);

        // Hour and minute are both zero-padded here, so 9:05 shows as "09:05", matching
        // onTimeSet.
        String time = "";
        if( c.get(Calendar.MINUTE) < 10 )
        {
            time = (c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + ":0" + String.valueOf(c.get(Calendar.MINUTE));
        }else{
            time = (c.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + String.valueOf(c.get(Calendar.HOUR_OF_DAY)) + ":" + String.valueOf(c.get(Calendar.MINUTE));
        }
		
		txtTime.setText(time);

        layoutProductResponse = (LinearLayout)findViewById(R.id.layout_product_response);
        // The product and response block is shown only for serial 1053, a non-prospect note and a
        // build version in either range. A build of 164.002 falls between the ranges and hides it.
        // saveContactNote reads these spinners and fields either way.
        if( db.getSerial() == 1053 && !mProspect && (Common.getBuildVersion() >= 163.031 && Common.getBuildVersion() <= 164.000 || Common.getBuildVersion() >= 164.004 ) )
        {
            layoutProductResponse.setVisibility(LinearLayout.VISIBLE);
        }else{
            layoutProductResponse.setVisibility(LinearLayout.GONE);
        }

		// setCombos assigns spinnerTemplate, so it must run before the listener below is attached
		// or that call would dereference null.
		setCombos();

        // Load template notes if selected
        spinnerTemplate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int arg2, long arg3) {

                // Positions 0 and 1 mean no template. A new note then has its text cleared but its
                // reference kept, while an edited note gets its stored reference back and keeps
                // the current text.
                if (spinnerTemplate.getSelectedItemPosition() > 1) {
                    mNote = Combo3.get(spinnerTemplate.getSelectedItemPosition() - 2);
                    editNote.setText(mNote.getNote());
                    editRef.setText(mNote.getDescription());
                } else if (mNoteid == 0) {
                    editNote.setText("");
                } else {
                    editRef.setText(Note.getNoteRef());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

		// This runs after setCombos because loadValues looks up spinner positions in list1, list2
		// and list4, which are built there.
		if( mNoteid != 0){
			Note = db.getContactNote(mNoteid);
			loadValues();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Ids 1 and 2 come from setDate and setTime. Managed dialogs are created once per id and
		// then reused, so a reopened picker shows the last value picked rather than the current
		// time.
		switch (id)
		{
		case 1:
			c = Calendar.getInstance();
			return new DatePickerDialog(this, myDateSetListener, c.get(Calendar.YEAR),c.get(Calendar.MONTH),c.get(Calendar.DAY_OF_MONTH));
		case 2:
			c = Calendar.getInstance();
			// The final true selects a 24-hour picker, matching the HH:mm text written below.
			return new TimePickerDialog(this, myTimeSetListener, c.get(Calendar.HOUR_OF_DAY),c.get(Calendar.MINUTE), true);
		}
		return null;
	}

	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			// monthOfYear is zero-based like Calendar.MONTH, so index 0 becomes "01".
			int month = monthOfYear + 1;
			String byear = String.valueOf(year);
			String bmonth = String.valueOf(month);
			String bday = String.valueOf(dayOfMonth);

			if( month < 10 )
			{
				bmonth = "0" + bmonth;
			}
			if( dayOfMonth < 10 )
			{
				bday = "0" + bday;
			}
			
			String date = byear + "-" + bmonth + "-" + bday;
			
			txtDate.setText(date);
		}
	};

	TimePickerDialog.OnTimeSetListener myTimeSetListener = new TimePickerDialog.OnTimeSetListener() 
	{
		@Override
		public void onTimeSet(TimePicker view, int hour, int minute)
		{
			// Zero-padding keeps the time at five characters, which loadValues depends on when it
			// cuts characters 11 to 16 from the stored date.
			String bminute = String.valueOf(minute);
			String bhour = String.valueOf(hour);

			if( minute < 10 )
			{
				bminute = "0" + bminute;
			}
			if( hour < 10 )
			{
				bhour = "0" + bhour;
			}
			
			String time = bhour + ":" + bminute;
			
			txtTime.setText(time);
		}
	};

	private void setCombos()
	{
		Spinner spinner1 = (Spinner) findViewById(R.id.combo_note);
		Spinner spinner2 = (Spinner) findViewById(R.id.combo_note2);
        spinnerTemplate = (Spinner)findViewById(R.id.combo_template);

		ArrayAdapter<String> dataAdapter1;
		ArrayAdapter<String> dataAdapter2;
        ArrayAdapter<String> dataAdapter3;

		// Combo groups 100 and 101 feed the note type and filter spinners. Templates are filtered
		// by the settings company and "C", and products come from their own combo.
		Combo1 = (ArrayList<StructCombo>)db.getAllCombos(100);
		Combo2 = (ArrayList<StructCombo>)db.getAllCombos(101);
        Combo3 = (ArrayList<StructNotes>)db.getNotes(mSettings.getCompany(), "C");
        Combo4 = (ArrayList<StructCombo>)db.getProductCombo();

        // Get all note templates and add to spinner if applicable
        if( Combo3.size() > 0 ){
            list3.add(" ");
            for (int i = 0; i < Combo3.size(); i++) {
                list3.add(Combo3.get(i).getDescription());
            }
            spinnerTemplate.setPrompt("Select note template...");
            dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list3);
            dataAdapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinnerTemplate.setAdapter(new NothingSelectedSpinnerAdapter(dataAdapter3, R.layout.spinner_row_nothing_selected, NoteEntry.this));
        }else{
            spinnerTemplate.setVisibility(View.GONE);
        }

		for (int i = 0; i < Combo1.size(); i++) {
			list1.add(Combo1.get(i).getComboText());
		}
		for (int i = 0; i < Combo2.size(); i++) {
			list2.add(Combo2.get(i).getComboText());
		}
        // The leading blank lets a product stay unset: saveContactNote only looks up a product
        // when the selected position is above 0.
        list4.add(" ");
        for (int i = 0; i < Combo4.size(); i++) {
            list4.add(Combo4.get(i).getComboText());
        }

        spinnerProduct1.setPrompt("Select product...");
        spinnerProduct2.setPrompt("Select product...");
        spinnerProduct3.setPrompt("Select product...");
        // All three product spinners share list4 but get separate adapters, so each keeps its own
        // selection.
        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list4);
        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list4);
        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list4);
        dataAdapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerProduct1.setAdapter(new NothingSelectedSpinnerAdapter(dataAdapter4, R.layout.spinner_row_none_selected, NoteEntry.this));
        spinnerProduct2.setAdapter(new NothingSelectedSpinnerAdapter(dataAdapter5, R.layout.spinner_row_none_selected, NoteEntry.this));
        spinnerProduct3.setAdapter(new NothingSelectedSpinnerAdapter(dataAdapter6, R.layout.spinner_row_none_selected, NoteEntry.this));


		// Creating adapter for spinner
		dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list1);
		dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list2);

		// Drop down layout style - list view with radio button
		dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spinner1.setAdapter(dataAdapter1);
		spinner2.setAdapter(dataAdapter2);
		// The filter spinner defaults to the combo text mapped from the contact's filter. An empty
		// result leaves the adapter's first entry selected.
		String type = db.getComboFilter(Contact.getFilter());
		if (!type.equals(""))
		{
			spinner2.setSelection(dataAdapter2.getPosition(type));
		}
	}

	public void setDate(View view)
	{
		showDialog(1);
	}

	public void setTime(View view)
	{
		showDialog(2);
	}

	/**
	 * Display texts are turned back into stored codes via getComboType and getProductComboType.
	 * The note is then inserted or updated, and the activity finishes.
	 */
	private void saveContactNote()
    {
		TextView dat = (TextView) findViewById(R.id.txt_note_date);
		TextView time = (TextView) findViewById(R.id.txt_note_time);
		EditText note = (EditText) findViewById(R.id.edit_note);
		EditText ref = (EditText) findViewById(R.id.edit_ref);
		CheckBox check = (CheckBox) findViewById(R.id.check_priority);
		int priority = 0;
		Spinner spinner1 = (Spinner) findViewById(R.id.combo_note);
		Spinner spinner2 = (Spinner) findViewById(R.id.combo_note2);

        if( check.isChecked() )
        {
            priority = 1;
        }

		String combo1 = "";
		String combo2 = "";
        String product1 = "";
        String product2 = "";
        String product3 = "";
		// The count checks avoid calling getSelectedItem on an empty spinner, where there is
		// nothing to convert. The code then stays "".
		if( spinner1.getAdapter().getCount() > 0 )
		{
			combo1 = spinner1.getSelectedItem().toString();
			combo1 = db.getComboType(combo1);
		}
		if( spinner2.getAdapter().getCount() > 0 )
		{
			combo2 = spinner2.getSelectedItem().toString();
			combo2 = db.getComboType(combo2);
		}
        if( spinnerProduct1.getAdapter().getCount() > 0 )
        {
            if( spinnerProduct1.getSelectedItemPosition() > 0 ) {
                String prod = spinnerProduct1.getSelectedItem().toString();
                product1 = db.getProductComboType(prod);
            }
        }
        if( spinnerProduct2.getAdapter().getCount() > 0 )
        {
            if( spinnerProduct2.getSelectedItemPosition() > 0 ) {
                String prod = spinnerProduct2.getSelectedItem().toString();
                product2 = db.getProductComboType(prod);
            }
        }
        if( spinnerProduct3.getAdapter().getCount() > 0 )
        {
            if( spinnerProduct3.getSelectedItemPosition() > 0 ) {
                String prod = spinnerProduct3.getSelectedItem().toString();
                product3 = db.getProductComboType(prod);
            }
        }

		// The insert returns a long id that is narrowed to int. It is kept in mNoteid so the
		// drop-offs screen receives the new note's id.
		if( mNoteid == 0 )
		{
            int prospect = 0;
			if( mProspect ){
                prospect = 1;
            }
			mNoteid = (int) db.contactnotesInsert(mSettings.getCompany(), Account, Contact.getSlcnameID(),
													dat.getText().toString() + " " + time.getText().toString(),
													note.getText().toString(), ref.getText().toString(),
													combo1, combo2, 0, 0, "", "", "", "", "", mCustomerid, prospect,
                                                    Contact.getID(), 0, 0,
                                                    product1, product2, product3,
                                                    editResponse1.getText().toString(),
                                                    editResponse2.getText().toString(),
                                                    editResponse3.getText().toString(), priority );
            db.closeDB();
		}else
        {
			// An update keeps user1 from the loaded note and writes "" to the other user fields.
			db.contactnotesUpdate(mNoteid, mSettings.getCompany(), Account, Contact.getSlcnameID(),
									dat.getText().toString() + " " + time.getText().toString(),
									note.getText().toString(), ref.getText().toString(),
									combo1, combo2, 0, 0, Note.getUser1(), "", "", "", "",
                                    product1, product2, product3,
                                    editResponse1.getText().toString(),
                                    editResponse2.getText().toString(),
                                    editResponse3.getText().toString(), priority );
		}

        // Serial 1041 continues to the drop-offs screen for this note
        if( db.getSerial() == 1041 )
        {
            Intent toDropOffs = new Intent(NoteEntry.this, DropOffs.class);
            toDropOffs.putExtra("mNoteId", mNoteid);
            startActivity(toDropOffs);
            finish();
        }else{
            finish();
        }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_note_entry, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
			case R.id.menu_save:
				saveContactNote();
			return true;
			case android.R.id.home:
				finish();
			return true;
			default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * This fills the views from Note and must run after setCombos, since it finds selections by
	 * their text in the lists built there.
	 */
	private void loadValues()
	{
		TextView dat = (TextView)findViewById(R.id.txt_note_date);
		TextView time = (TextView)findViewById(R.id.txt_note_time);

		Spinner spinner1 = (Spinner) findViewById(R.id.combo_note);
		Spinner spinner2 = (Spinner) findViewById(R.id.combo_note2);
        Spinner spinner3 = (Spinner) findViewById(R.id.combo_template);
        CheckBox check = (CheckBox) findViewById(R.id.check_priority);

        // Any positive override flag ticks priority, and saving writes it back as 1.
        if( Note.getFlagOverride() > 0 )
        {
            check.setChecked(true);
        }

		String sdat = "";
		String times = "";
		
		// The stored date is read as "yyyy-MM-dd HH:mm...". Under 10 characters leaves both fields
		// blank, and 10 to 15 characters fill the date only.
		if( Note.getNoteDate().length() >= 10 )
		{
			sdat = Note.getNoteDate().substring(0, 10);
		}

		if( Note.getNoteDate().length() >= 16 )
		{
			times = Note.getNoteDate().substring(11, 16);
		}

		dat.setText(sdat);
		time.setText(times);
		
		// These adapters are never attached. They only find a text's index in the same list, and
		// getPosition returns -1 when the text is absent.
		ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list1);
		String srcText1 = db.getComboText(Note.getNoteType());
		int spinnerPosition1 = dataAdapter1.getPosition(srcText1);
		spinner1.setSelection(spinnerPosition1);

		ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list2);
		String srcText2 = db.getComboText(Note.getNoteFilter());
		int spinnerPosition2 = dataAdapter2.getPosition(srcText2);
		spinner2.setSelection(spinnerPosition2);

		ArrayAdapter<String> dataAdapter3 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list3);
        // Position 0 takes the listener's no-template branch, so the loaded note text is not
        // replaced by a template.
        spinner3.setSelection(0);
		editNote.setText(Note.getNoteNote());
		editRef.setText(Note.getNoteRef());

        ArrayAdapter<String> dataAdapter4 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list4);
        // Product selections sit one above their list4 index, so index 2 is selected at 3. An
        // unknown product gives -1 plus 1, which is 0, and saving treats that as no product.
        spinnerPosition1 = dataAdapter4.getPosition(db.getProductComboText(Note.getProduct1()));
        spinnerProduct1.setSelection(spinnerPosition1+1);

        ArrayAdapter<String> dataAdapter5 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list4);
        spinnerPosition2 = dataAdapter5.getPosition(db.getProductComboText(Note.getProduct2()));
        spinnerProduct2.setSelection(spinnerPosition2 + 1);

        ArrayAdapter<String> dataAdapter6 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,list4);
        int spinnerPosition3 = dataAdapter6.getPosition(db.getProductComboText(Note.getProduct3()));
        spinnerProduct3.setSelection(spinnerPosition3 + 1);

        editResponse1.setText(Note.getResponse1());
        editResponse2.setText(Note.getResponse2());
        editResponse3.setText(Note.getResponse3());
	}
}
