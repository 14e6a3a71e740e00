/*
 * Shows the custom user fields of the customer whose id the host CustomerHome activity reports:
 * ten free-text values in EditTexts and ten choice values in disabled Spinners, each with a label
 * taken from the current user's profile. LoadUserFields reads the field record, the labels and the
 * ten option lists from Database, then fills the views; it runs from onCreateView and again on
 * every onResume. The edit button opens CustomerEditUserFields1 for the same customer id. The
 * Database object lives from onCreateView until onDestroyView closes it.
 */
package com.evvotix.merlincrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment must be hosted by CustomerHome, because both LoadUserFields and editUserFields1
 * cast getActivity() to that class to get the customer id; any other host throws
 * ClassCastException.
 */
public class CustomerUserFields1 extends Fragment {
	private View rootView;
	/**
	 * Opened in onCreateView and closed in onDestroyView, so it must not be used outside that view
	 * lifecycle.
	 */
	private Database db;
	private LinearLayout layoutUserFields1;
	/**
	 * txtUser1..10 label the text fields and txtUserc1..10 label the spinners; they are looked up
	 * only when a record exists.
	 */
	private TextView txtNoData, txtUser1, txtUser2, txtUser3, txtUser4, txtUser5, txtUser6, txtUser7, txtUser8, 
		txtUser9, txtUser10, txtUserc1, txtUserc2, txtUserc3, txtUserc4, txtUserc5, txtUserc6, txtUserc7,
		txtUserc8, txtUserc9, txtUserc10;
	private EditText editUser1, editUser2, editUser3, editUser4, editUser5, editUser6, editUser7, 
		editUser8, editUser9, editUser10;
	private Spinner spinnerUserc1, spinnerUserc2, spinnerUserc3, spinnerUserc4, spinnerUserc5, spinnerUserc6, spinnerUserc7,
		spinnerUserc8, spinnerUserc9, spinnerUserc10;
	/**
	 * Replaced on each load; an id of 0 means the customer has no user-field record.
	 */
	private StructUserFields uf = new StructUserFields();
	private StructUserFieldLabels ufl = new StructUserFieldLabels();
	/**
	 * Option rows for the ten spinners, in order; only their combo text is shown.
	 */
	private ArrayList<StructCombo> Combo1, Combo2, Combo3, Combo4, Combo5, Combo6, Combo7, Combo8, Combo9, Combo10;
	/**
	 * Kept as fields and cleared on each load, so the lists backing the adapters are rebuilt in
	 * place instead of growing on every resume.
	 */
	private List<String> list1 = new ArrayList<String>();
	private List<String> list2 = new ArrayList<String>();
	private List<String> list3 = new ArrayList<String>();
	private List<String> list4 = new ArrayList<String>();
	private List<String> list5 = new ArrayList<String>();
	private List<String> list6 = new ArrayList<String>();
	private List<String> list7 = new ArrayList<String>();
	private List<String> list8 = new ArrayList<String>();
	private List<String> list9 = new ArrayList<String>();
	private List<String> list10 = new ArrayList<String>();
	private ImageButton btnEdit;
	

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must hold btn_edit, no_data, layout_user_fields_1 and every edit_user,
		// spin_userc, txt_user and txt_userc id that LoadUserFields looks up.
		rootView = inflater.inflate(R.layout.fragment_customer_user_fields, container, false);
		// Must be created before LoadUserFields runs, since that method queries it straight away.
		db = new Database(getActivity());
		btnEdit = (ImageButton) rootView.findViewById(R.id.btn_edit);
		// Needs rootView and btnEdit set first, because it toggles the button's visibility and
		// finds views in rootView.
		LoadUserFields();
		//edit user fields
		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is visible only when a record exists, so this only runs for a
				// customer who has user fields.
				editUserFields1();
			}
		});
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		// Pairs with the Database created in onCreateView; a recreated view makes a new one there.
		super.onDestroyView();
		db.closeDB();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloads everything so the screen shows the database's current values whenever the
		// fragment comes back, such as after the activity started by editUserFields1 closes; on
		// first display this is a second load right after onCreateView.
		LoadUserFields();
	}
	
	/**
	 * Loads the customer's field record with the "C" argument, the labels for the current user's
	 * profile and the option lists, then fills the views; with no record it shows only the no-data
	 * text.
	 */
	private void LoadUserFields() {
		//get user fields structure
		uf = db.getUserFields(((CustomerHome) getActivity()).getID(), "C");
		//get the user profile for the current user
		int prof = db.getUserProfile(Common.getUsernum());
		//get user field labels for the current user's profile
		ufl = db.getUserFieldLabels(prof);
		//get layouts and views
		layoutUserFields1 = (LinearLayout) rootView.findViewById(R.id.layout_user_fields_1);
		txtNoData = (TextView) rootView.findViewById(R.id.no_data);
		// With no record, the fields and the edit button are hidden, and the views below are not
		// looked up or filled.
		if (uf.getID()==0) {
			layoutUserFields1.setVisibility(View.GONE);
			txtNoData.setVisibility(View.VISIBLE);
			btnEdit.setVisibility(View.GONE);
		} else {
			// Undoes a no-data state left by an earlier load, since this method runs again on
			// resume.
			btnEdit.setVisibility(View.VISIBLE);
			layoutUserFields1.setVisibility(View.VISIBLE);
			txtNoData.setVisibility(View.GONE);
			editUser1 = (EditText) rootView.findViewById(R.id.edit_user1);
			editUser2 = (EditText) rootView.findViewById(R.id.edit_user2);
			editUser3 = (EditText) rootView.findViewById(R.id.edit_user3);
			editUser4 = (EditText) rootView.findViewById(R.id.edit_user4);
			editUser5 = (EditText) rootView.findViewById(R.id.edit_user5);
			editUser6 = (EditText) rootView.findViewById(R.id.edit_user6);
			editUser7 = (EditText) rootView.findViewById(R.id.edit_user7);
			editUser8 = (EditText) rootView.findViewById(R.id.edit_user8);
			editUser9 = (EditText) rootView.findViewById(R.id.edit_user9);
			editUser10 = (EditText) rootView.findViewById(R.id.edit_user10);
			spinnerUserc1 = (Spinner) rootView.findViewById(R.id.spin_userc1);
			spinnerUserc2 = (Spinner) rootView.findViewById(R.id.spin_userc2);
			spinnerUserc3 = (Spinner) rootView.findViewById(R.id.spin_userc3);
			spinnerUserc4 = (Spinner) rootView.findViewById(R.id.spin_userc4);
			spinnerUserc5 = (Spinner) rootView.findViewById(R.id.spin_userc5);
			spinnerUserc6 = (Spinner) rootView.findViewById(R.id.spin_userc6);
			spinnerUserc7 = (Spinner) rootView.findViewById(R.id.spin_userc7);
			spinnerUserc8 = (Spinner) rootView.findViewById(R.id.spin_userc8);
			spinnerUserc9 = (Spinner) rootView.findViewById(R.id.spin_userc9);
			spinnerUserc10 = (Spinner) rootView.findViewById(R.id.spin_userc10);
			txtUser1 = (TextView) rootView.findViewById(R.id.txt_user1);
			txtUser2 = (TextView) rootView.findViewById(R.id.txt_user2);
			txtUser3 = (TextView) rootView.findViewById(R.id.txt_user3);
			txtUser4 = (TextView) rootView.findViewById(R.id.txt_user4);
			txtUser5 = (TextView) rootView.findViewById(R.id.txt_user5);
			txtUser6 = (TextView) rootView.findViewById(R.id.txt_user6);
			txtUser7 = (TextView) rootView.findViewById(R.id.txt_user7);
			txtUser8 = (TextView) rootView.findViewById(R.id.txt_user8);
			txtUser9 = (TextView) rootView.findViewById(R.id.txt_user9);
			txtUser10 = (TextView) rootView.findViewById(R.id.txt_user10);
			txtUserc1 = (TextView) rootView.findViewById(R.id.txt_userc1);
			txtUserc2 = (TextView) rootView.findViewById(R.id.txt_userc2);
			txtUserc3 = (TextView) rootView.findViewById(R.id.txt_userc3);
			txtUserc4 = (TextView) rootView.findViewById(R.id.txt_userc4);
			txtUserc5 = (TextView) rootView.findViewById(R.id.txt_userc5);
			txtUserc6 = (TextView) rootView.findViewById(R.id.txt_userc6);
			txtUserc7 = (TextView) rootView.findViewById(R.id.txt_userc7);
			txtUserc8 = (TextView) rootView.findViewById(R.id.txt_userc8);
			txtUserc9 = (TextView) rootView.findViewById(R.id.txt_userc9);
			txtUserc10 = (TextView) rootView.findViewById(R.id.txt_userc10);
			// Text values are copied straight from the record; these EditTexts are written here
			// and not read back in this class.
			editUser1.setText(uf.getUser1());
			editUser2.setText(uf.getUser2());
			editUser3.setText(uf.getUser3());
			editUser4.setText(uf.getUser4());
			editUser5.setText(uf.getUser5());
			editUser6.setText(uf.getUser6());
			editUser7.setText(uf.getUser7());
			editUser8.setText(uf.getUser8());
			editUser9.setText(uf.getUser9());
			editUser10.setText(uf.getUser10());
	    // Set user field labels
	    	if (!ufl.getUser1().equals("")) {
	    		txtUser1.setText(ufl.getUser1());
        	}
	    	if (!ufl.getUser2().equals("")) {
	    		txtUser2.setText(ufl.getUser2());
	    	}
	    	if (!ufl.getUser3().equals("")) {
	    		txtUser3.setText(ufl.getUser3());
	    	}
	    	if (!ufl.getUser4().equals("")) {
	    		txtUser4.setText(ufl.getUser4());
	    	}
	    	if (!ufl.getUser5().equals("")) {
	    		txtUser5.setText(ufl.getUser5());
	    	}
	    	if (!ufl.getUser6().equals("")) {
	    		txtUser6.setText(ufl.getUser6());
	    	}
	    	if (!ufl.getUser7().equals("")) {
	    		txtUser7.setText(ufl.getUser7());
	    	}
	    	if (!ufl.getUser8().equals("")) {
	    		txtUser8.setText(ufl.getUser8());
	    	}
	    	if (!ufl.getUser9().equals("")) {
	    		txtUser9.setText(ufl.getUser9());
	    	}
	    	if (!ufl.getUser10().equals("")) {
	    		txtUser10.setText(ufl.getUser10());
	    	}	    	
	    	// The same rule applies to the ten spinner labels.
	    	if (!ufl.getUserc1().equals("")) {
	    		txtUserc1.setText(ufl.getUserc1());
        	}
	    	if (!ufl.getUserc2().equals("")) {
	    		txtUserc2.setText(ufl.getUserc2());
	    	}
	    	if (!ufl.getUserc3().equals("")) {
	    		txtUserc3.setText(ufl.getUserc3());
	    	}
	    	if (!ufl.getUserc4().equals("")) {
	    		txtUserc4.setText(ufl.getUserc4());
	    	}
	    	if (!ufl.getUserc5().equals("")) {
	    		txtUserc5.setText(ufl.getUserc5());
	    	}
	    	if (!ufl.getUserc6().equals("")) {
	    		txtUserc6.setText(ufl.getUserc6());
	    	}
	    	if (!ufl.getUserc7().equals("")) {
	    		txtUserc7.setText(ufl.getUserc7());
	    	}
	    	if (!ufl.getUserc8().equals("")) {
	    		txtUserc8.setText(ufl.getUserc8());
	    	}
	    	if (!ufl.getUserc9().equals("")) {
	    		txtUserc9.setText(ufl.getUserc9());
	    	}
	    	if (!ufl.getUserc10().equals("")) {
	       		txtUserc10.setText(ufl.getUserc10());
	    	}
	    	//=====================COMBO BOXES==========================
			//get combo values for each user combo field
			Combo1 = (ArrayList<StructCombo>) db.getUserCombos(120);
			// Each spinner's options come from its own id, 120 for Combo1 up to 129 for Combo10,
			// in the same order as the spinners.
			Combo2 = (ArrayList<StructCombo>) db.getUserCombos(121);
			Combo3 = (ArrayList<StructCombo>) db.getUserCombos(122);
			Combo4 = (ArrayList<StructCombo>) db.getUserCombos(123);
			Combo5 = (ArrayList<StructCombo>) db.getUserCombos(124);
			Combo6 = (ArrayList<StructCombo>) db.getUserCombos(125);
			Combo7 = (ArrayList<StructCombo>) db.getUserCombos(126);
			Combo8 = (ArrayList<StructCombo>) db.getUserCombos(127);
			Combo9 = (ArrayList<StructCombo>) db.getUserCombos(128);
			Combo10 = (ArrayList<StructCombo>) db.getUserCombos(129);
			//add combos for ufc1 to a list			
			list1.clear();
			// Only each option's text is copied, so the spinner works with plain strings and the
			// selection below is found by text.
			for (int i=0;i<Combo1.size();i++) {
				list1.add(Combo1.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list1.contains(uf.getUserc1())) {
				// Appending the stored value keeps it selectable even when it is no longer among
				// the options. Example: options A and B with a stored value C give list1 = [A, B,
				// C] and a selected position of 2; a stored value B leaves the list unchanged and
				// selects position 1.
				list1.add(uf.getUserc1());
			}  
			//add combos for ufc2 to a list			
			list2.clear();
			for (int i=0;i<Combo2.size();i++) {
				list2.add(Combo2.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list2.contains(uf.getUserc2())) {
				list2.add(uf.getUserc2());
			}  
			//add combos for ufc3 to a list			
			list3.clear();
			for (int i=0;i<Combo3.size();i++) {
				list3.add(Combo3.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list3.contains(uf.getUserc3())) {
				list3.add(uf.getUserc3());
			}  
			//add combos for ufc4 to a list			
			list4.clear();
			for (int i=0;i<Combo4.size();i++) {
				list4.add(Combo4.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list4.contains(uf.getUserc4())) {
				list4.add(uf.getUserc4());
			}
			//add combos for ufc5 to a list			
			list5.clear();
			for (int i=0;i<Combo5.size();i++) {
				list5.add(Combo5.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list5.contains(uf.getUserc5())) {
				list5.add(uf.getUserc5());
			}  
			//add combos for ufc6 to a list			
			list6.clear();
			for (int i=0;i<Combo6.size();i++) {
				list6.add(Combo6.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list6.contains(uf.getUserc6())) {
				list6.add(uf.getUserc6());
			} 
			//add combos for ufc7 to a list			
			list7.clear();
			for (int i=0;i<Combo7.size();i++) {
				list7.add(Combo7.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list7.contains(uf.getUserc7())) {
				list7.add(uf.getUserc7());
			}   
			//add combos for ufc8 to a list			
			list8.clear();
			for (int i=0;i<Combo8.size();i++) {
				list8.add(Combo8.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list8.contains(uf.getUserc8())) {
				list8.add(uf.getUserc8());
			} 
			//add combos for ufc9 to a list			
			list9.clear();
			for (int i=0;i<Combo9.size();i++) {
				list9.add(Combo9.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list9.contains(uf.getUserc9())) {
				list9.add(uf.getUserc9());
			} 
			//add combos for ufc10 to a list			
			list10.clear();
			for (int i=0;i<Combo10.size();i++) {
				list10.add(Combo10.get(i).getComboText());
			}	
			//make sure actual value exists in combo list
			if (!list10.contains(uf.getUserc10())) {
				list10.add(uf.getUserc10());
			}                 
			// Each adapter wraps its list field directly; the same pattern repeats for all ten
			// spinners.
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list1);
		    // The closed spinner uses the simple list item layout and the open list uses the
		    // standard spinner dropdown layout.
		    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc1.setAdapter(adapter);  
		    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list2);
		    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc2.setAdapter(adapter2);  
		    ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list3);
		    adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc3.setAdapter(adapter3);  
		    ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list4);
		    adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc4.setAdapter(adapter4);  
		    ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list5);
		    adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc5.setAdapter(adapter5);  
		    ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list6);
		    adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc6.setAdapter(adapter6);  
		    ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list7);
		    adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc7.setAdapter(adapter7);  
		    ArrayAdapter<String> adapter8 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list8);
		    adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc8.setAdapter(adapter8);  
		    ArrayAdapter<String> adapter9 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list9);
		    adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc9.setAdapter(adapter9);  
		    ArrayAdapter<String> adapter10 = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, list10);
		    adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinnerUserc10.setAdapter(adapter10);  
		    // The checks above put every stored value into its list, so getPosition finds it; if
		    // an option text occurs more than once, the first match is selected.
		    spinnerUserc1.setSelection(adapter.getPosition(uf.getUserc1()));
		    spinnerUserc2.setSelection(adapter2.getPosition(uf.getUserc2()));
		    spinnerUserc3.setSelection(adapter3.getPosition(uf.getUserc3()));
		    spinnerUserc4.setSelection(adapter4.getPosition(uf.getUserc4()));
		    spinnerUserc5.setSelection(adapter5.getPosition(uf.getUserc5()));
		    spinnerUserc6.setSelection(adapter6.getPosition(uf.getUserc6()));
		    spinnerUserc7.setSelection(adapter7.getPosition(uf.getUserc7()));
		    spinnerUserc8.setSelection(adapter8.getPosition(uf.getUserc8()));
		    spinnerUserc9.setSelection(adapter9.getPosition(uf.getUserc9()));
		    spinnerUserc10.setSelection(adapter10.getPosition(uf.getUserc10()));
		    // The spinners only show the stored choice here; changes are made in the edit
		    // activity.
		    spinnerUserc1.setEnabled(false);
		    spinnerUserc2.setEnabled(false);
		    spinnerUserc3.setEnabled(false);
		    spinnerUserc4.setEnabled(false);
		    spinnerUserc5.setEnabled(false);
		    spinnerUserc6.setEnabled(false);
		    spinnerUserc7.setEnabled(false);
		    spinnerUserc8.setEnabled(false);
		    spinnerUserc9.setEnabled(false);
		    spinnerUserc10.setEnabled(false);
		}
	}
	/**
	 * Opens the editor for the current customer; this fragment then picks up the result through
	 * onResume.
	 */
	private void editUserFields1() {
		//start edit user fields
    	Intent intent = new Intent(getActivity(), CustomerEditUserFields1.class);
    	// The id goes under the extra key "Customerid", which the edit activity has to read with
    	// exactly that name.
    	intent.putExtra("Customerid", ((CustomerHome) getActivity()).getID());
    	startActivity(intent);	
	}

}
