/*
 * Shows one invoice. It reads the invoice number from the launching intent and loads the invoice
 * header, its customer and the sales orders billed on it from the Database. It then lists the
 * invoice lines of whichever order the spinner has selected. ListThread runs the LoadList runnable
 * on a background thread, which queries the database and hands the rows back to the UI thread,
 * where LoadList builds the list adapter. Tapping a line opens ShowProduct for that stock item,
 * and the database is closed in onDestroy.
 */
package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.InvDetailItemAdapter;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSltran;
import com.evvotix.merlincrm.structures.StructSltrandet;

import java.util.ArrayList;

public class InvoiceDetail extends Activity {

	/**
	 * Holds the most recently started loader thread; results that arrive from any other thread are
	 * discarded on the UI thread.
	 */
	Thread t;
	private StructSettings settings;
	private StructSltran Header;
	private StructSltrandet Detail;
	private Database db;
	private ArrayList<StructSltrandet> StructDetail;
	private String mInvoice;
	private InvDetailItemAdapter aa;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
        
		// get arguments
		if (bundle != null)
		{
			// Stays null if the intent carries no extras, and that null is then passed to the
			// header and order queries.
			mInvoice = bundle.getString("mInvoice");			
		}
		
		setContentView(R.layout.activity_invoice_detail);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// Open database
		db = new Database(this);
		settings = db.getSettings();
		
		//Select Header of invoice
		Header = db.getInvoice(settings.getCompany(), mInvoice);

		
		//Load spinner with invoiced order numbers
		ArrayList<String> SO = db.getInvoicedOrders(settings.getCompany(), mInvoice);
		Spinner spinner = (Spinner) findViewById(R.id.spin_sales_order);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, SO);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
				// Each new selection starts a fresh load that supersedes any load still running.
				ListThread();			
			}

			@Override 
			public void onNothingSelected(AdapterView<?> adapter) {

			}
		});
		
		StructCustomer mCust = db.getCustomer(Header.getCustomerid());
		TextView InvoiceView = (TextView) findViewById(R.id.txt_detail_invoice);
		TextView CustomerView = (TextView) findViewById(R.id.txt_detail_account);
		TextView NameView = (TextView) findViewById(R.id.txt_detail_account_name);
		
		InvoiceView.setText(Header.getInvoice());
		CustomerView.setText(mCust.getAccount());
		NameView.setText(mCust.getName());
		
		// Initial load of the lines for the spinner's current selection.
		ListThread();
	}


	
	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}

	private void ListThread() {
		// Interrupting only signals the old thread, which may still finish its query, so the
		// identity check in the runnable drops its result.
		if(t != null) {
    		if (t.isAlive())
    			t.interrupt();
    	}	
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}
	
	private Runnable LoadList = new Runnable() {
		public void run() {
			final Thread self = Thread.currentThread();
			ArrayList<StructSltrandet> lines = new ArrayList<StructSltrandet>();
			Spinner spinner = (Spinner) findViewById(R.id.spin_sales_order);
			// With no orders in the spinner the query is skipped, so an empty list is shown and
			// the empty view appears.
			if(spinner.getCount() != 0) {
				lines = (ArrayList<StructSltrandet>) db.getAllInvoiceLines(settings.getCompany(), Header.getInvoice(), spinner.getSelectedItem().toString());
			}
			final ArrayList<StructSltrandet> result = lines;
			runOnUiThread(new Runnable() {
				public void run() {
					// t is only reassigned on the UI thread, so a mismatch here means a newer load
					// was started after this one. If the order is changed twice quickly, only the
					// second result is shown.
					if (self != t) {
						return;
					}
					StructDetail = result;
					LoadList();
				}
			});
		}
	};
	
	private void LoadList() {
		// The adapter is rebuilt on every load rather than updated, so the click handler below
		// always indexes into the current StructDetail.
		aa = new InvDetailItemAdapter(this, R.layout.listview_order_detail_row, StructDetail);
		ListView mList = (ListView) findViewById(R.id.listView_detail);
		mList.setAdapter(aa);
		
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// Stored in a field because showProduct reads the stock id from it.
						Detail = StructDetail.get(position);
						showProduct();
			}
		
		});
		
		mList.setEmptyView(findViewById(R.id.empty_list_item));		
	}
	
	private void showProduct() {
		Intent i = new Intent(getBaseContext(), ShowProduct.class);
		i.putExtra("mStockid", Detail.getStockid());
		startActivity(i);
	}
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
        	finish();
        }
        return super.onOptionsItemSelected(item);
    }
	
}
