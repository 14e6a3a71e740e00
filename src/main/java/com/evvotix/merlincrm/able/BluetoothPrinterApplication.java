/*
 * Publishes itself as a process-wide singleton and sends crashes to a log screen. It also caches
 * one Bluetooth device looked up by MAC address. onCreate must run first: it sets the instance,
 * builds the activity tracker and finisher, installs the crash handler and captures the default
 * adapter. The device and address fields are shared state that getDevice and nullDevice read and
 * replace.
 */
package com.evvotix.merlincrm.able;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evvotix.merlincrm.Common;
import com.evvotix.merlincrm.LastActivityManager;
import com.evvotix.merlincrm.ProcessFinisher;
import com.evvotix.merlincrm.SendLogActivity;

public class BluetoothPrinterApplication extends Application {
	
	/**
	 * Assigned in onCreate, so GetInstance returns null until the framework has created the
	 * application.
	 */
	private static BluetoothPrinterApplication instance;
	
	private LastActivityManager lastActivityManager;
	private ProcessFinisher processFinisher;

	/**
	 * Holds the default handler that was in place before onCreate installed this class's handler.
	 */
	private Thread.UncaughtExceptionHandler rootHandler;

	// Blue tooth Printer
	private BluetoothDevice device = null;
	private String address = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	
	/**
	 * Holds the text returned by Common.WriteLog for the latest crash; reportLogs passes it to
	 * SendLogActivity as the "logs" extra.
	 */
	String logs;
	
	public BluetoothPrinterApplication() {
	}

	public static BluetoothPrinterApplication GetInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		lastActivityManager = new LastActivityManager(this);
		processFinisher = new ProcessFinisher(this, lastActivityManager);

		rootHandler = Thread.getDefaultUncaughtExceptionHandler();

		// Any thread without its own handler now sends its uncaught exceptions to
		// handleUncaughtException.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable ex) {
				BluetoothPrinterApplication.this.handleUncaughtException(thread, ex);
			}
		});
		
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	// check whether the current thread is the UI thread
	public boolean isUIThread() {
		return Looper.getMainLooper().getThread() == Thread.currentThread();
	}

	public void handleUncaughtException(final Thread thread, Throwable e) {

		e.printStackTrace();
		
		// The log is written before any activity is finished, so reportLogs already has it to
		// attach.
		logs = Common.WriteLog(e, this.getApplicationContext());

		// On the main thread, every activity is finished, the log screen is started and the
		// process ends; from another thread, the work is posted to the main looper and only the
		// last activity is finished.
		if (isUIThread()) {
			processFinisher.finishAllActivities(thread);
			invokeLogActivity();
			processFinisher.endApplication();

		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {

					invokeLogActivity();
					processFinisher.finishLastActivity(thread);

				} 
			});
		}
	}

	// show toast message when an unexpected error occurs.
	public void showToastInThread(final String message) {

		new Thread() {
			public void run() {
				// Toast needs a Looper on the calling thread; loop() then blocks, so this thread
				// keeps running.
				Looper.prepare();
				Toast.makeText(getBaseContext(), message, Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();

	}

	// start the log activity
	private void invokeLogActivity() {

		reportLogs("");
	}
	
	public void reportLogs(String type){
		
        Intent i = new Intent(this.getApplicationContext(), SendLogActivity.class);
        i.setAction("com.evvotix.merlincrm.SendLogActivity");
        // The intent is started from the application context rather than an activity, so NEW_TASK
        // is required.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("logs", logs);
        startActivity(i);
        
	}
	
	public BluetoothAdapter getBluetoothAdapter(){
		return mBluetoothAdapter;
	}
	
	public BluetoothDevice getDevice(){
		return getDevice(null);
	}
	
	public void nullDevice(){
		device = null;
		address = null;
	}
	
	/**
	 * A non-null mac replaces the address and drops the cached device, so the new address is
	 * resolved. With null, the cached device is returned, or it is resolved from the stored
	 * address, or null comes back if no address was ever set.
	 */
	public BluetoothDevice getDevice(String mac){
		if (mac != null){			
			address = mac;
			
			if (device != null){
				device = null;
			} 			
		} 
		
		if ((device == null) && (address != null)){
			device = mBluetoothAdapter.getRemoteDevice(address);
		}
		
		return device;
	}

}
