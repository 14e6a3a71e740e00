/*
 * Fills one list row per special price or discount entry, showing part, description, price, three
 * discounts, unit and net price, with the numbers shown to two decimals. Entries with no part code
 * are shown as product-group rows: the group goes in the part column in red and the unit is
 * blanked.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructSpecialPrice;

import java.util.List;

public class DiscountsItemAdapter extends ArrayAdapter<StructSpecialPrice> {

    /**
     * Layout inflated into each new row's LinearLayout container.
     */
    int resource;

    public DiscountsItemAdapter(Context _context, int _resource, List<StructSpecialPrice> items) {
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout newView;

        StructSpecialPrice w = getItem(position);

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

        // This function populates a View based on the corresponding record 'w'.
        TextView txt_part = (TextView) newView.findViewById(R.id.txt_part);
        TextView txt_desc = (TextView) newView.findViewById(R.id.txt_desc);
        TextView txt_price = (TextView) newView.findViewById(R.id.txt_price);
        TextView txt_disc1 = (TextView) newView.findViewById(R.id.txt_disc1);
        TextView txt_disc2 = (TextView) newView.findViewById(R.id.txt_disc2);
        TextView txt_disc3 = (TextView) newView.findViewById(R.id.txt_disc3);
        TextView txt_uoi = (TextView) newView.findViewById(R.id.txt_uoi);
        TextView txt_net = (TextView) newView.findViewById(R.id.txt_net);

        txt_part.setText(w.getPart());
        txt_desc.setText(w.getDesc());
        txt_disc1.setText(String.format("%.2f", w.getDisc1()));
        txt_disc2.setText(String.format("%.2f", w.getDisc2()));
        txt_disc3.setText(String.format("%.2f", w.getDisc3()));
        // The unit is written as returned; group entries clear it again below.
        txt_uoi.setText(w.getUOI());
        txt_price.setText(String.format("%.2f", w.getPrice()));
        // The net price comes ready from the record; nothing here derives it from price and
        // discounts.
        txt_net.setText(String.format("%.2f", w.getNetPrice()));

        // Runs after the general fill so it can overwrite the part and unit text set above. Both
        // branches set the part colour, so a recycled row never keeps red from a group entry.
        if (w.getPart().equals("")) {
            txt_part.setText(w.getProductGroup());
            txt_part.setTextColor(Color.RED);
            txt_uoi.setText("");
        } else {
            txt_part.setTextColor(Color.DKGRAY);
        }

        return newView;
    }
}
