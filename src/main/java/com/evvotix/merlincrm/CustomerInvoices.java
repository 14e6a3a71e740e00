/*
 * Lists the invoices for the customer id held by the hosting CustomerHome. A worker thread loads
 * them on every resume, and LoadList shows them on the main thread. Tapping a row opens
 * InvoiceDetail with that row's invoice value. onDestroyView hands the last loader thread to
 * Common.waitForThread before closing Database.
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

import com.evvotix.merlincrm.itemadapters.InvItemAdapter;
import com.evvotix.merlincrm.structures.StructSltran;

import java.util.ArrayList;

public class CustomerInvoices extends Fragment {

	private View rootView;
	private Database db;
	private ArrayList<StructSltran> StructSltran;
	private InvItemAdapter aa;
	private StructSltran Sltran;
	private int ItemSelected = 0;
	Thread t;

	// Loads the invoices in the background, then shows them on the main thread
	private Runnable LoadList = new Runnable() {
		@Override
		public void run() {
			CustomerHome home = (CustomerHome) getActivity();
			if (home == null) {
				return;
			}
			// The list field is assigned here on the worker thread and read by LoadList in the
			// post below.
			CustomerInvoices.this.StructSltran = (ArrayList<StructSltran>) db
					.getAllInvoices(home.getID());

			// The activity can be gone after the query, and in that case the list is never shown.
			if (getActivity() != null) {
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// this code will be executed on the main thread
						CustomerInvoices.this.LoadList();
					}
				});
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.listview_invoice_list, container,
				false);
		db = new Database(getActivity());

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Called before closeDB, so that the loader thread's query comes before the close.
		Common.waitForThread(t);
		db.closeDB();
	}

	@Override
	public void onResume() {
		super.onResume();
		ListThread();
	}
	
	private void ListThread() {
		// Each call starts a new thread; an older one still running is interrupted first.
		if (t != null && t.isAlive()) {
			t.interrupt();
		}

		// get the list, create adapter, and display it
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}
	
	private void LoadList() {
		aa = new InvItemAdapter(getActivity(),
				R.layout.listview_invoice_row, this.StructSltran);
		ListView myList = (ListView) rootView.findViewById(R.id.listView_inv);
		myList.setEmptyView(rootView.findViewById(R.id.empty_list_review));
		myList.setAdapter(aa);
		myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Sltran = StructSltran.get(position);
				ItemSelected = position;
				viewDetail();
			}
		});
		// The saved position is applied only while it is within the reloaded list, so a shorter
		// list is not scrolled past its end.
		if (ItemSelected > 0 && ItemSelected < this.StructSltran.size())
			myList.setSelection(ItemSelected);
	}

	private void viewDetail() {
		// InvoiceDetail receives the invoice under the "mInvoice" key.
		Intent Detail = new Intent(getActivity().getBaseContext(),
				InvoiceDetail.class);
		Detail.putExtra("mInvoice", Sltran.getInvoice());
		startActivity(Detail);
	}
}
