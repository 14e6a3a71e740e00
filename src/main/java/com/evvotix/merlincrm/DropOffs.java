/*
 * Edits quantities for up to eight items, from db.getAllCombos(9000), stored in the user1 text of
 * the contact note whose id arrives in the intent. LoadValues decodes user1 into labelled fields,
 * one per combo in list order. Save runs ConfirmQtys, which re-encodes the positive quantities and
 * writes them back with the note's other fields, then closes the screen.
 */
package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evvotix.merlincrm.structures.StructCombo;
import com.evvotix.merlincrm.structures.StructContactNote;

import java.util.ArrayList;

public class DropOffs extends Activity {
	
	Thread t;
	private Database db;
	private int mNoteId;
	private StructContactNote Note;
	
	private ArrayList<StructCombo> StructCombo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dropoffs);
		
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mNoteId = extras.getInt("mNoteId");
		}
		
		db = new Database(this);
		StructCombo = (ArrayList<StructCombo>)db.getAllCombos(9000);
		Note = db.getContactNote(mNoteId);
		LoadValues();
	}
	
	@Override
	public void onDestroy() {super.onDestroy(); db.closeDB();}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_dropoffs, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home: {finish(); return true;}
		// The screen closes after saving whatever the write returned.
		case R.id.menu_save: {ConfirmQtys(); finish(); return true;}
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void LoadValues() {
		
		// Update each position with Item ID, Description = Combo Text, and quantity from notes.user1
		for (int i=0; i < StructCombo.size(); i++) {
			StructCombo Item = StructCombo.get(i);
			
			int qty = 0;
			// User1 holds 8-character records: 4-digit item id followed by 4-digit quantity
			if (Note.getUser1().length() > 0) {
				// Integer division drops any trailing text shorter than 8 characters. For example,
				// "00120005" gives item 12 with quantity 5; if an item appears twice, the later
				// record wins.
				int records = Note.getUser1().length()/8;
				int x = 0;
				for (int j=0; j < records; j++) {
					String sItem = Note.getUser1().substring(x, x+8);
					if (Integer.parseInt(sItem.substring(0, 4)) == Item.getItem()) {
						qty = Integer.parseInt(sItem.substring(4, 8));
					}
					x = x + 8;
				}
			}
			
			// Load values
			int idTextView = 0;
			int idEditText = 0;
			// Only the first eight combos have fields; a later index leaves the ids at 0 and the
			// loop stops.
			switch (i) {
    			case 0: {idTextView = R.id.txt_item1; idEditText = R.id.edit_item1; break;}
    			case 1: {idTextView = R.id.txt_item2; idEditText = R.id.edit_item2; break;}
    			case 2: {idTextView = R.id.txt_item3; idEditText = R.id.edit_item3; break;}
    			case 3: {idTextView = R.id.txt_item4; idEditText = R.id.edit_item4; break;}
    			case 4: {idTextView = R.id.txt_item5; idEditText = R.id.edit_item5; break;}
    			case 5: {idTextView = R.id.txt_item6; idEditText = R.id.edit_item6; break;}
    			case 6: {idTextView = R.id.txt_item7; idEditText = R.id.edit_item7; break;}
    			case 7: {idTextView = R.id.txt_item8; idEditText = R.id.edit_item8; break;}
			}
			if (idTextView == 0) break;
			TextView mText = (TextView)findViewById(idTextView);
			EditText mEdit = (EditText)findViewById(idEditText);
			mText.setVisibility(View.VISIBLE);
			mText.setText(Item.getComboText());
			mEdit.setVisibility(View.VISIBLE);
			// Items without a record show 0.
			mEdit.setText("" + qty);
		}
		
	}

	private void ConfirmQtys() {
		
		String scannedData = "";
		for (int i=0; i < StructCombo.size(); i++) {
			StructCombo Item = StructCombo.get(i);
			int idEdit = 0;
			switch (i) {
    			case 0: {idEdit = R.id.edit_item1; break;}
    			case 1: {idEdit = R.id.edit_item2; break;}
    			case 2: {idEdit = R.id.edit_item3; break;}
    			case 3: {idEdit = R.id.edit_item4; break;}
    			case 4: {idEdit = R.id.edit_item5; break;}
    			case 5: {idEdit = R.id.edit_item6; break;}
    			case 6: {idEdit = R.id.edit_item7; break;}
    			case 7: {idEdit = R.id.edit_item8; break;}
			}
			if (idEdit == 0) break;
			EditText mEdit = (EditText)findViewById(idEdit);
			// Only positive quantities are encoded, each as a 4-digit item and a 4-digit quantity;
			// item 3 with 12 gives "00030012". Zero entries are dropped, which reads back as 0
			// anyway.
			if (Common.ToInteger(mEdit.getText().toString()) > 0) {
				scannedData = scannedData + 
						String.format("%04d", Item.getItem()) + String.format("%04d", Common.ToInteger(mEdit.getText().toString()));
			}
		}
		
		// The note's fields are passed back as loaded with user1 replaced, and the trailing
		// arguments are passed as blanks and zeros.
		db.contactnotesUpdate(Note.getID(), Note.getCompany(), Note.getAccount(), Note.getSlcnameID(), 
				Note.getNoteDate(), Note.getNoteNote(), Note.getNoteRef(), Note.getNoteType(),
				Note.getNoteFilter(), 0, Note.getSlcnoteID(), scannedData, "", "", "", "", "", "", "", "", "", "", 0);
	}
	
}
