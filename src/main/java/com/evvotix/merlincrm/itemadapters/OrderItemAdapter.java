/*
 * Turns each order header into a list row with a follow-up marker, the order number with any
 * prospect account, the reference, order and due dates, the value and the salesman. getView reuses
 * a recycled LinearLayout row or inflates the constructor's layout into a new one, then fills
 * seven text views found by id. Dates arrive as eight-digit strings and are reformatted before
 * display.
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
import com.evvotix.merlincrm.structures.StructHeader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OrderItemAdapter extends ArrayAdapter<StructHeader> {
    int resource;

    public OrderItemAdapter(Context _context, int _resource, List<StructHeader> items){
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LinearLayout orderView;
        StructHeader item = getItem(position);

        // With no recycled row, the layout is inflated into a new LinearLayout with attachToRoot
        // true, so its child views can be found from orderView.
        if(convertView == null){
            orderView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, orderView, true);
        }else{
            orderView = (LinearLayout)convertView;
        }

        TextView txt_order_followup = (TextView) orderView.findViewById(R.id.txt_followup);
        TextView txt_order_num = (TextView) orderView.findViewById(R.id.txt_order_num);
        TextView txt_order_date = (TextView) orderView.findViewById(R.id.txt_order_date);
        TextView txt_order_val = (TextView) orderView.findViewById(R.id.txt_order_val);
        TextView txt_due_date = (TextView) orderView.findViewById(R.id.txt_due_date);
        TextView txt_order_salesman = (TextView) orderView.findViewById(R.id.txt_order_salesman);
        TextView txt_order_reference = (TextView) orderView.findViewById(R.id.txt_cust_ref);

        // Only the exact value "Y" shows the asterisk. Any other value clears the text, which also
        // removes a marker left on a recycled row.
        if(item.getFollowUp().equals("Y")) {
            txt_order_followup.setText("*");
        }else{
            txt_order_followup.setText("");
        }

        // A non-empty prospect account follows a dash, so order 1001 with prospect PR01 reads
        // "1001 - PR01"; with an empty account only the order number shows.
        if(!item.getProspectAccount().equals("")) {
            txt_order_num.setText(item.getOrderNo() + " - " + item.getProspectAccount());
        }else{
            txt_order_num.setText(item.getOrderNo());
        }
        txt_order_reference.setText(item.getReference());

        //Format the date to yyyy-MM-dd
        Date orderDate=null, dueDate = null;
        // Stored dates are parsed with pattern yyyyMMdd and shown again as yyyy-MM-dd.
        SimpleDateFormat DateWithNoDash = new SimpleDateFormat("yyyyMMdd");
        // A parse failure is only printed. If the order date fails, the due date is not parsed at
        // all, and both Date values stay null and show blank.
        try {
            orderDate = DateWithNoDash.parse(item.getOrderDate());
            dueDate = DateWithNoDash.parse(item.getDueDate());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If the order date parses but the due date does not, the order date still shows and only
        // the due date is blank.
        SimpleDateFormat DateWithDash = new SimpleDateFormat("yyyy-MM-dd");
        String orderDateFormated = orderDate != null ? DateWithDash.format(orderDate) : "";
        String DueDateFormated = dueDate != null ? DateWithDash.format(dueDate) : "";


        txt_order_date.setText(orderDateFormated);
        txt_due_date.setText(DueDateFormated);
        // The order value is shown with two decimals in the default locale.
        txt_order_val.setText(String.format("%.2f", item.getOrderValue()));
        txt_order_salesman.setText(item.getSalesman());

        return orderView;
    }
}
