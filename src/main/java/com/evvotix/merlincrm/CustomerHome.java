/*
 * Shows one customer or prospect account as a header of details above a swipeable set of pages,
 * and offers actions on that account from the action bar. onCreate reads preferences and the local
 * database, fills the header, works out which of the twelve named pages apply, and adds each one
 * as both an action bar tab and a pager page at the same position, so the two stay in step through
 * their listeners. Background threads ask the web service whether quotes are allowed and for the
 * currency rate, and that rate is later passed to order entry, stock search and price lookup.
 * Refresh and send launch other activities for a result and report the outcome as a toast or a
 * dialog. Page fragments read account data back through the public getters.
 */
package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evvotix.merlincrm.itemadapters.StockSearchAdapter;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructStock;

import java.util.ArrayList;
import java.util.List;

public class CustomerHome extends FragmentActivity implements ActionBar.TabListener {
	
	/**
	 * Only one of Customer and Prospect is loaded, chosen by mProspect; Customer stays null for a
	 * prospect, so members that read it directly are only reached through menu entries that are
	 * hidden for prospects.
	 */
	private StructCustomer Customer;
	private StructProspect Prospect;
	private StructSettings mSettings;
	/**
	 * Header block above the pager; onConfigurationChanged hides it in landscape.
	 */
	LinearLayout customerInfo;
	
	/**
	 * Account code from the launching intent, used as the key for every database lookup and passed
	 * on to the launched screens.
	 */
	private String mAccount = "";
	/**
	 * Every enable flag is filled by LoadSettings from preferences; the enableTab flags decide
	 * which pages exist, while enableSOP and enableQuote control the order and quote menu entries.
	 */
	private boolean enableSOP = false;
	private boolean enableQuote = false;
	private boolean enableTabContacts = false;
	private boolean enableTabSOP = false;
	private boolean enableTabQuotes = false;
	private boolean enableTabInvoice = false;
	private boolean enableTabHistory = false;
	private boolean enableTabDelivery = false;
	private boolean enableTabDiscounts = false;
	private boolean enableTabStatistics = false;
	private boolean enableSalesman = false;
	private boolean enableAccountType = false;
	private boolean enableArea = false;
	private boolean enableHistorySort = false;
	private boolean statsHideCosts;
	private boolean enableTabUserFields = false;
	/**
	 * Read from the database in LoadSettings and only handed out through getSerial.
	 */
	private int mSerial;
	/**
	 * Request codes for startActivityForResult, so that onActivityResult can tell a data load from
	 * a data save.
	 */
	private int DATA_LOAD = 1;
	private int DATA_SAVE = 2;
	private boolean mProspect = false;
	/**
	 * Starts true and only allowQuotes can clear it, so quotes stay allowed if the server check is
	 * skipped or fails.
	 */
	private boolean mAllowQuotes = true;
	/**
	 * Preference passed on to the stock search dialog and to price lookup.
	 */
	private boolean usePseudos = false;
	/**
	 * First set from the local rate table in loadCustomer or loadProspect, then overwritten by
	 * getRate on a worker thread; stockSearch and OrderEntry pass whatever value it holds when
	 * they run.
	 */
	private Double mRate;
	/**
	 * Currency code of the loaded record, read by getRate when it asks the server for a rate.
	 */
	private String currency = "";
	
	private Database db;
	
	//custom tab levels
    private ArrayList<StructTab> TabList;
    
    //tab names
    static String tabs[] = {"Customer", "Contacts", "Account", "SOP", "Quote", "Invoicing", "History", "Delivery", "Discounts", "Statistics", "User Page 1", "User Page 2"};
    /**
     * Page count returned by the adapter, which must equal the number of TabList entries built in
     * onCreate; the names in tabs fix the case numbers in onCreate's switch and must match the
     * strings compared in getItem.
     */
    static int ITEMS = 12;
    
    private MyAdapter mAdapter;
    private ViewPager viewPager;
    private ActionBar actionBar;
    
	/**
	 * The order of steps matters: the layout must be set before the header views are filled, db
	 * must exist before LoadSettings reads the serial, and both the flags and mSettings must be
	 * ready before loadCustomer or loadProspect runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer);
		
		// ITEMS is static and keeps the subtractions made by an earlier instance, so it is reset
		// here; without this, opening a second account would report too few pages.
		ITEMS = 12;
		
		db = new Database(this);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		usePseudos = prefs.getBoolean("use_pseudos", false);
		
		// With no extras, mAccount stays "" and mProspect stays false.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mAccount = bundle.getString("mAccount");
			mProspect = bundle.getBoolean("mProspect");
		}
		
		TabList = new ArrayList<StructTab>();
		LoadSettings();
		mSettings = db.getSettings();
		db.isAdmin(mSettings.getUsernum());
		
		// Each subtraction mirrors a page the loop below leaves out, so ITEMS ends equal to the
		// number of tabs added. For example, a customer with only contacts and SOP pages enabled
		// gives 12 minus 8 (one for each of six disabled pages and two for the user pages) = 4:
		// Customer, Contacts, Account and SOP.
		if (mProspect == false) {
			loadCustomer();
			
			if (enableTabInvoice == false) {
				ITEMS--;
			}
			if (enableTabQuotes == false) {
				ITEMS--;
			}
			if (enableTabSOP == false) {
				ITEMS--;
			}
			if (enableTabContacts == false) {
				ITEMS--;
			}
			if (enableTabHistory == false) {
				ITEMS--;
			}
			if (enableTabDelivery == false) {
				ITEMS--;
			}
			if (enableTabDiscounts == false) {
				ITEMS--;
			}
			if (enableTabStatistics == false) {
				ITEMS--;
			}
			if (enableTabUserFields == false) {
				ITEMS--;
				ITEMS--;
			}
		} else {
			loadProspect();
			
			//hide most tabs for prospects
			ITEMS--;
			// Nine pages are always dropped for a prospect (Account, SOP, Invoicing, History,
			// Delivery, Discounts, Statistics and both user pages), leaving 3, and then one more
			// for each of Contacts and Quote if it is disabled. With contacts on and quotes off,
			// that is 3 minus 1 = 2 pages: Prospect and Contacts.
			ITEMS--;
			ITEMS--;
			ITEMS--;
			ITEMS--;
			ITEMS--;
			ITEMS--;
			ITEMS--;
			ITEMS--;
			
			//leave contacts if enabled
			if (enableTabContacts == false) {
				ITEMS--;
			}
			//leave quotes if enabled
			if (enableTabQuotes == false) {
				ITEMS--;
			}
		}
		
		// The server check runs only when quotes are enabled; otherwise mAllowQuotes keeps its
		// default of true.
		if (enableQuote == true) {
			checkAllowQuotes();
		}
		
		// Runs after the record is loaded, so that currency and the local mRate are already set
		// when the thread starts.
		checkRate();
		
		customerInfo = (LinearLayout) findViewById(R.id.customerinfo);
		viewPager = (ViewPager) findViewById(R.id.pager);
		actionBar = getActionBar();
		mAdapter = new MyAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
        // Tab navigation mode is what makes addTab below show a tab strip in the action bar.
        actionBar.setDisplayHomeAsUpEnabled(true);	
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        
        boolean enabled;
        // t counts every name and picks the switch case, while x counts only the shown tabs and
        // becomes the pager position for that page.
        int x = 0;
        int t = 0;
        for (String tab_name : tabs) {
        	
        	enabled = true;
        	switch(t){

        	// The first page is never disabled; for a prospect it is only renamed, and getItem
        	// maps both names to the same address page.
        	case 0:
        		if (mProspect == true) {
        			tab_name = "Prospect";
        		}
        		break;
        	case 1:
        		if (enableTabContacts == false) {
        			enabled = false;
        		}
        		break;
            // Account is hidden for every prospect, whatever the preferences say.
            case 2:
            	if (mProspect == true) {
        			enabled = false;
        		}
                break;
            case 3:
            	if (enableTabSOP == false || mProspect == true) {
        			enabled = false;
        		}
                break;
            case 4:
            	if (enableTabQuotes == false) {
        			enabled = false;
        		}
                break;
            case 5:
            	if (enableTabInvoice == false || mProspect == true) {
        			enabled = false;
        		}
                break;
            case 6:
            	if (enableTabHistory == false || mProspect == true) {
        			enabled = false;
        		}
                break;
            case 7:
            	if (enableTabDelivery == false || mProspect == true) {
        			enabled = false;
        		}
                break;
            case 8:
            	if (enableTabDiscounts == false || mProspect == true) {
        			enabled = false;
        		}
                break;
            case 9:
            	if (enableTabStatistics == false || mProspect == true) {
        			enabled = false;
        		}
                break;
            // Both user pages depend on the single user_field_tabs_enabled preference, which
            // matches the double subtraction above.
            case 10:
            	if (enableTabUserFields == false || mProspect == true) {
        			enabled = false;
        		}
            	break;
            case 11:
            	if (enableTabUserFields == false || mProspect == true) {
        			enabled = false;
        		}
            	break;

        	}
            t++;
             
        	// addTab and TabList.add run in the same order, so a tab's position, its TabList index
        	// and its pager position are always the same number.
        	if (enabled == true) {
        		actionBar.addTab(actionBar.newTab().setText(tab_name).setTabListener(this));
        		TabList.add(new StructTab(x, tab_name));
        		x++;
        	}
        	
        }             
         
        // Swiping selects the matching tab here, and onTabSelected does the reverse, so the pager
        // and the tabs follow each other.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
             
            @Override
            public void onPageSelected(int position) {
                actionBar.setSelectedNavigationItem(position);
            }
             
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                 
            }
             
            @Override
            public void onPageScrollStateChanged(int arg0) {
                 
            }
        });
	}
	
	/**
	 * Pairs a pager position with the page name chosen in onCreate; getItem uses the name to
	 * decide which fragment to build.
	 */
	public class StructTab {
		 
		private int Index;
		private String TabName;
		
		public StructTab() {
			
		}
		
		public StructTab(int index, String tabname) {
			Index = index;
			TabName = tabname;
		}

		public int getIndex() {
			return Index;
		}

		public void setIndex(int index) {
			Index = index;
		}

		public String getTabName() {
			return TabName;
		}

		public void setTabName(String tabname) {
			TabName = tabname;
		}
		
	}

	/**
	 * Builds the page fragments on demand from TabList. The pager asks for positions 0 up to ITEMS
	 * minus 1.
	 */
	public class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fm) {
			super(fm);
		}
		 
		/**
		 * Scans TabList for the entry with this position and builds the fragment for its name. If
		 * no entry matches, or the name is not in the chain, null is returned.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			fragment = null;
			for (StructTab tab : TabList) {
				if (tab.getIndex() == position) {
					if (tab.getTabName().equals("Customer")) {
						fragment = new CustomerAddress();
					} else if (tab.getTabName().equals("Prospect")) {
						fragment = new CustomerAddress();
					} else if (tab.getTabName().equals("Contacts")) {
						fragment = new CustomerContacts();
					} else if (tab.getTabName().equals("Account")) {
						fragment = new CustomerBalance();
					} else if (tab.getTabName().equals("SOP")) {
						fragment = new CustomerOrders();
					} else if (tab.getTabName().equals("Quote")) {
						fragment = new CustomerQuotes();
					} else if (tab.getTabName().equals("Invoicing")) {
						fragment = new CustomerInvoices();
					} else if (tab.getTabName().equals("History")) {
						fragment = new CustomerHistory();
					} else if (tab.getTabName().equals("Delivery")) {
						fragment = new CustomerDelivery();
					} else if (tab.getTabName().equals("Discounts")) {
						fragment = new CustomerDiscounts();
					} else if (tab.getTabName().equals("Statistics")) {
						fragment = new CustomerStats();
					} else if (tab.getTabName().equals("User Page 1")) {
						fragment = new CustomerUserFields1();
					} else if (tab.getTabName().equals("User Page 2")) {
						fragment = new CustomerUserFields2();
					}
				}
			}	
			return fragment;
		}
		 
		@Override
		public int getCount() {
			return ITEMS;
		}
	}
	
	/**
	 * Releases the connection held in db; the stock dialog opens and closes its own.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}
	
	/**
	 * Replaces the database connection on every resume; an exception while closing the old one is
	 * printed and ignored. invalidateOptionsMenu makes onPrepareOptionsMenu run again, so the
	 * unsent count is refreshed after returning from another screen.
	 */
	@Override
	public void onResume() {
		super.onResume();
		invalidateOptionsMenu();
		try {
			if (db!=null) {
				db.closeDB();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		db = new Database(this);
	}
	
	/**
	 * Gives the header's space to the pager in landscape and restores it in portrait; other
	 * orientation values leave it as it is.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (customerInfo != null) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				customerInfo.setVisibility(android.view.View.GONE);
			} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
				customerInfo.setVisibility(android.view.View.VISIBLE);
			}
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_customer, menu);
		// Place order is hidden for every prospect, and for a customer when SOP is disabled,
		// unless the user is an admin. Quote below follows the same admin override but is not tied
		// to prospects.
		if ((enableSOP == false && db.isAdmin(mSettings.getUsernum()) == false) || mProspect == true) {
			menu.findItem(R.id.menu_customer_place_order).setVisible(false);
		}
		if (enableQuote == false && db.isAdmin(mSettings.getUsernum()) == false) {
			menu.findItem(R.id.menu_customer_quote).setVisible(false);
		}
		
		if (mProspect == true) {
			menu.findItem(R.id.menu_customer_price).setVisible(false);
		}
		return true;
	}
	
	/**
	 * Both runnables are run on new threads, so the web service calls stay off the UI thread.
	 */
	private Runnable AllowQuotes = new Runnable(){
        @Override
        public void run() {
            allowQuotes();
        }
    };
    
    private Runnable CheckRate = new Runnable(){
        @Override
        public void run() {
            getRate();
        }
    };
	
	/** Check whether to allow quotes for depot **/
	private void checkAllowQuotes() {
		Thread thread =  new Thread(null, AllowQuotes, "Load");
        thread.start();
	}
	
	/**
	 * Only a status reply of "0" leads on to the control value query; a value of "N" blocks
	 * quotes, and any other reply or status leaves mAllowQuotes unchanged.
	 */
	private void allowQuotes() {
		String reply;
		WebService ws = new WebService();

		reply = ws.checkStatus(mSettings.getURL(), mSettings.getDSN());
		if (reply.equals("0")) {
			reply = ws.SyscontrolGetValue(mSettings.getURL(), mSettings.getDSN(), mSettings.getCompany(), Common.getUsernum(), mSettings.getDepot(), "SOP", 106);
			if (reply.equals("N")) {
				//dont allow quotes
				mAllowQuotes = false;
			}
		}
	}
	
	/** Check customer conversion rate **/
	private void checkRate() {
		Thread thread =  new Thread(null, CheckRate, "Load");
        thread.start();
	}
	
	/**
	 * This runs on the worker thread and replaces the rate read from the local table. Any nonzero
	 * server reply is used. If the server status is not "0", reply stays 0.0 and the local rate
	 * is kept, falling back to 1.0 only when there is none.
	 */
	private void getRate() {

		Double reply = 0.0;
		WebService ws = new WebService();

		if (ws.checkStatus(mSettings.getURL(), mSettings.getDSN()).equals("0")) {
			reply = ws.GetExchangeRate(mSettings.getURL(), mSettings.getDSN(), mSettings.getCompany(), Common.getUsernum(), currency);
		}

		if ((reply != 0.0)){
			mRate = reply;
		} else if (mRate == null || mRate == 0.0) {
			//no rate returned, use default
			mRate = 1.0;
		}
	}
	
	/** Load customer data **/
	private void loadCustomer() {
		
		// Fills the header views from the local customer record and sets currency and the starting
		// mRate. It is also called again after a successful refresh.
		Customer = db.getCustomer(mSettings.getCompany(), mAccount);
		
		((TextView) CustomerHome.this.findViewById(R.id.textView2)).setText(Customer.getAccount());
		((TextView) CustomerHome.this.findViewById(R.id.txt_customer_name)).setText(Customer.getName());
		((TextView) CustomerHome.this.findViewById(R.id.txt_currency)).setText(Customer.getCurrencyCode());
		currency = Customer.getCurrencyCode();
		
		//get rate from conversion table on mobile rather than sageserver
		mRate = db.getRate(Customer.getCurrencyCode());
		
		TextView txt = ((TextView) CustomerHome.this.findViewById(R.id.txt_last_updated));
		// An empty update date is shown as "Last Updated: Never"; any other value is shown as it
		// is stored.
		if (Customer.getDateUpdated().equals("")) {
			txt.setText("Last Updated: Never");
		} else {
			txt.setText(Customer.getDateUpdated());
		}
		
		//check stop status
		TextView txt_stop = ((TextView) CustomerHome.this.findViewById(R.id.txt_stop_status));
		// Stop codes 0 to 4 map to the labels below; any other value leaves the view as it was.
		// Place order allows only codes below 2, that is, none or soft stop.
		switch(Customer.getStopStatus()) {
	        case 0  :
	        	txt_stop.setVisibility(android.view.View.GONE);
	        	break;
	        case 1  :
	        	txt_stop.setVisibility(android.view.View.VISIBLE);
	        	txt_stop.setText("Soft Stop");
	        	break;
	        case 2  :
	        	txt_stop.setVisibility(android.view.View.VISIBLE);
	        	txt_stop.setText("Hard Stop");
	        	break;
	        case 3  :
	        	txt_stop.setVisibility(android.view.View.VISIBLE);
	        	txt_stop.setText("Closed");
	        	break;
	        case 4  :
	        	txt_stop.setVisibility(android.view.View.VISIBLE);
	        	txt_stop.setText("Legal Stop");
	        	break;
		}
		
		//check account type
		TextView txt_type = ((TextView) CustomerHome.this.findViewById(R.id.txt_type));
		// The view is hidden first, so a disabled setting or an unknown type code leaves it
		// hidden.
		txt_type.setVisibility(android.view.View.GONE);
		if (enableAccountType == true) {
			txt_type.setVisibility(android.view.View.VISIBLE);
			switch (Customer.getAccountType()) {
		        case 'A'  :
		        	txt_type.setText("Account");
		        	break;
		        case 'C'  :
		        	txt_type.setText("Cash");
		        	break;
		        case 'O'  :
		        	txt_type.setText("Cash on Delivery");
		        	break;
		        case 'P'  :
		        	txt_type.setText("Purchase Card");
		        	break;
		        default:
		        	txt_type.setVisibility(android.view.View.GONE);
		        	break;
			}
		}
		
		//check salesman
		TextView txt_salesman = ((TextView) CustomerHome.this.findViewById(R.id.txt_salesman));
		txt_salesman.setVisibility(android.view.View.GONE);
		// Shown only when enabled and the code is not empty, as the code plus the looked-up name;
		// for example code "S1" with name "North" shows "S1 - North". The area below works the
		// same way.
		if (enableSalesman == true && Customer.getSalesman().equals("") == false) {
			txt_salesman.setVisibility(android.view.View.VISIBLE);
			txt_salesman.setText(Customer.getSalesman() + " - " + db.getSalesman(Customer.getCompany(), Customer.getSalesman()).getName());
		}
		
		//check area
		TextView txt_area = ((TextView) CustomerHome.this.findViewById(R.id.txt_area));
		txt_area.setVisibility(android.view.View.GONE);
		if (enableArea == true && Customer.getArea().equals("") == false) {
			txt_area.setVisibility(android.view.View.VISIBLE);
			txt_area.setText(Customer.getArea() + " - " + db.getArea(Customer.getCompany(), Customer.getArea()).getName());
		}
	}
	
	/** Load prospect data **/
	private void loadProspect() {
		
		// Same as loadCustomer for a prospect, except that no currency text is shown, the account
		// icon is changed, and the stop and type views are always hidden.
		Prospect = db.getProspect(mSettings.getCompany(), mAccount);
		
		((TextView) CustomerHome.this.findViewById(R.id.textView2)).setText(Prospect.getAccount());
		((TextView) CustomerHome.this.findViewById(R.id.txt_customer_name)).setText(Prospect.getName());
		currency = Prospect.getCurrencyCode();
		
		//get rate from conversion table on mobile rather than sageserver
		mRate = db.getRate(Prospect.getCurrencyCode());
		
		TextView txt = ((TextView) CustomerHome.this.findViewById(R.id.txt_last_updated));
		if (Prospect.getDateUpdated().equals("")) {
			txt.setText("Last Updated: Never");
		} else {
			txt.setText(Prospect.getDateUpdated());
		}
		
		//change logo icon to prospect
		((ImageView) CustomerHome.this.findViewById(R.id.img_account_type)).setImageResource(R.drawable.prospect);
		
		//hide stop status
		TextView txt_stop = ((TextView) CustomerHome.this.findViewById(R.id.txt_stop_status));
		txt_stop.setVisibility(android.view.View.GONE);
		
		//hide account type
		TextView txt_type = ((TextView) CustomerHome.this.findViewById(R.id.txt_type));
		txt_type.setVisibility(android.view.View.GONE);
		
		//check salesman
		TextView txt_salesman = ((TextView) CustomerHome.this.findViewById(R.id.txt_salesman));
		txt_salesman.setVisibility(android.view.View.GONE);
		if (enableSalesman == true && Prospect.getSalesman().equals("") == false) {
			txt_salesman.setVisibility(android.view.View.VISIBLE);
			txt_salesman.setText(Prospect.getSalesman() + " - " + db.getSalesman(Prospect.getCompany(), Prospect.getSalesman()).getName());
		}
		
		//check area
		TextView txt_area = ((TextView) CustomerHome.this.findViewById(R.id.txt_area));
		txt_area.setVisibility(android.view.View.GONE);
		if (enableArea == true && Prospect.getArea().equals("") == false) {
			txt_area.setVisibility(android.view.View.VISIBLE);
			txt_area.setText(Prospect.getArea() + " - " + db.getArea(Prospect.getCompany(), Prospect.getArea()).getName());
		}
	}
		
	/**
	 * Moves the pager to the tab's position, which equals the page index because both were
	 * assigned in the same loop.
	 */
	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction arg1) {
		viewPager.setCurrentItem(tab.getPosition());
	}
	
	@Override
	public void onTabUnselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
	
	}
	
	@Override
	public void onTabReselected(ActionBar.Tab arg0, FragmentTransaction arg1) {
		
	}
	
	/**
	 * Map, phone and email take the content view only to satisfy their View parameter.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_customer_map:
			openMaps(getWindow().getDecorView().findViewById(android.R.id.content));
			return true;
		case R.id.menu_customer_phone:
			callCustomer(getWindow().getDecorView().findViewById(android.R.id.content));
			return true;
		case R.id.menu_customer_email:
			openEmail(getWindow().getDecorView().findViewById(android.R.id.content));
			return true;
		case R.id.menu_customer_add_contact:
			addContact();
			return true;
		case R.id.menu_customer_price:
			stockSearch();
			return true;
		case R.id.menu_customer_place_order:
			// Codes 2 and above, from hard stop upwards, block ordering. The menu entry is hidden
			// for prospects, so Customer is loaded whenever this runs.
			if (Customer.getStopStatus() < 2) {
				OrderEntry(false);
			} else {
				Toast.makeText(this, "Customer on stop - no orders can be entered.", Toast.LENGTH_SHORT).show();
			}
			return true;
		case R.id.menu_customer_quote:
			// Prospects always reach order entry. For a customer, codes 0 and 1 are allowed; code
			// 2 is blocked only when the server disallowed quotes; codes 3 and 4 are always
			// blocked. For example, a hard stop with mAllowQuotes still true opens a quote.
			if ((mProspect == false && (mProspect == true || (mAllowQuotes == false || Customer.getStopStatus() != 2) && Customer.getStopStatus() >= 2))) 
				Toast.makeText(this, "Customer on stop - no quotes can be entered.", Toast.LENGTH_SHORT).show();
			else
				OrderEntry(true);
			return true;
		case R.id.menu_customer_refresh:
			refreshCustomer();
			return true;
		// The up arrow, enabled in onCreate, just closes this screen.
		case android.R.id.home:
			finish();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Sets the badge on the send entry to the sum of unsent orders, pending contacts, new contact
	 * notes, updated user fields and pending discounts for this account; for example, 2 orders and
	 * 1 contact show "3".
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_customer_send);
        LinearLayout ll = (LinearLayout) item.getActionView();
        TextView txt = (TextView) ll.findViewById(R.id.actionbar_unsent_textview);
        int mCount = db.sopheadGetUnsentOrders(mAccount).intValue();
        List<?> SOPContacts = db.getAllPendingContacts(mAccount, mProspect);
        List<?> NewNotes = db.getAllNewContactNotes(mAccount, mProspect);
        List<?> UserFields = db.getAllUpdatedUserFields(mAccount, mProspect);
        List<?> Discounts = db.getAllPendingDiscounts(Common.getCompany(), mAccount);
        txt.setText(String.valueOf(mCount + SOPContacts.size() + NewNotes.size() + UserFields.size() + Discounts.size()));
        
        ImageView image = (ImageView) ll.findViewById(R.id.img_unsent);
        final TextView txtUnsent = (TextView) ll.findViewById(R.id.actionbar_unsent_textview);
        
        image.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
            public void onClick(View v) {
        		// The count is read back from the badge text, so the click acts on the number last
        		// shown rather than querying again.
        		int count = Integer.valueOf(txtUnsent.getText().toString()).intValue();
        		if (count > 0) {
        			SendData();
        		} else {
        			Toast.makeText(getApplicationContext(), "No data to send", Toast.LENGTH_SHORT).show();
        		}
        	}
        });
        
		return true;
	}
	
	/**
	 * Asks for confirmation before sendData launches the save activity; No just closes the dialog.
	 */
	private void SendData() {
        AlertDialog.Builder build;
		build = new AlertDialog.Builder(this);
	    build.setTitle("Send Data")
	    .setMessage("Corvex CRM will now attempt to send data for this account back to Corvex. This may take a few minutes, continue?")
	    .setCancelable(false)
	    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog,int id) {
	    		sendData();
	    	}
	    })
	    .setNegativeButton("No",new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog,int id) {
	    	dialog.cancel();
	    }
	    });
	    
	    AlertDialog alert = build.create();
	    alert.show();
	}
		
	/** Open order entry for new order to this customer **/
	private void OrderEntry(boolean quote) {
		Intent xint1 = new Intent(CustomerHome.this, SOPOrderEntry.class);
		xint1.putExtra("mCustomerid", getID());
		xint1.putExtra("mQuote", quote);
		xint1.putExtra("mProspect", mProspect);
		xint1.putExtra("mAccount", getAccount());
		xint1.putExtra("mSopheadid", 0);
		xint1.putExtra("rate", mRate);
		startActivity(xint1);
	}
	
	/** Call customer **/
	public void callCustomer(View v) {
		if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
			String telephone = getTelephone();
			if (!telephone.equals("")) {
				try 
				{
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telephone));
					startActivity(intent);
				} 
				catch (Exception e) 
				{
					Common.WriteLog(e, null);
					Toast.makeText(this, "Error dialing number", Toast.LENGTH_SHORT).show();
				}
			}
	    } else {
	    	Toast.makeText(this, "Phone not available", Toast.LENGTH_SHORT).show();
	    }
	}
	
	/** Open customer in maps **/
	public void openMaps(View v) {
		String postcode = getPostcode();
		if (!postcode.equals("")) {
			try 
			{
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=&daddr=" + postcode));
				startActivity(intent);
			} 
			catch (Exception e) 
			{
				Common.WriteLog(e, null);
				Toast.makeText(this, "Error opening map", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/** Open email to customer **/
	public void openEmail(View v) {
		try {
	        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	        emailIntent.setType("text/plain");
	        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{getEmail()});
	        startActivity(Intent.createChooser(emailIntent, ""));
		} 
		catch (Exception e) 
		{
			Common.WriteLog(e, null);
			Toast.makeText(this, "Error opening email", Toast.LENGTH_SHORT).show();
		}
	}
		
	/** Open customer website **/
	public void openWeb(View v) {
		if (!getWww().equals("")) {
			String url = getWww();
			if (!url.startsWith("http://") && !url.startsWith("https://"))
			{
				url = "http://" + url;
			}
			try 
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			} 
			catch (Exception e) 
			{
				
			}
		}
	}
	
	/**
	 * Every flag defaults to false except quote_enabled, which defaults to true. db must already
	 * exist because the serial is read from it here.
	 */
	private void LoadSettings() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		enableSOP = prefs.getBoolean("sop_enabled", false);
		enableQuote = prefs.getBoolean("quote_enabled", true);
		enableTabContacts = prefs.getBoolean("contacts_enabled", false);
		enableTabSOP = prefs.getBoolean("sop_tab_enabled", false);
		enableTabQuotes = prefs.getBoolean("quote_tab_enabled", false);
		enableTabInvoice = prefs.getBoolean("invoice_tab_enabled", false);
		enableTabHistory = prefs.getBoolean("history_tab_enabled", false);
		enableTabDelivery = prefs.getBoolean("delivery_tab_enabled", false);
		enableTabDiscounts = prefs.getBoolean("discounts_tab_enabled", false);
		enableTabStatistics = prefs.getBoolean("stats_tab_enabled", false);
		enableSalesman = prefs.getBoolean("salesman_enabled", false);
		enableAccountType = prefs.getBoolean("account_type_enabled", false);
		mSerial = db.getSerial();
		enableArea = prefs.getBoolean("area_enabled", false);
		enableHistorySort = prefs.getBoolean("history_sort_enabled", false);
		statsHideCosts = prefs.getBoolean("stats_hide_costs", false);
		enableTabUserFields = prefs.getBoolean("user_field_tabs_enabled", false);
	}
	
	/** Refresh customer data - warn about any pending contacts **/
	private void refreshCustomer() {
		
		boolean continue_refresh = true;
		String alert_message = "";
		
		int pros = 0;
		// The database call takes the prospect flag as 1 or 0 rather than as a boolean.
		if (mProspect) pros = 1;
		
		if (db.hasPendingContacts(mSettings.getCompany(), mAccount, pros)) {
			continue_refresh = false;
			if (pros == 1) {
				alert_message = "This prospect has new or amended contacts which have not been saved to Corvex, refreshing will cause all changes to be lost, continue?";
			} else {
				alert_message = "This customer has new or amended contacts which have not been saved to Corvex, refreshing will cause all changes to be lost, continue?";
			}
		} else {
			if (mProspect == false && db.getAllPendingDiscounts(mSettings.getCompany(), mAccount).size() > 0) {
				continue_refresh = false;
				alert_message = "This customer has new or amended discounts which have not been saved to Corvex, refreshing will cause all changes to be lost, continue?";
			}
		}
		if (continue_refresh == true) {
			//no pending contacts or discounts
			refresh();
		} else {
			AlertDialog.Builder build;
			build = new AlertDialog.Builder(this);
		    build.setTitle("Refresh Data")
		    .setMessage(alert_message)
		    .setCancelable(false)
		    .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog,int id) {
		    		refresh();
		    	}
		    })
		    .setNegativeButton("No",new DialogInterface.OnClickListener() {
		    	public void onClick(DialogInterface dialog,int id) {
		    	dialog.cancel();
		    }
		    });
		    
		    AlertDialog alert = build.create();
		    alert.show();
		}
	}
	
	/**
	 * Launches the load activity for a result under DATA_LOAD, passing mType 4 for a prospect and
	 * 1 for a customer.
	 */
	private void refresh() {
		Intent xint1 = new Intent(CustomerHome.this, DataLoad.class);
		xint1.putExtra("mCustomerid", getID());
		xint1.putExtra("mAccount", getAccount());
		if (mProspect == true) {
			xint1.putExtra("mType", 4);
		} else {
			xint1.putExtra("mType", 1);
		}
		startActivityForResult(xint1, DATA_LOAD);
	}
	
	/**
	 * Launches the save activity for a result under DATA_SAVE with the account code and the
	 * prospect flag.
	 */
	private void sendData() {
		Intent xint1 = new Intent(CustomerHome.this, DataSave.class);
		xint1.putExtra("mProspect", mProspect);
		xint1.putExtra("mAccount", getAccount());
		startActivityForResult(xint1, DATA_SAVE);
	}
	
	/**
	 * Results other than RESULT_OK are ignored, and a missing "result" extra reads as 0, which
	 * shows nothing. Load handles codes 1 to 4; save handles only 1 and 2.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DATA_LOAD) {
			if (resultCode == RESULT_OK) {
				String mMessage = "";
				int mResult = data.getIntExtra("result",0);
				
				if (mResult == 1) {
					mMessage = "Unable to connect to web service.";
					DisplayMessage(mMessage, 0);
				} else if (mResult == 2) {
					mMessage = "Data successfully loaded.";
					DisplayMessage(mMessage, 1);
					// After a successful load the record is read again and the rate is
					// fetched again, since the currency may have changed.
					if (mProspect == true) {
						loadProspect();
					} else {
						loadCustomer();
					}
					checkRate();
				} else if (mResult == 3) {
					mMessage = "Feature not enabled, please contact support.";
					DisplayMessage(mMessage, 0);
				} else if (mResult == 4) {
					mMessage = "Version mismatch, please contact support.";
					DisplayMessage(mMessage, 0);
				}
			}
		} else if (requestCode == DATA_SAVE) {
			if (resultCode == RESULT_OK) {
				String mMessage = "";
				int mResult = data.getIntExtra("result",0);
				
				if (mResult == 1) {
					mMessage = "Unable to connect to web service.";
					DisplayMessage(mMessage, 0);
				} else if (mResult == 2) {
					mMessage = "Data successfully sent.";
					DisplayMessage(mMessage, 1);
				}
			}
		}
	}
	
	/**
	 * Mode 1 shows a long toast through runOnUiThread; any other mode shows a modal dialog that
	 * must be closed with Ok.
	 */
	private void DisplayMessage(String msg, int mode) {
		if (mode == 1) {
			final String mMsg = msg;
			CustomerHome.this.runOnUiThread(new Runnable() {
		        public void run() {
		        Toast.makeText(getBaseContext(), mMsg, Toast.LENGTH_LONG).show();
		        }
			});
		} else {
			AlertDialog.Builder build;
			build = new AlertDialog.Builder(this);
			build.setTitle("Refresh Data");
			build.setMessage(msg)
		    .setCancelable(false)
		    .setNeutralButton("Ok",new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog,int id) {
		    dialog.dismiss();
		    }
		    });
		    AlertDialog alert = build.create();
		    alert.show();
		}
	}
		
	private void addContact() {
		Intent xint1 = new Intent(CustomerHome.this, CustomerContactAmend.class);
		xint1.putExtra("mAccount", getAccount());
		xint1.putExtra("mSlcnameid", 0);
		xint1.putExtra("mContactid", 0);
		xint1.putExtra("mProspect", mProspect);
		startActivity(xint1);
	}
		
	private void stockSearch() {
		DialogFragment d = DialogStockSearch.newInstance();
		Bundle bundle = new Bundle();
		bundle.putString("account", mAccount);
		bundle.putBoolean("pseudos", usePseudos);
		bundle.putDouble("rate", mRate);
		d.setArguments(bundle);
		d.show(getFragmentManager(), "dialog");
	}
		
	/**
	 * Static nested dialog, so it holds no hidden reference to the activity; it takes its inputs
	 * from the argument bundle and reaches the activity through getActivity().
	 */
	public static class DialogStockSearch extends DialogFragment 
	{
		String Account;
		boolean UsePseudos;
		Database db;
		AlertDialog dialog;
		Double Rate = 1.0d;
		
		/**
		 * The empty argument bundle set here is replaced by stockSearch before the dialog is
		 * shown.
		 */
		static DialogStockSearch newInstance() {
			DialogStockSearch d = new DialogStockSearch();
			Bundle args = new Bundle();
			d.setArguments(args);
			return d;
		}
			
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
		     
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());	
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_stock_search, null);
			builder.setTitle("Stock Search")
			.setView(v)
			.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
				}
			});
								
			// The dialog opens its own database connection here and closes it in onDestroyView.
			db = new Database(getActivity());
			Bundle bundle = getArguments();
			// Missing arguments fall back to an empty account, no pseudos and a rate of 1.0.
			Account = bundle.getString("account", "");
			UsePseudos = bundle.getBoolean("pseudos", false);
			Rate = bundle.getDouble("rate", 1.0);
			
			//listen for search button
			EditText editText = (EditText) v.findViewById(R.id.edit_stock_search);
			editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
	            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	                // Only the Done and Next keyboard actions start a search; other actions are
	                // left to the default handling.
	                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
	                    searchStock();
	                    return true;
	                }
	                return false;
	            }
	        });
						    
			//return the dialog
			return builder.create();
		}

		/**
		 * The created dialog is kept here because searchStock finds its views through it; a search
		 * therefore needs the dialog to have started.
		 */
		@Override
		public void onStart() {
			super.onStart();
			dialog = (AlertDialog) getDialog();
		}
						
		@Override
		public void onDestroyView() {
			super.onDestroyView();
			db.closeDB();
		}
						
		/**
		 * Upper-cases the entry in the box itself and searches with it, so "abc" becomes "ABC"
		 * both on screen and in the query. The results fill a grid priced with Rate, and the
		 * keyboard is then hidden.
		 */
		private void searchStock() {
			EditText edit_text = (EditText) dialog.findViewById(R.id.edit_stock_search);
			edit_text.setText(edit_text.getText().toString().toUpperCase());
			StructSettings mSettings = db.getSettings();
			final List<StructStock> stocks = db.StockSearch(mSettings.getCompany(), edit_text.getText().toString().toUpperCase(), Account, UsePseudos);
			((TextView) dialog.findViewById(R.id.txt_stock_search)).setText("Displaying results for '" + edit_text.getText().toString() + "'........");
			StockSearchAdapter adapter;
			adapter = new StockSearchAdapter(getActivity(), R.layout.stock_grid_layout, stocks, Rate);
			GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);
			// 0 is the value of View.VISIBLE, so the grid is shown once results exist.
			gridView.setVisibility(0);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
					// The cast assumes the dialog is hosted by CustomerHome, which is how
					// stockSearch shows it.
					StructStock stock_item = stocks.get(position);
					((CustomerHome) getActivity()).priceLookup(stock_item);
				}
			});
				          
			// An empty result list shows the empty-list view in place of the grid.
			gridView.setEmptyView(dialog.findViewById(R.id.empty_list_item));
			    		
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edit_text
			      .getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * Reads Customer's id, so it relies on the price menu entry being hidden for prospects.
	 */
	public void priceLookup(StructStock stock_item) {
		Intent xint1 = new Intent(CustomerHome.this, CustomerStockPrices.class);
		xint1.putExtra("mCustomerid", Customer.getCustomerID());
		xint1.putExtra("mStockid", stock_item.getStockid());
		xint1.putExtra("pseudos", usePseudos);
		xint1.putExtra("rate", mRate);
		startActivity(xint1);
	}
		
	public String getAccount() {
		return mAccount;
	}
	
	public String getInvoiceAccount() {
		return Customer.getInvAcc();
	}
	
	public String getCategoryAccount() {
		return Customer.getCatAcc();
	}
	
	/**
	 * Returns the id of whichever record was loaded; the address and contact getters below choose
	 * between the two records the same way.
	 */
	public int getID() {
		if (mProspect == true) {
			return Prospect.getCustomerID();
		} else {
			return Customer.getCustomerID();
		}
	}
	
	public boolean getHideStatsCosts() {
		return statsHideCosts;
	}
	
	public String getURL() {
		return mSettings.getURL();
	}
	
	public String getDSN() {
		return mSettings.getDSN();
	}
	
	public int getCompany() {
		return mSettings.getCompany();
	}
	
	public String getDepot() {
		return mSettings.getDepot();
	}
	
	public int getUsernum() {
		return mSettings.getUsernum();
	}
	
	public String getAdd1() {
		if (mProspect == true) {
			return Prospect.getAdd1();
		} else {
			return Customer.getAdd1();
		}
	}
	
	public String getAdd2() {
		if (mProspect == true) {
			return Prospect.getAdd2();
		} else {
			return Customer.getAdd2();
		}
	}
	
	public String getCity() {
		if (mProspect == true) {
			return Prospect.getCity();
		} else {
			return Customer.getCity();
		}
	}
	
	public String getCounty() {
		if (mProspect == true) {
			return Prospect.getCounty();
		} else {
			return Customer.getCounty();
		}
	}
	
	public String getCountry() {
		if (mProspect == true) {
			return Prospect.getCountry();
		} else {
			return Customer.getCountry();
		}
	}
	
	public String getPostcode() {
		if (mProspect == true) {
			return Prospect.getPostcode();
		} else {
			return Customer.getPostcode();
		}
	}
	
	public String getTelephone() {
		if (mProspect == true) {
			return Prospect.getTelephone();
		} else {
			return Customer.getTelephone();
		}
	}
	
	public String getEmail() {
		if (mProspect == true) {
			return Prospect.getEmail();
		} else {
			return Customer.getEmail();
		}
	}
	
	public String getWww() {
		if (mProspect == true) {
			return Prospect.getWww();
		} else {
			return Customer.getWww();
		}
	}
	
	/**
	 * Prospects have no user fields here, so the three user field getters return "" for them.
	 */
	public String getUserc1() {
		if (mProspect == true) {
			return "";
		} else {
			return Customer.getUserc1();
		}
	}
	
	public String getUserc3() {
		if (mProspect == true) {
			return "";
		} else {
			return Customer.getUserc3();
		}
	}
	
	public String getUserc6() {
		if (mProspect == true) {
			return "";
		} else {
			return Customer.getUserc6();
		}
	}
	
	/**
	 * Reads the customer record only, with no prospect branch, as do the invoice and category
	 * account getters above.
	 */
	public Double getCreditLimit() {
		return Customer.getCreditLimit();
	}
	
	public String getLastSale() {
		return Customer.getLastSale();
	}
	
	public int getSerial() {
		return mSerial;
	}
	
	public boolean isProspect() {
		return mProspect;
	}
	
	public boolean historySortEnabled() {
		return enableHistorySort;
	}

}
