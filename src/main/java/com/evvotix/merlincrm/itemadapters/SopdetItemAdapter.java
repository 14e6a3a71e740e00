/*
 * Lists the lines of a sales order basket, one row per detail record, and lets the user delete a
 * line. getView reuses or inflates a LinearLayout row and fills part, quantity, price and
 * description. It wires a delete button that, once confirmed, removes the line from the database
 * and the adapter and taps a refresh button on the screen. It also looks up the part's stock
 * record, honouring the use_pseudos preference, to show its units and an optional picture.
 */
package com.evvotix.merlincrm.itemadapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Database;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructSopdet;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.List;

public class SopdetItemAdapter extends ArrayAdapter<StructSopdet> {
    int resource;
    /**
     * Constructor context, used to open the database and read the default shared preferences.
     */
    Context mContext;
    /**
     * Read again from preferences on every getView call, so a changed setting applies to rows
     * bound after it.
     */
    boolean usePseudos;

    public SopdetItemAdapter(Context _context, int _resource, List<StructSopdet> items){
        super(_context, _resource, items);
        resource = _resource;
        mContext = _context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent){
        LinearLayout basketView;
        final StructSopdet item = getItem(position);

        if(convertView == null){
            basketView = new LinearLayout(getContext());
            String inflater = Context.LAYOUT_INFLATER_SERVICE;
            LayoutInflater li;
            li = (LayoutInflater)getContext().getSystemService(inflater);
            li.inflate(resource, basketView, true);
        }else{
            basketView = (LinearLayout)convertView;
        }

        TextView txt_part = (TextView) basketView.findViewById(R.id.text_basket_part);
        TextView txt_qty = (TextView) basketView.findViewById(R.id.text_basket_qty);
        TextView txt_desc = (TextView) basketView.findViewById(R.id.text_basket_desc);
        TextView txt_price = (TextView) basketView.findViewById(R.id.text_basket_price);
        final TextView txt_uoi = (TextView) basketView.findViewById(R.id.text_basket_uoi);
        final TextView txt_duoi = (TextView) basketView.findViewById(R.id.text_basket_duoi);
        LinearLayout lin_stock_qty = (LinearLayout) basketView.findViewById(R.id.lin_stock_qty);
        TextView txt_slash = (TextView) basketView.findViewById(R.id.slash);
        ImageView btn_delete = (ImageView) basketView.findViewById(R.id.img_delete);
        // The position is stored on the button and read back when Yes is tapped. The line deleted
        // is therefore the one the button was last bound to, not the position this getView call
        // received.
        btn_delete.setTag(position);
        btn_delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                AlertDialog deleteDialog;
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Delete Line");
                builder.setMessage("Are you sure you want to delete this line?");
                builder.setPositiveButton("Yes", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        int position = Integer.valueOf(v.getTag().toString());
                        StructSopdet structSopdet = getItem(position);
                        Database database = new Database(getContext());
                        database.sopdetDelete(structSopdet.getSopdetid());
                        database.closeDB();
                        // The database row is deleted first; then the same object is removed from
                        // the adapter and the list is redrawn.
                        remove(structSopdet);
                        notifyDataSetChanged();
                        // This assumes the list's parent is a LinearLayout that holds a view with
                        // id btn_refresh. Tapping it in code runs that button's click handler
                        // after the deletion.
                        LinearLayout mainView = (LinearLayout) parent.getParent();
                        ImageButton btn_refresh = (ImageButton) mainView.findViewById(R.id.btn_refresh);
                        btn_refresh.performClick();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("No", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                deleteDialog = builder.create();
                deleteDialog.show();
            }
        });

        txt_part.setText(item.getPart());
        txt_qty.setText(String.format("%.2f", item.getQty()));
        txt_price.setText(String.format("%.2f", item.getPrice()));
        txt_desc.setText(item.getDesc());

        // A line with an empty part code hides the part, both unit views, the stock quantity
        // layout and the slash; its description, quantity and price still show.
        if(item.getPart().equals("")){
            txt_part.setVisibility(View.GONE);
            txt_uoi.setVisibility(View.GONE);
            txt_duoi.setVisibility(View.GONE);
            lin_stock_qty.setVisibility(View.GONE);
            txt_slash.setVisibility(View.GONE);
        }else{
            txt_part.setVisibility(View.VISIBLE);
            txt_uoi.setVisibility(View.VISIBLE);
            txt_duoi.setVisibility(View.VISIBLE);
            lin_stock_qty.setVisibility(View.VISIBLE);
            txt_slash.setVisibility(View.VISIBLE);
        }

        Database database = new Database(mContext);
        StructStock structStock = new StructStock();
        SharedPreferences sharedPref;
        sharedPref = PreferenceManager.getDefaultSharedPreferences(mContext);

        //Get the pseudo stock codes preference
        usePseudos=sharedPref.getBoolean("use_pseudos", false);

        // The stock lookup takes the part, an empty second argument and the pseudo-code flag; its
        // units fill txt_uoi and txt_duoi.
        structStock = database.getStock(item.getPart(), "", usePseudos);

        //Update the textviews
        txt_uoi.setText(String.valueOf(structStock.getUOI()));
        txt_duoi.setText(structStock.getDUOI());

        ImageView img_product = (ImageView) basketView.findViewById(R.id.img_product);
        //Check for an image
        if(structStock.getPictureSize() != 0){
            img_product.setVisibility(View.VISIBLE);
            try{
                Bitmap bitmap = BitmapFactory.decodeByteArray(structStock.getPicture(), 0, structStock.getPictureSize());
                img_product.setImageBitmap(bitmap);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            img_product.setImageResource(R.drawable.noimage);
            img_product.setVisibility(View.GONE);
        }

        // The database helper opened for this row is closed before the row is returned.
        database.closeDB();

        return basketView;
    }
}
