/*
 * Fills one list row per order detail line. Line number and description are always shown. When the
 * line has no part code, the block holding part, quantity, unit, price, total and discounts is
 * hidden, leaving a text-only row. Otherwise those fields are filled, with the quantity passed
 * through Common.setQty and every number shown to two decimals.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Common;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructDetail;

import java.util.List;

public class DetailItemAdapter extends ArrayAdapter<StructDetail> {

    /**
     * Layout inflated into each new row's LinearLayout container.
     */
    int resource;

    public DetailItemAdapter(Context _context, int _resource, List<StructDetail> items) {
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout newView;

        StructDetail w = getItem(position);

        // Inflate a new view if necessary.
        if (convertView == null) {
            newView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(resource, newView, true);
        } else {
            newView = (LinearLayout) convertView;
        }

        // This function populates a View based on
        // the corresponding record 'w'.
        TextView txt_detail_line = (TextView) newView.findViewById(R.id.txt_detail_line);
        TextView txt_detail_part = (TextView) newView.findViewById(R.id.txt_detail_part);
        TextView txt_detail_desc = (TextView) newView.findViewById(R.id.txt_detail_desc);
        TextView txt_detail_qty = (TextView) newView.findViewById(R.id.txt_detail_qty);
        TextView txt_detail_duoi = (TextView) newView.findViewById(R.id.txt_detail_duoi);
        TextView txt_detail_price = (TextView) newView.findViewById(R.id.txt_detail_price);
        TextView txt_detail_total = (TextView) newView.findViewById(R.id.txt_detail_total);
        TextView txt_detail_disc1 = (TextView) newView.findViewById(R.id.txt_detail_disc1);
        TextView txt_detail_disc2 = (TextView) newView.findViewById(R.id.txt_detail_disc2);
        TextView txt_detail_disc3 = (TextView) newView.findViewById(R.id.txt_detail_disc3);

        LinearLayout line_details = (LinearLayout) newView.findViewById(R.id.layout_description);
        // The view hidden or shown below is the one with ID layout_line_details, held in the
        // variable named layout_description.
        LinearLayout layout_description = (LinearLayout) newView.findViewById(R.id.layout_line_details);

        txt_detail_line.setText(String.valueOf(w.getLineNo()));
        txt_detail_desc.setText(w.getDesc());

        // A part equal to the empty string marks a text-only line; the check runs before any
        // numeric field is read, and the part must not be null.
        if (w.getPart().equals("")) {

            layout_description.setVisibility(View.GONE);

        } else {

            // Visibility is set again explicitly because a recycled row may still have the block
            // hidden from an earlier text-only line.
            layout_description.setVisibility(View.VISIBLE);

            txt_detail_part.setText(w.getPart());
            // Common.setQty receives the quantity, the wines flag, the UOI and a fixed 2, and its
            // result is printed to two decimals.
            txt_detail_qty.setText(String.format("%.2f", Common.setQty(w.getQty(), w.getWinesFlag(), w.getUOI(), 2)));
            txt_detail_duoi.setText(w.getDuoi());
            txt_detail_price.setText(String.format("%.2f", w.getPrice()));
            // Line total is quantity times price divided by UOI: 12 at price 5.00 with UOI 6 gives
            // 10.00. Discounts are not applied to it.
            txt_detail_total.setText(String.format("%.2f", (w.getQty() * w.getPrice()) / w.getUOI()));
            txt_detail_disc1.setText(String.format("%.2f", w.getDisc1()));
            txt_detail_disc2.setText(String.format("%.2f", w.getDisc2()));
            txt_detail_disc3.setText(String.format("%.2f", w.getDisc3()));
        }

        return newView;
    }
}
