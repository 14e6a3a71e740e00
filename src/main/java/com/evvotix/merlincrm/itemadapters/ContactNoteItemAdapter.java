/*
 * Fills one list row per contact note, reusing a recycled row when one is passed in and otherwise
 * inflating the constructor's layout into a new LinearLayout. Each row shows account, date,
 * reference and note text. Notes with a positive override flag are drawn in red with an asterisk
 * before the reference, and all others in dark gray. An edit icon appears only for notes whose ID
 * is zero, and the account column is hidden when the adapter was built with the flag false.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructContactNote;

import java.util.List;

public class ContactNoteItemAdapter extends ArrayAdapter<StructContactNote> {

    /**
     * Layout resource inflated into each new row; the same ID is also passed to ArrayAdapter.
     */
    int resource;
    /**
     * Set once in the constructor; when false, every row this adapter draws hides its account
     * column.
     */
    boolean Log;

    public ContactNoteItemAdapter(Context _context, int _resource, List<StructContactNote> items, boolean mLog) {
        super(_context, _resource, items);
        resource = _resource;
        Log = mLog;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout newView;

        StructContactNote w = getItem(position);

        // Inflate a new view if necessary.
        if (convertView == null) {
            newView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            // Attaching to newView nests the inflated layout inside it, so every row returned is a
            // LinearLayout and the cast of a recycled row in the else branch holds.
            vi.inflate(resource, newView, true);
        } else {
            newView = (LinearLayout) convertView;
        }

        // This function populates a View based on
        // the corresponding record 'w'.

        TextView txt_account = (TextView) newView.findViewById(R.id.txt_contactnote_account);
        TextView txt_date = (TextView) newView.findViewById(R.id.txt_contactnote_date);
        TextView txt_ref = (TextView) newView.findViewById(R.id.txt_contactnote_ref);
        TextView txt_note = (TextView) newView.findViewById(R.id.txt_contactnote_note);

        txt_account.setText(w.getAccount());
        txt_date.setText(w.getNoteDate());

        // Both branches set all four colours, so a recycled row never keeps red text from a
        // flagged note it showed before.
        if (w.getFlagOverride() > 0) {
            txt_ref.setText("*"+w.getNoteRef());
            txt_ref.setTextColor(Color.RED);
            txt_account.setTextColor(Color.RED);
            txt_date.setTextColor(Color.RED);
            txt_note.setTextColor(Color.RED);
        } else {
            txt_ref.setText(w.getNoteRef());
            txt_ref.setTextColor(Color.DKGRAY);
            txt_account.setTextColor(Color.DKGRAY);
            txt_date.setTextColor(Color.DKGRAY);
            txt_note.setTextColor(Color.DKGRAY);
        }

        txt_note.setText(w.getNoteNote());

        if (w.getSlcnoteID() == 0) {
            ImageView img = (ImageView) newView.findViewById(R.id.img_edit);
            img.setImageResource(R.drawable.ic_edit);
        } else {
            ImageView img = (ImageView) newView.findViewById(R.id.img_edit);
            // Resource 0 clears the image, so a recycled row drops an edit icon left from a note
            // whose ID was zero.
            img.setImageResource(0);
        }


        if (!Log) {
            txt_account.setVisibility(View.GONE);
        }

        return newView;
    }
}
