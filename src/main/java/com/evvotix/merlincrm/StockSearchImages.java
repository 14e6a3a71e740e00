/*
 * Shows stock items matching a query in a picture grid, refreshing their cached pictures from a
 * web service first. onCreate runs the search once on the main thread; a background thread then
 * uses that list to find items whose local picture is missing or too old, downloads replacements
 * page by page into the database, repeats the search and finally fills the grid on the UI thread.
 * Tapping an item either returns its part code to the caller or opens the product screen,
 * depending on the drill-down extra.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.StockSearchAdapter;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructStock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.kobjects.base64.Base64;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class StockSearchImages extends Activity {

    String searchString;
    GridView gridView;
    private Database db;
    private ArrayList<StructStock> StructStock;
    private StructSettings mSettings;
    private boolean usePseudos;
    private StockSearchAdapter aa;
    Thread t;
    ProgressBar progressBar1;
    private Double mRate;
    private boolean mStockDrillDown=false;

    private StructStock Stock;

    /**
     * Runs on the thread started in onCreate; both UI changes are posted with runOnUiThread
     * because views can only be touched from the main thread.
     */
    private Runnable LoadList = new Runnable() {
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressBar1.setVisibility(View.VISIBLE);
                }
            });

            getImages();

            // onDestroy closes the database under the same lock, so a screen left while the
            // pictures load neither searches nor fills its grid
            synchronized (db) {
                if (isDestroyed()) return;
                // The list is fetched again after getImages, so the grid is built from rows read
                // after the picture refresh.
                StructStock = (ArrayList<StructStock>) db.StockSearch(mSettings.getCompany(), searchString, "", usePseudos);
            }


            runOnUiThread(new Runnable() {
                public void run() {
                    LoadGrid();
                    progressBar1.setVisibility(View.GONE);
                }
            });

        }
    };


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActionBar().setDisplayHomeAsUpEnabled(true);

        setContentView(R.layout.activity_stock_search);

        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            mStockDrillDown = mExtras.getBoolean("mStockDrillDown");
            searchString = mExtras.getString("mQuery");
            usePseudos = mExtras.getBoolean("pseudos", false);
            // The rate defaults to 1.0 when absent; with no extras at all mRate stays null and is
            // passed on as such.
            mRate = mExtras.getDouble("rate",1.0);
        }

        db=new Database(this);
        mSettings = db.getSettings();

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        gridView = (GridView) findViewById(R.id.gridView1);

        // This first search, run on the main thread, produces the list that getImages inspects.
        StructStock = (ArrayList<StructStock>) db.StockSearch(mSettings.getCompany(), searchString, "", usePseudos);


            if (t != null) {
                if (t.isAlive()) {
                    t.interrupt();
                }
            }
            t = new Thread(null, LoadList, "Listen");
            t.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        synchronized (db) {
            db.closeDB();
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void LoadGrid() {

        TextView txtSearch = (TextView) findViewById(R.id.txt_stock_search);
        txtSearch.setText("Displaying results for '" + searchString + "'........");

        // Getting adapter by passing data ArrayList
        aa = new StockSearchAdapter(this, R.layout.stock_grid_layout, StructStock );
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(aa);

        // Click event for single list row
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Position indexes the same list the adapter was given, so it maps straight to the
                // clicked item.
                Stock = StructStock.get(position);

                String result=Stock.getPart();

                // A placeholder row whose part is "No matches!" sets a cancelled result but leaves
                // the screen open.
                if(result.contentEquals("No matches!")) {
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED,returnIntent);
                } else if(mStockDrillDown) {
                        showPart();
                }
                else {
                    // Outside drill-down the screen acts as a picker, returning the part under the
                    // "result" key.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", result);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }


            }
        });

        // Long-click event for single list row
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long l) {
                // A long press opens the product screen even when the screen was started as a
                // picker.
                Stock = StructStock.get(position);

                showPart();
                return true;
            }
        });

        gridView.setEmptyView(findViewById(R.id.empty_list_item));

    }

    private void showPart() {
        Intent iShowPart=new Intent(StockSearchImages.this, ShowProduct.class);
        iShowPart.putExtra("mStockid", Stock.getStockid());
        iShowPart.putExtra("Stock", Stock);
        iShowPart.putExtra("rate", mRate);
        startActivity(iShowPart);
    }

    private void getImages() {
        WebService wsCall = new WebService();
        // A separate connection is opened for the picture writes and closed at the end of the
        // method, apart from the shared db.
        Database dbImages = new Database(this);

        if (StructStock.size() > 0) {

            String mStockids = "";
            Integer picDays = Common.ToInteger(PreferenceManager.getDefaultSharedPreferences(this).getString("picture_days", "0"));
            boolean isFirst = true;

            Date pictureEndDate;

            for (StructStock stk : StructStock) {

                Calendar calendar = Calendar.getInstance();
                // The cutoff is now minus picture_days days; with the default 0 it is the current
                // moment, so any item updated today or earlier qualifies.
                calendar.add(Calendar.DAY_OF_YEAR, picDays * -1);
                pictureEndDate = calendar.getTime();

                // Only the first 11 characters of the update time are parsed with the yyyy-MM-dd
                // pattern, which reads the leading date and ignores what follows.
                String strDaeUpdated = stk.getDateUpdated().substring(0, 11);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                Date dt = null;
                try {
                    dt = sdf.parse(strDaeUpdated);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Items with no picture size or updated before the cutoff lose their cached
                // picture and join a comma-separated id list; for example, 12 then 15 gives
                // "12,15".
                if ((stk.getPictureSize() == 0) || (dt.before(pictureEndDate))) {
                    dbImages.pictureDelete(stk.getStockid());
                    if (isFirst) {
                        mStockids += stk.getStockid();
                        isFirst = false;
                    } else
                        mStockids += "," + stk.getStockid();
                }
            }
            if (!mStockids.equals("")) {
                String Connected;

                Connected = wsCall.checkStatus(mSettings.getURL(), mSettings.getDSN());

                // Downloads run only when checkStatus returns "0"; any other reply leaves the
                // deleted pictures missing until a later search.
                if (Connected.equals("0")) {
                    loadImages(mStockids, wsCall, dbImages);
                }
            }
        }
        dbImages.closeDB();
    }
    private Integer getCount(String mData, WebService wsCall,Database dbImages) {

        Integer mCount = 0;

        // The count query reuses the FROM and WHERE text built by loadImages, so it counts exactly
        // the rows that will be paged.
        String SQLSelect = "SELECT count(*) as cnt " + mData;
        NodeList nodes;

        nodes = wsCall.runSQL(mSettings.getURL(), mSettings.getDSN(), SQLSelect);
        if(nodes != null && nodes.getLength() >= 0){
            // Only the first result row is read
            for (int i = 0; i < 1; i++) {
                Node n = nodes.item(i);
                if (n != null && n.getNodeType() == Node.ELEMENT_NODE) {
                    Element e = (Element) n;

                    String cnt = wsCall.GetNode(e, "cnt");
                    mCount = Integer.valueOf(cnt);
                }}}

        // The result has a floor of 100: a count of 40 gives 100, while 250 stays 250.
        if(mCount < 100)
            mCount=100;

        return mCount;
    }
    private void loadImages(String mStockids, WebService wsCall,Database dbImages) {
        NodeList nodes;

        // Pictures of 2097152 bytes (2 MiB) or more are excluded, and only stock ids from the list
        // built in getImages are matched.
        String mData=" FROM picture INNER JOIN stock ON stock.company=picture.company AND stock.depot=picture.depot AND stock.part=picture.part " +
                "WHERE stockid IN (" + mStockids + ") and picture_size < 2097152";
        Integer mStep=25,mCount=getCount(mData, wsCall, dbImages);
        Integer mLoopCount=0,mRecordCount=0;

        // Fetch pictures in pages of 25 until a short page is returned
        while (mStep==25) {
            String SQLSelect = "SELECT stock.stockid, picture.keyfield, picture.picture_size, encode(picture.picture, 'base64') as picture, picture.date_amended" + mData;
            // Ordering by keyfield keeps pages consistent between queries; the offset advances by
            // each page's row count, so 60 pictures are read at offsets 0, 25 and 50, and the
            // short third page of 10 ends the loop, while exactly 50 ends on an empty third page.
            SQLSelect = SQLSelect + " ORDER BY picture.keyfield LIMIT 25 OFFSET " + Common.DBInt(mLoopCount) + ";";

            nodes = wsCall.runSQL(mSettings.getURL(), mSettings.getDSN(), SQLSelect);
            // A null reply ends the loop through the else branch that zeroes mStep, without
            // retrying.
            if (nodes != null) {
                // Each page is written in its own transaction; endTransaction in the finally block
                // runs even when a row throws.
                dbImages.beginTransaction();
                mStep = 0;
                try {
                    for (int i = 0; i < nodes.getLength(); ++i) {
                        Node n = nodes.item(i);
                        if (n.getNodeType() == Node.ELEMENT_NODE) {
                            Element e = (Element) n;

                            String picture = wsCall.GetNode(e, "picture");
                            byte[] bytes = null;
                            try {
                                bytes = Base64.decode(picture);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            if (bytes != null) {
                                int keyfield = Integer.parseInt(wsCall.GetNode(e, "keyfield"));
                                int stockid = Integer.parseInt(wsCall.GetNode(e, "stockid"));
                                int picture_size = Integer.parseInt(wsCall.GetNode(e, "picture_size"));
                                String dateAmended = wsCall.GetNode(e, "date_amended");

                                Calendar calendar = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
                                // The stamp records the download day in dd:MM:yyyy form, unlike
                                // the yyyy-MM-dd form parsed from the stock rows.
                                String dateStamp=sdf.format(calendar.getTime());

                                dbImages.pictureInsert(keyfield, stockid, bytes, picture_size, dateAmended, dateStamp);
                            }
                            // Rows whose picture fails to decode are still counted, so the offset
                            // moves past them rather than fetching them again.
                            mStep++;
                            mRecordCount++;
                        }
                    }
                    dbImages.setTransactionSuccessful();
                } finally {
                    dbImages.endTransaction();
                }
                mLoopCount += mStep;
            } else {mStep=0;}
        }
    }


}
