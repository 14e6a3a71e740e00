/*
 * Lists pending appointments, each showing account, date and contact. Rows whose updated flag is 1
 * or 3 get an edit icon. Row views are inflated into a LinearLayout wrapper or reused from
 * recycled ones.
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
import com.evvotix.merlincrm.structures.StructAppointment;

import java.util.List;

public class AppointmentsPendingItemAdapter extends ArrayAdapter<StructAppointment>{
	
	int resource;

	public AppointmentsPendingItemAdapter(Context context, int resource, List<StructAppointment> object) {
		super(context, resource, object);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout AppointmentView;

		StructAppointment appointment = getItem(position);

		// Inflating into a new LinearLayout with attachToRoot true makes recycled views that
		// wrapper, which the cast in the else branch relies on.
		if (convertView == null) {

			AppointmentView = new LinearLayout(getContext());

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			inflater.inflate(resource, AppointmentView, true);

		} else {

			AppointmentView = (LinearLayout) convertView;

		}

		TextView txtAccount = (TextView) AppointmentView.findViewById(R.id.txt_appointment_account);
		TextView txtApptDate = (TextView) AppointmentView.findViewById(R.id.txt_appointment_date);
		TextView txtContact = (TextView) AppointmentView.findViewById(R.id.txt_appointment_contact);
		ImageView imgEdit = (ImageView) AppointmentView.findViewById(R.id.img_edit);

		txtAccount.setText(appointment.getAccount());
		txtApptDate.setText(appointment.getApptDate());
		txtContact.setText(appointment.getContactName());

		// An updated value of 1 or 3 shows the edit icon. Any other value, such as 0 or 2, sets
		// resource 0 to clear it, because a recycled row may still carry the icon.
		if ((appointment.getUpdated() == 1) || (appointment.getUpdated() == 3)){
			imgEdit.setImageResource(R.drawable.ic_edit);
		} else {
			imgEdit.setImageResource(0);
		}
		return AppointmentView;
	}

}
