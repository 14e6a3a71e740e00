/*
 * Fills stock rows from StructStock items held by ArrayAdapter, showing part, two descriptions,
 * on-hand and on-order quantities and the update date. Rows get alternating backgrounds by
 * position. getView reuses the LinearLayout wrapper it creates on first use, and isOdd picks the
 * background colour.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.List;

public class StockItemAdapter extends ArrayAdapter<StructStock> {
	int resource;

	public StockItemAdapter(Context context, int resource, List<StructStock> objects) {
		
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout stockItemView;
		StructStock stockdata;
		
		//we get the current object 
		stockdata = getItem(position);

		if (convertView == null) {
			stockItemView = new LinearLayout(getContext());
			

			//a layout creating service. it reads an XML file and generates the Views
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(inflater);
			// The row layout is inflated into a fresh LinearLayout, and that wrapper is what the
			// recycled branch later casts back.
			vi.inflate(resource, stockItemView, true);
		} else {
			stockItemView = (LinearLayout) convertView;
		}

	
		//get the TextView elements from the row layout 
		//and set the corresponding text of the current object
		TextView textViewPart = (TextView)stockItemView.findViewById(R.id.txt_stock_part);
		TextView textViewDesc1 = (TextView)stockItemView.findViewById(R.id.txt_stock_desc1);
		TextView textViewDesc2 = (TextView)stockItemView.findViewById(R.id.txt_stock_desc2);
		TextView textViewQtyHand = (TextView)stockItemView.findViewById(R.id.txt_stock_qty_hand);
		TextView textViewDateUpdated = (TextView)stockItemView.findViewById(R.id.txt_stock_date_updated);
		TextView textViewQtyOrder = (TextView)stockItemView.findViewById(R.id.txt_stock_qty_order);
		
	
		// The real part is written first and is replaced only when the pseudo part is non-empty;
		// e.g. part "A100" with pseudo "" shows "A100", and with pseudo "X9" it shows "X9".
		textViewPart.setText(stockdata.getPart());
		if(!stockdata.getPseudoPart().equals("")){
			textViewPart.setText(stockdata.getPseudoPart());
		}
		textViewDesc1.setText(stockdata.getDesc1());
		textViewDesc2.setText(stockdata.getDesc2());
		// "%.2f" rounds to two decimals using the default locale, so 3.5 shows as "3.50" and 2.005
		// may show as "2.00" or "2.01" depending on binary rounding.
		textViewQtyHand.setText(String.format("%.2f",(stockdata.getQtyHand())));
		textViewDateUpdated.setText(stockdata.getDateUpdated());
		textViewQtyOrder.setText(String.format("%.2f",(stockdata.getQtyOrder())));

		LinearLayout StockRowLayout = (LinearLayout) stockItemView.findViewById(R.id.stock_row_layout); 
		// Position 3 gets ListRowOdd and position 4 gets ListRowEven; a colour is set on every
		// call, so recycled rows do not keep the old shade.
		if(isOdd(position) && position!=0)
			StockRowLayout.setBackgroundResource(R.color.ListRowOdd);
		else
			StockRowLayout.setBackgroundResource(R.color.ListRowEven);
		
		return stockItemView;
	}
	
	/**
	 * Tests the lowest bit, which also gives the right answer for negative values: 5 & 1 is 1
	 * (odd), and -4 & 1 is 0 (even).
	 */
	boolean isOdd(int val){ 
	    return (val & 0x01) !=0; 
	}
}
