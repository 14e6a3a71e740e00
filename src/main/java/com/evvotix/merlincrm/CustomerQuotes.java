/*
 * Lists a customer's quotes, or a prospect's, from the local Database and opens the tapped one in
 * OrderDetail. Each onResume starts a loader thread that picks the header type from
 * CustomerHome.isProspect, calls getAllOrders, and posts to the UI thread to fill the list. It
 * reuses the order list layout, relabelling the title and empty text and showing the follow-up
 * column. A row tap stores the header and position, then viewOrder forwards the host's connection
 * details and the quote ID. The Database opened in onCreateView is closed in onDestroyView after
 * the loader is passed to Common.waitForThread.
 */
package com.evvotix.merlincrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.itemadapters.OrderItemAdapter;
import com.evvotix.merlincrm.structures.StructHeader;

import java.util.ArrayList;

public class CustomerQuotes extends Fragment {

	private OrderItemAdapter aa;
	private View rootView;
	private Database db;
	/**
	 * Static and shared by every instance; viewOrder sends the ID of whichever header was tapped
	 * last.
	 */
	private static StructHeader Order;
	private String mAccount;
	private int ItemSelected = 0; // List item selected

	private ArrayList<StructHeader> StructOrder;
	Thread t;

	private Runnable LoadList = new Runnable() {
		public void run() {

			CustomerHome home = (CustomerHome) getActivity();
			// A detached fragment has no activity, so the loader exits without querying.
			if (home == null) {
				return;
			}

			// The type code depends on the host. For a prospect the call is getAllOrders(id, "P");
			// otherwise it uses "Q".
			if (home.isProspect()) {
				StructOrder = (ArrayList<StructHeader>) db
						.getAllOrders(home.getID(),
								"P");
			} else {

				StructOrder = (ArrayList<StructHeader>) db
						.getAllOrders(home.getID(),
								"Q");

			}

			// The activity is checked again because it may have gone while the query ran.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					public void run() {
						LoadList();
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.listview_order_list, container,
				false);

		mAccount = ((CustomerHome) getActivity()).getAccount();

		// The shared layout is titled for orders, so the heading is overwritten here.
		TextView title = (TextView) rootView.findViewById(R.id.textView3);
		title.setText("Quotes");

		// The follow-up header is made visible here; the orders screen, which uses the same
		// layout, does not change it.
		TextView followup = (TextView) rootView.findViewById(R.id.txtFollowup);
		followup.setVisibility(View.VISIBLE);

		db = new Database(getActivity());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The loader thread is handed to waitForThread before the database is closed.
		Common.waitForThread(t);
		db.closeDB();
	}

	private void ListThread() {
		if (t != null) {
			if (t.isAlive()) {
				t.interrupt();
			}
		}
		// Replaces t, so later waits and interrupts always target the newest loader.
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}

	private void LoadList() {
		aa = new OrderItemAdapter(getActivity(), R.layout.listview_order_row,
				StructOrder);

		ListView listView = (ListView) rootView
				.findViewById(R.id.listView_orders);
		TextView emptyView = (TextView) rootView
				.findViewById(R.id.empty_list_item2);
		emptyView.setText("No Quotes to Display");
		listView.setEmptyView(emptyView);

		listView.setAdapter(aa);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				Order = StructOrder.get(position);

				ItemSelected = position;

				viewOrder();

			}
		});

		// Keeps the last tapped row in view after a reload. Index 0 needs no scrolling, and a list
		// that has shrunk to or below the stored index is left alone.
		if (ItemSelected > 0 && ItemSelected < StructOrder.size()) {
			listView.setSelection(ItemSelected);
		}
	}

	public void viewOrder() {

		Intent intent = new Intent(getActivity().getBaseContext(),
				OrderDetail.class);

		intent.putExtra("mURL", ((CustomerHome) getActivity()).getURL());
		intent.putExtra("mDSN", ((CustomerHome) getActivity()).getDSN());
		intent.putExtra("mUsernum", ((CustomerHome) getActivity()).getUsernum());
		intent.putExtra("mCompany", ((CustomerHome) getActivity()).getCompany());
		intent.putExtra("mDepot", ((CustomerHome) getActivity()).getDepot());
		intent.putExtra("mID", Order.getID());
		intent.putExtra("mAccount", mAccount);

		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();

		ListThread();
	}
}
