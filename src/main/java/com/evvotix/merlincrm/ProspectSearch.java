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
import android.widget.TextView;

/**
 * The prospect search box. It shares CustomerSearch's layout and starts Search in prospect mode.
 */
public class ProspectSearch extends Fragment {

	Context context;
	View rootView;
	CheckBox checkPostcode;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		context = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.activity_search_customer,
				container, false);

		TextView txtSearch = (TextView) rootView.findViewById(R.id.txt_search);
		txtSearch.setText("Search Prospects");

		// The postcode checkbox shows only when the preference allows it, as for customers.
		checkPostcode = (CheckBox) rootView
				.findViewById(R.id.check_postcode_search);
		LinearLayout layout_postcode = (LinearLayout) rootView
				.findViewById(R.id.layout_postcode_search);

		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				"postcode_search_enabled", false)) {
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

		if (!editSearch.getText().toString().equals("")) {

			Intent intent = new Intent(context, Search.class);
			intent.putExtra("mQuery", editSearch.getText().toString());
			intent.putExtra("mCustomerSearch", false);
			intent.putExtra("mStockDrillDown", false);
			intent.putExtra("mProspectSearch", true);
			intent.putExtra("PostcodeOnly", checkPostcode.isChecked());

			startActivityForResult(intent, 1);

		}

	}
}
