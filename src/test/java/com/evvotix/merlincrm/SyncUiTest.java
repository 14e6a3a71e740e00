package com.evvotix.merlincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.evvotix.merlincrm.structures.StructSophead;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Refresh and send from MainActivity's drawer against the stand-in server, whose licence
 * server refuses every feature: DataLoad and DataSave run their worker threads for real, stop
 * at the check, and MainActivity shows "Feature not enabled"; the local tables stay as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncUiTest {

	private static CcbsTestServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CcbsTestServer.start("ccbs_test_syncui");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.profileInsert("Office", server.url(), "merlin", "", "");
		CcbsTestServer.seedSamAndAcme(db);
		int order = db.sopheadInsert("ACME01", "ACME01", false, false, 1.0, "", 0.0);
		db.sopdetInsert(order, "LADLE01", 2.0, 0.0, "Stainless steel ladle 12oz", "", "", 0, 2, 1, "HW", 0.25, 0.002);
		StructSophead details = db.getSophead(order);
		details.setDueDate("2030-01-15");
		db.sopheadUpdate(details);
		db.closeDB();
	}

	/**
	 * Taps the drawer row, answers Yes, runs the screen it starts until its worker finishes it,
	 * hands its result back to MainActivity and returns the message MainActivity shows.
	 */
	private String runFromDrawer(MainActivity main, int row, Class<? extends Activity> screen) throws InterruptedException {
		Steps.drawer(main, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Steps.idle();

		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		Activity running = Robolectric.buildActivity(screen, started).setup().get();
		long deadline = System.currentTimeMillis() + 10000;
		while (!running.isFinishing() && System.currentTimeMillis() < deadline) {
			Thread.sleep(20);
		}
		assertTrue(running.isFinishing());
		shadowOf(main).receiveResult(started, shadowOf(running).getResultCode(), shadowOf(running).getResultIntent());
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(message).getMessage().toString();
	}

	@Test
	public void refreshStopsAtTheLicenceCheck() throws Exception {
		MainActivity main = Steps.logIn("2", "sam").get();

		assertEquals("Feature not enabled, please contact support.", runFromDrawer(main, 9, DataLoad.class));

		Database db = new Database(main);
		assertEquals("Acme Catering Ltd", db.getCustomer(1, "ACME01").getName());
		assertEquals(0, db.getCustomer(1, "BELL01").getCustomerID());
		assertEquals(1, (int) db.sopheadGetUnsentOrders(""));
		db.closeDB();
	}

	@Test
	public void sendStopsAtTheLicenceCheck() throws Exception {
		MainActivity main = Steps.logIn("2", "sam").get();

		assertEquals("Feature not enabled, please contact support.", runFromDrawer(main, 10, DataSave.class));

		Database db = new Database(main);
		assertEquals(1, (int) db.sopheadGetUnsentOrders(""));
		assertEquals(5L, server.value("SELECT count(*) FROM sophead"));
		db.closeDB();
	}
}
