/*
 * Lists a customer's special prices for one of three account codes, "D", "I" or "C", chosen by
 * radio buttons. Loading runs on a background thread and the list is rebound on the UI thread.
 * When the feature check returns 1, an add button appears and tapping a row opens a popup to amend
 * the discount, flag it for deletion or view its product. Otherwise a tap opens the product only
 * when the row has a nonzero stock id. Each resume and each radio change restarts the load, and
 * the selected row and code are shared with the intents sent to DiscountEntry and ShowProduct.
 */
package com.evvotix.merlincrm;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.itemadapters.DiscountsItemAdapter;
import com.evvotix.merlincrm.structures.StructSpecialPrice;

import java.util.ArrayList;

public class CustomerDiscounts extends Fragment {

    private Database db;
    private View rootView;
    //custom layout
    private ImageButton btnAdd;
    //page Data
    private int SelectedItem = 0;

    private ArrayList<StructSpecialPrice> StructSpecialPrices;
    /**
     * Static, so it is shared by every instance of this fragment; holds the last tapped row, and
     * addDiscount sends it whether amending or adding.
     */
    private static StructSpecialPrice SpecialPrice;
    private DiscountsItemAdapter aa;

    private RadioButton buttonDel, buttonInv, buttonCat  ;
    //what discounts to display
    private String DiscountAccount = "D";
    /**
     * A value of 1 enables the add button and the row popup menu.
     */
    private int CreateDiscounts = 0;

    Thread t;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_customer_discounts, container, false);

        //open database
        db = new Database(getActivity());
        //check feature
        CreateDiscounts = db.featureCheck("548", 0);


        //Display radio buttons
        buttonDel = rootView.findViewById(R.id.radioButton_del);
        buttonInv = rootView.findViewById(R.id.radioButton_inv);
        buttonCat = rootView.findViewById(R.id.radioButton_cat);
        RadioGroup radioGroupAccount = rootView.findViewById(R.id.radioGroupAccount);
        buttonDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This listener fires on both checking and unchecking, so testing isChecked makes
                // a switch between buttons start only one load, from the newly checked button.
                if (buttonDel.isChecked()){
                    DiscountAccount = "D";
                    ListThread();
                }
            }
        });
        buttonInv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonInv.isChecked()){
                    DiscountAccount = "I";
                    ListThread();
                }
            }
        });
        buttonCat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonCat.isChecked()){
                    DiscountAccount = "C";
                    ListThread();
                }
            }
        });

        //Set up button
        btnAdd = rootView.findViewById(R.id.btn_add);
        // Visibility is only changed when the feature is on; otherwise it stays as the layout
        // defines it.
        if (CreateDiscounts == 1) btnAdd.setVisibility(View.VISIBLE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDiscount(false);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        Common.waitForThread(t);
        db.closeDB();
    }

    private void ListThread() {
        // Fire off a thread to do some work that we shouldn't do directly in the UI thread
        if (t != null && t.isAlive()) t.interrupt();
        // Replacing t also marks every earlier thread as stale for the check done on the UI
        // thread.
        t = new Thread(null, LoadList, "Listen");
        t.start();
    }

    private Runnable LoadList = new Runnable() {
        public void run() {
            //Background work
            final Thread current = Thread.currentThread();
            final CustomerHome home = (CustomerHome) getActivity();
            if (home == null) return;
            String cAccount = home.getAccount();
            // For example, with "I" the invoice account is queried and "I" is passed as the type;
            // "D" keeps the customer's own account.
            if (DiscountAccount.equals("I")) {
                cAccount = home.getInvoiceAccount();
            } else if (DiscountAccount.equals("C")) {
                cAccount = home.getCategoryAccount();
            }

            final ArrayList<StructSpecialPrice> list = (ArrayList<StructSpecialPrice>) db.getDiscounts(
                    home.getCompany(),
                    cAccount, DiscountAccount);
            home.runOnUiThread(new Runnable() {
                public void run() {
                    // Only the most recently started load may update the list.
                    if (current != t || getActivity() == null) return;
                    StructSpecialPrices = list;
                    //Update UI
                    LoadList();
                }
            });
        }
    };

    private void LoadList() {
        //Populate List

        aa = new DiscountsItemAdapter(getActivity(),
                R.layout.listview_customer_discounts_row, StructSpecialPrices);

        ListView lv = (ListView) rootView.findViewById(R.id.listView1);
        lv.setEmptyView(rootView.findViewById(R.id.empty_list_item));
        // The listener chosen here decides whether a tap opens the edit menu or goes straight to
        // the product.
        if (CreateDiscounts == 1) {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Row and index are stored before the menu opens, because the menu actions and
                    // addDiscount read these fields.
                    SpecialPrice = StructSpecialPrices.get(i);
                    SelectedItem = i;
                    showMenu(view);
                }
            });
        } else {
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SpecialPrice = StructSpecialPrices.get(i);
                    // Rows with a stock id of 0 do nothing on tap.
                    if (SpecialPrice.getStockid() != 0) {
                        SelectedItem = i;
                        viewProduct();
                    }
                }
            });
        }
        lv.setAdapter(aa);

        // For example, tap row 5 and amend it; on return onResume reloads and the list scrolls to
        // 5, then the index is reset so later reloads stay at the top.
        if (SelectedItem !=0) {
            lv.smoothScrollToPosition(SelectedItem);
            lv.setSelection(SelectedItem);
            SelectedItem = 0;
        }
    }

    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int i = item.getItemId();
                // Amend opens DiscountEntry with the stored row and amend set to true.
                if (i == R.id.menu_amend) {
                    addDiscount(true);
                    return true;

                } else if (i == R.id.menu_delete) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(
                            getActivity());
                    builder.setTitle("Delete Discount");
                    builder.setMessage("Do you wish to flag this discount for deletion?");
                    builder.setPositiveButton("Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // The deletion flag is written only after the user confirms
                                    // with Yes.
                                    deleteDiscount();
                                }
                            });
                    builder.setNegativeButton("No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Do nothing
                                }
                            });
                    builder.show();
                    return true;
                } else if (i == R.id.menu_view) {
                    if (SpecialPrice.getStockid() != 0) {
                        viewProduct();
                    }
                    return true;
                } else {
                    // Returning false leaves unhandled menu items to other handlers.
                    return false;
                }
            }
        });

        popup.inflate(R.menu.activity_discount_entry1);
        popup.show();
    }

    @Override
    public void onResume() {

        super.onResume();

        //Refresh List
        ListThread();
    }

    private void viewProduct() {
        Intent intent = new Intent(getActivity(), ShowProduct.class);
        intent.putExtra("mStockid", SpecialPrice.getStockid());
        startActivity(intent);
    }

    private void addDiscount(boolean b) {

        Intent intent = new Intent(getActivity(), DiscountEntry.class);
        // The customer id comes from the hosting CustomerHome, so this fragment must be hosted by
        // that activity.
        intent.putExtra("Customerid", ((CustomerHome) getActivity()).getID());
        //Amend or New
        intent.putExtra("amend", b);

        //Get Discount if editing
        intent.putExtra("SpecialPrice", SpecialPrice);

        // Get Account Code
        if (buttonCat.isChecked()) {
            intent.putExtra("mAccount", ((CustomerHome) getActivity()).getCategoryAccount());
        } else if (buttonInv.isChecked()) {
            intent.putExtra("mAccount", ((CustomerHome) getActivity()).getInvoiceAccount());
        } else {
            intent.putExtra("mAccount", ((CustomerHome) getActivity()).getAccount());
        }
        startActivity(intent);
    }

    /**
     * The record is not removed: its flag action is set to 3 and it is written back through
     * discountsInsert. The activity's options menu is then invalidated, and no list reload is
     * started here.
     */
    private void deleteDiscount() {
        //Flag for deletion the discount
        SpecialPrice.setFlagAction(3);//Flag to delete
        //Apply to database
        db.discountsInsert(SpecialPrice, 0);
        ((CustomerHome) getActivity()).invalidateOptionsMenu();
    }
}
