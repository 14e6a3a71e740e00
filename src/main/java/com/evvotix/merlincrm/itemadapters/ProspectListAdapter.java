/*
 * Shows a list that mixes section headers with prospect account rows, supplied through setRows as
 * ProspectSection or ProspectItem objects. For an item row, getView opens the database and looks
 * up the prospect by account under the company from settings. It fills account, name, first
 * address line and postcode, and makes a tap open CustomerHome for that prospect. Header rows only
 * show their text.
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
import com.evvotix.merlincrm.structures.StructProspect;

import java.util.List;

public class ProspectListAdapter extends BaseAdapter {

    /**
     * Shared base type, so one list holds both kinds of row; getItemViewType tells them apart with
     * instanceof.
     */
    public static abstract class ProspectRow {}

    public static final class ProspectSection extends ProspectRow {
        public final String text;
        public ProspectSection(String text) { this.text = text; }
    }

    public static final class ProspectItem extends ProspectRow
    {
        public final String text;
        public ProspectItem(String text) { this.text = text; }
    }

    private List<ProspectRow> rows;

    /**
     * The list is stored as given and used directly by getCount and getItem, so it must be set
     * before the adapter is asked for rows.
     */
    public void setRows(List<ProspectRow> rows)
    {
        this.rows = rows;
    }

    @Override
    public int getCount()
    {
        return rows.size();
    }

    @Override
    public ProspectRow getItem(int i)
    {
        return rows.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two view types give the ListView separate recycle pools. A view handed back to getView
        // therefore came from a row of the same type, which the layout casts below rely on.
        return 2;
    }

    @Override
    public int getItemViewType(int position)
    {
        // Sections report type 1 and items type 0.
        return (getItem(position) instanceof ProspectSection) ? 1 : 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        int type = getItemViewType(i);

        if (type == 0)
        {
            if (view == null)
            {
                LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (LinearLayout) inflater.inflate(R.layout.listview_customer_row, viewGroup, false);
            }

            ProspectItem customer = (ProspectItem)getItem(i);
            //Get settings
            Database database = new Database(view.getContext());
            // The item's text is the account key for the lookup, paired with the company read from
            // settings.
            StructProspect structCust = database.getProspect(database.getSettings().getCompany(),customer.text);
            ((TextView) view.findViewById(R.id.txt_customer_account)).setText(customer.text);
            ((TextView) view.findViewById(R.id.txt_customer_name)).setText(structCust.getName());
            ((TextView) view.findViewById(R.id.txt_customer_add1)).setText(structCust.getAdd1());
            ((TextView) view.findViewById(R.id.txt_customer_postcode)).setText(structCust.getPostcode());

            // The tag holds the account from the database record, so the click handler reads it
            // back from whichever view was tapped.
            view.setTag(structCust.getAccount());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String account;
                    account = v.getTag().toString();
                    Intent intent = new Intent(v.getContext(), CustomerHome.class);
                    intent.putExtra("mAccount", account);
                    intent.putExtra("mProspect", true);
                    v.getContext().startActivity(intent);
                }
            });

            // A database helper is opened and closed for every item row that is bound.
            database.closeDB();
        }
        else
        {
            if (view == null)
            {
                LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = (LinearLayout) inflater.inflate(R.layout.list_alphabet_row_section, viewGroup, false);
            }
            ProspectSection section = (ProspectSection)getItem(i);
            ((TextView) view.findViewById(R.id.textView1)).setText(section.text);
        }

        return view;
    }
}
