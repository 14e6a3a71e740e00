/*
 * Renders StructContact rows with names, job title and a primary-contact label. Phone and e-mail
 * icons appear only when the contact has something to reach. Tapping the phone icon reloads the
 * contact from the Database by the id kept in the icon's tag. It then offers each non-empty number
 * in a single-choice dialog and opens the dialer with the chosen one. Tapping the e-mail icon
 * sends an ACTION_SEND intent through a chooser, addressed to the address kept in its tag.
 */
package com.evvotix.merlincrm.itemadapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.Database;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructContact;

import java.util.List;

public class ContactItemAdapter extends ArrayAdapter<StructContact>{
	
	
	int resource;
	
	
	public ContactItemAdapter(Context context, int resource,List<StructContact> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LinearLayout ContactView;

        // Declared final so the anonymous click listeners below are allowed to capture it.
        final StructContact contact = getItem(position);

        // Inflating into a new LinearLayout with attachToRoot true makes recycled views that
        // wrapper, so the cast in the else branch holds.
        if (convertView == null) {

            ContactView = new LinearLayout(getContext());

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater.inflate(resource, ContactView, true);
        } else {
            ContactView = (LinearLayout) convertView;
        }

        TextView txtForename = (TextView) ContactView.findViewById(R.id.txt_contact_forename);
        TextView txtSurname = (TextView) ContactView.findViewById(R.id.txt_contact_surname);
        TextView txtJobTitle = (TextView) ContactView.findViewById(R.id.txt_contact_jobtitle);
        ImageView imgPhone = (ImageView) ContactView.findViewById(R.id.img_contact_phone);
        ImageView imgEmail = (ImageView) ContactView.findViewById(R.id.img_contact_email);
        TextView txtPrimary = (TextView) ContactView.findViewById(R.id.txt_contact_primary);
        TextView txtBlank = (TextView) ContactView.findViewById(R.id.txt_contact_blank);

        txtForename.setText(contact.getForename());
        txtSurname.setText(contact.getSurname());
        txtJobTitle.setText(contact.getJobTitle());
        
        // A flag of 1 shows the label and its spacer. Any other value hides both with GONE so they
        // take no space.
        if (contact.getFlagPrimary() == 1){
            txtPrimary.setText("Primary Contact");
            txtPrimary.setVisibility(View.VISIBLE);
            txtBlank.setVisibility(View.VISIBLE);
        } else {
            txtPrimary.setText("");
            txtPrimary.setVisibility(View.GONE);
            txtBlank.setVisibility(View.GONE);
        }
        
        // The phone icon is hidden only when all three numbers are empty; one number is enough to
        // show it.
        if (contact.getOfficePhone().equals("") && contact.getMobilePhone().equals("") && contact.getPersonalPhone().equals("")){
        	imgPhone.setVisibility(View.GONE);
        } else {
        	imgPhone.setVisibility(View.VISIBLE);
        }
        
        // The contact's id goes in the tag; the click handler reads it back to reload the contact
        // from the Database.
        imgPhone.setTag(contact.getID());
        imgPhone.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			    // A device without telephony gets a short toast and no dialog.
			    if (! getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			        Toast.makeText(getContext(), "Phone not available", Toast.LENGTH_SHORT).show();
			      } else { 
				        Database db = new Database(getContext());
				        final StructContact contact = db.getContact(Integer.valueOf(v.getTag().toString()), 0, "");
				        db.closeDB();
				        
				        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					    builder.setTitle("Select Phone");
					    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_singlechoice);
					    // Numbers are listed in the order office, personal, mobile. Each carries a
					    // type prefix that the selection handler strips again.
					    if (!contact.getOfficePhone().equals("")){
					    	arrayAdapter.add("Office: " + contact.getOfficePhone());
					    }
					    if (!contact.getPersonalPhone().equals("")){
					    	arrayAdapter.add("Personal: " + contact.getPersonalPhone());
					    }
					    if (!contact.getMobilePhone().equals("")){
					    	arrayAdapter.add("Mobile: " + contact.getMobilePhone());
					    }
					    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() 
					    {  
					        @Override  
					        public void onClick(DialogInterface dialog, int which) 
					        {  
					            dialog.dismiss();
					        }  
					    });
					    builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() 
					    {  
					        @Override  
					        public void onClick(DialogInterface dialog, int which) 
					        {  
					        	// For example, "Office: 123" loses its prefix and is trimmed to
					        	// "123", which goes into a tel: URI.
					        	String phone = arrayAdapter.getItem(which);
					        	phone = phone.replace("Office:", "");
					        	phone = phone.replace("Personal:", "");
					        	phone = phone.replace("Mobile:", "");
					        	phone = phone.trim();
					        	// An entry that is blank after stripping opens nothing.
					        	if (!phone.equals("")){
					        		// ACTION_DIAL opens the dialer with the number filled in and
					        		// leaves the call to the user.
					        		Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));
					        		getContext().startActivity(callIntent);         
					        	}
					        }  
					    });
					    builder.show();
					    
				}
				
				
			}        	
        });
        // The e-mail icon is shown only when the contact has an address.
        if (contact.getEmail().equals("")){
        	imgEmail.setVisibility(View.GONE);
        } else {
        	imgEmail.setVisibility(View.VISIBLE);
        }
        // The address goes in the tag so the click handler reads it from the clicked view.
        imgEmail.setTag(contact.getEmail());
        imgEmail.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent t=new Intent(android.content.Intent.ACTION_SEND);
				t.setType("text/plain");
				// recipient is the contact's e-mail held in the tag
				String[] recipients= {v.getTag().toString()};

				// EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
				t.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
				// The chooser lets the user pick which installed app sends the message; its title
				// is empty.
				getContext().startActivity(Intent.createChooser(t, ""));	
			}
        	
        });
        
        return ContactView;
    }

}
