/*
 * Tests adding, amending and deleting a customer's discounts through CustomerHome's discounts tab
 * and DiscountEntry. setUp stores discount 70 on P100 for account C001, switches on only the
 * discounts tab among the optional ones, and opens C001's home. Each change is then expected among
 * C001's pending discounts, identified by its flag action: 1 for an add, 2 for an amend and 3 for
 * a delete. pending() looks these up.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.idle;
import static com.evvotix.merlincrm.Steps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.evvotix.merlincrm.structures.StructSpecialPrice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DiscountEntryTest {

	/**
	 * Opened once in setUp and shared by the helpers, which read the started Intents from it.
	 */
	private CustomerHome home;

	/** Discount 70 on P100 for C001 as DataLoad stores it, and the local "548" feature row that allows editing. */
	@Before
	public void setUp() {
		Steps.seedStockAndOrders();
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.featureInsert(0, "548", 1);
		StructSpecialPrice discount = new StructSpecialPrice();
		discount.setID(70);
		discount.setCompany(1);
		discount.setAccount("C001");
		discount.setPart("P100");
		discount.setStockid(100);
		discount.setDiscType(1);
		discount.setPgroupDisc1(5.0);
		discount.setDateStart("2024-01-01");
		discount.setDateFinish("2200-12-31");
		db.discountsInsert(discount, 0);
		db.closeDB();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("discounts_tab_enabled", true).commit();
		// Opened last, after the preference is written, so the home sees the discounts tab enabled
		// when it builds its tabs.
		home = Steps.openHome(Steps.logIn(), 2, "C001");
	}

	/** The discounts tab: Customer, Account, Discounts. */
	private View discountsTab() {
		// With only the discounts tab switched on, it sits at index 2. Waiting for one row means
		// discount 70 has been loaded.
		View page = Steps.page(home, 2, CustomerDiscounts.class).getView();
		final ListView list = (ListView) page.findViewById(R.id.listView1);
		Steps.waitFor(() -> list.getChildCount() == 1);
		return page;
	}

	private DiscountEntry addDiscount() {
		discountsTab().findViewById(R.id.btn_add).performClick();
		// DiscountEntry is built from the Intent that the add button started on the home activity,
		// not on the tab.
		return Robolectric.buildActivity(DiscountEntry.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	/** Taps discount 70 and picks an item of the menu that opens. */
	private void discountMenu(int item) {
		ListView list = (ListView) discountsTab().findViewById(R.id.listView1);
		// The row click opens a popup menu. ShadowPopupMenu returns the latest one, and its
		// listener is called directly with the chosen item.
		list.performItemClick(list.getChildAt(0), 0, 0);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
	}

	/**
	 * Returns the first pending discount for company 1 and C001 with the given flag action, and
	 * fails the test if there is none.
	 */
	private StructSpecialPrice pending(int flagAction) {
		Database db = new Database(RuntimeEnvironment.getApplication());
		List<StructSpecialPrice> pending = db.getAllPendingDiscounts(1, "C001");
		db.closeDB();
		for (StructSpecialPrice discount : pending) {
			if (discount.getFlagAction() == flagAction) {
				return discount;
			}
		}
		throw new AssertionError("no discount with flag_action " + flagAction);
	}

	@Test
	public void searchPicksThePart() {
		DiscountEntry entry = addDiscount();
		((EditText) entry.findViewById(R.id.edit_part)).setText("widget");
		entry.findViewById(R.id.btn_search).performClick();
		// Search is started for a result, so the request Intent is kept and handed back through
		// receiveResult once Search finishes.
		Intent request = shadowOf(entry).getNextStartedActivityForResult().intent;
		Search search = Robolectric.buildActivity(Search.class, request).setup().get();
		// Row 0 is the letter heading
		search.getListView().getChildAt(1).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		assertEquals(100, shadowOf(search).getResultIntent().getIntExtra("stockid", 0));

		// The returned stockid 100 is expected to fill in the part code P100 and its description.
		shadowOf(entry).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
		assertEquals("P100", text(entry, R.id.edit_part));
		assertEquals("Blue widget", text(entry, R.id.txt_part_desc));
	}

	@Test
	public void addStoresANewDiscount() {
		DiscountEntry entry = addDiscount();
		((EditText) entry.findViewById(R.id.edit_part)).setText("P100");
		((Spinner) entry.findViewById(R.id.combo_type)).setSelection(1);
		((EditText) entry.findViewById(R.id.edit_discount)).setText("7.5");
		shadowOf(entry).clickMenuItem(R.id.menu_save);
		assertTrue(entry.isFinishing());

		StructSpecialPrice added = pending(1);
		assertEquals("P100", added.getPart());
		assertEquals(1, added.getDiscType());
		assertEquals(7.5, added.getPgroupDisc1(), 0.001);
	}

	@Test
	public void amendStoresTheChangeLinkedToTheDiscount() {
		discountMenu(R.id.menu_amend);
		DiscountEntry entry = Robolectric.buildActivity(DiscountEntry.class, shadowOf(home).getNextStartedActivity()).setup().get();
		// The amend screen shows the stored 5.0 as "5.00".
		assertEquals("5.00", text(entry, R.id.edit_discount));
		((EditText) entry.findViewById(R.id.edit_discount)).setText("9");
		shadowOf(entry).clickMenuItem(R.id.menu_save);

		StructSpecialPrice amended = pending(2);
		// The amend row carries 70 in linkedPgroupid, while the delete row below keeps 70 as its
		// own ID.
		assertEquals(70, amended.getLinkedPgroupid());
		assertEquals(9.0, amended.getPgroupDisc1(), 0.001);
	}

	@Test
	public void deleteFlagsTheDiscount() {
		discountMenu(R.id.menu_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		// idle lets the work of the confirm click run before the pending discounts are read.
		idle();

		assertEquals(70, pending(3).getID());
	}
}
