/*
 * Lists the names of all stored profiles and opens ProfileNew for the tapped one, or with id 0 for
 * a new profile from the menu. The Database opened in onCreate serves the name lookups and list
 * reloads and is closed in onDestroy. The list is rebuilt on create and on each resume.
 */
package com.evvotix.merlincrm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ProfileList extends Activity {

	ListView listview1;
	private ArrayList<String> lv = new ArrayList<String>();
	private Database db;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_list);
	
		getActionBar().setDisplayHomeAsUpEnabled(true);

		db = new Database(this);

		listview1 = (ListView) findViewById(R.id.listView1);
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
				String selecteditem = (String) listview1.getItemAtPosition(position);
				// The tapped row's text is mapped back to its profile id through the database.
				Integer profileID = db.profileGetID(selecteditem);
				launchProfileEdit(profileID);
			}
		});
		
		drawProfileList();
		 
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}
	
	@Override
    public void onResume() {
		super.onResume();

		drawProfileList();
	}
	 
	public void launchProfileEdit(Integer profileID) {
	 	Intent intent = new Intent(this, ProfileNew.class);
		intent.putExtra("mProfileID", profileID);
	 	startActivity(intent);
	 	// startActivity returns at once, so this redraw runs before any edit; the onResume redraw
	 	// shows the changes when the user returns.
	 	drawProfileList();
	 }
	 
	private void drawProfileList() {
		 
	 	List<String> products;
	 	products = db.profileSelectList(); 
	 	// Cleared first so each redraw starts from the current database rows.
	 	lv.clear();

	 	for(String item : products){
	 		lv.add(item);
	 	}
	 	 
	 	listview1.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1, lv));
	 	 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		 getMenuInflater().inflate(R.menu.activity_profile_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		
		case android.R.id.home:
  	 		finish();
	        return super.onOptionsItemSelected(item);
	        
		case R.id.menu_profile_add:
			launchProfileEdit(0);
			return true;
		
		default:
	        return super.onOptionsItemSelected(item);
		}
	}
}
