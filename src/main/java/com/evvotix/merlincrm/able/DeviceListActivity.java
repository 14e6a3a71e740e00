package com.evvotix.merlincrm.able;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evvotix.merlincrm.R;

import java.util.ArrayList;

/**
 * Lists the bonded Bluetooth devices. A tap returns RESULT_OK with the device's address under
 * EXTRA_DEVICE_ADDRESS; Back returns RESULT_CANCELED.
 */
public class DeviceListActivity extends Activity {

	public static final String EXTRA_DEVICE_ADDRESS = "device_address";

	ListView listview1;
	private ArrayList<String> lv = new ArrayList<String>();
	private ArrayList<String> addresses = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_list);

		// The result stays cancelled unless a device is tapped.
		setResult(Activity.RESULT_CANCELED);

		for (BluetoothDevice device : ((BluetoothPrinterApplication)getApplication()).getBluetoothAdapter().getBondedDevices()) {
			lv.add(device.getName() + "\n" + device.getAddress());
			addresses.add(device.getAddress());
		}

		listview1 = (ListView) findViewById(R.id.listView_devices);
		listview1.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lv));
		listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent();
				intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}
}
