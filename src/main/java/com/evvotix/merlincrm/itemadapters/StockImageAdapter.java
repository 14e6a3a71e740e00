/*
 * Draws one stock picture per list cell from StructImages items. Each item's raw bytes become a
 * bitmap, or a placeholder drawable is shown instead, and the cell frame is tinted by the item's
 * selected flag. ArrayAdapter owns the list; getView only reads one item and fills either a newly
 * inflated cell or a recycled one.
 */
package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructImages;

import java.util.List;

public class StockImageAdapter extends ArrayAdapter<StructImages> {
	int resource;

	public StockImageAdapter(Context context, int resource, List<StructImages> objects)
	{

		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		LinearLayout stockItemView;
		//we get the current object
		StructImages imagedata = getItem(position);

		if (convertView == null)
		{
			stockItemView = new LinearLayout(getContext());
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(inflater);
			// Inflating with attachToRoot true puts the layout inside the new LinearLayout, so
			// that wrapper is what gets returned and later comes back as convertView; that is why
			// the recycled branch can cast to LinearLayout.
			vi.inflate(resource, stockItemView, true);
		} else
		{
			stockItemView = (LinearLayout) convertView;
		}


		ImageView imageView = (ImageView)stockItemView.findViewById(R.id.imageview1);
		// Only a positive size is decoded, and the size is used as the number of bytes read from
		// the picture array. A size of -1 picks image_too_large, and zero or any other value picks
		// noimage.
		if (imagedata.getPictureSize()>0) {

			try {
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(imagedata.getPicture(),0,imagedata.getPictureSize()));
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		else
		{
			if (imagedata.getPictureSize()==-1){
				imageView.setImageResource(R.drawable.image_too_large);
			}
			else{
		    	imageView.setImageResource(R.drawable.noimage);
			}
		}
		LinearLayout imageLayout = (LinearLayout)stockItemView.findViewById(R.id.stock_image_layout);
		// Both branches set a colour, so a recycled cell never keeps the highlight of the item it
		// showed before.
		if (imagedata.getSelected()) {
			imageLayout.setBackgroundResource(R.color.Orange);
		}
		else{
			imageLayout.setBackgroundResource(R.color.DarkGray);
		}
		return stockItemView;
	}
}
