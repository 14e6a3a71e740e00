package com.evvotix.merlincrm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evvotix.merlincrm.structures.StructSettings;

/**
 * Start screen. Sends the user to ProfileList while no server profile exists, loads the users
 * (DataLoad mType 3) while the local sysuser table is empty, and checks the user number and
 * password against sysuser before MainActivity opens.
 */
public class Login extends Activity {

	private static final int DATA_LOAD = 1;

	private Database db;
	private StructSettings mSettings;
	private boolean mUsersRequested = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		db = new Database(this);
		if (db.profileSelectList().isEmpty()) {
			startActivity(new Intent(this, ProfileList.class));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		db.closeDB();
	}

	@Override
	public void onResume() {
		super.onResume();

		mSettings = db.getSettings();
		Common.setURL(mSettings.getURL());
		Common.setDSN(mSettings.getDSN());
		Common.setCompany(mSettings.getCompany());
		Common.setDepot(mSettings.getDepot());

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Common.setRowLimit(Common.ToInteger(prefs.getString("row_limit", "2000")));
		Common.setBuildVersion(Common.ToDouble(prefs.getString("MerlinVersion", "0.0")));

		// The users come from the server once a profile exists
		if (!mUsersRequested && !db.profileSelectList().isEmpty() && !db.sysuserCount()) {
			mUsersRequested = true;
			Intent i = new Intent(this, DataLoad.class);
			i.putExtra("mType", 3);
			i.putExtra("mAccount", "");
			startActivityForResult(i, DATA_LOAD);
		}
	}

	public void login(View v) {
		int usernum = Common.ToInteger(((EditText) findViewById(R.id.usernum)).getText().toString());
		String password = ((EditText) findViewById(R.id.password)).getText().toString();

		if (db.validateUser(usernum, password)) {
			Common.setUsernum(usernum);
			db.setActiveUser(usernum);
			db.settingsSetUser(usernum, mSettings.getCompany(), mSettings.getDepot(), 0);
			startActivity(new Intent(this, MainActivity.class));
		} else {
			Toast.makeText(this, "Invalid user number or password", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == DATA_LOAD && resultCode == RESULT_OK) {
			int i = data.getIntExtra("result", 0);
			String msg = null;
			if (i == 1) {
				msg = "Unable to connect to web service.";
			} else if (i == 2) {
				msg = "Users loaded";
			} else if (i == 3) {
				msg = "Feature not enabled, please contact support.";
			} else if (i == 4) {
				msg = "Version mismatch, please contact support.";
			}
			if (msg != null) {
				new AlertDialog.Builder(this).setTitle("Load Users").setMessage(msg)
						.setPositiveButton("OK", null).show();
			}
		}
	}
}
