/*
 * Lists sales history rows for the account held by the hosting CustomerHome, loading them on a
 * worker thread on each resume and each header tap. The worker reads company, depot and account
 * from the activity, queries Database under dbLock, and posts the result to the main thread, where
 * LoadList builds the adapter and wires the taps. dbLock and dbClosed tie the worker's query to
 * the close in onDestroyView. Only the result from the newest loader thread is applied. Tapping a
 * row opens ShowProduct with that row's stock id.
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

import com.evvotix.merlincrm.itemadapters.HistoryItemAdapter;
import com.evvotix.merlincrm.structures.StructSllast4;

import java.util.ArrayList;

public class CustomerHistory extends Fragment {

	private View rootView;
	private Database db;
	/**
	 * Guards db and dbClosed together. This makes the worker's closed check and its query one step
	 * that cannot interleave with the close in onDestroyView.
	 */
	private final Object dbLock = new Object();
	private boolean dbClosed;
	private ArrayList<StructSllast4> StructSllast4;
	private HistoryItemAdapter aa;
	/**
	 * Static, so it is shared by every instance of this fragment; it holds the last tapped row for
	 * viewProduct.
	 */
	private static StructSllast4 Sllast4;
	/**
	 * Empty until a header is tapped; it is passed as the ordering argument of getSllast4 on every
	 * load.
	 */
	private String OrderBy = "";
	/**
	 * Position of the last tapped row, used to restore the list position after a reload.
	 */
	private int ItemSelected = 0;
	/**
	 * The most recently started loader thread. It is assigned and compared on the main thread, so
	 * results from older loads can be recognised and dropped.
	 */
	Thread t;

	// Loads the history in the background, then shows it on the main thread
	private Runnable LoadList = new Runnable() {
		@Override
		public void run() {
			// Runs on a worker thread. The list is assigned and read on the main thread, in the
			// runOnUiThread post below.
			final Thread self = Thread.currentThread();
			// Null once the fragment is detached; in that case nothing is loaded or posted.
			final CustomerHome home = (CustomerHome) getActivity();
			if (home == null)
				return;
			final ArrayList<StructSllast4> list;
			// A worker that starts after onDestroyView sees dbClosed and returns without touching
			// the closed database.
			synchronized (dbLock) {
				if (dbClosed)
					return;
				list = (ArrayList<StructSllast4>) db.getSllast4(
						home.getCompany(),
						home.getDepot(),
						home.getAccount(), OrderBy, 0);
			}

			// The activity can go away between the query and this call; in that case the result is
			// dropped.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// this code will be executed on the main thread
						if (self != t || getActivity() == null)
							return;
						CustomerHistory.this.StructSllast4 = list;
						CustomerHistory.this.LoadList();
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_customer_history,
				container, false);
		// A new Database is opened each time the view is created, and the flag is reset so loads
		// work again after the view is recreated.
		synchronized (dbLock) {
			db = new Database(getActivity());
			dbClosed = false;
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// If a worker is mid-query it holds the lock, so the close waits until the query finishes.
		synchronized (dbLock) {
			db.closeDB();
			dbClosed = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ListThread();
	}

	private void ListThread() {
		// The older thread is interrupted. It is the self != t check in the post, though, that
		// keeps its result from being shown.
		if (t != null && t.isAlive()) {
			t.interrupt();
		}

		// get the list, create adapter, and display it
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}

	/**
	 * Runs only on the main thread with a freshly posted list. It builds a new adapter and rewires
	 * the row and header listeners each time.
	 */
	private void LoadList() {
		aa = new HistoryItemAdapter(getActivity(),
				R.layout.listview_customer_history_row, this.StructSllast4);
		ListView myList = (ListView) rootView.findViewById(R.id.listView1);
		myList.setEmptyView(rootView.findViewById(R.id.empty_list_item));
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Sllast4 = StructSllast4.get(position);
				ItemSelected = position;
				viewProduct();
			}
		});

		// Allow sorting by tapping the column headers when enabled
		if (((CustomerHome) getActivity()).historySortEnabled()) {
			TextView txtPart = (TextView) rootView
					.findViewById(R.id.header_part);
			TextView txtDate = (TextView) rootView
					.findViewById(R.id.header_date);
			TextView txtInvoice = (TextView) rootView
					.findViewById(R.id.header_invoice);
			TextView txtOrder = (TextView) rootView
					.findViewById(R.id.header_order);
			TextView txtQty = (TextView) rootView.findViewById(R.id.header_qty);
			TextView txtPrice = (TextView) rootView
					.findViewById(R.id.txt_price1);
			txtDate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each header toggles its own column. From "" the first tap gives "date1 ASC",
					// the second "date1 DESC", the third ASC again. Tapping a different column
					// after date starts that column at ASC.
					if (OrderBy.equals("date1 ASC"))
						OrderBy = "date1 DESC";
					else
						OrderBy = "date1 ASC";
					ListThread();
				}
			});
			txtPart.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OrderBy.equals("part ASC"))
						OrderBy = "part DESC";
					else
						OrderBy = "part ASC";
					ListThread();
				}
			});
			txtInvoice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OrderBy.equals("invoice1 ASC"))
						OrderBy = "invoice1 DESC";
					else
						OrderBy = "invoice1 ASC";
					ListThread();
				}
			});
			txtOrder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OrderBy.equals("sales_order1 ASC"))
						OrderBy = "sales_order1 DESC";
					else
						OrderBy = "sales_order1 ASC";
					ListThread();
				}
			});
			txtQty.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OrderBy.equals("qty1 ASC"))
						OrderBy = "qty1 DESC";
					else
						OrderBy = "qty1 ASC";
					ListThread();
				}
			});
			txtPrice.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (OrderBy.equals("price1 ASC"))
						OrderBy = "price1 DESC";
					else
						OrderBy = "price1 ASC";
					ListThread();
				}
			});
		}

		myList.setAdapter(aa);

		// Restores the position only when it still fits. If row 12 was tapped but the reload
		// returns 10 rows, the list stays at the top.
		if (ItemSelected > 0 && ItemSelected < this.StructSllast4.size())
			myList.setSelection(ItemSelected);

	}

	/**
	 * Uses the static Sllast4 set by the row tap just before this call.
	 */
	private void viewProduct() {
		Intent Product = new Intent(getActivity(), ShowProduct.class);
		Product.putExtra("mStockid", Sllast4.getStockid());
		startActivity(Product);
	}
}
