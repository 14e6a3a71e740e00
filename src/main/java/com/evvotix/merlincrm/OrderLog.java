/*
 * A fragment that shows one of four locally stored lists (sales orders, contact notes, pending
 * contacts and pending appointments), chosen by radio buttons. Each choice goes through a matching
 * *ListThread method, which interrupts the worker kept in t and starts a new thread. That thread
 * only posts the matching Load method to the UI thread. Each Load method shows its own layout and
 * hides the other three, reads rows from the shared Database, binds a fresh adapter, and wires
 * item clicks that open another activity with extras. The Database is opened in onCreateView and
 * closed in onDestroyView, so loads may only run between the two. onResume reloads whichever list
 * is checked.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.evvotix.merlincrm.itemadapters.AppointmentsPendingItemAdapter;
import com.evvotix.merlincrm.itemadapters.ContactNoteItemAdapter;
import com.evvotix.merlincrm.itemadapters.ContactsPendingItemAdapter;
import com.evvotix.merlincrm.itemadapters.SopheadItemAdapter;
import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSophead;

import java.util.ArrayList;
import java.util.Collections;

public class OrderLog extends Fragment {

    /**
     * Set in onAttach and used to build the Database, the dialogs and the Intents, so it must be
     * set before onCreateView runs.
     */
    Context context;
    View rootView;
    /**
     * Parsed from the "MerlinVersion" preference in onCreateView and used only to decide whether
     * the appointments tab is offered.
     */
    private double MerlinVersion;
    private StructSettings mSettings;
    private Database db;
    /**
     * Static so the delete dialog's callback can read the row that was long-pressed after the
     * listener has returned. It is shared by every instance of this fragment.
     */
    private static StructSophead Sophead;
    private static StructContactNote ContactNote;
    private ArrayList<StructContactNote> StructContactNote;
    private ArrayList<StructSophead> StructSophead;
    private ArrayList<StructContact> StructContact;
    private StructContact Contact;
    private SopheadItemAdapter aa;
    private ContactNoteItemAdapter bb;
    private ContactsPendingItemAdapter cc;
    private ArrayList<StructAppointment> StructAppointment;
    private AppointmentsPendingItemAdapter dd;
    private static StructAppointment Appointment;
    /**
     * Becomes true only when both the version check and the feature check in onCreateView pass.
     * When false, the appointments radio is removed from the layout.
     */
    private boolean mShowCallManagement = false;
    /**
     * Result of db.featureCheck for "CALLMAN". Any non-zero value counts as active.
     */
    private int mCallManActive = 0;

    /**
     * The latest load thread. It is replaced on every switch, so only one is tracked at a time.
     */
    Thread t;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() returns the same activity that was just attached, so context is the host
        // activity.
        context = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the Database opened in onCreateView. Each onCreateView opens a new one, so the
        // two calls stay paired across view recreation.
        db.closeDB();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The Database must exist before the settings, the feature check or any loader runs,
        // because all of them read from it.
        db = new Database(context);
        mSettings = db.getSettings();
        rootView = inflater.inflate(R.layout.activity_order_log, container, false);

        // Without this, onCreateOptionsMenu is never called and the clear-log item never appears.
        setHasOptionsMenu(true);

        RadioButton radio_sales_orders = rootView.findViewById(R.id.radio_sales_orders);
        radio_sales_orders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SalesOrderListThread();
            }
        });

        RadioButton radio_contact_notes = rootView.findViewById(R.id.radio_contact_notes);
        radio_contact_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactNoteListThread();
            }
        });

        RadioButton radio_contacts = rootView.findViewById(R.id.radio_contacts);
        radio_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactsListThread();
            }
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing preference falls back to the string "0" before it is converted to a double.
        MerlinVersion = Common.ToDouble(preferences.getString("MerlinVersion", "0"));

        mCallManActive = db.featureCheck("CALLMAN",mSettings.getCompany());

        // Passes for exactly 153 or for anything from 153.01 up. For example, 153.2 passes, while
        // 152.9 and 153.005 fail.
        if(MerlinVersion == 153 || MerlinVersion >= 153.01){
            // Enable call management if the CALLMAN feature is active
            // or call management is enabled in Common
            if(mCallManActive != 0 || Common.isCallmanEnabled()){
                mShowCallManagement = true;
            }
        }

        RadioButton radio_appointments = rootView.findViewById(R.id.radio_appointments);
        // GONE removes the button from the layout, so it takes no space and AppointmentsListThread
        // can never be started from it.
        if(!mShowCallManagement){
            radio_appointments.setVisibility(View.GONE);
        }else{
            radio_appointments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppointmentsListThread();
                }
            });
        }

        // The first load is sales orders. onResume follows and calls refresh, which starts another
        // load for whichever radio is checked and interrupts this thread if it is still alive.
        SalesOrderListThread();

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.activity_order_log, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.clear_log) {
            // Asks for confirmation before deleting. Only the positive button touches the
            // database.
            AlertDialog.Builder deletedialog = new AlertDialog.Builder(context);
            deletedialog.setTitle("Clear Log");
            deletedialog.setMessage("Delete all sent orders?");
            deletedialog.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletes first and then reloads, so the list rebuilt by
                            // SalesOrderListThread no longer shows the removed orders.
                            db.sopheadDeleteSentOrders();
                            SalesOrderListThread();
                        }
                    });
            deletedialog.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        /* User clicked Cancel */
                        }
                    });
            deletedialog.show();

            return true;
        }

        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * interrupt() only sets a flag. The runnable posts its work at once and never checks that
     * flag, so work already posted to the UI thread still runs. The thread name is only a label.
     */
    private void SalesOrderListThread() {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
        t = new Thread(null, SalesOrderList, "Listen");
        t.start();
    }

    private void ContactNoteListThread() {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
        t = new Thread(null, ContactNoteList, "Listen");
        t.start();
    }

    private void ContactsListThread() {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
        t = new Thread(null, ContactsList, "Listen");
        t.start();
    }

    private void AppointmentsListThread() {
        if (t != null && t.isAlive()) {
            t.interrupt();
        }
        t = new Thread(null, AppointmentsList, "Listen");
        t.start();
    }

    // Create runnable for posting
    final private Runnable SalesOrderList = new Runnable() {
        @Override
        public void run() {
            // getActivity() is null once the fragment has been detached, and there is then nothing
            // to post to.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because the fragment can detach, or its view can be
                        // destroyed, between posting and running. LoadSalesOrdersList needs both
                        // rootView and the activity's views.
                        if (getActivity() != null && getView() != null) {
                            LoadSalesOrdersList();
                        }
                    }
                });
            }
        }
    };

    // Create runnable for posting
    final private Runnable ContactNoteList = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getView() != null) {
                            LoadContactNotesList();
                        }
                    }
                });
            }
        }
    };

    /**
     * Same post-to-UI pattern, running LoadContactsList.
     */
    final private Runnable ContactsList = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getView() != null) {
                            LoadContactsList();
                        }
                    }
                });
            }
        }
    };

    /**
     * Same post-to-UI pattern, running LoadAppointmentsList. Only reachable when the appointments
     * radio is shown or checked.
     */
    final private Runnable AppointmentsList = new Runnable() {
        @Override
        public void run() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && getView() != null) {
                            LoadAppointmentsList();
                        }
                    }
                });
            }
        }
    };

    /**
     * Uses INVISIBLE rather than GONE, so the four layouts keep their space and only the
     * sales-order one is seen.
     */
    private void LoadSalesOrdersList() {
        LinearLayout layout_sales_orders = rootView.findViewById(R.id.layout_sales_orders);
        LinearLayout layout_contact_notes = rootView.findViewById(R.id.layout_contact_notes);
        LinearLayout layout_contacts = rootView.findViewById(R.id.layout_contacts);
        LinearLayout layout_appointments = rootView.findViewById(R.id.layout_appointments);

        layout_sales_orders.setVisibility(View.VISIBLE);
        layout_contact_notes.setVisibility(View.INVISIBLE);
        layout_appointments.setVisibility(View.INVISIBLE);
        layout_contacts.setVisibility(View.INVISIBLE);

        // Get sophead from db
        StructSophead = (ArrayList<StructSophead>) db.getAllSophead();
        // Sorts by StructSophead's own natural ordering, so it needs that class to be Comparable.
        Collections.sort(StructSophead);

        // A new adapter is built on every load, so the list always reflects the database as it was
        // just read.
        aa = new SopheadItemAdapter(getActivity(), R.layout.listview_orderlog_row, StructSophead);
        // Looked up through the activity rather than rootView, which works only while the
        // fragment's view is attached. The runnable checks this before calling in.
        final ListView list = getActivity().findViewById(R.id.listView1);
        View v = getActivity().findViewById(R.id.empty_list_item3);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        list.setEmptyView(v);
        list.setAdapter(aa);

        // Set an onClickListener for the ListView Item that is clicked.
        // This will fire when a ListView Item is clicked
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View listview,
                                    int position, long id) {

                // position indexes the field list backing the current adapter. Because each load
                // replaces that field, a click always reads the list that is on screen.
                Sophead = StructSophead.get(position);

                Intent idx = new Intent(context, OrderLineLog.class);

                Boolean Sent;
                // A negative ID marks the order as sent. For example, -42 gives true and 17 gives
                // false. Zero counts as not sent.
                if (Sophead.getSopheadid() < 0) {
                    Sent = true;
                    // Sent orders are stored with a negative ID
                } else {
                    Sent = false;
                }
                // Pass data to next activity and start it.
                idx.putExtra("mSopheadid", Sophead.getSopheadid());
                // The host activity must be a MainActivity, or this cast throws. The same holds
                // for every handler below that reads these extras.
                idx.putExtra("mCompany", ((MainActivity) getActivity()).getCompany());
                idx.putExtra("mDepot", ((MainActivity) getActivity()).getDepot());
                idx.putExtra("mUsernum", ((MainActivity) getActivity()).getUsernum());
                idx.putExtra("mURL", ((MainActivity) getActivity()).getURL());
                idx.putExtra("mDSN", ((MainActivity) getActivity()).getDSN());
                // OrderLineLog receives the sent flag derived above together with the order ID and
                // the session values.
                idx.putExtra("mSent", Sent);

                startActivity(idx);
            }
        });

        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View listview,
                                           int position, long id) {
                // Kept in the static field so the Ok callback deletes this exact row.
                Sophead = StructSophead.get(position);
                AlertDialog.Builder deletedialog = new AlertDialog.Builder(context);
                deletedialog.setTitle("Delete");
                // An empty sales-order value picks the "not sent" wording. Every other value gets
                // the generic message. Both paths delete the same way.
                if (Sophead.getSalesOrder().equals("")) {
                    deletedialog.setMessage("Order not sent, delete?");
                } else {
                    deletedialog.setMessage("Delete this order?");
                }
                //noinspection Convert2Anonymous
                deletedialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Delete the order from database
                                db.sopheadDelete(Sophead.getSopheadid());
                                SalesOrderListThread();
                            }
                        });
                //noinspection Convert2Anonymous
                deletedialog.setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            /* User clicked Cancel */
                            }
                        });
                deletedialog.show();
                // Returning true consumes the long press, so the normal item click does not also
                // fire and open the order.
                return true;
            }
        });
    }

    private void LoadContactNotesList() {
        LinearLayout layout_sales_orders = rootView.findViewById(R.id.layout_sales_orders);
        LinearLayout layout_contact_notes = rootView.findViewById(R.id.layout_contact_notes);
        LinearLayout layout_contacts = rootView.findViewById(R.id.layout_contacts);
        LinearLayout layout_appointments = rootView.findViewById(R.id.layout_appointments);

        // Shows only the contact-notes layout and hides the other three.
        layout_sales_orders.setVisibility(View.INVISIBLE);
        layout_contact_notes.setVisibility(View.VISIBLE);
        layout_appointments.setVisibility(View.INVISIBLE);
        layout_contacts.setVisibility(View.INVISIBLE);

        // Get contact notes from db
        StructContactNote = (ArrayList<StructContactNote>) db.getAllNewContactNotes("", true);
        // Sorted by StructContactNote's natural ordering, like the sales orders.
        Collections.sort(StructContactNote);

        bb = new ContactNoteItemAdapter(getActivity(), R.layout.listview_contact_notes_row, StructContactNote, true);
        final ListView list = getActivity().findViewById(R.id.listView2);
        View v = getActivity().findViewById(R.id.empty_list_item4);
        list.setEmptyView(v);
        list.setAdapter(bb);

        // Set an onClickListener for the ListView Item that is clicked.
        // This will fire when a ListView Item is clicked
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View listview,
                                    int position, long id) {

                // Stored in the static field and then read to fill the extras for NoteEntry.
                ContactNote = StructContactNote.get(position);

                Intent idx;

                // NoteEntry is opened with the user, company and depot from MainActivity plus the
                // note's account, name ID, note ID and contact ID.
                idx = new Intent(context, NoteEntry.class);

                // Store the ID's
                idx.putExtra("mUsernum", ((MainActivity) getActivity()).getUsernum());
                idx.putExtra("mCompany", ((MainActivity) getActivity()).getCompany());
                idx.putExtra("mDepot", ((MainActivity) getActivity()).getDepot());
                idx.putExtra("mAccount", ContactNote.getAccount());
                idx.putExtra("mSlcnameid", ContactNote.getSlcnameID());
                idx.putExtra("mNoteid", ContactNote.getID());
                idx.putExtra("mContactID", ContactNote.getContactID());

                startActivity(idx);
            }
        });
    }

    private void LoadContactsList() {
        LinearLayout layout_sales_orders = rootView.findViewById(R.id.layout_sales_orders);
        LinearLayout layout_contact_notes = rootView.findViewById(R.id.layout_contact_notes);
        LinearLayout layout_contacts = rootView.findViewById(R.id.layout_contacts);
        LinearLayout layout_appointments = rootView.findViewById(R.id.layout_appointments);

        layout_sales_orders.setVisibility(View.INVISIBLE);
        layout_contact_notes.setVisibility(View.INVISIBLE);
        layout_appointments.setVisibility(View.INVISIBLE);
        layout_contacts.setVisibility(View.VISIBLE);

        // Get contacts from db
        StructContact = (ArrayList<StructContact>) db.getAllPendingContacts("", true);
        cc = new ContactsPendingItemAdapter(getActivity(), R.layout.listview_contact_pending_row, StructContact);
        final ListView list = getActivity().findViewById(R.id.listView3);
        View v = getActivity().findViewById(R.id.empty_list_item5);
        list.setEmptyView(v);
        list.setAdapter(cc);

        // Set an onClickListener for the ListView Item that is clicked.
        // This will fire when a ListView Item is clicked
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View listview,
                                    int position, long id) {

                // The contact behind the tapped row. It is read only inside this click.
                Contact = StructContact.get(position);

                Intent idx;

                idx = new Intent(context, CustomerContactAmend.class);

                // Store the ID's
                idx.putExtra("mUsernum", ((MainActivity) getActivity()).getUsernum());
                idx.putExtra("mCompany", ((MainActivity) getActivity()).getCompany());
                idx.putExtra("mDepot", ((MainActivity) getActivity()).getDepot());
                idx.putExtra("mAccount", Contact.getAccount());
                idx.putExtra("mSlcnameid", Contact.getSlcnameID());
                idx.putExtra("mContactid", Contact.getID());
                // A prospect value of exactly 1 is sent as true. Any other value is sent as false.
                idx.putExtra("mProspect", Contact.getProspect() == 1);

                startActivity(idx);
            }
        });
    }

    private void LoadAppointmentsList() {
        LinearLayout layout_sales_orders = rootView.findViewById(R.id.layout_sales_orders);
        LinearLayout layout_contact_notes = rootView.findViewById(R.id.layout_contact_notes);
        LinearLayout layout_contacts = rootView.findViewById(R.id.layout_contacts);
        LinearLayout layout_appointments = rootView.findViewById(R.id.layout_appointments);

        layout_sales_orders.setVisibility(View.INVISIBLE);
        layout_contact_notes.setVisibility(View.INVISIBLE);
        layout_appointments.setVisibility(View.VISIBLE);
        layout_contacts.setVisibility(View.INVISIBLE);

        // Get appointments from db
        StructAppointment = (ArrayList<StructAppointment>) db.getAllPendingAppointments();

        dd = new AppointmentsPendingItemAdapter(getActivity(), R.layout.listview_appointments_pending_row, StructAppointment);
        final ListView list = getActivity().findViewById(R.id.listView4);
        View v = getActivity().findViewById(R.id.empty_list_item6);
        list.setEmptyView(v);
        list.setAdapter(dd);

        // Set an onClickListener for the ListView Item that is clicked.
        // This will fire when a ListView Item is clicked
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View listview,
                                    int position, long id) {

                // Kept in the static field so the extras below all come from the tapped row.
                Appointment = StructAppointment.get(position);

                // Only open appointments whose updated status is 1 or 3
                if (Appointment.getUpdated() == 1 || Appointment.getUpdated() == 3) {
                    Intent idx;

                    idx = new Intent(context, AppointmentEntry.class);

                    // Pass data to next activity and start it.
                    idx.putExtra("mAppointmentid", Appointment.getAppointmentid());
                    idx.putExtra("mID", Appointment.getID());
                    idx.putExtra("mAccount", Appointment.getAccount());
                    // The appointment's slcnameid travels under the key "mContactid".
                    idx.putExtra("mContactid", Appointment.getSlcnameid());
                    idx.putExtra("mAccountName", Appointment.getAccountName());
                    // A source of "P" marks the appointment as a prospect. Any other source sends
                    // false.
                    if (Appointment.getSource().equals("P")) {
                        idx.putExtra("mProspect", true);
                    } else {
                        idx.putExtra("mProspect", false);
                    }

                    startActivity(idx);
                }
            }
        });
    }

    /**
     * Rebuilds whichever list is selected, so data changed in an opened activity shows when the
     * user comes back.
     */
    private void refresh() {
        RadioButton radio_sales_orders = rootView.findViewById(R.id.radio_sales_orders);
        RadioButton radio_contact_notes = rootView.findViewById(R.id.radio_contact_notes);
        RadioButton radio_contacts = rootView.findViewById(R.id.radio_contacts);
        RadioButton radio_appointments = rootView.findViewById(R.id.radio_appointments);

        // The radios are tested in this fixed order and at most one load starts. If none is
        // checked, nothing reloads. The appointments radio is still read when hidden, and a hidden
        // radio is not expected to be checked.
        if (radio_sales_orders.isChecked()) {
            SalesOrderListThread();
        } else if (radio_contact_notes.isChecked()) {
            ContactNoteListThread();
        } else if (radio_contacts.isChecked()) {
            ContactsListThread();
        } else if(radio_appointments.isChecked()){
            AppointmentsListThread();
        }
    }
}
