/*
 * Runs a one-shot background download that copies rows from a remote SQL web service into the
 * local Database, shows progress for each stage, and hands a status code back to the calling
 * activity. onCreate reads the request from the intent extras and loads the connection settings,
 * then starts run() on a worker thread. run() checks the server, records version and feature flags
 * in preferences and in Common, and calls a sequence of load methods chosen by mType and the
 * stored preferences. Almost every loader follows one paging pattern: count the rows with
 * getCount, delete the local copy, fetch pages with LIMIT/OFFSET, and insert each page inside one
 * transaction. Progress text reaches the screen through threadHandler or textView1.post, and the
 * finally block of run() ends the activity through Close().
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructDiary;
import com.evvotix.merlincrm.structures.StructExchange;
import com.evvotix.merlincrm.structures.StructNotes;
import com.evvotix.merlincrm.structures.StructProspect;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSldelivery;
import com.evvotix.merlincrm.structures.StructSllast4;
import com.evvotix.merlincrm.structures.StructSlstats;
import com.evvotix.merlincrm.structures.StructSltrandet;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructStprice;
import com.evvotix.merlincrm.structures.StructUserFieldLabels;
import com.evvotix.merlincrm.structures.StructUserFields;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import org.kobjects.base64.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Activity that is also its own Runnable. The worker thread started in onCreate executes run() on
 * this same instance, so every load method reads and writes the shared fields (mSettings, Stages,
 * Status, Orders, Invoices) directly and without locking; mThreadActive is the only atomic one.
 * Load methods are called one after another on that worker, never in parallel, which is what lets
 * them pass data such as Orders from one stage to the next through fields.
 */
public class DataLoad extends Activity implements Runnable {

    /**
     * Connection and scope for every query: URL, DSN, company, depot and user number. It is filled
     * in onCreate before the worker starts, and loadOrders reloads it from the Database if it is
     * still null when that public method is called.
     */
    private StructSettings mSettings;
    /**
     * Key of the customer, or of the prospect for mType 4, taken from the 'mCustomerid' extra. The
     * value 0 is meaningful: loadContacts and loadProspectContacts then fetch every contact of the
     * company instead of one record's, while the single-record loaders use it directly in their
     * WHERE clauses.
     */
    public Integer mCustomerid;
    /**
     * Chooses the branch in run(): 0 is the full refresh, 1 one customer, 2 one stock item, 3
     * users, 4 one prospect, 5 customers with prospects, contacts, appointments and diary, 6 one
     * sales order. Any other value loads nothing and still ends with Status 2.
     */
    private Integer mType;
    /**
     * Stock id whose stock row, price row and pictures are refreshed when mType is 2; updateStock
     * and loadPictures both filter on it.
     */
    private Integer mStockid;
    /**
     * Account code that scopes the local deletes of contacts, delivery addresses, history and
     * discounts, and the server queries of the account-based loaders. It is "" when the extra is
     * missing but a bundle exists.
     */
    private String mAccount;
    /**
     * Order header id reloaded when mType is 6. It defaults to 0 when the extra is missing, and
     * loadOrders treats 0 as 'every order of the customer' rather than as one id.
     */
    private Integer mSopheadid;
    TextView textView1;
    ProgressBar progressBar1;
    /**
     * Comma-separated list of sopheadid values, e.g. "12,15,31", built by loadOrders or
     * loadProspectQuotes and pasted unquoted into the SQL IN clause of loadDetail or
     * loadProspectQuoteDetail. The detail loaders must run after the header loader of the same
     * run, because they return immediately while this is empty.
     */
    private String Orders = "";
    /**
     * Invoice numbers, each wrapped by Common.DBStr and joined with ", ", built by loadInvoices
     * for the IN clause of loadInvoiceLines. While it is "" loadInvoiceLines does nothing.
     */
    private String Invoices = "";
    /**
     * Total stage count shown as "Stage n of Stages". run() sets it from mType and the preferences
     * before the first loader runs, so every header and progress message uses the final total; the
     * loaders only read it.
     */
    private int Stages=0;
    /**
     * Result code handed back by Close(): it stays 0 when the load is interrupted after a good
     * server check, becomes 1, 3 or 4 when the server check fails, and 2 once a load branch
     * completes.
     */
    private int Status=0;
    Context mContext;
    /**
     * Worker thread that executes this object's run(); it is created and started only in onCreate.
     */
    Thread currentThread = null;
    /**
     * Set to true in onCreate by compareAndSet(false, true) and cleared in the finally block of
     * run(). While it is true a second compareAndSet on this instance fails, so one instance never
     * starts two workers.
     */
    AtomicBoolean mThreadActive = new AtomicBoolean(false);


    // Need handler for callbacks to the UI thread
    private Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Finds R.id.textView1 again on every message instead of using the textView1 field;
            // both name the same view from the layout.
            TextView text = (TextView) findViewById(R.id.textView1);
            text.setText(msg.obj.toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain textView1 and progressBar2, which are looked up below and used
        // from every stage.
        setContentView(R.layout.activity_data_load);
        // Keeps the display on while this window is shown, so the device does not go to sleep
        // during a long download.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Missing keys fall back to 0 for getInt and to the given defaults for mAccount and
        // mSopheadid. With no extras bundle at all, mCustomerid, mType, mStockid, mAccount and
        // mSopheadid all remain null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mCustomerid = bundle.getInt("mCustomerid");
            mType = bundle.getInt("mType");
            mStockid = bundle.getInt("mStockid");
            mAccount = bundle.getString("mAccount", "");
            mSopheadid = bundle.getInt("mSopheadid", 0);
        }
        mContext = this;


        // Settings must be read before the worker starts, since every query in run() takes its
        // URL, DSN, company and depot from mSettings. The finally closes this temporary Database
        // even when getSettings throws; the worker opens its own instance later.
        Database database = new Database(this);
        try {
            mSettings = database.getSettings();
        } finally {
            database.closeDB();
        }


        // Kept as fields because every loader posts its header to textView1 and moves progressBar1
        // from the worker thread.
        textView1 = (TextView) findViewById(R.id.textView1);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);

        // A non-null savedInstanceState means the activity is being recreated, so no new download
        // starts here. On a fresh launch exactly one worker starts, because compareAndSet succeeds
        // only while the flag is still false.
        if (savedInstanceState == null) {
            if (mThreadActive.compareAndSet(false, true)) {

                currentThread = new Thread(this);
                currentThread.start();
            }
        }

    }

    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Returns Status to the caller in the "result" extra with RESULT_OK whatever happened, then
     * finishes the screen. It is called from the finally block of run() on the worker thread, so
     * callers must read "result" to tell success (2) from a failed check (1, 3, 4) or a cancelled
     * load (0).
     */
    private void Close()
    {
        Intent intent = new Intent();
        intent.putExtra("result", Status);
        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public void onBackPressed() {
        // back navigation is ignored on this screen
        if (!mThreadActive.get()) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Records thread_active = false in the private "DataLoad" preferences file whenever the
        // activity is destroyed; apply() writes it asynchronously, so the value is not yet on disk
        // when onDestroy returns.
        SharedPreferences sharedPrefs = getSharedPreferences("DataLoad", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("thread_active", false);
        editor.apply();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    /**
     * Worker body. It checks the server, stores the build version and feature flags, computes
     * Stages, and runs the loaders for mType; the finally then clears mThreadActive, closes the
     * Database and calls Close(). Loaders throw InterruptedException when the thread is
     * interrupted and that is caught below, while any other exception still passes through the
     * finally before it leaves run().
     */
    @Override
    public void run() {
        Database database = null;
        try {
            // One Database instance serves every stage of this run; each loader opens and ends its
            // own transactions on it, and it is closed only in the finally below.
            database = new Database(this);
            WebService wws = new WebService();
            // Any reply other than "0" skips all loading: "54" maps to Status 3, "14" to Status 4
            // and every other code to Status 1. Nothing is deleted locally in that case, so the
            // existing data stays as it was.
            String returncode = wws.checkStatus(mSettings.getURL(), mSettings.getDSN());
            if (!returncode.equals("0")) {
                if (returncode.equals("54")) {
                    Status = 3;
                } else if (returncode.equals("14")) {
                    Status = 4;
                } else
                    Status = 1;

            }
            else {

                // Default shared preferences hold both the user's load options read below and the
                // server facts written here: the schema flag, the version string and the password
                // flag.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();

                try {
                    // Check whether the SetOrder schema has tag_on_sophead and store the result in Common
                    boolean order_schema_has_tag_on_sophead = wws.doesSchemaContainField(Common.getURL(), "SetOrder", "tag_on_sophead");
                    Common.setOrderSchemaHasTagOnSophead(order_schema_has_tag_on_sophead);
                    // Only queued in the editor at this point; it is written to storage by the
                    // commit() that follows storing the version string.
                    editor.putBoolean("order_schema_has_tag_on", Common.isOrderSchemaHasTagOnSophead());

                }catch (Exception ex){
                    // A failed schema lookup is logged and loading carries on;
                    // setOrderSchemaHasTagOnSophead is not reached, so Common keeps whatever flag
                    // it held before.
                    Common.WriteLog(ex,null);
                }

                // Preference strings with their defaults: notes_months "0" means no age limit in
                // loadContactNotes, and appointment_days and previous_appointment_days "30" are
                // the future and past windows for loadAppointments.
                String notes_months = pref.getString("notes_months", "0");
                String appointment_days = pref.getString("appointment_days", "30");
                String prev_appointment_days = pref.getString("previous_appointment_days", "30");


                // Turns the selected stock statuses into an SQL fragment, e.g. {"2","5"} becomes "
                // AND flag_redundant NOT IN (2,5)", which is appended to the stock and barcode
                // WHERE clauses. A null or empty set leaves "", so no status is excluded. Items
                // are concatenated unquoted, so each value enters the SQL exactly as stored.
                Set<String> exclude_stock_status_list = pref.getStringSet("exclude_stock_status", null);
                String exclude_stock_status = "";
                if (exclude_stock_status_list != null) {
                    for (Iterator<String> i = exclude_stock_status_list.iterator(); i.hasNext(); ) {
                        String item = i.next();
                        // A comma goes before every item except the first; the Set's iteration
                        // order only decides the order inside the list, which does not change what
                        // NOT IN matches.
                        if (!exclude_stock_status.equals("")) exclude_stock_status = exclude_stock_status + ",";
                        exclude_stock_status = exclude_stock_status + item;

                    }
                    if (!exclude_stock_status.equals("")) {
                        exclude_stock_status = " AND flag_redundant NOT IN (" + exclude_stock_status + ")";

                    }
                }


                // A failed version lookup is logged and leaves ver as "", which skips every
                // version-dependent step below and stores an empty version string.
                String ver = "";
                try {
                    ver = wws.getBuildVersion(mSettings.getURL(), mSettings.getDSN());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Common.WriteLog(ex, this);
                }
                // Saves the raw version string, "" on failure. commit() writes synchronously, and
                // it also persists the schema flag put into the same editor earlier.
                editor.putString("MerlinVersion", ver);
                editor.commit();
                if (!ver.equals("")) {
                    // Common keeps the numeric form used by the later build checks: "153.01"
                    // becomes 153.01, which passes the ">= 153.01" tests in this method, while
                    // "152.5" passes neither half of "== 153 || >= 153.01".
                    Common.setBuildVersion(Common.ToDouble(ver));
                    String delims = "[.]";
                    // "[.]" is a regular expression that matches a literal dot. Only a string with
                    // exactly one dot, such as "141.0", yields two tokens; "153" or "1.2.3" skip
                    // this block entirely, leaving the password flag as it was stored by an
                    // earlier run.
                    String[] tokens = ver.split(delims);
                    if (tokens.length == 2) {
                        String maj = tokens[0];
                        String min = tokens[1];
                        if ((maj != null) && (min != null)) {
                            try {
                                // Both tokens are parsed before the flag is touched, so a
                                // non-numeric part such as "141a" throws here and the stored flag
                                // keeps its previous value.
                                int major = Integer.parseInt(maj);
                                int minor = Integer.parseInt(min);

                                // Reset to false first, then set true only for a listed major
                                // whose minor is at most its paired limit, or for an unlisted
                                // major below 141. Traces: "141.0" gives true, "141.5" false,
                                // "140.9" true, "153.01" false.
                                editor.putBoolean("caseInsensitivePasswordAllowed", false);
                                editor.commit();

                                // Parallel arrays: maj_versions[i] pairs with min_versions[i], the
                                // highest minor of that major that still sets the flag. An entry
                                // added to one array needs a matching entry in the other at the
                                // same index.
                                int [] maj_versions = {141};
                                int [] min_versions = {0};
                                boolean found = false;

                                for (int i = 0; i < maj_versions.length; i++){
                                    if (major == maj_versions[i]){
                                        found = true;
                                        if (major == maj_versions[i] && minor <= min_versions[i]){

                                            editor.putBoolean("caseInsensitivePasswordAllowed", true);
                                            editor.commit();
                                        }
                                        // The first matching major ends the search, so only one
                                        // pair decides the result and found stays true, which
                                        // skips the fallback test below.
                                        break;
                                    }
                                }

                                // if version not recognised but major is below the first listed value, allow case-insensitive passwords
                                if (!found){
                                    if (major < 141) {
                                        editor.putBoolean("caseInsensitivePasswordAllowed", true);
                                        editor.commit();
                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();

                            }
                        }
                    }
                }


                try {
                    // "0" from ValidateFeature enables the CALLMAN flag in Common and any other
                    // reply clears it, while an exception leaves Common unchanged. The appointment
                    // and diary stages later accept either this flag or the local featureCheck
                    // result.
                    String resp = wws.ValidateFeature(mSettings.getURL(), mSettings.getDSN(), "CALLMAN");
                    if (resp.equals("0")) {
                        Common.setCallmanEnabled(true);
                    } else {
                        Common.setCallmanEnabled(false);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }


                // Full refresh. Stages starts at 20, the count with every option on, and subtracts
                // what each disabled option removes: 4 when neither orders nor stock are enabled,
                // 1 when pseudos are off, 7 when contacts are off, 1 when areas are off. E.g.
                // stock on, pseudos off, contacts on, areas off gives 20 - 1 - 1 = 18: stock at 8
                // to 10, contacts 11 to 17 with the diary stages, exchange at 18.
                if (mType == 0) {
                    Stages = 20;
                    if ((!pref.getBoolean("sop_enabled", false)) && (!pref.getBoolean("stock_enabled", false))) {
                        Stages = Stages - 4;

                    } else {
                        if (!pref.getBoolean("use_pseudos", false)) {
                            Stages = Stages - 1;
                        }
                    }
                    if (!pref.getBoolean("contacts_enabled", false)) {
                        Stages = Stages - 7;

                    }
                    if (!pref.getBoolean("area_enabled", false)) {
                        Stages = Stages - 1;
                    }
                    // Empties the local tables before the first stage, so the loaders below start
                    // from empty tables; after a cancel the data holds only the stages, and the
                    // pages of the current stage, committed before it.
                    ClearAllData(database);

                    // Stages 1 to 7 have fixed numbers. The check after each call stops the
                    // sequence before the next stage once the thread is interrupted, in addition
                    // to the per-row checks inside most loaders.
                    loadCompanyInfo(wws, database, 1);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    // Features are reloaded here, before database.featureCheck("CALLMAN", ...) is
                    // consulted later in this branch to decide on the appointment and diary
                    // stages.
                    loadFeatures(wws, database, 2);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadCustomers(wws, database, 3);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadSalesman(wws, database, 4);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadBalances(wws, database, 5);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadProspects(wws, database, 6);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadDeliveryMethods(wws, database, 7);

                    // i holds the next free stage number. Each optional group advances it with ++i
                    // between its calls and a final i + 1, so the stage after a group is one past
                    // that group's last call.
                    int i = 8;
                    if (pref.getBoolean("sop_enabled", false) || pref.getBoolean("stock_enabled", false)) {
                        // The exclude_stock_status fragment filters stock and barcodes by
                        // flag_redundant; barcodes are joined to stock, so both stages apply the
                        // same exclusions.
                        loadStock(wws, database, i, exclude_stock_status);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadProductGroups(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadBarcode(wws, database, ++i, exclude_stock_status);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");

                        if (pref.getBoolean("use_pseudos", false)) {
                            loadPseudos(wws, database, ++i, exclude_stock_status);
                        }
                        // Moves i past the group's last stage: with pseudos it was 11 and becomes
                        // 12, without pseudos 10 becomes 11.
                        i = i + 1;
                    }
                    if (pref.getBoolean("contacts_enabled", false)) {
                        loadContacts(wws, database, i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadProspectContacts(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadCombo(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadNotes(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadProductCombo(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");

                        // Appointments and diary load only for a build of exactly 153 or at least
                        // 153.01, and only when CALLMAN is active either in the local features or
                        // from ValidateFeature. When they are skipped, i does not advance for them
                        // while Stages still counts them, so the last stage shown ends two below
                        // Stages.
                        if ((Common.getBuildVersion() == 153) || (Common.getBuildVersion() >= 153.01)) {
                            if (database.featureCheck("CALLMAN", mSettings.getCompany()) == 1 || Common.isCallmanEnabled()) {

                                loadAppointments(wws, database, ++i, appointment_days, prev_appointment_days);
                                if (Thread.currentThread().isInterrupted())
                                    throw new InterruptedException("Load cancelled");

                                loadDiary(wws, database, ++i);
                                if (Thread.currentThread().isInterrupted())
                                    throw new InterruptedException("Load cancelled");
                            }
                        }
                        // Steps past the contact group, e.g. diary at 17 makes i 18, which becomes
                        // the exchange stage.
                        i = i + 1;
                    }
                    // Exchange rates load in every full refresh; areas follow in the next stage
                    // number only when area_enabled is on.
                    loadExchange(wws, database, i);
                    if (pref.getBoolean("area_enabled", false)) {
                        loadAreas(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    }
                } else if (mType == 1) {
                    Stages = 19;
                    int base = 1;

                    if (!pref.getBoolean("stats_tab_enabled", false)) {
                        Stages = Stages - 1;
                    }

                    if (!pref.getBoolean("discounts_tab_enabled", false)) {
                        Stages = Stages - 1;
                    }

                    if (!pref.getBoolean("contacts_enabled", false)) {
                        Stages = Stages - 6;


                    }
                    if (!pref.getBoolean("invoice_tab_enabled", false)) {
                        Stages = Stages - 2;

                    }
                    if ((!pref.getBoolean("history_tab_enabled", false)) && (!pref.getBoolean("cherry_pick_enabled", false))) {
                        Stages = Stages - 1;

                    }
                    if (!pref.getBoolean("delivery_tab_enabled", false)) {
                        Stages = Stages - 1;

                    }
                    if ((!pref.getBoolean("sop_tab_enabled", false)) && (!pref.getBoolean("quote_tab_enabled", false))) {
                        Stages = Stages - 2;

                    }
                    if (!pref.getBoolean("user_field_tabs_enabled", false)) {
                        Stages = Stages - 3;

                    }

                    // Contact stages take base 1 onward; afterwards base is one past the last
                    // contact stage, or it is reset to 1 when contacts are off so the balance
                    // update becomes stage 1.
                    if (pref.getBoolean("contacts_enabled", false)) {
                        loadContacts(wws, database, base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadCombo(wws, database, ++base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadContactNotes(wws, database, ++base, notes_months);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadNotes(wws, database, ++base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadProductCombo(wws, database, ++base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");

                        // In this branch only a build at or above 153.01 loads the diary, so a
                        // build of exactly 153 skips it here while the full refresh would load it.
                        if ((Common.getBuildVersion() >= 153.01)) {
                            if (database.featureCheck("CALLMAN", mSettings.getCompany()) == 1 || Common.isCallmanEnabled()) {
                                loadDiary(wws, database, ++base);
                                if (Thread.currentThread().isInterrupted())
                                    throw new InterruptedException("Load cancelled");
                            }
                        }
                        base = base + 1;
                    }else{
                        base = 1;
                    }

                    // Balances for this customer are updated in place rather than deleted and
                    // reloaded; this stage always runs, with no option controlling it.
                    updateBalance(wws, database, base);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    base =  base + 1;
                    // Headers must load before lines: loadOrders fills Orders, which loadDetail
                    // reads for its IN clause. The reference 0 means every order of mCustomerid.
                    if ((pref.getBoolean("sop_tab_enabled", false)) || (pref.getBoolean("quote_tab_enabled", false))) {
                        loadOrders(wws, database, base, 0);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadDetail(wws, database, ++base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        base = base + 1;
                    }
                    // Same pairing for invoices: loadInvoices builds Invoices, which
                    // loadInvoiceLines needs for its IN list.
                    if (pref.getBoolean("invoice_tab_enabled", false)) {
                        loadInvoices(wws, database, base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadInvoiceLines(wws, database, ++base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        base = base + 1;
                    }

                    if (pref.getBoolean("delivery_tab_enabled", false)) {
                        loadDeliveryAddresses(wws, database, base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        base = base + 1;
                    }

                    if ((pref.getBoolean("history_tab_enabled", false)) || (pref.getBoolean("cherry_pick_enabled", false))) {
                        loadCustomerHistory(wws, database, base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        base = base + 1;
                    }
                    // Exchange is not followed by an increment, so the stats, discounts and
                    // user-field stages each increment base before running; e.g. exchange at 10
                    // puts stats at 11.
                    loadExchange(wws, database, base);
                    if (pref.getBoolean("stats_tab_enabled", false)) {
                        base = base + 1;
                        loadSlstats(wws, database, base);
                    }
                    if (pref.getBoolean("discounts_tab_enabled", false)) {
                        base = base + 1;
                        loadCustomerDiscounts(wws, database, base);
                    }
                    // User field values, their combo lists and the field captions take three
                    // consecutive stages.
                    if (pref.getBoolean("user_field_tabs_enabled", false)) {
                        base = base + 1;
                        loadCustomerUserFields(wws, database, base);
                        base++;
                        loadUserCombo(wws, database, base);
                        base++;
                        loadUserFieldLabels(wws, database, base);
                    }
                } else if (mType == 2) {
                    // Single stock item: its stock and price rows are updated in place, then its
                    // pictures are replaced; both stages use mStockid.
                    Stages = 2;
                    updateStock(wws, database, 1);
                    loadPictures(wws, database, 2);
                } else if (mType == 3) {
                    // Only the user table is reloaded, in one stage.
                    Stages = 1;
                    loadUsers(wws, database, 1);
                } else if (mType == 4) {
                    // Single prospect, with mCustomerid as the prospect key. With contacts on,
                    // loadProspectContacts and loadCombo both report stage 1, notes take 2 to 4,
                    // and quotes, quote lines and exchange take 5 to 7. With contacts off Stages
                    // becomes 3 and quotes start at stage 1.
                    Stages = 7;
                    int i = 1;
                    if (pref.getBoolean("contacts_enabled", false)) {
                        loadProspectContacts(wws, database, i);
                        loadCombo(wws, database, i);
                        loadProspectContactNotes(wws, database, 2);
                        loadNotes(wws, database, 3);
                        loadProductCombo(wws, database, 4);

                        i = 5;
                    } else {
                        Stages = 3;
                    }
                    // loadProspectQuotes resets Orders and fills it with the quote ids that
                    // loadProspectQuoteDetail reads next, so the two calls must stay in this
                    // order.
                    loadProspectQuotes(wws, database, i);
                    loadProspectQuoteDetail(wws, database, i + 1);
                    loadExchange(wws, database, i + 2);
                } else if (mType == 5) {
                    // Loads nothing unless the build and CALLMAN checks pass; Status still becomes
                    // 2 afterwards. i++ passes the current value, so the seven calls are stages 1
                    // to 7.
                    if ((Common.getBuildVersion() == 153) || (Common.getBuildVersion() >= 153.01)) {
                        if (database.featureCheck("CALLMAN", mSettings.getCompany()) == 1 || Common.isCallmanEnabled()) {
                            // load Customers prospects, contacts and diary
                            Stages = 7;
                            int i = 1;


                            loadCustomers(wws, database, i++);
                            loadProspects(wws, database, i++);
                            loadContacts(wws, database, i++);
                            loadProspectContacts(wws, database, i++);

                            loadCombo(wws, database, i++);
                            loadAppointments(wws, database, i++, appointment_days, prev_appointment_days);
                            loadDiary(wws, database, i++);
                        }
                    }

                } else if (mType == 6) {
                    // Reloads one order: loadOrders deletes and re-inserts header mSopheadid and
                    // sets Orders to that id, then loadDetail fetches its lines.
                    Stages = 2;
                    loadOrders(wws, database, 1, mSopheadid);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadDetail(wws, database, 2);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                }
                // Reached only when the chosen branch finished without an InterruptedException; an
                // mType without a branch also ends here with Status 2.
                Status = 2;
            }
        } catch(InterruptedException ex) {
            // A cancel is not treated as an error: the trace is printed and the finally still
            // closes the screen with Status as it stands, 0 because the server check had passed.
            ex.printStackTrace();
            // thread interrupted
        }
        finally {
            // Cleared before Close() so the flag is false by the time the screen finishes. The
            // Database opened for the loaders is closed on every exit path, and Close() runs on
            // this worker thread.
            mThreadActive.set(false);
            if (database != null)
                database.closeDB();
            Close();
        }
    }

    /**
     * Deletes the local tables that the full refresh fills, plus orders, pictures, user fields,
     * diary and appointments, so old and new rows never mix. Salesmen, areas, features, company
     * info, stock prices and pseudos are cleared by their own loaders instead. contactsDelete and
     * contactnotesDelete each run twice, with false and with true, matching the flags the customer
     * and prospect loaders use.
     */
    private void ClearAllData(Database database) {
        database.customerDelete();
        database.prospectDelete();
        database.orderDelete(0,0);
        database.stockDelete();
        database.pictureDelete(0);
        database.barcodeDelete();
        database.contactsDelete(mAccount, false);
        database.contactsDelete(mAccount, true);
        database.contactnotesDelete(mCustomerid, false);
        database.contactnotesDelete(mCustomerid, true);
        database.comboDelete();
        database.slbalanceDelete();
        database.sldeliveryDeleteAll();
        database.deliveryDelete();
        database.sllast4Delete();
        database.slstatsDelete();
        database.exchangeDelete();
        database.notesDelete();
        database.appointmentsDelete();

        database.userFieldsDelete();
        database.userFieldLabelsDelete();
        database.userComboDelete();
        database.productComboDelete();
        database.diaryDelete();
        database.productGroupDelete();
    }

    /**
     * Counts rows for progress only. It prefixes "SELECT count(*) as cnt " to the given FROM/WHERE
     * text, reads cnt from the first returned element, and returns at least 100: 37 rows give 100,
     * 2500 give 2500, a null or empty result gives 100. The floor keeps count / 100 at 1 or more,
     * so the loaders' "index % (count / 100)" tests never divide by zero.
     */
    private Integer getCount(String SQL, WebService wws, Database database) {
        int count = 0;
        NodeList nodelist = wws.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT count(*) as cnt " + SQL);
        // getLength() >= 0 holds for any list, so an empty result is handled only by the null
        // check on item(0).
        if ((nodelist != null) && (nodelist.getLength() >= 0)) {
            Node node = nodelist.item(0);
            if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
                String cnt = wws.GetNode((Element) node, "cnt");
                count = Integer.valueOf(cnt);
            }
        }
        // With the floor, a small table ticks the bar once per row and shows its percentage
        // against 100, e.g. 37 rows finish showing "(36/100) 36%".
        if (count < 100) count = 100;
        return count;
    }



	/**
	 * Replaces the local customer table with the company's customers, 100 per page ordered by
	 * company and account.
	 */
	private void loadCustomers(WebService web, Database db, int stage) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				// setText runs on the UI thread through post(); stage and Stages are read when the
				// Runnable executes, and Stages is already final by then.
				textView1.setText("Loading customers ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		// Each stage restarts the bar at 0 and ticks it up to about 100 times, once per percent of
		// the getCount total.
		progressBar1.setProgress(0);

		db.customerDelete();
		// In a full refresh every local order is cleared together with the customers; other
		// callers keep their orders.
		if (mType == 0) db.orderDelete(0,0);

		// Page Db records
		Integer recordSet_Count = 100;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowOffset = 0;
		int rowLimit = 100;
		// Total used only for the tick interval and the progress text; the paging loop ends on a
		// short page, not on this number.
		recordsTotal = getCount("FROM customer  where company=" + Common.DBInt(mSettings.getCompany())  ,  web,  db);
		NodeList nodeList ;

		// Paging loop
		while (recordSet_Count == rowLimit) {
			// Page query. ORDER BY gives OFFSET a stable row order between requests, and
			// date_updated stamps each row with the server's time of the page request.
			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN() , "select company,customerid,account,name,add1,add2,city,county,country,postcode,invoice_ac,category_ac,telephone,email,credit_limit,os_order,balance,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, userc1,userc3,userc6,www,delivery_code,salesman,stop_flag,currency_code, account_type, area, TO_CHAR(date_sale, 'dd/MM/yyyy') AS date_sale,country_code from customer where company=" + Common.DBInt(mSettings.getCompany()) + " order by company,account limit 100 offset " + Common.DBInt(rowOffset) + ";");
			if (nodeList != null) {
				// One transaction per page: setTransactionSuccessful is reached only when every
				// row of the page was inserted, so an interrupt or a parse failure rolls back the
				// current page while earlier pages stay committed.
				db.beginTransaction();
				// Reset so it counts only the element rows of this page; the while compares it
				// with rowLimit, so a full page of 100 fetches another. E.g. 250 customers arrive
				// as pages of 100, 100 and 50 at offsets 0, 100 and 200.
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							// Checked before each row, so a cancel stops within one row; the
							// exception leaves through the finally, which ends the transaction
							// without marking it successful.
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								// With 2500 customers the interval is 25, so rows 0, 25, 50 and so
								// on tick the bar and refresh the text, 100 ticks in all.
								progressBar1.incrementProgressBy(1);
								Message message = Message.obtain(threadHandler);
								// The percentage uses the rows processed before the current one,
								// so the last message of a stage shows just under 100%.
								message.obj = "Loading customers ... " + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages+ " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "%";
								threadHandler.sendMessage(message);
							}

							StructCustomer custItem = new StructCustomer();

							// Numeric columns are parsed with valueOf; a non-numeric or empty
							// value throws NumberFormatException out of the loop and rolls back
							// the page.
							custItem.setCompany(Integer.valueOf(web.GetNode(eElement, "company")));
							custItem.setCustomerID(Integer.valueOf(web.GetNode(eElement, "customerid")));
							custItem.setAccount(web.GetNode(eElement, "account"));
							custItem.setName(web.GetNode(eElement, "name"));
							custItem.setAdd1(web.GetNode(eElement, "add1"));
							custItem.setAdd2(web.GetNode(eElement, "add2"));
							custItem.setCity((web.GetNode(eElement, "city")));
							custItem.setCounty(web.GetNode(eElement, "county"));
							custItem.setCountry(web.GetNode(eElement, "country"));
							custItem.setPostcode(web.GetNode(eElement, "postcode"));
							custItem.setInvAcc(web.GetNode(eElement, "invoice_ac"));
							custItem.setCatAcc(web.GetNode(eElement, "category_ac"));
							custItem.setTelephone(web.GetNode(eElement, "telephone"));
							custItem.setEmail(web.GetNode(eElement, "email"));
							custItem.setCreditLimit(Double.valueOf(web.GetNode(eElement, "credit_limit")));
							custItem.setOsOrder(Double.valueOf(web.GetNode(eElement, "os_order")));
							custItem.setBalance(Double.valueOf(web.GetNode(eElement, "balance")));
							custItem.setDateUpdated(web.GetNode(eElement,"date_updated"));
							custItem.setUserc1(web.GetNode(eElement,"userc1"));
							custItem.setUserc3(web.GetNode(eElement,"userc3"));
							custItem.setUserc6(web.GetNode(eElement,"userc6"));
							custItem.setWww(web.GetNode(eElement,"www"));

							custItem.setDeliveryCode(Integer.valueOf(web.GetNode(eElement, "delivery_code")));
							custItem.setSalesman(web.GetNode(eElement,"salesman"));
							custItem.setStopStatus(Integer.valueOf(web.GetNode(eElement, "stop_flag")));
							custItem.setCurrencyCode(web.GetNode(eElement,"currency_code"));

							custItem.setArea(web.GetNode(eElement,"area"));
							custItem.setLastSale(web.GetNode(eElement,"date_sale"));
							custItem.setCountryCode(web.GetNode(eElement,"country_code"));

							// Only the first character of account_type is stored; an empty value
							// is stored as a space.
							if (web.GetNode(eElement,"account_type").length()>0) {
								custItem.setAccountType(web.GetNode(eElement, "account_type").charAt(0));
							} else {
								custItem.setAccountType(' ');
							}

							db.customerInsert(custItem);

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				// Offset advances by the rows actually inserted, so the next request starts right
				// after them on the server.
				rowOffset += recordSet_Count;
			} else {
				// A null result ends paging at once.
				recordSet_Count = 0;
			}
		}

	}

	/**
	 * Replaces local stock and stock prices for the settings' company and depot, minus any
	 * statuses excluded by qryPart, in pages of Common.getRowLimit(). Each row fills both tables
	 * inside the same page transaction, so a rolled-back page leaves neither a stock row nor its
	 * price row.
	 */
	private void loadStock(WebService web, Database db, int stage, String qryPart) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading stock ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);

		db.stockDelete();
		db.stpriceDelete();


		// Page records
		int rowLimit = Common.getRowLimit();
		// Starting the counter equal to rowLimit makes the while run at least once.
		Integer recordSet_Count = rowLimit;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowOffset = 0;
		// qryPart already begins with " AND", so it can follow the depot test directly, both here
		// and in the page query.
		recordsTotal = getCount("FROM stock where company=" + Common.DBInt(mSettings.getCompany()) + " and depot="  + Common.DBStr(mSettings.getDepot()) + qryPart + ";" ,  web,  db);

		// Start time for the elapsed and remaining estimates shown with each tick.
		long startTime = System.currentTimeMillis();
		NodeList nodeList ;

		// Paging loop
		while (recordSet_Count == rowLimit) {


			// The inner join with a one-row subquery evaluates the Stock setting 21 once per query
			// and passes it as formula to fn_stock_qtyfree for every row; COALESCE turns a missing
			// setting into "". Stock and prices are joined on stockid, so stock without a stprice
			// row is not loaded.
			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN() , "select s.company,s.depot,s.part,s.stockid,s.desc1,s.desc2,s.desc3,s.desc4,s.desc5,p.price,s.qty_hand,"
					+ "s.qty_order, fn_stock_qtyfree(x.formula, s.qty_hand, s.qty_aloc, s.qty_order, s.qty_pick, s.units_fwd, s.purch_fwd, s.qty_prod) AS qty_free,"
					+ "s.wines_flag,s.dp,s.uoi,s.duoi,s.cost_fixed,s.weight,s.product_group,s.volume,s.cost_sop,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, p.price1, p.price2, p.price3, p.price4, p.price5, p.del_price, p.del_price1, p.del_price2, p.del_price3, p.del_price4, p.del_price5, p.break, p.break1, p.break2, p.break3, p.break4, p.break5, p.del_break, p.del_break1, p.del_break2, p.del_break3, p.del_break4, p.del_break5, s.flag_redundant, s.redundant_date::TEXT, UPPER(s.keyword_search) AS keyword_search from stock as s inner join stprice as p using (stockid)"
					+ " INNER JOIN ("
					+ "SELECT COALESCE(syscontrolgetvalue(" + Common.DBInt(mSettings.getCompany()) + "," + Common.DBInt(mSettings.getUsernum()) + "," + Common.DBStr(mSettings.getDepot()) + ",'Stock',21), '') AS formula"
					+ ") x ON true"
					+ " where s.company=" + Common.DBInt(mSettings.getCompany()) + " and s.depot=" + Common.DBStr(mSettings.getDepot()) + qryPart + " order by s.company,s.depot,s.part limit " + rowLimit + " offset " + Common.DBInt(rowOffset) + "; ");
			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);

						if (nNode.getNodeType() == Node.ELEMENT_NODE) {

							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								// Remaining time is estimated from whole seconds per tick;
								// progress was just incremented, so it is at least 1 here. E.g. 30
								// s elapsed at progress 10 gives 3 s per tick; with a bar max of
								// 100, 90 ticks remain, 270 s, shown as "04:30". Integer division
								// means 29 s at progress 10 counts as 2 s per tick.
								long timeCurrent = (System.currentTimeMillis() - startTime);
								long	timeElapsed = timeCurrent  / 1000 / progressBar1.getProgress(); // Number of seconds
								long timeRemain = (int) ((progressBar1.getMax() - progressBar1.getProgress()) * timeElapsed);

								String str_elapsed = SecondsToTimeString((int) (timeCurrent/1000));
								String str_remaining = SecondsToTimeString((int) timeRemain);

								Message message = Message.obtain(threadHandler);
								message.obj = "Loading stock ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages + " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "% \n" + str_elapsed + " Elapsed "  + str_remaining  + " remaining" ;
								threadHandler.sendMessage(message);
							}

							// The positional arguments must follow Database.stockInsert's
							// parameter order exactly; each GetNode name labels the value in that
							// position.
							db.stockInsert(Integer.valueOf(web.GetNode(eElement,"company")),
									web.GetNode(eElement, "depot"),
									web.GetNode(eElement,"part"),
									Integer.valueOf(web.GetNode(eElement, "stockid")),
									web.GetNode(eElement,"desc1"),
									web.GetNode(eElement,"desc2"),
									web.GetNode(eElement,"desc3"),
									web.GetNode(eElement,"desc4"),
									web.GetNode(eElement,"desc5"),
									Double.valueOf(web.GetNode(eElement, "price")),
									Double.valueOf(web.GetNode(eElement, "qty_hand")),
									Integer.valueOf(web.GetNode(eElement, "wines_flag")),
									Integer.valueOf(web.GetNode(eElement, "dp")),
									Integer.valueOf(web.GetNode(eElement, "uoi")),
									web.GetNode(eElement,"duoi"),
									web.GetNode(eElement,"date_updated"),
									Double.valueOf(web.GetNode(eElement, "cost_fixed")),
									Integer.valueOf(web.GetNode(eElement, "flag_redundant")),
									web.GetNode(eElement,"redundant_date"),
									web.GetNode(eElement,"keyword_search"),
									Double.valueOf(web.GetNode(eElement, "qty_order")),
									Double.valueOf(web.GetNode(eElement, "qty_free")),
									web.GetNode(eElement,"product_group"),
									Double.valueOf(web.GetNode(eElement, "weight")),
									Double.valueOf(web.GetNode(eElement, "volume")),
									Double.valueOf(web.GetNode(eElement, "cost_sop")));


							// Price row keyed by the same stockid: price, price1 to price5, the
							// del_price columns and the break and del_break columns, all parsed as
							// doubles.
							StructStprice spItem = new StructStprice();
							spItem.setStockID(Integer.valueOf(web.GetNode(eElement, "stockid")));
							spItem.setPrice(Double.valueOf(web.GetNode(eElement, "price")));
							spItem.setPrice1(Double.valueOf(web.GetNode(eElement, "price1")));
							spItem.setPrice2(Double.valueOf(web.GetNode(eElement, "price2")));
							spItem.setPrice3(Double.valueOf(web.GetNode(eElement, "price3")));
							spItem.setPrice4(Double.valueOf(web.GetNode(eElement, "price4")));
							spItem.setPrice5(Double.valueOf(web.GetNode(eElement, "price5")));
							spItem.setDelPrice(Double.valueOf(web.GetNode(eElement, "del_price")));
							spItem.setDelPrice1(Double.valueOf(web.GetNode(eElement, "del_price1")));
							spItem.setDelPrice2(Double.valueOf(web.GetNode(eElement, "del_price2")));
							spItem.setDelPrice3(Double.valueOf(web.GetNode(eElement, "del_price3")));
							spItem.setDelPrice4(Double.valueOf(web.GetNode(eElement, "del_price4")));
							spItem.setDelPrice5(Double.valueOf(web.GetNode(eElement, "del_price5")));

							spItem.setBreak(Double.valueOf(web.GetNode(eElement, "break")));
							spItem.setBreak1(Double.valueOf(web.GetNode(eElement, "break1")));
							spItem.setBreak2(Double.valueOf(web.GetNode(eElement, "break2")));
							spItem.setBreak3(Double.valueOf(web.GetNode(eElement, "break3")));
							spItem.setBreak4(Double.valueOf(web.GetNode(eElement, "break4")));
							spItem.setBreak5(Double.valueOf(web.GetNode(eElement, "break5")));

							spItem.setDelBreak(Double.valueOf(web.GetNode(eElement, "del_break")));
							spItem.setDelBreak1(Double.valueOf(web.GetNode(eElement, "del_break1")));
							spItem.setDelBreak2(Double.valueOf(web.GetNode(eElement, "del_break2")));
							spItem.setDelBreak3(Double.valueOf(web.GetNode(eElement, "del_break3")));
							spItem.setDelBreak4(Double.valueOf(web.GetNode(eElement, "del_break4")));
							spItem.setDelBreak5(Double.valueOf(web.GetNode(eElement, "del_break5")));

							db.stpriceInsert(spItem);

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			} else {
				recordSet_Count = 0;
			}
			// The offset update sits outside the null check here; a null result sets
			// recordSet_Count to 0, so it adds nothing and the loop ends.
			rowOffset += recordSet_Count;

		}

		System.currentTimeMillis();
		System.currentTimeMillis();

	}

	/**
	 * Replaces local product groups with the company's grpdesc rows, storing company, id and
	 * description, in pages of Common.getRowLimit().
	 */
	private void loadProductGroups(WebService web, Database db, int stage) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading product groups ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);

		db.productGroupDelete();

		// Page records
		int rowLimit = Common.getRowLimit();
		Integer recordSet_Count = rowLimit;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowOffset = 0;
		recordsTotal = getCount("FROM grpdesc WHERE company = " + Common.DBInt(mSettings.getCompany()) + " AND record_type = 'G';" ,  web,  db);

		long startTime = System.currentTimeMillis();
		NodeList nodeList ;

		// Paging loop
		while (recordSet_Count == rowLimit) {

			// ORDER BY company and id gives the pages a stable order between requests.
			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN() , "SELECT g.company, g.id, g.description "
					+ "FROM grpdesc g "
					+ "WHERE g.company = " + Common.DBInt(mSettings.getCompany())
					+ " ORDER BY g.company, g.id LIMIT " + rowLimit + " OFFSET " + Common.DBInt(rowOffset) + "; ");
			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);

						if (nNode.getNodeType() == Node.ELEMENT_NODE) {

							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								long timeCurrent = (System.currentTimeMillis() - startTime);
								// Same per-tick time estimate as in loadStock; the bar was just
								// incremented, so the divisor is at least 1.
								long	timeElapsed = timeCurrent  / 1000 / progressBar1.getProgress(); // Number of seconds
								long timeRemain = (int) ((progressBar1.getMax() - progressBar1.getProgress()) * timeElapsed);

								String str_elapsed = SecondsToTimeString((int) (timeCurrent/1000));
								String str_remaining = SecondsToTimeString((int) timeRemain);

								Message message = Message.obtain(threadHandler);
								message.obj = "Loading product groups ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages + " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "% \n" + str_elapsed + " Elapsed " + str_remaining  + " remaining" ;
								threadHandler.sendMessage(message);
							}

							db.productGroupInsert(
									Integer.valueOf(web.GetNode(eElement,"company")),
									web.GetNode(eElement, "id"),
									web.GetNode(eElement, "description")
									);

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}

			} else {
				recordSet_Count = 0;
			}
			rowOffset += recordSet_Count;

		}

		System.currentTimeMillis();
		System.currentTimeMillis();

	}

	/**
	 * Formats a duration as [d:][hh:][mm:]ss, leaving out leading parts that are zero. Hours are
	 * taken within the day and minutes within the hour. E.g. 3725 gives hours 1, minutes 2,
	 * seconds 5, so "01:02:05"; 59 gives "59"; 270 gives "04:30".
	 */
	public static String SecondsToTimeString(long seconds)
	{
		String ret_value;
		String sec;
		String min;
		String hour;

		// Subtracting the whole larger units keeps each part in range: 3725 s is 62 minutes in
		// total, minus 1 hour times 60 leaves 2.
		long days = TimeUnit.SECONDS.toDays(seconds);
		long hours = TimeUnit.SECONDS.toHours(seconds) - (days *24);
		long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)*60);
		seconds = seconds % 60;

		ret_value = "";

		if (days > 0)
		{
			ret_value = Long.toString(days) + ":";
		}

		if (hours > 0)
		{
			hour = Long.toString(hours);
			hour = padLeftZeros(hour, 2);
			ret_value = ret_value + hour + ":";
		}

		if (minutes > 0)
		{
			min = Long.toString(minutes);
			min = padLeftZeros(min, 2);
			ret_value = ret_value + min + ":";
		}

		// Seconds are always printed, padded to two digits, so 5 becomes "05" and 0 becomes "00".
		sec = Long.toString(seconds).toString();
		sec = padLeftZeros(sec, 2);
		ret_value = ret_value + sec;

		return ret_value;
	}

	/**
	 * Right-aligns the text in a field of the given width with "%Ns", then turns every space into
	 * "0": ("5", 2) gives "05". Text already at least that wide comes back unchanged, and spaces
	 * inside the text also become zeros.
	 */
	public static String padLeftZeros(String inputString, int length) {
		return String.format("%1$" + length + "s", inputString).replace(' ', '0');
	}

	/**
	 * Overload for a long width with the same behaviour; the width is concatenated into the format
	 * string just as in the int version.
	 */
	public static String padLeftZeros(String inputString, long length) {
		return String.format("%1$" + length + "s", inputString).replace(' ', '0');
	}

	/**
	 * Replaces local barcodes for the company and depot in pages of 2000, joined to stock so only
	 * barcodes of stocked parts, after qryPart's exclusions, are kept.
	 */
	private void loadBarcode(WebService web, Database db, int stage,String qryPart) throws InterruptedException {

		// Post instead of use handler
		textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading barcode ... "  + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages);
			}
		});

		progressBar1.setProgress(0);
		db.barcodeDelete();

		// Page records
		Integer recordSet_Count = 2000;

		Integer recordsTotal = 0;
		Integer recordsProcessed = 0;
		int rowLimit = 2000;
		recordsTotal = getCount("FROM barcode "
				+ "INNER JOIN stock ON barcode.company = stock.company AND barcode.depot = stock.depot AND barcode.part = stock.part "
				+ "where barcode.company=" + Common.DBInt(mSettings.getCompany()) + " and barcode.depot=" + Common.DBStr(mSettings.getDepot()) + qryPart + ";" ,
				web,
				db);

		NodeList nodeList ;

		//Page through recordset
		int rowOffset = 0;
		while (recordSet_Count == rowLimit) {

			// The page query repeats the count's joins and filters, so the total and the pages
			// cover the same rows.
			nodeList = web.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT barcode.company,barcode.part,barcode.barcode,barcode.quantity,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') AS date_updated "
					+ "FROM barcode "
					+ "INNER JOIN stock ON barcode.company = stock.company AND barcode.depot = stock.depot AND barcode.part = stock.part "
					+ "WHERE barcode.company=" + Common.DBInt(mSettings.getCompany()) + " AND barcode.depot=" + Common.DBStr(mSettings.getDepot()) + qryPart + " ORDER BY barcode.company,barcode.depot,barcode.part LIMIT " + rowLimit + " OFFSET " + Common.DBInt(rowOffset) + ";" );

			if (nodeList != null) {
				db.beginTransaction();
				recordSet_Count = 0;
				try {
					for (int i = 0; i < nodeList.getLength(); i++) {

						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}

						Node nNode = nodeList.item(i);
						if (nNode.getNodeType() == Node.ELEMENT_NODE) {
							Element eElement = (Element) nNode;

							// Advance the progress bar once per percent of records
							if (recordsProcessed % Math.max(1, recordsTotal / 100) == 0) {
								progressBar1.incrementProgressBy(1);
								Message message = Message.obtain(threadHandler);
								message.obj = "Loading barcode ... " + System.getProperty ("line.separator") + System.getProperty("line.separator") + "Stage " + stage  + " of " + Stages+ " (" + recordsProcessed + "/" + recordsTotal + ") " + (int) (((float) recordsProcessed / (float) recordsTotal) * 100) + "%";
								threadHandler.sendMessage(message);
							}

							// Stores company, part, barcode, quantity and the server timestamp;
							// depot is used only for filtering.
							db.barcodeInsert(Integer.valueOf(web.GetNode(eElement, "company")),
									web.GetNode(eElement, "part"),
									web.GetNode(eElement, "barcode"),
									Double.valueOf(web.GetNode(eElement, "quantity")),
									web.GetNode(eElement, "date_updated") );

							recordSet_Count++;
							recordsProcessed++;
						}
					}
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
				rowOffset = recordSet_Count + rowOffset;
			} else {
				recordSet_Count = 0;
			}
		}

	}


	/**
	 * Replaces the local pseudo rows with the company's psuedo rows in pages of 2000 ordered by
	 * company, part and id, including bin and reorder only when the server table has a bin column.
	 */
	private void loadPseudos(WebService ws, Database db, int stage, String dsn) throws InterruptedException {
		// Post the stage text to the handler
		Message msg = Message.obtain(threadHandler);
    // The stage header goes through the handler here instead of textView1.post, so it is queued in
    // order with the progress messages that follow.
    msg.obj = "Loading pseudos ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
        		"Stage " + stage + " of " + Stages;
    threadHandler.sendMessage(msg);
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete pseudos
    db.pseudoDelete();
		// Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    Integer records = getCount("FROM psuedo where company=" + Common.DBInt(
				mSettings.getCompany()) + ";", ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
	    // Check whether the psuedo table has the bin column
	    String query = "SELECT 1 AS result FROM information_schema.columns c WHERE c.table_schema = 'public' AND c.table_name = 'psuedo' AND c.column_name = 'bin';";
	    // The column check runs again for every page; a null result makes getLength throw, which
	    // is caught and counts as "no bin column", so the shorter column list is used.
	    boolean ok = false;
	    NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
	    try {
	    	if (nodes.getLength() > 0) {
	    		ok = true;
	    	}
	    } catch (Exception e) {
	    	ok = false;
	    }
	    // Without the bin column the query leaves out bin and reorder, and the insert below stores
	    // "" and 0 for them.
	    if (ok) {
		    query = "select psuedoid, company, account, part, stock_part, desc1, desc2, desc3, desc4, desc5 , bin, reorder ";
	    } else {
		    query = "select psuedoid, company, account, part, stock_part, desc1, desc2, desc3, desc4, desc5 ";
	    }
	    query = query + " from psuedo where company=" + Common.DBInt(
	    		mSettings.getCompany()) + " order by company, part, psuedoid limit 2000 offset " +
	    		Common.DBInt(pos) + ";";
	    nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
	    // Reset before the null check, so a null page ends the loop and pos stays where it was.
	    noOfRecords = 0;
	    if (nodes != null) {
		    // Start transaction
		    db.beginTransaction();
		    try {
		    	// Loop returned records
		    	for (int i = 0; i < nodes.getLength(); i++) {
		    		// Check if interrupted
		    		if (Thread.currentThread().isInterrupted()) {
		          throw new InterruptedException("Load cancelled");
		    		}
		        // Each record check for a valid element
		        Node node = (Node) nodes.item(i);
		        if (node.getNodeType() == Node.ELEMENT_NODE) {
		          // Valid node
		          Element elem = (Element) node;
		          // records comes from getCount and is at least 100, so records / 100 is at least
		          // 1 and the modulus never divides by zero; e.g. 5000 rows tick every 50 rows.
		          if ((loaded % (new Integer(records / 100))) == 0) {
		            progressBar1.incrementProgressBy(1);

		            // Set text
		            msg = Message.obtain(threadHandler);
		            msg.obj = "Loading pseudos ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
		                	"Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
		                  (int) (((float) loaded / records) * 100) + "%";
		            threadHandler.sendMessage(msg);
		          }
		          String bin = "";
		          Double reorder = 0d;
		          if (ok) {
		              bin = ws.GetNode(elem, "bin") ;
		              // reorder is parsed only when the column exists; otherwise the 0d default is
		              // passed.
		              reorder = new Double(ws.GetNode(elem, "reorder")) ;
		          }
		          db.pseudoInsert(new Integer(ws.GetNode(elem, "psuedoid")), 
		                  new Integer(ws.GetNode(elem, "company")), ws.GetNode(elem, "account"),
		                  ws.GetNode(elem, "part"), ws.GetNode(elem, "stock_part"), ws.GetNode(elem, "desc1"),
		                  ws.GetNode(elem, "desc2"), ws.GetNode(elem, "desc3"),
		                  ws.GetNode(elem, "desc4"), ws.GetNode(elem, "desc5"),bin, reorder);
		          noOfRecords += 1;
		          ++loaded;
		        }
		      }
		      // Commit transaction
		      db.setTransactionSuccessful();
		    } finally {
		      db.endTransaction();
		    }
	    }
	    pos += noOfRecords;
    }
	}
	/**
	 * Replaces local customer contacts from slcname in pages of 2000. When mCustomerid is non-zero
	 * both the count and the page query are limited to that customer; with 0 every contact of the
	 * company loads.
	 */
	private void loadContacts(WebService ws, Database db, int stage) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading customer contacts ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete contacts
    db.contactsDelete(mAccount, false);
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    String filter = "FROM slcname where company=" + Common.DBInt(
				mSettings.getCompany());
    // The count filter and the page query apply the same customer condition, so total and pages
    // cover the same contacts.
    if (mCustomerid != 0) filter += " AND customer_keyfield=" + Common.DBInt(
        mCustomerid.intValue());
    Integer records = getCount(filter, ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
	    // Construct SQL
	    String sql = "SELECT keyfield, company, account, forename, surname, "
        + "salutation, title, office_phone, personal_phone, mobile_phone, "
        + "email, jobtitle, default_filter,"
        + "to_char(last_contact, 'YYYY-MM-DD HH24:MI:SS') as last_contact, "
        + "operator, flag_primary, frequency, to_char(default_calltime, 'HH24:MI') as default_calltime, "
        + "to_char(next_contact, 'YYYY-MM-DD') as next_contact, default_callday "
        + "from slcname where company=" + Common.DBInt(
				mSettings.getCompany());
	    // Check if customer keyfield
	    if (mCustomerid != 0) {
	    	sql += " AND customer_keyfield=" + Common.DBInt(mCustomerid.intValue());
	    }
	    // Ordered by company and account so consecutive OFFSET pages do not overlap.
	    sql += " order by company,account" + " limit 2000 offset " +
	    		Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              // Divisor is records / 100 with records at least 100, so it is never zero; 300
              // contacts tick every 3 rows.
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading customer contacts ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                    "Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              // The literal 0 after default_filter is the position where loadProspectContacts
              // passes 1, so customer and prospect contacts inserted through contactsInsert can be
              // told apart.
              db.contactsInsert(new Integer(ws.GetNode(elem, "company")), ws.GetNode(elem, "account"),
                  ws.GetNode(elem, "forename"), ws.GetNode(elem, "surname"), ws.GetNode(elem, "salutation"), 
                  ws.GetNode(elem, "title"), ws.GetNode(elem, "office_phone"), ws.GetNode(elem, "personal_phone"),
                  ws.GetNode(elem, "mobile_phone"), ws.GetNode(elem, "email"), ws.GetNode(elem, "jobtitle"),
                  ws.GetNode(elem, "last_contact"), new Integer(ws.GetNode(elem, "keyfield")),
                  ws.GetNode(elem, "default_filter"), 0, new Integer(ws.GetNode(elem, "operator")), new Integer(ws.GetNode(elem, "flag_primary")),
                  new Integer(ws.GetNode(elem, "frequency")), ws.GetNode(elem, "default_calltime"), ws.GetNode(elem, "next_contact"), new Integer(ws.GetNode(elem, "default_callday")));
                noOfRecords += 1;
                ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
	/**
	 * Replaces the customer's contact notes from slcnote for mCustomerid, optionally only those
	 * from the last MonthsWorth months, in pages of 2000.
	 */
	private void loadContactNotes(WebService ws, Database db, int stage, String MonthsWorth) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading contact notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete contact notes
    db.contactnotesDelete(mCustomerid, false);
    // Check months
    int months = 0;
    // If Common.ToInteger throws, months stays 0, which loads notes of any age.
    try {
    	months = Common.ToInteger(MonthsWorth);
    } catch (Exception e) {}
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    Integer records = getCount("FROM slcnote where company=" + Common.DBInt(
				mSettings.getCompany()) + " AND customer_keyfield=" + Common.DBInt(mCustomerid), ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
    	// Construct SQL
    	String sql;
    	// Builds newer than 163 supply the product and response columns; older builds get
    	// empty-string columns under the same names, so the insert below reads the same fields in
    	// both cases.
    	if (Common.getBuildVersion()> 163) {
    		sql = "SELECT * FROM (SELECT company,account,slcname_keyfield," +
    		"to_char(note_date, 'YYYY-MM-DD HH24:MI:SS') as note_date,note_note,reference,note_type,filter," +
    		"keyfield,appointmentid,flag_override,product1,product2,product3,response1,response2,response3 FROM slcnote where company=" +
    		Common.DBInt(mSettings.getCompany()) + " AND customer_keyfield=" + Common.DBInt(mCustomerid);
    	} else {
    		sql = "SELECT * FROM (SELECT company,account,slcname_keyfield," +
    		"to_char(note_date, 'YYYY-MM-DD HH24:MI:SS') as note_date,note_note,reference,note_type,filter," +
    		"keyfield,appointmentid,flag_override,'' AS product1,'' AS product2,'' AS product3,'' AS response1,'' AS response2,'' AS response3 FROM slcnote where company=" +
    		Common.DBInt(mSettings.getCompany()) + " AND customer_keyfield=" + Common.DBInt(mCustomerid);
    	}
    	if (months != 0) {
    		// E.g. MonthsWorth "6" adds note_date > CURRENT_DATE - INTERVAL '6 months'; 0 adds no
    		// date filter. The count query does not apply this filter, so it only sizes the
    		// progress ticks.
    		sql = sql + " AND note_date > CURRENT_DATE - INTERVAL '" + months + " months'";
    	}
    	// The filter sits inside a subquery aliased slcnote, so LIMIT and OFFSET page over the
    	// filtered rows.
    	sql = sql + ") slcnote limit 2000 offset " + Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading contact notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                    "Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              // Columns without a server source are passed as "" or 0. The 0 straight after
              // mCustomerid is where loadProspectContactNotes passes 1.
              db.contactnotesInsert(new Integer(ws.GetNode(elem, "company")), ws.GetNode(elem, "account"),
                  new Integer(ws.GetNode(elem, "slcname_keyfield")), ws.GetNode(elem, "note_date"), ws.GetNode(elem, "note_note"), 
                  ws.GetNode(elem, "reference"), ws.GetNode(elem, "note_type"), ws.GetNode(elem, "filter"),
                  0, new Integer(ws.GetNode(elem, "keyfield")), "", "", "", "",
                  "", mCustomerid, 0, 0, new Integer(ws.GetNode(elem, "appointmentid")), 0, ws.GetNode(elem, "product1"),
                  ws.GetNode(elem, "product2"), ws.GetNode(elem, "product3"), ws.GetNode(elem, "response1"),
                  ws.GetNode(elem, "response2"), ws.GetNode(elem, "response3"), new Integer(ws.GetNode(elem, "flag_override")));
                noOfRecords += 1;
                ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
	/**
	 * Replaces local notes with the company's notes of note_type 'C', 2000 per page, each built
	 * into a StructNotes before insertion.
	 */
	private void loadNotes(WebService ws, Database db, int stage) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete notes
    db.notesDelete();
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    Integer records = getCount("FROM notes where company=" + Common.DBInt(
				mSettings.getCompany()) + " and note_type = 'C'", ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
    	// Construct SQL
    	String sql = "SELECT notesid,company,description,note,note_type from notes where company=" +
    	Common.DBInt(mSettings.getCompany()) + " and note_type = 'C' limit 2000 offset " + Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading notes ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                		"Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              StructNotes sn = new StructNotes();
              sn.setNotesid(new Integer(ws.GetNode(elem, "notesid")));
              sn.setCompany(new Integer(ws.GetNode(elem, "company")));
              sn.setDescription(ws.GetNode(elem, "description"));
              sn.setNote(ws.GetNode(elem, "note"));
              sn.setNoteType(ws.GetNode(elem, "note_type"));
              db.notesInsert(sn);
              noOfRecords += 1;
              ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }
  /**
   * Replaces local combo entries for a fixed list of comboid values, 2000 per page. The count and
   * the page query repeat the same IN list, so a change to one needs the same change in the other.
   */
  private void loadCombo(WebService ws, Database db, int stage) throws InterruptedException {
    textView1.post(new Runnable() {
      public void run() {
      	textView1.setText("Loading combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
            	"Stage " + stage + " of " + Stages);
      }
    });
    // Set Progress to Zero
    progressBar1.setProgress(0);    
    // Delete combo
    db.comboDelete();
    // Get Count
    Integer noOfRecords = 2000;
    Integer pos = 0;
    Integer loaded = 0;
    Integer records = getCount("FROM combo where company=" + Common.DBInt(
				mSettings.getCompany()) + " and comboid in (100,101,102,103,9000,304,99)", ws, db);
    // Loop for 2000 at a time
    while(noOfRecords == 2000) {
    	// Construct SQL
    	String sql = "SELECT company,comboid,item,text,itemdata,combo_value,seq from combo where company=" +
    	Common.DBInt(mSettings.getCompany()) + " and comboid in (100,101,102,103,9000,304,99) limit 2000 offset " + Common.DBInt(pos) + ";";
      final NodeList nodes = ws.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
      // Check for nodes
      noOfRecords = 0;
      if (nodes != null) {
      	// Start transaction
      	db.beginTransaction();
      	try {
      		// Loop returned records
      		for (int i = 0; i < nodes.getLength(); i++) {
            // Check if interrupted
            if (Thread.currentThread().isInterrupted()) {
              throw new InterruptedException("Load cancelled");
            }
            // Each record check for a valid element
            Node node = (Node) nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
              // Valid node
              Element elem = (Element) node;
              if ((loaded % (new Integer(records / 100))) == 0) {
                progressBar1.incrementProgressBy(1);

                // Set text
                Message msg = Message.obtain(threadHandler);
                msg.obj = 
                    "Loading combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") +
                		"Stage " + stage + " of " + Stages + " (" + loaded + "/" + records + ") " +
                    (int) (((float) loaded / records) * 100) + "%";
                threadHandler.sendMessage(msg);
              }
              // item and seq must be numeric; new Integer throws on anything else and rolls back
              // the page.
              db.comboInsert(new Integer(ws.GetNode(elem, "company")), new Integer(ws.GetNode(elem, "comboid")), 
                  new Integer(ws.GetNode(elem, "item")), ws.GetNode(elem, "text"), ws.GetNode(elem, "itemdata"), 
                  ws.GetNode(elem, "combo_value"), new Integer(ws.GetNode(elem, "seq")));
              noOfRecords += 1;
              ++loaded;
		        }
          }
      		// Commit transaction
      		db.setTransactionSuccessful();
      	} finally {
      		db.endTransaction();
      	}
      }
      pos += noOfRecords;
    }
  }


	/**
	 * Escapes text for a single-quoted SQL literal by doubling each quote: it's becomes it''s.
	 * String.valueOf turns null into the text "null".
	 */
	private static String sqlText(String value)
	{
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Replaces the user combo table with combo rows whose comboid is 120 to 129, 2000 per page.
	 */
	private void loadUserCombo(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
	{
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading user combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
		progressBar1.setProgress(0);
		oDatabase.userComboDelete();

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		Integer nRowcount			= getCount("FROM combo where company=" + Common.DBInt(mSettings.getCompany()) + " and comboid in (120,121,122,123,124,125,126,127,128,129)", oWeb, oDatabase);
		while (iRecords == 2000)
		{
			NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT company,comboid,item,text,itemdata,combo_value,seq from combo where company=" + Common.DBInt(mSettings.getCompany()) + " and comboid in (120,121,122,123,124,125,126,127,128,129) limit 2000 offset " + Common.DBInt(iOffset) + ";");
			// Offset advances by 2000 before the page is read: iRecords still holds 2000 here, the
			// only value that lets the loop run, so the next request starts one full page later. A
			// short page ends the loop, so the larger offset is never used.
			iOffset += iRecords;
			iRecords = 0;
			if (nl != null)
			{
				oDatabase.beginTransaction();
				try
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						if (Thread.currentThread().isInterrupted())
							{
							throw new InterruptedException("Load cancelled");
							}
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE)
						{
							Element oResults = (Element) n;

							// Math.max keeps the interval at least 1 on top of getCount's floor of
							// 100.
							if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0)
							{
							progressBar1.incrementProgressBy(1);
							Message msg = Message.obtain(threadHandler);
							msg.obj =	"Loading user combo ... " +
										System.getProperty("line.separator") +
										System.getProperty("line.separator") +
										"Stage " + stage + " of " + Stages +
										" (" + iRow + "/" + nRowcount + ") " +
										(int) (((float) iRow / (float) nRowcount) * 100) + "%";
							threadHandler.sendMessage(msg);
							}
							oDatabase.userComboInsert(
									new Integer(oWeb.GetNode(oResults,"company")),
									new Integer(oWeb.GetNode(oResults,"comboid")),
									new Integer(oWeb.GetNode(oResults,"item")),
									oWeb.GetNode(oResults,"text"),
									oWeb.GetNode(oResults,"itemdata"),
									oWeb.GetNode(oResults,"combo_value"),
									new Integer(oWeb.GetNode(oResults,"seq")));
							iRecords ++;
							iRow ++;
						}
					}
					oDatabase.setTransactionSuccessful();
				}
				finally
				{
					oDatabase.endTransaction();
				}
			}
		}
	}
	/**
	 * Replaces the product combo with grpdesc groups of record_type 'G' that have flag_contact =
	 * 1, storing company, id and description.
	 */
	private void loadProductCombo(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
	{
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading products combo ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
		progressBar1.setProgress(0);

		oDatabase.productComboDelete();

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		Integer nRowcount			= getCount("FROM grpdesc where company=" + Common.DBInt(mSettings.getCompany()) + " and record_type = 'G' AND flag_contact = 1", oWeb, oDatabase);
		while (iRecords == 2000)
		{
			String sSQL = "SELECT company,id,description from grpdesc where company=" + Common.DBInt(mSettings.getCompany()) + " and record_type = 'G' AND flag_contact = 1 limit 2000 offset " + Common.DBInt(iOffset) + ";";
			NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			// Same advance-before-read paging as loadUserCombo: the offset grows by a full page
			// before the rows are counted.
			iOffset += iRecords;
			iRecords = 0;
			if (nl != null)
			{
				oDatabase.beginTransaction();
				try
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						if (Thread.currentThread().isInterrupted())
							{
							throw new InterruptedException("Load cancelled");
							}
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE)
						{
							Element oResults = (Element) n;

							if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0)
							{
							progressBar1.incrementProgressBy(1);
							Message msg = Message.obtain(threadHandler);
							msg.obj =	"Loading products combo ... " +
										System.getProperty("line.separator") +
										System.getProperty("line.separator") +
										"Stage " + stage + " of " + Stages +
										" (" + iRow + "/" + nRowcount + ") " +
										(int) (((float) iRow / (float) nRowcount) * 100) + "%";
							threadHandler.sendMessage(msg);
							}
							oDatabase.productComboInsert(
							new Integer(oWeb.GetNode(oResults,"company")),
							oWeb.GetNode(oResults,"id"),
							oWeb.GetNode(oResults,"description"));
							iRecords ++;
							iRow ++;
						}
					}
					oDatabase.setTransactionSuccessful();
				}
				finally
				{
					oDatabase.endTransaction();
				}
			}
		}
	}

	/**
	 * Replaces local slbalance rows with every server slbalance row, without a company filter,
	 * 2000 per page.
	 */
	private void loadBalances(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
    {
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading customer balances ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
	    progressBar1.setProgress(0);

	    oDatabase.slbalanceDelete();

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		// The count covers all slbalance rows, matching the unfiltered page query.
		Integer nRowcount			= getCount("FROM slbalance", oWeb, oDatabase);
		while (iRecords == 2000)
		{
	    	// order_value_os comes back as order_value_os + despatch_value, e.g. 100 + 40 = 140,
	    	// so the local column holds the sum.
	    	String sSQL = "SELECT customerid, balance, balance_0, balance_30, balance_60, balance_90, balance_120, sale_ytd, cost_ytd, (order_value_os + despatch_value) as order_value_os, sale_mtd,cost_mtd, balance_fwd from slbalance limit 2000 offset " + Common.DBInt(iOffset) + ";";
		    NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
		    if (nl != null)
		    {
			oDatabase.beginTransaction();
			try
			{
				for (int i = 0; i < nl.getLength(); i++)
				{
					if (Thread.currentThread().isInterrupted())
						{
						throw new InterruptedException("Load cancelled");
						}
					Node n = nl.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE)
					{
						Element oResults = (Element) n;

						if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0)
						{
						progressBar1.incrementProgressBy(1);
						Message msg = Message.obtain(threadHandler);
						msg.obj =	"Loading customer balances ... " +
									System.getProperty("line.separator") +
									System.getProperty("line.separator") +
									"Stage " + stage + " of " + Stages +
									" (" + iRow + "/" + nRowcount + ") " +
									(int) (((float) iRow / (float) nRowcount) * 100) + "%";
						threadHandler.sendMessage(msg);
						}
			    		oDatabase.slbalanceInsert(
			    				new Integer(oWeb.GetNode(oResults,"customerid")),
			    				new Double(oWeb.GetNode(oResults,"balance")),
			    				new Double(oWeb.GetNode(oResults,"balance_0")),
			    				new Double(oWeb.GetNode(oResults,"balance_30")),
			    				new Double(oWeb.GetNode(oResults,"balance_60")),
			    				new Double(oWeb.GetNode(oResults,"balance_90")),
			    				new Double(oWeb.GetNode(oResults,"balance_120")),
			    				new Double(oWeb.GetNode(oResults,"sale_ytd")),
			    				new Double(oWeb.GetNode(oResults,"cost_ytd")),
			    				new Double(oWeb.GetNode(oResults,"order_value_os")),
			    				new Double(oWeb.GetNode(oResults,"sale_mtd")),
			    				new Double(oWeb.GetNode(oResults,"cost_mtd")),
			    				new Double(oWeb.GetNode(oResults,"balance_fwd")));
			    		iRecords ++;
						iRow ++;
					}
				}
				oDatabase.setTransactionSuccessful();
			}
			finally
			{
				oDatabase.endTransaction();
			}
		    }
		}
	}

	/**
	 * Refreshes one customer's balance row in place with slbalanceUpdate, and copies the server's
	 * date_updated and last sale date into the local customer row; nothing is deleted first.
	 */
	private void updateBalance(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
    {
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Updating customer balances ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});
	    progressBar1.setProgress(0);

		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		// No count query here: the total is fixed at 100, so the interval is 1 and the text shows
		// rows against 100.
		Integer nRowcount			= 100;
		while (iRecords == 2000)
		{
	    	String sSQL = "SELECT s.customerid, s.balance, s.balance_0," +
	    			"s.balance_30, s.balance_60," +
	    			"s.balance_90, s.balance_120, s.sale_ytd, s.cost_ytd, " +
	    			"(s.order_value_os + s.despatch_value) as order_value_os, s.sale_mtd,s.cost_mtd," +
	    			"to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, " +
	    			"TO_CHAR(c.date_sale, 'dd/MM/yyyy') AS date_sale " +
	    			"from slbalance s " +
	    			"INNER JOIN customer c ON s.customerid = c.customerid " +
	    			"WHERE s.customerid=" + Common.DBInt(mCustomerid) + " limit 2000 offset " + Common.DBInt(iOffset) + ";";
		    NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
		    if (nl != null)
		    {
			oDatabase.beginTransaction();
			try
			{
				for (int i = 0; i < nl.getLength(); i++)
				{
					if (Thread.currentThread().isInterrupted())
						{
						throw new InterruptedException("Load cancelled");
						}
					Node n = nl.item(i);
					if (n.getNodeType() == Node.ELEMENT_NODE)
					{
						Element oResults = (Element) n;

						if (iRow % new Integer(nRowcount / 100) == 0)
						{
						progressBar1.incrementProgressBy(1);
						Message msg = Message.obtain(threadHandler);
						msg.obj =	"Updating customer balances ... " +
									System.getProperty("line.separator") +
									System.getProperty("line.separator") +
									"Stage " + stage + " of " + Stages +
									" (" + iRow + "/" + nRowcount + ") " +
									(int) (((float) iRow / (float) nRowcount) * 100) + "%";
						threadHandler.sendMessage(msg);
						}
						// update balance and date_updated
			    		oDatabase.slbalanceUpdate(
			    				new Integer(oWeb.GetNode(oResults,"customerid")),
			    				new Double(oWeb.GetNode(oResults,"balance")),
			    				new Double(oWeb.GetNode(oResults,"balance_0")),
			    				new Double(oWeb.GetNode(oResults,"balance_30")),
			    				new Double(oWeb.GetNode(oResults,"balance_60")),
			    				new Double(oWeb.GetNode(oResults,"balance_90")),
			    				new Double(oWeb.GetNode(oResults,"balance_120")),
			    				new Double(oWeb.GetNode(oResults,"sale_ytd")),
			    				new Double(oWeb.GetNode(oResults,"cost_ytd")),
			    				new Double(oWeb.GetNode(oResults,"order_value_os")),
			    				new Double(oWeb.GetNode(oResults,"sale_mtd")),
			    				new Double(oWeb.GetNode(oResults,"cost_mtd")));
			    		// Both customer updates run inside the same page transaction as the
			    		// balance update, so they commit or roll back together.
			    		oDatabase.customerUpdateDate(oWeb.GetNode(oResults,"date_updated"), mCustomerid.intValue());
			    		//update date_sale
			    		oDatabase.customerUpdateLastSale(oWeb.GetNode(oResults,"date_sale"),mCustomerid);
			    		iRecords ++;
						iRow ++;
					}
				}
				oDatabase.setTransactionSuccessful();
			}
			finally
			{
				oDatabase.endTransaction();
			}
		    }
		}
	}

	/**
	 * Rebuilds one customer's sales statistics from a query that unions three sets of rows, and
	 * labels each monthly row with a short month name.
	 */
	private void loadSlstats(WebService oWeb, Database oDatabase, final int stage)
	throws InterruptedException
	{
		textView1.post(new Runnable()
		{
			@Override
			public void run()
			{
			textView1.setText("Loading customer stats ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Integer.toString(Stages));
			}
		});

		progressBar1.setProgress(0);
		// Only this customer's local stats are removed; other customers' rows stay.
		oDatabase.slstatsDelete(mCustomerid.intValue());
		Integer iRecords			= 2000;
		Integer iOffset 			= 0;
		Integer iRow                = 0;
		DecimalFormat twoDForm = new DecimalFormat("0.00");
		Integer nRowcount			= getCount("FROM slstats WHERE customerid=" + Common.DBInt(mCustomerid), oWeb, oDatabase);
		// Offset read once from the Nominal setting 6, before paging; it shifts sale periods onto
		// calendar month names below, and 0 disables the naming.
		int monthOffset =  Common.ToInteger(oWeb.SyscontrolGetValue(mSettings.getURL(), mSettings.getDSN(), mSettings.getCompany(), mSettings.getUsernum(), mSettings.getDepot(), "Nominal", 6));
		while (iRecords == 2000)
		{
			// First set: month-to-date figures from slbalance, with Sales settings 1 and 2 as
			// period and year and current = 1, only through the exchange row whose code equals the
			// customer's currency. Second: stored slstats rows with current = 0. Third: yearly
			// sums with period 0. DISTINCT ON keeps one row per customer, company, account, period
			// and year.
			String sSQL = "SELECT DISTINCT ON (customerid,company,account,sale_period,sale_year) * FROM (SELECT b.customerid, c.company, c.account, syscontrolgetvalue(" +
					Common.DBInt(mSettings.getCompany()) +"," + Common.DBInt(mSettings.getUsernum()) +",'" + sqlText(mSettings.getDepot()) + "','Sales',1)::integer as sale_period, syscontrolgetvalue(" +
					Common.DBInt(mSettings.getCompany()) + "," + Common.DBInt(mSettings.getUsernum()) +",'" + sqlText(mSettings.getDepot()) + "','Sales',2)::integer AS sale_year, b.sale_mtd AS sale, b.cost_mtd AS cost, b.disc_mtd AS disc, b.rebate_mtd AS rebate, 1 AS current FROM slbalance b" +
					" INNER JOIN exchange e ON b.exchangeid = e.exchangeid INNER JOIN customer c ON b.customerid = c.customerid WHERE b.customerid = " + Common.DBInt(mCustomerid) +
					" AND c.currency_code = e.code UNION ALL SELECT customerid, company, account, sale_period::integer, sale_year::integer, sale, cost, disc, rebate, 0" +
					" FROM slstats WHERE customerid = " + Common.DBInt(mCustomerid) +
					" UNION ALL SELECT customerid, company, account, 0, sale_year::integer, ROUND(SUM(sale),2) , ROUND(SUM(cost),2), ROUND(SUM(disc),2), ROUND(SUM(rebate),2), 0 FROM slstats " +
					"WHERE customerid = " + Common.DBInt(mCustomerid) + " GROUP BY customerid, company, account, sale_year) x limit 2000 offset " + Common.DBInt(iOffset) + ";";
			NodeList nl = oWeb.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
			iOffset += iRecords;
			iRecords = 0;
			if (nl != null)
			{
				oDatabase.beginTransaction();
				try
				{
					for (int i = 0; i < nl.getLength(); i++)
					{
						if (Thread.currentThread().isInterrupted()) {
							throw new InterruptedException("Load cancelled");
						}
						Node n = nl.item(i);
						if (n.getNodeType() == Node.ELEMENT_NODE) {
							Element oResults = (Element) n;

							if (iRow % new Integer(Math.max(1, nRowcount / 100)) == 0) {
								progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading customer stats ... " +
										System.getProperty("line.separator") +
										System.getProperty("line.separator") +
										"Stage " + stage + " of " + Stages +
										" (" + iRow + "/" + nRowcount + ") " +
										(int) (((float) iRow / (float) nRowcount) * 100) + "%";
								threadHandler.sendMessage(msg);
							}

							StructSlstats oStat = new StructSlstats();
							oStat.setCustomerid(new Integer(oWeb.GetNode(oResults, "customerid")));
							oStat.setCompany(new Integer(oWeb.GetNode(oResults, "company")));
							oStat.setAccount(oWeb.GetNode(oResults, "account"));
							oStat.setSalePeriod(new Integer(oWeb.GetNode(oResults, "sale_period")));
							oStat.setSaleYear(new Integer(oWeb.GetNode(oResults, "sale_year")));
							oStat.setSale(oWeb.GetNode(oResults, "sale"));
							oStat.setCost(oWeb.GetNode(oResults, "cost"));
							oStat.setDisc(oWeb.GetNode(oResults, "disc"));
							oStat.setRebate(oWeb.GetNode(oResults, "rebate"));
							oStat.setCurrent(new Integer(oWeb.GetNode(oResults, "current")));

							String month = "";
							if (oStat.getSalePeriod() != 0 && monthOffset != 0)
							{
								// Period 1 with offset 1 gives index 0, the first month of
								// getMonths(); period 12 with offset 4 gives 14 % 12 = 2, the
								// third. Period 0, the yearly totals, and offset 0 skip this and
								// store an empty month.
								int sp = (oStat.getSalePeriod() + monthOffset)-2;
								DateFormatSymbols dateFormat = new DateFormatSymbols();
								sp = sp % 12;    // wrap around the year end
				                month = dateFormat.getMonths()[sp];
				                // getMonths() follows the default locale; substring keeps the
				                // first three characters of the name.
				                month = month.substring(0, 3);
							}
							oStat.setSaleMonth(month);

							oDatabase.slstatsInsert(oStat);
							iRecords ++;
							iRow ++;
							}
						}
					oDatabase.setTransactionSuccessful();
					}
				finally
					{
					oDatabase.endTransaction();
					}
				}
			}
		}


    /**
     * Reloads sales order headers where mCustomerid is the ordering or the delivery customer, for
     * the settings' depot and not flagged deleted. OrderRef 0 loads all of them, a non-zero
     * OrderRef only that sopheadid. Each loaded id is added to Orders for loadDetail. Being
     * public, it checks mSettings, textView1 and progressBar1 for null before use.
     */
    public void loadOrders(WebService webService, Database database, int stage, Integer OrderRef) throws InterruptedException {
/*------------------------------------------------------------
#   LOAD ORDERS
#------------------------------------------------------------*/
     // Delete existing Sales Orders
        if (OrderRef == 0) {
            // orderDelete with 0 removes this customer's local orders; loadProspectQuotes passes 1
            // for prospect quotes.
            database.orderDelete(mCustomerid, 0);
        }else{
            // For a single order both header and lines are removed locally by id before
            // downloading.
            database.execSQL("DELETE FROM orderheader where id ="+OrderRef);
            database.execSQL("DELETE FROM orderdetail where header_id ="+OrderRef);
        }
    if (mSettings == null) {
        mSettings = database.getSettings();
    }
        // Cleared so Orders lists only the ids loaded by this call.
        Orders="";
    // Show progress
            if (textView1!= null) {
                textView1.post(new Runnable() {
                    @Override
                    public void run() {
                        textView1.setText("Loading customer orders ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
                    }
                });
            }
            if (progressBar1 != null){progressBar1.setProgress(0);}
            // The count text omits the flag_delete and depot conditions of the page query; it only
            // sizes the progress ticks.
            String sSQL= "FROM sophead WHERE (customerid=" + Common.DBInt(mCustomerid)+" OR del_customerid = "+ Common.DBInt(mCustomerid) +") ";
            if (OrderRef != 0){
               sSQL=sSQL+" and sophead.sopheadid =" + Common.DBInt(OrderRef);
            }
            Integer Count = getCount(sSQL,webService, database) ;
            Integer iCount= 0;
            Integer iSubCount = 0;
            Integer iNoPerPage = 2000;
            Integer iTotal = 0;
            Boolean GotOrders = true;
            // follow_up is 'Y' only when sopquote.date_completed equals the fixed date literal in
            // the CASE, and 'N' otherwise, including orders with no quote row. prospect_keyfield
            // is 0 when no prospect matches the order's prospect_account. DISTINCT removes rows
            // duplicated by the outer joins.
            sSQL = "SELECT DISTINCT sophead.sopheadid, sophead.company, sophead.sales_order, sophead.order_value, sophead.order_date, "
            + "sophead.order_type,sophead.due_date,sophead.salesman,sophead.ref,sophead.customerid,sophead.del_customerid, "
            + "sophead.delivery_notes, sophead.sldeliveryid, sophead.delivery_code,sophead.del_name, sophead.del_add1, sophead.del_add2, sophead.del_city, "
            + "sophead.del_county, sophead.del_postcode, sophead.del_country, "
            + "CASE WHEN sopquote.date_completed IS NULL OR sopquote.date_completed <> '1899-12-30'::date THEN 'N' ELSE 'Y' END AS follow_up, "
            + "COALESCE(prospect.keyfield, 0) AS prospect_keyfield "
            + "from sophead "
            +" LEFT OUTER JOIN prospect ON sophead.company=prospect.company AND  sophead.prospect_account=prospect.account "
            +" LEFT OUTER JOIN sopquote ON sophead.sopheadid = sopquote.sopheadid "
            +"WHERE (customerid=" + Common.DBInt(mCustomerid)+" OR del_customerid = "+ Common.DBInt(mCustomerid) +") AND sophead.flag_delete = 0";

            if (OrderRef != 0) {
                sSQL = sSQL + " and sophead.sopheadid =" + Common.DBInt(OrderRef);
            }
            sSQL = sSQL+ " and sophead.depot=" + Common.DBStr(mSettings.getDepot());
            // iNoPerPage starts at 2000 to enter the loop, then takes the rows loaded; iTotal is
            // the offset. E.g. 4500 orders come as pages of 2000, 2000 and 500 at offsets 0, 2000
            // and 4000.
            while (iNoPerPage == 2000) {
                // Page through the orders, starting after the rows already loaded
                NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(),sSQL + " limit "+iNoPerPage+" offset "+Common.DBInt(iTotal)+";");
             // GET ORDERS DATA
                iSubCount=0;
                if (child != null) {
                    database.beginTransaction();
                    try {
                        iSubCount=0;
                        for (int i = 0; i < child.getLength(); i++) {
                            if (Thread.currentThread().isInterrupted()) {
                                throw new java.lang.InterruptedException("Load cancelled");
                            }
                            Node nde = child.item(i);
                            if (nde.getNodeType() == Node.ELEMENT_NODE) {
                                Element ele = (Element) nde;
                                if (progressBar1 != null) {
                                    if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                                        progressBar1.incrementProgressBy(1);
                                        Message msg = Message.obtain(threadHandler);
                                        msg.obj = "Loading customer orders ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                                        threadHandler.sendMessage(msg);
                                    }
                                }
                                // When reloading one order, its local header and lines are deleted
                                // again right before each insert of that id.
                                if (OrderRef != 0) {
                                    database.execSQL("DELETE FROM orderheader where id =" + OrderRef);
                                    database.execSQL("DELETE FROM orderdetail where header_id =" + OrderRef);
                                }
                                Integer sophead = new Integer(webService.GetNode(ele, "sopheadid"));
                                // Company comes from the settings, not from the row.
                                Integer company =  mSettings.getCompany();
                                String salesorder = webService.GetNode(ele, "sales_order");
                                String ordertype = webService.GetNode(ele, "order_type");
                                Integer customerid = new Integer(webService.GetNode(ele, "customerid"));
                                Double value = new Double(webService.GetNode(ele, "order_value"));
                                String orderdate = webService.GetNode(ele, "order_date");
                                String duedate = webService.GetNode(ele, "due_date");
                                String salesman = webService.GetNode(ele, "salesman");
                                Integer prospect_id = new Integer(webService.GetNode(ele, "prospect_keyfield"));
                                String ponum = webService.GetNode(ele, "ref");
                                Integer del_customerid = new Integer(webService.GetNode(ele, "del_customerid"));
                                String follow_up = webService.GetNode(ele, "follow_up");
                                String del_instructions = webService.GetNode(ele, "delivery_notes");
                                Integer sldeliveryid = new Integer(webService.GetNode(ele, "sldeliveryid"));
                                Integer del_code = new Integer(webService.GetNode(ele, "delivery_code"));
                                String del_name = webService.GetNode(ele, "del_name");
                                String del_add1 = webService.GetNode(ele, "del_add1");
                                String del_add2 = webService.GetNode(ele, "del_add2");
                                String del_city = webService.GetNode(ele, "del_city");
                                String del_county = webService.GetNode(ele, "del_county");
                                String del_postcode = webService.GetNode(ele, "del_postcode");
                                String del_country = webService.GetNode(ele, "del_country");
                                database.headerInsert(sophead, company, salesorder, ordertype, customerid, value, orderdate, duedate, salesman,
                                        prospect_id, ponum, del_customerid, follow_up,del_instructions, sldeliveryid, del_code, del_name, del_add1,
                                        del_add2, del_city, del_county, del_postcode, del_country);
                                iCount++;
                                iSubCount++;
                                // The first id starts the list and later ones follow a comma:
                                // "101", then "101,102".
                                if (GotOrders) {
                                    Orders = webService.GetNode(ele, "sopheadid");
                                    GotOrders = false;
                                } else {
                                    Orders = Orders + "," + webService.GetNode(ele, "sopheadid");
                                }
                            }
                        }
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
                iTotal=iTotal+iSubCount;
                // A full page means there may be more orders to fetch
                iNoPerPage = iSubCount;
            }
    }

    /**
     * Downloads the lines of every order id in Orders and inserts them for mCustomerid. loadOrders
     * must run first in the same run, because Orders is the only link between the two stages.
     */
    public void loadDetail(WebService webService, Database database, int stage) throws InterruptedException {
    // Show progress
        if (textView1!= null) {
            textView1.post(new Runnable() {
                @Override
                public void run() {
        textView1.setText("Loading customer order lines ... "+ System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of "+Stages);
                        }
            });
        }
        if (progressBar1 != null){progressBar1.setProgress(0);}
        Integer Count=0;
        Integer iStart= 0;
        Integer iNoOfRecords= 0;
        Integer iNoPerPage = 2000;
        Integer iCount = 0;
        if (Orders.length() != 0) {
            Count = getCount("FROM sopdet WHERE sopheadid IN(" + Orders + ")", webService, database);
        }
        // getCount never returns less than 100, so Count is 0 only when Orders was empty and no
        // count was requested.
        if (Count == 0){
            return;
        }
        while (iNoPerPage == 2000) {
            iNoOfRecords=0;
            // description is the line text followed by each sopdesc line of that line with bit 1
            // of message_type set, ordered by sub_line and joined with newlines; COALESCE leaves
            // the text unchanged when there are none. wines_flag is 0 for lines without a stock
            // match.
            NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT sopdetid,sopheadid,line_type,order_line," +
                    "sopdet.stockid,sopdet.part,sopdet.qty_order,sopdet.price,sopdet.uoi,sopdet.disc1,sopdet.disc2,sopdet.disc3,sopdet.duoi,"
                    + "COALESCE(stock.wines_flag, 0) as wines_flag ,"+
                    "sopdet.description || COALESCE((SELECT E'\\n' || " +
                    "ARRAY_TO_STRING(ARRAY_AGG(description ORDER BY sub_line), E'\\n') AS message  FROM sopdesc WHERE (message_type & 1) = 1 and " +
                    "sopdetid = sopdet.sopdetid GROUP BY sales_order, order_line), '') AS description from sopdet "+
                    "LEFT OUTER JOIN stock ON sopdet.stockid = stock.stockid WHERE sopheadid IN(" + Orders + ") limit "+iNoPerPage+" offset "+Common.DBInt(iStart)+";");
            if (child != null) {
                database.beginTransaction();
                try {
                    for (int i = 0; i < child.getLength(); i++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new java.lang.InterruptedException("Load cancelled");
                        }
                        Node nde = child.item(i);
                        if (nde.getNodeType() == Node.ELEMENT_NODE) {
                            Element ele = (Element) nde;
                            if (progressBar1 != null) {
                                if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                                    progressBar1.incrementProgressBy(1);
                                    Message msg = Message.obtain(threadHandler);
                                    msg.obj = "Loading customer order lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                                    threadHandler.sendMessage(msg);
                                }
                            }
                            // The 0 before wines_flag is the position where
                            // loadProspectQuoteDetail passes 1.
                            database.detailInsert(new Integer(webService.GetNode(ele, "sopdetid")), new Integer(webService.GetNode(ele, "sopheadid")), webService.GetNode(ele, "line_type"),
                                    new Integer(webService.GetNode(ele, "order_line")), new Integer(webService.GetNode(ele, "stockid")), webService.GetNode(ele, "part"),
                                    webService.GetNode(ele, "description"), new Double(webService.GetNode(ele, "qty_order")), new Double(webService.GetNode(ele, "price")),
                                    new Integer(webService.GetNode(ele, "uoi")), new Double(webService.GetNode(ele, "disc1")), new Double(webService.GetNode(ele, "disc2")),
                                    new Double(webService.GetNode(ele, "disc3")), mCustomerid, webService.GetNode(ele, "duoi"), 0, new Integer(webService.GetNode(ele, "wines_flag")));
                            iCount++;
                            iNoOfRecords++;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
            // The offset grows by the lines inserted; a page shorter than 2000 ends the loop.
            iStart = iStart+iNoOfRecords;
            // A full page means there may be more lines to fetch
            iNoPerPage = iNoOfRecords;
        }
    }

    /**
     * Downloads the customer's sltran rows with live_flag 0, 2000 per page, and builds Invoices
     * for loadInvoiceLines.
     */
    private void loadInvoices(WebService webService, Database database, int stage) throws InterruptedException {
/*------------------------------------------------------------
#   LOAD INVOICES
#------------------------------------------------------------*/
    // update Screen
            textView1.post(new Runnable() {
                @Override
                public void run() {
                    textView1.setText("Loading customer invoices ... "+ System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
                }
            });
            progressBar1.setProgress(0);
            Integer Count=0;
            Integer iCount = 0;
            Integer iStart= 0;
            Integer iNoOfRecords= 0;
            Integer iNoPerPage = 2000;
            // get count for progress bar
            Count = getCount("FROM sltran WHERE live_flag=0 AND customerid="+ Common.DBInt(mCustomerid), webService, database);
            Boolean GotInvoices = true;
            String sSQL = "";
            while (iNoPerPage == 2000){
            iNoOfRecords = 0;
// load invoice data
            sSQL = "SELECT sltranid,customerid,invoice,to_char(invoice_date, 'YYYY-MM-DD') as invoice_date,to_char(due_date,'YYYY-MM-DD') as due_date,invoice_total,(payment_amount+fwd_payment_amount) as payment_amount,customer_reference, "+
                    "sales_order,(invoice_total-(payment_amount+fwd_payment_amount)) as balance from sltran WHERE live_flag=0 AND customerid="+ Common.DBInt(mCustomerid)+" limit "+iNoPerPage+" offset "+Common.DBInt(iStart)+";";
            NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
            if (child != null) {
                database.beginTransaction();
                try {
                    for (int i = 0; i < child.getLength(); i++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new java.lang.InterruptedException("Load cancelled");
                        }
                        Node nde = child.item(i);
                        if (nde.getNodeType() == Node.ELEMENT_NODE) {
                            Element ele = (Element) nde;
                            if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                                progressBar1.incrementProgressBy(1);
                                Message msg = Message.obtain(threadHandler);
                                msg.obj = "Loading customer invoices ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                                threadHandler.sendMessage(msg);
                            }
                            database.SltranInsert(new Integer(webService.GetNode(ele, "sltranid")), new Integer(webService.GetNode(ele, "customerid")),
                                    webService.GetNode(ele, "invoice"), webService.GetNode(ele, "invoice_date"), webService.GetNode(ele, "due_date"),
                                    new Double(webService.GetNode(ele, "invoice_total")), new Double(webService.GetNode(ele, "payment_amount")),
                                    webService.GetNode(ele, "customer_reference"), webService.GetNode(ele, "sales_order"), new Double(webService.GetNode(ele, "balance")));
                            iCount++;
                            iNoOfRecords++;
                            if (GotInvoices) {
                                // Each invoice number is wrapped by Common.DBStr for the later IN
                                // list, and entries are separated by ", ".
                                Invoices = Common.DBStr(webService.GetNode(ele, "invoice"));
                                GotInvoices = false;
                            } else {
                                Invoices = Invoices + ", " + Common.DBStr(webService.GetNode(ele, "invoice"));
                            }
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            }
            iStart = iStart+iNoOfRecords;
            // A full page means there may be more invoices to fetch
            iNoPerPage = iNoOfRecords;

        }
    }

    /**
     * Downloads invoice detail lines from ainvdet, joined through slconinv on company, invoice and
     * sales order, for the invoices in Invoices, keeping only layout_section 'D' rows, and stores
     * them for mCustomerid.
     */
    private void loadInvoiceLines(WebService webService, Database database, int stage) throws InterruptedException {
    /*------------------------------------------------------------
#   LOAD INVOICE LINES
#------------------------------------------------------------*/
    // update Screen
             textView1.post(new Runnable() {
        @Override
        public void run() {
            textView1.setText("Loading customer invoice lines ... "+ System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
                    }
        });

        progressBar1.setProgress(0);
        Integer Count=0;
        Integer iCount = 0;
        Integer iStart= 0;
        Integer iNoOfRecords= 0;
        Integer iNoPerPage = 2000;

        // Returns before any count or query when the customer had no invoices, leaving the bar at
        // 0.
        if (Invoices.equals("")){
            return;
        }
        // get count for progress bar
        String sSQL =  "FROM slconinv INNER JOIN ainvdet ON ainvdet.company=slconinv.company AND ainvdet.invoice=slconinv.invoice AND " +
                "ainvdet.sales_order=slconinv.sales_order "+
                "WHERE ainvdet.company="+Common.DBInt(mSettings.getCompany())+" AND ainvdet.layout_section='D' AND slconinv.invoice IN ("+Invoices+")";
        Count = getCount(sSQL, webService, database);

        while (iNoPerPage == 2000) {
            iNoOfRecords = 0;
            sSQL =  "SELECT ainvdet.invoice, ainvdet.orig_order_line, ainvdet.sales_order, ainvdet.stockid, ainvdet.part, ainvdet.description, "+
                    "ainvdet.qty_inv, ainvdet.price,ainvdet.uoi, ainvdet.disc1, ainvdet.disc2, ainvdet.disc3, ainvdet.duoi, COALESCE(stock.wines_flag, 0) as wines_flag FROM slconinv "+
                            "INNER JOIN ainvdet ON ainvdet.company=slconinv.company AND ainvdet.invoice=slconinv.invoice AND ainvdet.sales_order=slconinv.sales_order "+
                            "LEFT OUTER JOIN stock ON ainvdet.stockid = stock.stockid "+
                            "WHERE slconinv.company="+Common.DBInt(mSettings.getCompany())+" AND ainvdet.layout_section='D' AND slconinv.invoice IN ("+Invoices+") limit "+iNoPerPage+" offset "+Common.DBInt(iStart)+";";
        NodeList child = webService.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
        if (child != null) {
            database.beginTransaction();
            try {
                for (int i = 0; i < child.getLength(); i++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new java.lang.InterruptedException("Load cancelled");
                    }
                    Node nde = child.item(i);
                    if (nde.getNodeType() == Node.ELEMENT_NODE) {
                        Element ele = (Element) nde;
                        if (iCount % new Integer(Math.max(1, Count / 100)) == 0) {
                            progressBar1.incrementProgressBy(1);
                            Message msg = Message.obtain(threadHandler);
                            msg.obj = "Loading customer invoice lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+iCount+"/"+Count+") "+(int) (( (float)iCount/ Count)*100) + "%";
                            threadHandler.sendMessage(msg);
                        }
                        StructSltrandet Sltrandet = new StructSltrandet();
                        Sltrandet.setInvoice(webService.GetNode(ele, "invoice" ));
                        // orig_order_line is stored as the line's order line number, next to its
                        // sales order.
                        Sltrandet.setOrderLine(Integer.valueOf(webService.GetNode(ele,"orig_order_line")));
                        Sltrandet.setSalesOrder(webService.GetNode(ele,"sales_order"));
                        Sltrandet.setStockid(Integer.valueOf(webService.GetNode(ele,"stockid")));
                        Sltrandet.setPart(webService.GetNode(ele,"part"));
                        Sltrandet.setDesc(webService.GetNode(ele,"description" ));
                        Sltrandet.setQtyInv(Double.valueOf(webService.GetNode(ele,"qty_inv")));
                        Sltrandet.setPrice(Double.valueOf(webService.GetNode(ele,"price")));
                        Sltrandet.setUOI(Integer.valueOf(webService.GetNode(ele,"uoi" )));
                        Sltrandet.setDisc1(Double.valueOf(webService.GetNode(ele,"disc1")));
                        Sltrandet.setDisc2(Double.valueOf(webService.GetNode(ele,"disc2")));
                        Sltrandet.setDisc3(Double.valueOf(webService.GetNode(ele,"disc3")));
                        Sltrandet.setDUOI(webService.GetNode(ele,"duoi" ));
                        Sltrandet.setWinesFlag(Integer.valueOf(webService.GetNode(ele,"wines_flag")));
                        Sltrandet.setCustomerid(mCustomerid);
                        database.sltrandetInsert(Sltrandet);
                        iCount++;
                        iNoOfRecords++;
                    }
                }
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        }
            iStart = iStart+iNoOfRecords;
            // A full page means there may be more lines to fetch
            iNoPerPage = iNoOfRecords;

        }
    }



    /**
     * Refreshes the single stock item mStockid for the settings' company and depot in place, using
     * stockUpdate and stpriceUpdate instead of deleting and inserting.
     */
    private void updateStock(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {

            @Override
            public void run() {
                textView1.setText("Updating stock ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        Integer offset = 0;
        Integer count = 2000;
        Integer i = 0;
        // j is a fixed denominator of 100 for the progress text, and i % 1 is always 0, so every
        // row ticks the bar.
        Integer j = 100;
        while (count == 2000) {
            // Same column set and qty_free formula as loadStock's page query, filtered to stockid
            // mStockid.
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), "select s.company,s.depot,s.part,s.stockid,s.desc1,s.desc2,s.desc3,s.desc4,s.desc5,p.price,s.qty_hand,s.qty_order, fn_stock_qtyfree(x.formula, s.qty_hand, s.qty_aloc, s.qty_order, s.qty_pick, s.units_fwd, s.purch_fwd, s.qty_prod) AS qty_free,s.wines_flag,s.dp,s.uoi,s.duoi,s.cost_fixed,s.product_group,s.weight,s.volume,s.cost_sop,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, p.price1, p.price2, p.price3, p.price4, p.price5, p.del_price, p.del_price1, p.del_price2, p.del_price3, p.del_price4, p.del_price5, p.break, p.break1, p.break2, p.break3, p.break4, p.break5, p.del_break, p.del_break1, p.del_break2, p.del_break3, p.del_break4, p.del_break5, s.flag_redundant, s.redundant_date::TEXT, UPPER(s.keyword_search) AS keyword_search from stock as s inner join stprice as p using (stockid) INNER JOIN (SELECT COALESCE(syscontrolgetvalue(" + Common.DBInt(mSettings.getCompany()) + "," + Common.DBInt(mSettings.getUsernum()) + "," + Common.DBStr(mSettings.getDepot()) + ",'Stock',21), '') AS formula) x ON true where s.company=" + Common.DBInt(mSettings.getCompany()) + " and s.depot=" + Common.DBStr(mSettings.getDepot()) + " and s.stockid=" + Common.DBInt(mStockid) + " order by s.company,s.depot,s.part limit 2000 offset " + offset + ";");
            if (nl != null) {
                count = 0;
                db.beginTransaction();
                try {
                    for (int x = 0; x < nl.getLength(); x++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Load cancelled");
                        }
                        Node elm = nl.item(x);
                        if (elm.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) elm;
                            if (i % new Integer(1) == 0) {
                                progressBar1.incrementProgressBy(1);
                                Message msg = Message.obtain(threadHandler);
                                msg.obj = "Updating stock ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages + " (" + i + "/" + j +") "+(int)(((float)i/(float)j)*(float)100)+"%";
                                threadHandler.sendMessage(msg);
                            }
                            String company = vs.GetNode(element, "company");
                            Integer company_i = new Integer(company);
                            String depot = vs.GetNode(element, "depot");
                            String partCode = vs.GetNode(element, "part");
                            String stockid = vs.GetNode(element, "stockid");
                            Integer stockid_i = new Integer(stockid);
                            String desc1 = vs.GetNode(element, "desc1");
                            String desc2 = vs.GetNode(element, "desc2");
                            String desc3 = vs.GetNode(element, "desc3");
                            String desc4 = vs.GetNode(element, "desc4");
                            String desc5 = vs.GetNode(element, "desc5");
                            String price = vs.GetNode(element, "price");
                            Double price_d = new Double(price);
                            String qty_hand = vs.GetNode(element, "qty_hand");
                            Double qty_hand_d = new Double(qty_hand);
                            String wines_flag = vs.GetNode(element, "wines_flag");
                            Integer wines_flag_i = new Integer(wines_flag);
                            String dp = vs.GetNode(element, "dp");
                            Integer dp_i = new Integer(dp);
                            String uoi = vs.GetNode(element, "uoi");
                            Integer uoi_i = new Integer(uoi);
                            String duoi = vs.GetNode(element, "duoi");
                            String date_updated = vs.GetNode(element, "date_updated");
                            String cost_fixed = vs.GetNode(element, "cost_fixed");
                            Double cost_fixed_d = new Double(cost_fixed);
                            String flag_redundant = vs.GetNode(element, "flag_redundant");
                            int flag_redundant_i = new Integer(flag_redundant);
                            String redundant_date = vs.GetNode(element, "redundant_date");
                            String keyword_search = vs.GetNode(element, "keyword_search");
                            String qty_order = vs.GetNode(element, "qty_order");
                            Double qty_order_d = new Double(qty_order);
                            String qty_free = vs.GetNode(element, "qty_free");
                            Double qty_free_d = new Double(qty_free);
                            String product_group = vs.GetNode(element, "product_group");
                            String weight = vs.GetNode(element, "weight");
                            Double weight_d = new Double(weight);
                            String volume = vs.GetNode(element, "volume");
                            Double volume_d = new Double(volume);
                            String cost_sop = vs.GetNode(element, "cost_sop");
                            Double cost_sop_d = new Double(cost_sop);
                            db.stockUpdate(company_i, depot, partCode, stockid_i, desc1, desc2, desc3, desc4, desc5, price_d, qty_hand_d, wines_flag_i, dp_i, uoi_i, duoi, date_updated, cost_fixed_d, flag_redundant_i, redundant_date, keyword_search, qty_order_d, qty_free_d, product_group, weight_d, volume_d, cost_sop_d);
                            StructStprice ss = new StructStprice();
                            // The same row's stockid and price columns are read again into a
                            // StructStprice; price serves as a scratch string for each column.
                            stockid = vs.GetNode(element, "stockid");
                            ss.setStockID(new Integer(stockid));
                            price = vs.GetNode(element, "price");
                            ss.setPrice(new Double(price));
                            price = vs.GetNode(element, "price1");
                            ss.setPrice1(new Double(price));
                            price = vs.GetNode(element, "price2");
                            ss.setPrice2(new Double(price));
                            price = vs.GetNode(element, "price3");
                            ss.setPrice3(new Double(price));
                            price = vs.GetNode(element, "price4");
                            ss.setPrice4(new Double(price));
                            price = vs.GetNode(element, "price5");
                            ss.setPrice5(new Double(price));
                            price = vs.GetNode(element, "del_price");
                            ss.setDelPrice(new Double(price));
                            price = vs.GetNode(element, "del_price1");
                            ss.setDelPrice1(new Double(price));
                            price = vs.GetNode(element, "del_price2");
                            ss.setDelPrice2(new Double(price));
                            price = vs.GetNode(element, "del_price3");
                            ss.setDelPrice3(new Double(price));
                            price = vs.GetNode(element, "del_price4");
                            ss.setDelPrice4(new Double(price));
                            price = vs.GetNode(element, "del_price5");
                            ss.setDelPrice5(new Double(price));
                            price = vs.GetNode(element, "break");
                            ss.setBreak(new Double(price));
                            price = vs.GetNode(element, "break1");
                            ss.setBreak1(new Double(price));
                            price = vs.GetNode(element, "break2");
                            ss.setBreak2(new Double(price));
                            price = vs.GetNode(element, "break3");
                            ss.setBreak3(new Double(price));
                            price = vs.GetNode(element, "break4");
                            ss.setBreak4(new Double(price));
                            price = vs.GetNode(element, "break5");
                            ss.setBreak5(new Double(price));
                            price = vs.GetNode(element, "del_break");
                            ss.setDelBreak(new Double(price));
                            price = vs.GetNode(element, "del_break1");
                            ss.setDelBreak1(new Double(price));
                            price = vs.GetNode(element, "del_break2");
                            ss.setDelBreak2(new Double(price));
                            price = vs.GetNode(element, "del_break3");
                            ss.setDelBreak3(new Double(price));
                            price = vs.GetNode(element, "del_break4");
                            ss.setDelBreak4(new Double(price));
                            price = vs.GetNode(element, "del_break5");
                            ss.setDelBreak5(new Double(price));
                            db.stpriceUpdate(ss);
                            count++;
                            i++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    /**
     * Replaces the local sysuser table with every server user, 2000 per page.
     */
    private void loadUsers(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {

            @Override
            public void run() {
                textView1.setText("Loading user ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        db.clearSysuser();
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        Integer j = 100;
        String query = "";
        while (count == 2000) {
            // Build 152 exactly, or 153 and later, include android_access; any other build sends
            // "" under that name, so GetNode finds the column either way. E.g. 152.5 takes the
            // second query.
            if (Common.getBuildVersion() == 152 || Common.getBuildVersion() >= 153) {
                query = "SELECT usernum, name, passwd, company, flag_adminuser, reset_date, valid_salesman, android_access, profile FROM sysuser limit 2000 offset " + Common.DBInt(offset) + ";";
            } else {
                query = "SELECT usernum, name, passwd, company, flag_adminuser, reset_date, valid_salesman, '' AS android_access, profile FROM sysuser limit 2000 offset " + Common.DBInt(offset) + ";";
            }

            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
            if (nl!=null) {
            count = 0;
            db.beginTransaction();
            try {
                for (int x = 0; x < nl.getLength(); x++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Load cancelled");
                    }
                    Node elm = nl.item(x);
                    if (elm.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) elm;
                        if (i % new Integer(1) == 0) {
                            progressBar1.incrementProgressBy(1);
                            Message msg = Message.obtain(threadHandler);
                            msg.obj = "Loading user ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages + " (" + i + "/" + j +") "+(int)(((float)i/(float)j)*(float)100)+"%";
                            threadHandler.sendMessage(msg);
                        }
                        int flagupdatepw = 0;
                        // flagupdatepw is 0 only when reset_date is the literal "18991230"; any
                        // other value sets it to 1.
                        if (!vs.GetNode(element, "reset_date").equals("18991230")) {
                            flagupdatepw=1;
                        }
                        String usernum = vs.GetNode(element, "usernum");
                        int usernum_i = new Integer(usernum);
                        String name = vs.GetNode(element, "name");
                        String passwd = vs.GetNode(element, "passwd");
                        String company = vs.GetNode(element, "company");
                        int company_i = new Integer(company);
                        String flag_adminuser = vs.GetNode(element, "flag_adminuser");
                        int flag_adminuser_i = new Integer(flag_adminuser);
                        String valid_salesman = vs.GetNode(element, "valid_salesman");
                        String android_access = vs.GetNode(element, "android_access");
                        // usernum_md5 is stored empty by this loader.
                        String usernum_md5 = "";
                        String profile = vs.GetNode(element, "profile");
                        // profile must be numeric; new Integer throws on anything else and rolls
                        // back the page.
                        db.userInsert(usernum_i, name, passwd, company_i, flag_adminuser_i, flagupdatepw, valid_salesman, android_access, usernum_md5, new Integer(profile));
                        count++;
                        i++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    /**
     * Replaces local company details with the company's companyaddress rows. This loader has no
     * interrupt check of its own, so a cancel takes effect at the check after it in run().
     */
    private void loadCompanyInfo(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {
            @Override
            public void run() {
                textView1.setText("Loading company info ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        db.clearCompanyInfo();
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        Integer j = 100;
        while (count == 2000) {
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT name, add1, add2, city, county, postcode, telephone, fax, vatreg, serial FROM companyaddress WHERE company=" + Common.DBInt(mSettings.getCompany()) + " LIMIT 2000 OFFSET " + offset + ";");
            if (nl!=null) {
            count = 0;
            db.beginTransaction();
            try {
                for (int x = 0; x < nl.getLength(); x++) {
                    Node elm = nl.item(x);
                    if (elm.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) elm;
                        if (i % new Integer(1) == 0) {
                            progressBar1.incrementProgressBy(1);
                            Message msg = Message.obtain(threadHandler);
                            msg.obj = "Loading company info ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages + " (" + i + "/" + j +") "+(int)(((float)i/(float)j)*(float)100)+"%";
                            threadHandler.sendMessage(msg);
                        }
                        String name = vs.GetNode(element, "name");
                        String add1 = vs.GetNode(element, "add1");
                        String add2 = vs.GetNode(element, "add2");
                        String city = vs.GetNode(element, "city");
                        String county = vs.GetNode(element, "county");
                        String postcode = vs.GetNode(element, "postcode");
                        String telephone = vs.GetNode(element, "telephone");
                        String fax = vs.GetNode(element, "fax");
                        String vatreg = vs.GetNode(element, "vatreg");
                        String serial = vs.GetNode(element, "serial");
                        db.companyInsert(name, add1, add2, city, county, postcode, telephone, fax, vatreg, serial);
                        count++;
                        i++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    /**
     * Replaces the local features table with two sets: CALLMAN from the feature table, active 1 or
     * 0 by fn_feature_check, and every feature_list id whose serials array contains a
     * companyaddress serial, with active 1. UNION removes duplicate rows.
     */
    private void loadFeatures(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {
            @Override
            public void run() {
                textView1.setText("Loading features ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });

        progressBar1.setProgress(0);
        db.clearFeatures();
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        Integer j = 100;
        String query = "";
        // Quoted list placed inside IN (...); any further feature name needs its own quotes and a
        // comma.
        String feature_list = "'CALLMAN'";
        while (count == 2000) {
            query = "SELECT x.company, x.feature, x.active FROM ((SELECT company, feature, CASE WHEN fn_feature_check(company, feature) = TRUE THEN 1 ELSE 0 END AS active FROM feature  WHERE company="+ Common.DBInt(mSettings.getCompany()) +" AND feature IN ("+ feature_list +")) UNION (SELECT DISTINCT ON (f.company, f.id) f.company, f.id::TEXT, 1 AS active FROM feature_list f INNER JOIN companyaddress c  ON f.serials @> ARRAY[c.serial])) x;";
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(), query);
            if (nl!=null) {
                count = 0;
                db.beginTransaction();
                try {
                    for (int x = 0; x < nl.getLength(); x++) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new InterruptedException("Load cancelled");
                        }
                        Node elm = nl.item(x);
                        if (elm.getNodeType() == Node.ELEMENT_NODE) {
                            Element element = (Element) elm;
                            if (i % new Integer(1) == 0) {
                                // Ticks once per row without sending text; the posted header stays
                                // on screen.
                                progressBar1.incrementProgressBy(1);
                            }
                            db.featureInsert(Integer.valueOf(vs.GetNode(element, "company")), vs.GetNode(element, "feature"), Integer.valueOf(vs.GetNode(element, "active")));
                            count++;
                            i++;
                        }
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } else {
                count = 0;
            }
            offset = offset + count;
        }
    }

    // This function will read in pictures for the specific stock ID.  It removes that stock's pictures first.
    private void loadPictures(final WebService vs, final Database db, final int part) throws InterruptedException {
        this.textView1.post(new Runnable() {
            @Override
            public void run() {
                textView1.setText("Loading stock images ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage " + part + " of " + Stages);
            }
        });
        progressBar1.setProgress(0);
        db.pictureDelete(mStockid);
        Integer count = 2000;
        Integer offset = 0;
        Integer i = 0;
        while (count == 2000) {
            // The server sends the picture bytes Base64-encoded by encode(..., 'base64'), so they
            // travel as text inside the XML result.
            NodeList nl = vs.runSQL(mSettings.getURL(), mSettings.getDSN(),"SELECT stock.stockid, picture.keyfield, picture.picture_size, encode(picture.picture, 'base64') as picture, picture.date_amended FROM picture INNER JOIN stock ON stock.company=picture.company AND stock.depot=picture.depot AND stock.part=picture.part WHERE stockid IN (" + Common.DBInt(mStockid) + ") LIMIT 2000 OFFSET " + Common.DBInt(offset) + ";");
            if (nl!=null) {
            count = 0;
            db.beginTransaction();
            try {
                for (int x = 0; x < nl.getLength(); x++) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new InterruptedException("Load cancelled");
                    }
                    Node elm = nl.item(x);
                    if (elm.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) elm;
                        String picture_hex = vs.GetNode(element, "picture");
                        byte[] picture =null;
                        try{
                            // A value that cannot be decoded is logged and that picture is
                            // skipped.
                            picture = Base64.decode(picture_hex);

                        }
                        catch(Exception ex){
                            ex.printStackTrace();
                        }
                        if(picture!=null){
                        int keyfield = Integer.parseInt(vs.GetNode(element, "keyfield"));
                        int stockid = Integer.parseInt(vs.GetNode(element, "stockid"));
                        int picture_size = Integer.parseInt(vs.GetNode(element, "picture_size"));
                        String date_amended = vs.GetNode(element, "date_amended");
                        Calendar c = Calendar.getInstance();
                        // date_modified is the device's current date as day, month and four-digit
                        // year separated by colons, while date_amended keeps the server's text.
                        SimpleDateFormat df = new SimpleDateFormat("dd:MM:yyyy");
                        String date_modified = df.format(c.getTime());
                        db.pictureInsert(keyfield, stockid, picture, picture_size, date_amended, date_modified);
                        }
                        // count grows even for skipped pictures, so the offset stays in step with
                        // the server's rows.
                        count++;
                        i++;
                    }
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            } else {
                count = 0;
            }
            offset = offset + count;
        }

    }



	/**
	 * Replaces local prospects with the company's prospects, 1000 per page ordered by company and
	 * account.
	 */
	private void loadProspects(WebService webServices,Database db,int stage) throws InterruptedException {
		StructProspect prospect;

		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading prospects ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);

		db.prospectDelete();

        Integer paging_limit = new Integer(1000);
        Integer records_received = paging_limit;
        Integer paging_offset = 0;
		Integer index = 0;
        Integer recordCount = getCount("FROM prospect "+
                " where company="+Common.DBInt(mSettings.getCompany())
                ,webServices,db);

        while(records_received.intValue()==paging_limit) {
			// The derived table x splits the SOP setting 87 text at commas into account codes,
			// keeps one such prospect account per currency, and joins it by currency to fill
			// quote_account; COALESCE gives "" when no account matches.
			String sql = "select company,keyfield,account,name,add1,add2,city,county,country,postcode,telephone,email,to_char(current_timestamp, 'YYYY-MM-DD HH24:MI:SS') as date_updated, www, salesman, COALESCE(x.quote_account,'') as quote_account,area" +
					" from prospect " +
					"LEFT OUTER JOIN (SELECT DISTINCT ON (currency_code) account as quote_account, currency_code FROM prospect  WHERE account IN (SELECT REGEXP_SPLIT_TO_TABLE(syscontrolgetvalue("+Common.DBInt(mSettings.getCompany())+","+Common.DBInt(mSettings.getUsernum())+","+Common.DBStr(mSettings.getDepot())+",'SOP',87), ','))) x ON prospect.currency_code = x.currency_code"+
					" where company="+Common.DBInt(mSettings.getCompany()) +
					" order by company,account" +
					" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";

			NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(),sql);
			if (nodelist != null) {
				db.beginTransaction();
				try {
					records_received = 0;
					for (int i = 0; i < nodelist.getLength() ; i++) {
						if (Thread.currentThread().isInterrupted())
							throw new InterruptedException("Load cancelled");
						Node node = nodelist.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element fstElmnt = (Element) node;
							// recordCount is at least 100 from getCount, so recordCount / 100 is
							// never zero; 1500 prospects tick every 15 rows.
							if (index % new Integer(recordCount/100) == 0) {
								progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading prospects ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages+" ("+index+"/"+recordCount+") " + (int) ((float) index / (float) recordCount * 100) + "%";
								threadHandler.sendMessage(msg);
							}

							prospect = new StructProspect();
							prospect.setCompany(new Integer(webServices.GetNode(fstElmnt, "company")));
							prospect.setCustomerID(new Integer(webServices.GetNode(fstElmnt, "keyfield")));
							prospect.setAccount(webServices.GetNode(fstElmnt, "account"));
							prospect.setName(webServices.GetNode(fstElmnt, "name"));
							prospect.setAdd1(webServices.GetNode(fstElmnt, "add1"));
							prospect.setAdd2(webServices.GetNode(fstElmnt, "add2"));
							prospect.setCity(webServices.GetNode(fstElmnt, "city"));
							prospect.setCounty(webServices.GetNode(fstElmnt, "county"));
							prospect.setCountry(webServices.GetNode(fstElmnt, "country"));
							prospect.setPostcode(webServices.GetNode(fstElmnt, "postcode"));
							prospect.setTelephone(webServices.GetNode(fstElmnt, "telephone"));
							prospect.setEmail(webServices.GetNode(fstElmnt, "email"));
							prospect.setDateUpdated(webServices.GetNode(fstElmnt, "date_updated"));
							prospect.setWww(webServices.GetNode(fstElmnt, "www"));
							prospect.setSalesman(webServices.GetNode(fstElmnt, "salesman"));
							prospect.setQuoteAccount(webServices.GetNode(fstElmnt, "quote_account"));
							prospect.setArea(webServices.GetNode(fstElmnt, "area"));
							db.prospectInsert(prospect);
							records_received++;
							index++;
						}
					}

					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			else
				records_received=0; //To end loop if on last page
			// A null page leaves records_received at 0, which ends the loop without moving the
			// offset.
			paging_offset = paging_offset + records_received;
		}
    }

	/**
	 * Replaces local prospect contacts from prospect_name in pages of 2000, limited to
	 * prospect_keyfield mCustomerid when that is non-zero, and inserted with 1 where loadContacts
	 * passes 0.
	 */
	private void loadProspectContacts(WebService webServices,Database db,int stage) throws InterruptedException {
		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading prospect contacts ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);
		db.contactsDelete(mAccount,true);

        Integer records_received;
        Integer paging_limit = 2000;
        Integer paging_offset = 0;
		Integer index = 0;
		String qry = "FROM prospect_name"+
				" where company="+Common.DBInt(mSettings.getCompany());

		if(mCustomerid != 0)
			qry = qry+" AND prospect_keyfield="+Common.DBInt(mCustomerid.intValue());

		// Count built from the same filter as the query below, so total and pages cover the same
		// contacts.
		Integer recordCount = getCount(qry,webServices,db);

		String sql_select = "SELECT keyfield, company, account, forename, surname, salutation, title, office_phone, personal_phone, mobile_phone, email, jobtitle, " +
				"default_filter,to_char(last_contact, 'YYYY-MM-DD HH24:MI:SS') as last_contact, operator, flag_primary, frequency, to_char(default_calltime, 'HH24:MI') as default_calltime," +
				" to_char(next_contact, 'YYYY-MM-DD') as next_contact, default_callday from prospect_name"+
							" where company="+Common.DBInt(mSettings.getCompany());

					if(mCustomerid != 0)
						sql_select = sql_select+" AND prospect_keyfield="+Common.DBInt(mCustomerid.intValue());

					sql_select = sql_select+" order by company,account";

		// A do-while always fetches the first page; records_received is assigned inside, 0 for a
		// null result, before the while test reads it.
		do {
					String sql = sql_select+
							" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";

					NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
					if (nodelist != null) {
						db.beginTransaction();
						try {
							records_received=0;
							for (int i = 0; i < nodelist.getLength() ; i++) {
								if (Thread.currentThread().isInterrupted())
									throw new InterruptedException("Load cancelled");
								Node node = nodelist.item(i);
								if (node.getNodeType() == Node.ELEMENT_NODE) {
									Element fstElmnt = (Element) node;
									if ((index) % new Integer(recordCount / 100) == 0) {
										progressBar1.incrementProgressBy(1);
										Message msg = Message.obtain(threadHandler);
										msg.obj = "Loading prospect contacts ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages + " (" + index + "/" + recordCount + ") " + (int) ((float) index / (float) recordCount * 100) + "%";
										threadHandler.sendMessage(msg);
									}
									db.contactsInsert(new Integer(webServices.GetNode(fstElmnt, "company")), webServices.GetNode(fstElmnt, "account"),
											webServices.GetNode(fstElmnt, "forename"), webServices.GetNode(fstElmnt, "surname"),
											webServices.GetNode(fstElmnt, "salutation"), webServices.GetNode(fstElmnt, "title"),
											webServices.GetNode(fstElmnt, "office_phone"), webServices.GetNode(fstElmnt, "personal_phone"),
											webServices.GetNode(fstElmnt, "mobile_phone"), webServices.GetNode(fstElmnt, "email"),
											webServices.GetNode(fstElmnt, "jobtitle"), webServices.GetNode(fstElmnt, "last_contact"), new Integer(webServices.GetNode(fstElmnt, "keyfield")),
											webServices.GetNode(fstElmnt, "default_filter"), 1, new Integer(webServices.GetNode(fstElmnt, "operator")),
											new Integer(webServices.GetNode(fstElmnt, "flag_primary")), new Integer(webServices.GetNode(fstElmnt, "frequency")),
											webServices.GetNode(fstElmnt, "default_calltime"), webServices.GetNode(fstElmnt, "next_contact"), new Integer(webServices.GetNode(fstElmnt, "default_callday")));
									records_received++;
									index++;
								}
							}

							db.setTransactionSuccessful();
						} finally {
							db.endTransaction();
						}
					}
					else
						records_received=0; //To end loop if on last page
					paging_offset = paging_offset + records_received;
				}
				while(records_received.intValue()==paging_limit);
			}
    
	/**
	 * Replaces the prospect's contact notes with at most the ten most recent notes of each
	 * contact.
	 */
	private void loadProspectContactNotes(WebService webServices,Database db,int stage) throws InterruptedException {
		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading contact notes ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);
		db.contactnotesDelete(mCustomerid,true);
		
		Integer records_received;
        Integer paging_limit = 2000;
        Integer paging_offset = 0;
		Integer index = 0;
		// The count covers all of the prospect's notes, without the ten-per-contact limit, so it
		// only sizes the progress ticks.
		Integer recordCount = getCount("FROM prospect_note"+
				" where company="+Common.DBInt(mSettings.getCompany())+
				" AND prospect_keyfield="+Common.DBInt(mCustomerid)
				,webServices,db);		
				
		do {
		// ROW_NUMBER restarts for each name_keyfield and numbers notes newest first; rank <= 10
		// keeps the first ten of each. E.g. a contact with 14 notes contributes its 10 newest.
		String sql = "SELECT * FROM (SELECT company,account,name_keyfield,to_char(note_date, 'YYYY-MM-DD HH24:MI:SS') as note_date,note_note,reference,note_type,filter,keyfield,flag_override,ROW_NUMBER() OVER ( PARTITION BY name_keyfield ORDER BY name_keyfield, note_date DESC ) AS rank,appointmentid" +
							" FROM prospect_note"+
							" where company="+Common.DBInt(mSettings.getCompany())+" AND prospect_keyfield="+Common.DBInt(mCustomerid)+") prospect_note WHERE rank <= 10" +
							" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";
					    		
		NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
		if (nodelist != null) {
			db.beginTransaction();
			try {
				records_received=0;
				for (int i = 0; i < nodelist.getLength(); i++) {
					if (Thread.currentThread().isInterrupted())
						throw new InterruptedException("Load cancelled");
					Node node = nodelist.item(i);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element fstElmnt = (Element) node;
						if((index)%new Integer(recordCount/100)==0)
						{
							progressBar1.incrementProgressBy(1);
							Message msg = Message.obtain(threadHandler);
							msg.obj="Loading contact notes ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+index+"/"+recordCount+") "+(int)((float)index/(float)recordCount*100)+"%";
							threadHandler.sendMessage(msg);
						}

						db.contactnotesInsert(new Integer(webServices.GetNode(fstElmnt, "company")),
								webServices.GetNode(fstElmnt, "account"),
								new Integer(webServices.GetNode(fstElmnt, "name_keyfield")),
								webServices.GetNode(fstElmnt, "note_date"),
								webServices.GetNode(fstElmnt, "note_note"),
								webServices.GetNode(fstElmnt, "reference"),
								webServices.GetNode(fstElmnt, "note_type"),
								webServices.GetNode(fstElmnt, "filter"),
								0, new Integer(webServices.GetNode(fstElmnt, "keyfield")),
								"",
								"",
								"",
								"",
								"",
								mCustomerid,
								1,
								0,
								new Integer(webServices.GetNode(fstElmnt, "appointmentid")),
								0,
								"",
								"",
								"",
								"",
								"",
								"",
								new Integer(webServices.GetNode(fstElmnt, "flag_override")));
						records_received++;
						index++;
					}
				}
						
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}	
		}
				else
					records_received=0; //To end loop if on last page
				paging_offset = paging_offset + records_received;
    		}
    		while(records_received.intValue()==paging_limit);
    }    
	/**
	 * Reloads quotes (order_type 'Q') linked to the prospect whose keyfield is mCustomerid,
	 * storing them locally with order type "P". It resets Orders and fills it with the quote ids
	 * for loadProspectQuoteDetail.
	 */
	private void loadProspectQuotes(WebService webServices,Database db,int stage) throws InterruptedException {
		boolean firstrun=true;
		db.orderDelete(mCustomerid,1);
		Orders="";		

		textView1.post(new Runnable(){
			public void run(){
				textView1.setText("Loading customer orders ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
			}});
		progressBar1.setProgress(0);

        Integer records_received;
        Integer paging_limit = 2000;
        Integer paging_offset = 0;
		Integer index = 0;

		Integer recordCount = getCount("FROM sophead INNER JOIN prospect ON sophead.company=prospect.company AND sophead.prospect_account=prospect.account"+
				" WHERE sophead.order_type='Q' AND sophead.prospect_account<>'' AND prospect.keyfield="+Common.DBInt(mCustomerid)
				,webServices,db);

        //Download all quotes for the prospect

		do {
			// The inner join keeps only quotes whose prospect_account matches a prospect of the
			// same company, and the empty-account test drops quotes without one.
			String sql = "SELECT sophead.sopheadid, sophead.company, sophead.sales_order, sophead.order_value, sophead.delivery_notes, sophead.sldeliveryid, sophead.delivery_code,"+
						"sophead.order_date, sophead.order_type,sophead.due_date,sophead.salesman,sophead.ref,sophead.customerid,sophead.del_customerid,sophead.del_name, sophead.del_add1, sophead.del_add2, sophead.del_city, sophead.del_county, sophead.del_postcode, sophead.del_country, " +
							"CASE WHEN sopquote.date_completed IS NULL OR sopquote.date_completed <> '1899-12-30'::date THEN 'N' ELSE 'Y' END AS follow_up," +
						"prospect.keyfield AS prospect_keyfield "+
	    		"FROM sophead INNER JOIN prospect ON sophead.company=prospect.company AND sophead.prospect_account=prospect.account "+
                " LEFT OUTER JOIN sopquote ON sophead.sopheadid = sopquote.sopheadid "+
						" WHERE sophead.order_type='Q' AND sophead.prospect_account<>'' AND prospect.keyfield="+mCustomerid+
						" limit "+paging_limit+" offset "+Common.DBInt(paging_offset)+";";

		NodeList nodelist = webServices.runSQL(mSettings.getURL(), mSettings.getDSN(), sql);
		if (nodelist != null) {
			db.beginTransaction();
			try {
				records_received=0;
	            for (int i = 0; i < nodelist.getLength() ; i++) {
				if (Thread.currentThread().isInterrupted())
					throw new InterruptedException("Load cancelled");
	            	Node node = nodelist.item(i);
	            	if (node.getNodeType() == Node.ELEMENT_NODE) {
	            		Element fstElmnt = (Element) node;
	            		if((index)%new Integer(recordCount/100)==0)
					{
						progressBar1.incrementProgressBy(1);
						Message msg = Message.obtain(threadHandler);
            			msg.obj="Loading customer orders ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+index+"/"+recordCount+") "+(int)((float)index/(float)recordCount*100)+"%";
						threadHandler.sendMessage(msg);
					}
		            db.headerInsert(new Integer(webServices.GetNode(fstElmnt, "sopheadid")),
		            		mSettings.getCompany(), webServices.GetNode(fstElmnt, "sales_order"),
		            		"P", //type
		            		new Integer(webServices.GetNode(fstElmnt, "customerid")),
		            		new Double(webServices.GetNode(fstElmnt, "order_value")),
		            		webServices.GetNode(fstElmnt, "order_date"),
		            		webServices.GetNode(fstElmnt, "due_date"),
		            		webServices.GetNode(fstElmnt, "salesman"),
		            		new Integer(webServices.GetNode(fstElmnt, "prospect_keyfield")),
							webServices.GetNode(fstElmnt, "ref"),
							new Integer(webServices.GetNode(fstElmnt, "del_customerid")),
				    		webServices.GetNode(fstElmnt, "follow_up"),
                            webServices.GetNode(fstElmnt, "delivery_notes"),
                            new Integer(webServices.GetNode(fstElmnt, "sldeliveryid")),
                            new Integer(webServices.GetNode(fstElmnt, "delivery_code")),
                            webServices.GetNode(fstElmnt, "del_name"),
                            webServices.GetNode(fstElmnt, "del_add1"),
                            webServices.GetNode(fstElmnt, "del_add2"),
                            webServices.GetNode(fstElmnt, "del_city"),
                            webServices.GetNode(fstElmnt, "del_county"),
                            webServices.GetNode(fstElmnt, "del_postcode"),
                            webServices.GetNode(fstElmnt, "del_country")
				    		);

	            		records_received++;
	            		index++;
	            		
	                    // firstrun makes the first id start the list; later ids follow a comma, as
	                    // in loadOrders.
	                    if(firstrun)
	                    {
	            		    Orders=webServices.GetNode(fstElmnt, "sopheadid");
	            		    firstrun=false;
	            		}
					    else
					    	Orders=Orders+","+webServices.GetNode(fstElmnt, "sopheadid");
	            	}
	            }
	                    
	            db.setTransactionSuccessful();
	        } finally {
	            db.endTransaction();
	        }
	    }
	    else
			records_received=0; //To end loop if on last page
		paging_offset = paging_offset + records_received;
	    }
	    while(records_received.intValue()==paging_limit);
    }		


    /**
     * Downloads lines for the quote ids in Orders, like loadDetail but with the plain sopdet
     * description and 1 as the marker before wines_flag; returns at once when Orders is empty.
     */
    private void loadProspectQuoteDetail(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {
    	
    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading prospect order lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	Integer numrows=0;
    	
    	//check count
    	if(Orders.length() != 0) {
    		numrows=getCount("FROM sopdet WHERE sopheadid IN(" + Orders + ")",aWS,aDB);
    	}
    	if(numrows == 0) {
    		return;
    	}

    	Integer rows=2000;

    	Integer offset=0;

    	while(rows == 2000) {
    		// Get the data from the web service
    		NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT sopdetid,sopheadid,line_type,order_line,sopdet.stockid,sopdet.part,sopdet.description,sopdet.qty_order,sopdet.price,sopdet.uoi,sopdet.disc1,sopdet.disc2,sopdet.disc3,sopdet.duoi,COALESCE(stock.wines_flag, 0) as wines_flag from sopdet LEFT OUTER JOIN stock ON sopdet.stockid = stock.stockid WHERE sopheadid IN(" + Orders + ") limit 2000 offset " + Common.DBInt(offset) + ";");
    		
    		if (nl != null) {
    			rows=0;
    			aDB.beginTransaction();
    			try {
    				for (a=0; a<nl.getLength(); a++) {
    					if (Thread.currentThread().isInterrupted())
    					{
    						throw new InterruptedException("Load cancelled");
    					}
    					Node nd = nl.item(a);
    					if(nd.getNodeType() == Node.ELEMENT_NODE) {
    						Element el = (Element) nd;

    						// numrows is at least 100, and Math.max also keeps the interval at 1
    						// or more.
    						if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
    							this.progressBar1.incrementProgressBy(1);
    							Message msg = Message.obtain(this.threadHandler);
    							msg.obj = "Loading prospect order lines ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
    							threadHandler.sendMessage(msg);
    						}

    						aDB.detailInsert(new Integer(aWS.GetNode(el,"sopdetid")),new Integer(aWS.GetNode(el,"sopheadid")),aWS.GetNode(el,"line_type"),new Integer(aWS.GetNode(el,"order_line")),new Integer(aWS.GetNode(el,"stockid")),aWS.GetNode(el,"part"),aWS.GetNode(el,"description"),new Double(aWS.GetNode(el,"qty_order")),new Double(aWS.GetNode(el,"price")),new Integer(aWS.GetNode(el,"uoi")),new Double(aWS.GetNode(el,"disc1")),new Double(aWS.GetNode(el,"disc2")),new Double(aWS.GetNode(el,"disc3")),mCustomerid,aWS.GetNode(el,"duoi"),1,new Integer(aWS.GetNode(el,"wines_flag")));
    						rows=rows+1;
    						pos=pos+1;
    					}	
    				}
    				aDB.setTransactionSuccessful();
    			} 
    			finally { 
    				aDB.endTransaction();
    			}
    		} else {
    			rows=0;
    		}
    		offset=offset+rows;
    	}
    }

    /**
     * Loads the company's delivery methods (id, code, name), 2000 per page. This loader deletes
     * nothing itself; in the full refresh ClearAllData has already emptied the table.
     */
    private void loadDeliveryMethods(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {

    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading delivery methods ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	int rows=2000;

    	Integer numrows = getCount("FROM delivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + ";",aWS,aDB);
    	Integer offset=0;
    	pos = 0;
    	while(rows == 2000) {
        	// Cancellation is checked once per page here, before each request, rather than per
        	// row.
        	if (Thread.currentThread().isInterrupted())
        	{
        		throw new InterruptedException("Load cancelled");
        	}
        	// Get the data from the web service
        	NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT deliveryid, code, name FROM delivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " LIMIT 2000 OFFSET " + Common.DBInt(offset) + ";");

        	if (nl != null) {
        		rows=0;
        		aDB.beginTransaction();
        		try {
        			for (a=0; a<nl.getLength(); a++) {
        				Node nd = nl.item(a);
        				if(nd.getNodeType() == Node.ELEMENT_NODE) {
        					Element el = (Element) nd;

        					if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
        						this.progressBar1.incrementProgressBy(1);
        						Message msg = Message.obtain(this.threadHandler);
        						msg.obj = "Loading delivery methods ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
        						threadHandler.sendMessage(msg);
        					}

        					StructDelivery pNote = new StructDelivery();
        					pNote.setDeliveryid(new Integer(aWS.GetNode(el,"deliveryid")));
        					pNote.setCode(new Integer(aWS.GetNode(el,"code")));
        					pNote.setName(aWS.GetNode(el,"name"));

        					aDB.deliveryInsert(pNote);
        					rows=rows+1;
        					pos=pos+1;
        				} 
        			}
        			aDB.setTransactionSuccessful();
        		} 
        		finally { 
        			aDB.endTransaction();
        		}
        	} else {
        		rows=0;
        	}
        	offset=offset+rows;
    	}

    }
    
    /**
     * Replaces the delivery addresses of account mAccount in the settings' company, deleting only
     * that account's local rows first.
     */
    private void loadDeliveryAddresses(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {

    	aDB.sldeliveryDelete(mSettings.getCompany(), mAccount);
    	
    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading delivery addresses ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	int rows=2000;

    	Integer numrows = getCount("FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + ";",aWS,aDB);
    	Integer offset=0;
    	pos = 0;
    	while(rows == 2000) {
        	// Get the data from the web service
        	NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT sldeliveryid, company, account, name, add1, add2, city, county, country, postcode, telephone, fax, email, default_address, contact, area, country_code FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + " LIMIT 2000 OFFSET " + Common.DBInt(offset) + ";");

        	if (nl != null) {
        		rows=0;
        		aDB.beginTransaction();
        		try {
        			for (a=0; a<nl.getLength(); a++) {
        				if (Thread.currentThread().isInterrupted())
        				{
        					throw new InterruptedException("Load cancelled");
        				}
        				Node nd = nl.item(a);
        				if(nd.getNodeType() == Node.ELEMENT_NODE) {
        					Element el = (Element) nd;

        					if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
        						this.progressBar1.incrementProgressBy(1);
        						Message msg = Message.obtain(this.threadHandler);
        						msg.obj = "Loading delivery addresses ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
        						threadHandler.sendMessage(msg);
        					}

        					StructSldelivery pDel = new StructSldelivery();
        					pDel.setSldeliveryid(new Integer(aWS.GetNode(el,"sldeliveryid")));
        					pDel.setCompany(new Integer(aWS.GetNode(el,"company")));
        					pDel.setAccount(aWS.GetNode(el,"account"));
        					pDel.setName(aWS.GetNode(el,"name"));
        					pDel.setAdd1(aWS.GetNode(el,"add1"));
        					pDel.setAdd2(aWS.GetNode(el,"add2"));
        					pDel.setCity(aWS.GetNode(el,"city"));
        					pDel.setCounty(aWS.GetNode(el,"county"));
        					pDel.setCountry(aWS.GetNode(el,"country"));
        					pDel.setPostcode(aWS.GetNode(el,"postcode"));
        					pDel.setTel(aWS.GetNode(el,"telephone"));
        					pDel.setFax(aWS.GetNode(el,"fax"));
        					pDel.setEmail(aWS.GetNode(el,"email"));
        					pDel.setContact(aWS.GetNode(el,"contact"));
        					// default_address must be numeric; it is stored as the address's
        					// default flag.
        					pDel.setDefault(new Integer(aWS.GetNode(el,"default_address")));
        					pDel.setArea(aWS.GetNode(el,"area"));
        					pDel.setCountryCode(aWS.GetNode(el,"country_code"));

        					aDB.sldeliveryInsert(pDel);
        					rows=rows+1;
        					pos=pos+1;
        				}
        			}
        			aDB.setTransactionSuccessful();
        		} 
        		finally { 
        			aDB.endTransaction();
        		}
        	} else {
        		rows=0;
        	}
        	offset=offset+rows;
    	}

    }
    
    private void loadInvoiceHeaders(final WebService aWS, Database aDB, final int theStage) throws InterruptedException {

    	aDB.sldeliveryDelete(mSettings.getCompany(), mAccount);
    	
    	int pos = 0;
    	int a = 0;
    	textView1.post(new Runnable() {
			public void run() {
				textView1.setText("Loading invoice headers ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages);
			}
		});
    	
    	progressBar1.setProgress(0);

    	int rows=2000;

    	Integer numrows = getCount("FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + ";",aWS,aDB);
    	Integer offset=0;
    	pos = 0;
    	while(rows == 2000) {
        	// Get the data from the web service
        	NodeList nl = aWS.runSQL(mSettings.getURL(),mSettings.getDSN(),"SELECT sldeliveryid, company, account, name, add1, add2, city, county, country, postcode FROM sldelivery WHERE company=" + Common.DBInt(mSettings.getCompany()) + " AND account=" + Common.DBStr(mAccount) + " LIMIT 2000 OFFSET " + offset + ";");

        	if (nl != null) {
        		rows=0;
        		aDB.beginTransaction();
        		try {
        			for (a=0; a<nl.getLength(); a++) {
        				if (Thread.currentThread().isInterrupted())
        				{
        					throw new InterruptedException("Load cancelled");
        				}
        				Node nd = nl.item(a);
        				if(nd.getNodeType() == Node.ELEMENT_NODE) {
        					Element el = (Element) nd;

        					if (pos % (new Integer(Math.max(1, numrows/100))) == 0) {
        						this.progressBar1.incrementProgressBy(1);
        						Message msg = Message.obtain(this.threadHandler);
        						msg.obj = "Loading invoice headers ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + theStage + " of " + Stages + " (" + pos + "/" + numrows + ") " + (int)((float)pos / numrows * 100) + "%";
        						threadHandler.sendMessage(msg);
        					}

        					StructSldelivery pInv = new StructSldelivery();
        					pInv.setSldeliveryid(new Integer(aWS.GetNode(el,"sldeliveryid")));
        					pInv.setCompany(new Integer(aWS.GetNode(el,"company")));
        					pInv.setAccount(aWS.GetNode(el,"account"));
        					pInv.setName(aWS.GetNode(el,"name"));
        					pInv.setAdd1(aWS.GetNode(el,"add1"));
        					pInv.setAdd2(aWS.GetNode(el,"add2"));
        					pInv.setCity(aWS.GetNode(el,"city"));
        					pInv.setCounty(aWS.GetNode(el,"county"));
        					pInv.setCountry(aWS.GetNode(el,"country"));
        					pInv.setPostcode(aWS.GetNode(el,"postcode"));

        					aDB.sldeliveryInsert(pInv);
        					rows=rows+1;
        					pos=pos+1;
        				}
        			}
        			aDB.setTransactionSuccessful();
        		} 
        		finally { 
        			aDB.endTransaction();
        		}
        	} else {
        		rows=0;
        	}
        	offset=offset+rows;
    	}

    }


	
	/**
	 * Replaces the sllast4 history of account mAccount at the settings' company and depot, 100
	 * rows per page: per part, up to four earlier invoices with their sales order, date, price and
	 * quantity, plus stock details.
	 */
	private void loadCustomerHistory(final WebService WS, Database DB, int Stage) throws InterruptedException {
		DB.sllast4Delete(mSettings.getCompany(), mSettings.getDepot(), mAccount);
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading customer history ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql, field2;
		NodeList records;
		StructSllast4 s;
		Integer offset=0, recordsinbatch=100, count=0, total=0;
		// Stock is an inner join, so history for parts missing from stock is not loaded; the four
		// ainvdet joins are outer, so a missing invoice line only leaves that sales_order column
		// null in the result.
		Sql = "FROM sllast4 LEFT OUTER JOIN ainvdet as ainvdet1 ON ainvdet1.ainvdetid=sllast4.ainvdetid1 LEFT OUTER JOIN ainvdet as ainvdet2 ON ainvdet2.ainvdetid=sllast4.ainvdetid2 LEFT OUTER JOIN ainvdet as ainvdet3 ON ainvdet3.ainvdetid=sllast4.ainvdetid3 LEFT OUTER JOIN ainvdet as ainvdet4 ON ainvdet4.ainvdetid=sllast4.ainvdetid4 INNER JOIN stock ON stock.company=sllast4.company AND stock.depot=sllast4.depot AND stock.part=sllast4.part WHERE sllast4.company="+Common.DBInt(mSettings.getCompany())+" AND sllast4.depot="+Common.DBStr(mSettings.getDepot())+" AND sllast4.account="+Common.DBStr(mAccount)+";";
		total = getCount(Sql,WS,DB);
		// There is no null branch: a null result leaves recordsinbatch at 0, which ends the loop.
		while(recordsinbatch == 100) { // 100 records are at a time
			Sql = "SELECT sllast4.company, sllast4.account, sllast4.depot, sllast4.part, stock.desc1, stock.stockid, stock.wines_flag, stock.dp, stock.uoi, sllast4.invoice1, ainvdet1.sales_order as sales_order1, sllast4.date1, sllast4.price1, sllast4.qty1, sllast4.invoice2, ainvdet2.sales_order as sales_order2, sllast4.date2, sllast4.price2, sllast4.qty2, sllast4.invoice3, ainvdet3.sales_order as sales_order3, sllast4.date3, sllast4.price3, sllast4.qty3, sllast4.invoice4, ainvdet4.sales_order as sales_order4, sllast4.date4, sllast4.price4, sllast4.qty4, COALESCE(combo.itemdata, '') as redundant, stock.product_group, stock.weight, stock.volume FROM sllast4 LEFT OUTER JOIN ainvdet as ainvdet1 ON ainvdet1.ainvdetid=sllast4.ainvdetid1 LEFT OUTER JOIN ainvdet as ainvdet2 ON ainvdet2.ainvdetid=sllast4.ainvdetid2 LEFT OUTER JOIN ainvdet as ainvdet3 ON ainvdet3.ainvdetid=sllast4.ainvdetid3 LEFT OUTER JOIN ainvdet as ainvdet4 ON ainvdet4.ainvdetid=sllast4.ainvdetid4 INNER JOIN stock ON stock.company=sllast4.company AND stock.depot=sllast4.depot AND stock.part=sllast4.part LEFT OUTER JOIN combo ON comboid = 304 AND stock.company = combo.company AND stock.flag_redundant = combo.item WHERE sllast4.company="+Common.DBInt(mSettings.getCompany())+" AND sllast4.depot="+Common.DBStr(mSettings.getDepot())+" AND sllast4.account="+Common.DBStr(mAccount)+" LIMIT "+recordsinbatch.toString()+" OFFSET "+Common.DBInt(offset)+";";

			recordsinbatch = 0;
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(),Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								// update progress roughly every 1% (at least every record)
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading customer history ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								s = new StructSllast4();
								s.setCompany(new Integer(WS.GetNode(tmpRecord, "company")));
								s.setAccount(WS.GetNode(tmpRecord, "account"));
								s.setDepot(WS.GetNode(tmpRecord, "depot"));
								s.setPart(WS.GetNode(tmpRecord, "part"));
								s.setStockid(Integer.valueOf(WS.GetNode(tmpRecord, "stockid")));
								s.setDesc(WS.GetNode(tmpRecord, "desc1"));
								s.setInvoice1(WS.GetNode(tmpRecord, "invoice1"));
								s.setSalesOrder1(WS.GetNode(tmpRecord, "sales_order1"));
								s.setDate1(WS.GetNode(tmpRecord, "date1"));
								s.setPrice1(Double.valueOf(WS.GetNode(tmpRecord, "price1")));
								s.setQty1(Double.valueOf(WS.GetNode(tmpRecord, "qty1")));
								s.setInvoice2(WS.GetNode(tmpRecord, "invoice2"));
								s.setSalesOrder2(WS.GetNode(tmpRecord, "sales_order2"));
								s.setDate2(WS.GetNode(tmpRecord, "date2"));
								s.setPrice2(Double.valueOf(WS.GetNode(tmpRecord, "price2")));
								s.setQty2(Double.valueOf(WS.GetNode(tmpRecord, "qty2")));
								s.setInvoice3(WS.GetNode(tmpRecord, "invoice3"));
								s.setSalesOrder3(WS.GetNode(tmpRecord, "sales_order3"));
								s.setDate3(WS.GetNode(tmpRecord, "date3"));
								s.setPrice3(Double.valueOf(WS.GetNode(tmpRecord, "price3")));
								s.setQty3(Double.valueOf(WS.GetNode(tmpRecord, "qty3")));
								s.setInvoice4(WS.GetNode(tmpRecord, "invoice4"));
								s.setSalesOrder4(WS.GetNode(tmpRecord, "sales_order4"));
								s.setDate4(WS.GetNode(tmpRecord, "date4"));
								s.setPrice4(Double.valueOf(WS.GetNode(tmpRecord, "price4")));
								s.setQty4(Double.valueOf(WS.GetNode(tmpRecord, "qty4")));
								s.setWinesFlag(Integer.valueOf(WS.GetNode(tmpRecord, "wines_flag")));
								s.setDp(Integer.valueOf(WS.GetNode(tmpRecord, "dp")));
								s.setUoi(Integer.valueOf(WS.GetNode(tmpRecord, "uoi")));
								field2 = WS.GetNode(tmpRecord, "redundant");
								// redundant is the itemdata of combo 304 matching the stock's
								// flag_redundant; any text containing NOSELL sets 1, anything
								// else, including "", sets 0.
								if (field2.contains("NOSELL")) s.setRedundant(1); else s.setRedundant(0);
								s.setProductGroup(WS.GetNode(tmpRecord, "product_group"));
								s.setWeight(Double.valueOf(WS.GetNode(tmpRecord, "weight")));
								s.setVolume(Double.valueOf(WS.GetNode(tmpRecord, "volume")));
								// insert into local database
								DB.sllast4Insert(s);
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
			}
			offset+=recordsinbatch;
		}
	}
	
	/**
	 * Replaces local exchange rates (code, name, sell and buy rate) for the company, 2000 per page
	 * ordered by company and code.
	 */
	private void loadExchange(final WebService WS, Database DB, int Stage) throws InterruptedException {
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading exchange ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql;
		NodeList records;
		StructExchange s;
		Integer offset=0, recordsinbatch=2000, limit=2000, count=0, total=0;
		DB.exchangeDelete();

		total = getCount("FROM exchange where company="+Common.DBInt(mSettings.getCompany())+";",WS,DB);
		// Compared with intValue() on both sides, so the test is on values; the loop continues
		// only after a full page.
		while(recordsinbatch.intValue() == limit.intValue()) { // 2000 records are at a time
			recordsinbatch = 0;
			Sql = "select company,code,name,sell_rate,buy_rate from exchange where company="+Common.DBInt(mSettings.getCompany())+" order by company,code limit "+limit.toString()+" offset "+Common.DBInt(offset)+";";
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(), Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading exchange ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								s = new StructExchange();
								s.setCompany(new Integer(WS.GetNode(tmpRecord, "company")));
								s.setCode(WS.GetNode(tmpRecord, "code"));
								s.setName(WS.GetNode(tmpRecord, "name"));
								s.setSellRate(new Double(WS.GetNode(tmpRecord, "sell_rate")));
								s.setBuyRate(new Double(WS.GetNode(tmpRecord, "buy_rate")));
								// insert into local database
								DB.exchangeInsert(s);
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
			}
			offset+=recordsinbatch; // prepare offset
		}
	
	}
	
	/**
	 * Replaces local salesman codes and names for the company, 2000 per page.
	 */
	private void loadSalesman(final WebService WS, Database DB, int Stage) throws InterruptedException {
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading salesman ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql;
		NodeList records;
		Integer offset=0, recordsinbatch=2000, limit=2000, count=0, total=0;
		DB.salesmanDelete();
		total = getCount("FROM salesman where company="+Common.DBInt(mSettings.getCompany()),WS,DB);
		while(recordsinbatch.intValue() == limit.intValue()) { // 2000 records are at a time
			recordsinbatch = 0;
			Sql = "select company, code, name from salesman where company="+Common.DBInt(mSettings.getCompany())+" limit "+limit.toString()+" offset "+offset.toString()+";";
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(), Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading salesman ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								DB.salesmanInsert(new Integer(WS.GetNode(tmpRecord, "company")),WS.GetNode(tmpRecord, "code"),WS.GetNode(tmpRecord, "name"));
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}
				
			}
			offset+=recordsinbatch; // prepare offset
		}
	}

	/**
	 * Replaces local area codes and names for the company; run() calls it only when area_enabled
	 * is on.
	 */
	private void loadAreas(final WebService WS, Database DB, int Stage) throws InterruptedException {
		final int stage = Stage;
		textView1.post(new Runnable() { public void run() {
			textView1.setText("Loading areas ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages);
		}});
		progressBar1.setProgress(0);
		String Sql;
		NodeList records;
		Integer offset=0, recordsinbatch=2000, limit=2000, count=0, total=0;
		DB.areaDelete();
		total = getCount("FROM area where company="+Common.DBInt(mSettings.getCompany()),WS,DB);

		while(recordsinbatch.intValue() == limit.intValue()) { // 2000 records are at a time
			recordsinbatch = 0;
			Sql = "select company, code, name from area where company="+Common.DBInt(mSettings.getCompany())+" limit "+limit.toString()+" offset "+offset.toString()+";";
			records = WS.runSQL(mSettings.getURL(), mSettings.getDSN(), Sql);
			if(records != null) {
				DB.beginTransaction();
				try {
					for( int i = 0 ; i < records.getLength() ; i++) {
						if (!Thread.currentThread().isInterrupted()) {
							Node node = records.item( i );
							if( node.getNodeType() == Node.ELEMENT_NODE ) {
								Element tmpRecord = (Element) node;
								if (count%Math.max(1, total/100)==0) {
									progressBar1.incrementProgressBy(1);
								    Message msg = Message.obtain(this.threadHandler);
								    msg.obj = "Loading areas ... "+System.getProperty("line.separator")+System.getProperty("line.separator")+"Stage "+stage+" of "+Stages+" ("+count+"/"+total+") "+(int)(((float)count/(float)total)*100)+"%";
								    this.threadHandler.sendMessage(msg);
								}
								DB.areaInsert(new Integer(WS.GetNode(tmpRecord, "company")),WS.GetNode(tmpRecord, "code"),WS.GetNode(tmpRecord, "name"));
								recordsinbatch++; // one more record loaded up
								count++;
							}
						} else throw new InterruptedException("Load cancelled");
					}
					DB.setTransactionSuccessful();
				} finally {
					DB.endTransaction();
				}

			}
			offset+=recordsinbatch; // prepare offset
		}
	}

	
    /**
     * Replaces the account's special prices and discounts with rows from fn_pgroupselectall, 200
     * per page, decoding each row's "~,~"-separated text by position into a StructSpecialPrice.
     */
    private void loadCustomerDiscounts(WebService webService, Database mData, int stage) throws InterruptedException  {

    	mData.discountsDelete(mSettings.getCompany(), mAccount);
    	
    	textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading customer discounts ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages);
			}
		});
    	
		
    	progressBar1.setProgress(0);
    	
    	Integer intCount = 0;
    	Integer pageSize = 200;
    	Integer offset = 0;
    	Integer returnedcount = pageSize;
    	Integer recordcount = 0;
    	
    	String sSQL = "";

        NodeList n ;
        
        //Set the count
        // SQL Selection Prices
        String mSQL = "FROM fn_pgroupselectall(" + Common.DBInt(mSettings.getCompany())+"," +Common.DBInt(mSettings.getUsernum()) +"," +Common.DBStr(mSettings.getDepot())+"," +Common.DBStr(mAccount) +",3) p LEFT OUTER JOIN grpdesc g ON g.id = SPLIT_PART(p, '~,~', 23) AND g.record_type = 'G' AND g.company ="+Common.DBInt(mSettings.getCompany())+";";
        
        intCount = getCount(mSQL, webService, mData);
        
        //while the returnedcount is equal to the limit, run the next batch
        while (returnedcount.intValue() == pageSize.intValue()){
        	// The four sub-selects read disc1 to disc3 and discount_type from the pgroup row whose
        	// keyfield is field 1 of the text.
        	sSQL = "SELECT p.*, g.description," +
        			"(SELECT disc1 from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc1," +
        			"(SELECT disc2 from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc2," +
        			"(SELECT disc3 from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc3," +
        			"(SELECT discount_type from pgroup where keyfield = split_part(p.text, '~,~', 1)::int) as disc_type " +
        			"FROM fn_pgroupselectall(" + Common.DBInt(mSettings.getCompany())+"," +Common.DBInt(mSettings.getUsernum()) +"," +Common.DBStr(mSettings.getDepot())+"," +Common.DBStr(mAccount) +",3) p LEFT OUTER JOIN grpdesc g ON g.id = SPLIT_PART(p, '~,~', 23) AND g.record_type = 'G' AND g.company ="+Common.DBInt(mSettings.getCompany())+" " +
        			"LIMIT "+pageSize.toString()+" OFFSET " + Common.DBInt(offset) + ";";
        	
        	returnedcount = 0;
        	n = webService.runSQL(mSettings.getURL(),mSettings.getDSN(),sSQL);

        	
        	 if (n != null) {
 			    mData.beginTransaction();
 			    try{
 			    
 	             for (int i = 0; i < n.getLength(); i++) {

 	            	if (Thread.currentThread().isInterrupted()) 
	                     throw new InterruptedException("Load cancelled");
	                 
	                 Node e = n.item(i);
	                              
	                 if (e.getNodeType() == Node.ELEMENT_NODE) {

	                 	Element elem = (Element) e;
	                 	//Update the progress bar x% every x% 
	                     if (recordcount % (new Integer(Math.max(1, intCount / 100))).intValue() == 0) {
	                     	progressBar1.incrementProgressBy(1);
	                     	// Insert a message into the application's message queue
	                     	Message msg = Message.obtain(threadHandler);
	                     	// Send the message to the handler
	                        msg.obj = "Loading customer discounts ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages + " (" + recordcount + "/" + intCount +") " + (int)((float)recordcount/(float)intCount*100) + "%";
	                        threadHandler.sendMessage(msg);
	                     }
	                 	
						StructSpecialPrice price = new StructSpecialPrice();
						// Positions are fixed: 0 id, 3 price, 6 to 8 discounts, 16 and 17 start
						// and finish dates, 19 part, 20 description, 21 depot, 22 product group,
						// 23 and 24 joined as UOI, 25 stockid, 26 account, 27 discount type, 28
						// break quantity. split drops trailing empty fields, so a row yielding
						// fewer than 29 entries throws and rolls back the page.
						String[] sText = webService.GetNode(elem, "p").split("~,~");
						price.setCompany(mSettings.getCompany());
						price.setAccount(sText[26]);
						price.setPrice(Double.parseDouble(sText[3]));
						price.setDisc1(Double.parseDouble(sText[6]));
						price.setDisc2(Double.parseDouble(sText[7]));
						price.setDisc3(Double.parseDouble(sText[8]));
						price.setDiscountType(sText[27]);
						price.setPart(sText[19]);
						price.setDesc(sText[20]);
						price.setProductGroup(sText[22]);
						price.setID(Integer.parseInt(sText[0]));
						price.setUOI(sText[23] + "/" +sText[24]);
						price.setStockid(Integer.parseInt(sText[25]));
						price.setDiscType(Integer.parseInt(webService.GetNode(elem, "disc_type")));
						price.setDateStart(sText[16]);
						price.setDateFinish(sText[17]);
						price.setDepot(sText[21]);
						price.setPgroupDisc1(Common.ToDouble(webService.GetNode(elem, "disc1")));
						price.setBreakQty(Common.ToDouble(sText[28]));
						
						// An empty part marks a group-level entry: for discount type 2 its
						// discounts come from the pgroup columns, and its description always comes
						// from grpdesc.
						if (price.getPart().equals("")){
							
							if (Integer.parseInt(webService.GetNode(elem, "disc_type")) == 2) {
								Double disc1 = Double.parseDouble(webService.GetNode(elem, "disc1"));
								Double disc2 = Double.parseDouble(webService.GetNode(elem, "disc2"));
								Double disc3 = Double.parseDouble(webService.GetNode(elem, "disc3"));
								price.setDisc1(disc1);
								price.setDisc2(disc2);
								price.setDisc3(disc3);
							}   
							
							price.setDesc(webService.GetNode(elem, "description"));
							
						}
						
						// Net price applies the three percentage discounts in turn: price 10 with
						// 10, 5 and 0 gives 10 x 0.90 x 0.95 x 1.00 = 8.55.
						price.setNetPrice(price.getPrice()	* ((100.00 - price.getDisc1()) / 100.00)
										* ((100.00 - price.getDisc2()) / 100.00)
										* ((100.00 - price.getDisc3()) / 100.00)); 
						
						mData.discountsInsert(price,0);
						
	             		returnedcount +=1;
	                 	recordcount +=1;

	                }
	            }
 			   
 			    mData.setTransactionSuccessful();
 			   } finally {
 	            	mData.endTransaction();
 	            }
 	        } 
        	 
        		offset = offset + returnedcount;
 	     }
    }
    
    /**
     * Replaces local appointments with the company's rows from fn_appointment_select between
     * CURRENT_DATE minus the past days and plus the future days, 2000 per page, numbering them
     * with sortorder in the order received.
     */
    private void loadAppointments(WebService webService, Database mData, int stage, String appointmentsfuturedays, String appointmentspastdays) throws InterruptedException {

    	String sSQL = "";
        NodeList n ;
        String appointmentspastdaysparameter = "30";
        String appointmentsfuturedaysparameter = "30";
    	Integer recordcount = 0;
    	Integer intCount = 0;
    	Integer pageSize = 2000;
    	Integer offset = 0;
    	Integer returnedcount = pageSize;
    	int sortorder = 0;
    	
        mData.appointmentsDelete();
    	
    	textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading appointments ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages);
			}
		});
    	
		
    	progressBar1.setProgress(0);
    	
   	
    	// "0" widens a window to 3650 days and any other number is used as is; if ToInteger
    	// throws, the default "30" stays. E.g. future "0" and past "7" select from 7 days back to
    	// 3650 days ahead.
    	try {
    	 if (Common.ToInteger(appointmentsfuturedays) == 0){
    		 appointmentsfuturedaysparameter =  "3650";
    	 } else {
    		 appointmentsfuturedaysparameter =  String.valueOf(Common.ToInteger(appointmentsfuturedays));
     	 }	
    	} catch (Exception e) {
    	  
    	}
    	
       try {
   	    	 if (Common.ToInteger(appointmentspastdays) == 0){
   	    		 appointmentspastdaysparameter =  "3650";
   	    	 } else {
   	    		 appointmentspastdaysparameter =  String.valueOf(Common.ToInteger(appointmentspastdays));
   	     	  }
       } catch (Exception e) {
   	  
       }
    	
    	//Set the count
        String mSQL = "FROM appointment WHERE date_time::DATE >= CURRENT_DATE - " + appointmentspastdaysparameter + " AND date_time::DATE <= CURRENT_DATE + " + appointmentsfuturedaysparameter + " AND company ="+Common.DBInt(mSettings.getCompany())+";";
        
        // The count reads the appointment table directly with the same day window, so it only
        // sizes the progress ticks.
        intCount = getCount(mSQL, webService, mData);
        
    	//Loop until no more records
        while (returnedcount.intValue() == pageSize.intValue()){
            
        	// The AS clause declares the column types of the function's result records, which is
        	// what lets the outer SELECT name columns such as date_time and last_contact.
        	sSQL = "SELECT TO_CHAR(date_time::DATE, 'yyyy-mm-dd') AS appt_date, TO_CHAR(date_time, 'HH24:MI') AS appt_time, TO_CHAR(last_contact::DATE, 'yyyy-mm-dd') AS last_contact_date, * FROM " +
        		"fn_appointment_select(0,"+ Common.DBInt(mSettings.getCompany())+",'',CURRENT_DATE - " + appointmentspastdaysparameter + ",CURRENT_DATE + " + appointmentsfuturedaysparameter + ",'range',0,'XPCS,N,N,,,N,N') " +
        		" AS (appointmentid integer,contactid integer,source bpchar,date_time timestamp with time zone,operator integer,description text,reference bpchar,duration integer,status integer, contact_name text," +
        				"last_contact timestamp with time zone,first_contact timestamp with time zone,minutes text,hours text,days text,parent_name text,jcount integer,priority integer, type integer," +
        				"link_id integer,location integer,campaignid integer,leadid integer,date_reminder timestamp with time zone,account character varying) limit " + pageSize + " offset " + Common.DBInt(offset) + ";";
        
        	returnedcount = 0;
        	n = webService.runSQL(mSettings.getURL(),mSettings.getDSN(),sSQL);
        	
        	 if (n != null) {
 			    mData.beginTransaction();
 			    try{
 			   
 	             for (int i = 0; i < n.getLength(); i++) {

 	            	if (Thread.currentThread().isInterrupted()) 
	                     throw new InterruptedException("Load cancelled");
	                 
	                 Node e = n.item(i);
	                              
	                 if (e.getNodeType() == Node.ELEMENT_NODE) {

	                 	Element elem = (Element) e;
	                 	//Update the progress bar x% every x% 
	                     if (recordcount % (new Integer(Math.max(1, intCount / 100))).intValue() == 0) {
	                     	progressBar1.incrementProgressBy(1);
	                     }
	                 	
	                 	StructAppointment appointment = new StructAppointment();
	                 	
	                 	
	                 	appointment.setAppointmentid(new Integer (webService.GetNode(elem, "appointmentid")));
	                 	appointment.setSlcnameid(new Integer (webService.GetNode(elem, "contactid")));
	                 	appointment.setSource(webService.GetNode(elem, "source"));
	                 	appointment.setApptDate(webService.GetNode(elem, "appt_date"));
	                 	appointment.setApptTime(webService.GetNode(elem, "appt_time"));
	                 	appointment.setOperator(new Integer (webService.GetNode(elem, "operator")));
	                 	appointment.setDescription(webService.GetNode(elem, "description"));
	                 	appointment.setReference(webService.GetNode(elem, "reference"));
	                 	appointment.setDuration(new Integer (webService.GetNode(elem, "duration")));
	                 	appointment.setStatus(new Integer (webService.GetNode(elem, "status")));
	                 	appointment.setContactName(webService.GetNode(elem, "contact_name"));
	                 	appointment.setLastContact(webService.GetNode(elem, "last_contact_date"));
	                 	appointment.setAccountName(webService.GetNode(elem, "parent_name"));
	                 	appointment.setPriority(new Integer (webService.GetNode(elem, "priority")));
	                 	appointment.setType(new Integer (webService.GetNode(elem, "type")));
	                 	appointment.setLocation(new Integer (webService.GetNode(elem, "location")));
	                 	appointment.setAccount(webService.GetNode(elem, "account"));
	                 	appointment.setDateReminder(webService.GetNode(elem, "date_reminder"));
	                 	appointment.setLinkid(new Integer (webService.GetNode(elem, "link_id")));
	                 	appointment.setCampaignid(new Integer (webService.GetNode(elem, "campaignid")));
	                 	appointment.setLeadid(new Integer (webService.GetNode(elem, "leadid")));
	                 	// Default to zero
	                 	appointment.setUpdated(0);
	                 	appointment.setCompany(mSettings.getCompany());
	                 	// sortorder continues across pages, so the local order follows the order
	                 	// the server returned.
	                 	appointment.setSortOrder(sortorder);

	                     //Insert appointment 
	                     mData.appointmentInsert(appointment);
						
	                     sortorder++;
	                     returnedcount +=1;
	                     recordcount +=1;
	                 }
	             }
 			   
 			    mData.setTransactionSuccessful();
 			   } finally {
 	            	mData.endTransaction();
 	            }
 	        } 
        	 
        		offset = offset + returnedcount;
 	     }
    	
    }

    /**
     * Replaces the customer's user-defined values, stored with account type "C": ten each of user,
     * userc, usern and userchk fields read from the customer row.
     */
    private void loadCustomerUserFields(WebService webService, Database mData, int stage) throws InterruptedException  {

    	mData.userFieldsDelete(mCustomerid, "C");
    	
    	textView1.post(new Runnable() {
			@Override
			public void run() {
				textView1.setText("Loading user fields ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages);
			}
		});
    	
		
    	progressBar1.setProgress(0);
    	
    	Integer intCount = 0;
    	Integer pageSize = 2000;
    	Integer offset = 0;
    	Integer returnedcount = pageSize;
    	Integer recordcount = 0;
    	
    	String sSQL = "";

        NodeList n ;
        
        //Set the count
        String mSQL = "FROM customer WHERE customerid=" + Common.DBInt(mCustomerid);
        
        // One customer id yields at most one row, so getCount's floor makes the progress text read
        // against 100.
        intCount = getCount(mSQL, webService, mData);
        
        //while the returnedcount is equal to the limit, run the next batch
        while (returnedcount.intValue() == pageSize.intValue()){
        	sSQL = "SELECT company,account,customerid," +
        			"user_1,user_2,user_3,user4,user5,user6,user7,user8,user9,user10," +
        			"userc1,userc2,userc3,userc4,userc5,userc6,userc7,userc8,userc9,userc10, " +
        			"usern1,usern2,usern3,usern4,usern5,usern6,usern7," +
        			"usern8,usern9,usern10," +
        			"CASE WHEN userchk1 THEN 1 ELSE 0 END AS userchk1," +
        			"CASE WHEN userchk2 THEN 1 ELSE 0 END AS userchk2," +
        			"CASE WHEN userchk3 THEN 1 ELSE 0 END AS userchk3," +
        			"CASE WHEN userchk4 THEN 1 ELSE 0 END AS userchk4," +
        			"CASE WHEN userchk5 THEN 1 ELSE 0 END AS userchk5," +
        			"CASE WHEN userchk6 THEN 1 ELSE 0 END AS userchk6," +
        			"CASE WHEN userchk7 THEN 1 ELSE 0 END AS userchk7," +
        			"CASE WHEN userchk8 THEN 1 ELSE 0 END AS userchk8," +
        			"CASE WHEN userchk9 THEN 1 ELSE 0 END AS userchk9," +
        			"CASE WHEN userchk10 THEN 1 ELSE 0 END AS userchk10 " +
        			"FROM customer  WHERE customerid="+ Common.DBInt(mCustomerid)+ " limit " + pageSize.toString() + " " +
        			"offset " + Common.DBInt(offset) + ";";
        	
        	returnedcount = 0;
        	n = webService.runSQL(mSettings.getURL(),mSettings.getDSN(),sSQL);

        	
        	 if (n != null) {
 			    mData.beginTransaction();
 			    try{
 			    
 	             for (int i = 0; i < n.getLength(); i++) {

 	            	if (Thread.currentThread().isInterrupted()) 
	                     throw new InterruptedException("Load cancelled");
	                 
	                 Node e = n.item(i);
	                              
	                 if (e.getNodeType() == Node.ELEMENT_NODE) {

	                 	Element elem = (Element) e;
	                 	//Update the progress bar x% every x% 
	                     if (recordcount % (new Integer(Math.max(1, intCount / 100))).intValue() == 0) {
	                     	progressBar1.incrementProgressBy(1);
	                     	// Insert a message into the application's message queue
	                     	Message msg = Message.obtain(threadHandler);
	                     	// Send the message to the handler
	                        msg.obj = "Loading user fields ... " + System.getProperty("line.separator")+System.getProperty("line.separator") + "Stage "+ stage + " of " + Stages + " (" + recordcount + "/" + intCount +") " + (int)((float)recordcount/(float)intCount*100) + "%";
	                        threadHandler.sendMessage(msg);
	                     }
                 	
	                     StructUserFields userfields = new StructUserFields();

						userfields.setAccountType("C");
						userfields.setCompany(mSettings.getCompany());
	                	userfields.setAccount(webService.GetNode(elem, "account"));
						userfields.setUser1(webService.GetNode(elem, "user_1"));
						userfields.setUser2(webService.GetNode(elem, "user_2"));
						userfields.setUser3(webService.GetNode(elem, "user_3"));
						userfields.setUser4(webService.GetNode(elem, "user4"));
						userfields.setUser5(webService.GetNode(elem, "user5"));
						userfields.setUser6(webService.GetNode(elem, "user6"));
						userfields.setUser7(webService.GetNode(elem, "user7"));
						userfields.setUser8(webService.GetNode(elem, "user8"));
						userfields.setUser9(webService.GetNode(elem, "user9"));
						userfields.setUser10(webService.GetNode(elem, "user10"));

						userfields.setUserc1(webService.GetNode(elem, "userc1"));
						userfields.setUserc2(webService.GetNode(elem, "userc2"));
						userfields.setUserc3(webService.GetNode(elem, "userc3"));
						userfields.setUserc4(webService.GetNode(elem, "userc4"));
						userfields.setUserc5(webService.GetNode(elem, "userc5"));
						userfields.setUserc6(webService.GetNode(elem, "userc6"));
						userfields.setUserc7(webService.GetNode(elem, "userc7"));
						userfields.setUserc8(webService.GetNode(elem, "userc8"));
						userfields.setUserc9(webService.GetNode(elem, "userc9"));
						userfields.setUserc10(webService.GetNode(elem, "userc10"));

						userfields.setUsern1(new Double(webService.GetNode(elem, "usern1")));
						userfields.setUsern2(new Double(webService.GetNode(elem, "usern2")));
						userfields.setUsern3(new Double(webService.GetNode(elem, "usern3")));
						userfields.setUsern4(new Double(webService.GetNode(elem, "usern4")));
						userfields.setUsern5(new Double(webService.GetNode(elem, "usern5")));
						userfields.setUsern6(new Double(webService.GetNode(elem, "usern6")));
						userfields.setUsern7(new Double(webService.GetNode(elem, "usern7")));
						userfields.setUsern8(new Double(webService.GetNode(elem, "usern8")));
						userfields.setUsern9(new Double(webService.GetNode(elem, "usern9")));
						userfields.setUsern10(new Double(webService.GetNode(elem, "usern10")));

						userfields.setUserchk1(new Integer(webService.GetNode(elem, "userchk1")));
						userfields.setUserchk2(new Integer(webService.GetNode(elem, "userchk2")));
						userfields.setUserchk3(new Integer(webService.GetNode(elem, "userchk3")));
						userfields.setUserchk4(new Integer(webService.GetNode(elem, "userchk4")));
						userfields.setUserchk5(new Integer(webService.GetNode(elem, "userchk5")));
						userfields.setUserchk6(new Integer(webService.GetNode(elem, "userchk6")));
						userfields.setUserchk7(new Integer(webService.GetNode(elem, "userchk7")));
						userfields.setUserchk8(new Integer(webService.GetNode(elem, "userchk8")));
						userfields.setUserchk9(new Integer(webService.GetNode(elem, "userchk9")));
						userfields.setUserchk10(new Integer(webService.GetNode(elem, "userchk10")));

						userfields.setID(new Integer(webService.GetNode(elem, "customerid")));
							
						mData.userFieldsInsert(userfields);
						
	             		returnedcount +=1;
	                 	recordcount +=1;

	                }
	            }
 			   
 			    mData.setTransactionSuccessful();
 			   } finally {
 	            	mData.endTransaction();
 	            }
 	        } 
        	 
        		offset = offset + returnedcount;
 	     }
    }


    
	/**
	 * Replaces the captions of the customer user fields for the current user's profile, read from
	 * profile rows of one screen, and builds one StructUserFieldLabels per page.
	 */
	private void  loadUserFieldLabels( WebService openSoap, Database db, int stage ) throws InterruptedException {
        // The profile number comes from the local Database for the settings' user, not from the
        // server, and scopes both the local delete and the server queries.
        int _userprofile = db.getUserProfile(mSettings.getUsernum());
        db.userFieldLabelsDelete(_userprofile);
        	
        this.textView1.post(new Runnable() {
        	public void run() {
        		textView1.setText("Loading user profile ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
        	}
        });
		
		this.progressBar1.setProgress(0);
    	final Integer maxChunk;
    	Integer recordsRetrieved = 2000;
    	Integer recordOffset = 0;
    	Integer iCount = 0;
    	int CHUNKSIZE = 2000;
    	
		// Count and page query repeat the same 40-name IN list; a name added to one needs adding
		// to the other and a case in the switch below.
		maxChunk = this.getCount("FROM profile WHERE classname = 'salescustomermaintenance' AND controlname IN ('ccbslabel109','ccbslabel110','ccbslabel111','ccbslabel112','ccbslabel113','ccbslabel114','ccbslabel115','ccbslabel116','ccbslabel117','ccbslabel118','ccbslabel99','ccbslabel100','ccbslabel101','ccbslabel102','ccbslabel103','ccbslabel104','ccbslabel105','ccbslabel106','ccbslabel107','ccbslabel108','ccbslabel78','ccbslabel79','ccbslabel80','ccbslabel92','ccbslabel93','ccbslabel94','ccbslabel95','ccbslabel96','ccbslabel97','ccbslabel98','ccbscheck8','ccbscheck9','ccbscheck10','ccbscheck11','ccbscheck12','ccbscheck13','ccbscheck14','ccbscheck15','ccbscheck16','ccbscheck17') AND profile = " + Common.DBInt(_userprofile), openSoap, db);
		
		
	    while( recordsRetrieved == CHUNKSIZE)
        {
    		String sSQL;
        	// A new struct per page collects the captions of that page's rows and is inserted once
        	// after the loop; with 40 names every caption fits in the first page of 2000.
        	StructUserFieldLabels ufl = new StructUserFieldLabels();
        	ufl.setProfile(_userprofile);	
        	sSQL = "SELECT profile,controlname,text FROM profile " + 
    				" WHERE classname = 'salescustomermaintenance' AND controlname IN ('ccbslabel109','ccbslabel110','ccbslabel111','ccbslabel112','ccbslabel113','ccbslabel114','ccbslabel115','ccbslabel116','ccbslabel117','ccbslabel118','ccbslabel99','ccbslabel100','ccbslabel101','ccbslabel102','ccbslabel103','ccbslabel104','ccbslabel105','ccbslabel106','ccbslabel107','ccbslabel108','ccbslabel78','ccbslabel79','ccbslabel80','ccbslabel92','ccbslabel93','ccbslabel94','ccbslabel95','ccbslabel96','ccbslabel97','ccbslabel98','ccbscheck8','ccbscheck9','ccbscheck10','ccbscheck11','ccbscheck12','ccbscheck13','ccbscheck14','ccbscheck15','ccbscheck16','ccbscheck17') " +
			 		" AND profile = " + Common.DBInt(_userprofile) +
					" limit " + CHUNKSIZE +
					" offset " + Common.DBInt(recordOffset) +
					";" ;
        	NodeList nodelist = openSoap.runSQL(mSettings.getURL(), mSettings.getDSN(), sSQL);
        	
        	if( nodelist != null )
        	{

        		db.beginTransaction();
            	recordsRetrieved = 0;

            	try
            	{
	            	for (int i = 0; i < nodelist.getLength(); i++) {
	            		if( Thread.currentThread().isInterrupted())
	            			throw new InterruptedException("Load cancelled");
						Node node = nodelist.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element e = (Element) node;
							
							// Advance the progress bar once per percent of the total
							Integer percentageProgress = new Integer(Math.max(1, maxChunk.intValue() / 100));
							if( (iCount % percentageProgress) == 0 )
							{
								this.progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading user profile ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages + " (" + iCount + "/" + maxChunk + ") " + (int)( ((float)iCount / (float)maxChunk) * (float)100) + "%";
								threadHandler.sendMessage(msg);
							}
								
							String controlName = openSoap.GetNode(e, "controlname");
							String text = openSoap.GetNode(e, "text");
	
							// Mapping: ccbslabel78 to 80 and 92 to 98 are user1 to user10, 99 to
							// 108 are userc1 to userc10, 109 to 118 are usern1 to usern10, and
							// ccbscheck8 to 17 are userchk1 to userchk10. Any other name sets
							// nothing.
							switch( controlName )
							{
								case "ccbslabel78" :
		            				ufl.setUser1(text);
		            				break;
								case "ccbslabel79" :
									ufl.setUser2(text);
		            				break;
								case "ccbslabel80" :
								ufl.setUser3(text);
		            				break;
								case "ccbslabel92" :
		            				ufl.setUser4(text);
		            				break;
								case "ccbslabel93" :
		            				ufl.setUser5(text);
		            				break;
								case "ccbslabel94" :
		            				ufl.setUser6(text);
		            				break;
								case "ccbslabel95" :
		            				ufl.setUser7(text);
		            				break;
								case "ccbslabel96" :
		            				ufl.setUser8(text);
		            				break;
								case "ccbslabel97" :
		            				ufl.setUser9(text);
		            				break;
								case "ccbslabel98" :
		            				ufl.setUser10(text);
		            				break;
								case "ccbslabel99" :
		            				ufl.setUserc1(text);
		            				break;
								case "ccbslabel100" :
		            				ufl.setUserc2(text);
		            				break;
								case "ccbslabel101" :
		            				ufl.setUserc3(text);
		            				break;
								case "ccbslabel102" :
		            				ufl.setUserc4(text);
		            				break;
								case "ccbslabel103" :
		            				ufl.setUserc5(text);
		            				break;
								case "ccbslabel104" :
		            				ufl.setUserc6(text);
		            				break;
								case "ccbslabel105" :
		            				ufl.setUserc7(text);
		            				break;
								case "ccbslabel106" :
		            				ufl.setUserc8(text);
		            				break;
								case "ccbslabel107" :
		            				ufl.setUserc9(text);
		            				break;
								case "ccbslabel108" :
		            				ufl.setUserc10(text);
		            				break;
								case "ccbslabel109" :
		            				ufl.setUsern1(text);
		            				break;
								case "ccbslabel110" :
		            				ufl.setUsern2(text);
		            				break;
								case "ccbslabel111" :
		            				ufl.setUsern3(text);
		            				break;
								case "ccbslabel112" :
		            				ufl.setUsern4(text);
		            				break;
								case "ccbslabel113" :
		            				ufl.setUsern5(text);
		            				break;
								case "ccbslabel114" :
		            				ufl.setUsern6(text);
		            				break;
								case "ccbslabel115" :
		            				ufl.setUsern7(text);
		            				break;
								case "ccbslabel116" :
		            				ufl.setUsern8(text);
		            				break;
								case "ccbslabel117" :
		            				ufl.setUsern9(text);
		            				break;
								case "ccbslabel118" :
		            				ufl.setUsern10(text);
		            				break;
								case "ccbscheck8" :
		            				ufl.setUserchk1(text);
		            				break;
								case "ccbscheck9" :
		            				ufl.setUserchk2(text);
		            				break;
								case "ccbscheck10" :
		            				ufl.setUserchk3(text);
		            				break;
								case "ccbscheck11" :
									ufl.setUserchk4(text);
		            				break;
								case "ccbscheck12" :
		            				ufl.setUserchk5(text);
		            				break;
								case "ccbscheck13" :
		            				ufl.setUserchk6(text);
		            				break;
								case "ccbscheck14" :
		            				ufl.setUserchk7(text);
		            				break;
								case "ccbscheck15" :
		            				ufl.setUserchk8(text);
		            				break;
								case "ccbscheck16" :
		            				ufl.setUserchk9(text);
		            				break;
								case "ccbscheck17" :
		            				ufl.setUserchk10(text);
		            				break;
							}
							
							recordsRetrieved++;
			            	iCount++;
						}
					}
	            	
	            	// Inserted after every row of the page has been read, inside the same
	            	// transaction.
	            	db.userFieldLabelsInsert(ufl);
	            	
					db.setTransactionSuccessful();
            	}
            	finally
            	{
            		db.endTransaction();
            	}
        		
        		
        	}
        	else
        	{
        		recordsRetrieved = 0;
        	}

            recordOffset += recordsRetrieved;
            
        }
		
        	
	}
	
  /**
   * Replaces local diary entries with the company's type 6 diary rows, 2000 per page ordered by
   * company, type and date.
   */
  private void loadDiary(WebService openSoap, Database db, int stage) throws InterruptedException {
		this.textView1.post(new Runnable() {
        	public void run() {
        		textView1.setText("Loading diary ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages);
        	}
        });

		this.progressBar1.setProgress(0);
    	
    	final Integer maxChunk;
    	Integer recordsRetrieved = 2000;
    	Integer recordOffset = 0;
    	Integer iCount = 0;
    	int CHUNKSIZE = 2000;
    	
    	db.diaryDelete();
		maxChunk = this.getCount("FROM diary WHERE type = 6 AND company = " + Common.DBInt(mSettings.getCompany()) + ";", openSoap, db);
	  	
	    while( recordsRetrieved == CHUNKSIZE)
        {
           	// Only company, id, type, the date as YYYY-MM-DD and usernum are stored.
           	NodeList nodelist = openSoap.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT company, diaryid, type, TO_CHAR(diary_date,'YYYY-MM-DD') AS diary_date, usernum FROM diary WHERE type = 6 AND company = " + Common.DBInt(mSettings.getCompany()) + " ORDER BY company, type, diary_date limit " + CHUNKSIZE + " offset " + Common.DBInt(recordOffset) + ";");
        	
	    	if( nodelist != null )
        	{

	    		db.beginTransaction();
            	recordsRetrieved = 0;

	    		try 
	    		{
	    			for (int i = 0; i < nodelist.getLength(); ++i) {
	            		if( Thread.currentThread().isInterrupted())
	            			throw new InterruptedException("Load cancelled");
	    				Node node = nodelist.item(i);
	    				if (node.getNodeType() == Node.ELEMENT_NODE) {
	    					Element e = (Element) node;
	    				
							// Advance the progress bar once per percent of the total
							Integer percentageProgress = new Integer(Math.max(1, maxChunk.intValue() / 100));
							if( (iCount % percentageProgress) == 0 )
							{
								this.progressBar1.incrementProgressBy(1);
								Message msg = Message.obtain(threadHandler);
								msg.obj = "Loading diary ... " + System.getProperty("line.separator") + System.getProperty("line.separator") + "Stage " + stage + " of " + Stages + " (" + iCount + "/" + maxChunk + ") " + (int)( ((float)iCount / (float)maxChunk) * (float)100) + "%";
								threadHandler.sendMessage(msg);
							}
	
	    					StructDiary di = new StructDiary(); 
							di.setCompany(new Integer( openSoap.GetNode( e, "company" ) ));
							di.setDiaryID(new Integer(openSoap.GetNode(e, "diaryid" ) ));
							di.setDiaryType(new Integer( openSoap.GetNode( e, "type" ) ));
							di.setDiaryDate(openSoap.GetNode(e, "diary_date" ));
							di.setUsernum(new Integer(openSoap.GetNode(e, "usernum" )));
							
							db.diaryInsert(di);
	
							recordsRetrieved++;
							iCount++;
	    				}
	    			}
	    			
	    			db.setTransactionSuccessful();
	    		}
	            finally
	            {
	            	db.endTransaction();
	        	}
	    	}
	    	else
	    	{
	    		recordsRetrieved = 0;
	    	}
	    
	    	recordOffset += recordsRetrieved;
        }
	  	

  }

}
