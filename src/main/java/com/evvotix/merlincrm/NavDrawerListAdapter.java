/*
 * Builds the rows of a navigation drawer from a list of NavDrawerItem. Each row gets one of three
 * layouts: a heading row when the item's heading is non-empty, a user row when its user name is
 * non-empty, and otherwise an icon-and-title row. The visibility flags are fixed in the
 * constructor and kept for the adapter's lifetime. On every getView call the row's displayed text
 * is compared with fixed labels, and a matching heading, or the title and icon of a matching item,
 * is hidden. Count and item come straight from the list, and the position doubles as the id.
 */
package com.evvotix.merlincrm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class NavDrawerListAdapter extends BaseAdapter {
 
    private Context context;
    /**
     * The list is held by reference, not copied, so the owner's later changes to it show up here
     * once the list view redraws.
     */
    private ArrayList<NavDrawerItem> navDrawerItems;
    /**
     * This is a second switch over the stock entries. Either this or the matching mShow flag being
     * false hides the "STOCK" heading and the "Stock" item.
     */
    private boolean allowStock;

    /**
     * Each flag, when false, hides the row whose text equals its label exactly. When true, the row
     * is left as inflated.
     */
    private boolean mShowCustomerHeader;
    private boolean mShowCustomers;
    private boolean mShowProspects;
    private boolean mShowStockHeader;
    private boolean mShowStock;
    private boolean mShowDataHeader;
    private boolean mShowDataLog;
    private boolean mShowDataRefresh;
    private boolean mShowDataSend;
    private boolean mShowSettingsHeader;
    private boolean mShowSettings;
    private boolean mShowCallManagement;

    /**
     * aLLowStock is a boxed Boolean that is unboxed on assignment, so passing null throws a
     * NullPointerException here.
     */
    public NavDrawerListAdapter(Context context, ArrayList<NavDrawerItem> navDrawerItems, Boolean aLLowStock,
        boolean bShowCustomerHeader, boolean bShowCustomers, boolean bShowProspects, boolean bShowStockHeader, boolean bShowStock,
        boolean bShowDataHeader, boolean bShowDataLog, boolean bShowDataRefresh, boolean bShowDataSend,
        boolean bShowSettingsHeader, boolean bShowSettings, boolean bShowCallManagement){
        this.context = context;
        this.navDrawerItems = navDrawerItems;
        this.allowStock = aLLowStock;

        this.mShowCustomerHeader = bShowCustomerHeader;
        this.mShowCustomers = bShowCustomers;
        this.mShowProspects = bShowProspects;
        this.mShowStockHeader = bShowStockHeader;
        this.mShowStock = bShowStock;
        this.mShowDataHeader = bShowDataHeader;
        this.mShowDataLog = bShowDataLog;
        this.mShowDataRefresh = bShowDataRefresh;
        this.mShowDataSend = bShowDataSend;
        this.mShowSettingsHeader = bShowSettingsHeader;
        this.mShowSettings = bShowSettings;
        this.mShowCallManagement = bShowCallManagement;
    }
 
    @Override
    public int getCount() {
        return navDrawerItems.size();
    }
 
    @Override
    public Object getItem(int position) {      
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the position is the id, an item's id changes when items ahead of it are added or
        // removed.
        return position;
    }
 
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated with no parent on every call, so v always comes from one of the
        // three branches below.
        View v;
        TextView header;
        // The checks run in order: heading, then user name. An item with both set renders as a
        // heading. A null heading or user name would throw on equals.
        if(!navDrawerItems.get(position).getHeading().equals("")){
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.drawer_list_heading, null);
            header = (TextView) v.findViewById(R.id.txt_drawer_head);
            header.setText(navDrawerItems.get(position).getHeading());

            // Matching is exact and case-sensitive; a heading of "Customer" would not be hidden.
            // Only the TextView goes GONE, and the inflated row itself stays in the list.
            if( !mShowCustomerHeader ){
                if( header.getText().equals("CUSTOMER") ){
                    header.setVisibility(View.GONE);
                }
            }
            if( !mShowDataHeader ){
                if( header.getText().equals("DATA") ){
                    header.setVisibility(View.GONE);
                }
            }
            if( !mShowSettingsHeader ){
                if( header.getText().equals("SETTINGS") ){
                    header.setVisibility(View.GONE);
                }
            }
            if( !mShowStockHeader ){
                if( header.getText().equals("STOCK") ){
                    header.setVisibility(View.GONE);
                }
            }
            // Together with the mShowStockHeader check above, this means "STOCK" shows only when
            // both flags are true.
            if (!allowStock) {
                if (header.getText().equals("STOCK")) {
                    header.setVisibility(View.GONE);
                }
            }
        }else if(!navDrawerItems.get(position).getUserName().equals("")){
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.drawer_list_user, null);
            TextView username = (TextView)v.findViewById(R.id.txt_user_name);
            username.setText(navDrawerItems.get(position).getUserName());
        }else{
        	LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = mInflater.inflate(R.layout.drawer_list_item, null);
            ImageView imgIcon = (ImageView) v.findViewById(R.id.icon);
            TextView txtTitle = (TextView) v.findViewById(R.id.title);
            imgIcon.setImageResource(navDrawerItems.get(position).getIcon());
            txtTitle.setText(navDrawerItems.get(position).getTitle());
            
            // The title and icon are hidden together, so a hidden item leaves neither text nor
            // image behind.
            if( !mShowCustomers ){
                if( txtTitle.getText().equals("Customers") ){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowProspects ){
                if( txtTitle.getText().equals("Prospects")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowCallManagement ){
                if( txtTitle.getText().equals("Call Management")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowStock ){
                if( txtTitle.getText().equals("Stock")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowDataLog ){
                if( txtTitle.getText().equals("Log")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowDataRefresh  ){
                if( txtTitle.getText().equals("Refresh")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowDataSend ){
                if( txtTitle.getText().equals("Send")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            if( !mShowSettings ){
                if( txtTitle.getText().equals("Settings")){
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
            // This mirrors the heading case: "Stock" needs both allowStock and mShowStock to stay
            // visible.
            if (!allowStock) {
                if (txtTitle.getText().equals("Stock")) {
                    txtTitle.setVisibility(View.GONE);
                    imgIcon.setVisibility(View.GONE);
                }
            }
        }
 
        return v;
    }
 
}
