/*
 * Walks sales orders and quotes from CustomerHome through SOPOrderEntry, ShowProduct, the basket
 * and Signature to the order log in MainActivity's drawer. It then checks the saved order head,
 * lines and signature in the Database. Dialogs are reached through ShadowDialog's latest dialog,
 * with idle() after each click so the next dialog is up before it is read. Child screens are built
 * from the Intents their parents started, and results are fed back with receiveResult. The
 * signature test also captures the bytes OrderLineLog sends for printing.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.idle;
import static com.evvotix.merlincrm.Steps.text;
import static com.evvotix.merlincrm.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderEntryTest {

	@Before
	public void setUp() {
		Steps.seedStockAndOrders();
	}

	/** CustomerHome's place-order menu item. */
	private SOPOrderEntry newOrder(CustomerHome home) {
		shadowOf(home).clickMenuItem(R.id.menu_customer_place_order);
		return Robolectric.buildActivity(SOPOrderEntry.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The cart in the action bar, then the basket's Complete, then Ok on the order details. */
	private void completeOrder(SOPOrderEntry order) {
		// The basket icon sits in the action bar, so it is found through the window's decor view
		// rather than the content layout.
		order.getWindow().getDecorView().findViewById(R.id.img_basket).performClick();
		idle();
		dialog().findViewById(R.id.btn_basket_complete).performClick();
		idle();
		// Positive on the order details dialog completes the order.
		dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Drawer row 8 with the orders list loaded. */
	private ListView orderLog(MainActivity main, int orders) {
		final ListView list = (ListView) Steps.drawer(main, 8).findViewById(R.id.listView1);
		waitFor(() -> list.getChildCount() == orders);
		return list;
	}

	@Test
	public void enteredOrderShowsInOrderLog() {
		MainActivity main = Steps.logIn();
		SOPOrderEntry order = newOrder(Steps.openHome(main, 2, "C001"));
		EditText part = (EditText) order.findViewById(R.id.editText1);
		part.setText("widget");
		// IME done runs the part search, and exactly one match for "widget" is expected.
		part.onEditorAction(EditorInfo.IME_ACTION_DONE);
		final ListView found = (ListView) order.findViewById(R.id.listView1);
		waitFor(() -> found.getChildCount() == 1);
		found.performItemClick(found.getChildAt(0), 0, 0);
		Intent show = shadowOf(order).getNextStartedActivity();
		ShowProduct product = Robolectric.buildActivity(ShowProduct.class, show).setup().get();
		product.findViewById(R.id.btn_add_to_basket).performClick();
		idle();
		((EditText) dialog().findViewById(R.id.edit_add_to_basket_qty)).setText("4");
		dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// ShowProduct's result is handed back to the order screen, which is what adds the line to
		// the basket.
		shadowOf(order).receiveResult(show, shadowOf(product).getResultCode(), shadowOf(product).getResultIntent());
		completeOrder(order);

		ListView orders = orderLog(main, 1);
		assertEquals("C001", text(orders.getChildAt(0), R.id.txt_account));
		assertEquals("Not Sent", text(orders.getChildAt(0), R.id.txt_salesorder));
		Database db = new Database(RuntimeEnvironment.getApplication());
		// The delivery code on the saved head must name Courier, and the single line must have
		// quantity 4.
		assertEquals("Courier", db.getDelivery(db.getSophead(order.getSopheadid()).getDeliveryCode()).getName());
		assertEquals(4.0, db.getAllSopdet(order.getSopheadid()).get(0).getQty(), 0.001);
		db.closeDB();
	}

	@Test
	public void orderLineLogKeepsAQuantityChange() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		// An order head and one line for C001 are written straight to the Database, so the order
		// log holds one order without going through entry.
		int sopheadid = db.sopheadInsert("C001", "C001", false, false, 1.0, "", 0d);
		db.sopdetInsert(sopheadid, "P100", 4.0, 9.5, "Blue widget", "", "", 0, 2, 1, "WID", 1.0, 1.0);
		db.closeDB();
		MainActivity main = Steps.logIn();
		ListView orders = orderLog(main, 1);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		OrderLineLog log = Robolectric.buildActivity(OrderLineLog.class, shadowOf(main).getNextStartedActivity()).setup().get();
		final ListView lines = (ListView) log.findViewById(R.id.listView1);
		waitFor(() -> lines.getChildCount() == 1);
		assertEquals("P100", text(lines.getChildAt(0), R.id.text_basket_part));
		assertEquals("4.00", text(lines.getChildAt(0), R.id.text_basket_qty));

		lines.performItemClick(lines.getChildAt(0), 0, 0);
		idle();
		// The dialog's only custom view is the quantity box; its Ok label is one of the kept empty literals
		((EditText) ((ViewGroup) dialog().findViewById(android.R.id.custom)).getChildAt(0)).setText("6");
		dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		// The list redraws after the change, so the wait checks both the row count and the new
		// "6.00" before the Database is read.
		waitFor(() -> lines.getChildCount() == 1 && "6.00".equals(text(lines.getChildAt(0), R.id.text_basket_qty)));
		db = new Database(RuntimeEnvironment.getApplication());
		assertEquals(6.0, db.getAllSopdet(sopheadid).get(0).getQty(), 0.001);
		db.closeDB();
	}

	@Test
	public void signatureIsStoredForTheOrder() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("request_signature", true).commit();
		MainActivity main = Steps.logIn();
		SOPOrderEntry order = newOrder(Steps.openHome(main, 2, "C001"));
		// button4 opens the message dialog, and its OK adds the typed message to the order before
		// it is completed.
		order.findViewById(R.id.button4).performClick();
		idle();
		((EditText) dialog().findViewById(R.id.editTextMessage)).setText("Call on arrival");
		dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		completeOrder(order);
		// the order screen waits for the signature's result
		assertFalse(order.isFinishing());

		Signature signature = Robolectric.buildActivity(Signature.class, shadowOf(order).getNextStartedActivity()).setup().get();
		EditText name = (EditText) signature.findViewById(R.id.edit_signature_name);
		name.setText("J Smith");
		name.onEditorAction(EditorInfo.IME_ACTION_DONE);
		idle();
		ArrayList<View> save = new ArrayList<View>();
		// The Save control is found by its text anywhere in the window.
		signature.getWindow().getDecorView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
		save.get(0).performClick();

		Database db = new Database(RuntimeEnvironment.getApplication());
		// A non-zero signature ID means a signature row exists for this order head.
		assertNotEquals(0, db.getSignature(order.getSopheadid()).getID());
		db.closeDB();

		// The order log shows the signature in a dialog, which a rotation brings back
		ListView orders = orderLog(main, 1);
		orders.performItemClick(orders.getChildAt(0), 0, 0);
		ActivityController<OrderLineLog> log = Robolectric
				.buildActivity(OrderLineLog.class, shadowOf(main).getNextStartedActivity()).setup();
		log.get().findViewById(R.id.img_signature).performClick();
		idle();
		// recreate plays a rotation, and the dialog with the signature image must be back
		// afterwards.
		log.recreate();
		idle();
		assertNotNull(dialog().findViewById(R.id.img_signature));

		// On the receipt each band of 24 pixel rows goes as one 24-byte block for each 8 columns
		List<byte[]> blocks = new ArrayList<byte[]>();
		// The handler keeps only MSG_PRINT_BYTES messages. Because of the &&, any other message is
		// neither stored nor reported as handled.
		log.get().mService = new Messenger(new Handler(Looper.getMainLooper(),
				msg -> msg.what == OrderLineLog.MSG_PRINT_BYTES && blocks.add((byte[]) msg.obj)));
		// A 384 by 24 all-black band gives 384 / 8 = 48 blocks. Every bit of every byte is set, so
		// the last block's last byte is 0xFF, which reads as -1 in a Java byte.
		Bitmap band = Bitmap.createBitmap(384, 24, Bitmap.Config.ARGB_8888);
		band.eraseColor(Color.BLACK);
		log.get().sendBitmap(band);
		idle();
		assertEquals(48, blocks.size());
		assertEquals(-1, blocks.get(47)[23]);
	}

	@Test
	public void aMessageLineStartsAProspectsQuote() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		Steps.seedProspect(db);
		db.closeDB();
		// Prospects get quotes only
		CustomerHome home = Steps.openHome(Steps.logIn(), 3, "PROS01");
		// The quote menu item starts the order screen for a quote.
		shadowOf(home).clickMenuItem(R.id.menu_customer_quote);
		SOPOrderEntry order = Robolectric.buildActivity(SOPOrderEntry.class, shadowOf(home).getNextStartedActivity()).setup().get();
		order.findViewById(R.id.button4).performClick();
		idle();
		((EditText) dialog().findViewById(R.id.editTextMessage)).setText("Samples first");
		dialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();

		db = new Database(RuntimeEnvironment.getApplication());
		// The message line alone is enough for the head to exist, with both its delivery and
		// invoice accounts set to PROS01.
		assertEquals("PROS01", db.getSophead(order.getSopheadid()).getDelAcc());
		assertEquals("PROS01", db.getSophead(order.getSopheadid()).getInvAcc());
		db.closeDB();
	}
}
