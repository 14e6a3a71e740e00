/*
 * Shows one stock item's details, main picture and image gallery, and lets the user add it as a
 * line to a sales order for a customer or prospect. onCreate reads the intent extras and
 * preferences and loads the item, then fills the views. The nested dialog fragments run the add
 * flow. addToBasket checks the item's status and may open DialogShowBins to pick a bin.
 * DialogAddToBasket then collects quantity and price, fetching a price from a web service on a
 * worker thread, and calls sopdetInsert. The dialogs cast getActivity() to ShowProduct and read
 * its fields and getters, so they only work when this activity hosts them.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.itemadapters.SopdetItemAdapter;
import com.evvotix.merlincrm.itemadapters.StockImageAdapter;
import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructImages;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSopdet;
import com.evvotix.merlincrm.structures.StructStock;
import com.evvotix.merlincrm.structures.StructStprice;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The Stock, Customer or Prospect, mSopheadid and the preference flags held here are the shared
 * state that the nested dialogs read back through the public getters.
 */
public class ShowProduct extends Activity {
	
	Thread t;
	GridView gridView;
	private Database db;
	/**
	 * Read from the extras. It is used to load the item in onCreate when no parcel was passed, and
	 * again after a refresh in onActivityResult.
	 */
	private int mStockid;
	private StructStock Stock;
	private StockImageAdapter imageAdapter;
	private ArrayList<StructImages> StructImages;
	private StructImages Image; 
	/**
	 * Zero means no customer was given. Together with mProspect it decides whether the add button
	 * and the cart menu item are shown.
	 */
	private int mCustomerid = 0;
	/**
	 * Zero until sopdetInsert creates an order header. The id is then handed back to the calling
	 * activity under the "result" extra.
	 */
	private Integer mSopheadid = 0;
	private boolean mQuote;
	private boolean mProspect = false;
	private StructCustomer Customer;
	private StructProspect Prospect;
	/**
	 * Account code used to find the prospect, to list bins, and to reload the item after a
	 * refresh.
	 */
	private String mAccount;
	/**
	 * Multiplier applied to every displayed price. It defaults to 1 when the extra is missing, so
	 * prices then show unconverted.
	 */
	private Double mRate;
	/**
	 * Set only through setBinSelected. onResume reopens the add dialog while it is true.
	 */
	private boolean mBinSelected = false;
	private boolean mShowCost = false;
	private boolean mShowSOPCost = false;
	private boolean mDisablePriceAmend = false;
	private StructSettings mSettings;
	private Button btnAddToBasket;
	private boolean mPricingEnabled = false;
	private boolean mPricesEnabled = false;

	private boolean mUseBarcodeQty;
	private boolean mUseDefaultQty;
	
	/**
	 * Passed to each getStock call. When true, addToBasket goes through the bin lookup before the
	 * quantity dialog.
	 */
	private boolean mUsePseudos;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// If there are no extras, all fields keep their defaults and Stock stays null, so the item
		// is looked up with id 0 further down.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mStockid = extras.getInt("mStockid");
			mCustomerid = extras.getInt("mCustomerid");
			mSopheadid = extras.getInt("mSopheadid");
			mQuote = extras.getBoolean("mQuote");
			mProspect = extras.getBoolean("mProspect");
			mAccount = extras.getString("mAccount");
			Stock = extras.getParcelable("Stock");
			// Unlike the other extras, the rate is read under the key "rate" and has an explicit
			// fallback of 1.
			mRate = extras.getDouble("rate", 1);
		}
	    setContentView(R.layout.activity_show_product);
	    getActionBar().setDisplayHomeAsUpEnabled(true);
	    gridView = (GridView) findViewById(R.id.gridView_images);
	    btnAddToBasket = (Button)findViewById(R.id.btn_add_to_basket);
	    // This connection lives as long as the activity and is closed in onDestroy. The basket,
	    // bins and prices dialogs each open a separate Database of their own.
	    db = new Database(this);
	    mSettings = db.getSettings();
	    SharedPreferences sharedPrefs;
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ShowProduct.this);
		mPricingEnabled = sharedPrefs.getBoolean("pricing_enabled", false);
		mPricesEnabled = sharedPrefs.getBoolean("prices_enabled", false);
		// With prices turned off, the price button is hidden and both cost flags stay false. The
		// cost preferences are only consulted when prices are enabled.
		if(mPricesEnabled == false){
			Button btn = (Button)findViewById(R.id.btn_price);
			btn.setVisibility(View.GONE);
		} else {
			mShowCost = sharedPrefs.getBoolean("cost_enabled", false);
			mShowSOPCost = sharedPrefs.getBoolean("sop_cost_enabled", false);
		}
		
		mUseBarcodeQty = sharedPrefs.getBoolean("use_barcode_qty", false);
		
		mUsePseudos = sharedPrefs.getBoolean("use_pseudos", false);
		
		mUseDefaultQty = sharedPrefs.getBoolean("use_default_qty", false);
		
		mDisablePriceAmend = sharedPrefs.getBoolean("disable_price_amend", false);
		// A parcelled Stock is used as passed. Otherwise the item is fetched by id with an empty
		// account string.
		if (Stock == null) {
			Stock = db.getStock(mStockid,"", mUsePseudos);
		}
		// A prospect is looked up by company and account code. A customer is loaded only for a
		// non-zero id, so with neither one Customer stays null.
		if (mProspect) {
			Prospect = db.getProspect(mSettings.getCompany(), mAccount);
		} else {
			if (mCustomerid != 0) {
				Customer = db.getCustomer(mCustomerid);
			}
		}

		// A null part code is treated as "not found". The user sees a toast and the activity
		// closes without showing anything.
		if (Stock.getPart() != null) {
			showValues();
			setImage(Stock.getPicture(), Stock.getPictureSize());
			LoadGrid();
		} else {
			Toast.makeText(this, "Part not found", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the activity-level connection opened in onCreate.
		db.closeDB();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Forces onPrepareOptionsMenu to run again, so the cart count reflects lines added while
		// the activity was away.
		invalidateOptionsMenu();	
		// Nothing in this class resets mBinSelected to false. After a bin has been picked, each
		// later resume shows the add dialog again.
		if (mBinSelected == true) {
			DialogAddToBasket dialogAddToBasket = DialogAddToBasket.newInstance(mDisablePriceAmend,mPricingEnabled);
			dialogAddToBasket.setCancelable(false);
			dialogAddToBasket.show(getFragmentManager(), "dialog");
			
		}
	}
				
	/**
	 * Copies the current Stock into the detail views. It is called on first load and again after
	 * each refresh.
	 */
	private void showValues() {
		TextView txtStockDescMain = (TextView)findViewById(R.id.txt_stock_desc_main);
		TextView txtStockPart = (TextView)findViewById(R.id.txt_stock_part); 
		TextView txtStockDate = (TextView)findViewById(R.id.txt_stock_date);
		TextView txtStockDesc1 = (TextView)findViewById(R.id.txt_stock_desc_1);
		TextView txtStockDesc2 = (TextView)findViewById(R.id.txt_stock_desc_2);
		TextView txtStockDesc3 = (TextView)findViewById(R.id.txt_stock_desc_3);
		TextView txtStockDesc4 = (TextView)findViewById(R.id.txt_stock_desc_4);
		TextView txtStockDesc5 = (TextView)findViewById(R.id.txt_stock_desc_5);
		TextView txtStockUoi = (TextView)findViewById(R.id.txt_stock_uoi);
		TextView txtStockDuoi = (TextView)findViewById(R.id.txt_stock_duoi);
		TextView txtStockPrice = (TextView)findViewById(R.id.txt_stock_price);
		TextView txtStockQty = (TextView)findViewById(R.id.txt_stock_qty);
		TextView txtStockQtyOrder = (TextView)findViewById(R.id.txt_stock_qty_order);
		TextView txtStockQtyFree = (TextView)findViewById(R.id.txt_stock_qty_free);
		Button btnAddToBasket = (Button)findViewById(R.id.btn_add_to_basket);
		
		
		// The real part code is shown first. A non-empty pseudo part code then replaces it in the
		// same view.
		txtStockPart.setText(Stock.getPart());
		if (!Stock.getPseudoPart().equals("")) {
			txtStockPart.setText(Stock.getPseudoPart());
		}
		txtStockDate.setText(Stock.getDateUpdated());
		txtStockDescMain.setText(Stock.getDesc1());
		txtStockDesc1.setText(Stock.getDesc1());
		txtStockDesc2.setText(Stock.getDesc2());
		txtStockDesc3.setText(Stock.getDesc3());
		txtStockDesc4.setText(Stock.getDesc4());
		txtStockDesc5.setText(Stock.getDesc5());
		txtStockUoi.setText(String.valueOf(Stock.getUOI()));
		txtStockDuoi.setText(Stock.getDUOI());
		// The price is converted before display. For example, a stored price of 10.00 with mRate
		// 1.2 displays as "12.00".
		txtStockPrice.setText(String.format("%.2f", mRate * Stock.getPrice()));
		txtStockQty.setText(String.format("%.2f", Stock.getQtyHand()));
		txtStockQtyOrder.setText(String.format("%.2f", Stock.getQtyOrder()));
		txtStockQtyFree.setText(String.format("%.2f", Stock.getQtyFree()));
		// This only ever makes the button visible. Whatever visibility the layout gives it applies
		// when there is no customer and no prospect.
		if (mCustomerid != 0 || mProspect == true) {
			btnAddToBasket.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Starts DataLoad with type 2 for this item. Request code 3 is the value that onActivityResult
	 * listens for.
	 */
	private void updateStock() {
		Intent intent = new Intent(getBaseContext(), DataLoad.class);
		intent.putExtra("mType", 2); 
		intent.putExtra("mStockid", Stock.getStockid());
		startActivityForResult(intent, 3);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The item is reloaded for request 3 whatever resultCode is, this time with mAccount
		// rather than the empty account used in onCreate.
		if (requestCode == 3) {
			Stock = db.getStock(mStockid, mAccount, mUsePseudos);
			showValues();
			setImage(Stock.getPicture(), Stock.getPictureSize());
			LoadGrid();
		}

    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_show_product, menu);
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The cart item uses a custom action view. Its badge text is set to the number returned by
		// getBasketQty.
		LinearLayout basket = (LinearLayout) menu.findItem(R.id.menu_cart).getActionView(); 
		((TextView) basket.findViewById(R.id.actionbar_notifcation_textview)).setText(String.valueOf(getBasketQty()));
        final ImageView imgBasket = (ImageView)basket.findViewById(R.id.img_basket);
		// A fresh click listener is attached each time the menu is prepared. Clicking swaps in the
		// selected cart image and opens the basket dialog.
		imgBasket.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imgBasket.setImageResource(R.drawable.cart_selected);
				viewBasket();
			}
		});
		// Without a customer or a prospect, no order can be built, so the cart is hidden.
		if (mCustomerid == 0 && mProspect == false) {
        	menu.findItem(R.id.menu_cart).setVisible(false);
        }
		return true;
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		case R.id.menu_stock_refresh:
			updateStock();
			return true;
		// Up hands back mSopheadid with RESULT_OK. The caller learns which order header was
		// created here, or receives 0 if none was.
		case android.R.id.home:
            // This is called when the Home (Up) button is pressed
            // in the Action Bar.
            Intent parentActivityIntent = new Intent();
            parentActivityIntent.putExtra("result", mSopheadid);
            setResult(RESULT_OK, parentActivityIntent);            
            finish();
            return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Loads every stored image for the item into the grid. Tapping a cell shows that image in the
	 * main view and marks it as selected.
	 */
	private void LoadGrid() {

	    StructImages = (ArrayList<StructImages>) db.getAllImages(Stock.getStockid());
		 imageAdapter = new StockImageAdapter(this, R.layout.grid_stock_image, StructImages);

		gridView.setAdapter(imageAdapter);
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Image = StructImages.get(position);
				setImage(Image.getPicture(), Image.getPictureSize());
				// Selection is matched by image id, so only cells sharing the tapped id are
				// marked. notifyDataSetChanged then redraws the grid with the new marks.
				for (StructImages image : StructImages) {
					if (image.getID() == Image.getID()) {
						image.setSelected(true);
					} else {
						image.setSelected(false);
					}
				}
				imageAdapter.notifyDataSetChanged();
				
			}
			
		});
	}
	
	/**
	 * A positive size means bytes[0..size) is decoded. A size of -1 shows the "too large"
	 * drawable, and any other non-positive size shows the no-image drawable.
	 */
	private void setImage(byte[] bytes, int size) {
		ImageView imgView = (ImageView)findViewById(R.id.imageview1);
		if (size > 0) {
			try {
				// decodeByteArray returns null for data it cannot decode, and in that case the
				// view is set to no bitmap.
				Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, size);
				imgView.setImageBitmap(bm);
			} catch (Exception e) {
				// On an ordinary exception the trace is logged and whatever image was already
				// showing is left in place.
				e.printStackTrace();  
			
				} catch (OutOfMemoryError e) {
					// Running out of memory while decoding falls back to the no-image drawable
					// rather than ending the activity.
					e.printStackTrace();  
					imgView.setImageResource(R.drawable.noimage);
				}
		} else {
			if (size == -1) {
				imgView.setImageResource(R.drawable.image_too_large);
			} else {
				imgView.setImageResource(R.drawable.noimage);
			}
		}
			
	}
	
	/**
	 * Returns 0 without a database query while no order header exists. Otherwise it returns the
	 * count the database reports for that header.
	 */
	private int getBasketQty() {
		int qty = 0;
		if	(mSopheadid == 0){
			qty = 0;
		} else {
			qty = db.getBasketQty(mSopheadid);
		}
		
		return qty;
		
	}
	
	private void viewBasket() {
		DialogViewBasket dialogViewBasket =  DialogViewBasket.newInstance();
		dialogViewBasket.show(getFragmentManager(), "dialog");	
	}
	
	/**
	 * Takes a View argument so it fits the signature that an android:onClick handler needs.
	 */
	public void addToBasket2(View view) {
		addToBasket();	
	}
	
	/**
	 * Shows a modal alert titled "Redundant" with one OK button that dismisses it.
	 */
	public void RedundantMessage(String type, String message) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Redundant");
		alertDialog.setMessage(message);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			}
			});
		alertDialog.show();
		
	}
	
	/**
	 * Maps the status from StructStock.CheckStockRedundant to a block-or-allow decision. Codes 0,
	 * 3, 4 and 5 show a message and block. Codes 2 and 9 block silently. Code 6 never blocks and
	 * only warns when db.getSerial() returns 1080. Any other code allows the sale.
	 */
	public boolean RedundantCheck (double qty, Date date, String comboData) {
		boolean redundant = false;
		
		int statusCheck = StructStock.CheckStockRedundant(2, qty, date, comboData); 
		if (statusCheck == 0) {
			RedundantMessage("", "This part can no longer be sold!");
			redundant = true;
		} else if (statusCheck == 2) {
			redundant = true;
		} else if (statusCheck == 3) {
			RedundantMessage("", "This part has passed its status date and may no longer be sold!"); 
			redundant = true;
		} else if (statusCheck == 4) {
			RedundantMessage("", "Quantity ordered cannot be greater than free stock, please re-enter quantity or choose another product");
			redundant = true;
		} else if (statusCheck == 5) {
			RedundantMessage("", "Quantity ordered cannot be greater than free stock, as no further purchases of this item will be made");
			redundant = true;
		} else if (statusCheck == 6) {
			if (db.getSerial() == 1080) {
				RedundantMessage("", "The supplier is making this item obsolete - check availability prior to arranging procurement/supply with the customer");
			}
		} else if (statusCheck == 9) {
			redundant = true;
		}	
		return redundant;
	}
	
	/**
	 * Entry point of the add flow. The item's status has to pass RedundantCheck before any dialog
	 * is shown.
	 */
	public void addToBasket() {
		StructCombo combo = null;
		// Searches combo list 304 for the entry whose item equals the item's redundant flag. If
		// none matches, combo stays null and an empty string is passed as combo data.
		ArrayList<StructCombo> StructCombo = (ArrayList<StructCombo>) db.getAllCombos(304);
		for (int i = 0; i < StructCombo.size(); i++) {
			if (StructCombo.get(i).getItem() == Stock.getRedundantFlag()) {
				combo = StructCombo.get(i);
				break;
			}
		}
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		// If the stored redundant date cannot be parsed, the trace is logged and date keeps its
		// initial value, which is the current time.
		try {
			date = fmt.parse(Stock.getRedundantDate());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The check is given a fixed quantity of 99999, not a quantity the user has entered.
		if (RedundantCheck (99999, date, (combo != null) ? combo.getComboData() : "") != true) {
			if (mUsePseudos == true) {
				// With pseudos on, the bins for this part and account decide the next step. One
				// bin goes straight to the add dialog, several bins open the bin picker, and none
				// goes to the add dialog as usual.
				HashMap<String, Double> bins = db.getBins(Stock.getPart(), mAccount); 
				if (bins != null && bins.size() != 0) {
					if (bins.size() == 1) {
						for (Object key : bins.keySet() ){
							// The map holds exactly one entry here, so this loop runs once. It
							// copies that bin's value into reorder, which the add dialog then uses
							// as its starting quantity.
							Stock.setReorder(Common.ToDouble(bins.get(key).toString()));
							Stock.setBin(key.toString());
						}
						DialogAddToBasket dialogAddToBasket = DialogAddToBasket.newInstance(mDisablePriceAmend,mPricingEnabled);
						dialogAddToBasket.setCancelable(false);
						dialogAddToBasket.show(getFragmentManager(), "dialog");
					} else {
						DialogShowBins dialogShowBins = DialogShowBins.newInstance();
						Bundle args = new Bundle();
						args.putSerializable("bins", bins);
						dialogShowBins.setArguments(args );
						dialogShowBins.setCancelable(false);
						dialogShowBins.show(getFragmentManager(), "dialog");
					}
				} else {

					DialogAddToBasket dialogAddToBasket = DialogAddToBasket.newInstance(mDisablePriceAmend,mPricingEnabled);
					dialogAddToBasket.setCancelable(false);
					dialogAddToBasket.show(getFragmentManager(), "dialog");

				}
					
			} else {

				DialogAddToBasket dialogAddToBasket = DialogAddToBasket.newInstance(mDisablePriceAmend,mPricingEnabled);
				dialogAddToBasket.setCancelable(false);
				dialogAddToBasket.show(getFragmentManager(), "dialog");

			}
			} 
	}
	
	/**
	 * Lazily creates the order header on the first added line, then inserts the line and closes
	 * the activity with the header id as its result.
	 */
	public void sopdetInsert (Double qty, Double price, String desc1, String pseudoPart, String bin, int winesFlag, int dp, int uoi, String productGroup, Double weight, Double volume) {
		if (mSopheadid == 0) {
			// The header is built from the invoice account, the account, the quote and prospect
			// flags, mRate and the quote account, all supplied by the getters below.
			mSopheadid = db.sopheadInsert(getInvAccount(), getAccount(), mQuote, mProspect, mRate, getQuoteAccount(), 0d);
		}
		// If sopheadInsert returns 0, no line is inserted and the activity stays open. The add
		// dialog has already dismissed itself at that point.
		if (mSopheadid != 0) {
			db.sopdetInsert(mSopheadid, Stock.getPart(), qty, price, desc1, pseudoPart, bin, winesFlag, dp, uoi, productGroup, weight, volume);
			
			Intent parentActivityIntent = new Intent();
			parentActivityIntent.putExtra("result", mSopheadid);
			setResult(RESULT_OK, parentActivityIntent);            
			finish();
		}

	}
	
	public StructStock getStock() {
		return Stock;
	}
	
	public StructCustomer getCustomer() {
		return Customer;
	}

	/**
	 * Reads the preference again on every call instead of returning the value cached in onCreate.
	 */
	public boolean pricingEnabled() {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(ShowProduct.this);
		return sharedPrefs.getBoolean("pricing_enabled", false);
	}
	
	public int getSopheadid() {
		return mSopheadid;
	}
	
	public boolean isDisablePriceAmend() {
		return mDisablePriceAmend;
	}
	
	/**
	 * When an order header exists, the user is asked to confirm. Yes closes with RESULT_CANCELED
	 * and no "result" extra, while No leaves everything as it is.
	 */
	private void CompleteOrder() {
		if (mSopheadid != 0) {
			AlertDialog.Builder alert = new AlertDialog.Builder(ShowProduct.this);
			alert.setTitle("Order Entry");
			alert.setMessage("Do you wish to complete the order?");
			alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					setResult(RESULT_CANCELED, intent);            
					finish(); 
				}
			});

			alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			alert.show();
		} else {
			// With no header there is nothing to confirm, so the activity finishes without calling
			// setResult.
			finish();
		}
	}
	
	/**
	 * The dialog receives the rate and the two cost flags through its arguments bundle. It reads
	 * the item itself through getStock.
	 */
	public void showPrices(View view) {
		DialogShowPrices dialogShowPrices = DialogShowPrices.newInstance();
		Bundle args = new Bundle();
		args.putDouble("rate", mRate);
		args.putBoolean("showcost", mShowCost);
		args.putBoolean("showsopcost", mShowSOPCost);
		dialogShowPrices.setArguments(args );
		dialogShowPrices.show(getFragmentManager(), "dialog");
	}
	
	/**
	 * The prospect's account when working with a prospect, otherwise the customer's. It needs
	 * Customer to have been loaded, which means a non-zero customer id.
	 */
	public String getAccount() {
		String account;
		if (mProspect == true) {
			account = Prospect.getAccount();
		} else {
			account = Customer.getAccount();
		}
		return account;
	}
	
	/**
	 * For a customer this is the separate invoice account. A prospect has only one account code,
	 * so that code is used here as well.
	 */
	public String getInvAccount() {
		String account;
		if (mProspect == true) {
			account = Prospect.getAccount();
		} else {
			account = Customer.getInvAcc();
		}
		return account;
	}
	
	/**
	 * Only a prospect carries a quote account. For a customer an empty string is returned.
	 */
	public String getQuoteAccount() {
		String account;
		if (mProspect == true) {
			account = Prospect.getQuoteAccount();
		} else {
			account = "";
		}
		return account;
	}
	
	public String getName() {
		String name;
		if (mProspect == true) {
			name = Prospect.getName();
		} else {
			name = Customer.getName();
		}
		return name;
	}
	
	/**
	 * Looks up the rate for the account's currency code in the local database. This is separate
	 * from mRate, which comes from the intent and drives the prices shown on screen.
	 */
	public Double getRate() {
		Double rate;
		if (mProspect == true) {
			rate = db.getRate(Prospect.getCurrencyCode());
		} else {
			rate = db.getRate(Customer.getCurrencyCode());		
		}
		return rate;
	}
	
	/**
	 * setBin and setReorder change the shared Stock object, which the add dialog reads when it
	 * builds its view.
	 */
	public void setBin(String bin) {
		Stock.setBin(bin);
	}
	
	public void setReorder(Double reorder) {
		Stock.setReorder(reorder);
	}
	
	/**
	 * Called when a bin is picked in DialogShowBins. It records the choice and opens the add
	 * dialog straight away.
	 */
	public void setBinSelected(boolean binSelected) {
		mBinSelected = binSelected;
		DialogAddToBasket dialogAddToBasket = DialogAddToBasket.newInstance(mDisablePriceAmend,mPricingEnabled);
		dialogAddToBasket.setCancelable(false);
		dialogAddToBasket.show(getFragmentManager(), "dialog");
	}
	
	public boolean useBarcodeQty(){
		return mUseBarcodeQty;
	}
	
	public boolean useDefaultQty(){
		return mUseDefaultQty;
	}
	
	/**
	 * Unlike addToBasket, this always opens the picker, whatever the number of bins.
	 */
	public void showBins(View view) {
		DialogShowBins dialogShowBins = DialogShowBins.newInstance();
		Bundle args = new Bundle();
		args.putSerializable("bins", db.getBins(Stock.getPart(), mAccount));
		dialogShowBins.setArguments(args);
		dialogShowBins.setCancelable(false);
		dialogShowBins.show(getFragmentManager(), "dialog");
	}
	
	/**
	 * Dialog that collects quantity and, when pricing is on, a price. It passes them to
	 * sopdetInsert.
	 */
	public static class DialogAddToBasket extends DialogFragment {

		Thread t;
		/**
		 * These two flags are static, so they are shared by every instance. newInstance sets them
		 * directly instead of storing them in the arguments bundle.
		 */
		static boolean DisablePriceAmend;
		static boolean PricingEnabled;
		ProgressBar progressBar1;
		AlertDialog dialog;
		StructStock Stock;
		StructCustomer Customer;
		/**
		 * Holds the last price fetched by loadPrice. Local EditText variables named price hide
		 * this field inside onCreateDialog and onStart.
		 */
		Double price = 0.0;
		/**
		 * True while the price-fetch thread runs. Both button handlers ignore clicks until it is
		 * false again.
		 */
		boolean Processing = false;
		Double mRate = 1.0;
		


		static DialogAddToBasket newInstance(boolean disablePriceAmend, boolean pricingEnabled) {
			DialogAddToBasket dialogAddToBasket = new DialogAddToBasket();
			DisablePriceAmend = disablePriceAmend;
			PricingEnabled = pricingEnabled;
			Bundle args = new Bundle();
			dialogAddToBasket.setArguments(args);

			return dialogAddToBasket;
		}
		
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			// Get the layout inflater
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View Dialogview = inflater.inflate(R.layout.fragment_add_to_basket, null);
			builder.setTitle("Add To Basket");

			TextView txtAddToBasketPart = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_part);
			TextView txtAddToBasketDesc = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_desc);
			TextView txtAddToBasketUoi = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_uoi);
			TextView txtAddToBasketDuoi = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_duoi);
			TextView txtAddToBasketSelectedBin = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_selected_bin);
			TextView txtAddToBasketBin = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_bin);

			// The item, the customer and the currency rate all come from the host activity, which
			// must be a ShowProduct.
			Stock = ((ShowProduct)getActivity()).getStock();
			Customer = ((ShowProduct)getActivity()).getCustomer();
			mRate = ((ShowProduct)getActivity()).getRate();
			
			// The bin rows are shown only once a bin has been set on the item, by the single-bin
			// path or by the bin picker.
			if (!Stock.getBin().equals("")) {
				txtAddToBasketSelectedBin.setVisibility(View.VISIBLE);
				txtAddToBasketBin.setVisibility(View.VISIBLE);
				txtAddToBasketSelectedBin.setText(Stock.getBin());
			} else {
				txtAddToBasketSelectedBin.setVisibility(View.GONE);
				txtAddToBasketBin.setVisibility(View.GONE);
			}
			txtAddToBasketPart.setText(Stock.getPart());
			txtAddToBasketDesc.setText(Stock.getDesc1());
			if (!Stock.getPseudoPart().equals("")) {
				txtAddToBasketPart.setText(Stock.getPseudoPart());
			}
			txtAddToBasketUoi.setText(String.valueOf(Stock.getUOI()));
			txtAddToBasketDuoi.setText(Stock.getDUOI());
			
			final EditText qty = (EditText)Dialogview.findViewById(R.id.edit_add_to_basket_qty);
			final EditText price = (EditText)Dialogview.findViewById(R.id.edit_add_to_basket_price);
			
			// With pricing on, a price is fetched when the quantity field fires Done or Next, or
			// when it loses focus. Amending the price is blocked when DisablePriceAmend is set.
			if (PricingEnabled == true) {
				if (DisablePriceAmend) {
					price.setEnabled(false);
				}
				qty.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE
								|| actionId == EditorInfo.IME_ACTION_NEXT) {
							
							getPrice();
							return true;

						}
						
						return false;
					}
				});
				
				qty.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus == false) {
							getPrice();
						}
						
					}
				});
			} else {
				// With pricing off, the price label and field are made invisible but still take up
				// layout space. The Add handler then sends a price of 0.
				TextView txtPrice = (TextView)Dialogview.findViewById(R.id.txt_add_to_basket_price);
				txtPrice.setVisibility(View.INVISIBLE);
				price.setVisibility(View.INVISIBLE);
			}
			qty.setText("");
			// The starting quantity is chosen in a fixed order: the bin's reorder value, then the
			// barcode quantity if that option is on and the value is non-zero, then "1" if the
			// default-quantity option is on. Otherwise the field stays empty.
			if (Stock.getReorder() != 0 ) {
				qty.setText(Common.setQty(Stock.getReorder(),Stock.getWinesFlag(), Stock.getUOI(), Stock.getDp()).toString());
			} else if (((ShowProduct)getActivity()).useBarcodeQty() && Stock.getBarQty() != 0) {
				qty.setText(Stock.getBarQty().toString());
			} else if (((ShowProduct)getActivity()).useDefaultQty()) {
				qty.setText("1");
			}
			
			
			// These listeners are left empty. onStart replaces the button click handlers so that
			// the dialog is not dismissed automatically when input fails validation.
			builder.setPositiveButton("Add", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});
			builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					

				}
			});

			builder.setView(Dialogview);
			// Create the AlertDialog object and return it
			return builder.create();
			
		}		

			/**
			 * The buttons of an AlertDialog only exist once the dialog has been shown, so the
			 * handlers are attached here and not in onCreateDialog.
			 */
			@Override
			public void onStart() {
				super.onStart();
				dialog = (AlertDialog)getDialog();
				if (dialog != null) {
					final EditText qty = (EditText)dialog.findViewById(R.id.edit_add_to_basket_qty);
					final EditText price = (EditText)dialog.findViewById(R.id.edit_add_to_basket_price);

					Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
					positiveButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Processing == false) {
								Double mPrice = 0.0;
								boolean validated = true;
								// With pricing on, an empty price field blocks the add and moves
								// focus to the price field.
								if (PricingEnabled == true) {
									if (price.getText().toString().equals("")) {
										validated = false;
										price.requestFocus();
										
										
									}
								}
								if (validated == true) {
									if (PricingEnabled == true) {
										mPrice = (price.getText().toString().equals("")) ? 0.0 : Common.ToDouble(price.getText().toString());
									}

									// An empty quantity does nothing and keeps the dialog open.
									// Otherwise sopdetInsert runs, which may finish the host
									// activity, and the dialog is dismissed.
									if (!qty.getText().toString().equals("")) {
										((ShowProduct)getActivity()).sopdetInsert(
												Common.ToDouble(qty.getText().toString()), mPrice, Stock.getDesc1()
												, Stock.getPseudoPart(), Stock.getBin(), Stock.getWinesFlag(),
												Stock.getDp(), Stock.getUOI(), Stock.getProductGroup(), Stock.getWeight(), Stock.getVolume() );
										dismiss();
									}
								}
							}
						}
					});
					Button negativeButton = dialog.getButton(Dialog.BUTTON_NEGATIVE);
					negativeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (Processing == false) {
								dismiss();
							}
						}
					});
		
				}
				// Puts the cursor in the quantity field each time the dialog starts.
				if (dialog != null) {
					final EditText qty = (EditText)dialog.findViewById(R.id.edit_add_to_basket_qty);
					qty.requestFocus();
				}

			}
			
			/**
			 * Even when fields are re-enabled, the price field stays disabled while
			 * DisablePriceAmend is set.
			 */
			private void setFieldsEnabled(boolean enabled) {
				EditText price = (EditText)dialog.findViewById(R.id.edit_add_to_basket_price);
				EditText qty = (EditText)dialog.findViewById(R.id.edit_add_to_basket_qty);
				price.setEnabled((enabled && !DisablePriceAmend) ? true : false);
				qty.setEnabled(enabled);
			}
			
			/**
			 * Starts a fetch only when no earlier fetch thread is still alive, so repeated Done
			 * presses or focus changes do not run in parallel.
			 */
			private void getPrice() {
				if ( t == null || !t.isAlive()) {
					progressBar1 = (ProgressBar)dialog.findViewById(R.id.progressBar1);
					t = new Thread(null, LoadRecords, "Load");
					t.start();
				}
			}
			
		    /**
		     * Runs on the worker thread. It disables the fields and shows the progress bar on the
		     * UI thread, fetches the price, then shows the price and re-enables the fields on the
		     * UI thread.
		     */
		    private Runnable LoadRecords = new Runnable() {
		    	public void run() {
		    		Processing = true;
		    		// The getActivity() checks skip the UI updates if the dialog has already been
		    		// detached from its activity.
		    		if (getActivity() != null) {
		    			getActivity().runOnUiThread(new Runnable() {public void run() {
			    			setFieldsEnabled(false); progressBar1.setVisibility(View.VISIBLE);}});
		    		}
		    		loadPrice();
		    		if (getActivity() != null) {
		    			getActivity().runOnUiThread(new Runnable() {public void run() {
			    			showPrice(); progressBar1.setVisibility(View.INVISIBLE); setFieldsEnabled(true);}});
		    		}
		    		Processing = false;
		    	}
		    };
		    
		    /**
		     * Asks the web service for this item's price at the entered quantity. Nothing is
		     * fetched, and price keeps its previous value, when the quantity is empty or
		     * checkStatus does not return "0".
		     */
		    private void loadPrice() {
				WebService WebService = new WebService();
				final EditText qty = (EditText)dialog.findViewById(R.id.edit_add_to_basket_qty);
				
				if (!qty.getText().toString().equals("")) {
					if(WebService.checkStatus(((ShowProduct)getActivity()).mSettings.getURL(), ((ShowProduct)getActivity()).mSettings.getDSN()).equals("0")) {
						
						String invAccount;
						// For a prospect, the invoice account is read from a system control value
						// on the server. For a customer, the customer's invoice account is used.
						if (((ShowProduct)getActivity()).mProspect == true) {
							invAccount = WebService.SyscontrolGetValue(((ShowProduct)getActivity()).mSettings.getURL(), ((ShowProduct)getActivity()).mSettings.getDSN(),
									((ShowProduct)getActivity()).mSettings.getCompany(),((ShowProduct)getActivity()).mSettings.getUsernum(), ((ShowProduct)getActivity()).mSettings.getDepot(),
									"SOP", 87);
						} else {
							invAccount = Customer.getInvAcc();
						}
						NodeList nodes = WebService.getStock(getActivity(), ((ShowProduct)getActivity()).mSettings.getURL(), ((ShowProduct)getActivity()).mSettings.getDSN(),
								((ShowProduct)getActivity()).mSettings.getCompany(), invAccount, Stock.getStockid(), Common.ToDouble(qty.getText().toString()));
						try {
							// Each element node overwrites price, so the disc_price of the last
							// element is the one that is kept.
							for (int i = 0; i < nodes.getLength(); i++) {
									Node node = nodes.item(i);
									if (node.getNodeType() == Node.ELEMENT_NODE) {
										Element elem = (Element) node;
										price = Double.parseDouble(WebService.GetNode(elem, "disc_price"));
									}
							}
						} catch (Exception ex) {
							ex.printStackTrace();
							// A parse failure or a missing node sets the price to 0.00 rather than
							// leaving the earlier value.
							price = 0.0;
						}
					}
				}
		    }

		    /**
		     * Writes the fetched price with two decimals and places the cursor at the end. Focus
		     * moves to the price field only when the price may be amended.
		     */
		    private void showPrice() {
		    	EditText price = (EditText)dialog.findViewById(R.id.edit_add_to_basket_price);
				price.setText(String.format("%.2f", this.price));
				if (DisablePriceAmend == false) {
					price.requestFocus();
				}
				price.setSelection(price.getText().length());
		    }
			
	}
	
	/**
	 * Read-only view of the current order's lines and total, with a button that leads to
	 * CompleteOrder.
	 */
	public static class DialogViewBasket extends DialogFragment {
		
		AlertDialog dialog;
		Database db;
		ProgressBar progressBar1;
		private ArrayList<StructSopdet> StructSopdet;
        StructCustomer Customer;
        
        static DialogViewBasket newInstance() {
        	DialogViewBasket dialogViewBasket = new DialogViewBasket();
        	Bundle args = new Bundle();
        	dialogViewBasket.setArguments(args);
        	return dialogViewBasket;
        }
        
        @Override
        public void onDestroyView() {
        	super.onDestroyView();
        	// Closes the dialog's own connection, which onCreateDialog opens.
        	db.closeDB();
        }
        
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
         
        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        	LayoutInflater inflater = LayoutInflater.from(getActivity());
        	View Dialogview = inflater.inflate(R.layout.fragment_sop_basket, null);
        	builder.setTitle("Basket");
        	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.cancel();
					
				}
			});
        	builder.setView(Dialogview);
        	TextView txtBasketAccount = (TextView)Dialogview.findViewById(R.id.txt_basket_account);
        	TextView txtBasketName = (TextView)Dialogview.findViewById(R.id.txt_basket_name);
        	final TextView txtTotal = (TextView)Dialogview.findViewById(R.id.txt_total);
        	txtBasketAccount.setText(((ShowProduct)getActivity()).getAccount());
        	txtBasketName.setText(((ShowProduct)getActivity()).getName());
        	Button btnComplete = (Button)Dialogview.findViewById(R.id.btn_basket_complete);
        	btnComplete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((ShowProduct)getActivity()).CompleteOrder();
				}
			});
        	ImageButton btnRefresh = (ImageButton)Dialogview.findViewById(R.id.btn_refresh);
        	btnRefresh.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					txtTotal.setText(getOrderTotal());
				}
			});
        	// The column header stays hidden until LoadList finds at least one line.
        	LinearLayout head = (LinearLayout)Dialogview.findViewById(R.id.layout_basket_header);
        	head.setVisibility(View.INVISIBLE);
        	progressBar1 = (ProgressBar)Dialogview.findViewById(R.id.progressBar1);
        	db = new Database(getActivity());
        	// The total is computed synchronously on the UI thread, while the line list is loaded
        	// on a background thread.
        	txtTotal.setText(getOrderTotal());
        	ListThread();
        	
        	return builder.create();
        }
        
        /**
         * Each line adds its quantity from Common.getQty, times its price, divided by its uoi. For
         * example, if getQty gives 12, the price is 5.00 and uoi is 6, the line adds 12 × 5 / 6 =
         * 10.00. The result is a two-decimal string.
         */
        private String getOrderTotal() {
        	Double total = 0d;
 			ArrayList<StructSopdet> StructSopdet = (ArrayList<StructSopdet>) db.getAllSopdet(((ShowProduct)getActivity()).getSopheadid());
 			if (StructSopdet.size() != 0) {
 				for (StructSopdet Sopdet : StructSopdet) {
 					total += (Common.getQty(Sopdet.getQty(), Sopdet.getWinesFlag(), Sopdet.getUoi(), Sopdet.getDp()) * Sopdet.getPrice()) / Sopdet.getUoi();
 				}
 			}
 			return String.format("%.2f", total);
        }
        
        @Override
        public void onStart() {
                super.onStart();
                dialog = (AlertDialog)getDialog();
        }
        
        /**
         * When the basket is left, the host's menu is rebuilt so the cart count is current.
         */
        @Override
    	public void onPause() {
    		super.onPause();
    		((ShowProduct)getActivity()).invalidateOptionsMenu();
    	}

        private void ListThread() {
                Thread t = new Thread(null, LoadList, "Listen");
                t.start();
        }

        /**
         * Reads the lines on the worker thread, then builds the adapter on the UI thread.
         */
        private Runnable LoadList = new Runnable() {
                public void run() {
                        if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {public void run() {progressBar1.setVisibility(View.VISIBLE);}});
                        }
                        StructSopdet = (ArrayList<StructSopdet>) db.getAllSopdet(((ShowProduct)getActivity()).getSopheadid());
                        
                        if (getActivity() != null) {
                        	getActivity().runOnUiThread(new Runnable() {public void run() {LoadList();progressBar1.setVisibility(View.INVISIBLE);}});
                        }
                }
        };

        private void LoadList() {
                SopdetItemAdapter adapter = new SopdetItemAdapter(getActivity(), R.layout.listview_basket_entry, StructSopdet);
                
                // Relies on the dialog field that onStart sets, which happens before the worker's
                // UI-thread callback runs.
                ListView listBasket = (ListView)dialog.findViewById(R.id.listView_basket);
                listBasket.setEmptyView(dialog.findViewById(R.id.empty_list_item));
                listBasket.setAdapter(adapter);
                if (StructSopdet.size() != 0) {
                	LinearLayout head = (LinearLayout)dialog.findViewById(R.id.layout_basket_header);
                	head.setVisibility(View.VISIBLE);
                }
        }
}
	
	/**
	 * Lists the bins passed in its arguments as radio buttons. OK hands the chosen bin back to the
	 * host activity.
	 */
	public static class DialogShowBins extends DialogFragment {
	
		OnDataPass dataPasser;
		View dialogview;
		Database db;
		LinearLayout.LayoutParams layoutParams;
		AlertDialog dialog;
		List<RadioButton> radioButtonList;
		RadioGroup rg;
		RadioButton rb;
		HashMap<String, Double> bins;

	    public interface OnDataPass {
	        public void onDataPass(String bin, Double reorder);
	    }
	
		static DialogShowBins newInstance() {
			
			DialogShowBins dialogShowBins = new DialogShowBins();
			Bundle arguments = new Bundle();
			dialogShowBins.setArguments(arguments);
	
			return dialogShowBins;
		}
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {	
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				
				LayoutInflater inflater = LayoutInflater.from(getActivity());
	
				dialogview = inflater.inflate(R.layout.fragment_customer_bin, null);
				
				builder.setTitle("Select Bin");
				Bundle args = getArguments();
				if (args!=null) {
					// The map arrives under "bins", with bin codes as keys and the values that
					// become the item's reorder quantity.
					bins = (HashMap<String, Double>)args.getSerializable("bins");
					
				}
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					
					}
				});
				// The checked button's text is used as the bin code and as the key into the map.
				// setBinSelected then opens the add dialog.
				builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int selectedId = rg.getCheckedRadioButtonId();
						rb = (RadioButton) dialogview.findViewById(selectedId);
						((ShowProduct)getActivity()).setBin(rb.getText().toString());
						((ShowProduct)getActivity()).setReorder(bins.get(rb.getText().toString()));
						((ShowProduct)getActivity()).setBinSelected(true);
			        }        
		        });
				builder.setView(dialogview);
	
				rg = (RadioGroup)dialogview.findViewById(R.id.radio_bin);
	
				radioButtonList = new ArrayList<RadioButton>();
	
				fillRadioGroupWithRadioButtons();
				// The first button is pre-checked, so OK has a selection whenever at least one bin
				// exists.
				if (rg.getChildCount() > 0) {
					rg.check(rg.getChildAt(0).getId());
				}
	
				db = new Database(getActivity());
	
				// Create the AlertDialog object and return it
				return builder.create();
			}
	
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			db.closeDB();
		}
	
		private void fillRadioGroupWithRadioButtons(){
			// There is one radio button per map key. HashMap does not define an iteration order,
			// so the listing order is not fixed.
			for (Object key : bins.keySet() ){
			
				RadioButton rdbtn = new RadioButton(getActivity());
				rdbtn.setText(key.toString());
				layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.FILL_PARENT,
						RadioGroup.LayoutParams.FILL_PARENT);
				rg.addView(rdbtn, layoutParams);
			}
		}
				
		@Override
		public void onStart() {
			super.onStart();
			dialog = (AlertDialog)getDialog();	        
	
		}
	}
	
	/**
	 * Read-only dialog with the item's price bands and quantity breaks, with cost rows shown as
	 * the arguments allow.
	 */
	public static class DialogShowPrices extends DialogFragment {
		
			AlertDialog dialog;
			Database db;
			Double Rate = 1.0;
			boolean ShowCost = false;
			boolean ShowSOPCost = false;

	        
	        static DialogShowPrices newInstance() {
	        	DialogShowPrices dialogShowPrices = new DialogShowPrices();
	        	Bundle args = new Bundle();
	        	dialogShowPrices.setArguments(args);
	        	return dialogShowPrices;
	        }
	        
	        @Override
	        public Dialog onCreateDialog(Bundle savedInstanceState) {
	         
	        	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        	LayoutInflater inflater = LayoutInflater.from(getActivity());
	        	View Dialogview = inflater.inflate(R.layout.dialog_prices, null);
	        	builder.setTitle("Prices");
	        	builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						
					}
				});
	        	builder.setView(Dialogview);
	        	db = new Database(getActivity());
	        	Bundle args = getArguments();
				if (args!=null) {
					// If the arguments are missing, the rate stays 1.0 and both cost rows stay
					// hidden.
					Rate = args.getDouble("rate", 1);
					ShowCost = args.getBoolean("showcost", false);
					ShowSOPCost = args.getBoolean("showsopcost", false);
				}
	        	return builder.create();
	        }
	        
	        @Override
	        public void onStart() {
	                super.onStart();
	                dialog = (AlertDialog)getDialog();
	        		// showRecord runs here and not in onCreateDialog because it looks views up in
	        		// the dialog, which is only set in onStart.
	        		showRecord();
	        }
	        
		   @Override
	       public void onDestroyView() {
	       	super.onDestroyView();
	       	db.closeDB();
	       }
	        
	        private void showRecord() {
   				StructStock Stock = ((ShowProduct)getActivity()).getStock();
   				StructStprice Stprice = db.getStprice(Stock.getStockid());
   				TextView txtPrice = (TextView)dialog.findViewById(R.id.txt_price);
   				TextView txtPrice1 = (TextView)dialog.findViewById(R.id.txt_price1);
   				TextView txtPrice2 = (TextView)dialog.findViewById(R.id.txt_price2);
   				TextView txtPrice3 = (TextView)dialog.findViewById(R.id.txt_price3);
   				TextView txtPrice4 = (TextView)dialog.findViewById(R.id.txt_price4);
   				TextView txtPrice5 = (TextView)dialog.findViewById(R.id.txt_price5);
   				TextView txtDelPrice = (TextView)dialog.findViewById(R.id.txt_del_price);
   				TextView txtDelPrice1 = (TextView)dialog.findViewById(R.id.txt_del_price1);
   				TextView txtDelPrice2 = (TextView)dialog.findViewById(R.id.txt_del_price2);
   				TextView txtDelPrice3 = (TextView)dialog.findViewById(R.id.txt_del_price3);
   				TextView txtDelPrice4 = (TextView)dialog.findViewById(R.id.txt_del_price4);
   				TextView txtDelPrice5 = (TextView)dialog.findViewById(R.id.txt_del_price5);
   				TextView txtBreak = (TextView)dialog.findViewById(R.id.txt_break);
   				TextView txtBreak1 = (TextView)dialog.findViewById(R.id.txt_break1);
   				TextView txtBreak2 = (TextView)dialog.findViewById(R.id.txt_break2);
   				TextView txtBreak3 = (TextView)dialog.findViewById(R.id.txt_break3);
   				TextView txtBreak4 = (TextView)dialog.findViewById(R.id.txt_break4);
   				TextView txtBreak5 = (TextView)dialog.findViewById(R.id.txt_break5);
   				TextView txtDelBreak = (TextView)dialog.findViewById(R.id.txt_del_break);
   				TextView txtDelBreak1 = (TextView)dialog.findViewById(R.id.txt_del_break1);
   				TextView txtDelBreak2 = (TextView)dialog.findViewById(R.id.txt_del_break2);
   				TextView txtDelBreak3 = (TextView)dialog.findViewById(R.id.txt_del_break3);
   				TextView txtDelBreak4 = (TextView)dialog.findViewById(R.id.txt_del_break4);
   				TextView txtDelBreak5 = (TextView)dialog.findViewById(R.id.txt_del_break5);
   				TextView txtFixedCost = (TextView)dialog.findViewById(R.id.txt_fixed_cost);
   				TextView txtSopCost = (TextView)dialog.findViewById(R.id.txt_sop_cost);
   				
   				// Price and delivery-price bands are multiplied by Rate, for example 8.00 × 1.25
   				// shows as "10.00". The break quantities below are shown unscaled.
   				txtPrice.setText(String.format("%.2f", Rate * Stprice.getPrice()));
   				txtPrice1.setText(String.format("%.2f", Rate * Stprice.getPrice1()));
   				txtPrice2.setText(String.format("%.2f", Rate * Stprice.getPrice2()));
   				txtPrice3.setText(String.format("%.2f", Rate * Stprice.getPrice3()));
   				txtPrice4.setText(String.format("%.2f", Rate * Stprice.getPrice4()));
   				txtPrice5.setText(String.format("%.2f", Rate * Stprice.getPrice5()));
   				txtDelPrice.setText(String.format("%.2f", Rate * Stprice.getDelPrice()));
   				txtDelPrice1.setText(String.format("%.2f", Rate * Stprice.getDelPrice1()));
   				txtDelPrice2.setText(String.format("%.2f", Rate * Stprice.getDelPrice2()));
   				txtDelPrice3.setText(String.format("%.2f", Rate * Stprice.getDelPrice3()));
   				txtDelPrice4.setText(String.format("%.2f", Rate * Stprice.getDelPrice4()));
   				txtDelPrice5.setText(String.format("%.2f", Rate * Stprice.getDelPrice5()));
   				txtBreak.setText(String.format("%.2f", Stprice.getBreak()));
   				txtBreak1.setText(String.format("%.2f", Stprice.getBreak1()));
   				txtBreak2.setText(String.format("%.2f", Stprice.getBreak2()));
   				txtBreak3.setText(String.format("%.2f", Stprice.getBreak3()));
   				txtBreak4.setText(String.format("%.2f", Stprice.getBreak4()));
   				txtBreak5.setText(String.format("%.2f", Stprice.getBreak5()));
   				txtDelBreak.setText(String.format("%.2f", Stprice.getDelBreak()));
   				txtDelBreak1.setText(String.format("%.2f", Stprice.getDelBreak1()));
   				txtDelBreak2.setText(String.format("%.2f", Stprice.getDelBreak2()));
   				txtDelBreak3.setText(String.format("%.2f", Stprice.getDelBreak3()));
   				txtDelBreak4.setText(String.format("%.2f", Stprice.getDelBreak4()));
   				txtDelBreak5.setText(String.format("%.2f", Stprice.getDelBreak5()));
   				txtFixedCost.setText(String.format("%.2f", Stock.getFixedCost()));
   				txtSopCost.setText(String.format("%.2f", Stock.getSOPCost()));
   				// The fixed-cost and SOP-cost rows are filled in first and then removed from the
   				// layout when their flag is off.
   				if (ShowCost == false) {
   					LinearLayout layoutCost = (LinearLayout)dialog.findViewById(R.id.layout_cost);
   					layoutCost.setVisibility(View.GONE);	
   				}
   				if (ShowSOPCost == false) {
   					LinearLayout layoutSopCost = (LinearLayout)dialog.findViewById(R.id.layout_sop_cost);
   					layoutSopCost.setVisibility(View.GONE);	
   				}
   			}
	}
}
