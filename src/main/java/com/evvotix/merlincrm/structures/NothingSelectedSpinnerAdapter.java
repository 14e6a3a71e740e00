package com.evvotix.merlincrm.structures;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter with an extra row 0 that shows the "nothing selected" layout, so a
 * spinner can start with no choice made. Wrapped item i is at position i + 1, and row 0 has no
 * item (getItem(0) is null). Row 0 shows as an empty view in the drop-down.
 */
public class NothingSelectedSpinnerAdapter extends BaseAdapter {

	private SpinnerAdapter adapter;
	private int nothingSelectedLayout;
	private Context context;

	public NothingSelectedSpinnerAdapter(SpinnerAdapter adapter, int nothingSelectedLayout, Context context) {
		this.adapter = adapter;
		this.nothingSelectedLayout = nothingSelectedLayout;
		this.context = context;
	}

	@Override
	public int getCount() {
		return adapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : adapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : adapter.getItemId(position - 1);
	}

	/**
	 * Views are not recycled, because row 0 and the wrapped rows come from different layouts.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return LayoutInflater.from(context).inflate(nothingSelectedLayout, parent, false);
		}
		return adapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return new View(context);
		}
		return adapter.getDropDownView(position - 1, null, parent);
	}
}
