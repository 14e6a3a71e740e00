/*
 * Checks the Settings screen reached from the main drawer: the profile it names, the profile
 * list's add, edit and delete round trip, and the log and licence pages it opens. setUp seeds the
 * Office profile and user 7 and logs in, so every test starts on MainActivity. settings() opens
 * the preference fragment, tap() clicks one entry by key and hands back the Intent it started, and
 * each test builds the next activity from that Intent and reads its views or the stored data.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.drawer;
import static com.evvotix.merlincrm.Steps.idle;
import static com.evvotix.merlincrm.Steps.logIn;
import static com.evvotix.merlincrm.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

	private MainActivity main;

	@Before
	public void setUp() {
		Steps.seedCustomers();
		main = logIn();
	}

	/** Opens Settings from drawer row 12. */
	private PreferenceFragment settings() {
		drawer(main, 12);
		// PreferenceFragment is a platform fragment, so it is found through getFragmentManager()
		// rather than the support manager the customer screens use.
		return (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.content_frame);
	}

	/** Opens Settings and taps the entry with that key. */
	private Intent tap(String key) {
		PreferenceFragment preferences = settings();
		ListView list = (ListView) preferences.getView().findViewById(android.R.id.list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are matched by identity against the Preference object itself, so a key that is
			// not listed clicks nothing and no new Intent comes from this tap.
			if (list.getAdapter().getItem(i) == preferences.findPreference(key)) {
				list.performItemClick(list.getChildAt(i), i, i);
			}
		}
		// Idling runs the click's posted work, so the started activity is recorded before it is
		// read.
		idle();
		return shadowOf(main).getNextStartedActivity();
	}

	private static void save(Activity profile, String name, String url) {
		((EditText) profile.findViewById(R.id.edit_profile_name)).setText(name);
		((EditText) profile.findViewById(R.id.edit_profile_url)).setText(url);
		shadowOf(profile).clickMenuItem(R.id.menu_save);
		// The screen finishing is the sign that the save went through and closed it.
		assertTrue(profile.isFinishing());
	}

	@Test
	public void openingSettingsKeepsTheDepotAndNamesTheProfileInUse() {
		// Office is the only profile the seeds create, and opening Settings must leave the stored
		// depot at 01.
		assertEquals("Office", settings().findPreference("current_profile").getSummary());
		Database db = new Database(main);
		assertEquals("01", db.getSettings().getDepot());
		db.closeDB();
	}

	@Test
	public void profileIsAddedEditedAndDeleted() {
		ActivityController<ProfileList> profiles = Robolectric.buildActivity(ProfileList.class, tap("edit_profile")).setup();
		ListView list = (ListView) profiles.get().findViewById(R.id.listView1);

		shadowOf(profiles.get()).clickMenuItem(R.id.menu_profile_add);
		save(Robolectric.buildActivity(ProfileNew.class, shadowOf(profiles.get()).getNextStartedActivity()).setup().get(),
				"Depot", "http://depot.example/ccbs");
		// The pause and resume cycle is what makes the list show the saved row: the seeded Office
		// at 0 and the new Depot at 1.
		profiles.pause().resume();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Depot", list.getAdapter().getItem(1));

		list.performItemClick(list.getChildAt(1), 1, 1);
		// The edit Intent is kept so the same profile can be reopened after it is saved.
		Intent edit = shadowOf(profiles.get()).getNextStartedActivity();
		ProfileNew profile = Robolectric.buildActivity(ProfileNew.class, edit).setup().get();
		assertEquals("http://depot.example/ccbs", text(profile, R.id.edit_profile_url));
		save(profile, "Depot", "http://depot2.example/ccbs");
		// Reopening from the same Intent shows the URL read back after the save, proving the edit
		// was stored and not just typed.
		profile = Robolectric.buildActivity(ProfileNew.class, edit).setup().get();
		assertEquals("http://depot2.example/ccbs", text(profile, R.id.edit_profile_url));

		// Deleting from the edit screen leaves only the seeded Office profile once the list
		// resumes.
		shadowOf(profile).clickMenuItem(R.id.menu_delete);
		profiles.pause().resume();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Office", list.getAdapter().getItem(0));
	}

	@Test
	public void viewLogShowsTheLog() throws Exception {
		// The exception's message is the text looked for in the log file below.
		Common.WriteLog(new IllegalStateException("Stock table locked"), main);
		Intent view = tap("view_log");
		WebView page = Robolectric.buildActivity(ViewLog.class, view).setup().get().findViewById(R.id.webview);

		// The mURL extra carries the log's file URL; its path is read as a local file to confirm
		// the message reached it.
		String url = view.getStringExtra("mURL");
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		String shown = new String(Files.readAllBytes(Paths.get(Uri.parse(url).getPath())), StandardCharsets.UTF_8);
		assertTrue(shown.contains("Stock table locked"));
	}

	@Test
	public void viewLicencesShowsTheLicencesPage() throws Exception {
		Intent view = tap("view_licenses");
		WebView page = Robolectric.buildActivity(ViewLicences.class, view).setup().get().findViewById(R.id.webview);

		// The licence page is a bundled asset, checked both by the URL the WebView loaded and by
		// its heading.
		assertEquals("file:///android_asset/licenses.htm", shadowOf(page).getLastLoadedUrl());
		try (InputStream asset = RuntimeEnvironment.getApplication().getAssets().open("licenses.htm")) {
			assertTrue(new String(asset.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>Licences</h2>"));
		}
	}
}
