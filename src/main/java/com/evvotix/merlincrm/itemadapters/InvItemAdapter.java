/*
 * Binds each invoice record to a list row built from the layout resource given to the constructor.
 * getView inflates that layout into a new LinearLayout, or reuses the recycled row. It then finds
 * seven text views by id and fills them from the record.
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
import com.evvotix.merlincrm.structures.StructSltran;

import java.util.List;

public class InvItemAdapter extends ArrayAdapter<StructSltran> {
    /**
     * Layout resource id used by getView to inflate each new row; the superclass gets the same id.
     */
    int resource;

    public InvItemAdapter(Context _context, int _resource, List<StructSltran> items){
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LinearLayout orderView;
        StructSltran item = getItem(position);

        // A null convertView means no row can be reused, so a fresh LinearLayout receives the
        // inflated layout. A recycled row is cast to LinearLayout, so it must have come from this
        // branch earlier.
        if(convertView == null){
            orderView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, orderView, true);
        }else{
            orderView = (LinearLayout)convertView;
        }

        TextView txt_order_num = (TextView) orderView.findViewById(R.id.txt_inv_invoice);
        TextView txt_order_date = (TextView) orderView.findViewById(R.id.txt_inv_ref);
        TextView txt_order_val = (TextView) orderView.findViewById(R.id.txt_inv_inv_date);
        TextView txt_due_date = (TextView) orderView.findViewById(R.id.txt_inv_due_date);
        TextView txt_order_total = (TextView) orderView.findViewById(R.id.txt_inv_total);
        TextView txt_order_payment = (TextView) orderView.findViewById(R.id.txt_inv_payment);
        TextView txt_order_balance = (TextView) orderView.findViewById(R.id.txt_inv_balance);

        txt_order_num.setText(item.getInvoice());
        // The view named for an order date shows the customer reference, and the one named for
        // order value shows the invoice date.
        txt_order_date.setText(item.getCustomerRef());
        txt_order_val.setText(item.getInvoiceDate());
        txt_due_date.setText(item.getDueDate());
        // Money values get two decimals in the default locale, so 12.5 shows as 12.50.
        txt_order_total.setText(String.format("%.2f", item.getInvoiceTotal()));
        txt_order_payment.setText(String.format("%.2f", item.getPaymentAmount()));
        txt_order_balance.setText(String.format("%.2f", item.getBalance()));

        return orderView;
    }
}
