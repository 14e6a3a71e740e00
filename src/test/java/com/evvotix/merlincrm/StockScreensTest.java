/*
 * Opens the product screen through the stock search and checks what it shows, first for the seeded
 * stock row P100 and then for a pseudo part for it. Each search starts from drawer row 6 and opens
 * the first result. The second test switches the pseudo setting on through the Settings list
 * between two searches on the same MainActivity.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.drawer;
import static com.evvotix.merlincrm.Steps.firstResult;
import static com.evvotix.merlincrm.Steps.text;
import static org.junit.Assert.assertEquals;

import android.preference.Preference;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StockScreensTest {

	@Before
	public void setUp() {
		Steps.seedStockAndOrders();
	}

	/** Drawer row 6, a search, then the first part in the result list. */
	private ShowProduct searchAndOpen(MainActivity main, String query) {
		return Robolectric.buildActivity(ShowProduct.class, firstResult(main, 6, query)).setup().get();
	}

	@Test
	public void stockSearchOpensTheProduct() {
		ShowProduct product = searchAndOpen(Steps.logIn(), "widget");
		assertEquals("P100", text(product, R.id.txt_stock_part));
		assertEquals("Blue widget", text(product, R.id.txt_stock_desc_main));
		// Price and quantity come from the seeded stock row and are shown to two decimals.
		assertEquals("9.50", text(product, R.id.txt_stock_price));
		assertEquals("12.00", text(product, R.id.txt_stock_qty));
	}

	/** The Preferences check box and the stock screens meet on "use_pseudos". */
	@Test
	public void usePseudosShowsThePseudoPart() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.pseudoInsert(1, 1, "", "ALT-100", "P100", "Widget, trade name", "", "", "", "", "", 0.0);
		db.closeDB();
		MainActivity main = Steps.logIn();
		// With the setting still off, the real part code is shown even though a pseudo exists.
		assertEquals("P100", text(searchAndOpen(main, "widget"), R.id.txt_stock_part));

		ListView settings = (ListView) drawer(main, 12).findViewById(android.R.id.list);
		for (int i = 0; i < settings.getCount(); i++) {
			Object row = settings.getItemAtPosition(i);
			// The entry is found by its title and clicked without a view, which flips the check
			// box.
			if (row instanceof Preference && "Use pseudo part codes".equals(((Preference) row).getTitle().toString())) {
				settings.performItemClick(null, i, i);
			}
		}
		// Searching again on the same MainActivity now shows the pseudo's code and description in
		// place of P100's.
		ShowProduct product = searchAndOpen(main, "widget");
		assertEquals("ALT-100", text(product, R.id.txt_stock_part));
		assertEquals("Widget, trade name", text(product, R.id.txt_stock_desc_main));
	}
}
