/*
 * Runs the main screen: a navigation drawer whose rows either place a fragment in the content
 * frame or open the data-refresh, data-send and logout dialogs. onCreate reads preferences and the
 * user's access-rights XML into show flags, then builds the drawer from them, so GetAccess must
 * run before createNavDrawer. Drawer taps and configuration changes go through displayView, which
 * maps a row position to an action. Refresh and send start DataLoad and DataSave for a result, and
 * onActivityResult turns the returned code into a toast or an alert. The settings object is
 * reloaded from the database on resume and on every view change, and the getters at the end expose
 * it.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.legacy.app.ActionBarDrawerToggle;

import com.evvotix.merlincrm.structures.StructSettings;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MainActivity extends FragmentActivity {
	 
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set the first time onResume runs, so the drawer opens by itself only once per activity
     * instance rather than on every resume.
     */
    private boolean drawerOpened = false;
    private StructSettings mSettings;
    /**
     * Opened in onCreate and held for the activity's lifetime, then closed in onDestroy; onResume
     * uses its own short-lived instance instead.
     */
    private Database db;
    /**
     * Last position passed to displayView; onPrepareOptionsMenu switches on it.
     */
    private int currentView;
    private boolean usePseudos;
    private boolean allowStock;
    private boolean allowPostcodeSearch;
    /**
     * Parsed from the MerlinVersion preference string and used in onCreate to gate the call
     * management row.
     */
    private double MerlinVersion;
    /**
     * Request codes for startActivityForResult; onActivityResult branches on them to choose which
     * set of result messages applies.
     */
    private int DATA_LOAD = 1;
    private int DATA_SAVE = 2;
    /**
     * Kept so displayView can skip building a second dialog while one is still on screen.
     */
    private AlertDialog RefreshDataDialog;
    private AlertDialog SendDataDialog;
    
    /**
     * Row visibility flags start on (call management starts off) and are cleared by GetAccess when
     * the access XML marks a section False; they are passed to the adapter once, when the drawer
     * is built.
     */
    private boolean mShowCustomerHeader = true;
    private boolean mShowCustomers = true;
    private boolean mShowProspects = true;
    private boolean mShowStockHeader = true;
    private boolean mShowStock = true;
    private boolean mShowDataHesder = true;
    private boolean mShowDataLog = true;
    private boolean mShowDataRefresh = true;
    private boolean mShowDataSend = true;
    private boolean mShowSettingsHeader = true;
    private boolean mShowSettings = true;
    /**
     * Turned on in onCreate only for a qualifying version with the feature active, and can still
     * be turned off again by GetAccess.
     */
    private boolean mShowCallManagement = false;
    /**
     * Result of the CALLMAN feature check; any non-zero value counts as active.
     */
    private int mCallManActive = 0;
 
    // slide menu items
    private String[] navMenuTitles;
    /**
     * Icon resources are indexed separately from the titles; the array is recycled at the end of
     * createNavDrawer and must not be read after that.
     */
    private TypedArray navMenuIcons;
    
    /**
     * Rows in drawer order; a row's index here is both the position displayView receives and the
     * index used to fetch its title.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
    private NavDrawerListAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
         
        db = new Database(this);
        // Settings are needed before the drawer is built, because createNavDrawer looks up the
        // user name from them.
        mSettings = db.getSettings();
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    	usePseudos = prefs.getBoolean("use_pseudos", false);
    	allowStock = prefs.getBoolean("stock_enabled", false); 
    	MerlinVersion = Common.ToDouble(prefs.getString("MerlinVersion", "0"));
        allowPostcodeSearch = prefs.getBoolean("postcode_search_enabled", false);
        
        Common.setBuildVersion(Common.ToDouble(prefs.getString("MerlinVersion", "0.0")));
        
        mCallManActive = db.featureCheck("CALLMAN", mSettings.getCompany());
    	// Exactly 153, or 153.01 and above, qualify: for example 153 and 153.2 pass, while 152.9
    	// and 153.005 do not.
    	if (MerlinVersion == 153 || MerlinVersion >= 153.01) {
    		// Either the per-company CALLMAN feature check or the switch held in Common enables
    		// the row.
    		if (mCallManActive != 0 || Common.isCallmanEnabled()) {
    			mShowCallManagement = true;
    		}
    	}
        
        // Must run before createNavDrawer, because the adapter receives the flag values as
        // primitives when it is built, so later changes would not reach it.
        GetAccess();
        
        createNavDrawer();
        
        // Skipped when saved state exists; position 2 is the customer search row in the drawer
        // list.
        if (savedInstanceState == null) {
            // on first launch display the customer search
            displayView(2);
        }
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Releases the activity-lifetime database opened in onCreate.
    	db.closeDB();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// A local Database shadows the field so it can be closed in finally without closing the
    	// one held for the activity.
    	Database db = new Database(this);
    	try {
    		mSettings = db.getSettings();
    		// Copies the latest stored URL and DSN into Common so code that reads them there sees
    		// the current values.
    		Common.setURL(mSettings.getURL());
    		Common.setDSN(mSettings.getDSN());
    	} finally {
    		db.closeDB();
    	}
    	
    	//Open drawer on first request
    	if (drawerOpened == false) {
    		mDrawerLayout.openDrawer(mDrawerList);
    		drawerOpened = true;
    	}
    	
    	// When Common holds user number 0, the activity finishes instead of staying on the menu.
    	int i = Common.getUsernum();
    	if (i == 0) {
    		finish();
    	}
    }
    
    /**
     * Builds fourteen rows whose positions 0 to 13 match the cases in displayView: 0 is the user
     * name row, 1, 5, 7 and 11 are section headers, and the rest are actions. Titles and icons are
     * picked by fixed indexes into the two resource arrays, so reordering either array shifts
     * labels or icons.
     */
    private void createNavDrawer() {

        // load slide menu items
        navMenuTitles = getResources().getStringArray(R.array.drawer_items);

        // nav drawer icons from resources
        navMenuIcons = getResources()
                .obtainTypedArray(R.array.nav_drawer_icons);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        
        navDrawerItems = new ArrayList<NavDrawerItem>();
        
        // The name comes from the stored settings' user number, but the override checks Common's
        // user number; 99 shows a fixed administrator label.
        String s = db.getUsername(mSettings.getUsernum());
    	if (Common.getUsernum() == 99) {
    		s = "Merlin Administrator";
    	}
    	
    	navDrawerItems.add(new NavDrawerItem("", 0, "", s));
        
    	// Header rows carry no title or icon, only the heading text in the third argument.
    	navDrawerItems.add(new NavDrawerItem("", 0, "CUSTOMER", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(0, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(1, -1), "", ""));
    	
    	// Row 4 uses title index 12 and icon index 8; displayView opens call management for this
    	// position.
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(8, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem("", 0, "STOCK", ""));
        
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(3, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem("", 0, "DATA", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(2, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(4, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(5, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem("", 0, "SETTINGS", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(6, -1), "", ""));
    	
    	navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(7, -1), "", ""));
        
        // Recycle the typed array
        navMenuIcons.recycle();
 
        // setting the nav drawer list adapter
        adapter = new NavDrawerListAdapter(getApplicationContext(),
                navDrawerItems, allowStock, mShowCustomerHeader, mShowCustomers, mShowProspects, mShowStockHeader, mShowStock, mShowDataHesder,
                mShowDataLog, mShowDataRefresh, mShowDataSend, mShowSettingsHeader, mShowSettings, mShowCallManagement);
        mDrawerList.setAdapter(adapter);
        
        // enabling action bar app icon and behaving it as toggle button
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Makes the action bar home icon respond to taps, which onOptionsItemSelected hands to the
        // toggle first.
        getActionBar().setHomeButtonEnabled(true);
 
        // Both accessibility descriptions reuse the app name string.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.drawer, //nav menu toggle icon
                R.string.app_name, // nav drawer open - description for accessibility
                R.string.app_name // nav drawer close - description for accessibility
        ) {
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
 
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };
        // Registering the toggle as listener keeps the home icon in step with the drawer and runs
        // the overridden open and close hooks.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        // Every row tap, headers included, reaches displayView with its list position.
        mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
    }
    
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
        
        // Whenever this callback runs, the content is reset to the customer search at position 2,
        // replacing whatever fragment was shown.
        displayView(2);
    }
    
    /**
     * Positions 2, 3, 4, 6, 8 and 12 create a fragment, 9 and 10 show confirmation dialogs, and 13
     * asks to log out. Only a created fragment updates the checked row, the title and the drawer;
     * every other position, unless it returns early, reaches the else branch and logs an error.
     */
    private void displayView(int position) {
    	Fragment fragment = null;
    	// Reloaded on every call so the user number passed to the fragment reflects the stored
    	// settings.
    	mSettings = db.getSettings();
    	currentView = position;
        switch (position) {
        case 2:
            fragment = new CustomerSearch();
            break;
        case 3:
        	fragment = new ProspectSearch();
            break;
        case 4:
        	fragment = new CallManagement();
        	break;
        case 6:
        	fragment = new StockSearch();
        	break;
        case 8:
        	fragment = new OrderLog();
        	break;
        case 9:
        	// Counts pending contact notes so the warning can say how many will be discarded; for
        	// example 3 gives "You have 3 contact notes waiting to be sent...".
        	int i = db.checkPendingNotes();
        	String msg = "Merlin CRM will now attempt to refresh the data held on the device. All previous data will be lost. This may take a few minutes, continue?";
        	if (i != 0) {
        		msg = "You have " + i + " contact notes waiting to be sent, these will be lost if you refresh the data. Continue?";
        	}
        	
	// RefreshData -------------------------------------------------------------------
        	AlertDialog.Builder ab = new AlertDialog.Builder(this);
        	ab.setTitle("Refresh Data")
    				.setMessage(msg)
    				.setCancelable(false)
    				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						refreshData();
    					}
    				})
    				.setNegativeButton("No", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.cancel();
    					}
    				});
        	// The builder is prepared first but dropped if a refresh dialog is already showing, so
        	// repeated taps cannot stack dialogs; the early return also skips the fragment
        	// handling below.
        	if ((RefreshDataDialog != null) && RefreshDataDialog.isShowing()) {
        		return;
        	}
        	RefreshDataDialog = ab.create();
        	RefreshDataDialog.show();
        	break;
        case 10:
        	
	// SendData ----------------------------------------------------------------------
        	ab = new AlertDialog.Builder(this);
        	ab.setTitle("Send Data")
    				.setMessage("Merlin CRM will now attempt to send orders back to Merlin. This may take a few minutes, continue?")
    				.setCancelable(false)
    				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						sendData();
    					}
    				})
    				.setNegativeButton("No", new DialogInterface.OnClickListener() {
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.cancel();
    					}
    				});
        	// Same guard as for the refresh dialog.
        	if ((SendDataDialog != null) && SendDataDialog.isShowing()) {
        		return;
        	}
        	SendDataDialog = ab.create();
        	SendDataDialog.show();
        	break;
        case 12:
            fragment = new Preferences();
            break;
        case 13:
        	Logout();
        default:
            break;
        }
        
        if (fragment != null) {
            FragmentManager fragmentManager = getFragmentManager();
            // Arguments given to every fragment: the user number, the pseudo setting and the
            // postcode search setting.
            Bundle b = new Bundle();
            b.putInt("mUsernum", mSettings.getUsernum());
            b.putBoolean("pseudos", usePseudos);
            b.putBoolean("mPostcodeSearchEnabled", allowPostcodeSearch);
            fragment.setArguments(b);
            try
			{
            	 // A failed commit is logged through Common, and the drawer state below is still
            	 // updated.
            	 fragmentManager.beginTransaction().replace(R.id.content_frame, fragment).commit();
			} catch (Exception e)
			{
				Common.WriteLog(e, null);
			}
            
            // update selected item and title, then close the drawer
            mDrawerList.setItemChecked(position, true);
            mDrawerList.setSelection(position);
            // The title is the drawer row's own title.
            setTitle(navDrawerItems.get(position).getTitle());
            mDrawerLayout.closeDrawer(mDrawerList);
        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }
    }
    
    @Override
 	public boolean onCreateOptionsMenu(Menu menu) {
 		MenuInflater inflater = getMenuInflater();
 		inflater.inflate(R.menu.activity_main, menu);
 		
 	    // Associate searchable configuration with the SearchView
 	    SearchManager searchManager =  (SearchManager) getSystemService(Context.SEARCH_SERVICE);
 	    // Links the action bar SearchView to this activity's searchable configuration through the
 	    // search service.
 	    SearchView searchView =(SearchView) menu.findItem(R.id.search).getActionView();
 	    searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
 		
 		return true; 
 	}
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        
        // Nothing is handled here beyond the toggle; every other item goes to the superclass.
        switch (item.getItemId()) {
        default:
        		return super.onOptionsItemSelected(item);
        }
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
       // Every branch, default included, makes the search item visible, so the current view never
       // changes the menu.
       switch(currentView)
       {
       case 0:
    	   menu.findItem(R.id.search).setVisible(true);
    	   break;
       case 1:
    	   menu.findItem(R.id.search).setVisible(true);
    	   break;
       case 2:
    	   menu.findItem(R.id.search).setVisible(true);
    	   break;
       case 3:
    	   menu.findItem(R.id.search).setVisible(true);
    	   break;
       case 4:
    	   menu.findItem(R.id.search).setVisible(true);
    	   break;
       default:
    	   menu.findItem(R.id.search).setVisible(true);
    	   break;
       }
       return super.onPrepareOptionsMenu(menu);
    }
    
    /**
     * Slide menu item click listener
     * */
    private class SlideMenuClickListener implements
            ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // display view for selected nav drawer item
            displayView(position);
        }
    }
    
    /**
     * Clears the static WebService counters before starting DataLoad, because onActivityResult
     * later reads actualFails to report errors from this run only. The extras sent are mType 0 and
     * an empty account.
     */
    private void refreshData()
    {
    	WebService.maxRetries = 0;
    	WebService.uniqueEx = 0;
    	WebService.actualFails = 0;
    	Intent i = new Intent(this, DataLoad.class);
    	i.putExtra("mType", 0);
		i.putExtra("mAccount", "");
		startActivityForResult(i, DATA_LOAD);
    }
    
    /**
     * Both request codes read the "result" extra: 1 is no connection, 2 success, 3 feature
     * disabled and 4 version mismatch. A missing extra (0), any other value, or a result code
     * other than RESULT_OK shows nothing.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == DATA_LOAD) {
			if(resultCode == Activity.RESULT_OK){
	    		 int i = data.getIntExtra("result", 0);
	    		 if (i == 1) {
	    			 DisplayMessage("Unable to connect to web service.", 0);
	    		 }
	    		 else if (i == 2) {
	    			 // The counter reset in refreshData turns a success into a warning; for
	    			 // example 2 gives "Data was loaded but 2 error(s) occurred...".
	    			 if (WebService.actualFails > 0) {
	    				 DisplayMessage("Data was loaded but " + WebService.actualFails + " error(s) occurred. Retry and if this persists contact support", 0);	    				 
	    			 }
	    			 else {
	    				 DisplayMessage("Data loaded successfully", 1);
	    			 }
	    		 }
	    		 else if (i == 3) {
	    			 DisplayMessage("Feature not enabled, please contact support.", 0);
	    		 }
	    		 else if (i == 4) {
	    			 DisplayMessage("Version mismatch, please contact support.", 0);
	    		 }
			}
		}
		else if(requestCode == DATA_SAVE) {
			if(resultCode == Activity.RESULT_OK){
	    		 int i = data.getIntExtra("result", 0);
	    		 if (i == 1) {
	    			 DisplayMessage("Unable to connect to web service.", 0);
	    		 }
	    		 else if (i == 2) {
	    			 DisplayMessage("Data successfully sent.", 1);
	    		 }
	    		 else if (i == 3) {
	    			 DisplayMessage("Feature not enabled, please contact support.", 0);
	    		 }
	    		 else if (i == 4) {
	    			 DisplayMessage("Version mismatch, please contact support.", 0);
	    		 }
			}
		}
	}
    
    /* DisplayMessage
     *  Displays a toast or alert dialog
     *  Mode - 1 = Toast, otherwise alert dialog
     */
    private void DisplayMessage(final String msg, final int mode)
    {
    	if (mode == 1)
    	{
        	// Toasts are posted through runOnUiThread so the call works from any thread.
        	runOnUiThread(new Runnable()
        	{    
        		public void run()
        		{     
        			Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
        		}    
        	});
    	}
    	else
    	{
    		// The dialog is titled Refresh Data whichever flow produced the message.
    		AlertDialog.Builder ab = new AlertDialog.Builder(MainActivity.this);
    		ab.setTitle("Refresh Data");
    		ab.setMessage(msg)
				.setCancelable(false)
				.setNeutralButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
    		AlertDialog alert = ab.create();
    		alert.show();
    	}
    }
    
    /**
     * Starts DataSave with no extras; its outcome returns to onActivityResult under DATA_SAVE.
     */
    private void sendData()
    {
    	Intent i = new Intent(this, DataSave.class);
		startActivityForResult(i, DATA_SAVE);
    }
    
    /**
     * Asks for confirmation: Yes finishes this activity, No only closes the dialog.
     */
    private void Logout()
    {
    	AlertDialog.Builder ab = new AlertDialog.Builder(this);
    	ab.setTitle("Log Out")
      		.setMessage("Are you sure you want to log out?")
      		.setCancelable(false)
      		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
      			public void onClick(DialogInterface dialog, int id) {
      				finish();
      			}
      		})
      		.setNegativeButton("No", new DialogInterface.OnClickListener() {
      			public void onClick(DialogInterface dialog, int id) {
      				dialog.cancel();
      			}
      		});
      	AlertDialog alert = ab.create();
      	alert.show();
    }
    
    /**
     * Clears a show flag only when its XPath attribute equals exactly "False"; a missing node
     * evaluates to an empty string and leaves the flag on, as does any other value such as
     * "false". Each lookup has its own try, so one failing expression does not skip the rest; a
     * parse failure leaves every flag as it was.
     */
    private void GetAccess() {
    	//Get xml access rights
    	String AccessRights = db.getUserAccess(Common.getUsernum());
    	// With an empty string nothing is parsed and every flag keeps its current value.
    	if (AccessRights.equals("")) { return; }
    	
    	// Build document
    	Document doc = null;
    	try {
    		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    		try {
    			// Refuse DOCTYPE declarations so external entities are never resolved
    			dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    		} catch (ParserConfigurationException e) {
    			// If the parser rejects that feature, entity reference expansion is turned off
    			// instead.
    			dbFactory.setExpandEntityReferences(false);
    		}
    		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    		InputSource is = new InputSource();
    		is.setCharacterStream(new StringReader(AccessRights));
    		try {
    			doc = dBuilder.parse(is);
    			XPathFactory xPathfactory = XPathFactory.newInstance();
    			XPath xpath = xPathfactory.newXPath();
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Customer/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowCustomerHeader = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Customer/Customers/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowCustomers = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Customer/Prospects/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowProspects = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				// Can only turn call management off; it never shows a row that onCreate left
    				// hidden.
    				XPathExpression expr = xpath.compile("/android/CRM/Customer/CallManagement/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowCallManagement = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Stock/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowStockHeader = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Stock/Stock/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowStock = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Data/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowDataHesder = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Data/Log/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowDataLog = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Data/Refresh/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowDataRefresh = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Data/Send/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowDataSend = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Settings/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowSettingsHeader = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    			try {
    				XPathExpression expr = xpath.compile("/android/CRM/Settings/Settings/@Enabled");
    				String value = (String) expr.evaluate(doc, XPathConstants.STRING);
    				if (value.equals("False")) {
    					mShowSettings = false;
    				}
    			} catch (XPathExpressionException e) {
    				e.printStackTrace();
    			}
    		} catch (SAXException e) {
    			e.printStackTrace();
    		} catch (IOException e) {
    			e.printStackTrace();
    		}
    	} catch (ParserConfigurationException e1) {
    		e1.printStackTrace();
    	}
    }
    
    /**
     * Back never leaves directly; it always goes through the logout confirmation.
     */
    @Override
    public void onBackPressed() {
        Logout();
    }
    
    /**
     * Getters return the settings last loaded in onCreate, onResume or displayView, so they
     * reflect the database as of the latest of those calls.
     */
    public int getCompany(){
		return mSettings.getCompany();
	}
	
	public String getDepot(){
		return mSettings.getDepot();
	}
	
	public int getUsernum(){
		return mSettings.getUsernum();
	}
	
	public String getURL(){
		return mSettings.getURL();
	}
	
	public String getDSN(){
		return mSettings.getDSN();
	}
	
	public interface PartSelectInterface
	{
		public void selectPart(int originID);
	}
}
