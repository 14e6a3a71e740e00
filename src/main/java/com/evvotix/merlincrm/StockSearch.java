/*
 * Turns the shared customer-search layout into a stock search: it retitles the header, hides the
 * postcode row and, on each button press, opens a results screen for the typed query. Which
 * results screen opens depends on the "picture_enabled" preference, read at the moment of the
 * search.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class StockSearch extends Fragment {

    private boolean usePseudos;

    View rootView;
    Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is kept as the context for the preferences and intents used later by
        // Search.
        context = getActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        rootView = inflater.inflate(R.layout.activity_search_customer, container, false);

        TextView exportTxt = (TextView) rootView.findViewById(R.id.txt_search);
        exportTxt.setText("Search Stock");

        LinearLayout pCodeSearch = (LinearLayout) rootView.findViewById(R.id.layout_postcode_search);
        pCodeSearch.setVisibility(View.GONE);

        Button searchBtn = (Button) rootView.findViewById(R.id.btn_search);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Search();
            }
        });

        return rootView;
    }

    private void Search() {
        final EditText editSearchCustomer = (EditText) rootView.findViewById(R.id.edit_search_customer);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        // Preferences are read on every search, so changes made elsewhere apply to the next press
        // without recreating the fragment.
        usePseudos = sharedPref.getBoolean("use_pseudos",false);

        // An empty query does nothing; otherwise both branches pass the query, the drill-down flag
        // and the pseudos setting, and start the target with request code 1.
        if(!editSearchCustomer.getText().toString().equals("")) {
            if (sharedPref.getBoolean("picture_enabled", false)) {
                // With pictures enabled the query goes to the image grid; the list screen
                // additionally receives mCustomerSearch set to false.
                Intent iSearch = new Intent(context, StockSearchImages.class);
                iSearch.putExtra("mQuery", editSearchCustomer.getText().toString());
                iSearch.putExtra("mStockDrillDown", true);
                iSearch.putExtra("pseudos", usePseudos);
                startActivityForResult(iSearch, 1);
            } else {
                Intent iSearch = new Intent(context, Search.class);
                iSearch.putExtra("mQuery", editSearchCustomer.getText().toString());
                iSearch.putExtra("mCustomerSearch", false);
                iSearch.putExtra("mStockDrillDown", true);
                iSearch.putExtra("pseudos", usePseudos);
                startActivityForResult(iSearch, 1);
            }
        }
    }

}
