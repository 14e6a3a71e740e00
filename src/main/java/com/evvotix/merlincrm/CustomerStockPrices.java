/*
 * Shows one stock item for one customer: the standard and delivery price breaks come from the
 * local database, and a customer-specific price with discounts comes from a web service for the
 * entered quantity. onCreate loads the settings, customer, stock and standard prices through
 * Database, fills the views, and starts a first fetch. After that, the Done or Next action on the
 * quantity field starts a new fetch through getPrice. Each fetch runs loadPrice on a worker
 * thread, which fills SpecialPrice, and then showSpecialPrice displays it on the UI thread. The
 * Processing flag is raised before the worker starts and cleared in the last UI update, so the
 * editor action cannot start a second fetch while one is running.
 */
package com.evvotix.merlincrm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructStock;
import com.evvotix.merlincrm.structures.StructStprice;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CustomerStockPrices extends Activity {
	private Database db;
	private StructSettings Settings;
	private StructCustomer Customer;
	private StructStprice Stprice;
	private StructStock Stock;
	private StructSpecialPrice SpecialPrice;
	/**
	 * Read from the "pseudos" extra, defaulting to false, and passed to the stock lookup.
	 */
	private boolean usePseudos;
	
	/**
	 * True from getPrice until the final UI update of LoadRecords; both writes happen on the UI
	 * thread.
	 */
	private boolean Processing = false;
	
	ProgressBar progressBar1;
	/**
	 * Multiplier applied to the standard and delivery prices only, not to the breaks or the
	 * special price; for example, a price of 10 with a rate of 1.5 shows as 15.00.
	 */
	private Double mRate = 1.0;
	
	@SuppressLint("CutPasteId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_stock_prices);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Bundle bundle = getIntent().getExtras();
		 
		// These stay 0 when the activity is started without extras, and the 0 ids are still passed
		// to the database lookups below.
		int Customerid = 0;
		int Stockid = 0;
		 
		if (bundle != null) {
			Customerid = bundle.getInt("mCustomerid");
			Stockid = bundle.getInt("mStockid");
			usePseudos = bundle.getBoolean("pseudos", false);
			mRate = bundle.getDouble("rate", 1.0);
		}
		
		db = new Database(this);
		Settings = db.getSettings();
		Customer = db.getCustomer(Customerid);
		// The stock lookup needs the customer's account, so Customer must be loaded first.
		Stock = db.getStock(Stockid, Customer.getAccount(), usePseudos);
		Stprice = db.getStprice(Stockid);
		
		//show account details
		TextView txtAccount = (TextView) findViewById(R.id.txt_account);
		txtAccount.setText(Customer.getName() + " (" + Customer.getAccount() + ")");
		
		showStock();
		showStandardPrices();

		EditText edit_qty = (EditText) findViewById(R.id.edit_qty);
		edit_qty.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts only to Done or Next, and only while no fetch is running; returning false
				// hands every other action to the default handling.
				if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) && !Processing) {
					//capitalize the quantity text and fetch the customer price
					EditText repEdit = (EditText) findViewById(R.id.edit_qty);
					// The uppercased text is written back before getPrice, so the worker reads the
					// updated value.
					String repUpper = repEdit.getText().toString().toUpperCase();
					repEdit.setText(repUpper);
					
					getPrice();
					
					//hide the soft keyboard
					InputMethodManager imm = (InputMethodManager)getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edit_qty.getApplicationWindowToken(), 
							InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
				return false;
			}
		});
		
		// On the initial fetch the quantity is usually empty, so loadPrice skips the network and
		// returns true, and the values of a newly constructed StructSpecialPrice are displayed.
		getPrice();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the Database opened in onCreate.
		db.closeDB();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		    switch (item.getItemId()) {
		    case android.R.id.home:
		        finish();
		        return true;
		    default:
		        return super.onOptionsItemSelected(item);
		    }
	}
	
	/**
	 * Only the quantity field is toggled; it is disabled while a fetch runs so the input cannot
	 * change mid-request.
	 */
	private void setFieldsEnabled(boolean isEnabled) {
		EditText edit_qty = (EditText) findViewById(R.id.edit_qty);
		edit_qty.setEnabled(isEnabled);
	}
	
	private void showStock() {
		TextView txtStockDesc = (TextView) findViewById(R.id.txt_stock_desc_main);
		TextView txtStockPart = (TextView) findViewById(R.id.txt_stock_part);
		TextView txtUOI = (TextView) findViewById(R.id.txt_uoi);
		TextView txtCurrency = (TextView) findViewById(R.id.txt_currency);
		
		txtStockDesc.setText(Stock.getDesc1());
		
		txtStockPart.setText(Stock.getPart());
		// A non-empty pseudo part replaces the real part number that was set just above.
		if (!Stock.getPseudoPart().equals("")) txtStockPart.setText(Stock.getPseudoPart()); 
		
		txtUOI.setText(Stock.getUOI() + "/" + Stock.getDUOI());
		txtCurrency.setText("Currency: " + Customer.getCurrencyCode());
		
		ImageView imageView = (ImageView) findViewById(R.id.imageview1);
        // A picture size of 0 means no picture and shows the placeholder; if decoding throws, the
        // exception is printed and no image is set.
        if (Stock.getPictureSize() != 0){   
        	try {
        		//Picture exists
        		Bitmap newBitmap = BitmapFactory.decodeByteArray(Stock.getPicture(), 0, Stock.getPictureSize());
        		imageView.setImageBitmap(newBitmap);
        	} catch (Exception e) {
        		e.printStackTrace();
        	}
        } else {
        	imageView.setImageResource(R.drawable.noimage);
        }
	}
	
	private void showStandardPrices() {
		TextView txtPrice = (TextView) findViewById(R.id.txt_price);
		TextView txtPrice1 = (TextView) findViewById(R.id.txt_price1);
		TextView txtPrice2 = (TextView) findViewById(R.id.txt_price2);
		TextView txtPrice3 = (TextView) findViewById(R.id.txt_price3);
		TextView txtPrice4 = (TextView) findViewById(R.id.txt_price4);
		TextView txtPrice5 = (TextView) findViewById(R.id.txt_price5);
		
		TextView txtBreak = (TextView) findViewById(R.id.txt_break);
		TextView txtBreak1 = (TextView) findViewById(R.id.txt_break1);
		TextView txtBreak2 = (TextView) findViewById(R.id.txt_break2);
		TextView txtBreak3 = (TextView) findViewById(R.id.txt_break3);
		TextView txtBreak4 = (TextView) findViewById(R.id.txt_break4);
		TextView txtBreak5 = (TextView) findViewById(R.id.txt_break5);
		
		TextView txtDelPrice = (TextView) findViewById(R.id.txt_del_price);
		TextView txtDelPrice1 = (TextView) findViewById(R.id.txt_del_price1);
		TextView txtDelPrice2 = (TextView) findViewById(R.id.txt_del_price2);
		TextView txtDelPrice3 = (TextView) findViewById(R.id.txt_del_price3);
		TextView txtDelPrice4 = (TextView) findViewById(R.id.txt_del_price4);
		TextView txtDelPrice5 = (TextView) findViewById(R.id.txt_del_price5);

		TextView txtDelBreak = (TextView) findViewById(R.id.txt_del_break);
		TextView txtDelBreak1 = (TextView) findViewById(R.id.txt_del_break1);
		TextView txtDelBreak2 = (TextView) findViewById(R.id.txt_del_break2);
		TextView txtDelBreak3 = (TextView) findViewById(R.id.txt_del_break3);
		TextView txtDelBreak4 = (TextView) findViewById(R.id.txt_del_break4);
		TextView txtDelBreak5 = (TextView) findViewById(R.id.txt_del_break5);
		
		// String.format uses the default locale, so the decimal separator follows the device
		// settings.
		txtPrice.setText(String.format("%.2f", Stprice.getPrice() * mRate));
		txtPrice1.setText(String.format("%.2f", Stprice.getPrice1() * mRate));
		txtPrice2.setText(String.format("%.2f", Stprice.getPrice2() * mRate));
		txtPrice3.setText(String.format("%.2f", Stprice.getPrice3() * mRate));
		txtPrice4.setText(String.format("%.2f", Stprice.getPrice4() * mRate));
		txtPrice5.setText(String.format("%.2f", Stprice.getPrice5() * mRate));

		// Break values are shown unscaled, while the prices above are multiplied by mRate.
		txtBreak.setText(String.format("%.2f", Stprice.getBreak()));
		txtBreak1.setText(String.format("%.2f", Stprice.getBreak1()));
		txtBreak2.setText(String.format("%.2f", Stprice.getBreak2()));
		txtBreak3.setText(String.format("%.2f", Stprice.getBreak3()));
		txtBreak4.setText(String.format("%.2f", Stprice.getBreak4()));
		txtBreak5.setText(String.format("%.2f", Stprice.getBreak5()));

        txtDelPrice.setText(String.format("%.2f", Stprice.getDelPrice() * mRate));
        txtDelPrice1.setText(String.format("%.2f", Stprice.getDelPrice1() * mRate));
        txtDelPrice2.setText(String.format("%.2f", Stprice.getDelPrice2() * mRate));
        txtDelPrice3.setText(String.format("%.2f", Stprice.getDelPrice3() * mRate));
        txtDelPrice4.setText(String.format("%.2f", Stprice.getDelPrice4() * mRate));
        txtDelPrice5.setText(String.format("%.2f", Stprice.getDelPrice5() * mRate));

        txtDelBreak.setText(String.format("%.2f", Stprice.getDelBreak()));
        txtDelBreak1.setText(String.format("%.2f", Stprice.getDelBreak1()));
        txtDelBreak2.setText(String.format("%.2f", Stprice.getDelBreak2()));
        txtDelBreak3.setText(String.format("%.2f", Stprice.getDelBreak3()));
        txtDelBreak4.setText(String.format("%.2f", Stprice.getDelBreak4()));
        txtDelBreak5.setText(String.format("%.2f", Stprice.getDelBreak5()));
	}
	
	private void getPrice() {
		// Looked up here so that the LoadRecords runnables can show and hide it.
		progressBar1=(ProgressBar) findViewById(R.id.progressBar1);
		
		// Set on the calling thread before the worker exists, so an editor action arriving in
		// between is already blocked.
		Processing = true;
		// Each call creates a new thread that runs the same shared LoadRecords runnable.
		Thread thread =  new Thread(null, LoadRecords, "Load");
        thread.start();
	}
	
	private Runnable LoadRecords = new Runnable() {
		@Override
		public void run() {
			// Processing was set on the UI thread before the worker started. It clears in the final
			// UI update, after the result is shown.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setFieldsEnabled(false);
					progressBar1.setVisibility(View.VISIBLE);
				}
			});
			// The network call runs here, off the UI thread, between the two posted UI updates.
			final boolean result = loadPrice();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// result is false only when the status check fails; parse errors are caught
					// inside loadPrice and still return true.
					if (result) showSpecialPrice();
					else Toast.makeText(getApplicationContext(), "Unable to connect to web services", Toast.LENGTH_LONG).show();
					progressBar1.setVisibility(View.INVISIBLE);
					setFieldsEnabled(true);
					Processing = false;
				}
			});
		}
	};
	
	private boolean loadPrice() {
		final WebService ws = new WebService();
		// Replaced on every call, so the display never keeps a price from an earlier quantity.
		SpecialPrice = new StructSpecialPrice();
		EditText edit_qty = (EditText) findViewById(R.id.edit_qty);
		// An empty quantity skips both web calls and reports success.
		if (!edit_qty.getText().toString().equals("")) {
			String Status = ws.checkStatus(Settings.getURL(),Settings.getDSN());
			// A status of "0" lets the request proceed; any other value makes the fetch report
			// failure.
			if (Status.equals("0")) {
				// The price is requested for the customer's invoice account, not the account shown
				// in the header.
				String AccountTo = Customer.getInvAcc();
				NodeList nl = ws.getStock(this, Settings.getURL(), Settings.getDSN(), Settings.getCompany(), AccountTo, Stock.getStockid(), Common.ToDouble(edit_qty.getText().toString()));
				try {
					// Each element node overwrites the same fields, so when several are returned
					// the last one wins.
					for (int i = 0; i < nl.getLength(); i++) {
						Node nNode = nl.item(i);
						
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;
							
							// A missing or non-numeric node throws, which stops the loop and keeps
							// only the fields set so far.
							SpecialPrice.setPrice(Double.parseDouble(ws.GetNode(eElement, "price")));
							SpecialPrice.setDisc1(Double.parseDouble(ws.GetNode(eElement, "disc1")));
							SpecialPrice.setDisc2(Double.parseDouble(ws.GetNode(eElement, "disc2")));
							SpecialPrice.setDisc3(Double.parseDouble(ws.GetNode(eElement, "disc3")));
							SpecialPrice.setNetPrice(Double.parseDouble(ws.GetNode(eElement, "disc_price")));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				return false;
			}
		}
		
		return true;
	}
	
	private void showSpecialPrice() {
		TextView txtCustomerPrice = (TextView) findViewById(R.id.txt_customer_price);
		TextView txtCustomerDisc1 = (TextView) findViewById(R.id.txt_customer_disc1);
		TextView txtCustomerDisc2 = (TextView) findViewById(R.id.txt_customer_disc2);
		TextView txtCustomerDisc3 = (TextView) findViewById(R.id.txt_customer_disc3);
		TextView txtCustomerNetPrice = (TextView) findViewById(R.id.txt_customer_net_price);

		// Prices are shown as returned by the service, without applying mRate.
		txtCustomerPrice.setText(String.format("%.2f", SpecialPrice.getPrice()));
		txtCustomerDisc1.setText(String.format("%.2f", SpecialPrice.getDisc1()));
		txtCustomerDisc2.setText(String.format("%.2f", SpecialPrice.getDisc2()));
		txtCustomerDisc3.setText(String.format("%.2f", SpecialPrice.getDisc3()));
		txtCustomerNetPrice.setText(String.format("%.2f", SpecialPrice.getNetPrice()));
		
		//hide the soft keyboard
		EditText edit_qty = (EditText) findViewById(R.id.edit_qty);
		// The keyboard is hidden here as well, so it also closes after fetches not started from
		// the editor action, such as the first one.
		InputMethodManager imm = (InputMethodManager)getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(edit_qty.getApplicationWindowToken(), 
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
