/*
 * Renders one StructAppointment per row. Each row view is either inflated from the given layout
 * resource into a fresh LinearLayout or reused from a recycled view. The row is then filled with
 * the appointment's text fields, a location label looked up in the Database and a priority label.
 * The Database is opened once in the constructor and shared by every getView call.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Database;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructAppointment;

import java.util.List;

public class AppointmentItemAdapter extends ArrayAdapter<StructAppointment> {

    int resource;
    /**
     * Opened in the constructor and kept for the adapter's lifetime; getView uses it only for the
     * location lookup.
     */
    Database db;

    public AppointmentItemAdapter(Context context, int resource,
            List<StructAppointment> object) {
        super(context, resource, object);
        this.resource = resource;
        db = new Database(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout AppointmentView;
        StructAppointment appointment = getItem(position);
        // The layout is inflated into a new LinearLayout wrapper with attachToRoot true, so every
        // recycled convertView is that wrapper and the cast below holds.
        if (convertView == null) {
        	AppointmentView = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(resource, AppointmentView, true);
        } else {
        	AppointmentView = (LinearLayout) convertView;
        }

        TextView txtCustomer = (TextView) AppointmentView
                .findViewById(R.id.txt_account_name);
        TextView txtTime = (TextView) AppointmentView
                .findViewById(R.id.txt_appt_time);
        TextView txtContact = (TextView) AppointmentView
                .findViewById(R.id.txt_contact_name);
        TextView txtReference = (TextView) AppointmentView
                .findViewById(R.id.txt_reference);
		TextView txtDescription = (TextView) AppointmentView
				.findViewById(R.id.txt_description);
		TextView txtLocation = (TextView) AppointmentView
				.findViewById(R.id.txt_location);
        TextView txtPriority = (TextView) AppointmentView
                .findViewById(R.id.txt_priority);

        txtCustomer.setText(appointment.getAccountName());
        txtTime.setText(appointment.getApptTime());
        txtContact.setText(appointment.getContactName());
        txtReference.setText(appointment.getReference());
        txtDescription.setText(appointment.getDescription());
		// The stored location value is turned into display text through getComboText, with the
		// fixed argument 99.
		txtLocation.setText(db.getComboText(appointment.getLocation(), 99));

        // Codes 0 to 3 map to the four labels. Any other value, such as 4 or -1, sets empty text,
        // so a recycled row never keeps an earlier label.
        switch (appointment.getPriority()) {

        case 0: {
            txtPriority.setText("Low");
            break;
        }
        case 1: {
            txtPriority.setText("Standard");
            break;
        }
        case 2: {
            txtPriority.setText("Urgent");
            break;

        }
        case 3: {
            txtPriority.setText("Persistent");
            break;
        }
        default: {
            txtPriority.setText("");
            break;
        }

        }

        return AppointmentView;
    }

}
