/*
 * Shows the customer's orders from the local Database in a list and opens a detail screen for the
 * one tapped. Each onResume starts a background thread running the LoadList runnable, which
 * queries getAllOrders with the host CustomerHome's ID and type "O", then posts back to the UI
 * thread to build the adapter and wire the list. A row tap stores that header and its position,
 * then calls viewOrder, which passes the host's connection details and the order ID to
 * OrderDetail. The Database is opened in onCreateView and closed in onDestroyView, after the
 * loader thread is passed to Common.waitForThread.
 */
package com.evvotix.merlincrm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.itemadapters.OrderItemAdapter;
import com.evvotix.merlincrm.structures.StructHeader;

import java.util.ArrayList;

public class CustomerOrders extends Fragment {

	private OrderItemAdapter aa;
	private View rootView;
	private Database db;
	/**
	 * Static, so one value is shared by every instance of this class; viewOrder reads whatever the
	 * most recent row tap stored here.
	 */
	private static StructHeader Order;
	private String mAccount;
	private int ItemSelected = 0; // List item selected

	private ArrayList<StructHeader> StructOrder;
	Thread t;

	private Runnable LoadList = new Runnable() {
		public void run() {

			CustomerHome home = (CustomerHome) getActivity();
			// getActivity returns null once the fragment is detached, and then no query is made.
			if (home == null) {
				return;
			}
			StructOrder = (ArrayList<StructHeader>) db
					.getAllOrders(home.getID(), "O");

			// Checked again because the fragment can detach while the query runs.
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

		db = new Database(getActivity());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// The loader thread goes to waitForThread before closeDB, so the close comes after the
		// thread is handled.
		Common.waitForThread(t);
		db.closeDB();
	}

	private void ListThread() {
		// Only a still-running loader is interrupted; t always ends up pointing at the newest
		// thread.
		if (t != null) {
			if (t.isAlive()) {
				t.interrupt();
			}
		}
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}

	private void LoadList() {
		aa = new OrderItemAdapter(getActivity(), R.layout.listview_order_row,
				StructOrder);

		ListView listView = (ListView) rootView
				.findViewById(R.id.listView_orders);
		View emptyView = rootView.findViewById(R.id.empty_list_item2);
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

		// Restores the last tapped row after a reload, such as on return from OrderDetail.
		// Position 0 is skipped because the list already starts there, and the size check covers a
		// reloaded list that is now shorter.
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
		// The ID of the header stored by the last row tap.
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
