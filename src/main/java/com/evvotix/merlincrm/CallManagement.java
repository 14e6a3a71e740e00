/*
 * Lists the appointments for one day from the local Database and offers actions on each through a
 * popup menu. The day is held in mCurrentDate as yyyy-MM-dd; it starts at today and changes
 * through a date picker. ListThread starts a background thread whose only job is to post LoadList
 * back onto the UI thread, which rebuilds the adapter and the row click listener. Tapping a row
 * stores that appointment in Appointment, which each action method then reads, so a tap must come
 * before any action. Completing an appointment with an OK result opens a blank appointment entry
 * for the same account and contact.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.AppointmentItemAdapter;
import com.evvotix.merlincrm.structures.StructAppointment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CallManagement extends Fragment
{
	/**
	 * Kept so Refresh can tell when its confirmation is already on screen and avoid stacking a
	 * second one.
	 */
	private AlertDialog RefreshDataDialog;
	private Context mContext;
	/**
	 * Backs the adapter; the click listener indexes it by row position, so both must be the same
	 * list.
	 */
	private ArrayList<StructAppointment> StructAppointment;
	private AppointmentItemAdapter aa;
	/**
	 * The last list-loading thread, interrupted if still alive before a new one starts.
	 */
	Thread t;

	/**
	 * The appointment last tapped; null until a row is tapped.
	 */
	private StructAppointment Appointment;
	public Database db;
	View rootView;
	TextView txtDate;
	private String mCurrentDate;
	private int  mID;
	Calendar c;

  	@Override
	public void onCreate(Bundle savedInstanceState)
	{
	super.onCreate(savedInstanceState);
		
	// Needed for onCreateOptionsMenu to be called, which adds the refresh item.
	setHasOptionsMenu(true);
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
	inflater.inflate(R.menu.activity_call_management, menu);

	super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{
	super.onCreate(savedInstance);

	mContext = getActivity();
	db = new Database(mContext);
		
	rootView = inflater.inflate(R.layout.listview_appointment_list, container, false);

	txtDate = (TextView) rootView.findViewById(R.id.txt_date);
				
	// Same yyyy-MM-dd form that onDateSet builds, so getAppointments always receives one format.
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	Calendar cal = Calendar.getInstance();
	mCurrentDate = dateFormat.format(cal.getTime());
		
	txtDate.setText(mCurrentDate);
		
	txtDate.setOnClickListener(new View.OnClickListener()
	{        
		public void onClick(View v) 
		{
		setDate();
		}
	});

	// onResume also calls ListThread, so the list can load again right after the view is created.
	ListThread();
		
	return rootView;
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
            case R.id.menu_calls_refresh:         
    			// Asks for confirmation first; the reload happens only if the user answers Yes.
    			Refresh();
    			return true;
            default:
                return super.onOptionsItemSelected(item);

		}
	}

	private void RefreshAppointments()
	{
		Intent mIntent = new Intent(getActivity(), DataLoad.class);
		mIntent.putExtra("mType", 5);
		// Request code 3 is not handled in onActivityResult, so nothing follows on return; the
		// list reloads through onResume.
		startActivityForResult(mIntent, 3);
	}

	private void Refresh()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Refresh Appointments")
        .setMessage("Any data not sent back to Merlin will be lost. Are you sure?")
        .setCancelable(false)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog, int which) 
        	{                        
        		RefreshAppointments();
			} 
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() 
        {
        	public void onClick(DialogInterface dialog, int which) 
        	{
        		dialog.cancel();
			}
		});

		// A dialog already showing is left as it is and no new one is built.
		if (null != RefreshDataDialog && RefreshDataDialog.isShowing())
		{
        	return;
		}

	//	Create alert
	 
		RefreshDataDialog = builder.create();
	 
	// show it
	
		RefreshDataDialog.show();
	}

	private Runnable LoadList = new Runnable()
	{
		public void run() 
		{
			// The list and adapter are UI objects, so the work is posted to the UI thread rather
			// than done on the background thread.
			getActivity().runOnUiThread(new Runnable() 
			{
				public void run() 
				{
					LoadList();
				}
			});
		}
	};

	@Override
	public void onResume() 
	{
		super.onResume();
		ListThread();
	}

    private void ListThread()
	{
     if (t!=null && t.isAlive()) 
        { //still running check
            t.interrupt();//interrupt
          } 

		// Each call creates a fresh thread, since a Thread object cannot be started twice.
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}

    private void LoadList()
	{
		StructAppointment = (ArrayList<StructAppointment>) db.getAppointments(mCurrentDate);
		aa = new AppointmentItemAdapter(mContext, R.layout.listview_appointment_row, StructAppointment);

		ListView appointmentlist = (ListView) rootView.findViewById(R.id.appointment_list);
		// The empty view is shown whenever the adapter has zero rows.
		appointmentlist.setEmptyView(rootView.findViewById(R.id.empty_list));

		/* Assign adapter to ListView */
		appointmentlist.setAdapter(aa);

		/* React to user clicks on item */
		appointmentlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parentAdapter, View view, int position, long id) 
			{
				Appointment = StructAppointment.get(position);
                // The popup is anchored to the tapped row view.
                showMenu(view);

			}
		});
	}

	/**
	 * Opens the customer screen. Source "C" sets mProspect false and "P" sets it true; any other
	 * source returns without starting anything. The following action methods branch the same way.
	 */
	public void viewCustomer()
	{
		Intent mIntent = new Intent(getActivity().getBaseContext(),CustomerHome.class);
		mIntent.putExtra("mAccount",Appointment.getAccount());

		if (Appointment.getSource().equals("C"))
		{
			mIntent.putExtra("mProspect",false);
		}
		else
		{
			if (!(Appointment.getSource().equals("P")))
			{
				return;
			}

			mIntent.putExtra("mProspect",true);
		}

		startActivity(mIntent);
	}

	public void viewContact()
	{
		Intent mIntent = new Intent(getActivity().getBaseContext(),CustomerContact.class);
		mIntent.putExtra("mAccount",Appointment.getAccount());
		// The slcnameid value is passed under both extra names.
		mIntent.putExtra("mContactid", Appointment.getSlcnameid());
		mIntent.putExtra("mSlcnameid", Appointment.getSlcnameid());
		mIntent.putExtra("mMode",1);
        
		if (Appointment.getSource().equals("C"))
		{
			mIntent.putExtra("mProspect",false);
		}
		else
		{
			if (!(Appointment.getSource().equals("P")))
			{
				return;
			}

			mIntent.putExtra("mProspect",true);
		}

		startActivity(mIntent);	
	}

	public void amendAppointment()
	{
		Intent mIntent = new Intent(getActivity().getBaseContext(),AppointmentEntry.class);
		mIntent.putExtra("mAppointmentid", Appointment.getAppointmentid());
		// Both the appointment id and the row ID are passed, matching the pair used for deletion.
		mIntent.putExtra("mID",Appointment.getID());

		if (Appointment.getSource().equals("C"))
		{
			mIntent.putExtra("mProspect",false);
		}
		else
		{
			if (!(Appointment.getSource().equals("P")))
			{
				return;
			}

			mIntent.putExtra("mProspect",true);
		}
		
		startActivity(mIntent);		
	}

	public void completeAppointment()
	{
		Intent mIntent = new Intent(getActivity().getBaseContext(),AppointmentComplete.class);
		mIntent.putExtra("mAppointmentid", Appointment.getAppointmentid());
		mIntent.putExtra("mID",Appointment.getID());
		mIntent.putExtra("mContactid", Appointment.getSlcnameid());
	
		if (Appointment.getSource().equals("C"))
		{
			mIntent.putExtra("mProspect",false);
		}
		else
		{
			if (!(Appointment.getSource().equals("P")))
			{
				return;
			}

			mIntent.putExtra("mProspect",true);
		}
		
		// Request code 1 makes onActivityResult offer a follow-up appointment.
		startActivityForResult(mIntent,1);
	}	
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) 
	{
		// Only a completion that returns RESULT_OK leads on; a cancelled one does nothing.
		if (requestCode == 1)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// Appointment still holds the completed appointment here, so the new entry reuses
				// its account and contact.
				newAppointment();
			}
		}
	}
	
	public void newAppointment()
	{
		Intent mIntent = new Intent(getActivity().getBaseContext(),AppointmentEntry.class);		
		// An appointment id of 0 is passed for a new entry, as opposed to the real id that
		// amendAppointment passes.
		mIntent.putExtra("mAppointmentid", 0);
		
		if (Appointment.getSource().equals("C"))
		{
			mIntent.putExtra("mProspect",false);
		}
		else
		{
			if (!(Appointment.getSource().equals("P")))
			{
				return;
			}

			mIntent.putExtra("mProspect",true);
		}
		
		mIntent.putExtra("mAccount",Appointment.getAccount());
		mIntent.putExtra("mContactid",Appointment.getSlcnameid());		
		mIntent.putExtra("mAccountName",Appointment.getAccountName());
		
		startActivity(mIntent);
	}
	
	private void DeleteAppointment()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Delete Appointment")
		.setMessage("Are you sure?")
		.setCancelable(false)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{        
				// Calls appointmentFlagDelete with both ids, then reloads the list so the change
				// shows.
				db.appointmentFlagDelete(Appointment.getAppointmentid(), Appointment.getID());
				ListThread();
			} 
		})
		.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				dialog.cancel();
			}
		});

		//	Create alert
		
		AlertDialog alert = builder.create();
	 
	//	show it
	
		alert.show();
	}
	/**
	 * Builds the per-row action menu; each handled item returns true, and unknown items return
	 * false so they are not consumed.
	 */
	public void showMenu(View view)
    {
        PopupMenu popup = new PopupMenu(getActivity(), view);
        
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
        {
        	 public boolean onMenuItemClick(MenuItem item)
             {
        		 switch (item.getItemId())
        		 {
        		 case R.id.menu_show_customer:
        			 viewCustomer();
        			 return true;
        		 case R.id.menu_show_contact:
        			 viewContact();
        			 return true;
        		 case R.id.menu_amend:
        			 amendAppointment();
        			 return true;
        		 case R.id.menu_complete:
        			 completeAppointment();
        			 return true;
        		 case R.id.menu_delete:
        			 DeleteAppointment();
        			 return true;
        		 default:
        			 return false;
        		 }
             }
       });

       MenuInflater inflater = popup.getMenuInflater();
       inflater.inflate(R.menu.activity_call_management1, popup.getMenu());
       popup.show();
    }

	DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener() 
	{
		public void onDateSet(DatePicker view, int year, int month, int day)
		{
			// DatePicker months are 0-based, so a month index of 1 becomes 2 and is then padded to
			// "02"; day 9 is padded to "09".
			month = month + 1;
			String yr = String.valueOf(year);
			String mnth = String.valueOf(month);
			String dy = String.valueOf(day);

			if (month < 10)
			{
				mnth = "0" + mnth;
			}
			
			if (day < 10)
			{
				dy = "0" + dy;
			}
			
			txtDate.setText(new StringBuilder()
				.append(yr)
				.append("-")
				.append(mnth)
				.append("-")
				.append(dy));

			// Read back from the view so the queried date matches the displayed one exactly.
			mCurrentDate = txtDate.getText().toString(); 
			ListThread();
		}
	};

	/**
	 * The picker always opens on today's date, not on the currently selected day.
	 */
	public void setDate()
	{
		showDialog(1).show();
	}
	
	/**
	 * Only id 1 is handled, returning a date picker wired to myDateSetListener; any other id gives
	 * null.
	 */
	protected Dialog showDialog(int id) 
	{
		switch(id) 
		{
		case 1:
			c = Calendar.getInstance();
            return new DatePickerDialog(mContext, myDateSetListener, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		}

        return null;
	}
	
}
