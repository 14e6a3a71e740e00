/*
 * Fills each row of a profile list with the profile's name. When no row is recycled, the
 * constructor's layout resource is inflated into a new LinearLayout; otherwise the given row is
 * reused.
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
import com.evvotix.merlincrm.structures.StructProfile;

import java.util.List;

public class ProfileItemAdapter extends ArrayAdapter<StructProfile> {
    int resource;

    public ProfileItemAdapter(Context _context, int _resource, List<StructProfile> items){
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        LinearLayout profileView;
        StructProfile item = getItem(position);

        // A recycled row is cast to LinearLayout, so it must have been made by this branch.
        // Inflating with attachToRoot true puts the layout inside profileView.
        if(convertView == null){
            profileView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, profileView, true);
        }else{
            profileView = (LinearLayout)convertView;
        }

        TextView txt_profile_name = (TextView) profileView.findViewById(R.id.txt_profile_name);

        txt_profile_name.setText(item.getName());

        return profileView;
    }
}
