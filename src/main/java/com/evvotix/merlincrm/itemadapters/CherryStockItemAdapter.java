/*
 * Shows StructStock rows with part, description and quantity on hand, collecting a required
 * quantity per position. It uses a row layout that also has sales-history and price controls, and
 * hides those on every call. Entered quantities live in a SparseArray keyed by list position, not
 * in the views. getView tags each quantity field with its position and refills it from the array,
 * and onFocusChange stores the text when the field loses focus. Prices are seeded with "0.00" for
 * every position.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Common;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.List;

public class CherryStockItemAdapter extends ArrayAdapter<StructStock> implements OnFocusChangeListener{
	
	int resource;
	public boolean closing;
	/**
	 * Maps position to the quantity text as typed; each entry starts as the empty string.
	 */
	public SparseArray<String> quantities;
	/**
	 * Seeded with "0.00" for every position; only onFocusChange changes an entry, and only when
	 * the price field has text.
	 */
	public SparseArray<String> prices;


	public CherryStockItemAdapter(Context context, int resource, List<StructStock> stLists) {
		super(context, resource, stLists);
		this.resource = resource;
		int i;
		this.closing = false;
		quantities = new SparseArray<String>(stLists.size());
		prices = new SparseArray<String>(stLists.size());
		for (i=0; i<stLists.size(); i++){
			quantities.put(i, "");
			prices.put(i, "0.00");
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LinearLayout page;

		StructStock sllast4 = getItem(position);

		if (convertView == null) {

			page = new LinearLayout(getContext());

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(resource, page, true);
			
		} else {

			page = (LinearLayout) convertView;

		}

		// View variable names
		TextView txt_part = (TextView)page.findViewById(R.id.txt_part);
		TextView txt_desc = (TextView)page.findViewById(R.id.txt_desc);
		TextView txt_invoice1 = (TextView)page.findViewById(R.id.txt_invoice1);
		TextView txt_sales_order1 = (TextView)page.findViewById(R.id.txt_sales_order1);
		TextView txt_date1 = (TextView)page.findViewById(R.id.txt_date1);
		TextView txt_qty1 = (TextView)page.findViewById(R.id.txt_qty1);
		TextView txt_price = (TextView)page.findViewById(R.id.txt_price);
		EditText edit_price = (EditText)page.findViewById(R.id.edit_price);
		EditText edit_qty_req = (EditText)page.findViewById(R.id.edit_qty_req);
		TextView txt_qty_hand = (TextView)page.findViewById(R.id.txt_qty_hand);
		TextView txt_qty_hand_label = (TextView)page.findViewById(R.id.txt_qty_hand_label);
		LinearLayout linearSllast4 = (LinearLayout) page.findViewById(R.id.layout_sllast4);
		
		// Visibility is set on every call, so a reused view shows only the stock fields whatever
		// state it held before.
		linearSllast4.setVisibility(View.GONE);
		edit_price.setVisibility(View.GONE);
		txt_qty_hand.setVisibility(View.VISIBLE);
		txt_price.setVisibility(View.GONE);
		txt_qty_hand_label.setVisibility(View.VISIBLE);

		// Quantity on hand is converted through Common.setQty using the wines flag, UOI and dp,
		// then shown to two decimals.
		txt_qty_hand.setText(String.format("%.2f",Common.setQty(sllast4.getQtyHand(), sllast4.getWinesFlag(), sllast4.getUOI(), sllast4.getDp())));
		
		// The tag and text are reset for this position before the listener is added back, so the
		// recycled field shows and saves this row's quantity.
		edit_qty_req.setOnFocusChangeListener(null);
		edit_qty_req.setTag(position);
		edit_qty_req.setText(quantities.get(position, ""));
		edit_qty_req.setOnFocusChangeListener(this);
		

		txt_part.setText(sllast4.getPart());
		txt_desc.setText(sllast4.getDesc1());
		
		// The hidden history and price fields are also cleared, so they hold nothing from an
		// earlier row.
		txt_invoice1.setText("");
		txt_sales_order1.setText("");
		txt_date1.setText("");
		txt_qty1.setText("");
		edit_price.setText("");
		
		return page;

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// findViewById matches the view itself, so only the field that changed focus is found. A
		// quantity is stored on focus loss even when empty; a price is stored only when non-empty.
		EditText edit_qty_req = (EditText)v.findViewById(R.id.edit_qty_req);
		EditText edit_price = (EditText)v.findViewById(R.id.edit_price);
		if(edit_qty_req != null) {
			if (!hasFocus){				
				quantities.put((Integer)edit_qty_req.getTag(), edit_qty_req.getText().toString());
			}
		}
		if(edit_price != null) {
			if (!hasFocus){				
				if (!edit_price.getText().toString().equals("")){
					prices.put((Integer)edit_price.getTag(), edit_price.getText().toString());
				}
			}
		}
	}
	
}
