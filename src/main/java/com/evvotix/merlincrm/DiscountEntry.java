/*
 * Creates a special-price record, or amends one passed in through the intent. The screen fills a
 * product-group spinner from the database and a fixed list of discount types. The user picks a
 * part by typing it or through the Search activity, and sets start and finish dates with
 * date-picker dialogs as yyyy-MM-dd text. Save in the menu validates the type and part, copies the
 * fields into a StructSpecialPrice marked for insert or update, and hands it to the database; on
 * success the screen closes. In amend mode the part, product group and type are shown disabled.
 */
package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DiscountEntry extends Activity {
	
	private Database db;
	
	private TextView txtTitle;
	private Spinner spinnerProductGroup;
	private TextView txtPart;
	private EditText editPart;
	private TextView txtDescription;
	private TextView txtStartDate;
	private TextView txtFinishDate;
	private Spinner spinnerType;
	private TextView txtDiscount;
	private EditText editDiscount;
	private EditText editBreak;
	private ImageView btnSearch;
	
	private String Account=""; // Account that is entered if call comes from Account page
	/**
	 * Product groups from the database; list1 holds their texts in the same order, so a spinner
	 * position indexes Combo1 directly whenever Combo1 is non-empty.
	 */
	private ArrayList<StructCombo> Combo1;
	private List<String> list1 = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	
	/**
	 * Last part looked up; the focus listener compares its part code with the typed text so that
	 * the same part is not searched again.
	 */
	private StructStock stock = new StructStock();
	private boolean mAmend = false; // Flag to define new or amending existing
	/**
	 * Record being edited or built; saveDiscount replaces it with a fresh instance when saving a
	 * new record, so only amend mode keeps fields passed in.
	 */
	private StructSpecialPrice SpecialPrice = new StructSpecialPrice();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discount_entry);
		
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Account = extras.getString("mAccount");
			// Only in amend mode is a parcelled record read; otherwise SpecialPrice stays the
			// empty default.
			mAmend = extras.getBoolean("amend", false);
			if (mAmend)
				SpecialPrice = (StructSpecialPrice)extras.getParcelable("SpecialPrice");
		}
		db = new Database(this);
		
		txtTitle = (TextView)findViewById(R.id.txt_title);
		spinnerProductGroup = (Spinner)findViewById(R.id.combo_product_group);
		txtPart = (TextView)findViewById(R.id.txt_part);
		editPart = (EditText)findViewById(R.id.edit_part);
		txtDescription = (TextView)findViewById(R.id.txt_part_desc);
		txtStartDate = (TextView)findViewById(R.id.txt_start_date);
		txtFinishDate = (TextView)findViewById(R.id.txt_finish_date);
		spinnerType = (Spinner)findViewById(R.id.combo_type);
		txtDiscount = (TextView)findViewById(R.id.txt_discount);
		editDiscount = (EditText)findViewById(R.id.edit_discount);
		editBreak = (EditText)findViewById(R.id.edit_break);
		btnSearch = (ImageView)findViewById(R.id.btn_search);
		
		cstart = Calendar.getInstance();
		cfinish = Calendar.getInstance();
		String sDate;
		// Calendar.MONTH is zero-based, hence +1; month index 2 becomes 3 and is padded to "03",
		// and day 7 becomes "07".
		int mth = cstart.get(Calendar.MONTH)+1;
		int day = cstart.get(Calendar.DAY_OF_MONTH);
		String sMonth = String.valueOf(mth);
		if (mth < 10)
			sMonth = "0" + sMonth;
		String sDay = String.valueOf(day);
		if (day < 10)
			sDay = "0" + sDay;
		sDate = String.valueOf(cstart.get(Calendar.YEAR)) + "-" + sMonth + "-" + sDay;
		txtStartDate.setText(sDate);
		// A far-future finish is the default, so a new discount has no practical end unless the
		// user changes it.
		txtFinishDate.setText("2200-12-31");
		
		// Must run before ShowDiscount below, which searches Combo1 and selects spinner positions
		// that only exist once the adapters are set.
		setCombos();
		
		editPart.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean hasFocus) {
				// A search starts only when the field loses focus holding text that differs from
				// the part already loaded, so returning focus after a search result does not
				// reopen Search.
				if (!hasFocus && !editPart.getText().toString().equals(""))
					if (!editPart.getText().toString().equals(stock.getPart()))
		        		Search();
			}
		});
		
		// Relabels the value field for the chosen type; the positions match list2 in setCombos.
		// Position 9 keys on an account instead of a part, so the search button is hidden.
		spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        		// These defaults are reset on every selection, so moving away from position 9
        		// restores the Part label and the search button.
        		txtPart.setText("Part");
        		btnSearch.setVisibility(View.VISIBLE);
        		switch (spinnerType.getSelectedItemPosition()) {
        			case 1: txtDiscount.setText("Discount %"); break;
        			case 2: txtDiscount.setText("Discount %"); break;
        			case 3: txtDiscount.setText("Discount Amount"); break;
        			case 4: txtDiscount.setText("%"); break;
        			case 5: txtDiscount.setText("Amount"); break;
        			case 6: txtDiscount.setText("Markup %"); break;
        			case 7: txtDiscount.setText(""); break;
        			case 8: txtDiscount.setText("%"); break;
        			case 9: {txtPart.setText("Account"); btnSearch.setVisibility(View.GONE); txtDiscount.setText("");} break;
        			case 10: txtDiscount.setText(""); break;
        			case 11: txtDiscount.setText("Discount %"); break;
        			case 12: txtDiscount.setText("Price"); break;
        			case 13: txtDiscount.setText("Amount"); break;
        			case 14: txtDiscount.setText(""); break;
        			case 15: txtDiscount.setText(""); break;
        			case 16: txtDiscount.setText("%"); break;
        			// Reached by position 0, Fixed Price.
        			default: txtDiscount.setText("Price");
        		}
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            	// Do nothing
            }
		});
		
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
    			Search();
			}
		});
		
		if (mAmend) {
			txtTitle.setText("Amend Discount");
			ShowDiscount();
		}
		
	}
	
	@Override
	public void onDestroy() {super.onDestroy(); db.closeDB();}
	
	/**
	 * Calendars for the pickers' initial dates; onCreateDialog resets each one to the current time
	 * before building its dialog.
	 */
	Calendar cstart, cfinish;
	@Override
	protected Dialog onCreateDialog(int id) {
	    switch (id) {
	    case 1:
	        cstart = Calendar.getInstance();
	        return new DatePickerDialog(this, myStartDateSetListener, cstart.get(Calendar.YEAR), 
	                cstart.get(Calendar.MONTH), cstart.get(Calendar.DAY_OF_MONTH));
	    case 2:
	        cfinish = Calendar.getInstance();
	        return new DatePickerDialog(this, myFinishDateSetListener, cfinish.get(Calendar.YEAR), 
	                cfinish.get(Calendar.MONTH), cfinish.get(Calendar.DAY_OF_MONTH));
	    }
	    return null;
	}
	
	private void setCombos() {
		
		// Product Groups
		Combo1 = (ArrayList<StructCombo>)db.getProductGroupCombo();
		list1.clear();
		if (Combo1.size() > 0) {
			for (int i=0; i < Combo1.size(); i++) {
				list1.add(Combo1.get(i).getComboText());
			}
		}
		else {
			// A single blank entry keeps the spinner non-empty when there are no groups; Combo1
			// stays empty, which saveDiscount checks before indexing it.
			list1.add("");
		}
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list1);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerProductGroup.setAdapter(adapter1);
	
		// Type
		list2.clear();
		// The selected position is stored as the discount type, so this order must not change; the
		// blank entries are placeholders that saveDiscount rejects.
		list2.add("Fixed Price");			// 0
		list2.add("Line Discount");			// 1
		list2.add("Net Price %");			// 2
		list2.add("Net Price Amount");		// 3
		list2.add("Cost Plus %");			// 4
		list2.add("Cost Plus Amount");		// 5
		list2.add("Cost Markup %");			// 6 
		list2.add("");						// 7 
		list2.add("SOP Cost Plus %");		// 8
		list2.add("Category Price List");	// 9
		list2.add("");						//10
		list2.add("Barrel Discount");		//11
		list2.add("Tonnage");				//12
		list2.add("SOP Cost Plus Amount");	//13
		list2.add("");						//14
		list2.add("");						//15
		list2.add("Fixed Cost Plus %");		//16
		ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list2);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(adapter2);
		
	}
	
	/**
	 * Has the signature of a click handler and opens dialog id 1.
	 */
	public void setStartDate(View v) {
	    showDialog(1);
	}
	DatePickerDialog.OnDateSetListener myStartDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
	        	// The picker's month is zero-based; year y, month 0 and day 9 give "y-01-09".
	        	arg2 = arg2 + 1;
	        	String sMonth = String.valueOf(arg2);
	        	if (arg2 < 10)
	        		sMonth = "0" + sMonth;
	        	String sDay = String.valueOf(arg3);
	        	if (arg3 < 10)
	        		sDay = "0" + sDay;
	        	String sDate = String.valueOf(arg1) + "-" + sMonth + "-" + sDay;
	        	txtStartDate.setText(sDate);
	    }};
	
	/**
	 * Has the signature of a click handler and opens dialog id 2.
	 */
	public void setFinishDate(View v) {
	    showDialog(2);
	}
	DatePickerDialog.OnDateSetListener myFinishDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {
	        @Override
	        public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
	        	arg2 = arg2 + 1;
	        	String sMonth = String.valueOf(arg2);
	        	if (arg2 < 10)
	        		sMonth = "0" + sMonth;
	        	String sDay = String.valueOf(arg3);
	        	if (arg3 < 10)
	        		sDay = "0" + sDay;
	        	String sDate = String.valueOf(arg1) + "-" + sMonth + "-" + sDay;
	        	txtFinishDate.setText(sDate);
	    }};
	
	/**
	 * Validates, fills SpecialPrice from the screen, and stores it; on failure it shows the
	 * collected message and the screen stays open.
	 */
	private void saveDiscount() {
		
		boolean valid = true;
		String msg = "";
		// Blank entries sit at positions 7, 10, 14 and 15.
		if (spinnerType.getSelectedItem().toString().equals("")) {
			msg = msg + "Select a valid discount type";
			valid = false;
		}
		// The part is checked only for new records, only for types other than 9, and only when
		// text was typed; an empty part passes. A stock id of 0 means the lookup found nothing.
		if (valid)
			if (!mAmend)
				if (spinnerType.getSelectedItemPosition() != 9)
					if (!editPart.getText().toString().equals("")) {
						stock = db.getStock(editPart.getText().toString(), "", false);
						if (stock.getStockid() == 0) {
							editPart.requestFocus();
							msg = msg + "Part is not valid";
							valid = false;
						}
					}
		
		if (valid) {
			// Amend marks the record as an update and links it to its own id; a new record starts
			// from a fresh instance marked as an insert.
			if (mAmend) {
				SpecialPrice.setFlagAction(2); // Update
				SpecialPrice.setLinkedPgroupid(SpecialPrice.getID());
			} else {
				SpecialPrice = new StructSpecialPrice();
				SpecialPrice.setFlagAction(1); // Insert
			}
			SpecialPrice.setCompany(Common.getCompany());
			SpecialPrice.setPart(editPart.getText().toString());
			// The adapter holds a blank entry when there are no product groups
			if (spinnerProductGroup.getAdapter().getCount() > 0 && Combo1.size() > 0)
				SpecialPrice.setProductGroup(Combo1.get(spinnerProductGroup.getSelectedItemPosition()).getComboData());
			SpecialPrice.setDiscType(spinnerType.getSelectedItemPosition());
			SpecialPrice.setPgroupDisc1(Common.ToDouble(editDiscount.getText().toString()));
			SpecialPrice.setDateStart(txtStartDate.getText().toString());
			SpecialPrice.setDateFinish(txtFinishDate.getText().toString());
			SpecialPrice.setAccount(Account);
			SpecialPrice.setBreakQty(Common.ToDouble(editBreak.getText().toString()));
			// The same call is used in both modes, with the flag action set above.
			if (db.discountsInsertNew(SpecialPrice)) {
				Toast t = Toast.makeText(getApplicationContext(), "Discount saved successfully", Toast.LENGTH_LONG);
	    		t.show();
				finish();
			} else {
				Toast t = Toast.makeText(getApplicationContext(), "Unable to save discount", Toast.LENGTH_LONG);
	    		t.show();
			}
			
		} else {
			Toast t = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
    		t.show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_discount_entry, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {finish(); return true;}
		// Save goes through saveDiscount, which closes the screen itself only when the record is
		// stored.
		if (id == R.id.menu_save) {saveDiscount(); return true;}

		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Opens Search with the typed text; request code 15 must match the check in onActivityResult.
	 * The other fields are disabled until a result arrives, and stock is cleared so that a stale
	 * part is not kept.
	 */
	private void Search() {
		final int SAVEDADD = 15;
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The use_pseudos preference is passed to Search and, on return, to the stock lookup.
		boolean bPseudos = sharedPrefs.getBoolean("use_pseudos", false);
		if (!editPart.getText().toString().equals("")) {
			setFieldsEnabled(false);
			stock = new StructStock();
			Intent search = new Intent(this, Search.class);
        	search.putExtra("mQuery", editPart.getText().toString());
        	search.putExtra("mCustomerSearch", false);
        	search.putExtra("mStockDrillDown", true);
        	search.putExtra("pseudos", bPseudos);
        	search.putExtra("fromDiscounts", true);
        	startActivityForResult(search, SAVEDADD);
		}
	}
	
	private void setFieldsEnabled(boolean value) {
		txtStartDate.setEnabled(value);
		txtFinishDate.setEnabled(value);
		editDiscount.setEnabled(value);
		editBreak.setEnabled(value);
		spinnerType.setEnabled(value);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == 15) // Search
		    if(resultCode == RESULT_OK){
		    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		        boolean bPseudos = sharedPrefs.getBoolean("use_pseudos", false);
		        setFieldsEnabled(true);
		        // Reloads the part by the stock id that Search returns, defaulting to 0 when the
		        // extra is absent.
		        stock = db.getStock(intent.getIntExtra("stockid", 0), "", bPseudos);
		        editPart.setText(stock.getPart());
		        txtDescription.setText(stock.getDesc1());
		        // Selects the part's product group; if no group matches, the spinner keeps its
		        // current selection.
		        for (int i=0; i < Combo1.size(); i++) {
					if (Combo1.get(i).getComboData().equals(stock.getProductGroup())) {
						spinnerProductGroup.setSelection(i);
						break;
					}
				}
		        editDiscount.requestFocus();
		    } else {
		    	setFieldsEnabled(true);
		    	editPart.requestFocus();
		    }
	}
	
	/**
	 * Fills the screen from SpecialPrice in amend mode and locks the fields that identify the
	 * record.
	 */
	private void ShowDiscount() {
		stock = db.getStock(SpecialPrice.getStockid(), "", false);
		editPart.setText(stock.getPart());
        txtDescription.setText(stock.getDesc1());
        for (int i=0; i < Combo1.size(); i++) {
			if (Combo1.get(i).getComboData().equals(SpecialPrice.getProductGroup())) {
				spinnerProductGroup.setSelection(i);
				break;
			}
		}
        spinnerType.setSelection(SpecialPrice.getDiscType());
        
        editPart.setEnabled(false);
        spinnerProductGroup.setEnabled(false);
        spinnerType.setEnabled(false);
        btnSearch.setEnabled(false);
        
        txtStartDate.setText(SpecialPrice.getDateStart());
        txtFinishDate.setText(SpecialPrice.getDateFinish());
        // The discount and break quantity are shown with two decimals.
        editDiscount.setText(String.format("%.2f", SpecialPrice.getPgroupDisc1()));
        editBreak.setText(String.format("%.2f", SpecialPrice.getBreakQty()));
        
	}
	
}
