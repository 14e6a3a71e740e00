/*
 * Shows a customer's delivery records in a list. Each resume starts a background thread that reads
 * the records from the local database for the hosting CustomerHome's company and account. That
 * thread then posts to the UI thread, which binds the records to an adapter. The database is
 * opened in onCreateView and closed in onDestroyView after Common.waitForThread is called on the
 * loader thread.
 */
package com.evvotix.merlincrm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.itemadapters.SldeliveryItemAdapter;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSldelivery;

import java.util.ArrayList;

public class CustomerDelivery extends Fragment {

    private Database db;
    private View rootView;

    //settings
    private StructSettings mSettings;

    /**
     * Company read from stored settings when the view is created; the list query takes its company
     * from the hosting activity instead.
     */
    private int mCompany;

    private ArrayList<StructSldelivery> StructSldelivery;
    private StructSldelivery Sldelivery;
    private SldeliveryItemAdapter aa;

    Thread t;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.listview_sldelivery_list, container, false);

        //open database
        db = new Database(getActivity());
        //Fetch Settings from Database
        mSettings = db.getSettings();

        //Get Settings
        mCompany = mSettings.getCompany();

        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        Common.waitForThread(t);
        db.closeDB();
    }

    @Override
    public void onResume() {

        super.onResume();

        //Run Thread
        ListThread();

    }

    private void ListThread() {

        // Fire off a thread to do some work that we shouldn't do directly in the UI thread
        if (t != null && t.isAlive()) t.interrupt();
        // Any load still running is interrupted, and the field then holds the new thread, which is
        // the one onDestroyView waits on.
        t = new Thread(null, LoadList, "Listen");
        t.start();
    }

    private Runnable LoadList = new Runnable() {
        public void run() {
            //Background work
            CustomerHome home = (CustomerHome) getActivity();
            // A detached fragment has no activity to supply company and account, so the load is
            // abandoned.
            if (home == null) return;
            StructSldelivery = (ArrayList<StructSldelivery>) db.getAllSldelivery(
                    home.getCompany(),
                    home.getAccount());


            // Checked again because the activity can go away during the database read; the UI
            // update is then skipped.
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        //Update UI
                        LoadList();
                    }
                });
            }
        }
    };

    private void LoadList() {
        //Populate List

        aa = new SldeliveryItemAdapter(getActivity(),
                R.layout.listview_sldelivery_row, StructSldelivery);

        ListView lv = (ListView) rootView.findViewById(R.id.listView_sldelivery);
        // The empty view is shown in place of the list whenever the adapter has no rows.
        lv.setEmptyView(rootView.findViewById(R.id.empty_list_review));
        lv.setAdapter(aa);
    }

}
