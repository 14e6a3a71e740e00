/*
 * Shows sales statistics for one customer in two views: a list of years (mode 0) and a per-period
 * breakdown of one chosen year (mode 1). Tapping a row in the year view switches to that year's
 * breakdown, and tapping any row in the breakdown returns to the years. Every switch and every
 * onResume starts a new loader thread. Each loader queries under a lock on the Database and posts
 * its result to the UI thread, where only the newest thread's result is applied. onDestroyView
 * clears and closes the database under the same lock, so a loader never queries after the close.
 */
package com.evvotix.merlincrm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.itemadapters.StatsItemAdapter;
import com.evvotix.merlincrm.structures.StructSlstats;

import java.util.ArrayList;

public class CustomerStats extends Fragment {

	private ArrayList<StructSlstats> StructStats;
	private StatsItemAdapter aa;
	private View rootView;
	private Database db;
	private int mCustomerid;
	/**
	 * Mode 0 uses getYearSlstats, and mode 1 uses getYearMonthSlstats for the value in year. year
	 * is 0 whenever mode is 0.
	 */
	private int mode = 0;
	private int year = 0;
	
	private TextView txtHead;
	private TextView txtYearPeriod;

	Thread t;

	private Runnable LoadList = new Runnable() {
		public void run() {

			// Captured so the UI callback can tell whether this loader is still the newest one.
			final Thread self = Thread.currentThread();
			// A local copy is used because onDestroyView sets the field to null.
			final Database d = db;
			if (d == null) {
				return;
			}
			final ArrayList<StructSlstats> result;
			synchronized (d) {
				// If onDestroyView has already closed the database, db is now null and differs
				// from d, so the loader returns without a query.
				if (d != db) {
					return;
				}
				if (mode == 0) {
					result = (ArrayList<StructSlstats>) d
							.getYearSlstats(mCustomerid);
				} else {
					result = (ArrayList<StructSlstats>) d
							.getYearMonthSlstats(mCustomerid, year);
				}
			}

			if (getActivity() != null){
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						// A loader replaced before its result arrives is ignored. For example,
						// after two quick taps only the second thread's list is shown.
						if (t != self) {
							return;
						}
						StructStats = result;
						// A chosen year labels the first column "Period" and appends the year to
						// the heading; otherwise the column reads "Year".
						if (year != 0) {
							txtHead.setText("Statistics - " + year);
							txtYearPeriod.setText("Period");
						} else {
							txtHead.setText("Statistics");
							txtYearPeriod.setText("Year");
						}

						LoadList();
					}
				});
			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.listview_stats_list, container,
				false);

		mCustomerid = ((CustomerHome) getActivity()).getID();

		txtHead = (TextView) rootView.findViewById(R.id.textView3);
		txtHead.setText("Statistics");

		txtYearPeriod = (TextView) rootView.findViewById(R.id.txt_year_head);
		
		// Hides the cost and profit column headers; the same flag is passed to the adapter in
		// LoadList.
		if(((CustomerHome) getActivity()).getHideStatsCosts()){
			TextView txtCost = (TextView) rootView.findViewById(R.id.txt_cost_head);
			TextView txtProfit = (TextView) rootView.findViewById(R.id.txt_profit_head);
			
			txtCost.setVisibility(View.GONE);
			txtProfit.setVisibility(View.GONE);
			
		}

		db = new Database(getActivity());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		final Database d = db;
		// Nulling and closing happen together inside the lock, matching the loader's check after
		// it takes the same lock.
		synchronized (d) {
			db = null;
			d.closeDB();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		ListThread();
	}

	private void ListThread() {
		if (t != null) {
			if (t.isAlive()) {
				t.interrupt();
			}
		}
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}

	private void LoadList() {
		aa = new StatsItemAdapter(getActivity(), R.layout.listview_stats_row,
				StructStats, mode, ((CustomerHome) getActivity()).getHideStatsCosts());

		ListView listView = (ListView) rootView.findViewById(R.id.listView_stats);
		TextView emptyView = (TextView) rootView.findViewById(R.id.empty_list_item);
		emptyView.setText("No Statistics to Display");
		listView.setEmptyView(emptyView);

		listView.setAdapter(aa);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				// Toggles between the views. From the year list, the tapped row's sale year
				// becomes the year to break down.
				if (mode == 0) {
					mode = 1;
					year = StructStats.get(position).getSaleYear();
				} else {
					mode = 0;
					year = 0;
				}
				// Reloads with the new mode and year; any older loader's result is then discarded
				// by the check against t.
				ListThread();
			
			}
		});
	}
}
