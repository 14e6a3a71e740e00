package com.evvotix.merlincrm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The prospect search box: CustomerSearch's box, which starts Search in prospect mode.
 */
public class ProspectSearch extends CustomerSearch {

	public ProspectSearch() {
		mProspectSearch = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		((TextView) view.findViewById(R.id.txt_search)).setText("Search Prospects");
		return view;
	}
}
