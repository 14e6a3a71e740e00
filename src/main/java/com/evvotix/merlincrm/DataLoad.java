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
import com.evvotix.merlincrm.structures.StructSettings;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DataLoad extends Activity implements Runnable {

    private StructSettings mSettings;
    public Integer mCustomerid;
    private Integer mType;
    private Integer mStockid;
    private String mAccount;
    private Integer mSopheadid;
    TextView textView1;
    ProgressBar progressBar1;
    private String Orders = "";
    private String Invoices = "";
    private int Stages=0;
    private int Status=0;
    Context mContext;
    Thread currentThread = null;
    AtomicBoolean mThreadActive = new AtomicBoolean(false);


    // Need handler for callbacks to the UI thread
    private Handler threadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView text = (TextView) findViewById(R.id.textView1);
            // msg.obj must be non-null, because toString() is called on it.
            text.setText(msg.obj.toString());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_load);
        // This keeps the screen on while the activity is visible, for the length of the load.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mCustomerid = bundle.getInt("mCustomerid");
            mType = bundle.getInt("mType");
            mStockid = bundle.getInt("mStockid");
            mAccount = bundle.getString("mAccount", "");
            mSopheadid = bundle.getInt("mSopheadid", 0);
        }
        mContext = this;


        // Settings are read once here, on the UI thread, before the worker starts. The worker
        // reads mSettings without reloading it.
        Database database = new Database(this);
        try {
            mSettings = database.getSettings();
        } finally {
            database.closeDB();
        }


        textView1 = (TextView) findViewById(R.id.textView1);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar2);

        // The worker starts only on a fresh create. compareAndSet ensures this instance starts at
        // most one thread.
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
     * This always sets RESULT_OK. The caller learns the outcome from the "result" extra: 0 means
     * not set, 1, 3 and 4 come from the status check, and 2 means the load completed.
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

        // This clears "thread_active" in the "DataLoad" preference file whenever the activity is
        // destroyed.
        SharedPreferences sharedPrefs = getSharedPreferences("DataLoad", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean("thread_active", false);
        editor.apply();
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void run() {
        Database database = null;
        try {
            // The worker opens its own Database, separate from the one used in onCreate, and
            // closes it in the finally block.
            database = new Database(this);
            WebService wws = new WebService();
            String returncode = wws.checkStatus(mSettings.getURL(), mSettings.getDSN());
            // "0" from the status check lets the load go ahead. "54" ends the run with Status 3,
            // "14" with Status 4, and any other code with Status 1. In all of these cases nothing
            // is downloaded.
            if (!returncode.equals("0")) {
                if (returncode.equals("54")) {
                    Status = 3;
                } else if (returncode.equals("14")) {
                    Status = 4;
                } else
                    Status = 1;

            }
            else {

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                SharedPreferences.Editor editor = pref.edit();

                try {
                    // Check whether the SetOrder schema has tag_on_sophead and store the result in Common
                    boolean order_schema_has_tag_on_sophead = wws.doesSchemaContainField(Common.getURL(), "SetOrder", "tag_on_sophead");
                    Common.setOrderSchemaHasTagOnSophead(order_schema_has_tag_on_sophead);
                    editor.putBoolean("order_schema_has_tag_on", Common.isOrderSchemaHasTagOnSophead());

                }catch (Exception ex){
                    // A failed schema check is only logged. Common keeps its previous value and no
                    // preference is put for it.
                    Common.WriteLog(ex,null);
                }

                String notes_months = pref.getString("notes_months", "0");
                String appointment_days = pref.getString("appointment_days", "30");
                String prev_appointment_days = pref.getString("previous_appointment_days", "30");


                // The selected stock statuses are joined into an extra SQL condition. For example
                // {"1","3"} becomes " AND flag_redundant NOT IN (1,3)". Items are inserted without
                // quoting. A null or empty set leaves the string empty, so no stock is excluded.
                Set<String> exclude_stock_status_list = pref.getStringSet("exclude_stock_status", null);
                String exclude_stock_status = "";
                if (exclude_stock_status_list != null) {
                    for (Iterator<String> i = exclude_stock_status_list.iterator(); i.hasNext(); ) {
                        String item = i.next();
                        if (!exclude_stock_status.equals("")) exclude_stock_status = exclude_stock_status + ",";
                        exclude_stock_status = exclude_stock_status + item;

                    }
                    if (!exclude_stock_status.equals("")) {
                        exclude_stock_status = " AND flag_redundant NOT IN (" + exclude_stock_status + ")";

                    }
                }


                // ver stays "" when the call fails. Both build-version handling and the password
                // rules are then skipped, and "" is still stored as MerlinVersion.
                String ver = "";
                try {
                    ver = wws.getBuildVersion(mSettings.getURL(), mSettings.getDSN());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    Common.WriteLog(ex, this);
                }
                editor.putString("MerlinVersion", ver);
                // This commit also writes the schema flag put earlier. commit blocks until the
                // write finishes, which is acceptable on this worker thread.
                editor.commit();
                if (!ver.equals("")) {
                    Common.setBuildVersion(Common.ToDouble(ver));
                    String delims = "[.]";
                    String[] tokens = ver.split(delims);
                    // Only a two-part "major.minor" version is parsed. For example "141.0" gives
                    // major 141 and minor 0, which allows case-insensitive passwords. "141.1" does
                    // not. "140.5" is not in the table, but its major is below 141, so it is
                    // allowed. "153.01" is not allowed. Any other shape, or a part that fails to
                    // parse, leaves the stored flag at its earlier value.
                    if (tokens.length == 2) {
                        String maj = tokens[0];
                        String min = tokens[1];
                        if ((maj != null) && (min != null)) {
                            try {
                                int major = Integer.parseInt(maj);
                                int minor = Integer.parseInt(min);

                                // The flag is reset to false before the table is checked, so a
                                // parsed version only ends up true through one of the rules below.
                                editor.putBoolean("caseInsensitivePasswordAllowed", false);
                                editor.commit();

                                // These two arrays are read in parallel by index, so they must
                                // stay the same length. A major version listed here allows
                                // case-insensitive passwords only up to the minor version at the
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
                    // A response of "0" means the feature is enabled. On an exception the value
                    // previously set in Common is kept.
                    String resp = wws.ValidateFeature(mSettings.getURL(), mSettings.getDSN(), "CALLMAN");
                    if (resp.equals("0")) {
                        Common.setCallmanEnabled(true);
                    } else {
                        Common.setCallmanEnabled(false);
                    }
                } catch (Exception ex) {

                    ex.printStackTrace();
                }


                // Stages starts at the number of steps when every option is on, and the steps of
                // each disabled section are subtracted. With every option off it is 20 - 4 - 7 - 1
                // = 8: the seven fixed steps plus exchange.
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
                    // Local tables are emptied before any download starts. A failure or cancel
                    // part-way through therefore leaves them empty or partly filled.
                    ClearAllData(database);

                    loadCompanyInfo(wws, database, 1);
                    // An interrupt between steps throws InterruptedException, which is caught
                    // below. Status then keeps its earlier value instead of becoming 2.
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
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

                    // Stage numbers continue after the seven fixed steps. Each block advances i
                    // past its last used number, so the next block starts on a fresh stage.
                    int i = 8;
                    if (pref.getBoolean("sop_enabled", false) || pref.getBoolean("stock_enabled", false)) {
                        loadStock(wws, database, i, exclude_stock_status);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadProductGroups(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadBarcode(wws, database, ++i, exclude_stock_status);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");

                        if (pref.getBoolean("use_pseudos", false)) {
                            loadPseudos(wws, database, ++i, exclude_stock_status);
                        }
                        // With pseudos off this moves past the barcode stage (11). With pseudos on
                        // it moves past the pseudo stage (12).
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

                        // A build version of exactly 153, or of at least 153.01, qualifies. For
                        // example 153.005 does not.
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
                        i = i + 1;
                    }
                    loadExchange(wws, database, i);
                    if (pref.getBoolean("area_enabled", false)) {
                        loadAreas(wws, database, ++i);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    }
                } else if (mType == 1) {
                    // With every tab on, the 19 stages are: 6 contact steps, balance, 2 order
                    // steps, 2 invoice steps, delivery, history, exchange, stats, discounts and 3
                    // user-field steps.
                    Stages = 19;
                    int base = 1;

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

                        if ((Common.getBuildVersion() >= 153.01)) {
                            if (database.featureCheck("CALLMAN", mSettings.getCompany()) == 1 || Common.isCallmanEnabled()) {
                                loadDiary(wws, database, ++base);
                                if (Thread.currentThread().isInterrupted())
                                    throw new InterruptedException("Load cancelled");
                            }
                        }
                        // base is always left on the next unused stage number. Without contacts
                        // the first step, the balance update, is stage 1.
                        base = base + 1;
                    }else{
                        base = 1;
                    }

                    updateBalance(wws, database, base);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    base =  base + 1;
                    if ((pref.getBoolean("sop_tab_enabled", false)) || (pref.getBoolean("quote_tab_enabled", false))) {
                        loadOrders(wws, database, base, 0);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        loadDetail(wws, database, ++base);
                        if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                        base = base + 1;
                    }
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
                    loadExchange(wws, database, base);
                    if (pref.getBoolean("stats_tab_enabled", false)) {
                        base = base + 1;
                        loadSlstats(wws, database, base);
                    }
                    if (pref.getBoolean("discounts_tab_enabled", false)) {
                        base = base + 1;
                        loadCustomerDiscounts(wws, database, base);
                    }
                    if (pref.getBoolean("user_field_tabs_enabled", false)) {
                        base = base + 1;
                        loadCustomerUserFields(wws, database, base);
                        base++;
                        loadUserCombo(wws, database, base);
                        base++;
                        loadUserFieldLabels(wws, database, base);
                    }
                } else if (mType == 2) {
                    Stages = 2;
                    updateStock(wws, database, 1);
                    loadPictures(wws, database, 2);
                } else if (mType == 3) {
                    Stages = 1;
                    loadUsers(wws, database, 1);
                } else if (mType == 4) {
                    Stages = 7;
                    int i = 1;
                    if (pref.getBoolean("contacts_enabled", false)) {
                        loadProspectContacts(wws, database, i);
                        // Combo data is reported under the same stage number as prospect contacts.
                        loadCombo(wws, database, i);
                        loadProspectContactNotes(wws, database, 2);
                        loadNotes(wws, database, 3);
                        loadProductCombo(wws, database, 4);

                        i = 5;
                    } else {
                        Stages = 3;
                    }
                    loadProspectQuotes(wws, database, i);
                    loadProspectQuoteDetail(wws, database, i + 1);
                    loadExchange(wws, database, i + 2);
                } else if (mType == 5) {
                    // Nothing is loaded for this type unless the build version and the CALLMAN
                    // check both pass.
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
                    Stages = 2;
                    loadOrders(wws, database, 1, mSopheadid);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                    loadDetail(wws, database, 2);
                    if (Thread.currentThread().isInterrupted()) throw new InterruptedException("Load cancelled");
                }
                // This is reached only when every step of the selected type returned normally. A
                // type outside 0-6 loads nothing and still reports 2.
                Status = 2;
            }
        } catch(InterruptedException ex) {
            ex.printStackTrace();
            // thread interrupted
        }
        finally {
            // The flag is cleared and the database closed before Close, so every path out of run,
            // including an exception, finishes the activity.
            mThreadActive.set(false);
            if (database != null)
                database.closeDB();
            Close();
        }
    }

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
     * SQL must be the text that follows the select list, starting at FROM, because "SELECT
     * count(*) as cnt " is prefixed to it. The result is never below 100: for example 37 rows
     * gives 100 and 250 gives 250.
     */
    private Integer getCount(String SQL, WebService wws, Database database) {
        int count = 0;
        NodeList nodelist = wws.runSQL(mSettings.getURL(), mSettings.getDSN(), "SELECT count(*) as cnt " + SQL);
        // getLength() is never negative, so this only guards against null. On an empty list
        // item(0) returns null, and the check below keeps the count at 0, which becomes 100.
        if ((nodelist != null) && (nodelist.getLength() >= 0)) {
            Node node = nodelist.item(0);
            if ((node != null) && (node.getNodeType() == Node.ELEMENT_NODE)) {
                String cnt = wws.GetNode((Element) node, "cnt");
                // A cnt that is not numeric throws NumberFormatException out of this method.
                count = Integer.valueOf(cnt);
            }
        }
        if (count < 100) count = 100;
        return count;
    }

}
