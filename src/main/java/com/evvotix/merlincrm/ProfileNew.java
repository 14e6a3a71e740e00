package com.evvotix.merlincrm;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

/**
 * Adds a server profile when "mProfileID" is 0, otherwise edits or deletes that profile. The
 * password is shown and saved as plain text; the profile methods encrypt it on the way in.
 */
public class ProfileNew extends Activity {

	private Database db;
	private Integer mProfileID = 0;

	private EditText editName;
	private EditText editURL;
	private EditText editDSN;
	private EditText editUsername;
	private EditText editPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_new);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			mProfileID = extras.getInt("mProfileID", 0);
		}

		db = new Database(this);

		editName = (EditText) findViewById(R.id.edit_profile_name);
		editURL = (EditText) findViewById(R.id.edit_profile_url);
		editDSN = (EditText) findViewById(R.id.edit_profile_dsn);
		editUsername = (EditText) findViewById(R.id.edit_profile_username);
		editPassword = (EditText) findViewById(R.id.edit_profile_password);

		if (mProfileID != 0) {
			showProfile();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}

	private void showProfile() {
		Cursor c = db.profileFind(mProfileID);
		if (c == null)
			return;

		editName.setText(c.getString(0));
		editURL.setText(c.getString(1));
		editDSN.setText(c.getString(2));
		editUsername.setText(c.getString(3));

		// The stored password is encrypted, as getCurrentProfile reads it; the plain one is kept
		// if it does not decrypt.
		String password = c.getString(4);
		try {
			password = Common.Decrypt(password, "Merlin");
		} catch (Exception e) {
			Common.WriteLog(e, null);
		}
		editPassword.setText(password);
		c.close();
	}

	private void saveProfile() {
		boolean saved;
		if (mProfileID == 0) {
			saved = db.profileInsert(editName.getText().toString(), editURL.getText().toString(),
					editDSN.getText().toString(), editUsername.getText().toString(),
					editPassword.getText().toString());
		} else {
			saved = db.profileUpdate(editName.getText().toString(), editURL.getText().toString(),
					editDSN.getText().toString(), editUsername.getText().toString(),
					editPassword.getText().toString(), mProfileID);
		}

		if (saved) {
			finish();
		} else {
			Toast.makeText(this, "Profile not saved", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_profile_new, menu);
		// A new profile has nothing to delete.
		menu.findItem(R.id.menu_delete).setVisible(mProfileID != 0);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		case R.id.menu_save:
			saveProfile();
			return true;

		case R.id.menu_delete:
			db.profileDelete(mProfileID);
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
