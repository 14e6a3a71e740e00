package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.DetailItemAdapter;
import com.evvotix.merlincrm.structures.StructDetail;
import com.evvotix.merlincrm.structures.StructHeader;

import java.util.List;

/**
 * Shows one downloaded order or quote: its header and its lines. The order header id arrives in
 * the "mID" extra and the account in "mAccount". Tapping a stock line opens the product.
 */
public class OrderDetail extends Activity {

	private Database db;
	private StructHeader Header;
	private List<StructDetail> Lines;
	private int mID;
	private String mAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();

		// get arguments
		if (bundle != null) {
			mID = bundle.getInt("mID");
			mAccount = bundle.getString("mAccount");
		}

		setContentView(R.layout.activity_order_detail);
		ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Open database
		db = new Database(this);

		Header = db.getHeader(mID);

		TextView OrderView = (TextView) findViewById(R.id.txt_detail_order);
		TextView CustomerView = (TextView) findViewById(R.id.txt_detail_account);
		TextView DateView = (TextView) findViewById(R.id.txt_detail_date);

		OrderView.setText(Header.getOrderNo());
		CustomerView.setText(mAccount);
		DateView.setText(Header.getOrderDate());

		Lines = db.getAllLines(mID);

		DetailItemAdapter aa = new DetailItemAdapter(this, R.layout.listview_order_detail_row, Lines);
		ListView mList = (ListView) findViewById(R.id.listView_detail);
		mList.setAdapter(aa);

		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// Message lines have no part and no product to show.
						StructDetail Detail = Lines.get(position);
						if (!Detail.getPart().equals("")) {
							showProduct(Detail.getStockID());
						}
			}

		});

		mList.setEmptyView(findViewById(R.id.empty_list_item));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}

	private void showProduct(int stockid) {
		Intent i = new Intent(getBaseContext(), ShowProduct.class);
		i.putExtra("mStockid", stockid);
		startActivity(i);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up closes this screen and returns to the customer's tabs.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

}
