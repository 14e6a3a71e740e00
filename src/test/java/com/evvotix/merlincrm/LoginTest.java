/*
 * Tests the Login screen against the user that Steps.seedUser stores, expected to be user 7 with
 * password secret, together with an Office profile. The right password starts MainActivity and
 * sets Common's user number; a wrong one starts nothing and leaves it at 0. Access rights come
 * from XML in the user row and hide drawer rows. With no profile, Login sends the user to
 * ProfileList instead.
 */
package com.evvotix.merlincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void setUp() {
		Steps.seedUser();
	}

	@Test
	public void userFromSysuserReachesTheDrawer() {
		Login login = Steps.submitLogIn("7", "secret");
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(7, Common.getUsernum());

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
		ListView drawer = (ListView) main.get().findViewById(R.id.left_drawer);
		// The full drawer has more than ten entries, and its first item carries the logged-in
		// user's name.
		assertTrue(drawer.getAdapter().getCount() > 10);
		assertEquals("Sam Seller", ((NavDrawerItem) drawer.getAdapter().getItem(0)).getUserName());
	}

	@Test
	public void accessRightsHideRefreshAndSendFromTheDrawer() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		// The XML disables Refresh and Send under CRM Data, which must leave only the five titles
		// listed below.
		db.userInsert(8, "Pat Rep", "secret", 1, 0, 0, "",
				"<android><CRM><Data><Refresh Enabled=\"False\"/><Send Enabled=\"False\"/></Data></CRM></android>", "", 1);
		db.closeDB();
		ListView drawer = (ListView) Steps.logIn("8", "secret").get().findViewById(R.id.left_drawer);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			// Each row is built through the adapter, so all rows are checked and not just those on
			// screen; rows without a visible title are skipped.
			TextView title = drawer.getAdapter().getView(i, null, drawer).findViewById(R.id.title);
			if (title != null && title.getVisibility() == View.VISIBLE) {
				shown.add(title.getText().toString());
			}
		}
		assertEquals(List.of("Customers", "Prospects", "Log", "Settings", "Logout"), shown);
	}

	@Test
	public void wrongPasswordIsRefused() {
		Login login = Steps.submitLogIn("7", "wrong");
		assertNull(shadowOf(login).getNextStartedActivity());
		assertEquals(0, Common.getUsernum());
	}

	@Test
	public void withoutAProfileItOpensProfileList() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		// With the Office profile deleted, Login is expected to start ProfileList by itself.
		db.profileDelete(db.profileGetID("Office"));
		db.closeDB();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(ProfileList.class.getName(), next.getComponent().getClassName());
	}
}
