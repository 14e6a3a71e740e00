/*
 * Fills one list row per pending contact, showing account number, account name, forename and
 * surname. The account number is red when the contact's prospect value is non-zero and blue when
 * it is zero. Rows alternate between the odd and even list colours by position. Recycled rows are
 * reused; otherwise the constructor's layout is inflated into a new LinearLayout.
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
import com.evvotix.merlincrm.structures.StructContact;

import java.util.List;

public class ContactsPendingItemAdapter extends ArrayAdapter<StructContact> {

    int resource;

    public ContactsPendingItemAdapter(Context _context, int _resource, List<StructContact> items) {
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout newView;

        StructContact w = getItem(position);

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
        TextView txt_contact_account = (TextView) newView.findViewById(R.id.txt_contact_account);
        TextView txt_contact_account_name = (TextView) newView.findViewById(R.id.txt_contact_account_name);
        TextView txt_contact_forename = (TextView) newView.findViewById(R.id.txt_contact_forename);
        TextView txt_contact_surname = (TextView) newView.findViewById(R.id.txt_contact_surname);

        txt_contact_account.setText(w.getAccount());
        txt_contact_account_name.setText(w.getAccountName());
        txt_contact_forename.setText(w.getForename());
        txt_contact_surname.setText(w.getSurname());

        // Colorise the Account No field

        txt_contact_account.setTextColor(Color.parseColor("#FF0000")); // Red

        // Prospect 0 gives blue, and any other value, negatives included, gives red; the colour is
        // set on every call, so recycled rows are always recoloured.
        if (w.getProspect() != 0) txt_contact_account.setTextColor(Color.parseColor("#FF0000"));  // Red
        else txt_contact_account.setTextColor(Color.parseColor("#0000FF"));  // Blue


        LinearLayout rl = (LinearLayout) newView.findViewById(R.id.contact_row_layout);
        // Zebra stripes
        if (isOdd(position) && position != 0) {
            rl.setBackgroundResource(R.color.ListRowOdd);
        } else {
            rl.setBackgroundResource(R.color.ListRowEven);
        }

        return newView;
    }

    /**
     * Tests the lowest bit: 5 (binary 101) gives true and 4 (binary 100) gives false; negative odd
     * values also give true in two's complement.
     */
    boolean isOdd(int val) {
        return (val & 0x01) != 0;
    }
}
