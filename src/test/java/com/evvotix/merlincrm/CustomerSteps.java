package com.evvotix.merlincrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructProspect;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The steps the customer-side tests share: the rows DataLoad would have put on the device, and
 * the way a user gets from the log-in screen to a customer's home.
 */
final class CustomerSteps {

	private CustomerSteps() {
	}

	/** Profile, user 7, customer ACME01 (id 101) with contact Jane Smith (slcnameid 501), prospect PROS01 (id 201). */
	static void seed() {
		Context app = RuntimeEnvironment.getApplication();
		Database db = new Database(app);
		db.profileInsert("Office", "http://127.0.0.1:1/ccbs", "merlin", "", "");
		db.userInsert(7, "Sam Seller", "secret", 1, 0, 0, "", "", "", 1);
		StructCustomer customer = new StructCustomer();
		customer.setCompany(1);
		customer.setCustomerID(101);
		customer.setAccount("ACME01");
		customer.setName("Acme Trading");
		customer.setAdd1("1 High Street");
		customer.setCity("Leeds");
		customer.setPostcode("LS1 1AA");
		customer.setAccountType('A');
		customer.setCreditLimit(1000.0);
		db.customerInsert(customer);
		db.contactsInsert(1, "ACME01", "Jane", "Smith", "Jane", "Ms", "0113 111", "", "0777 000", "jane@acme.example",
				"Buyer", "", 501, "", 0, 7, 1, 0, "", "", 0);
		StructProspect prospect = new StructProspect();
		prospect.setCompany(1);
		prospect.setCustomerID(201);
		prospect.setAccount("PROS01");
		prospect.setName("Prospect Ltd");
		prospect.setAdd1("2 Low Road");
		db.prospectInsert(prospect);
		db.closeDB();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("contacts_enabled", true)
				.putBoolean("quote_tab_enabled", true).commit();
		Common.setUsernum(0);
	}

	/** Logs user 7 in on the start screen and opens the MainActivity it starts. */
	static ActivityController<MainActivity> logInController() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.usernum)).setText("7");
		((EditText) login.findViewById(R.id.password)).setText("secret");
		login.findViewById(R.id.btn_login).performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	static MainActivity logIn() {
		return logInController().get();
	}

	/** Taps a drawer row, as the user does. */
	static View drawer(MainActivity main, int row) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(row), row, row);
		idle();
		return main.findViewById(R.id.content_frame);
	}

	/** Searches from drawer row 2 (customers) or 3 (prospects) and opens the first result's home. */
	static CustomerHome openHome(MainActivity main, int row, String query) {
		View search = drawer(main, row);
		((EditText) search.findViewById(R.id.edit_search_customer)).setText(query);
		search.findViewById(R.id.btn_search).performClick();
		Search results = Robolectric.buildActivity(Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Row 0 is the letter heading
		results.getListView().getChildAt(1).performClick();
		Intent home = shadowOf(results).getNextStartedActivity();
		return Robolectric.buildActivity(CustomerHome.class, home).setup().get();
	}

	/** Selects a tab of CustomerHome and returns the page it shows. */
	static <T extends Fragment> T page(CustomerHome home, int tab, Class<T> page) {
		ActionBar bar = home.getActionBar();
		bar.selectTab(bar.getTabAt(tab));
		idle();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment) && fragment.getView() != null) {
				return page.cast(fragment);
			}
		}
		throw new AssertionError("tab " + tab + " shows no " + page.getSimpleName());
	}

	/** Opens Jane Smith from the customer's contacts tab. */
	static ActivityController<CustomerContact> openContact(CustomerHome home) throws InterruptedException {
		final ListView contacts = (ListView) page(home, 1, CustomerContacts.class).getView().findViewById(R.id.listView1);
		waitFor(() -> contacts.getChildCount() == 1);
		contacts.performItemClick(contacts.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(CustomerContact.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the screens' loader threads post their lists, until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
