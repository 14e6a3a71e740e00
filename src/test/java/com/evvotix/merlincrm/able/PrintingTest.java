/*
 * Two Robolectric tests of the Bluetooth printing screens and service, both reaching the adapter
 * through the app's BluetoothPrinterApplication. DeviceListActivity lists the bonded devices and
 * returns the tapped device's address as its result. AbleBluetoothService is bound through a
 * Messenger, handles a MSG_PRINT_TEXT message and writes the text to the device's socket, which
 * the test reads back.
 */
package com.evvotix.merlincrm.able;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.ListView;
import android.widget.TextView;

import com.evvotix.merlincrm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PrintingTest {

	/**
	 * One fixed address is used to make the device and then to check both the listed row and the
	 * returned result.
	 */
	private static final String ADDRESS = "00:11:22:33:44:55";

	private BluetoothPrinterApplication app() {
		return (BluetoothPrinterApplication) RuntimeEnvironment.getApplication();
	}

	@Test
	public void deviceListReturnsTappedAddress() {
		BluetoothDevice printer = app().getBluetoothAdapter().getRemoteDevice(ADDRESS);
		shadowOf(printer).setName("Printer");
		// Exactly one bonded device is set, so the list must hold one row.
		shadowOf(app().getBluetoothAdapter()).setBondedDevices(Collections.singleton(printer));

		Activity activity = Robolectric.buildActivity(DeviceListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listView_devices);
		// The row is built straight from the adapter at position 0 and is the view passed to the
		// click below.
		TextView row = (TextView) list.getAdapter().getView(0, null, list);
		assertEquals(1, list.getCount());
		assertTrue(row.getText().toString().contains(ADDRESS));

		list.performItemClick(row, 0, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(ADDRESS, shadowOf(activity).getResultIntent().getStringExtra(DeviceListActivity.EXTRA_DEVICE_ADDRESS));
	}

	@Test
	public void serviceWritesTextToPrinterSocket() throws Exception {
		BluetoothDevice printer = app().getDevice(ADDRESS);
		// Robolectric hands every caller the same stand-in socket.
		BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));

		ServiceController<AbleBluetoothService> controller = Robolectric.buildService(AbleBluetoothService.class).create();
		Messenger service = new Messenger(controller.get().onBind(new Intent()));
		service.send(Message.obtain(null, AbleBluetoothService.MSG_PRINT_TEXT, "Order 42\n"));
		// Idling the main looper lets the Messenger's message be handled before the read.
		shadowOf(Looper.getMainLooper()).idle();

		// The service writes on its own thread: this read waits for the bytes.
		byte[] printed = new byte[9];
		shadowOf(socket).getOutputStreamSink().readNBytes(printed, 0, printed.length);
		assertEquals("Order 42\n", new String(printed));
		controller.destroy();
	}
}
