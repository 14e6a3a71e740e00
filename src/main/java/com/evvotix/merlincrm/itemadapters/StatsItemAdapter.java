/*
 * Shows rows of sales statistics: a period label, the sale, cost and discount text, and a computed
 * profit margin percentage. The constructor fixes two settings for the whole list: mode chooses
 * the period label, and hideCosts hides cost and margin.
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
import com.evvotix.merlincrm.structures.StructSlstats;

import java.text.DecimalFormat;
import java.util.List;

public class StatsItemAdapter extends ArrayAdapter<StructSlstats> {
    int resource;
    /**
     * 0 labels rows by sale year; any other value labels them by sale period with an optional
     * month.
     */
    int mode;
    boolean hideCosts;

    public StatsItemAdapter(Context _context, int _resource, List<StructSlstats> items, int _mode, boolean _hideCosts){
        super(_context, _resource, items);
        resource = _resource;
        mode = _mode;
        hideCosts = _hideCosts;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LinearLayout salesView;
        StructSlstats item = getItem(position);

        if(convertView == null){
            salesView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, salesView, true);
        }else{
            salesView = (LinearLayout)convertView;
        }

        TextView txt_year = (TextView) salesView.findViewById(R.id.txt_year);
        TextView txt_sale = (TextView) salesView.findViewById(R.id.txt_sale);
        TextView txt_cost = (TextView) salesView.findViewById(R.id.txt_cost);
        TextView txt_disc = (TextView) salesView.findViewById(R.id.txt_disc);
        TextView txt_profit = (TextView) salesView.findViewById(R.id.txt_profit);

        double profit;
        DecimalFormat df = new DecimalFormat("0.00");
        if (mode == 0) {
            txt_year.setText(String.valueOf(item.getSaleYear()));
        }else{
            txt_year.setText(String.valueOf(item.getSalePeriod()));
            // A non-empty month follows a dash, so period 3 with month "06" reads "3-06".
            if(!item.getSaleMonth().equals("")){
                txt_year.setText(txt_year.getText() + "-" + item.getSaleMonth());
            }
        }
        txt_sale.setText(item.getSale());
        txt_cost.setText(item.getCost());
        txt_disc.setText(item.getDisc());

        // Sale and cost are strings parsed with Double.valueOf. The margin is (sale − cost) / sale
        // × 100, so sale 200 and cost 150 give 25.00%.
        if(Double.valueOf(item.getSale()) != 0){
            profit = ((Double.valueOf(item.getSale()) - Double.valueOf(item.getCost()))/Double.valueOf(item.getSale()))*100;
        }else{
            // With zero sale the margin is 100 when cost is below zero, −100 when cost is above
            // zero, and 0 when both are zero.
            if(Double.valueOf(item.getSale()) > Double.valueOf(item.getCost())){
                profit = 100;
            }else if (Double.valueOf(item.getSale()) < Double.valueOf(item.getCost())){
                profit = -100;
            }else{
                profit = 0;
            }
        }
        txt_profit.setText(df.format(profit) + "%");

        // Views are only hidden here, never made visible again. Since hideCosts is fixed per
        // adapter, every row is treated the same.
        if(hideCosts){
            txt_cost.setVisibility(View.GONE);
            txt_profit.setVisibility(View.GONE);
        }

        return salesView;
    }
}
