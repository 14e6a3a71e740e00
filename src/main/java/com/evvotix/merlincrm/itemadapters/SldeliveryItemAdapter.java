/*
 * Shows each delivery address record as a list row and hides any part that is empty. getView
 * reuses a recycled LinearLayout row or inflates the constructor's layout into a new one, then
 * finds fourteen text views by id. Each text field either hides its view or shows it and sets the
 * text, and the default flag is written last. Rows are recycled, so every branch sets visibility
 * both ways: a view hidden for one address appears again for the next.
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
import com.evvotix.merlincrm.structures.StructSldelivery;

import java.util.List;

public class SldeliveryItemAdapter extends ArrayAdapter<StructSldelivery> {
    int resource;

    public SldeliveryItemAdapter(Context _context, int _resource, List<StructSldelivery> items){
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LinearLayout sldelieryView;
        StructSldelivery item = getItem(position);

        // New rows get the layout inflated into a fresh LinearLayout; recycled rows are cast back
        // to LinearLayout, so they must come from this branch.
        if(convertView == null){
            sldelieryView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, sldelieryView, true);
        }else{
            sldelieryView = (LinearLayout)convertView;
        }

        TextView txt_sldelivery_name = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_name);
        TextView txt_sldelivery_add1 = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_add1);
        TextView txt_sldelivery_add2 = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_add2);
        TextView txt_sldelivery_city = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_city);
        TextView txt_sldelivery_county = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_county);
        TextView txt_sldelivery_postcode = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_postcode);
        TextView txt_sldelivery_tel = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_tel);
        TextView txt_sldelivery_t = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_t);
        TextView txt_sldelivery_fax = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_fax);
        TextView txt_sldelivery_f = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_f);
        TextView txt_sldelivery_email = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_email);
        TextView txt_sldelivery_e = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_e);
        TextView txt_sldelivery_default = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_default);
        TextView txt_sldelivery_contact = (TextView) sldelieryView.findViewById(R.id.txt_sldelivery_contact);

        // An empty string hides the view with GONE, so the lines below close up with no blank gap
        // left in the row.
        if(item.getName().equals("")){
            txt_sldelivery_name.setVisibility(View.GONE);
        } else {
            txt_sldelivery_name.setVisibility(View.VISIBLE);
            txt_sldelivery_name.setText(item.getName());
        }

        if(item.getAdd1().equals("")){
            txt_sldelivery_add1.setVisibility(View.GONE);
        } else {
            txt_sldelivery_add1.setVisibility(View.VISIBLE);
            txt_sldelivery_add1.setText(item.getAdd1());
        }

        // For an address with only a first line, add2 is gone and the city sits directly below
        // add1.
        if(item.getAdd2().equals("")){
            txt_sldelivery_add2.setVisibility(View.GONE);
        } else {
            txt_sldelivery_add2.setVisibility(View.VISIBLE);
            txt_sldelivery_add2.setText(item.getAdd2());
        }

        if(item.getCity().equals("")){
            txt_sldelivery_city.setVisibility(View.GONE);
        } else {
            txt_sldelivery_city.setVisibility(View.VISIBLE);
            txt_sldelivery_city.setText(item.getCity());
        }

        if(item.getCounty().equals("")){
            txt_sldelivery_county.setVisibility(View.GONE);
        } else {
            txt_sldelivery_county.setVisibility(View.VISIBLE);
            txt_sldelivery_county.setText(item.getCounty());
        }

        if(item.getPostcode().equals("")){
            txt_sldelivery_postcode.setVisibility(View.GONE);
        } else {
            txt_sldelivery_postcode.setVisibility(View.VISIBLE);
            txt_sldelivery_postcode.setText(item.getPostcode());
        }

        // Telephone, fax and email each have a companion view (txt_sldelivery_t, _f and _e). It is
        // hidden and shown together with the value, so it never appears without one.
        if(item.getTel().equals("")){
            txt_sldelivery_tel.setVisibility(View.GONE);
            txt_sldelivery_t.setVisibility(View.GONE);
        } else {
            txt_sldelivery_tel.setVisibility(View.VISIBLE);
            txt_sldelivery_t.setVisibility(View.VISIBLE);
            txt_sldelivery_tel.setText(item.getTel());
        }

        if(item.getFax().equals("")){
            txt_sldelivery_fax.setVisibility(View.GONE);
            txt_sldelivery_f.setVisibility(View.GONE);
        } else {
            txt_sldelivery_fax.setVisibility(View.VISIBLE);
            txt_sldelivery_f.setVisibility(View.VISIBLE);
            txt_sldelivery_fax.setText(item.getFax());
        }

        if(item.getEmail().equals("")){
            txt_sldelivery_email.setVisibility(View.GONE);
            txt_sldelivery_e.setVisibility(View.GONE);
        } else {
            txt_sldelivery_email.setVisibility(View.VISIBLE);
            txt_sldelivery_e.setVisibility(View.VISIBLE);
            txt_sldelivery_email.setText(item.getEmail());
        }

        // Contact follows the same rule as the address lines and has no companion view.
        if(item.getContact().equals("")){
            txt_sldelivery_contact.setVisibility(View.GONE);
        } else {
            txt_sldelivery_contact.setVisibility(View.VISIBLE);
            txt_sldelivery_contact.setText(item.getContact());
        }

        // A default value of 0 shows "Default: Y" and any other value shows "Default: N". The text
        // is always set, so visibility is never changed here.
        if(item.getDefault() == 0){
            txt_sldelivery_default.setText("Default: Y");
        }else{
            txt_sldelivery_default.setText("Default: N");
        }

        return sldelieryView;
    }
}
