package com.evvotix.merlincrm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructDelivery;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The steps the stock and order tests share: the rows DataLoad would have put on the device, and
 * the way a user gets from the log-in screen to the drawer and to a customer's home.
 */
final class StockOrderSteps {

	private StockOrderSteps() {
	}

	/** Profile, user 7, customer C001 (id 55, delivery by "Van"), stock P100 (id 100); stock and order entry on. */
	static void seed() {
		Context app = RuntimeEnvironment.getApplication();
		Database db = new Database(app);
		db.profileInsert("Office", "http://127.0.0.1:1/ccbs", "merlin", "", "");
		db.userInsert(7, "Sam Seller", "secret", 1, 0, 0, "", "", "", 1);
		StructCustomer customer = new StructCustomer();
		customer.setCompany(1);
		customer.setCustomerID(55);
		customer.setAccount("C001");
		customer.setInvAcc("C001");
		customer.setName("Acme Ltd");
		customer.setAdd1("1 High St");
		customer.setCity("Leeds");
		customer.setDeliveryCode(1);
		db.customerInsert(customer);
		StructDelivery van = new StructDelivery();
		van.setDeliveryid(1);
		van.setCode(1);
		van.setName("Van");
		db.deliveryInsert(van);
		db.stockInsert(1, "01", "P100", 100, "Blue widget", "Large", "", "", "", 9.5, 12.0, 0, 2, 1, "EACH",
				"2024-01-15 10:00:00", 4.0, 0, "", "", 0.0, 12.0, "WID", 1.0, 1.0, 5.0);
		db.closeDB();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("stock_enabled", true)
				.putBoolean("sop_enabled", true).commit();
		Common.setUsernum(0);
	}

	/** Logs user 7 in on the start screen and opens the MainActivity it starts. */
	static MainActivity logIn() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.usernum)).setText("7");
		((EditText) login.findViewById(R.id.password)).setText("secret");
		login.findViewById(R.id.btn_login).performClick();
		return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
	}

	/** Taps a drawer row, as the user does, and returns the screen it shows. */
	static View drawer(MainActivity main, int row) {
		ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
		drawer.performItemClick(drawer.getChildAt(row), row, row);
		idle();
		return main.findViewById(R.id.content_frame);
	}

	/** Searches customers from drawer row 2 and opens C001's home. */
	static CustomerHome customerHome(MainActivity main) {
		View search = drawer(main, 2);
		((EditText) search.findViewById(R.id.edit_search_customer)).setText("C001");
		search.findViewById(R.id.btn_search).performClick();
		Search results = Robolectric.buildActivity(Search.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Row 0 is the letter heading
		results.getListView().getChildAt(1).performClick();
		return Robolectric.buildActivity(CustomerHome.class, shadowOf(results).getNextStartedActivity()).setup().get();
	}

	/** Selects a tab of CustomerHome and returns the view of the page it shows. */
	static View page(CustomerHome home, int tab, Class<? extends Fragment> page) {
		ActionBar bar = home.getActionBar();
		bar.selectTab(bar.getTabAt(tab));
		idle();
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			if (page.isInstance(fragment) && fragment.getView() != null) {
				return fragment.getView();
			}
		}
		throw new AssertionError("tab " + tab + " shows no " + page.getSimpleName());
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
