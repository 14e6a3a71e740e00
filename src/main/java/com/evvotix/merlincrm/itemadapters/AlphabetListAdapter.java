package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.Database;
import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructCustomer;

import java.util.List;

/**
 * Sectioned customer list. Section rows are headings. Item rows hold a customer key whose details
 * are read from the database each time the row is drawn.
 */
public class AlphabetListAdapter extends BaseAdapter {
    
    // Constants for the types of views this adapter inflates
    private static final int TYPE_COMMON = 0;
    private static final int TYPE_ALPHA = 1;
    
    // The adapter will contain a mixture of Item and Section objects
    private List<Row> rows;
    
    /**
     * The list is stored as given, not copied. It must be set before the ListView asks for
     * getCount.
     */
    public void setRows(List<Row> rows) {
        this.rows = rows;
    }

    // Returns how many list items are in the adapter
    @Override
    public int getCount() {
        return rows.size();
    }
    
    // Return the item at a given position
    @Override
    public Row getItem(int position) {
        return rows.get(position);
    }
    
    // Return the given position, since it is backed by a list
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    // Given a position, does the the corresponding item represent common view, or alpha index view?
    @Override
    public int getItemViewType(int position) {
        // Only Section rows use the heading layout. Any other Row is drawn as an Item.
        return (getItem(position) instanceof Section) ? TYPE_ALPHA : TYPE_COMMON;
    }
    
    // We have two different view types
    @Override
    public int getViewTypeCount() {
        // Must equal the number of values getItemViewType returns (0 and 1). ListView then only
        // passes a recycled convertView back for a row of the same type, which the casts below
        // rely on.
        return 2;
    }
    
    // Inflate the appropriate layout for the given position.
    // Either creates an Header or Item.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	// A recycled convertView here is always a list_alphabet_row_layout row, because recycling
    	// follows view type.
    	if (getItemViewType(position) == TYPE_COMMON) {
        	if (convertView == null) {
    			LinearLayout itemLayout;
    			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemLayout = (LinearLayout) inflater.inflate(R.layout.list_alphabet_row_layout, parent, false);
                convertView = itemLayout;
    		}
        	
        	Item itemCust = (Item) getItem(position);
    		
    		Database db = new Database(convertView.getContext());
    		// Opens and closes the database once per drawn row. itemCust.text is the customer key
    		// within the company from settings.
    		StructCustomer customer = db.getCustomer(db.getSettings().getCompany(), itemCust.text);
    		db.closeDB();
			
			((TextView) convertView.findViewById(R.id.textView1)).setText(itemCust.text);
			((TextView) convertView.findViewById(R.id.textView2)).setText(customer.getName());
	        ((TextView) convertView.findViewById(R.id.textView3)).setText(customer.getAdd1());
	        
	        convertView.setTag("Merlin");
	        
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					
				}
			});
        } else {
        	View view;
        	if (convertView == null) {       		
        		LinearLayout itemLayout;
    			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                itemLayout = (LinearLayout) inflater.inflate(R.layout.list_alphabet_row_section, parent, false);
                view = itemLayout;
            } else {
                    view = convertView;
            }
            
            Section item = (Section) getItem(position);
            
            // Set the text
            ((TextView) view.findViewById(R.id.textView1)).setText(item.text);

	        return view;
        }

    	// Reached only for Item rows. Section rows return above.
    	return convertView;
    }
    
    // Row is the base class for items and headers
    public static abstract class Row {}
    
    // Section stores the alpha heading for grouping items
    public static final class Section extends Row {
        public final String text;
     
        public Section(String text) {
            this.text = text;
        }
    }
    
    // Item represents one customer in the list
    public static final class Item extends Row {
    	public final String text;
    	
    	
        public Item(String text) {
            this.text = text;        
        }
        
    }
}
