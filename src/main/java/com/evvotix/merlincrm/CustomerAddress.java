/*
 * A fragment that shows a customer's address and contact details, read through getters on the
 * hosting CustomerHome activity. onCreateView inflates the layout, stores it in rootView and fills
 * the text views before returning it, so showCustomer depends on rootView being set first. When
 * the host reports serial 1041, three extra user fields and their labels are also made visible and
 * filled.
 */
package com.evvotix.merlincrm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class CustomerAddress extends Fragment
{
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_customer_address, container, false);
		showCustomer(); 
		return rootView;
	}
	
	private void showCustomer()
	{
		TextView add1view; 
		TextView add2view; 
		TextView cityview; 
		TextView countyview; 
		TextView countryview; 
		TextView postcodeview; 
		TextView telephoneview; 
		TextView emailview; 
		TextView wwwview;
		
		add1view		= (TextView) rootView.findViewById (R.id.txt_add_add1);
		add2view		= (TextView) rootView.findViewById (R.id.txt_add_add2);
	    cityview		= (TextView) rootView.findViewById (R.id.txt_add_city);
	    countyview		= (TextView) rootView.findViewById (R.id.txt_add_county);
	    countryview		= (TextView) rootView.findViewById (R.id.txt_add_country);
	    postcodeview	= (TextView) rootView.findViewById (R.id.txt_add_postcode);
	    telephoneview	= (TextView) rootView.findViewById (R.id.txt_add_tel);
	    emailview		= (TextView) rootView.findViewById (R.id.txt_add_email);
	    wwwview			= (TextView) rootView.findViewById (R.id.txt_add_url);	    	    	    	    
	    
	    // getActivity is cast to CustomerHome for every field, so this fragment must be attached
	    // to a CustomerHome or the cast throws ClassCastException.
	    add1view.setText(((CustomerHome)getActivity()).getAdd1());
	    add2view.setText(((CustomerHome)getActivity()).getAdd2());
	    cityview.setText(((CustomerHome)getActivity()).getCity());
	    countyview.setText(((CustomerHome)getActivity()).getCounty());
	    countryview.setText(((CustomerHome)getActivity()).getCountry());
	    postcodeview.setText(((CustomerHome)getActivity()).getPostcode());
	    telephoneview.setText(((CustomerHome)getActivity()).getTelephone());
	    emailview.setText(((CustomerHome)getActivity()).getEmail());
	    wwwview.setText(((CustomerHome)getActivity()).getWww());
	    
	    
	    // These views are shown and filled only for serial 1041. Otherwise they keep the
	    // visibility the layout gives them and stay unfilled.
	    if (((CustomerHome)getActivity()).getSerial()==1041)
	    {	    	
		    TextView userc1view; 
		    TextView userc3view; 
		    TextView userc6view; 
		    TextView userc1tagview; 
		    TextView userc3tagview; 
		    TextView userc6tagview;
		    
		    userc1view	= (TextView) rootView.findViewById (R.id.txt_userc1);
		    userc3view	= (TextView) rootView.findViewById (R.id.txt_userc3);
		    userc6view	= (TextView) rootView.findViewById (R.id.txt_userc6);
		    userc1tagview	= (TextView) rootView.findViewById (R.id.txt_userc1_tag);
		    userc3tagview	= (TextView) rootView.findViewById (R.id.txt_userc3_tag);
		    userc6tagview	= (TextView) rootView.findViewById (R.id.txt_userc6_tag);		    	    

		    // Show
		    userc1view.setVisibility(View.VISIBLE);
		    userc3view.setVisibility(View.VISIBLE);
		    userc6view.setVisibility(View.VISIBLE);
		    userc1tagview.setVisibility(View.VISIBLE);
		    userc3tagview.setVisibility(View.VISIBLE);
		    userc6tagview.setVisibility(View.VISIBLE);		    
		    
		    userc1view.setText(((CustomerHome)getActivity()).getUserc1());		    
		    userc3view.setText(((CustomerHome)getActivity()).getUserc3());
		    userc6view.setText(((CustomerHome)getActivity()).getUserc6());
	    }
	}
}
