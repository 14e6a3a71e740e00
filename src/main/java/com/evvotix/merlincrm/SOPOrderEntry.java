/*
 * Runs sales order and quote entry for one customer or prospect account. The user types or scans a
 * search term, and a background thread queries the local database, optionally downloading missing
 * or stale pictures first. It then shows the stock in a grid or a list; tapping an item opens
 * ShowProduct, which returns the order header id. That id lives in mSopheadid, where 0 means no
 * header exists yet; the nested dialog fragments read it through the activity's getters, and any
 * dialog that adds the first line creates the header and writes it back with setSopheadid.
 * Completion runs from the basket to order details, then to an optional signature screen, and
 * finishes the activity. Most dialogs receive their arguments through static fields set in
 * newInstance rather than through the argument bundle.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.CherryPickItemAdapter;
import com.evvotix.merlincrm.itemadapters.CherryStockItemAdapter;
import com.evvotix.merlincrm.itemadapters.SopdetItemAdapter;
import com.evvotix.merlincrm.itemadapters.StockItemAdapter;
import com.evvotix.merlincrm.itemadapters.StockSearchAdapter;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructHeader;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSldelivery;
import com.evvotix.merlincrm.structures.StructSllast4;
import com.evvotix.merlincrm.structures.StructSopdet;
import com.evvotix.merlincrm.structures.StructSophead;
import com.evvotix.merlincrm.structures.StructStock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.kobjects.base64.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity hosting the search screen; its public getters and setSopheadid are the interface the
 * nested dialogs use to reach the shared order state.
 */
public class SOPOrderEntry extends Activity {
	/**
	 * True when the order is a quote; passed on to header creation, and startSignature skips the
	 * signature screen for quotes.
	 */
	private boolean mQuote;
	/**
	 * Chooses which record onResume loads: with this set, Prospect is loaded by account, otherwise
	 * Customer is loaded by id, and getAccount and getName read from that record.
	 */
	private boolean mProspect;

	ProgressBar progressBar1;
	private Button messageBtn;
	/**
	 * Order header id, or 0 while no header exists; set from the launching intent, from
	 * ShowProduct's result and by the dialogs through setSopheadid.
	 */
	private Integer mSopheadid = 0;
	/**
	 * Exchange rate from the "rate" extra, defaulting to 1, handed to the search adapter,
	 * ShowProduct and every header insert.
	 */
	private Double mRate;
	private Integer mCustomerid;
	
	/**
	 * Reopened in every onResume and closed in onPause and onDestroy, so it is only open while the
	 * activity is resumed; the search thread also reads through it.
	 */
	private Database db;
	
	private boolean imagesEnabled;
	private boolean PricingEnabled;

	private StructSettings mSettings;
	private StructCustomer Customer;
	private StructProspect Prospect;
	EditText editText1;
	private Button scanBtn;
	/**
	 * The most recent search thread; search interrupts it if it is still alive before starting a
	 * new one.
	 */
	Thread t;
	private StructStock Stock;
	/**
	 * Replaced by the search thread and then read on the UI thread by LoadGrid, LoadList and their
	 * click handlers, which index it by the tapped position.
	 */
	private ArrayList<StructStock> stockList;
	private StockSearchAdapter aa;
	private StockItemAdapter aaStock;
	/**
	 * Days of purchase history for cherry pick, read from a string preference;
	 * DialogViewCherryPick negates it before querying.
	 */
	private int CherryPickDays;
	private String mAccount;
	private boolean AllowCherryPick;
	private boolean AllowCherryStock;
	private boolean DisablePriceAmend;
	private String OrderBy;
	/**
	 * Request code for the signature screen; 0 is the barcode scanner and 1 is ShowProduct, all
	 * handled in onActivityResult.
	 */
	private static final int SIGNATURE = 2;
	GridView gridView;
    ListView listView;
    private boolean usePseudos;
    /**
     * True while the LoadList runnable is working; both keyboard listeners check it so Enter or
     * Done cannot start a second search meanwhile.
     */
    private boolean mSearching;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sop_order_entry);
		// Each key has a default, so a missing extra gives 0, false, empty or a rate of 1.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			mCustomerid = b.getInt("mCustomerid", 0);
			mQuote = b.getBoolean("mQuote", false);
			mProspect = b.getBoolean("mProspect", false);
			mAccount = b.getString("mAccount", "");
			mSopheadid = b.getInt("mSopheadid", 0);
			mRate = b.getDouble("rate", 1);
		}
		android.app.ActionBar actionBar = getActionBar();
		// The up arrow arrives as android.R.id.home in onOptionsItemSelected, which routes it to
		// voidOrder like the back key.
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// This first connection only serves getSettings here, because onResume closes it and opens
		// a fresh one straight after.
		db = new Database(this);
		mSettings = db.getSettings();
		scanBtn = (Button) findViewById(R.id.button2);
		messageBtn = (Button) findViewById(R.id.button4);
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        gridView=(GridView)findViewById(R.id.gridView_search);
        
        listView = (ListView) findViewById(R.id.listView1);

		editText1 = (EditText) findViewById(R.id.editText1);
		// Handles the hardware Enter key: only ACTION_DOWN triggers a search and is consumed, and
		// the matching ACTION_UP falls through and returns false.
		editText1.setOnKeyListener(new View.OnKeyListener()
		{
		    public boolean onKey(View v, int keyCode, KeyEvent event)
		    {
		        if ((keyCode == KeyEvent.KEYCODE_ENTER) && !mSearching)
		        {
		        	if (event.getAction()==KeyEvent.ACTION_DOWN) {
			        	// The text is upper-cased in the box itself because the search thread
			        	// reads the term from editText1, not from a parameter.
			        	editText1.setText(editText1.getText().toString().toUpperCase());
			            search();
		        	return true;
		        	}
		        }
		        return false;
		    }
		});
		// Soft keyboard Done or Next does the same search as Enter, and also hides the keyboard
		// afterwards.
		editText1.setOnEditorActionListener( new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        if ((actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) && !mSearching ) {
		        	// A lone "m" in either case opens the message line dialog instead of searching
		        	// for it.
		        	if (editText1.getText().toString().equalsIgnoreCase("m")) {
		        		MessageLine();
		        		return true;
		        	}
		        	editText1.setText(editText1.getText().toString().toUpperCase());
		            search();
		            InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		            inputManager.hideSoftInputFromWindow(editText1.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		            return true; 
		        }
		        return false;
		    }
		});
		
		// The click listener is only attached when the layout provides this button.
		if (messageBtn != null) {
			messageBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MessageLine();
			}
			});
		}
		
		// Preferences are read once here, so changes made elsewhere only apply when the activity
		// is created again.
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		if (sharedPref.getBoolean("picture_enabled", false)) {
			imagesEnabled = true;
		}
		if (sharedPref.getBoolean("use_pseudos", false)) {
			usePseudos = true;
		}
		if (sharedPref.getBoolean("cherry_pick_enabled", false)) {
			AllowCherryPick = true;
		}
		if (sharedPref.getBoolean("cherry_stock_enabled", false)) {
			AllowCherryStock = true;
		}
		if (sharedPref.getBoolean("pricing_enabled", false)) {
			PricingEnabled = true;
		}
		// Integer.valueOf throws NumberFormatException if the stored value is not a whole number.
		CherryPickDays = Integer.valueOf(sharedPref.getString("cherry_pick_days", "0"));
		// Sort order passed straight through to the cherry pick history query, "part" when unset.
		OrderBy = sharedPref.getString("cherry_pick_sort_order", "part");
		
		DisablePriceAmend = (sharedPref.getBoolean("disable_price_amend", false));
		// The scan button is removed from the layout with GONE, but scan() stays reachable through
		// the layout's click binding if the button is shown.
		if (sharedPref.getBoolean("scan_button_hidden", false)) {
			scanBtn.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Opens the free-text line dialog with the current header id; the dialog may create the header
	 * and report it back through setSopheadid.
	 */
	private void MessageLine() {
		DialogMessageLine dialogFragment = DialogMessageLine.newInstance(mSopheadid, "", mQuote, mProspect, mRate, mCustomerid, mAccount, usePseudos);
		// Not cancelable, so only the dialog's own Cancel and Ok buttons close it.
		dialogFragment.setCancelable(false);
		dialogFragment.show(getFragmentManager(), "dialog");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
		// Resets the shared edit-order id so a later order entry does not pick up the header that
		// was being edited here.
		Common.setEditOrder(0);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding the menu re-runs onPrepareOptionsMenu, which refreshes the basket count
		// badge.
		invalidateOptionsMenu();
		if (db != null) {
			// onPause closed the previous connection, so a new one is needed before anything reads
			// from it.
			db.closeDB();
		}
		db = new Database(this);
		mSettings = db.getSettings();
		
		// The customer or prospect is reloaded on each resume so that getAccount, getName and the
		// dialogs see current data; with a customer id of 0 and no prospect, Customer keeps its
		// earlier value.
		if (mProspect) {
			Prospect = db.getProspect(mSettings.getCompany(), mAccount);
		} else if (mCustomerid != 0) {
			Customer = db.getCustomer(mCustomerid);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
		if (db != null) {
			db.closeDB();
		}
	}
	
	@Override
	public void onBackPressed() {
		 // Back never closes directly while a header exists: voidOrder first asks whether to
		 // delete the order.
		 voidOrder();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_sop_order_entry, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
	    // The cart item uses a custom action view, so its badge text and click handling are set up
	    // here on every menu rebuild.
	    MenuItem itemCart = menu.findItem(R.id.menu_cart);
	    LinearLayout layoutCart = (LinearLayout) itemCart.getActionView();
	    TextView notificationsBadge = (TextView) layoutCart.findViewById(R.id.actionbar_notifcation_textview);
	    // Badge shows getBasketQty, which is 0 while no header exists.
	    notificationsBadge.setText(String.valueOf((getBasketQty())));
	    ImageView imgBasket = (ImageView) layoutCart.findViewById(R.id.img_basket);	    
	    imgBasket.setOnClickListener(new View.OnClickListener() {
	    	@Override
	    	public void onClick(View v) {
	    		ImageView imgBasket = (ImageView) v;
	    		// The icon is switched to its selected image before the basket dialog opens.
	    		imgBasket.setImageResource(R.drawable.cart_selected);
	    		viewBasket();
	    	}
	    });
	    // Cherry pick menu entries are hidden unless their preferences were enabled in onCreate.
	    if (!AllowCherryPick) {
	    	menu.findItem(R.id.menu_cherry).setVisible(false);
	    }
	    if (!AllowCherryStock) {
	    	menu.findItem(R.id.menu_cherry_stock).setVisible(false);
	    }
	    return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			case android.R.id.home:
				voidOrder();
				return true;
			case R.id.menu_cherry: 
			viewCherryPick();
			return true; 
			// Cherry stock needs a search term; with an empty box there is no return here, so
			// control falls into default and the base class handles the item.
			case R.id.menu_cherry_stock: 
				String s = editText1.getText().toString();
				if (!s.equals("")) {
					viewCherryStock();
					return true;
				}
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Hides and empties whichever results view is active, then starts a fresh LoadList thread that
	 * fills stockList.
	 */
	private void search() {
		if (imagesEnabled) {
			gridView.setAdapter(null);
			gridView.invalidate();
			gridView.setVisibility(View.INVISIBLE);			
		} else {
			listView.setAdapter(null);
			listView.invalidate();
			listView.setVisibility(View.INVISIBLE);
		}
		// interrupt only raises the flag on the old thread; the LoadList runnable itself never
		// checks it.
		if (t != null && t.isAlive()) {
			t.interrupt();
		}
		t = new Thread(null, LoadList, "Listen");
		t.start();
	}
	
	/**
	 * Runs on the UI thread once stockList is filled; the grid is made visible only when there are
	 * results, so an empty search leaves it hidden.
	 */
	private void LoadGrid() {
		 aa = new StockSearchAdapter (this,R.layout.stock_grid_layout, stockList, mRate);
		if (stockList.size() > 0) {
			gridView.setVisibility(View.VISIBLE);	
		}
		gridView.setAdapter(aa);
		
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	       @Override
  	       public void onItemClick(AdapterView<?> parent, View v, int position, long id)
  	       {
  	    	   // The tapped position indexes stockList directly, which matches the adapter because
  	    	   // the same list was passed to it.
  	    	   Stock = stockList.get(position);
 	    	   showPart();
  	       } 
        });
	}
	
	/**
	 * Opens ShowProduct for the selected stock with the order context; request code 1 makes
	 * onActivityResult read the returned header id.
	 */
	private void showPart() {
		Intent intent = new Intent(this, ShowProduct.class);
		intent.putExtra("mStockid", Stock.getStockid());
		intent.putExtra("mCustomerid", mCustomerid);
		intent.putExtra("mSopheadid", mSopheadid);
		intent.putExtra("mQuote", mQuote);
		intent.putExtra("mProspect", mProspect);
		intent.putExtra("mAccount", mAccount);
		intent.putExtra("Stock", Stock);
		intent.putExtra("rate", mRate);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * Background search: shows the progress bar, queries stock for the typed term, and hands the
	 * result to LoadGrid or LoadList on the UI thread.
	 */
	private Runnable LoadList = new Runnable() { 
		 public void run() { 
			 mSearching = true;
			 runOnUiThread(new Runnable() {
			        public void run() {
			        	progressBar1.setVisibility(View.VISIBLE);  // show the spinny
			        }
			 });
			// The search term is read from editText1 on this worker thread, after the Enter or
			// Done handler has upper-cased it.
			stockList = (ArrayList<StructStock>) db.StockSearch(mSettings.getCompany(), editText1.getText().toString(), mAccount, usePseudos);
			if (imagesEnabled) {
				getImages();
				// The search runs a second time after getImages so that the stock rows reflect the
				// pictures just stored or deleted.
				stockList = (ArrayList<StructStock>) db.StockSearch(mSettings.getCompany(), editText1.getText().toString(), mAccount, usePseudos);
				runOnUiThread(new Runnable() {
			        public void run() {
			        	LoadGrid();
			        	progressBar1.setVisibility(View.GONE);
			        }
			    });
			} else {
				runOnUiThread(new Runnable() {
			        public void run() {
			        	LoadList();
			        	progressBar1.setVisibility(View.GONE);
			        }
			    });
			}
			// Cleared on the worker thread, which can happen before the posted UI update has run.
			mSearching = false;
		} 
	};
	
	/**
	 * Decides which listed items need pictures, deletes their stored copies and downloads
	 * replacements; it opens its own Database, which hides the field and is closed at the end.
	 */
	private void getImages() {
		WebService webservice = new WebService();
		Database db = new Database(this);
		if (stockList.size() > 0) {

			int x = 0;
			String stockids = "";
			
			SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
			// Age limit in days for stored pictures; with 0 the cut-off is the current moment.
			int days = Common.ToInteger(sharedPref.getString("picture_days", "0"));
			
			for (StructStock stock : stockList) {
				//Download if there is no picture yet or picture older than days setting
				boolean getStock = false;
				// Cut-off is now minus the configured days; with days 7, a picture dated 10 days
				// ago is fetched again.
				Calendar prev = Calendar.getInstance();
				prev.add(Calendar.DAY_OF_YEAR, -(days));
				Date olddate = prev.getTime();
				
				// Takes the first 11 characters of the update stamp; parse(String) reads the
				// leading yyyy-MM-dd and ignores the rest.
				String dsf = stock.getDateUpdated().substring(0, 11);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	            Date pictureDate = null;
		        try {
		        	pictureDate = sdf.parse(dsf);
		        } catch (ParseException ex) {
		           ex.printStackTrace();
		        }
				
				// A picture is needed when none is stored (size 0) or the stored one is older than
				// the cut-off.
				if (stock.getPictureSize() == 0 || pictureDate.before(olddate)) {
					getStock = true;
				}
				if (getStock) {
					// The old copy is removed first so the download can insert the replacement.
					db.pictureDelete(stock.getStockid());
					// Builds a comma-separated id list for the SQL IN clause; ids 5, 9 and 12 give
					// "5,9,12".
					if (x == 0) {
						stockids += stock.getStockid();
						x = 1;
					} else {
						stockids += "," + stock.getStockid();
					}
				}
			}
			// The download only runs when at least one item needs a picture and the web service
			// status check returns "0".
			if (!stockids.equals("")) {
				String URL = mSettings.getURL();
				String DSN = mSettings.getDSN();
				String status = webservice.checkStatus(URL, DSN);
				if (status.equals("0")) {
					loadImages(stockids, webservice, db);
				}
			}
		}
		db.closeDB();
		
	}
	
	/**
	 * Counts the rows matching the given FROM and WHERE clause through the web service, reading
	 * the "cnt" column from the first returned element, with a floor of 100.
	 */
	private Integer getCount(String str1, WebService webservice, Database db) {
		Integer cnt = 0;
		String SQL = "SELECT count(*) as cnt " + str1;	
		NodeList nl = webservice.runSQL(mSettings.getURL(), mSettings.getDSN(), SQL);
		// getLength is never negative, so this only filters out a null list; an empty result gives
		// a null item(0), which the next check handles.
		if (nl != null && nl.getLength() >= 0) {
			Node n = nl.item(0);
			if (n != null) {
				if (n.getNodeType() == Node.ELEMENT_NODE) {
				Element e = (Element) n;

				cnt = Integer.valueOf(webservice.GetNode(e, "cnt"));
				}
			}
		}
		// Any count below 100, including a failed query, is raised to 100.
		if (cnt < 100) {cnt = 100;}
		
		return cnt;
	}
	
	/**
	 * Downloads pictures in pages of 25 through remote SQL and stores each decoded picture
	 * locally, one transaction per page.
	 */
	private void loadImages(String stockids, WebService webservice, Database db) {
		String SQL;
		Integer FetchSize = 25;
		// The join matches picture to stock on company, depot and part; pictures of 2097152 bytes
		// or more are left out by the query.
		String str1 = " FROM picture INNER JOIN stock " +
				 "ON stock.company=picture.company AND stock.depot=picture.depot AND stock.part=picture.part " +
				 "WHERE stockid IN (" + stockids + ") and picture_size < 2097152";

		getCount(str1, webservice, db);
		
		Integer Offset = 0;
		Integer pagesize = FetchSize;
		Integer i = 0;
		Integer pictures = 0;
		Element e;
		Node n;
		
        // Paging continues while the last page was full: 60 matching rows give pages of 25, 25 and
        // 10, and the short page ends the loop with Offset at 60; exactly 50 rows need a third,
        // empty query.
        while (pagesize.intValue() == FetchSize.intValue()) {
        	pagesize = 0;
    		 // The server returns the picture bytes base64-encoded through encode(), and they are
    		 // decoded below with the kobjects Base64 class.
    		 SQL = "SELECT stock.stockid, picture.keyfield, picture.picture_size, encode(picture.picture, 'base64') as picture, picture.date_amended" +
    		 str1 + " ORDER BY picture.keyfield LIMIT " + FetchSize + " OFFSET " + Common.DBInt(Offset) + ";";
         
        	NodeList nl = webservice.runSQL(mSettings.getURL(), mSettings.getDSN(), SQL);
        	// A null result leaves pagesize at 0, which ends the loop.
        	if (nl != null) {
        		// endTransaction sits in finally so the transaction is closed on every path, and
        		// setTransactionSuccessful is only reached when the whole page was processed
        		// without throwing.
        		db.beginTransaction();
        		try {
					for (i = 0; i < nl.getLength(); i++) {
						n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							byte[] picture = null;
							e = (Element) n;
							String temp_picture = webservice.GetNode(e, "picture");
							// A decode failure leaves picture null, so that row is skipped but
							// still counted below, keeping the offset in step with the server's
							// rows.
							try {
								picture = Base64.decode(temp_picture);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							if (picture != null) {
								int keyfield = Integer.parseInt(webservice.GetNode(e, "keyfield"));
								int stockid = Integer.parseInt(webservice.GetNode(e, "stockid"));
								int picture_size = Integer.parseInt(webservice.GetNode(e, "picture_size"));
								String date_amended = webservice.GetNode(e, "date_amended");		
								Calendar cal = Calendar.getInstance();
								// The download stamp is written as day:month:year, unlike the
								// year-first dates used elsewhere in this class.
								SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
								String date_downloaded = sdf.format(cal.getTime());
								db.pictureInsert(keyfield, stockid, picture, picture_size, date_amended, date_downloaded);
							}

						 // pagesize counts every element row of this page, stored or not, and
						 // decides whether another page is fetched.
						 pagesize++;
						 pictures++;
						}
					}
					db.setTransactionSuccessful();
        		} finally {
        			db.endTransaction();
        		}
				
        	}
			// Offset advances by the rows actually received, so the next query starts after them.
			Offset += pagesize;
        }
	}
  
  /**
   * List version of LoadGrid for when pictures are off; it looks the ListView up again into a
   * local that hides the field, and shows it only when there are results.
   */
  private void LoadList() {
	 	final ListView listView = (ListView) findViewById(R.id.listView1);
	 	if (stockList.size() > 0) {
			listView.setVisibility(View.VISIBLE);	 		
	 	}
		aaStock = new StockItemAdapter(this,R.layout.listview_stock_row, stockList);
		listView.setAdapter(aaStock);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
  	       @Override
  	       public void onItemClick(AdapterView<?> parent, View v, int position, long id)
  	       {
  	    	   Stock = stockList.get(position);
  	    	   showPart();
  	       } 
		});
	}

  	/**
  	 * Launches the ZXing barcode scanner app for the listed product and 2D formats; if the app is
  	 * missing, the exception is only printed and nothing is shown to the user.
  	 */
  	public void scan(View view) {
        try {
            Intent intent = new Intent("com.google.zxing.client.android.SCAN");
            intent.setPackage("com.google.zxing.client.android");
            intent.putExtra("SCAN_MODE", "PRODUCT_MODE");
            intent.putExtra("SCAN_FORMATS", "UPC_A,UPC_E,EAN_8,EAN_13,CODE_39,CODE_93,CODE_128,DATA_MATRIX,ITF,CODABAR,QR_CODE");
            startActivityForResult(intent, 0);

        	
        } catch (Exception e)
        {
            e.printStackTrace();
        }
  }


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request codes: 0 is the scanner, 1 is ShowProduct, SIGNATURE is the signature screen.
		switch (requestCode) {
		case 0:
	    if (resultCode == RESULT_OK) {
	      // The scanned code becomes the search term, and the search starts at once.
	      String contents = intent.getStringExtra("SCAN_RESULT");
	      editText1.setText(contents);
	      search();
	    }
	    break;
		case 1:
			 if (resultCode == RESULT_OK) {
				// ShowProduct returns the header id in "result", which may be newly created; a
				// missing extra gives 0.
				mSopheadid = intent.getIntExtra("result", 0);
				// After a product is added, the search box and results are cleared for the next
				// item, and the menu is rebuilt to refresh the badge.
				editText1.setText("");
				if (imagesEnabled) {
					gridView.setAdapter(null);
					gridView.invalidate();
					gridView.setVisibility(View.INVISIBLE);			
				} else {
					listView.setAdapter(null);
					listView.invalidate();
					listView.setVisibility(View.INVISIBLE);
				}
				invalidateOptionsMenu();

			} else if (resultCode == RESULT_CANCELED) {
				// A cancelled product screen opens the order details dialog.
				orderDetails();
			}
			break;
		case SIGNATURE:
			// Whatever the signature screen returns, the order entry ends here.
			finish();
			break;
		}
	    
	}
	
	/**
	 * Called from the basket's complete button; it does nothing until a header exists, otherwise
	 * it opens order details.
	 */
	private void CompleteOrder() {
		
		if (mSopheadid != 0) {
			orderDetails();
		}
	}

	/**
	 * Number of items in the basket for the badge; the database is not queried while there is no
	 * header.
	 */
	private int getBasketQty() {
		if (mSopheadid == 0) { 
			return 0;
		} else {
			return db.getBasketQty(mSopheadid);
		}

	}
	
	/**
	 * Used by the dialogs after they create the header, so the activity and later dialogs share
	 * the new id.
	 */
	public void setSopheadid(int sopheadid) {
		mSopheadid = sopheadid;
	}

	private void viewBasket() {
		DialogViewBasket dialogFragment = DialogViewBasket.newInstance();
		dialogFragment.show(getFragmentManager(), "dialog");	
	}
	
	/**
	 * Passes the history settings read in onCreate; the dialog reports a new header back through
	 * setSopheadid.
	 */
	private void viewCherryPick() {
		DialogViewCherryPick dialogFragment = DialogViewCherryPick.newInstance(mSopheadid, mQuote, mProspect, mRate, mCustomerid, PricingEnabled, CherryPickDays, OrderBy, DisablePriceAmend);
		dialogFragment.show(getFragmentManager(), "dialog");	
	}
	
	private void viewCherryStock() {
		// The current search box text becomes the dialog's search term, which
		// onOptionsItemSelected has already checked is not empty.
		DialogViewCherryStock dialogFragment = DialogViewCherryStock.newInstance(mSopheadid, mQuote, mProspect, mRate, mCustomerid, editText1.getText().toString(), mAccount, usePseudos);
		dialogFragment.show(getFragmentManager(), "dialog");	
	}

	private void orderDetails() {
		DialogOrderDetails dialogFragment = DialogOrderDetails.newInstance();
		dialogFragment.show(getFragmentManager(), "dialog");
	}
	
	/**
	 * With a header, asks for confirmation: Yes deletes it, returns RESULT_OK, clears the
	 * edit-order id and closes; No leaves everything as it was. Without a header the activity
	 * closes with no result set.
	 */
	private void voidOrder() {
		
		if (mSopheadid != 0) {
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
	        builder.setTitle("Order Entry");
	        builder.setMessage("Do you wish to void the order?");
	        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int id) {
		    	db.sopheadDelete(mSopheadid);
		    	Intent intent = new Intent();
		    	setResult(RESULT_OK, intent);
		    	Common.setEditOrder(0);
		    	finish();
	        }                 
	        });
	        builder.setNegativeButton("No", new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which) {
	            }       
	        });
	        builder.show();
		} else {
			finish();
		}
	}
	
	/**
	 * Called from order details after saving; it opens the signature screen only when the
	 * preference is on and this is not a quote, and onActivityResult then finishes; otherwise the
	 * activity finishes at once.
	 */
	private void startSignature() {
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		if (sharedPref.getBoolean("request_signature", false) && !mQuote ) {
			Intent intent = new Intent(this, Signature.class);
			intent.putExtra("mSopheadid", mSopheadid);
			startActivityForResult(intent, SIGNATURE);
		} else {
			finish();
		}
	}
	
	public int getSopheadid() {
		return mSopheadid;
	}
	
	public int getCompany() {
		return mSettings.getCompany();
	}
	
	public String getDepot() {
		return mSettings.getDepot();
	}
	
	public StructCustomer getCustomer() {
		return Customer;
	}
	
	public StructProspect getProspect() {
		return Prospect;
	}
	
	/**
	 * Reads whichever record onResume loaded, chosen by mProspect, so it depends on onResume
	 * having run.
	 */
	public String getAccount() {
		if (mProspect) {
			return Prospect.getAccount();
		} else {
			return Customer.getAccount();
		}
	}
	
	public String getName() {
		if (mProspect) {
			return Prospect.getName();
		} else {
			return Customer.getName();
		}
	}
	
	public String getURL() {
		return mSettings.getURL();
	}
	
	public String getDSN() {
		return mSettings.getDSN();
	}
	
	/**
	 * Message line dialog: on Ok it adds the typed text as a line of the order, creating the
	 * header first if needed.
	 */
	public static class DialogMessageLine extends DialogFragment {
		/**
		 * These static fields carry the arguments, so each newInstance call overwrites them for
		 * every instance; the argument bundle stays empty.
		 */
		private static boolean mProspect;
		private static boolean mQuote;
		private static double mRate;
		private static int mCustomerid;
		private static int mSopheadid;
		private static StructStock Stock;
		private static String mMessage;
		private static String mAccount;
		private static boolean mUsePseudos;

		AlertDialog dialog;
		View dialogview;
		
		private boolean mLoading = false;
		Database db;

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (db != null) {
				db.closeDB();
			}
		}
		
		/**
		 * Stores the arguments in the static fields and returns a fragment with an empty argument
		 * bundle.
		 */
		static DialogMessageLine newInstance(int sopheadid, String message, boolean quote, boolean prospect, double rate, int customerid, String account, boolean usePseudos) {

			DialogMessageLine f = new DialogMessageLine();
			mSopheadid = sopheadid;
			mQuote = quote;
	        mProspect = prospect;
			mRate = rate;
			mCustomerid = customerid;
	        mMessage = message;
	        mAccount = account;
	        mUsePseudos = usePseudos;
			Bundle args = new Bundle();
			f.setArguments(args);

			return f;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			  
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    // Get the layout inflater
		    LayoutInflater inflater = LayoutInflater.from(getActivity());
		    // Inflate and set the layout for the dialog
		    // Pass null as the parent view because its going in the dialog layout
		    dialogview = inflater.inflate(R.layout.fragment_message, null);
		    builder.setTitle("Message line");
		    final TextView txtMessage = (TextView) dialogview.findViewById(R.id.editTextMessage);
		    
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		          dialog.cancel();
		    }
		  });
		    
		    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		if (!mLoading) {
			    		// Customer is read from the activity, which loaded it in onResume; it is
			    		// only used when the account is not a prospect.
			    		StructCustomer Customer = ((SOPOrderEntry) getActivity()).getCustomer();
			    		if (mSopheadid == 0) {
			    			// A prospect has no customer row: as in ShowProduct, its own account is the invoice
			    			// account and its quote account goes with it
			    			String account = ((SOPOrderEntry) getActivity()).getAccount();
			    			// For a customer, the invoice account comes from the customer record
			    			// and the quote account is empty; for a prospect, both come from the
			    			// prospect.
			    			mSopheadid = db.sopheadInsert(mProspect ? account : Customer.getInvAcc(), account, mQuote, mProspect, mRate,
			    					mProspect ? ((SOPOrderEntry) getActivity()).getProspect().getQuoteAccount() : "", 0d);
			    			((SOPOrderEntry) getActivity()).setSopheadid(mSopheadid);
			    		}		    		
			    		// The line is only inserted once a header id other than 0 exists.
			    		if (mSopheadid != 0) {			   				
			    			db.sopdetInsert(mSopheadid, txtMessage.getText().toString());			
			    		}	
			    		((SOPOrderEntry) getActivity()).invalidateOptionsMenu();
		    		 	dialog.cancel();
		    		}
		       }
		  });
		    builder.setView(dialogview);
		    // Opened when the dialog is built and closed in onDestroy; the Ok handler uses it.
		    db = new Database(getActivity());
		    txtMessage.requestFocus();
		    // Create the AlertDialog object and return it		    
		    return builder.create();
		}
	}
	/**
	 * Order details dialog: shows and saves the header's reference, delivery notes, due date,
	 * delivery address, delivery method and acknowledgement email. When Common.getEditOrder names
	 * an existing order header, its values are shown and locked. An optional delivery rule,
	 * fetched from the web service, narrows the delivery methods and supplies carriage charges.
	 */
	public static class DialogOrderDetails extends DialogFragment {
		AlertDialog dialog;
		/**
		 * True while the DeliveryRule thread runs, so new address selections do not start the rule
		 * again.
		 */
		boolean mProcessing = false;
		Spinner spinSldelivery;
		/**
		 * Spinner labels; each index matches the same index of the StructSldelivery list, which
		 * saveRecord and the edit icon rely on.
		 */
		private List<String> list1 = new ArrayList<String>();
		Spinner spinDelivery;
		private List<String> list2 = new ArrayList<String>();
		Database db;
		ProgressBar progressBar1;
		Thread t;
		/**
		 * Delivery code to carriage from the last rule result; delCodeList keeps the codes in the
		 * order the rule returned them, and an empty list means no filtering.
		 */
		private Map<Integer, Double> delCodes = new HashMap<Integer, Double>();
		private List<Integer> delCodeList = new ArrayList<Integer>();
		private StructHeader Header;
		private List<String> emails = new ArrayList<String>();
		Spinner spinAckEmail;
		CheckBox checkAckRequired;
		LinearLayout layoutAckEmail;
		ImageView imgAdd;
		ImageView imgEdit;
		ArrayAdapter<String> adp5;
		
		/**
		 * Feature flags read in onCreateDialog, where 1 enables the delivery rule and the
		 * acknowledgement email.
		 */
		int delRuleActive = 0;
		int AutoAck = 0;
		/**
		 * The field shares its name with its element type: in expressions such as
		 * StructSldelivery.get it means this list, while in declarations the name is still the
		 * type.
		 */
		private ArrayList<StructSldelivery> StructSldelivery = new ArrayList<StructSldelivery>();
		private ArrayList<StructDelivery> StructDelivery = new ArrayList<StructDelivery>();
		private ArrayList<StructDelivery> StructDelFiltered = new ArrayList<StructDelivery>();
		
		static DialogOrderDetails newInstance() {
			DialogOrderDetails f = new DialogOrderDetails();

			Bundle args = new Bundle();
			f.setArguments(args);

			return f;
		}
		
		/**
		 * Request 10 comes from DialogAddressAmend through setTargetFragment; code 2 means the
		 * address was saved, so both spinners reload, and code 1 (cancel) changes nothing.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
			  switch (requestCode) {
			        case (10) :  // Amend delivery address
			            if (resultCode == 2) {
							LoadSldelivery();
							LoadDelivery();
			            }	 
			            break;
			        default :
			            break;
			  }
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_details, null);
			builder.setTitle("Order Details");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
                    // Saves the header first, then lets the activity open the signature screen or
                    // finish.
                    saveRecord();
						((SOPOrderEntry) getActivity()).startSignature();
					dialog.cancel();
				}
			});
			builder.setView(view);

			progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);
			
			spinSldelivery = (Spinner) view.findViewById(R.id.spin_address);
			spinDelivery = (Spinner) view.findViewById(R.id.spin_del_method);
			spinAckEmail = (Spinner) view.findViewById(R.id.spin_ack_email);
			checkAckRequired = (CheckBox) view.findViewById(R.id.check_ack_required);
			layoutAckEmail = (LinearLayout) view.findViewById(R.id.layout_ack_email);
			imgEdit = (ImageView) view.findViewById(R.id.img_edit);
			imgEdit.setOnClickListener(new View.OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    		// Opens the selected list entry for editing; its index matches the spinner's
		    		// selection.
		    		StructSldelivery Sldelivery = StructSldelivery.get(spinSldelivery.getSelectedItemPosition());
		    		addressAmend(Sldelivery);
		    	}
		    });
			imgAdd = (ImageView) view.findViewById(R.id.img_add);
			imgAdd.setOnClickListener(new View.OnClickListener() {
		    	@Override
		    	public void onClick(View v) {
		    		// A blank record opens the same editor empty, for a new address.
		    		StructSldelivery Sldelivery = new StructSldelivery();
		    		addressAmend(Sldelivery);
		    	}
		    });
			
			
			spinSldelivery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    @Override
			    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			    	// The rule is rerun on each new address, because postcode, country and area
			    	// feed it; it needs pricing enabled and a customer record, as DeliveryRule
			    	// reads customer fields.
			    	if (delRuleActive == 1 && ((SOPOrderEntry) getActivity()).PricingEnabled) {
			    		if (!mProcessing) {
			    			if (((SOPOrderEntry) getActivity()).getCustomer() != null) {
			    				checkDeliveryRule();
			    			}
			    		}
			    	}
			    }

			    @Override
			    public void onNothingSelected(AdapterView<?> parent) {
			    }
			});
			
			checkAckRequired.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        		@Override
        		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        			// The email row only appears when acknowledgements are enabled as a feature
        			// and the box is ticked.
        			if (isChecked && AutoAck == 1) {
        				layoutAckEmail.setVisibility(View.VISIBLE);
        			} else {
        				layoutAckEmail.setVisibility(View.GONE);
        			}
        		}
        	});
			
			ImageView imgAddEmail = (ImageView) view.findViewById(R.id.img_add_email);
			imgAddEmail.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
	
				    final EditText edittext = new EditText(getActivity()); 
				    alert.setTitle("Acknowledgement");
				    alert.setMessage("Enter Email Address");
	
				    alert.setView(edittext);
	
				    alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int whichButton) {
				        // A blank entry is ignored; otherwise the address joins the shared list
				        // behind adp5 and becomes the selection.
				        if (!edittext.getText().toString().equals("")) {
				        	emails.add(edittext.getText().toString());
						    adp5.notifyDataSetChanged();
						    spinAckEmail.setSelection(emails.size() - 1);
				        }
				    }
				    });
	
				    alert.show();	
				}
			});
			
			
			db = new Database(getActivity()); 
			// Feature flags, each defaulting to 0 when not set.
			delRuleActive = db.featureCheck("122999", 0);
			AutoAck = db.featureCheck("448", 0);
			
			// The email row starts hidden; showRecord makes it visible when the header asks for an
			// acknowledgement.
			layoutAckEmail.setVisibility(View.GONE);
			LinearLayout layoutAckRequired = (LinearLayout) view.findViewById(R.id.layout_ack_required);
			if (AutoAck == 0) {
				layoutAckRequired.setVisibility(View.GONE);
			} else {
				layoutAckRequired.setVisibility(View.VISIBLE);
			}
			
			return builder.create();
		}

		/**
		 * The amend dialog is targeted at this fragment with request 10, so its result comes back
		 * through onActivityResult above.
		 */
		private void addressAmend(StructSldelivery Sldelivery) {
			DialogAddressAmend dialogFragment = DialogAddressAmend.newInstance(Sldelivery);
			dialogFragment.setTargetFragment(this, 10);
			dialogFragment.show(getFragmentManager(), "dialog");	
		}

		/**
		 * showRecord finds its views through the dialog, which super.onStart has just shown, so it
		 * runs here rather than in onCreateDialog.
		 */
		@Override
		public void onStart() {
			super.onStart();

			dialog = (AlertDialog) getDialog();
			
			showRecord();

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (db != null) {
				db.closeDB();
			}
		}

		/**
		 * Fills the form from the edited order header when one exists, otherwise from the current
		 * local header, then loads the spinners and email list and may start the delivery rule.
		 */
		private void showRecord() {
			EditText editCustomerRef = (EditText) dialog.findViewById(R.id.edit_customer_ref);
			EditText editDelNotes = (EditText) dialog.findViewById(R.id.edit_del_notes);
			DatePicker dueDate = (DatePicker) dialog.findViewById(R.id.date_due_date);
			CheckBox checkAckRequired = (CheckBox) dialog.findViewById(R.id.check_ack_required);
			

			// The local header is always loaded, because the acknowledgement flag below comes from
			// it even when an edited order is shown.
			StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
			Header = db.getHeader(Common.getEditOrder());
			if (Header != null && Header.getID() != 0) {
				imgAdd.setVisibility(View.GONE);
				imgEdit.setVisibility(View.GONE);
				editCustomerRef.setText(Header.getReference());
				editCustomerRef.setEnabled(false);
				// Set Date picker
				if (!Header.getDueDate().equals("")) {
					// The edited order stores its due date as eight digits, year first; it is
					// reformatted and split, and the month is reduced by 1 because DatePicker
					// months start at 0.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");	
					try {
						Date date = sdf.parse(Header.getDueDate());
						sdf = new SimpleDateFormat("yyyy-MM-dd");
						String datetemp[] = sdf.format(date).split("-");
						dueDate.updateDate(Integer.parseInt(datetemp[0]), Integer.parseInt(datetemp[1]) - 1, Integer.parseInt(datetemp[2]));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					dueDate.setEnabled(false);
					dueDate.setCalendarViewShown(false);
				}
				editDelNotes.setText(Header.getDeliveryNotes());
				editDelNotes.setEnabled(false);
			} else {
				editCustomerRef.setText(Sophead.getRef());
				
				if (!Sophead.getDueDate().equals("")) {
					// The local header holds the due date as year-month-day, as saveRecord writes
					// it, so splitting on "-" gives year, month and day.
					String datetemp[] = Sophead.getDueDate().split("-");
					dueDate.updateDate(Integer.parseInt(datetemp[0]), Integer.parseInt(datetemp[1]) - 1, Integer.parseInt(datetemp[2]));
				}
				
				editDelNotes.setText(Sophead.getDeliveryNotes());
			}
			
			// The box is ticked only when the header asks for an acknowledgement and the feature
			// is on; otherwise the blank email entry is selected.
			if (Sophead.getAckRequired() == 1 && AutoAck == 1) {
				checkAckRequired.setChecked(true);
				layoutAckEmail.setVisibility(View.VISIBLE);
			} else {
				checkAckRequired.setChecked(false);
				spinAckEmail.setSelection(0);
				layoutAckEmail.setVisibility(View.GONE);
			}

			// The address list is loaded before the delivery methods, and the delivery rule runs
			// last because it reads the selected address.
			LoadSldelivery();
			LoadDelivery();
			
			// On an edited order the address and delivery method stay as they came from that
			// order.
			if (Header != null && Header.getID() != 0) {
				spinSldelivery.setEnabled(false);
				spinDelivery.setEnabled(false);
			}
			LoadAckEmails();
			
			if (delRuleActive == 1 && ((SOPOrderEntry) getActivity()).PricingEnabled) {
				if (!mProcessing) {
					if (((SOPOrderEntry) getActivity()).getCustomer() != null) {
						checkDeliveryRule();
					}	
				}
			}
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		}
		
		/**
		 * Only one rule thread runs at a time; a request made while one is running is dropped, not
		 * queued.
		 */
		private void checkDeliveryRule() {
			if (t != null && t.isAlive()) {
				return;
			} else {
				t = new Thread(null, DeliveryRule, "Load");
				t.start();
			}
		}

		/**
		 * Copies the form into the local header, using the selected spinner positions as indexes
		 * into the matching lists, and writes it back.
		 */
		private void saveRecord() {
			StructSldelivery Sldelivery = StructSldelivery.get(spinSldelivery.getSelectedItemPosition());
			StructDelivery Delivery = StructDelivery.get(spinDelivery.getSelectedItemPosition());
			
			
			EditText editCustomerRef = (EditText) dialog.findViewById(R.id.edit_customer_ref);
			EditText editDelNotes = (EditText) dialog.findViewById(R.id.edit_del_notes);
			DatePicker dueDate = (DatePicker) dialog.findViewById(R.id.date_due_date);
			CheckBox checkAckRequired = (CheckBox) dialog.findViewById(R.id.check_ack_required);
			
			StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
			Sophead.setRef(editCustomerRef.getText().toString());
			Sophead.setDeliveryNotes(editDelNotes.getText().toString());
			if (checkAckRequired.isChecked()) {
			Sophead.setAckRequired(1);
			} else {
				Sophead.setAckRequired(0);
			}
			// The email is stored only when the feature is on and the selection lies inside the
			// list; otherwise it is blanked.
			if (AutoAck == 1 && spinAckEmail.getSelectedItemPosition() > -1 && spinAckEmail.getSelectedItemPosition() < emails.size()) {
				Sophead.setEmail(emails.get(spinAckEmail.getSelectedItemPosition()));
			} else {
				Sophead.setEmail("");
			}
			
			int day	 = dueDate.getDayOfMonth();
			// DatePicker months start at 0: day 5 of month index 2 gives month 3 and is stored
			// with zero padding as "-03-05" after the year.
			int month = dueDate.getMonth() +1;
			int year = dueDate.getYear();
			String str_day = String.valueOf(day);
			String str_month = String.valueOf(month);
			String str_year = String.valueOf(year);
			if (month < 10) 
			    str_month = "0" + str_month;
			if (day < 10) 
			    str_day = "0" + str_day;
			Sophead.setDueDate(str_year + "-" + str_month + "-" + str_day);
			
			Sophead.setDelName(Sldelivery.getName());
			Sophead.setDelAdd1(Sldelivery.getAdd1());
			Sophead.setDelAdd2(Sldelivery.getAdd2());
			Sophead.setDelCity(Sldelivery.getCity());
			Sophead.setDelCounty(Sldelivery.getCounty());
			Sophead.setDelPostcode(Sldelivery.getPostcode());
			Sophead.setDelCountry(Sldelivery.getCountry());
			Sophead.setDeliveryId(Sldelivery.getSldeliveryid());
			Sophead.setDeliveryCode(Delivery.getCode());
			// Carriage is only overwritten when the last rule result priced the chosen code;
			// otherwise the header keeps its previous carriage.
			if (delCodes.size() > 0) {
				if (delCodes.containsKey(Sophead.getDeliveryCode())) {
					Sophead.setCarriage(delCodes.get(Sophead.getDeliveryCode()));
				}
			}
			Sophead.setTagOnSophead(Common.getEditOrder());
			db.sopheadUpdate(Sophead);
		}
		
		/**
		 * Builds the delivery address choices and their labels. For an edited order, only that
		 * order's address is listed. Otherwise the stored addresses for the account come first,
		 * then the account's own address is put in front, and then any address already on the
		 * local header is put in front of that. Index 0, the default selection, is therefore the
		 * header's own address when it has one.
		 */
		private void LoadSldelivery() {
			list1.clear();
			StructSldelivery = (ArrayList<StructSldelivery>) db.getAllSldelivery(((SOPOrderEntry) getActivity()).getCompany(), ((SOPOrderEntry) getActivity()).getAccount());
			StructCustomer Customer = ((SOPOrderEntry) getActivity()).getCustomer();
			StructProspect Prospect = ((SOPOrderEntry) getActivity()).getProspect();
			
			StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
			if (Header != null && Header.getID() != 0) {
				
				StructSldelivery Sldelivery = new StructSldelivery();
				Sldelivery.setSldeliveryid(Header.getDeliveryId());
				Sldelivery.setAccount(((SOPOrderEntry) getActivity()).getAccount());
				Sldelivery.setName(Header.getDelName());
				Sldelivery.setAdd1(Header.getDelAdd1());
				Sldelivery.setAdd2(Header.getDelAdd2());
				Sldelivery.setCity(Header.getDelCity());
				Sldelivery.setCounty(Header.getDelCounty());
				Sldelivery.setPostcode(Header.getDelPostcode());
				Sldelivery.setCountry(Header.getDelCountry());
				
				// Only this entry is labelled, so the spinner shows just the edited order's
				// address at index 0, matching index 0 of the list.
				StructSldelivery.add(0, Sldelivery);
				// Commas are removed from each part so the ", " separators in the label stay
				// unambiguous.
				list1.add(0, Header.getDelName().replace(",", "") + ", " + Header.getDelAdd1().replace(",", "") + ", " + Header.getDelAdd2().replace(",", "") + ", " + Header.getDelCity().replace(",", "") + ", " + Header.getDelCounty().replace(",", "") + ", " + Header.getDelPostcode().replace(",", "") + ", " + Header.getDelCountry().replace(",", ""));

			} else {
			
				for (int i=0; i < StructSldelivery.size(); i++) {
					list1.add(StructSldelivery.get(i).getName() + ", " + StructSldelivery.get(i).getAdd1() + ", " + StructSldelivery.get(i).getAdd2() + ", " + StructSldelivery.get(i).getCity() + ", " + StructSldelivery.get(i).getCounty() + ", " + StructSldelivery.get(i).getPostcode() + ", " + StructSldelivery.get(i).getCountry());
				}
				
				StructSldelivery Sldelivery = new StructSldelivery();
				// Id 0 marks an address that is not a stored delivery record.
				Sldelivery.setSldeliveryid(0);
				Sldelivery.setAccount(((SOPOrderEntry) getActivity()).getAccount());
				if (Customer != null) {
					Sldelivery.setName(Customer.getName());
					Sldelivery.setAdd1(Customer.getAdd1());
					Sldelivery.setAdd2(Customer.getAdd2());
					Sldelivery.setCity(Customer.getCity());
					Sldelivery.setCounty(Customer.getCounty());
					Sldelivery.setPostcode(Customer.getPostcode());
					Sldelivery.setCountry(Customer.getCountry());
					Sldelivery.setArea(Customer.getArea());
					Sldelivery.setCountryCode(Customer.getCountryCode());
					
					StructSldelivery.add(0, Sldelivery);
					list1.add(0, Customer.getName().replace(",", "") + ", " + Customer.getAdd1().replace(",", "") + ", " + Customer.getAdd2().replace(",", "") + ", " + Customer.getCity().replace(",", "") + ", " + Customer.getCounty().replace(",", "") + ", " + Customer.getPostcode().replace(",", "") + ", " + Customer.getCountry().replace(",", ""));
				} else if (Prospect != null) {
					Sldelivery.setName(Prospect.getName());
					Sldelivery.setAdd1(Prospect.getAdd1());
					Sldelivery.setAdd2(Prospect.getAdd2());
					Sldelivery.setCity(Prospect.getCity());
					Sldelivery.setCounty(Prospect.getCounty());
					Sldelivery.setPostcode(Prospect.getPostcode());
					Sldelivery.setCountry(Prospect.getCountry());
					StructSldelivery.add(0, Sldelivery);
					list1.add(0, Prospect.getName().replace(",", "") + ", " + Prospect.getAdd1().replace(",", "") + ", " + Prospect.getAdd2().replace(",", "") + ", " + Prospect.getCity().replace(",", "") + ", " + Prospect.getCounty().replace(",", "") + ", " + Prospect.getPostcode().replace(",", "") + ", " + Prospect.getCountry().replace(",", ""));
				}

				// All delivery fields are joined; the header has an address of its own only when
				// the joined result is not empty.
				String str1 = Sophead.getDelName() + Sophead.getDelAdd1() + Sophead.getDelAdd2() + Sophead.getDelCity() + Sophead.getDelCounty() + Sophead.getDelPostcode() + Sophead.getDelCountry();
				if (!str1.equals("")) {
					Sldelivery = new StructSldelivery();
					Sldelivery.setSldeliveryid(0);
					Sldelivery.setAccount(((SOPOrderEntry) getActivity()).getAccount());
					Sldelivery.setName(Sophead.getDelName());
					Sldelivery.setAdd1(Sophead.getDelAdd1());
					Sldelivery.setAdd2(Sophead.getDelAdd2());
					Sldelivery.setCity(Sophead.getDelCity());
					Sldelivery.setCounty(Sophead.getDelCounty());
					Sldelivery.setPostcode(Sophead.getDelPostcode());
					Sldelivery.setCountry(Sophead.getDelCountry());
					if (Customer != null) {
						Sldelivery.setArea(Customer.getArea());
						Sldelivery.setCountryCode(Customer.getCountryCode());
					}
					
					StructSldelivery.add(0, Sldelivery);
					list1.add(0, Sophead.getDelName().replace(",", "") + ", " + Sophead.getDelAdd1().replace(",", "") + ", " + Sophead.getDelAdd2().replace(",", "") + ", " + Sophead.getDelCity().replace(",", "") + ", " + Sophead.getDelCounty().replace(",", "") + ", " + Sophead.getDelPostcode().replace(",", "") + ", " + Sophead.getDelCountry().replace(",", ""));
				}
			}
			ArrayAdapter<String> adp1 = new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_list_item_1, list1);
			adp1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinSldelivery.setAdapter(adp1);
		}
		
		/**
		 * Fills the delivery method spinner. When the rule returned codes, only those methods are
		 * listed, in the rule's order; otherwise all methods are listed. It then selects the
		 * edited order's method, the header's method, or the customer's default.
		 */
		private void LoadDelivery() {
			list2.clear();
			StructDelivery = (ArrayList<StructDelivery>) db.getAllDelivery();
			StructDelFiltered.clear();
			
			if (delCodeList.size() > 0) {
				for (int i = 0; i < delCodeList.size(); i++) {
					for (int x = 0; x < StructDelivery.size(); x++) {
						if (delCodeList.get(i) == StructDelivery.get(x).getCode()) {
							list2.add(StructDelivery.get(x).getName());
							StructDelFiltered.add(StructDelivery.get(x));
						}
					}
				}
			} else {
				for (int x = 0; x < StructDelivery.size(); x++) {
					list2.add(StructDelivery.get(x).getName());
					StructDelFiltered.add(StructDelivery.get(x));
				}
			}
			
			// The master list is replaced by the filtered copy so that spinner positions line up
			// with it in saveRecord.
			StructDelivery = new ArrayList<StructDelivery>();
			for (int i = 0; i < StructDelFiltered.size(); i++) {
				StructDelivery.add(StructDelFiltered.get(i));
			}
			
			ArrayAdapter<String> adp2 = new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_list_item_1, list2);
			adp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinDelivery.setAdapter(adp2);
			
			StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
			StructCustomer Customer = ((SOPOrderEntry) getActivity()).getCustomer();
			// An empty record is the fallback when no code applies; getPosition then searches for
			// its name, and it returns -1 for a name that is not in the list.
			StructDelivery delivery = new StructDelivery();
			if (Header != null && Header.getID() != 0) {
				if (Header.getDeliveryCode() != 0) {
					delivery = db.getDelivery(Header.getDeliveryCode());
				}
			} else {
				if (Sophead.getDeliveryCode() != 0) {
					delivery = db.getDelivery(Sophead.getDeliveryCode());
				} else if (Customer != null) {
					delivery = db.getDelivery(Customer.getDeliveryCode());
				}
			}
			
			int newpos = adp2.getPosition(delivery.getName());
			spinDelivery.setSelection(newpos);
			
		}
		
		/**
		 * Loads the account's email addresses for acknowledgements, with a blank first entry
		 * meaning no email, and selects the header's stored email.
		 */
		private void LoadAckEmails() {
			emails.clear();

		    // The list object is replaced here, so the new adapter is built on this new list and
		    // the add-email handler updates it through adp5.
		    emails = db.getAllCustomerEmails(((SOPOrderEntry) getActivity()).getCompany(), ((SOPOrderEntry) getActivity()).getAccount());
		    emails.add(0, "");
		    adp5 = new ArrayAdapter<String>(dialog.getContext(), android.R.layout.simple_list_item_1, emails);
		    adp5.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		    spinAckEmail.setAdapter(adp5);
		    
		    StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
		    // A stored email that is not among the account's addresses is appended so it can still
		    // be selected.
		    if (!emails.contains(Sophead.getEmail())) {
		    	emails.add(Sophead.getEmail());
		    }
		    spinAckEmail.setSelection(adp5.getPosition(Sophead.getEmail()));
		}
		
		/**
		 * Background job: totals the order lines, asks the web service which delivery methods
		 * apply and at what carriage, then refilters the delivery spinner on the UI thread.
		 */
		private Runnable DeliveryRule = new Runnable() { 
			 public void run() {
				 mProcessing = true;
				if (getActivity() != null) {
					 getActivity().runOnUiThread(new Runnable() {
					        public void run() {
					        	progressBar1.setVisibility(View.VISIBLE);  // show the spinny
					        }
					 });
				}
				StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
				StructSldelivery Sldelivery = StructSldelivery.get(spinSldelivery.getSelectedItemPosition());
				StructCustomer Customer = ((SOPOrderEntry) getActivity()).getCustomer();
				ArrayList<StructSopdet> sopdetList = (ArrayList<StructSopdet>) db.getAllSopdet(((SOPOrderEntry) getActivity()).getSopheadid());
				Iterator<StructSopdet> iterator = sopdetList.iterator();
				Double AmountOnOrder = 0.0;
				String Groups = "";


				Double Weight = 0.0;
				Double Volume = 0.0;
				Double HighestWeight = 0.0;
				Double HighestVolume = 0.0;
				if (sopdetList.size() != 0) {
					while (iterator.hasNext()) {
						StructSopdet sopdet = iterator.next();
						// Each line adds quantity times price over units per item; if
						// Common.getQty returns 12 for a line with uoi 6 and price 30, it adds 60.
						// Weight and volume are summed the same way.
						AmountOnOrder += Common.getQty(sopdet.getQty(), sopdet.getWinesFlag(), sopdet.getUoi(), sopdet.getDp()) * sopdet.getPrice() / sopdet.getUoi();
						
						Weight += Common.getQty(sopdet.getQty(), sopdet.getWinesFlag(), sopdet.getUoi(), sopdet.getDp()) * sopdet.getWeight() / sopdet.getUoi();
						Volume += Common.getQty(sopdet.getQty(), sopdet.getWinesFlag(), sopdet.getUoi(), sopdet.getDp()) * sopdet.getVolume() / sopdet.getUoi();
						// The highest per-unit weight and volume on any line are sent to the rule
						// as well as the totals.
						if (sopdet.getWeight() > HighestWeight) {
							HighestWeight = sopdet.getWeight();
						}
						if (sopdet.getVolume() > HighestVolume) {
							HighestVolume = sopdet.getVolume();
						}
						if (!Groups.equals("")) {
							Groups += ",";
						}
						// Product groups are joined with commas in line order, and repeats are
						// kept.
						Groups += sopdet.getProductGroup();
					}
				}
				
				WebService webService = new WebService();
				// Customer must be present here; both callers only start this job when getCustomer
				// is not null.
				String CurrencyCode = Customer.getCurrencyCode();
				String countrycode = "";
				String area = "";
				// Country code and area come from the chosen address, with the customer's values
				// used when the address leaves them blank.
				if (Sldelivery.getCountryCode().equals("")) {
					countrycode = Customer.getCountryCode();
				} else {
					countrycode = Sldelivery.getCountryCode();
				}
				if (Sldelivery.getArea().equals("")) {
					area = Customer.getArea();
				} else {
					area = Sldelivery.getArea();
				}
				String str1 = "";
				// The rule only runs when the service status is "0"; otherwise str1 stays empty
				// and every delivery method is offered.
				if (webService.checkStatus(((SOPOrderEntry) getActivity()).getURL(), ((SOPOrderEntry) getActivity()).getDSN()).equals("0")) {
					str1 = webService.runDeliveryRule(((SOPOrderEntry) getActivity()).mSettings.getURL(), ((SOPOrderEntry) getActivity()).mSettings.getDSN(), Common.getCompany(), Common.getUsernum(), Common.getDepot(), 0, Sldelivery.getPostcode(), countrycode, Weight, HighestWeight, Groups, AmountOnOrder, area, CurrencyCode, Sophead.getDelAcc(), Volume, HighestVolume);

				}

				delCodes.clear();
				delCodeList.clear();
				if (!str1.equals("")) {
					// Result is a comma separated list of "code;carriage" entries
					String[] nums = str1.split(",");
					if (nums.length > 0) {
						for (int i = 0; i < nums.length; i++) {
							try {
								String[] loops = nums[i].split(";");
								if (loops.length == 2) {
									delCodes.put(Integer.parseInt(loops[0]), Double.parseDouble(loops[1]));
								} else if (loops.length == 1) {
									delCodes.put(Integer.parseInt(loops[0]), 0.0);
								}
								delCodeList.add(Integer.parseInt(loops[0]));
							} catch (Exception e) { }
						}
					}
				}
				// The activity can be gone by now, so the UI update is only posted while it is
				// still attached.
				if (getActivity() != null) {
					getActivity().runOnUiThread(new Runnable() {
				        public void run() {
				        	progressBar1.setVisibility(View.INVISIBLE);
				        	LoadDelivery();
				        }
					});
				}
				mProcessing = false;
			}
		};
	}
	
	/**
	 * Address editor opened from order details; the address to show travels in a static field. Ok
	 * writes the typed address onto the local order header and reports code 2 to the target
	 * fragment, and Cancel reports code 1.
	 */
	public static class DialogAddressAmend extends DialogFragment {
		static StructSldelivery Sldelivery;
		AlertDialog dialog;
		Database db;

		static DialogAddressAmend newInstance(StructSldelivery sldelivery) {
			DialogAddressAmend f = new DialogAddressAmend();
			Sldelivery = sldelivery;			
			Bundle args = new Bundle();
			f.setArguments(args);

			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_add_address, null);
			builder.setTitle("Amend Address");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The activity's launching intent stands in as the data argument; the receiver
					// only looks at the codes.
					getTargetFragment().onActivityResult(getTargetRequestCode(), 1, getActivity().getIntent());
					dialog.cancel();
				}
			});
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int id) {
					// Saving happens before the result is reported, so the spinners reload with
					// the new address.
					DialogAddressAmend.this.saveRecord();
					getTargetFragment().onActivityResult(getTargetRequestCode(), 2, getActivity().getIntent());
					dialog.dismiss();
				}
			});
			builder.setView(view);
			
			db = new Database(getActivity()); 
			
			return builder.create();
		}

		@Override
		public void onStart() {
			super.onStart();

			// Views are read through the dialog after super.onStart has shown it, then the
			// keyboard is kept hidden.
			dialog = (AlertDialog) getDialog();
			
			showRecord();
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (db != null) {
				db.closeDB();
			}
		}

		private void showRecord() {
			EditText editName = (EditText) dialog.findViewById(R.id.edit_name);
			EditText editAdd1 = (EditText) dialog.findViewById(R.id.edit_add1);
			EditText editAdd2 = (EditText) dialog.findViewById(R.id.edit_add2);
			EditText editCity = (EditText) dialog.findViewById(R.id.edit_city);
			EditText editCounty = (EditText) dialog.findViewById(R.id.edit_county);
			EditText editPostcode = (EditText) dialog.findViewById(R.id.edit_postcode);
			EditText editCountry = (EditText) dialog.findViewById(R.id.edit_country);
	
			editName.setText(Sldelivery.getName());
			editAdd1.setText(Sldelivery.getAdd1());
			editAdd2.setText(Sldelivery.getAdd2());
			editCity.setText(Sldelivery.getCity());
			editCounty.setText(Sldelivery.getCounty());
			editPostcode.setText(Sldelivery.getPostcode());
			editCountry.setText(Sldelivery.getCountry());		
		}

		/**
		 * Writes the typed address onto the header only; the stored delivery record it came from
		 * is left unchanged.
		 */
		private void saveRecord() {
			EditText editName = (EditText) dialog.findViewById(R.id.edit_name);
			EditText editAdd1 = (EditText) dialog.findViewById(R.id.edit_add1);
			EditText editAdd2 = (EditText) dialog.findViewById(R.id.edit_add2);
			EditText editCity = (EditText) dialog.findViewById(R.id.edit_city);
			EditText editCounty = (EditText) dialog.findViewById(R.id.edit_county);
			EditText editPostcode = (EditText) dialog.findViewById(R.id.edit_postcode);
			EditText editCountry = (EditText) dialog.findViewById(R.id.edit_country);

			StructSophead Sophead = db.getSophead(((SOPOrderEntry) getActivity()).getSopheadid());
			Sophead.setDelName(editName.getText().toString());
			Sophead.setDelAdd1(editAdd1.getText().toString());
			Sophead.setDelAdd2(editAdd2.getText().toString());
			Sophead.setDelCity(editCity.getText().toString());
			Sophead.setDelCounty(editCounty.getText().toString());
			Sophead.setDelPostcode(editPostcode.getText().toString());
			Sophead.setDelCountry(editCountry.getText().toString());
			// Id 0 marks the header's address as entered by hand, not a stored delivery record.
			Sophead.setDeliveryId(0);
			db.sopheadUpdate(Sophead);
		}
	}
	
	/**
	 * Basket dialog: lists the order lines on a background thread, shows the order total, and its
	 * complete button hands over to the activity's CompleteOrder.
	 */
	public static class DialogViewBasket extends DialogFragment {
		AlertDialog dialog;
		private ArrayList<StructSopdet> StructSopdet;
		Database db;
		ProgressBar progressBar1;
		StructCustomer Customer;
		private Double orderTotal = 0.0;

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (db != null) {
				db.closeDB();
			}
		}
		
		static DialogViewBasket newInstance() {
			DialogViewBasket f = new DialogViewBasket();

			Bundle args = new Bundle();
			f.setArguments(args);

			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sop_basket, null);
			builder.setTitle("Basket");
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			builder.setView(view);
			
			TextView txtAccount = (TextView) view.findViewById(R.id.txt_basket_account);
			TextView txtName = (TextView) view.findViewById(R.id.txt_basket_name);
			final TextView txtTotal = (TextView) view.findViewById(R.id.txt_total);
			txtAccount.setText(((SOPOrderEntry) getActivity()).getAccount());
			txtName.setText(((SOPOrderEntry) getActivity()).getName());
			Button button1 = (Button) view.findViewById(R.id.btn_basket_complete);
			button1.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					((SOPOrderEntry) getActivity()).CompleteOrder();
				}
			});

			ImageButton imgRefresh = (ImageButton) view.findViewById(R.id.btn_refresh);
			imgRefresh.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The refresh button recomputes the total from the database on the UI thread.
					txtTotal.setText(getOrderTotal());
				}
			});
			LinearLayout layoutHeader = (LinearLayout) view.findViewById(R.id.layout_basket_header);
			// The column header stays hidden until LoadList finds at least one line.
			layoutHeader.setVisibility(View.INVISIBLE);
			progressBar1 = (ProgressBar) view.findViewById(R.id.progressBar1);

			db = new Database(getActivity());

			// The total is computed synchronously while the dialog is built, and the line list
			// follows on a thread.
			txtTotal.setText(getOrderTotal());
			ListThread();
		    return builder.create();
		    
		}

		/**
		 * Sums quantity times price over units per item across the header's lines and formats it
		 * to two decimals; lines worth 60 and 5 give "65.00". String.format uses the default
		 * locale, so the decimal mark can differ.
		 */
		private String getOrderTotal() {
		    ArrayList<StructSopdet> sopdetList = (ArrayList<StructSopdet>) db.getAllSopdet(((SOPOrderEntry) getActivity()).getSopheadid());
			Iterator<StructSopdet> iterator = sopdetList.iterator();
			Double amount = 0.0;
			if (sopdetList.size() != 0) {
				while (iterator.hasNext()) {
					StructSopdet sopdet = iterator.next();
					amount += Common.getQty(sopdet.getQty(), sopdet.getWinesFlag(),sopdet.getUoi(), sopdet.getDp()) * sopdet.getPrice() / sopdet.getUoi();	
				}
			}
	
			return String.format("%.2f", amount);
		}

		@Override
		public void onStart() {
			super.onStart();

			dialog = (AlertDialog) getDialog();

		}

		@Override
		public void onPause() {
			// Leaving the basket rebuilds the menu so the badge and cart icon are refreshed.
			super.onPause();
			((SOPOrderEntry) getActivity()).invalidateOptionsMenu();
			
		}

		private void ListThread() {
			Thread t = new Thread(null, LoadList, "Listen");
			t.start();
		}
		
		private Runnable LoadList = new Runnable() { 
			 public void run() { 
				 if (getActivity() != null) {
					 getActivity().runOnUiThread(new Runnable() {
					        public void run() {
					        	progressBar1.setVisibility(View.VISIBLE);  // show the spinny
					        }
					 });
				 }
				 // Reads the current header id through the activity, so lines added since the
				 // dialog opened are included.
				 int heddid = ((SOPOrderEntry) getActivity()).getSopheadid();
				 StructSopdet = (ArrayList<StructSopdet>) db.getAllSopdet(heddid);

				 if (getActivity() != null) {
					 getActivity().runOnUiThread(new Runnable() {
				        public void run() {
				        	LoadList();
				        	progressBar1.setVisibility(View.INVISIBLE);
				        }
				    });
				 }
			}
		};
		
		/**
		 * Runs on the UI thread after the fetch; the empty view is shown when there are no lines,
		 * and the header row only when there are some.
		 */
		private void LoadList() {
			SopdetItemAdapter aa;
			
			aa = new SopdetItemAdapter(this.getActivity(),R.layout.listview_basket_entry, StructSopdet);
			
			ListView listView = (ListView) dialog.findViewById(R.id.listView_basket);
			listView.setEmptyView(dialog.findViewById(R.id.empty_list_item));
			listView.setAdapter(aa);
			if (StructSopdet.size() != 0) {
				final LinearLayout layoutHeader = (LinearLayout) dialog.findViewById(R.id.layout_basket_header);
				layoutHeader.setVisibility(View.VISIBLE);
			}

		}
		

	}
	
	/**
	 * Cherry pick dialog: shows the account's recent purchase history, skipping redundant items,
	 * and lets the user enter quantities and prices per row; Ok adds every row with a non-zero
	 * quantity to the order.
	 */
	public static class DialogViewCherryPick extends DialogFragment {
		AlertDialog dialog;
		View dialogview;
		/**
		 * Static arguments set by newInstance are shared by all instances, and each new call
		 * overwrites them.
		 */
		private static int mSopheadid;
		private static double mRate;
		private static int mHistoryDays;
		private static boolean mPricingEnabled;
		private static boolean mDisablePriceAmend;
		private static String mOrderBy;
		private ArrayList<StructSllast4> StructSllast4 = new ArrayList<StructSllast4>();
		private static StructSllast4 Sllast4;
		StructCustomer Customer;
		private static int mCustomerid;
		ProgressBar progressBar1;
		Database db;
		private CherryPickItemAdapter aa;

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (db != null) {
				db.closeDB();
			}
		}

		/**
		 * True while the history is loading; Ok does nothing until LoadList has attached the
		 * adapter.
		 */
		private boolean mLoading = false;
		private static boolean mQuote;
		private static boolean mProspect;

		static DialogViewCherryPick newInstance(int sopheadid, boolean quote, boolean prospect, double rate, int customerid, boolean pricing, int historydays, String orderby, boolean disableprice) {

			DialogViewCherryPick f = new DialogViewCherryPick();
			mSopheadid = sopheadid;
			mQuote = quote;
	        mProspect = prospect;
			mRate = rate;
			mCustomerid = customerid;
	        mPricingEnabled = pricing;
	        mHistoryDays = historydays;
	        mOrderBy = orderby;
	        mDisablePriceAmend = disableprice;
			Bundle args = new Bundle();
			f.setArguments(args);

			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			  
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    // Get the layout inflater
		    LayoutInflater inflater = LayoutInflater.from(getActivity());
		    // Inflate and set the layout for the dialog
		    // Pass null as the parent view because its going in the dialog layout
		    dialogview = inflater.inflate(R.layout.fragment_cherry_pick, null);
		    
		    builder.setTitle("Cherry Pick");
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		dialog.cancel();
		    	}
		    });
		    
		    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		if (!mLoading) {
			    		ListView listView = (ListView)dialogview.findViewById(R.id.listView1);

			    		// Focus is cleared first so a field still being edited stops editing
			    		// before the adapter's values are read.
			    		listView.clearFocus();
			    		StructCustomer Customer = db.getCustomer(mCustomerid);

			    		// Row x of the adapter's quantity and price lists matches row x of
			    		// StructSllast4; blank and zero quantities are skipped, and text that is
			    		// not a number makes parseDouble throw.
			    		for (int x = 0; x < aa.quantities.size(); x++) {
			    			if (!aa.quantities.get(x).equals("") && Double.parseDouble(aa.quantities.get(x)) != 0) {
			    				// The header is created on the first non-zero row only, as in the
			    				// message line dialog, and then reused for the remaining rows.
			    				if (mSopheadid == 0) {
			    					// A prospect has no customer row, as in the message line
			    					String account = ((SOPOrderEntry) getActivity()).getAccount();
			    					mSopheadid = db.sopheadInsert(mProspect ? account : Customer.getInvAcc(), account, mQuote, mProspect, mRate,
			    							mProspect ? ((SOPOrderEntry) getActivity()).getProspect().getQuoteAccount() : "", 0d);
			    					((SOPOrderEntry) getActivity()).setSopheadid(mSopheadid);
			    				}

			    				if (mSopheadid != 0) {
					    				db.sopdetInsert(mSopheadid, StructSllast4.get(x).getPart(), Double.parseDouble(aa.quantities.get(x)), Double.parseDouble(aa.prices.get(x)), StructSllast4.get(x).getDesc(), "", "", StructSllast4.get(x).getWinesFlag(), StructSllast4.get(x).getDp(), StructSllast4.get(x).getUoi(), StructSllast4.get(x).getProductGroup(), StructSllast4.get(x).getWeight(), StructSllast4.get(x).getVolume());			    					
					    		}
			    			}
			    		}
			    	dialog.cancel();
		    		}
		       }
		    });
		    
		    builder.setView(dialogview);
		      
		    progressBar1 = (ProgressBar) dialogview.findViewById(R.id.progressBar1);
	 		db = new Database(getActivity());  
			
	 		ListThread();
		    
		    // Create the AlertDialog object and return it
		    return builder.create();
		}


		@Override
		public void onStart() {
			super.onStart();

			dialog = (AlertDialog) getDialog();
		}

		@Override
		public void onPause() {
			super.onPause();
			((SOPOrderEntry) getActivity()).invalidateOptionsMenu();
		}

		private void ListThread() {
			Thread t = new Thread(null, LoadList, "Listen");
			t.start();
		}
		
		private Runnable LoadList = new Runnable() { 
			 public void run() { 
				mLoading = true;
				 
				// History days are negated before the query, so a setting of 90 is passed as -90.
				List<StructSllast4> QuantitiesList = (ArrayList<StructSllast4>) db.getSllast4(((SOPOrderEntry) getActivity()).getCompany(), ((SOPOrderEntry) getActivity()).getDepot(), ((SOPOrderEntry) getActivity()).getAccount(), mOrderBy, mHistoryDays * -1);
				List<StructCombo> ComboList = (ArrayList<StructCombo>) db.getAllCombos(304);

				for (int i = 0; i < QuantitiesList.size(); i++) {
					// Only rows whose redundant flag is 0 are shown.
					if (QuantitiesList.get(i).getRedundant() == 0) {
						StructSllast4.add(QuantitiesList.get(i));
					}
				}
				 // The list is only bound while the dialog is still attached to an activity.
				 if (getActivity() != null) {
				 getActivity().runOnUiThread(new Runnable() {
				        public void run() {
				        	LoadList();
				        }
				 });
				 }
			}
		};
		
		private void LoadList() {
			// The adapter receives the pricing flags so it can show prices and decide whether they
			// may be changed.
			aa = new CherryPickItemAdapter(this.getActivity(),R.layout.listview_cherry_pick_row, StructSllast4, mPricingEnabled, mDisablePriceAmend);
			
			ListView listView = (ListView) dialogview.findViewById(R.id.listView1);
			listView.setEmptyView(dialog.findViewById(R.id.empty_list_item));
			listView.setItemsCanFocus(true);
			
			listView.setAdapter(aa);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					Sllast4 = StructSllast4.get(position);
				}
			});
			// Loading ends once the adapter is attached, which enables the Ok button.
			mLoading = false;
		}
	}
	
	/**
	 * Cherry stock dialog: searches stock for the activity's search term, keeps only items that
	 * pass the redundancy check, and lets the user enter quantities and prices; Ok adds non-zero
	 * rows to the order as in cherry pick.
	 */
	public static class DialogViewCherryStock extends DialogFragment {
		AlertDialog dialog;
		View dialogview;
		private static int mSopheadid;
		private static double mRate;
		private ArrayList<StructStock> stockList = new ArrayList<StructStock>();
		private static StructStock Stock;
		private static int mCustomerid;
		ProgressBar progressBar1;
		Database db;
		private CherryStockItemAdapter aa;

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (db != null) {
				db.closeDB();
			}
		}
		private static String SearchTerm;
		private boolean mLoading = false;
		private static boolean mQuote;
		private static boolean mProspect;
		private static String mAccount;
		private static boolean mUsePseudos;

		static DialogViewCherryStock newInstance(int sopheadid, boolean quote, boolean prospect, double rate, int customerid, String searchterm, String account, boolean usePseudos) {

			DialogViewCherryStock f = new DialogViewCherryStock();
			mSopheadid = sopheadid;
			mQuote = quote;
	        mProspect = prospect;
			mRate = rate;
			mCustomerid = customerid;
			SearchTerm = searchterm;
			mAccount = account;
			mUsePseudos = usePseudos;
			Bundle args = new Bundle();
			f.setArguments(args);

			return f;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			  
		    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		    // Get the layout inflater
		    LayoutInflater inflater = LayoutInflater.from(getActivity());
		    // Inflate and set the layout for the dialog
		    // Pass null as the parent view because its going in the dialog layout
		    dialogview = inflater.inflate(R.layout.fragment_cherry_pick, null);
		    
		    builder.setTitle("Cherry Pick Stock");
		    
		    // It reuses the cherry pick layout, so the four history column headers are hidden
		    // because stock rows have none of those values.
		    TextView empty = (TextView) dialogview.findViewById(R.id.txt_invoice);
		    TextView invoice = (TextView) dialogview.findViewById(R.id.txt_order);
		    TextView date = (TextView) dialogview.findViewById(R.id.txt_date);
		    TextView quantity = (TextView) dialogview.findViewById(R.id.txt_qty);
		    empty.setVisibility(View.GONE);
		    invoice.setVisibility(View.GONE);
		    date.setVisibility(View.GONE);
		    quantity.setVisibility(View.GONE);
		    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		dialog.cancel();
		    	}
		    });
		    
		    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog, int id) {
		    		if (!mLoading) {
			    		// The adapter's focus-loss handler runs first so a value still being typed
			    		// is recorded before the quantities are read.
			    		aa.onFocusChange(dialogview, false);
			    		StructCustomer Customer = db.getCustomer(mCustomerid);

			    		// Row x of the adapter's lists matches row x of stockList; blank and zero
			    		// quantities are skipped, and the header is created on the first row that
			    		// counts.
			    		for (int x = 0; x < aa.quantities.size(); x++) {
			    			if (!aa.quantities.get(x).equals("") && Double.parseDouble(aa.quantities.get(x)) != 0) {
			    				if (mSopheadid == 0) {
			    					// A prospect has no customer row, as in the message line
			    					String account = ((SOPOrderEntry) getActivity()).getAccount();
			    					mSopheadid = db.sopheadInsert(mProspect ? account : Customer.getInvAcc(), account, mQuote, mProspect, mRate,
			    							mProspect ? ((SOPOrderEntry) getActivity()).getProspect().getQuoteAccount() : "", 0d);
			    					((SOPOrderEntry) getActivity()).setSopheadid(mSopheadid);
			    				}

			    				if (mSopheadid != 0) {
					    				db.sopdetInsert(mSopheadid, stockList.get(x).getPart(), Double.parseDouble(aa.quantities.get(x)), Double.parseDouble(aa.prices.get(x)), stockList.get(x).getDesc1(), "", "", stockList.get(x).getWinesFlag(), stockList.get(x).getDp(), stockList.get(x).getUOI(), stockList.get(x).getProductGroup(), stockList.get(x).getWeight(), stockList.get(x).getVolume());			    					
					    		}
			    			}
			    		}
			    	dialog.cancel();
		    		}
		       }
		    });
		    
		    builder.setView(dialogview);
		      
		    progressBar1 = (ProgressBar) dialogview.findViewById(R.id.progressBar1);
	 		db = new Database(getActivity());  
			
	 		ListThread();
		    
		    // Create the AlertDialog object and return it
		    return builder.create();
		}


		@Override
		public void onStart() {
			super.onStart();

			dialog = (AlertDialog) getDialog();
		}

		@Override
		public void onPause() {
			super.onPause();
			((SOPOrderEntry) getActivity()).invalidateOptionsMenu();
		}

		private void ListThread() {
			Thread t = new Thread(null, LoadList, "Listen");
			t.start();
		}
		
		private Runnable LoadList = new Runnable() { 
			 public void run() { 
				mLoading = true;
				 
				// The same local stock search as the main screen, using the term handed over in
				// newInstance.
				List<StructStock> StockList = (ArrayList<StructStock>) db.StockSearch(((SOPOrderEntry) getActivity()).getCompany(), SearchTerm, mAccount, mUsePseudos);
				List<StructCombo> ComboList = (ArrayList<StructCombo>) db.getAllCombos(304);

				String combodata = "";
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date dateto = new Date();
				for (int i = 0; i < StockList.size(); i++) {
					combodata = "";
					dateto = new Date();
					// The first combo entry whose item equals the stock's redundant flag supplies
					// combodata; with no match it stays empty.
					for (int x = 0; x < ComboList.size(); x++) {
						if (ComboList.get(x).getItem() == StockList.get(i).getRedundantFlag()) {
							combodata = ComboList.get(x).getComboData();
							break;
						}
					}	
					// If the redundant date does not parse, dateto stays at the current time.
					try {
						dateto = sdf.parse(StockList.get(i).getRedundantDate());					
					} catch (Exception e) {
						e.printStackTrace();
					}
					StructStock Stock = new StructStock();
					// The check runs on a fresh StructStock with the values gathered above;
					// results 0, 2, 3, 4, 5 and 9 leave the item out, and every other result adds
					// it to the list.
					int checked = Stock.CheckStockRedundant(2, 999999, dateto, combodata);
					if (checked == 0 || checked == 2 || checked == 3 || checked == 4 || checked == 5 || checked == 9) {  // only including valid stock
						// Dont include
					} else {	
						stockList.add(StockList.get(i));
					}
				}
				 if (getActivity() != null) {
				 getActivity().runOnUiThread(new Runnable() {
				        public void run() {
				        	LoadList();
				        }
				 });
				 }
			}
		};
		
		/**
		 * Same binding as in cherry pick, without the pricing flags; clearing mLoading enables Ok.
		 */
		private void LoadList() {
			aa = new CherryStockItemAdapter(this.getActivity(),R.layout.listview_cherry_pick_row, stockList);
			
			ListView listView = (ListView) dialogview.findViewById(R.id.listView1);
			listView.setEmptyView(dialog.findViewById(R.id.empty_list_item));
			listView.setItemsCanFocus(true);
			
			listView.setAdapter(aa);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id)
				{
					Stock = stockList.get(position);
				}
			});
			mLoading = false;
		}
	}
	
}
