/*
 * Fragment that shows a customer's account balance, aged balance buckets, year-to-date and
 * month-to-date sales, outstanding order value, balance brought forward and last sale date, and
 * draws a progress bar for most of the amounts. The view is inflated and the database opened in
 * onCreateView, the figures are loaded there and again on every onResume, and the database is
 * closed in onDestroyView. The customer id, credit limit and last sale come from the hosting
 * activity, which must be a CustomerHome for the casts to succeed. The balance figures come from
 * Database.getBalance.
 */
package com.evvotix.merlincrm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructSlbalance;

public class CustomerBalance extends Fragment {
	
	/**
	 * Opened in onCreateView and closed in onDestroyView, so it is only usable while the view
	 * exists.
	 */
	private Database db;

	private View rootView;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.fragment_customer_bal, container, false);
		
		db = new Database(getActivity());
		
		// Runs here and again in onResume, so the figures are read twice when the fragment first
		// appears.
		LoadBalance();
		
		return rootView;
	}

	
	public void onDestroyView() {
		
		super.onDestroyView();
		
		db.closeDB();
	
	}


	@Override
	public void onResume() {
		super.onResume();
	
		LoadBalance();

	}

	
	/**
	 * Reads the balance record and the host's credit limit and last sale, and writes each amount
	 * with two decimals. It then sets the bars: the total bar shows the balance as a percentage of
	 * the credit limit, and each other bar shows its bucket as a percentage of the total balance.
	 */
	private void LoadBalance() {
		
		StructSlbalance balance = db.getBalance(((CustomerHome)getActivity()).getID());
		
		Double credit = ((CustomerHome)getActivity()).getCreditLimit();
		
		String lastSale = ((CustomerHome)getActivity()).getLastSale();
		
		TextView txt_bal, txt_bal0, txt_bal30, txt_bal60, txt_bal90, txt_bal120, txt_sale_ytd, txt_sale_mtd, txt_valueos, txt_balfwd, txt_lastsale;
		
		txt_bal = (TextView) rootView.findViewById(R.id.txt_bal);
		txt_bal0 = (TextView) rootView.findViewById(R.id.txt_bal0);
		txt_bal30 = (TextView) rootView.findViewById(R.id.txt_bal30);
		txt_bal60 = (TextView) rootView.findViewById(R.id.txt_bal60);
		txt_bal90 = (TextView) rootView.findViewById(R.id.txt_bal90);
		txt_bal120 = (TextView) rootView.findViewById(R.id.txt_bal120);
		txt_sale_ytd = (TextView) rootView.findViewById(R.id.txt_saleytd);
		txt_sale_mtd = (TextView) rootView.findViewById(R.id.txt_salemtd);
		txt_valueos = (TextView) rootView.findViewById(R.id.txt_valueos);
		txt_balfwd = (TextView) rootView.findViewById(R.id.txt_balfwd);
		txt_lastsale = (TextView) rootView.findViewById(R.id.txt_last_sale);
				
		// %.2f formats with the default locale, so 1234.5 shows as 1234.50, or with a comma
		// separator in locales that use one.
		txt_bal.setText(String.format("%.2f",balance.getBalance()));
		txt_bal0.setText(String.format("%.2f",balance.getBalance_0()));
		txt_bal30.setText(String.format("%.2f",balance.getBalance_30()));
		txt_bal60.setText(String.format("%.2f",balance.getBalance_60()));
		txt_bal90.setText(String.format("%.2f",balance.getBalance_90()));
		txt_bal120.setText(String.format("%.2f",balance.getBalance_120()));
		txt_sale_ytd.setText(String.format("%.2f",balance.getSaleYTD()));
		txt_sale_mtd.setText(String.format("%.2f",balance.getSaleMTD()));
		txt_valueos.setText(String.format("%.2f",balance.getOrderValueOS()));
		txt_balfwd.setText(String.format("%.2f",balance.getBalance_fwd()));
		txt_lastsale.setText(lastSale);
		
		ProgressBar pb, pb0, pb30, pb60, pb90, pb120, pbfwd;
		
		pb = (ProgressBar) rootView.findViewById(R.id.progressBar_bal);
		pb0 = (ProgressBar) rootView.findViewById(R.id.progressBar_bal0);
		pb30 = (ProgressBar) rootView.findViewById(R.id.progressBar_bal30);
		pb60 = (ProgressBar) rootView.findViewById(R.id.progressBar_bal60);
		pb90 = (ProgressBar) rootView.findViewById(R.id.progressBar_bal90);
		pb120 = (ProgressBar) rootView.findViewById(R.id.progressBar_bal120);
		pbfwd = (ProgressBar) rootView.findViewById(R.id.progressBar_balfwd);
		
		int per;
		
		// With a zero credit limit there is nothing to divide by, so the bar stays empty and the
		// balance is coloured green.
		if (credit == 0) {
			pb.setProgress(0);
			txt_bal.setTextColor(getResources().getColor(R.color.Green));
		}
		else if (credit < balance.getBalance()) {
			// Over the limit the bar is pinned full and the text turns red. Only this branch and
			// the zero-limit branch set a colour.
			pb.setProgress(100);
			txt_bal.setTextColor(getResources().getColor(R.color.Red));
		}
		else {
			// Gives the percentage of credit used, rounded to a whole number: a balance of 250
			// against a limit of 1000 gives round(25.0) = 25. Math.round on a double returns a
			// long, which is turned into an int by way of its text.
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance() /credit * 100 )));
			pb.setProgress(per);
		}
		
		
		// Each bucket bar shows that bucket's share of the total balance. A zero bucket or a zero
		// total sets 0, which also avoids dividing by zero.
		if (balance.getBalance_0() == 0 || balance.getBalance() == 0) {
			pb0.setProgress(0);
		}
		else {
			// For example, 50 in this bucket of a 200 total gives round(25.0) = 25.
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance_0() /balance.getBalance() * 100 )));
			pb0.setProgress(per);
		}
		
		if (balance.getBalance_30() == 0 || balance.getBalance() == 0) {
			pb30.setProgress(0);
		}
		else {
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance_30() /balance.getBalance() * 100 )));
			pb30.setProgress(per);
		}
		
		if (balance.getBalance_60() == 0 || balance.getBalance() == 0) {
			pb60.setProgress(0);
		}
		else {
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance_60() /balance.getBalance() * 100 )));
			pb60.setProgress(per);
		}
		
		if (balance.getBalance_90() == 0 || balance.getBalance() == 0) {
			pb90.setProgress(0);
		}
		else {
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance_90() /balance.getBalance() * 100 )));
			pb90.setProgress(per);
		}
		
		if (balance.getBalance_120() == 0 || balance.getBalance() == 0) {
			pb120.setProgress(0);
		}
		else {
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance_120() /balance.getBalance() * 100 )));
			pb120.setProgress(per);
		}
		
		if (balance.getBalance_fwd() == 0 || balance.getBalance() == 0) {
			pbfwd.setProgress(0);
		}
		else {
			per = Integer.parseInt(String.valueOf(Math.round( balance.getBalance_fwd() /balance.getBalance() * 100 )));
			pbfwd.setProgress(per);
		}
		
		
	}

}
