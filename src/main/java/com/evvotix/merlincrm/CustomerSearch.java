/*
 * Collects a search string and launches the Search activity in customer mode, or in prospect mode
 * when mProspectSearch is set. onCreateView reads the postcode-search preference and hides the
 * postcode option when it is off. The search button calls Search, which sends the query, the mode
 * flags and the checkbox state only when the text box is not empty.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CustomerSearch extends Fragment {

	/**
	 * Read from default shared preferences under "postcode_search_enabled", with false as the
	 * default.
	 */
	boolean PostcodeSearchEnabled;
	// ProspectSearch sets this to search prospects with the same box.
	boolean mProspectSearch = false;

	Context context;
	View rootView;
	CheckBox checkPostcode;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Kept from attach and used for the preferences lookup and the Search intent.
		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = inflater.inflate(R.layout.activity_search_customer,
				container, false);

		// SET THE POSTCODE SEARCH ENABLED CHECKBOX

		checkPostcode = (CheckBox) rootView
				.findViewById(R.id.check_postcode_search);
		LinearLayout layout_postcode = (LinearLayout) rootView
				.findViewById(R.id.layout_postcode_search);

		android.content.SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		PostcodeSearchEnabled = prefs.getBoolean("postcode_search_enabled",
				false);

		// When the feature is off, the checkbox is forced unchecked and its row hidden, so Search
		// always sends PostcodeOnly as false.
		if (!PostcodeSearchEnabled) {
			checkPostcode.setChecked(false);
			layout_postcode.setVisibility(View.GONE);
		}

		Button btn_search = (Button) rootView.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Search();

			}
		});

		return rootView;
	}

	private void Search() {

		EditText editSearch = (EditText) rootView
				.findViewById(R.id.edit_search_customer);

		String query = editSearch.getText().toString();

		// An empty box does nothing, so Search is never started with a blank query.
		if (!editSearch.getText().toString().equals("")) {

			Intent intent = new Intent(context, Search.class);
			intent.putExtra("mQuery", editSearch.getText().toString());
			// These flags put Search into customer or prospect mode rather than stock drill-down.
			intent.putExtra("mCustomerSearch", !mProspectSearch);
			intent.putExtra("mStockDrillDown", false);
			intent.putExtra("mProspectSearch", mProspectSearch);
			// Reflects the checkbox. When the preference is on, the user can restrict the search
			// to postcodes.
			intent.putExtra("PostcodeOnly", checkPostcode.isChecked());

			startActivityForResult(intent, 1);

		}

	}
}
