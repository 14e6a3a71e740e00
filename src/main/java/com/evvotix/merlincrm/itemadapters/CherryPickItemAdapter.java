/*
 * Shows StructSllast4 lines where the user types a required quantity and, if pricing is on, a
 * price. What the user types lives in two SparseArrays keyed by list position, not in the views,
 * because row views are recycled. getView tags each EditText with its position and refills it from
 * the arrays. onFocusChange writes the text back when a field loses focus. The constructor seeds
 * every position, and the public arrays let the owning screen read the entries.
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
import com.evvotix.merlincrm.structures.StructSllast4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CherryPickItemAdapter extends ArrayAdapter<StructSllast4> implements OnFocusChangeListener{
	
	int resource;
	public boolean closing;
	/**
	 * Maps position to the quantity text as typed; the empty string means nothing has been
	 * entered.
	 */
	public SparseArray<String> quantities;
	/**
	 * Maps position to price text. Entries are seeded from getPrice1 when pricing is enabled,
	 * otherwise with "0.00".
	 */
	public SparseArray<String> prices;
	public boolean mPricingEnabled;
	public boolean mDisablePriceAmend;

	public CherryPickItemAdapter(Context context, int resource, List<StructSllast4> sllast4List, boolean pricingEnabled, boolean disablePriceAmend) {
		super(context, resource, sllast4List);
		this.resource = resource;
		int i;
		this.closing = false;
		this.mPricingEnabled = pricingEnabled;
		this.mDisablePriceAmend = disablePriceAmend;
		quantities = new SparseArray<String>(sllast4List.size());
		prices = new SparseArray<String>(sllast4List.size());
		for (i=0; i<sllast4List.size(); i++){
			quantities.put(i, "");
			if (mPricingEnabled){				
				// Formatted to two decimals in the default locale; for example, 12.5 becomes
				// "12.50".
				prices.put(i, String.format("%.2f", sllast4List.get(i).getPrice1()));
			} else {
				prices.put(i, "0.00");
			}
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		LinearLayout page;

		StructSllast4 sllast4 = getItem(position);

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
		
		// The tag carries the row position so onFocusChange knows which entry to update.
		edit_price.setTag(position);
		edit_price.setText(prices.get(position, "0.00"));
		
		if (!mPricingEnabled){
			edit_price.setVisibility(View.INVISIBLE);
			txt_price.setVisibility(View.INVISIBLE);
		} else {
			edit_price.setVisibility(View.VISIBLE);
			txt_price.setVisibility(View.VISIBLE);			
			edit_price.setOnFocusChangeListener(null);
			edit_price.setOnFocusChangeListener(this);
			// Both flags are fixed for the adapter's lifetime, so every row gets the same
			// visibility and enabled state.
			if (mDisablePriceAmend){
				edit_price.setEnabled(false);
			}
		}	

		// The quantity field is re-tagged and refilled for this position on each call, because a
		// recycled view may still hold another row's tag and text.
		edit_qty_req.setOnFocusChangeListener(null);
		edit_qty_req.setTag(position);
		edit_qty_req.setText(quantities.get(position, ""));
		edit_qty_req.setOnFocusChangeListener(this);
		
		Date date = null;
		// Date1 is expected as yyyyMMdd and shown as dd/MM/yyyy. If parsing fails, date stays null
		// and the date column is left empty.
		SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyyMMdd");
		try { 
			date = sdfFrom.parse(sllast4.getDate1()); 
		} catch (ParseException pe) { 
			pe.printStackTrace();
		}
		SimpleDateFormat sdfTo = new SimpleDateFormat("dd/MM/yyyy"); 
		String janStr = (date != null) ? sdfTo.format(date) : "";

		txt_part.setText(sllast4.getPart());
		txt_desc.setText(sllast4.getDesc());
		// An empty invoice1 means the line has no history to show. The history columns and the
		// price box are blanked on screen only; the prices array keeps its value.
		if (!sllast4.getInvoice1().equals("")){
			txt_invoice1.setText(sllast4.getInvoice1());
			txt_sales_order1.setText(sllast4.getSalesOrder1());
			txt_date1.setText(janStr);
			txt_qty1.setText(String.format("%.2f",Common.setQty(sllast4.getQty1(), sllast4.getWinesFlag(), sllast4.getUoi(), sllast4.getDp())));
		} else {
			txt_invoice1.setText("");
			txt_sales_order1.setText("");
			txt_date1.setText("");
			txt_qty1.setText("");
			edit_price.setText("");
		}
		
		return page;

	}

	/**
	 * findViewById matches the view itself by id, so for a focused EditText only the lookup
	 * matching its own id is non-null. On focus loss a quantity is always stored, even if empty.
	 * An empty price is ignored, so the earlier price is kept.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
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
