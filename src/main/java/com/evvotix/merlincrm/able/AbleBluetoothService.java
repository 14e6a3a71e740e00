package com.evvotix.merlincrm.able;

import android.app.Service;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Bound service that holds the serial-port link to the printer chosen in
 * BluetoothPrinterApplication and writes what its clients send, in the order sent. Clients run in
 * the same process: the messages carry Strings and byte[] objects.
 */
public class AbleBluetoothService extends Service {

	// message constants, as OrderLineLog sends them.
	static final int MSG_REGISTER_CLIENT = 1;
	static final int MSG_UNREGISTER_CLIENT = 2;
	static final int MSG_PRINTER_STATUS = 3;
	static final int MSG_PRINT_HEX = 4;
	static final int MSG_PRINT_BYTES = 5;
	static final int MSG_PRINT_TEXT = 6;
	static final int MSG_PRINT_COMPLETE = 7;

	// Serial Port Profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	final Handler mHandler = new IncomingHandler();
	final Messenger mMessenger = new Messenger(mHandler);
	ArrayList<Messenger> mClients = new ArrayList<Messenger>();
	// true once the link is up; read and written on the main thread only
	boolean mConnected = false;

	// The socket is opened, written and closed on this one thread, so writes keep their order.
	private HandlerThread printThread;
	private Handler printHandler;
	private BluetoothSocket mSocket;
	private OutputStream mOutStream;

	@Override
	public void onCreate() {
		super.onCreate();

		printThread = new HandlerThread("AbleBluetoothService");
		printThread.start();
		printHandler = new Handler(printThread.getLooper());
		printHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mSocket = ((BluetoothPrinterApplication)getApplication()).getDevice().createRfcommSocketToServiceRecord(SPP_UUID);
					mSocket.connect();
					mOutStream = mSocket.getOutputStream();
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mConnected = true;
						for (Messenger client : mClients) {
							sendComplete(client);
						}
					}
				});
			}
		});
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mMessenger.getBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Close after the writes already queued, then end the thread.
		printHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					if (mSocket != null) mSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		printThread.quitSafely();
	}

	class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case MSG_REGISTER_CLIENT:
					mClients.add(msg.replyTo);
					// A client that registers after the link came up is told at once.
					if (mConnected) sendComplete(msg.replyTo);
					break;

				case MSG_UNREGISTER_CLIENT:
					mClients.remove(msg.replyTo);
					break;

				case MSG_PRINTER_STATUS:
					// arg1 is 1 when the link is up
					for (Messenger client : mClients) {
						try {
							client.send(Message.obtain(null, MSG_PRINTER_STATUS, mConnected ? 1 : 0, 0));
						} catch (RemoteException e) {}
					}
					break;

				case MSG_PRINT_HEX:
					String hex = (String) msg.obj;
					byte[] data = new byte[hex.length() / 2];
					for (int i = 0; i < data.length; i++) {
						data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
					}
					write(data);
					break;

				case MSG_PRINT_BYTES:
					write((byte[]) msg.obj);
					break;

				case MSG_PRINT_TEXT:
					write(((String) msg.obj).getBytes());
					break;

				default:
					super.handleMessage(msg);
			}
		}
	}

	private void sendComplete(Messenger client) {
		try {
			client.send(Message.obtain(null, MSG_PRINT_COMPLETE));
		} catch (RemoteException e) {}
	}

	// Queued behind the connect; if the link failed, mOutStream is null and nothing is written.
	private void write(final byte[] data) {
		printHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					mOutStream.write(data);
				} catch (Exception e) {
					e.printStackTrace();
					// The link is marked down, then every client is told through the status request.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mConnected = false;
						}
					});
					mHandler.sendEmptyMessage(MSG_PRINTER_STATUS);
				}
			}
		});
	}
}
