/*
 * Checks what happens when an exception escapes a background thread. It must be written to log.txt
 * in the app's files directory and the open MainActivity must finish. SendLogActivity must then
 * start with that log and be able to pass it to a mail app as ACTION_SEND text.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.idle;
import static com.evvotix.merlincrm.Steps.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

	@Test
	public void uncaughtExceptionIsLoggedAndOffered() throws Exception {
		Steps.seedCustomers();
		MainActivity main = logIn();
		// A loader thread dies; BluetoothPrinterApplication's handler takes the exception
		Thread loader = new Thread(() -> {
			throw new IllegalStateException("Rate lookup failed");
		}, "Load");
		loader.start();
		// join makes sure the thread has died and its exception has been handed over before idle
		// and the checks run.
		loader.join();
		idle();

		Application app = RuntimeEnvironment.getApplication();
		String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "log.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("Rate lookup failed"));
		assertTrue(main.isFinishing());
		Intent report = shadowOf(app).getNextStartedActivity();
		assertEquals(SendLogActivity.class.getName(), report.getComponent().getClassName());
		// The extra must equal the whole file, so the report carries the log exactly as written.
		assertEquals(log, report.getStringExtra("logs"));

		SendLogActivity send = Robolectric.buildActivity(SendLogActivity.class, report).setup().get();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent mail = shadowOf(send).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Rate lookup failed"));
	}
}
