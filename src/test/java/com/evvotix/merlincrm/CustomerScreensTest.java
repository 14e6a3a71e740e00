/*
 * Checks CustomerHome's tabs, menu items and edit screens, and the AlphabetList, against a local
 * Database seeded with customers, a balance, user fields and user combo rows. setUp switches on
 * every optional tab in the default shared preferences, so the customer's home is expected to show
 * twelve pages while the prospect's shows three. Pages are reached through Steps.page by tab
 * index. The order asserted in the first test is therefore the order the other tests rely on, such
 * as index 10 for the first user fields page.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.logIn;
import static com.evvotix.merlincrm.Steps.openHome;
import static com.evvotix.merlincrm.Steps.page;
import static com.evvotix.merlincrm.Steps.text;
import static com.evvotix.merlincrm.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructUserFields;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerScreensTest {

	@Before
	public void setUp() {
		Steps.seedCustomers();
		Database db = new Database(RuntimeEnvironment.getApplication());
		// Balance row for customer id 101 (ACME01); its first amount, 250.0, is what the balance
		// page must show as "250.00".
		db.slbalanceInsert(101, 250.0, 100.0, 150.0, 0.0, 0.0, 0.0, 900.0, 500.0, 40.0, 80.0, 30.0, 0.0);
		// User fields row 101 of account type C. Both userc1 and userc5 are set, so the edit test
		// can show that changing one list leaves the other column alone.
		StructUserFields fields = new StructUserFields();
		fields.setID(101);
		fields.setCompany(1);
		fields.setAccountType("C");
		fields.setAccount("ACME01");
		fields.setUser1("Key account");
		fields.setUserc1("Red");
		fields.setUserc5("Large");
		db.userFieldsInsert(fields);
		// Two choices for the user list, Red at position 0 and Blue at 1; setSelection(1) later
		// picks Blue.
		db.userComboInsert(1, 120, 1, "Red", "R", "", 1);
		db.userComboInsert(1, 120, 2, "Blue", "B", "", 2);
		db.closeDB();
		// commit writes the flags before any screen is built and reads them.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sop_tab_enabled", true).putBoolean("invoice_tab_enabled", true)
				.putBoolean("history_tab_enabled", true).putBoolean("delivery_tab_enabled", true)
				.putBoolean("discounts_tab_enabled", true).putBoolean("stats_tab_enabled", true)
				.putBoolean("user_field_tabs_enabled", true).commit();
	}

	@Test
	public void customerSearchOpensItsHomeWithEveryTab() throws Exception {
		CustomerHome home = openHome(logIn(), 2, "acme");
		assertEquals("ACME01", text(home, R.id.textView2));
		assertEquals("Acme Trading", text(home, R.id.txt_customer_name));

		List<Class<? extends Fragment>> pages = List.of(CustomerAddress.class, CustomerContacts.class,
				CustomerBalance.class, CustomerOrders.class, CustomerQuotes.class, CustomerInvoices.class,
				CustomerHistory.class, CustomerDelivery.class, CustomerDiscounts.class, CustomerStats.class,
				CustomerUserFields1.class, CustomerUserFields2.class);
		// Twelve tabs, one per page class, with every optional flag on; page() then checks that
		// each tab holds the expected fragment class.
		assertEquals(pages.size(), home.getActionBar().getTabCount());
		for (int tab = 0; tab < pages.size(); tab++) {
			page(home, tab, pages.get(tab));
		}
		assertEquals("1 High Street", text(page(home, 0, CustomerAddress.class).getView(), R.id.txt_add_add1));
		final ListView contacts = (ListView) page(home, 1, CustomerContacts.class).getView().findViewById(R.id.listView1);
		// The contacts list fills after the page appears, so the wait covers both the adapter
		// being set and its one row being drawn.
		waitFor(() -> contacts.getAdapter() != null && contacts.getChildCount() == 1);
		assertEquals("Smith", text(contacts.getChildAt(0), R.id.txt_contact_surname));
		assertEquals("250.00", text(page(home, 2, CustomerBalance.class).getView(), R.id.txt_bal));
		assertEquals("Key account", text(page(home, 10, CustomerUserFields1.class).getView(), R.id.edit_user1));
	}

	@Test
	public void prospectSearchOpensTheProspectsHome() {
		CustomerHome home = openHome(logIn(), 3, "pros");
		assertEquals("Prospect Ltd", text(home, R.id.txt_customer_name));
		// Prospects keep only the address, contacts and quotes tabs
		assertEquals(3, home.getActionBar().getTabCount());
		// In a prospect's home the first tab is labelled Prospect.
		assertEquals("Prospect", home.getActionBar().getTabAt(0).getText());
		assertEquals("2 Low Road", text(page(home, 0, CustomerAddress.class).getView(), R.id.txt_add_add1));
	}

	@Test
	public void refreshStartsDataLoadForThatAccount() {
		MainActivity main = logIn();
		CustomerHome home = openHome(main, 2, "acme");
		// Refresh passes the account to DataLoad as extras. mType is 1 for this customer and 4 for
		// the prospect below, along with the id and account code.
		shadowOf(home).clickMenuItem(R.id.menu_customer_refresh);
		Intent load = shadowOf(home).getNextStartedActivity();
		assertEquals(DataLoad.class.getName(), load.getComponent().getClassName());
		assertEquals(1, load.getIntExtra("mType", -1));
		assertEquals(101, load.getIntExtra("mCustomerid", 0));
		assertEquals("ACME01", load.getStringExtra("mAccount"));

		CustomerHome prospect = openHome(main, 3, "pros");
		shadowOf(prospect).clickMenuItem(R.id.menu_customer_refresh);
		load = shadowOf(prospect).getNextStartedActivity();
		assertEquals(4, load.getIntExtra("mType", -1));
		assertEquals(201, load.getIntExtra("mCustomerid", 0));
		assertEquals("PROS01", load.getStringExtra("mAccount"));
	}

	@Test
	public void editingUserFieldsSavesEachListInItsOwnColumn() {
		CustomerHome home = openHome(logIn(), 2, "acme");
		// Page 10 is CustomerUserFields1 in the twelve-tab order; its edit button starts the edit
		// screen from the home.
		page(home, 10, CustomerUserFields1.class).getView().findViewById(R.id.btn_edit).performClick();
		CustomerEditUserFields1 edit = Robolectric
				.buildActivity(CustomerEditUserFields1.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((Spinner) edit.findViewById(R.id.spin_userc1)).setSelection(1);
		shadowOf(edit).clickMenuItem(R.id.menu_save);

		Database db = new Database(RuntimeEnvironment.getApplication());
		StructUserFields saved = db.getUserFields(101, "C");
		db.closeDB();
		// Blue lands in userc1, while userc5 keeps Large from setUp.
		assertEquals("Blue", saved.getUserc1());
		assertEquals("Large", saved.getUserc5());
	}

	@Test
	public void alphabetListShowsTheAccountsUnderTheirLetters() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		StructCustomer customer = new StructCustomer();
		customer.setCompany(1);
		customer.setCustomerID(102);
		customer.setAccount("BETA02");
		customer.setName("Beta Stores");
		// BETA02 gets account type 'A' and a name under B, so the list should gain a B heading.
		customer.setAccountType('A');
		db.customerInsert(customer);
		db.closeDB();

		AlphabetList list = Robolectric.buildActivity(AlphabetList.class).setup().get();
		ListView rows = list.getListView();
		List<String> shown = new ArrayList<String>();
		// getChildCount counts only the drawn rows; that covers the whole list here because it is
		// short.
		for (int i = 0; i < rows.getChildCount(); i++) {
			shown.add(text(rows.getChildAt(i), R.id.textView1));
		}
		// Each letter heading comes before its accounts: A, ACME01, then B, BETA02.
		assertEquals(List.of("A", "ACME01", "B", "BETA02"), shown);
	}
}
