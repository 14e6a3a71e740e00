/*
 * Drives the customer home's SOP and Invoicing tabs under Robolectric against one downloaded order
 * and one invoice of customer C001. setUp seeds the shared customer and stock rows, writes the
 * order header, its line, the invoice and its invoice line straight into the local database,
 * switches both tabs on and opens C001's home. Each test taps the single row of a tab, builds the
 * detail activity from the Intent the home started, and reads the screen's text; the order test
 * then follows the order line on to the product screen.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.text;
import static com.evvotix.merlincrm.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evvotix.merlincrm.structures.StructSltrandet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

	private CustomerHome home;

	/** Order SO123 (header 900) and invoice INV9 of C001, one P100 line each, as DataLoad stores them. */
	@Before
	public void setUp() {
		Steps.seedStockAndOrders();
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.headerInsert(900, 1, "SO123", "O", 55, 38.0, "20240110", "20240120", "", 0, "PO-77", 55, "", "", 0, 1,
				"", "", "", "", "", "", "");
		// Detail 901 points back at header 900 so the order screen finds it; its quantity 4.0 and
		// price 9.5 give the 38.00 line total the order test expects.
		db.detailInsert(901, 900, "S", 1, 100, "P100", "Blue widget", 4.0, 9.5, 1, 0.0, 0.0, 0.0, 55, "EACH", 0, 0);
		db.SltranInsert(800, 55, "INV9", "20240111", "20240211", 38.0, 0.0, "PO-77", "SO123", 38.0);
		StructSltrandet line = new StructSltrandet();
		line.setInvoice("INV9");
		line.setOrderLine(1);
		line.setStockid(100);
		line.setPart("P100");
		line.setDesc("Blue widget");
		line.setQtyInv(4.0);
		line.setPrice(9.5);
		line.setUOI(1);
		line.setDUOI("EACH");
		line.setSalesOrder("SO123");
		line.setCustomerid(55);
		db.sltrandetInsert(line);
		db.closeDB();
		// The flags are written with commit() before the home is opened, so they are already in
		// place when its tabs are built.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("sop_tab_enabled", true).putBoolean("invoice_tab_enabled", true).commit();
		// Drawer row 2 is the customer search, and C001 is the account seeded by
		// seedStockAndOrders.
		home = Steps.openHome(Steps.logIn(), 2, "C001");
	}

	/** Tabs: Customer, Account, SOP, Invoicing. Taps the only row of the tab's list. */
	private void tapRow(int tab, Class<? extends Fragment> page, int list) {
		// The list fills from a loader thread, so waiting for exactly one child both lets the row
		// post and checks that no second row appeared.
		final ListView rows = (ListView) Steps.page(home, tab, page).getView().findViewById(list);
		waitFor(() -> rows.getChildCount() == 1);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
	}

	@Test
	public void downloadedOrderShowsItsLinesAndOpensTheProduct() {
		tapRow(2, CustomerOrders.class, R.id.listView_orders);
		// The detail screen is built from the Intent the row tap started on the home, the way the
		// app would open it.
		OrderDetail order = Robolectric.buildActivity(OrderDetail.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("SO123", text(order, R.id.txt_detail_order));
		assertEquals("C001", text(order, R.id.txt_detail_account));
		assertEquals("20240110", text(order, R.id.txt_detail_date));
		ListView lines = (ListView) order.findViewById(R.id.listView_detail);
		assertEquals("P100", text(lines.getChildAt(0), R.id.txt_detail_part));
		// 38.00 is quantity 4.0 times price 9.5 from the seeded line, shown to two decimals.
		assertEquals("38.00", text(lines.getChildAt(0), R.id.txt_detail_total));

		lines.performItemClick(lines.getChildAt(0), 0, 0);
		ShowProduct product = Robolectric.buildActivity(ShowProduct.class, shadowOf(order).getNextStartedActivity()).setup().get();
		assertEquals("Blue widget", text(product, R.id.txt_stock_desc_main));
	}

	@Test
	public void invoiceShowsItsLines() {
		tapRow(3, CustomerInvoices.class, R.id.listView_inv);
		// Tab 3 is Invoicing; "Acme Ltd" below is the name of the customer seeded with id 55.
		InvoiceDetail invoice = Robolectric.buildActivity(InvoiceDetail.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("INV9", text(invoice, R.id.txt_detail_invoice));
		assertEquals("Acme Ltd", text(invoice, R.id.txt_detail_account_name));
		final ListView lines = (ListView) invoice.findViewById(R.id.listView_detail);
		// The invoice lines are waited for in the same way as tapRow waits for its list.
		waitFor(() -> lines.getChildCount() == 1);
		assertEquals("P100", text(lines.getChildAt(0), R.id.txt_detail_part));
		assertEquals("4.00", text(lines.getChildAt(0), R.id.txt_detail_qty));
	}
}
