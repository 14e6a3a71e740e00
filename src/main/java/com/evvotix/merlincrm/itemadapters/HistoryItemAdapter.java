/*
 * Fills one list row per product with up to four earlier sales, each slot holding invoice, sales
 * order, date, quantity and price. The four dates, stored as eight-digit year-month-day strings,
 * are parsed and reformatted as day/month/year before the row view is obtained. A slot is filled
 * only when its invoice number is non-empty; otherwise every field in that slot is blanked.
 * Quantities go through Common.setQty with the product's wines flag, unit and decimal places, and
 * prices show two decimals.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Common;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructSllast4;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryItemAdapter extends ArrayAdapter<StructSllast4> {

    /**
     * Layout inflated into each new row's LinearLayout container.
     */
    int resource;

    public HistoryItemAdapter(Context _context, int _resource, List<StructSllast4> items) {
        super(_context, _resource, items);
        resource = _resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout newView;

        StructSllast4 w = getItem(position);

        // Null marks a date that was not parsed; it becomes a blank string below.
        Date date1 = null, date2 = null, date3 = null, date4 = null;
        String parseFormat = "yyyyMMdd";

        // A new formatter is created on each call, so no formatter instance is shared between
        // rows.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(parseFormat);

        // All four dates are parsed in one try block, even for slots with no invoice. The first
        // parse that throws leaves that date and all later ones null, and they show as blank; the
        // exception is only printed.
        try {

            date1 = simpleDateFormat.parse(w.getDate1());
            date2 = simpleDateFormat.parse(w.getDate2());
            date3 = simpleDateFormat.parse(w.getDate3());
            date4 = simpleDateFormat.parse(w.getDate4());

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The variable is reused for output: the pattern prints zero-padded two-digit day and
        // month, then the four-digit year, separated by slashes.
        simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        String outputDate1 = date1 == null ? "" : simpleDateFormat.format(date1);
        String outputDate2 = date2 == null ? "" : simpleDateFormat.format(date2);
        String outputDate3 = date3 == null ? "" : simpleDateFormat.format(date3);
        String outputDate4 = date4 == null ? "" : simpleDateFormat.format(date4);

        // Inflate a new view if necessary.
        if (convertView == null) {
            newView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater vi;
            vi = (LayoutInflater) getContext().getSystemService(inflater);
            vi.inflate(resource, newView, true);
        } else {
            newView = (LinearLayout) convertView;
        }

        // This function populates a View based on the corresponding record 'w'.
        TextView txt_part = (TextView) newView.findViewById(R.id.txt_part);
        TextView txt_desc = (TextView) newView.findViewById(R.id.txt_desc);

        // Each of the four slots has its own invoice, order, date, quantity and price views, and
        // slot n reads the record getters ending in n.
        TextView txt_invoice1 = (TextView) newView.findViewById(R.id.txt_invoice1);
        TextView txt_invoice2 = (TextView) newView.findViewById(R.id.txt_invoice2);
        TextView txt_invoice3 = (TextView) newView.findViewById(R.id.txt_invoice3);
        TextView txt_invoice4 = (TextView) newView.findViewById(R.id.txt_invoice4);

        TextView txt_sales_order1 = (TextView) newView.findViewById(R.id.txt_sales_order1);
        TextView txt_sales_order2 = (TextView) newView.findViewById(R.id.txt_sales_order2);
        TextView txt_sales_order3 = (TextView) newView.findViewById(R.id.txt_sales_order3);
        TextView txt_sales_order4 = (TextView) newView.findViewById(R.id.txt_sales_order4);

        TextView txt_date1 = (TextView) newView.findViewById(R.id.txt_date1);
        TextView txt_date2 = (TextView) newView.findViewById(R.id.txt_date2);
        TextView txt_date3 = (TextView) newView.findViewById(R.id.txt_date3);
        TextView txt_date4 = (TextView) newView.findViewById(R.id.txt_date4);

        TextView txt_qty1 = (TextView) newView.findViewById(R.id.txt_qty1);
        TextView txt_qty2 = (TextView) newView.findViewById(R.id.txt_qty2);
        TextView txt_qty3 = (TextView) newView.findViewById(R.id.txt_qty3);
        TextView txt_qty4 = (TextView) newView.findViewById(R.id.txt_qty4);

        TextView txt_price1 = (TextView) newView.findViewById(R.id.txt_price1);
        TextView txt_price2 = (TextView) newView.findViewById(R.id.txt_price2);
        TextView txt_price3 = (TextView) newView.findViewById(R.id.txt_price3);
        TextView txt_price4 = (TextView) newView.findViewById(R.id.txt_price4);

        // Part and description are always set; only the four slots depend on whether an invoice is
        // present.
        txt_part.setText(w.getPart());
        txt_desc.setText(w.getDesc());

        // An empty invoice marks an unused slot. The else branch clears all five views because a
        // recycled row may still show another product's values.
        if (!w.getInvoice1().equals("")) {
            txt_invoice1.setText(w.getInvoice1());
            txt_sales_order1.setText(w.getSalesOrder1());
            // This stays blank if parsing stopped at or before this slot, even when the invoice is
            // present.
            txt_date1.setText(outputDate1);
            // Decimal places come from the record's dp here rather than a fixed 2; the text is
            // still formatted to two decimals.
            txt_qty1.setText(String.format("%.2f", Common.setQty(w.getQty1(), w.getWinesFlag(), w.getUoi(), w.getDp())));
            txt_price1.setText(String.format("%.2f", w.getPrice1()));
        } else {
            txt_invoice1.setText("");
            txt_sales_order1.setText("");
            txt_date1.setText("");
            txt_qty1.setText("");
            txt_price1.setText("");
        }

        if (!w.getInvoice2().equals("")) {
            txt_invoice2.setText(w.getInvoice2());
            txt_sales_order2.setText(w.getSalesOrder2());
            txt_date2.setText(outputDate2);
            txt_qty2.setText(String.format("%.2f", Common.setQty(w.getQty2(), w.getWinesFlag(), w.getUoi(), w.getDp())));
            txt_price2.setText(String.format("%.2f", w.getPrice2()));
        } else {
            txt_invoice2.setText("");
            txt_sales_order2.setText("");
            txt_date2.setText("");
            txt_qty2.setText("");
            txt_price2.setText("");
        }

        if (!w.getInvoice3().equals("")) {
            txt_invoice3.setText(w.getInvoice3());
            txt_sales_order3.setText(w.getSalesOrder3());
            txt_date3.setText(outputDate3);
            txt_qty3.setText(String.format("%.2f", Common.setQty(w.getQty3(), w.getWinesFlag(), w.getUoi(), w.getDp())));
            txt_price3.setText(String.format("%.2f", w.getPrice3()));
        } else {
            txt_invoice3.setText("");
            txt_sales_order3.setText("");
            txt_date3.setText("");
            txt_qty3.setText("");
            txt_price3.setText("");
        }

        // Slots are tested independently, so a later slot can be filled while an earlier one is
        // blank.
        if (!w.getInvoice4().equals("")) {
            txt_invoice4.setText(w.getInvoice4());
            txt_sales_order4.setText(w.getSalesOrder4());
            txt_date4.setText(outputDate4);
            txt_qty4.setText(String.format("%.2f", Common.setQty(w.getQty4(), w.getWinesFlag(), w.getUoi(), w.getDp())));
            txt_price4.setText(String.format("%.2f", w.getPrice4()));
        } else {
            txt_invoice4.setText("");
            txt_sales_order4.setText("");
            txt_date4.setText("");
            txt_qty4.setText("");
            txt_price4.setText("");
        }

        return newView;
    }
}
