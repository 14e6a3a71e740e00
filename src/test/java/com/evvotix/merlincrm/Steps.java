package com.evvotix.merlincrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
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
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructProspect;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The steps the screen tests share: the rows DataLoad would have put on the device, and the
 * way a user gets from the log-in screen to the drawer, a search and a customer's home.
 */
final class Steps {

	private Steps() {
	}

	/** Profile "Office" and user 7 (password "secret"); nobody logged in. */
	static void seedUser() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.profileInsert("Office", "http://127.0.0.1:1/ccbs", "merlin", "", "");
		db.userInsert(7, "Sam Seller", "secret", 1, 0, 0, "", "", "", 1);
		db.closeDB();
		Common.setUsernum(0);
	}

	/** Profile, user 7, customer ACME01 (id 101) with contact Jane Smith (slcnameid 501), prospect PROS01 (id 201). */
	static void seedCustomers() {
		seedUser();
		Context app = RuntimeEnvironment.getApplication();
		Database db = new Database(app);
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
		seedProspect(db);
		db.closeDB();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("contacts_enabled", true)
				.putBoolean("quote_tab_enabled", true).commit();
	}

	/** Prospect PROS01 (id 201), with no contacts. */
	static void seedProspect(Database db) {
		StructProspect prospect = new StructProspect();
		prospect.setCompany(1);
		prospect.setCustomerID(201);
		prospect.setAccount("PROS01");
		prospect.setName("Prospect Ltd");
		prospect.setAdd1("2 Low Road");
		db.prospectInsert(prospect);
	}

	/** Profile, user 7, customer C001 (id 55, delivery by "Courier", the second of two methods), stock P100 (id 100); stock and order entry on. */
	static void seedStockAndOrders() {
		seedUser();
		Context app = RuntimeEnvironment.getApplication();
		Database db = new Database(app);
		StructCustomer customer = new StructCustomer();
		customer.setCompany(1);
		customer.setCustomerID(55);
		customer.setAccount("C001");
		customer.setInvAcc("C001");
		customer.setName("Acme Ltd");
		customer.setAdd1("1 High St");
		customer.setCity("Leeds");
		customer.setDeliveryCode(2);
		db.customerInsert(customer);
		StructDelivery van = new StructDelivery();
		van.setDeliveryid(1);
		van.setCode(1);
		van.setName("Van");
		db.deliveryInsert(van);
		StructDelivery courier = new StructDelivery();
		courier.setDeliveryid(2);
		courier.setCode(2);
		courier.setName("Courier");
		db.deliveryInsert(courier);
		db.stockInsert(1, "01", "P100", 100, "Blue widget", "Large", "", "", "", 9.5, 12.0, 0, 2, 1, "EACH",
				"2024-01-15 10:00:00", 4.0, 0, "", "", 0.0, 12.0, "WID", 1.0, 1.0, 5.0);
		db.closeDB();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("stock_enabled", true)
				.putBoolean("sop_enabled", true).commit();
	}

	/** Types the user number and password on the start screen and taps Log in. */
	static Login submitLogIn(String usernum, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.usernum)).setText(usernum);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** Logs the user in on the start screen and opens the MainActivity it starts. */
	static ActivityController<MainActivity> logIn(String usernum, String password) {
		Login login = submitLogIn(usernum, password);
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
	}

	/** Logs in user 7 of the seeds. */
	static MainActivity logIn() {
		return logIn("7", "secret").get();
	}

	/** Taps a drawer row, as the user does, and returns the screen it shows. */
	static View drawer(MainActivity main, int row) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(row), row, row);
		idle();
		return main.findViewById(R.id.content_frame);
	}

	/** Searches from drawer row 2 (customers), 3 (prospects) or 6 (stock) and taps the first result; returns what it starts. */
	static Intent firstResult(MainActivity main, int row, String query) {
		View search = drawer(main, row);
		((EditText) search.findViewById(R.id.edit_search_customer)).setText(query);
		search.findViewById(R.id.btn_search).performClick();
		Search results = Robolectric.buildActivity(Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Row 0 is the letter heading
		results.getListView().getChildAt(1).performClick();
		return shadowOf(results).getNextStartedActivity();
	}

	/** Searches from drawer row 2 (customers) or 3 (prospects) and opens the first result's home. */
	static CustomerHome openHome(MainActivity main, int row, String query) {
		return Robolectric.buildActivity(CustomerHome.class, firstResult(main, row, query)).setup().get();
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
	static ActivityController<CustomerContact> openContact(CustomerHome home) {
		final ListView contacts = (ListView) page(home, 1, CustomerContacts.class).getView().findViewById(R.id.listView1);
		waitFor(() -> contacts.getChildCount() == 1);
		contacts.performItemClick(contacts.getChildAt(0), 0, 0);
		return Robolectric.buildActivity(CustomerContact.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Runs what is due on the main thread, including the action bar's and the dialogs' posts. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** Lets the screens' loader threads post their results, until the condition holds. */
	static void waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}
}
