/*
 * Lets the user edit ten free-text fields and ten pick-list fields for one customer record.
 * onCreate reads the customer id from the launching intent, binds every view and calls
 * LoadUserFields, which fetches the stored values and the label set for the current user's
 * profile, fills the text boxes and labels, and builds each spinner's option list. Choosing save
 * in the action bar runs saveUserFields, which reads all twenty widgets and hands them to one
 * database update; on success the screen closes, otherwise a toast is shown. The Database instance
 * opened in onCreate is shared by both paths and closed in onDestroy.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;

import java.util.ArrayList;
import java.util.List;

public class CustomerEditUserFields1 extends Activity {

    /**
     * Created in onCreate and closed in onDestroy, so it is open for both the load in
     * LoadUserFields and the write in saveUserFields.
     */
    private Database db;

    /**
     * Text box n shows getUserN from the stored record and supplies the nth free-text argument of
     * the update call in saveUserFields.
     */
    private EditText editUser1, editUser2, editUser3, editUser4, editUser5
                    ,editUser6, editUser7, editUser8, editUser9, editUser10
                    ;
    /**
     * txtUserN captions the nth text box and txtUsercN the nth spinner; each keeps the layout's
     * own text when its configured label is blank.
     */
    private TextView txtUser1, txtUser2, txtUser3, txtUser4, txtUser5
                    ,txtUser6, txtUser7, txtUser8, txtUser9, txtUser10
                    , txtUserc1, txtUserc2, txtUserc3, txtUserc4, txtUserc5
                    ,txtUserc6, txtUserc7, txtUserc8, txtUserc9, txtUserc10
                    ;
    /**
     * Spinner n offers the options from ComboN plus the stored value, and its selected text
     * becomes usercN when saving.
     */
    private Spinner spinnerUserc1, spinnerUserc2, spinnerUserc3, spinnerUserc4
                    ,spinnerUserc5, spinnerUserc6, spinnerUserc7, spinnerUserc8
                    ,spinnerUserc9, spinnerUserc10
                    ;


    /**
     * Bound only to be hidden; this screen edits through the save menu item instead.
     */
    private ImageButton btnEdit;

    /**
     * Identifies the record both loaded and updated; stays 0 when the intent carries no extras or
     * no "Customerid" key.
     */
    private int mCustomerid;

    /**
     * Replaced by the database result in LoadUserFields before any getter is read, so the initial
     * empty instance is never shown.
     */
    private StructUserFields uf = new StructUserFields();
    /**
     * Likewise overwritten in LoadUserFields with the labels for the user's profile layout.
     */
    private StructUserFieldLabels ufl = new StructUserFieldLabels();

    /**
     * Raw option rows per spinner; only getComboText of each row is used, copied into the matching
     * listN.
     */
    private ArrayList<StructCombo> Combo1;
    private ArrayList<StructCombo> Combo2;
    private ArrayList<StructCombo> Combo3;
    private ArrayList<StructCombo> Combo4;
    private ArrayList<StructCombo> Combo5;
    private ArrayList<StructCombo> Combo6;
    private ArrayList<StructCombo> Combo7;
    private ArrayList<StructCombo> Combo8;
    private ArrayList<StructCombo> Combo9;
    private ArrayList<StructCombo> Combo10;

    /**
     * Backing lists for the spinner adapters. They are fields that are never cleared, so they hold
     * one copy of the options only because LoadUserFields runs once per activity; running it again
     * would append every option a second time.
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


    /**
     * setContentView must run before the findViewById calls, and every view must be bound before
     * LoadUserFields writes into them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow, whose android.R.id.home press onOptionsItemSelected turns into
        // finish() without saving.
        getActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.fragment_customer_user_fields);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getInt falls back to 0 when the key is missing.
            mCustomerid = extras.getInt("Customerid", 0);
        }

        db = new Database(this);

        // Button
        btnEdit     =   (ImageButton) findViewById(R.id.btn_edit);
        // GONE also removes the button's space from the layout, unlike INVISIBLE.
        btnEdit.setVisibility(View.GONE);

        editUser1   =   (EditText) findViewById(R.id.edit_user1);
        editUser2   =   (EditText) findViewById(R.id.edit_user2);
        editUser3   =   (EditText) findViewById(R.id.edit_user3);
        editUser4   =   (EditText) findViewById(R.id.edit_user4);
        editUser5   =   (EditText) findViewById(R.id.edit_user5);
        editUser6   =   (EditText) findViewById(R.id.edit_user6);
        editUser7   =   (EditText) findViewById(R.id.edit_user7);
        editUser8   =   (EditText) findViewById(R.id.edit_user8);
        editUser9   =   (EditText) findViewById(R.id.edit_user9);
        editUser10   =   (EditText) findViewById(R.id.edit_user10);


        spinnerUserc1   =   (Spinner) findViewById(R.id.spin_userc1);
        spinnerUserc2   =   (Spinner) findViewById(R.id.spin_userc2);
        spinnerUserc3   =   (Spinner) findViewById(R.id.spin_userc3);
        spinnerUserc4   =   (Spinner) findViewById(R.id.spin_userc4);
        spinnerUserc5   =   (Spinner) findViewById(R.id.spin_userc5);
        spinnerUserc6   =   (Spinner) findViewById(R.id.spin_userc6);
        spinnerUserc7   =   (Spinner) findViewById(R.id.spin_userc7);
        spinnerUserc8   =   (Spinner) findViewById(R.id.spin_userc8);
        spinnerUserc9   =   (Spinner) findViewById(R.id.spin_userc9);
        spinnerUserc10   =   (Spinner) findViewById(R.id.spin_userc10);

        txtUser1    =   (TextView) findViewById(R.id.txt_user1);
        txtUser2    =   (TextView) findViewById(R.id.txt_user2);
        txtUser3    =   (TextView) findViewById(R.id.txt_user3);
        txtUser4    =   (TextView) findViewById(R.id.txt_user4);
        txtUser5    =   (TextView) findViewById(R.id.txt_user5);
        txtUser6    =   (TextView) findViewById(R.id.txt_user6);
        txtUser7    =   (TextView) findViewById(R.id.txt_user7);
        txtUser8    =   (TextView) findViewById(R.id.txt_user8);
        txtUser9    =   (TextView) findViewById(R.id.txt_user9);
        txtUser10    =   (TextView) findViewById(R.id.txt_user10);

        txtUserc1    =   (TextView) findViewById(R.id.txt_userc1);
        txtUserc2    =   (TextView) findViewById(R.id.txt_userc2);
        txtUserc3    =   (TextView) findViewById(R.id.txt_userc3);
        txtUserc4    =   (TextView) findViewById(R.id.txt_userc4);
        txtUserc5    =   (TextView) findViewById(R.id.txt_userc5);
        txtUserc6    =   (TextView) findViewById(R.id.txt_userc6);
        txtUserc7    =   (TextView) findViewById(R.id.txt_userc7);
        txtUserc8    =   (TextView) findViewById(R.id.txt_userc8);
        txtUserc9    =   (TextView) findViewById(R.id.txt_userc9);
        txtUserc10    =   (TextView) findViewById(R.id.txt_userc10);

        // Load User field
        LoadUserFields();

    }

    @Override
    public void onDestroy() {
        // Closes the shared database once the activity is gone; no load or save runs after this
        // point.
        super.onDestroy();
        db.closeDB();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_user_field_amend, menu);
        // Returning true makes the inflated menu, including the save item, visible.
        return true;
    }

    /**
     * Home leaves without writing anything. The save case has no return of its own, so after
     * saveUserFields the switch ends and the superclass result is returned.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_save:
                saveUserFields();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills all forty views in a fixed order: stored values, then labels, then option lists,
     * adapters and selections. Selections must come last because each spinner's position is looked
     * up in an adapter built from a list that already contains the stored value.
     */
    private void LoadUserFields() {

        // Reads this customer's stored values with the "C" argument; the result feeds both the
        // text boxes and the spinner selections.
        uf = db.getUserFields(mCustomerid, "C");

        // The label set is chosen by the current user's profile layout id, not by the customer, so
        // two users can see different captions on the same record.
        int layoutid = db.getUserProfile(Common.getUsernum());
        ufl = db.getUserFieldLabels(layoutid);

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


        // A blank label leaves the caption text from the layout in place instead of clearing it.
        if (!ufl.getUser1().equals("")) {txtUser1.setText(ufl.getUser1());}
        if (!ufl.getUser2().equals("")) {txtUser2.setText(ufl.getUser2());}
        if (!ufl.getUser3().equals("")) {txtUser3.setText(ufl.getUser3());}
        if (!ufl.getUser4().equals("")) {txtUser4.setText(ufl.getUser4());}
        if (!ufl.getUser5().equals("")) {txtUser5.setText(ufl.getUser5());}
        if (!ufl.getUser6().equals("")) {txtUser6.setText(ufl.getUser6());}
        if (!ufl.getUser7().equals("")) {txtUser7.setText(ufl.getUser7());}
        if (!ufl.getUser8().equals("")) {txtUser8.setText(ufl.getUser8());}
        if (!ufl.getUser9().equals("")) {txtUser9.setText(ufl.getUser9());}
        if (!ufl.getUser10().equals("")) {txtUser10.setText(ufl.getUser10());}

        if (!ufl.getUserc1().equals("")) {txtUserc1.setText(ufl.getUserc1());}
        if (!ufl.getUserc2().equals("")) {txtUserc2.setText(ufl.getUserc2());}
        if (!ufl.getUserc3().equals("")) {txtUserc3.setText(ufl.getUserc3());}
        if (!ufl.getUserc4().equals("")) {txtUserc4.setText(ufl.getUserc4());}
        if (!ufl.getUserc5().equals("")) {txtUserc5.setText(ufl.getUserc5());}
        if (!ufl.getUserc6().equals("")) {txtUserc6.setText(ufl.getUserc6());}
        if (!ufl.getUserc7().equals("")) {txtUserc7.setText(ufl.getUserc7());}
        if (!ufl.getUserc8().equals("")) {txtUserc8.setText(ufl.getUserc8());}
        if (!ufl.getUserc9().equals("")) {txtUserc9.setText(ufl.getUserc9());}
        if (!ufl.getUserc10().equals("")) {txtUserc10.setText(ufl.getUserc10());}


        // Load pick list onto users (userc) fields as defined in the database
        Combo1 =(ArrayList<StructCombo>)db.getUserCombos(120);
        // Each spinner n reads its options with the id that continues the sequence begun at 120
        // for Combo1, so Combo2 uses 121 through Combo10 at 129.
        Combo2 =(ArrayList<StructCombo>)db.getUserCombos(121);
        Combo3 =(ArrayList<StructCombo>)db.getUserCombos(122);
        Combo4 =(ArrayList<StructCombo>)db.getUserCombos(123);
        Combo5 =(ArrayList<StructCombo>)db.getUserCombos(124);
        Combo6 =(ArrayList<StructCombo>)db.getUserCombos(125);
        Combo7 =(ArrayList<StructCombo>)db.getUserCombos(126);
        Combo8 =(ArrayList<StructCombo>)db.getUserCombos(127);
        Combo9 =(ArrayList<StructCombo>)db.getUserCombos(128);
        Combo10=(ArrayList<StructCombo>)db.getUserCombos(129);


        // Copies the option texts in database order, then appends the stored value if it is not
        // already an option, so the stored value can always be selected. For example, options
        // ["A","B"] with stored "C" give ["A","B","C"], while stored "B" leaves the list
        // unchanged. A stored empty string that is not an option becomes a blank last entry.
        for(int i=0;i<Combo1.size();i++){
            list1.add((Combo1.get(i)).getComboText());
        }
        if(!list1.contains(uf.getUserc1())) {
            list1.add(uf.getUserc1());
        }
        for(int i=0;i<Combo2.size();i++){
            list2.add((Combo2.get(i)).getComboText());
        }
        if(!list2.contains(uf.getUserc2())) {
            list2.add(uf.getUserc2());
        }
        for(int i=0;i<Combo3.size();i++){
            list3.add((Combo3.get(i)).getComboText());
        }
        if(!list3.contains(uf.getUserc3())) {
            list3.add(uf.getUserc3());
        }
        for(int i=0;i<Combo4.size();i++){
            list4.add((Combo4.get(i)).getComboText());
        }
        if(!list4.contains(uf.getUserc4())) {
            list4.add(uf.getUserc4());
        }
        for(int i=0;i<Combo5.size();i++){
            list5.add((Combo5.get(i)).getComboText());
        }
        if(!list5.contains(uf.getUserc5())) {
            list5.add(uf.getUserc5());
        }
        for(int i=0;i<Combo6.size();i++){
            list6.add((Combo6.get(i)).getComboText());
        }
        if(!list6.contains(uf.getUserc6())) {
            list6.add(uf.getUserc6());
        }
        for(int i=0;i<Combo7.size();i++){
            list7.add((Combo7.get(i)).getComboText());
        }
        if(!list7.contains(uf.getUserc7())) {
            list7.add(uf.getUserc7());
        }
        for(int i=0;i<Combo8.size();i++){
            list8.add((Combo8.get(i)).getComboText());
        }
        if(!list8.contains(uf.getUserc8())) {
            list8.add(uf.getUserc8());
        }
        for(int i=0;i<Combo9.size();i++){
            list9.add((Combo9.get(i)).getComboText());
        }
        if(!list9.contains(uf.getUserc9())) {
            list9.add(uf.getUserc9());
        }
        for(int i=0;i<Combo10.size();i++){
            list10.add((Combo10.get(i)).getComboText());
        }
        if(!list10.contains(uf.getUserc10())) {
            list10.add(uf.getUserc10());
        }

        // The closed spinner draws its current item with simple_list_item_1, and the open list
        // uses the dropdown layout set on the next line; the adapter shows list1 in order, so
        // adapter positions equal list indexes.
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc1.setAdapter(adapter1);

        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc2.setAdapter(adapter2);

        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list3);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc3.setAdapter(adapter3);

        ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list4);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc4.setAdapter(adapter4);

        ArrayAdapter<String> adapter5 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list5);
        adapter5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc5.setAdapter(adapter5);

        ArrayAdapter<String> adapter6 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list6);
        adapter6.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc6.setAdapter(adapter6);

        ArrayAdapter<String> adapter7 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list7);
        adapter7.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc7.setAdapter(adapter7);

        ArrayAdapter<String> adapter8 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list8);
        adapter8.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc8.setAdapter(adapter8);

        ArrayAdapter<String> adapter9 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list9);
        adapter9.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc9.setAdapter(adapter9);

        ArrayAdapter<String> adapter10 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, list10);
        adapter10.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUserc10.setAdapter(adapter10);

        // getPosition returns the index of the stored text in the adapter's list. Because
        // LoadUserFields appended any missing stored value, the lookup finds it; for ["A","B","C"]
        // with stored "C" the selection is 2.
        spinnerUserc1.setSelection(adapter1.getPosition(uf.getUserc1()));
        spinnerUserc2.setSelection(adapter2.getPosition(uf.getUserc2()));
        spinnerUserc3.setSelection(adapter3.getPosition(uf.getUserc3()));
        spinnerUserc4.setSelection(adapter4.getPosition(uf.getUserc4()));
        spinnerUserc5.setSelection(adapter5.getPosition(uf.getUserc5()));
        spinnerUserc6.setSelection(adapter6.getPosition(uf.getUserc6()));
        spinnerUserc7.setSelection(adapter7.getPosition(uf.getUserc7()));
        spinnerUserc8.setSelection(adapter8.getPosition(uf.getUserc8()));
        spinnerUserc9.setSelection(adapter9.getPosition(uf.getUserc9()));
        spinnerUserc10.setSelection(adapter10.getPosition(uf.getUserc10()));



        // Set editable fields.
        editUser1.setEnabled(true);
        // Each text box and spinner is enabled here so all twenty values can be changed before
        // saving.
        editUser2.setEnabled(true);
        editUser3.setEnabled(true);
        editUser4.setEnabled(true);
        editUser5.setEnabled(true);
        editUser6.setEnabled(true);
        editUser7.setEnabled(true);
        editUser8.setEnabled(true);
        editUser9.setEnabled(true);
        editUser10.setEnabled(true);

        spinnerUserc1.setEnabled(true);
        spinnerUserc2.setEnabled(true);
        spinnerUserc3.setEnabled(true);
        spinnerUserc4.setEnabled(true);
        spinnerUserc5.setEnabled(true);
        spinnerUserc6.setEnabled(true);
        spinnerUserc7.setEnabled(true);
        spinnerUserc8.setEnabled(true);
        spinnerUserc9.setEnabled(true);
        spinnerUserc10.setEnabled(true);

    }

    /**
     * Reads the current state of all twenty inputs and writes them in one call. Nothing is
     * validated, so empty text boxes are saved as empty strings.
     */
    private void saveUserFields(){

        // A spinner with no selected item yields "" instead of failing on toString(); otherwise
        // the saved value is exactly the displayed option text.
        String userc1 = spinnerUserc1.getSelectedItem() == null ? "" : spinnerUserc1.getSelectedItem().toString();
        String userc2 = spinnerUserc2.getSelectedItem() == null ? "" : spinnerUserc2.getSelectedItem().toString();
        String userc3 = spinnerUserc3.getSelectedItem() == null ? "" : spinnerUserc3.getSelectedItem().toString();
        String userc4 = spinnerUserc4.getSelectedItem() == null ? "" : spinnerUserc4.getSelectedItem().toString();
        String userc5 = spinnerUserc5.getSelectedItem() == null ? "" : spinnerUserc5.getSelectedItem().toString();
        String userc6 = spinnerUserc6.getSelectedItem() == null ? "" : spinnerUserc6.getSelectedItem().toString();
        String userc7 = spinnerUserc7.getSelectedItem() == null ? "" : spinnerUserc7.getSelectedItem().toString();
        String userc8 = spinnerUserc8.getSelectedItem() == null ? "" : spinnerUserc8.getSelectedItem().toString();
        String userc9 = spinnerUserc9.getSelectedItem() == null ? "" : spinnerUserc9.getSelectedItem().toString();
        String userc10 = spinnerUserc10.getSelectedItem() == null ? "" : spinnerUserc10.getSelectedItem().toString();

        // Argument order must match the update method's parameters: customer id, the ten free-text
        // values user1 to user10, then the ten pick values userc1 to userc10. Swapping any two
        // stores the values in the wrong columns without an error.
        if(db.CustomerUserFields1Update(mCustomerid,
                        editUser1.getText().toString(),
                        editUser2.getText().toString(),
                        editUser3.getText().toString(),
                        editUser4.getText().toString(),
                        editUser5.getText().toString(),
                        editUser6.getText().toString(),
                        editUser7.getText().toString(),
                        editUser8.getText().toString(),
                        editUser9.getText().toString(),
                        editUser10.getText().toString(),
                        userc1,
                        userc2,
                        userc3,
                        userc4,
                        userc5,
                        userc6,
                        userc7,
                        userc8,
                        userc9,
                        userc10
             )){
                // Closing the screen on success returns to the previous activity.
                finish(); // Successful update
            }else{
            // On failure the activity stays open with the user's edits still in the widgets, so
            // save can be tried again.
            Toast.makeText(this, "Unable to save record", Toast.LENGTH_LONG).show();
            }

    }
}
