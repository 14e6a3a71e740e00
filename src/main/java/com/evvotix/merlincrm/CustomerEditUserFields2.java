/*
 * Shows one customer's ten numeric user fields and ten checkbox flags for editing, then writes
 * them back. onCreate reads the customer id from the launching intent, binds the edit and checkbox
 * views, and calls LoadUserFields. LoadUserFields fetches the stored values and the label set for
 * the current user's profile from Database, applies the labels, and fills the controls. The save
 * menu item calls saveUserFields, which turns every control back into a number and passes all
 * twenty values to one update. Success closes the activity; failure shows a toast and keeps the
 * edits on screen.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;

public class CustomerEditUserFields2 extends Activity {

	/**
	 * Opened in onCreate and closed in onDestroy; the load and the update both go through this one
	 * instance.
	 */
	private Database db;
	/**
	 * Both structures start empty and are replaced by database results in LoadUserFields before
	 * any control reads them.
	 */
	private StructUserFields uf = new StructUserFields();
	private StructUserFieldLabels ufl = new StructUserFieldLabels();
	private EditText editUsern1, editUsern2, editUsern3, editUsern4,
			editUsern5, editUsern6, editUsern7, editUsern8, editUsern9,
			editUsern10;
	private TextView txtUsern1, txtUsern2, txtUsern3, txtUsern4, txtUsern5,
			txtUsern6, txtUsern7, txtUsern8, txtUsern9, txtUsern10;
	private CheckBox checkUserchk1, checkUserchk2, checkUserchk3,
			checkUserchk4, checkUserchk5, checkUserchk6, checkUserchk7,
			checkUserchk8, checkUserchk9, checkUserchk10;
	private TextView txtUserchk1, txtUserchk2, txtUserchk3, txtUserchk4,
			txtUserchk5, txtUserchk6, txtUserchk7, txtUserchk8, txtUserchk9,
			txtUserchk10;
	/**
	 * Stays 0 when the intent has no extras or no "Customerid" key, and in that case both the load
	 * and the save use customer id 0.
	 */
	private int mCustomerid;
	private ImageButton btnEdit;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.fragment_customer_user_fields2);
		
	    // Check for passed in data
	    Bundle extras = getIntent().getExtras();
	    //Grab the customer id from the extras if it was passed in
	    if (extras != null)
	    	mCustomerid = extras.getInt("Customerid", 0);
	    
		// Must be created before LoadUserFields runs below, because that method reads through it
		// straight away.
		db = new Database(this);
		
		btnEdit = (ImageButton) findViewById(R.id.btn_edit);
		// The layout's edit button is hidden on this screen; the controls are enabled in
		// LoadUserFields, and saving is reached only through the menu.
		btnEdit.setVisibility(View.GONE);

		editUsern1 = (EditText) findViewById(R.id.edit_usern1);
		editUsern2 = (EditText) findViewById(R.id.edit_usern2);
		editUsern3 = (EditText) findViewById(R.id.edit_usern3);
		editUsern4 = (EditText) findViewById(R.id.edit_usern4);
		editUsern5 = (EditText) findViewById(R.id.edit_usern5);
		editUsern6 = (EditText) findViewById(R.id.edit_usern6);
		editUsern7 = (EditText) findViewById(R.id.edit_usern7);
		editUsern8 = (EditText) findViewById(R.id.edit_usern8);
		editUsern9 = (EditText) findViewById(R.id.edit_usern9);
		editUsern10 = (EditText) findViewById(R.id.edit_usern10);
		
		checkUserchk1 = (CheckBox) findViewById(R.id.check_userchk1);
		checkUserchk2 = (CheckBox) findViewById(R.id.check_userchk2);
		checkUserchk3 = (CheckBox) findViewById(R.id.check_userchk3);
		checkUserchk4 = (CheckBox) findViewById(R.id.check_userchk4);
		checkUserchk5 = (CheckBox) findViewById(R.id.check_userchk5);
		checkUserchk6 = (CheckBox) findViewById(R.id.check_userchk6);
		checkUserchk7 = (CheckBox) findViewById(R.id.check_userchk7);
		checkUserchk8 = (CheckBox) findViewById(R.id.check_userchk8);
		checkUserchk9 = (CheckBox) findViewById(R.id.check_userchk9);
		checkUserchk10 = (CheckBox) findViewById(R.id.check_userchk10);
		
		// Must come after the edit and check views are bound, because it writes values into them;
		// it looks up the caption TextViews itself.
		LoadUserFields();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closed here rather than after the save, so a failed save can be retried against the same
		// open database.
		db.closeDB();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu_save item from this menu is the only route to saveUserFields.
		getMenuInflater().inflate(R.menu.activity_user_field_amend, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home closes the screen without saving anything. After a save the code falls through to
		// the super call instead of returning true; on success the activity is already finishing
		// by then.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		case R.id.menu_save:
			saveUserFields();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Reads the stored values and the captions, then fills and enables every control. Control and
	 * getter numbers correspond one to one, so editUsern3 shows getUsern3 under the caption from
	 * the label getUsern3.
	 */
	private void LoadUserFields()
	{
		// The fixed "C" argument is passed to the query together with the customer id.
		uf = db.getUserFields(mCustomerid, "C");
    	// Captions depend on the profile of the current user number, so two users with different
    	// profiles can see different captions over the same stored values.
    	int mProName = db.getUserProfile(Common.getUsernum());
        ufl = db.getUserFieldLabels(mProName);
        
        txtUsern1 = (TextView)findViewById(R.id.txt_usern1);
        txtUsern2 = (TextView)findViewById(R.id.txt_usern2);
        txtUsern3 = (TextView)findViewById(R.id.txt_usern3);
        txtUsern4 = (TextView)findViewById(R.id.txt_usern4);
        txtUsern5 = (TextView)findViewById(R.id.txt_usern5);
        txtUsern6 = (TextView)findViewById(R.id.txt_usern6);
        txtUsern7 = (TextView)findViewById(R.id.txt_usern7);
        txtUsern8 = (TextView)findViewById(R.id.txt_usern8);
        txtUsern9 = (TextView)findViewById(R.id.txt_usern9);
        txtUsern10 = (TextView)findViewById(R.id.txt_usern10);
        
        txtUserchk1 = (TextView)findViewById(R.id.txt_userchk1);
        txtUserchk2 = (TextView)findViewById(R.id.txt_userchk2);
        txtUserchk3 = (TextView)findViewById(R.id.txt_userchk3);
        txtUserchk4 = (TextView)findViewById(R.id.txt_userchk4);
        txtUserchk5 = (TextView)findViewById(R.id.txt_userchk5);
        txtUserchk6 = (TextView)findViewById(R.id.txt_userchk6);
        txtUserchk7 = (TextView)findViewById(R.id.txt_userchk7);
        txtUserchk8 = (TextView)findViewById(R.id.txt_userchk8);
        txtUserchk9 = (TextView)findViewById(R.id.txt_userchk9);
        txtUserchk10 = (TextView)findViewById(R.id.txt_userchk10);
        
        // An empty label leaves the caption from the layout in place. Each label getter must not
        // return null, because equals is called on the result and would throw a
        // NullPointerException.
        if (!ufl.getUsern1().equals(""))
        	txtUsern1.setText(ufl.getUsern1());
        if (!ufl.getUsern2().equals(""))
        	txtUsern2.setText(ufl.getUsern2());
        if (!ufl.getUsern3().equals(""))
        	txtUsern3.setText(ufl.getUsern3());
        if (!ufl.getUsern4().equals(""))
        	txtUsern4.setText(ufl.getUsern4());
        if (!ufl.getUsern5().equals(""))
        	txtUsern5.setText(ufl.getUsern5());
        if (!ufl.getUsern6().equals(""))
        	txtUsern6.setText(ufl.getUsern6());
        if (!ufl.getUsern7().equals(""))
        	txtUsern7.setText(ufl.getUsern7());
        if (!ufl.getUsern8().equals(""))
        	txtUsern8.setText(ufl.getUsern8());
        if (!ufl.getUsern9().equals(""))
        	txtUsern9.setText(ufl.getUsern9());
        if (!ufl.getUsern10().equals(""))
        	txtUsern10.setText(ufl.getUsern10());
        
        if (!ufl.getUserchk1().equals(""))
        	txtUserchk1.setText(ufl.getUserchk1());
        if (!ufl.getUserchk2().equals(""))
        	txtUserchk2.setText(ufl.getUserchk2());
        if (!ufl.getUserchk3().equals(""))
        	txtUserchk3.setText(ufl.getUserchk3());
        if (!ufl.getUserchk4().equals(""))
        	txtUserchk4.setText(ufl.getUserchk4());
        if (!ufl.getUserchk5().equals(""))
        	txtUserchk5.setText(ufl.getUserchk5());
        if (!ufl.getUserchk6().equals(""))
        	txtUserchk6.setText(ufl.getUserchk6());
        if (!ufl.getUserchk7().equals(""))
        	txtUserchk7.setText(ufl.getUserchk7());
        if (!ufl.getUserchk8().equals(""))
        	txtUserchk8.setText(ufl.getUserchk8());
        if (!ufl.getUserchk9().equals(""))
        	txtUserchk9.setText(ufl.getUserchk9());
        if (!ufl.getUserchk10().equals(""))
        	txtUserchk10.setText(ufl.getUserchk10());
        
        editUsern1.setText(String.format("%.2f", uf.getUsern1()));
        editUsern2.setText(String.format("%.2f", uf.getUsern2()));
        editUsern3.setText(String.format("%.2f", uf.getUsern3()));
        editUsern4.setText(String.format("%.2f", uf.getUsern4()));
        editUsern5.setText(String.format("%.2f", uf.getUsern5()));
        editUsern6.setText(String.format("%.2f", uf.getUsern6()));
        editUsern7.setText(String.format("%.2f", uf.getUsern7()));
        editUsern8.setText(String.format("%.2f", uf.getUsern8()));
        editUsern9.setText(String.format("%.2f", uf.getUsern9()));
        editUsern10.setText(String.format("%.2f", uf.getUsern10()));
        
        // Only a stored value of exactly 1 ticks the box; 0, 2 or -1 all leave it unticked.
        // Because saving writes only 1 or 0, a stored 2 becomes 0 once the screen is saved.
        checkUserchk1.setChecked((uf.getUserchk1() == 1));
        checkUserchk2.setChecked((uf.getUserchk2() == 1));
        checkUserchk3.setChecked((uf.getUserchk3() == 1));
        checkUserchk4.setChecked((uf.getUserchk4() == 1));
        checkUserchk5.setChecked((uf.getUserchk5() == 1));
        checkUserchk6.setChecked((uf.getUserchk6() == 1));
        checkUserchk7.setChecked((uf.getUserchk7() == 1));
        checkUserchk8.setChecked((uf.getUserchk8() == 1));
        checkUserchk9.setChecked((uf.getUserchk9() == 1));
        checkUserchk10.setChecked((uf.getUserchk10() == 1));
        
		// Enable all controls for editing
		editUsern1.setEnabled(true);
		editUsern2.setEnabled(true);
		editUsern3.setEnabled(true);
		editUsern4.setEnabled(true);
		editUsern5.setEnabled(true);
		editUsern6.setEnabled(true);
		editUsern7.setEnabled(true);
		editUsern8.setEnabled(true);
		editUsern9.setEnabled(true);
		editUsern10.setEnabled(true);
		checkUserchk1.setEnabled(true);
		checkUserchk2.setEnabled(true);
		checkUserchk3.setEnabled(true);
		checkUserchk4.setEnabled(true);
		checkUserchk5.setEnabled(true);
		checkUserchk6.setEnabled(true);
		checkUserchk7.setEnabled(true);
		checkUserchk8.setEnabled(true);
		checkUserchk9.setEnabled(true);
		checkUserchk10.setEnabled(true);
	}

	/**
	 * Reads every control and sends all twenty values in one update, whether or not the user
	 * changed them.
	 */
	private void saveUserFields()
	{
		// Update the user fields
		boolean result = false;
		// The arguments are positional: the customer id, then the ten numbers in order 1 to 10,
		// then the ten flags in the same order. Swapping two lines would silently store values in
		// the wrong columns.
		result=db.CustomerUserFields2Update(mCustomerid, 
				Common.ToDouble(editUsern1.getText().toString()), 
				Common.ToDouble(editUsern2.getText().toString()), 
				Common.ToDouble(editUsern3.getText().toString()), 
				Common.ToDouble(editUsern4.getText().toString()), 
				Common.ToDouble(editUsern5.getText().toString()), 
				Common.ToDouble(editUsern6.getText().toString()), 
				Common.ToDouble(editUsern7.getText().toString()), 
				Common.ToDouble(editUsern8.getText().toString()), 
				Common.ToDouble(editUsern9.getText().toString()), 
				Common.ToDouble(editUsern10.getText().toString()), 
				checkUserchk1.isChecked() ? 1:0, 
				checkUserchk2.isChecked() ? 1:0, 
				checkUserchk3.isChecked() ? 1:0, 
				checkUserchk4.isChecked() ? 1:0, 
				checkUserchk5.isChecked() ? 1:0, 
				checkUserchk6.isChecked() ? 1:0, 
				checkUserchk7.isChecked() ? 1:0, 
				checkUserchk8.isChecked() ? 1:0, 
				checkUserchk9.isChecked() ? 1:0, 
				checkUserchk10.isChecked() ? 1:0);
		// Only a true result closes the screen. On false the toast is shown and the activity stays
		// open with the user's input intact.
		if (result)
		{
			finish();
		} else {
			Toast.makeText(this, "Unable to save record", Toast.LENGTH_LONG).show();
		}
	}
}
