/*
 * Fills one list row per invoiced transaction line with order line number, part, description,
 * invoiced quantity, unit, price, line total and three discounts. Every field is filled on every
 * row, with no separate handling for lines that lack a part. Numbers are shown to two decimals.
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
import com.evvotix.merlincrm.structures.StructSltrandet;

import java.util.List;

public class InvDetailItemAdapter extends ArrayAdapter<StructSltrandet> {

    /**
     * Layout inflated into each new row's LinearLayout container.
     */
    int resource;

    public InvDetailItemAdapter(Context _context, int _resource, List<StructSltrandet> items) {
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout newView;

        StructSltrandet w = getItem(position);

        // Inflate a new view if necessary.
        if (convertView == null) {
            newView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            // Inflating with attach true nests the layout inside newView, so every row returned is
            // a LinearLayout and the cast of a recycled row holds.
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


        // The order line number is an integer turned into text; passing it directly to setText
        // would be taken as a resource ID.
        txt_detail_line.setText(String.valueOf(w.getOrderLine()));
        txt_detail_part.setText(w.getPart());
        txt_detail_desc.setText(w.getDesc());
        // Common.setQty receives the invoiced quantity, the wines flag, the UOI and a fixed 2
        // before the result is formatted.
        txt_detail_qty.setText(String.format("%.2f", Common.setQty(w.getQtyInv(), w.getWinesFlag(), w.getUOI(), 2)));
        txt_detail_duoi.setText(w.getDUOI());
        txt_detail_price.setText(String.format("%.2f", w.getPrice()));
        // Line total uses the invoiced quantity: 24 at price 3.50 with UOI 12 gives 7.00.
        // Discounts are not applied to it.
        txt_detail_total.setText(String.format("%.2f", (w.getQtyInv() * w.getPrice()) / w.getUOI()));
        txt_detail_disc1.setText(String.format("%.2f", w.getDisc1()));
        txt_detail_disc2.setText(String.format("%.2f", w.getDisc2()));
        txt_detail_disc3.setText(String.format("%.2f", w.getDisc3()));

        return newView;
    }
}
