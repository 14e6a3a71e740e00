package com.evvotix.merlincrm.itemadapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.R;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.List;

/**
 * Adapter for stock search results. It shows part, description, price scaled by a rate, quantity
 * on hand and picture.
 */
public class StockSearchAdapter extends ArrayAdapter<StructStock> {
	Context mContext;
	int resource;
	/**
	 * Stays 1.0 unless the rate constructor is used, so the price is shown unscaled.
	 */
	Double mRate = 1.0;

	public StockSearchAdapter(Context context, int resource, List<StructStock> objects) {
		
		super(context, resource, objects);
		this.resource = resource;
		mContext = context;
	}
	/**
	 * The rate must not be null, because it is unboxed when the price is formatted.
	 */
	public StockSearchAdapter(Context context, int resource, List<StructStock> objects, Double rate) {

		super(context, resource, objects);
		Double currencyrate = 1.0;
		this.resource = resource;
		mContext = context;
		mRate = rate;    // rate applied to the displayed price
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout stockItemView;
		StructStock stockdata;
		
		//we get the current object 
		stockdata = getItem(position);

		if (convertView == null) {
			stockItemView = new LinearLayout(getContext());
			

			//a layout creating service. it reads an XML file and generates the Views
			String inflater = Context.LAYOUT_INFLATER_SERVICE;
			LayoutInflater vi;
			vi = (LayoutInflater)getContext().getSystemService(inflater);
			vi.inflate(resource, stockItemView, true);
		} else {
			stockItemView = (LinearLayout) convertView;
		}

	
		//get the TextView elements from the row layout 
		//and set the corresponding text of the current object
		TextView textViewPart = (TextView)stockItemView.findViewById(R.id.stock_part);
		TextView textViewDesc = (TextView)stockItemView.findViewById(R.id.stock_desc);
		TextView textViewPrice = (TextView)stockItemView.findViewById(R.id.stock_price);
		TextView textViewQtyHand = (TextView)stockItemView.findViewById(R.id.stock_on_hand);
	
		// The pseudo part is shown whenever it is non-empty. Otherwise the real part code is
		// shown.
		if(stockdata.getPseudoPart().equals("")){
			textViewPart.setText(stockdata.getPart());
		}
		else{
			textViewPart.setText(stockdata.getPseudoPart());
		}
		textViewDesc.setText(stockdata.getDesc1());
		// Shown price is price times rate, e.g. 10.00 * 1.2 shows "12.00".
		textViewPrice.setText(String.format("%.2f",(stockdata.getPrice() * mRate)));
		textViewQtyHand.setText(String.format("%.2f",(stockdata.getQtyHand())));

		ImageView imageView = (ImageView)stockItemView.findViewById(R.id.stock_image);
			// Size above zero means the stored bytes are decoded.
			if (stockdata.getPictureSize()>0) {
			try
			{
				imageView.setImageBitmap(BitmapFactory.decodeByteArray(stockdata.getPicture(),0,stockdata.getPictureSize()));
			}
			catch(Exception ex)
			{
		    	// Other exceptions are only logged, and the ImageView keeps what it had.
		    	ex.printStackTrace();
			}
			catch(OutOfMemoryError me)
			{
				// OutOfMemoryError is an Error, not an Exception, so it needs its own catch. It
				// falls back to the "no image" placeholder.
				me.printStackTrace();
		    	imageView.setImageResource(R.drawable.noimage);
			}
		}
		else
		{
			// A picture size of -1 means the picture is too large,
			// so the "image too large" image is shown instead.
			if (stockdata.getPictureSize()==-1){
				imageView.setImageResource(R.drawable.image_too_large);
			}
			else{
		    	imageView.setImageResource(R.drawable.noimage);
			}
		}
		
		return stockItemView;
	}
}
