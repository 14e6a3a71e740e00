/*
 * Shows a customer's second set of user fields, ten numeric values and ten checkbox flags, read
 * from the local Database, with captions taken from the logged-in user's profile labels.
 * onCreateView inflates the layout, opens the Database and wires the edit button. LoadUserFields
 * reads the record and binds it to the views, and onResume calls it again, so the screen is
 * re-read each time the fragment resumes. The customer id always comes from the hosting activity
 * cast to CustomerHome, so the fragment must be attached to one. The database handle opened in
 * onCreateView is closed in onDestroyView.
 */
package com.evvotix.merlincrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;

public class CustomerUserFields2 extends Fragment {

    private View rootView;
    private TextView txtNoData;
    private LinearLayout layoutUserFields2;
    /**
     * Editable number fields, looked up only when a record exists, so they stay null while the
     * no-data message is showing.
     */
    private EditText editUsern1, editUsern2, editUsern3, editUsern4, editUsern5, editUsern6, editUsern7, editUsern8, editUsern9, editUsern10;
    private CheckBox checkUserchk1, checkUserchk2, checkUserchk3, checkUserchk4, checkUserchk5, checkUserchk6, checkUserchk7, checkUserchk8, checkUserchk9, checkUserchk10;
    /**
     * Caption views for the number fields; they keep the layout's default text unless the profile
     * supplies a label.
     */
    private TextView txtUsern1, txtUsern2, txtUsern3, txtUsern4, txtUsern5, txtUsern6, txtUsern7, txtUsern8, txtUsern9, txtUsern10;
    private TextView txtUserchk1, txtUserchk2, txtUserchk3, txtUserchk4, txtUserchk5, txtUserchk6, txtUserchk7, txtUserchk8, txtUserchk9, txtUserchk10;
    /**
     * Opened in onCreateView and closed in onDestroyView; LoadUserFields needs it open.
     */
    private Database db;
    private ImageButton btnEdit;
    /**
     * Starts as an empty struct and is replaced by the database result on every load.
     */
    private StructUserFields uf = new StructUserFields();
    private StructUserFieldLabels ufl = new StructUserFieldLabels();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_customer_user_fields2, container, false);

        // A new handle is created with each view, which matches the closeDB call in onDestroyView.
        db = new Database(getActivity());

        btnEdit = rootView.findViewById(R.id.btn_edit);

        // Fills the views before the edit button is wired; onResume runs after this and loads the
        // record again.
        LoadUserFields();

        // Setup click listener
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editUserFields2();
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the handle from onCreateView; after this, LoadUserFields must not run until a
        // new view has been created.
        db.closeDB();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading here means values saved in CustomerEditUserFields2 appear when the user
        // returns to this screen, since that activity is started without waiting for a result.
        LoadUserFields();
    }

    /**
     * Looks up the customer's record by the host activity's id and the type code "C", then the
     * label set for the current user's profile, and shows either the record or the no-data
     * message.
     */
    private void LoadUserFields() {

        // Get the user fields details for the customer
        uf = db.getUserFields(((CustomerHome) getActivity()).getID(), "C");

        // Get the user profile labels
        int profileNum = db.getUserProfile(Common.getUsernum());
        // The profile number comes from the logged-in user, so two users viewing the same customer
        // can see different captions.
        ufl = db.getUserFieldLabels(profileNum);

        // The container and message views are found again on every call, which is why this method
        // can run from both onCreateView and onResume.
        layoutUserFields2 = rootView.findViewById(R.id.layout_user_fields_2);
        txtNoData = rootView.findViewById(R.id.no_data);

        // Load the fields into their controls
        if (uf.getID() == 0) {
            // There were no user fields for this customer, so display a message
            layoutUserFields2.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
            // Hiding the button also means editUserFields2 cannot be reached for a customer
            // without a record.
            btnEdit.setVisibility(View.GONE);
        } else {
            // Setup edit button
            btnEdit.setVisibility(View.VISIBLE);
            // Each visibility is set in both branches, so a reload after a record appears or
            // disappears switches the screen correctly.
            layoutUserFields2.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);

            // Initialise the view elements
            // Numbers
            editUsern1 = rootView.findViewById(R.id.edit_usern1);
            editUsern2 = rootView.findViewById(R.id.edit_usern2);
            editUsern3 = rootView.findViewById(R.id.edit_usern3);
            editUsern4 = rootView.findViewById(R.id.edit_usern4);
            editUsern5 = rootView.findViewById(R.id.edit_usern5);
            editUsern6 = rootView.findViewById(R.id.edit_usern6);
            editUsern7 = rootView.findViewById(R.id.edit_usern7);
            editUsern8 = rootView.findViewById(R.id.edit_usern8);
            editUsern9 = rootView.findViewById(R.id.edit_usern9);
            editUsern10 = rootView.findViewById(R.id.edit_usern10);

            // Checkboxes
            checkUserchk1 = rootView.findViewById(R.id.check_userchk1);
            checkUserchk2 = rootView.findViewById(R.id.check_userchk2);
            checkUserchk3 = rootView.findViewById(R.id.check_userchk3);
            checkUserchk4 = rootView.findViewById(R.id.check_userchk4);
            checkUserchk5 = rootView.findViewById(R.id.check_userchk5);
            checkUserchk6 = rootView.findViewById(R.id.check_userchk6);
            checkUserchk7 = rootView.findViewById(R.id.check_userchk7);
            checkUserchk8 = rootView.findViewById(R.id.check_userchk8);
            checkUserchk9 = rootView.findViewById(R.id.check_userchk9);
            checkUserchk10 = rootView.findViewById(R.id.check_userchk10);

            // Label views
            // Numbers
            txtUsern1 = rootView.findViewById(R.id.txt_usern1);
            txtUsern2 = rootView.findViewById(R.id.txt_usern2);
            txtUsern3 = rootView.findViewById(R.id.txt_usern3);
            txtUsern4 = rootView.findViewById(R.id.txt_usern4);
            txtUsern5 = rootView.findViewById(R.id.txt_usern5);
            txtUsern6 = rootView.findViewById(R.id.txt_usern6);
            txtUsern7 = rootView.findViewById(R.id.txt_usern7);
            txtUsern8 = rootView.findViewById(R.id.txt_usern8);
            txtUsern9 = rootView.findViewById(R.id.txt_usern9);
            txtUsern10 = rootView.findViewById(R.id.txt_usern10);

            // Checkboxes
            txtUserchk1 = rootView.findViewById(R.id.txt_userchk1);
            txtUserchk2 = rootView.findViewById(R.id.txt_userchk2);
            txtUserchk3 = rootView.findViewById(R.id.txt_userchk3);
            txtUserchk4 = rootView.findViewById(R.id.txt_userchk4);
            txtUserchk5 = rootView.findViewById(R.id.txt_userchk5);
            txtUserchk6 = rootView.findViewById(R.id.txt_userchk6);
            txtUserchk7 = rootView.findViewById(R.id.txt_userchk7);
            txtUserchk8 = rootView.findViewById(R.id.txt_userchk8);
            txtUserchk9 = rootView.findViewById(R.id.txt_userchk9);
            txtUserchk10 = rootView.findViewById(R.id.txt_userchk10);

            // Use the profile's labels where they are set
            // Numbers
            if (!ufl.getUsern1().equals(""))
                txtUsern1.setText(ufl.getUsern1());
            // An empty label keeps the layout's default caption, and a non-empty one replaces it.
            // The getters must not return null, because equals is called on what they return.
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

            // Checkboxes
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

            // Set the field values
            editUsern1.setText(String.format("%.2f", uf.getUsern1()));
            // Each value is shown with two decimals in the default locale, so 3.5 becomes "3.50"
            // and 7 becomes "7.00", or "3,50" where the locale uses a decimal comma.
            editUsern2.setText(String.format("%.2f", uf.getUsern2()));
            editUsern3.setText(String.format("%.2f", uf.getUsern3()));
            editUsern4.setText(String.format("%.2f", uf.getUsern4()));
            editUsern5.setText(String.format("%.2f", uf.getUsern5()));
            editUsern6.setText(String.format("%.2f", uf.getUsern6()));
            editUsern7.setText(String.format("%.2f", uf.getUsern7()));
            editUsern8.setText(String.format("%.2f", uf.getUsern8()));
            editUsern9.setText(String.format("%.2f", uf.getUsern9()));
            editUsern10.setText(String.format("%.2f", uf.getUsern10()));

            // Checkboxes
            checkUserchk1.setChecked(uf.getUserchk1() == 1);
            // A box is ticked only when the stored value is exactly 1. Any other value, such as 0,
            // 2 or -1, leaves it unticked.
            checkUserchk2.setChecked(uf.getUserchk2() == 1);
            checkUserchk3.setChecked(uf.getUserchk3() == 1);
            checkUserchk4.setChecked(uf.getUserchk4() == 1);
            checkUserchk5.setChecked(uf.getUserchk5() == 1);
            checkUserchk6.setChecked(uf.getUserchk6() == 1);
            checkUserchk7.setChecked(uf.getUserchk7() == 1);
            checkUserchk8.setChecked(uf.getUserchk8() == 1);
            checkUserchk9.setChecked(uf.getUserchk9() == 1);
            checkUserchk10.setChecked(uf.getUserchk10() == 1);
        }
    }

    /**
     * Opens the edit screen for the same customer this fragment shows.
     */
    private void editUserFields2() {
        // Open the activity to edit the customer's user fields
        Intent edit = new Intent(getActivity(), CustomerEditUserFields2.class);
        // The id is read from the host activity again here rather than cached, and it is passed
        // under the key "Customerid".
        edit.putExtra("Customerid", ((CustomerHome) getActivity()).getID());
        // No result is awaited, so changes are picked up by the reload in onResume.
        startActivity(edit);
    }

}
