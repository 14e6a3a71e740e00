/*
 * Drives a customer list built from two row kinds: section headers that carry a label and items
 * that carry an account code. The caller hands over the mixed list through setRows. For each item
 * row, getView reads the current company from the local database settings, looks up that account's
 * customer, and fills name, first address line and postcode. Tapping an item opens the customer
 * home screen for that account. Header rows only show their label.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.CustomerHome;
import com.evvotix.merlincrm.Database;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructCustomer;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {

    public abstract static class Row {
    }

    public static final class Section extends Row {
        public final String text;

        public Section(String text) {
            this.text = text;
        }
    }

    public static final class Item extends Row {
        /**
         * Account code, used both as the displayed text and as the key for the customer lookup.
         */
        public final String text;

        public Item(String text) {
            this.text = text;
        }

    }

    private List<Row> rows;

    /**
     * Must be called before the list asks for rows, since getCount and getItem read this field
     * directly; the list is held by reference.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so a row's ID changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring two types makes the list hand back only a recycled view of the same kind, so
        // convertView always comes from the layout this row needs.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers are type 1 and every other row is type 0.
        return (getItem(position) instanceof Section) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        View view;


        if (getItemViewType(position) == 0) { // Is Item

            if (convertView == null) {

                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi;
                vi = (LayoutInflater) parent.getContext().getSystemService(inflater);
                view = (LinearLayout) vi.inflate(R.layout.listview_customer_row, parent, false);
            } else {
                view = convertView;
            }

            Item itm = (Item) getItem(position);

            // Look up the customer keyed by Account
            Database db = new Database(view.getContext());
            int company = db.getSettings().getCompany(); // Get Company
            StructCustomer structCustomer = db.getCustomer(company, itm.text);

            TextView txt_account = (TextView) view.findViewById(R.id.txt_customer_account);
            TextView txt_customer_name = (TextView) view.findViewById(R.id.txt_customer_name);
            TextView txt_customer_add1 = (TextView) view.findViewById(R.id.txt_customer_add1);
            TextView txt_customer_postcode = (TextView) view.findViewById(R.id.txt_customer_postcode);

            txt_account.setText(itm.text);
            txt_customer_name.setText(structCustomer.getName());
            txt_customer_add1.setText(structCustomer.getAdd1());
            txt_customer_postcode.setText(structCustomer.getPostcode());

            // The tag carries the account to the click listener, which reads it at tap time, so a
            // recycled view opens the customer it currently shows.
            view.setTag(structCustomer.getAccount());

            // Set an OnClickListener for each member of the list
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mAccount = v.getTag().toString();

                    Intent intent = new Intent(v.getContext(), CustomerHome.class);
                    intent.putExtra("mAccount", mAccount);
                    // The home screen is told this account is not a prospect.
                    intent.putExtra("mProspect", false);
                    v.getContext().startActivity(intent);

                }
            });

            db.closeDB();


        } else { // Is Section Header

            if (convertView == null) {

                String inflater = Context.LAYOUT_INFLATER_SERVICE;
                LayoutInflater vi;
                vi = (LayoutInflater) parent.getContext().getSystemService(inflater);
                view = (LinearLayout) vi.inflate(R.layout.list_alphabet_row_section, parent, false);
            } else {
                view = convertView;
            }

            Section itm = (Section) getItem(position);

            TextView textView = (TextView) view.findViewById(R.id.textView1);
            textView.setText(itm.text);
        }
        return view;
    }
}
