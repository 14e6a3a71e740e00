/*
 * Shows each saved sales order header as a list row with the invoice account, sales order number,
 * creation date and a quote icon. getView reuses a recycled LinearLayout row or inflates the
 * constructor's layout into a new one, then fills it from the record.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructSophead;

import java.util.List;

public class SopheadItemAdapter extends ArrayAdapter<StructSophead> {
    int resource;

    public SopheadItemAdapter(Context _context, int _resource, List<StructSophead> items){
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LinearLayout customerView;
        StructSophead item = getItem(position);

        // A recycled row is cast to LinearLayout, so it must have been made by this branch.
        if(convertView == null){
            customerView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, customerView, true);
        }else{
            customerView = (LinearLayout)convertView;
        }

        TextView txt_account = (TextView) customerView.findViewById(R.id.txt_account);
        TextView txt_salesorder = (TextView) customerView.findViewById(R.id.txt_salesorder);
        TextView txt_orderdate = (TextView) customerView.findViewById(R.id.txt_orderdate);
        ImageView img_quote = (ImageView) customerView.findViewById(R.id.img_quote);

        txt_account.setText(item.getInvAcc());
        // An empty sales order number shows "Not Sent".
        if(item.getSalesOrder().equals("")){
            txt_salesorder.setText("Not Sent");
        } else {
            txt_salesorder.setText(item.getSalesOrder());
        }
        txt_orderdate.setText(item.getDateCreated());
        // Only a quote value of 1 shows the icon. INVISIBLE keeps the icon's space, so rows line
        // up whether or not they are quotes.
        if (item.getQuote() == 1){
            img_quote.setVisibility(View.VISIBLE);
        }else{
            img_quote.setVisibility(View.INVISIBLE);
        }

        return customerView;
    }
}
