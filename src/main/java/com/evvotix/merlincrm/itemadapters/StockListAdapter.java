/*
 * Shows a sectioned stock list in which letter headers (StockSection) and part rows (StockItem)
 * share one list of StockRow. Each part row is looked up in the Database by its text every time it
 * is drawn. Clicking a part row either hands its stock id to the PartSelectInterface when the list
 * was opened from discounts, or opens ShowProduct with that id. setRows must be called before the
 * list asks for a count, since getCount reads rows directly.
 */
package com.evvotix.merlincrm.itemadapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Database;
import com.evvotix.merlincrm.MainActivity;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.ShowProduct;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.List;

public class StockListAdapter extends BaseAdapter {

	private List<StockRow> rows;
	/**
	 * Receives the picked stock id only when mFromDiscounts is true; otherwise it is never called.
	 */
	MainActivity.PartSelectInterface psInterface;
	private Activity mActivity;
	private boolean mFromDiscounts = false;
	private boolean usePseudos;

	public StockListAdapter(Activity a, MainActivity.PartSelectInterface i, boolean fromDiscounts) {
		mFromDiscounts = fromDiscounts;
		mActivity = a;
		psInterface = i;
	}

	/**
	 * Stores the given list itself rather than a copy; after replacing it, the caller has to tell
	 * the list to refresh.
	 */
	public void setRows(List<StockRow>  rows) {
		this.rows = rows;
	}
	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public StockRow getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public int getViewTypeCount() {

		// Two view types, so the list recycles headers and part rows separately; getItemViewType
		// must only return 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (getItem(position) instanceof StockSection){
			return 1;
		}
		else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row;
		// Because the types are kept apart, a non-null convertView here was built from
		// listview_stock_row, which makes the casts in each branch valid.
		if (getItemViewType(position)==0) {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = (LinearLayout) inflater.inflate(R.layout.listview_stock_row, parent, false);
			} else {
				row = (LinearLayout) convertView;
			}

			StockItem item = (StockItem) getItem(position);
			// A new Database is opened for every part row that is drawn, and use_pseudos is read
			// again each time, so a changed setting takes effect on the next redraw without
			// rebuilding the adapter.
			Database db = new Database(row.getContext());
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(row.getContext());
			usePseudos = settings.getBoolean("use_pseudos", false);
			// The row's text is the lookup key; the empty second argument and the use_pseudos flag
			// are passed to getStock as they are.
			StructStock stockdata = db.getStock(item.text, "", usePseudos);




			TextView txt_stock_part = (TextView) row.findViewById(R.id.txt_stock_part);
			txt_stock_part.setText(stockdata.getPart());

			TextView txt_stock_desc1 = (TextView) row.findViewById(R.id.txt_stock_desc1);
			txt_stock_desc1.setText(stockdata.getDesc1());

			TextView textViewQtyHand = (TextView) row.findViewById(R.id.txt_stock_qty_hand);
			textViewQtyHand.setText(String.format("%.2f", (stockdata.getQtyHand())));

			TextView txt_stock_date_updated = (TextView) row.findViewById(R.id.txt_stock_date_updated);
			txt_stock_date_updated.setText(stockdata.getDateUpdated());

			TextView txt_stock_desc2 = (TextView) row.findViewById(R.id.txt_stock_desc2);
			txt_stock_desc2.setText(stockdata.getDesc2());

			// The stock id travels on the view tag so the one shared listener style can read it
			// back at click time; onClick turns it into an int through toString.
			row.setTag(stockdata.getStockid());

			row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int stockid = Integer.valueOf(v.getTag().toString());
                    // The discount flag is fixed at construction, so one adapter always handles
                    // clicks the same way.
                    if(mFromDiscounts) {
	                    psInterface.selectPart(stockid);
                    }
                    else {
	                    Intent intent1 = new Intent(v.getContext(), ShowProduct.class);
	                    intent1.putExtra("mStockid", stockid);
	                    v.getContext().startActivity(intent1);
                    }
				}
			});
			// Closed only after the listener is set up; the listener itself does not use db.
			db.closeDB();
		} else {
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) parent.getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = (LinearLayout) inflater.inflate(R.layout.list_alphabet_row_section, parent, false);
			} else {
				row = (LinearLayout) convertView;
			}

			StockSection item = (StockSection) getItem(position);


			TextView txt_name = (TextView) row.findViewById(R.id.textView1);
			txt_name.setText(item.text);

		}
		return row;
	}

	/**
	 * A part row whose text is used as the stock lookup key in getView.
	 */
	public static final class StockItem extends StockRow {
		public final String text;

		public StockItem(String text) {
			this.text = text;
		}
		
	}

	/**
	 * A header row; its text is shown as given in textView1.
	 */
	public static final class StockSection extends StockRow {
		public final String text;
		
		public StockSection(String text) {
			this.text = text;
		}
		
	}

	/**
	 * Has no members; getItemViewType tells the two row kinds apart only with instanceof.
	 */
	public static abstract class StockRow {
	}
}
