package com.evvotix.merlincrm;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.view.MenuItem;

import com.evvotix.merlincrm.itemadapters.CustomerListAdapter;
import com.evvotix.merlincrm.itemadapters.ProspectListAdapter;
import com.evvotix.merlincrm.itemadapters.StockListAdapter;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Lists the customers, prospects or stock that match "mQuery", with a header row before each
 * first letter. The rows open their own screens when tapped; a stock row started from discounts
 * comes back through selectPart, which returns the "stockid" to the caller. It is also the
 * searchable activity, where a search from the action bar searches customers.
 */
public class Search extends ListActivity implements MainActivity.PartSelectInterface {

	private String mQuery = "";
	private boolean mCustomerSearch = true;
	private boolean mProspectSearch = false;
	private boolean mPostcodeOnly = false;
	private boolean usePseudos = false;
	private boolean mFromDiscounts = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_alphabet);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			// The action bar's search box searches customers and keeps the text as a recent
			// suggestion.
			mQuery = intent.getStringExtra(SearchManager.QUERY);
			SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
					CustomerSuggestionProvider.AUTHORITY, CustomerSuggestionProvider.MODE);
			suggestions.saveRecentQuery(mQuery, null);
		} else {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				mQuery = extras.getString("mQuery");
				mCustomerSearch = extras.getBoolean("mCustomerSearch", true);
				mProspectSearch = extras.getBoolean("mProspectSearch", false);
				mPostcodeOnly = extras.getBoolean("PostcodeOnly", false);
				usePseudos = extras.getBoolean("pseudos", false);
				mFromDiscounts = extras.getBoolean("fromDiscounts", false);
			}
		}

		Database db = new Database(this);
		if (mProspectSearch) {
			showProspects(db);
		} else if (mCustomerSearch) {
			showCustomers(db);
		} else {
			showStock(db);
		}
		db.closeDB();
	}

	private void showCustomers(Database db) {
		List<CustomerListAdapter.Row> rows = new ArrayList<CustomerListAdapter.Row>();
		String previousLetter = null;
		for (StructCustomer customer : db.CustomerSearch(mQuery, mPostcodeOnly)) {
			String letter = firstLetter(customer.getAccount());
			if (!letter.equals(previousLetter)) {
				rows.add(new CustomerListAdapter.Section(letter));
				previousLetter = letter;
			}
			rows.add(new CustomerListAdapter.Item(customer.getAccount()));
		}
		CustomerListAdapter adapter = new CustomerListAdapter();
		adapter.setRows(rows);
		setListAdapter(adapter);
	}

	private void showProspects(Database db) {
		List<ProspectListAdapter.ProspectRow> rows = new ArrayList<ProspectListAdapter.ProspectRow>();
		String previousLetter = null;
		for (StructProspect prospect : db.ProspectSearch(mQuery, mPostcodeOnly)) {
			String letter = firstLetter(prospect.getAccount());
			if (!letter.equals(previousLetter)) {
				rows.add(new ProspectListAdapter.ProspectSection(letter));
				previousLetter = letter;
			}
			rows.add(new ProspectListAdapter.ProspectItem(prospect.getAccount()));
		}
		ProspectListAdapter adapter = new ProspectListAdapter();
		adapter.setRows(rows);
		setListAdapter(adapter);
	}

	private void showStock(Database db) {
		List<StockListAdapter.StockRow> rows = new ArrayList<StockListAdapter.StockRow>();
		String previousLetter = null;
		// The company number is passed as the barcode shift, as StockSearchImages does.
		for (StructStock stock : db.StockSearch(db.getSettings().getCompany(), mQuery, "", usePseudos)) {
			String letter = firstLetter(stock.getPart());
			if (!letter.equals(previousLetter)) {
				rows.add(new StockListAdapter.StockSection(letter));
				previousLetter = letter;
			}
			rows.add(new StockListAdapter.StockItem(stock.getPart()));
		}
		StockListAdapter adapter = new StockListAdapter(this, this, mFromDiscounts);
		adapter.setRows(rows);
		setListAdapter(adapter);
	}

	/**
	 * The header text of a row: its first character in upper case, with every digit under "#".
	 */
	private String firstLetter(String text) {
		if (text == null || text.length() == 0)
			return "";
		String letter = text.substring(0, 1).toUpperCase(Locale.UK);
		if (Character.isDigit(letter.charAt(0)))
			letter = "#";
		return letter;
	}

	/**
	 * Called by the stock rows when started from discounts: hands the chosen stock id back.
	 */
	public void selectPart(int stockid) {
		Intent returnIntent = new Intent();
		returnIntent.putExtra("stockid", stockid);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
