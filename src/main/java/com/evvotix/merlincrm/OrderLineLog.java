/*
 * Shows one stored sales order (header, customer, delivery details, signature and its lines), lets
 * the user edit line quantities or amend the order while it is unsent, and formats a receipt for a
 * Bluetooth printer service. onResume calls showRecord, which reloads the header records and
 * starts a background thread that reads the lines and then binds them to the list on the UI
 * thread. For printing, a device picked in onActivityResult is bound through connectDevice,
 * onServiceConnected registers mMessenger for replies, and printReceipt sends text and
 * signature-bitmap messages through the send helpers. Each MSG_PRINT_COMPLETE reply from the
 * service runs printReceipt again.
 */
package com.evvotix.merlincrm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvotix.merlincrm.able.AbleBluetoothService;
import com.evvotix.merlincrm.able.BluetoothPrinterApplication;
import com.evvotix.merlincrm.able.DeviceListActivity;
import com.evvotix.merlincrm.itemadapters.SopdetItemAdapter;
import com.evvotix.merlincrm.structures.StructCompany;
import com.evvotix.merlincrm.structures.StructCustomer;
import com.evvotix.merlincrm.structures.StructDelivery;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSignature;
import com.evvotix.merlincrm.structures.StructSopdet;
import com.evvotix.merlincrm.structures.StructSophead;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderLineLog extends Activity {
	/**
	 * Kept so the listeners and dialog builders inside anonymous classes can reach the activity,
	 * because `this` there is the listener.
	 */
	final Context context=this;
	
	private SopdetItemAdapter adapter;
	
	/**
	 * Opened in onCreate and closed in onDestroy; every record on this screen is read through it.
	 */
	private Database db;
	
	/**
	 * Settings and Company are read once in onCreate, while Sophead, Customer, Delivery and
	 * Signature are reloaded by each showRecord.
	 */
	private StructSettings mSettings;
	private StructCompany Company;
	private StructSophead Sophead;
	private StructCustomer Customer;
	private StructDelivery Delivery;
	private StructSignature Signature;
	
	/**
	 * The most recent line-loading thread; ListThread replaces it on every reload.
	 */
	Thread listThread;
	/**
	 * Set as soon as bindService is called, before the connection exists, so it alone does not
	 * mean mService is usable.
	 */
	boolean mIsBound;
	
	private Integer mSopheadid;
    /**
     * Named like its element type; written by the loader thread, then read on the UI thread by the
     * adapter, the click handler and printReceipt.
     */
    private ArrayList<StructSopdet> StructSopdet;
	
	/**
	 * Request codes that onActivityResult uses to tell which started activity has returned.
	 */
	private static final int REQUEST_CONNECT_DEVICE_SECURE = 1;
	private static final int REQUEST_CONNECT_DEVICE_INSECURE = 2;
	private static final int REQUEST_ENABLE_BT = 3;
	private static final int VOID_ORDER= 4;
	
	/**
	 * Thirty-two spaces; padding is taken as a prefix of this string, so every pad width computed
	 * below must stay between 0 and 32 or substring throws.
	 */
	private String padString = "                                "; 
		
	// message constants.  
	static final int MSG_REGISTER_CLIENT = 1;  
	static final int MSG_UNREGISTER_CLIENT = 2;  
	static final int MSG_PRINTER_STATUS = 3;  
	static final int MSG_PRINT_HEX = 4;  
	static final int MSG_PRINT_BYTES = 5;  
	static final int MSG_PRINT_TEXT = 6;
	static final int MSG_PRINT_COMPLETE = 7;
	//The handler for the incoming messages.  
	final Messenger mMessenger = new Messenger(new IncomingHandler());  
	private ServiceConnection mConnection = new ServiceConnection() {  
	
	public void onServiceConnected(ComponentName className, IBinder service) {  
		// Must be set before the sends below, and printReceipt checks it before printing anything.
		mService = new Messenger(service);  
				
		try {  
			Message msg = Message.obtain(null, MSG_REGISTER_CLIENT);  
			msg.replyTo = mMessenger;  
			mService.send(msg);
			// hashCode() here belongs to the anonymous ServiceConnection, not the activity, and
			// travels as arg1 of the status request.
			msg = Message.obtain(null, MSG_PRINTER_STATUS, hashCode(), 0);  
			mService.send(msg);
		} catch (RemoteException e) {}
	}
		
		// Clearing mService makes printReceipt return early until a new connection arrives.
		public void onServiceDisconnected(ComponentName className) {  
			// Called when the connection with the service has been lost.  
			mService = null;  

		    }  
		};  
		Messenger mService = null;  
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 	    
	    setContentView(R.layout.activity_order_line_log);
	    Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	// Left unchanged when the intent has no extras.
        	mSopheadid=extras.getInt("mSopheadid");
        }
        final ActionBar actionBar = getActionBar();
	    actionBar.setDisplayHomeAsUpEnabled(true);  
	    
	    db=new Database(this);
	    // Loaded once here; the receipt header and the customer lookup in showRecord use these
	    // values.
	    mSettings=db.getSettings();
		Company=db.getCompany();
		// A signature dialog restored after a rotation starts before onResume's showRecord
		Signature = db.getSignature(mSopheadid);
		
	}
	
	@Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made by the amend activity or the
        // quantity dialog show up again.
        showRecord();
    }
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_order_line_log, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case android.R.id.home:
			// The Up button simply closes this screen.
			finish();
			return true;
		case R.id.menu_amend_order:
			amendOrder();
			return true;
		default:
		    return super.onOptionsItemSelected(item);
		}
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The device-picker results bind to the chosen printer and finish the activity on any
		// other result; only the insecure path then calls printReceipt.
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE_SECURE:
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, true);
			} else {
				finish();
			}
			break;
		case REQUEST_CONNECT_DEVICE_INSECURE:
			if (resultCode == Activity.RESULT_OK) {
				connectDevice(data, false);
				printReceipt();
			} else {
				finish();
			}
			break;
		case REQUEST_ENABLE_BT:
			// Opens the device list only when Bluetooth was turned on and no device is selected
			// yet; any other outcome, including an already selected device, finishes the activity.
			if(((BluetoothPrinterApplication)getApplication()).getDevice()==null && resultCode==Activity.RESULT_OK)
			{
				Intent serverIntent = new Intent(this, DeviceListActivity.class);
				startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_INSECURE);
			} else finish();break;
		case VOID_ORDER:
			// A successful amendment closes this screen; any other result leaves it open, and
			// onResume refreshes it.
			if (resultCode == Activity.RESULT_OK) {
				finish();
			}
			break;
		}
	}
	
	/**
	 * Picks the printer from the address returned by DeviceListActivity and then binds to the
	 * service; the secure flag plays no part here.
	 */
	private void connectDevice(Intent data, boolean secure) {
		// Get the device MAC address
		String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		// Select the device for the given address
		((BluetoothPrinterApplication)getApplication()).getDevice(address);
		// Bind to the printer service
		doBindService();
	}
  
	void doBindService() {  
		// Establish a connection with the service.  
		bindService(new Intent(this, AbleBluetoothService.class), mConnection, Context.BIND_AUTO_CREATE);  
		mIsBound = true;  
		} 
	
	/**
	 * Unregisters only if a connection was received, then unbinds and clears the flag, so a second
	 * call does nothing.
	 */
	void doUnbindService() {  
		if (mIsBound) {  
			// If we have received the service, and hence registered with it, then now is the time to unregister.  
			if (mService != null) {  
				try {  
					Message msg = Message.obtain(null, MSG_UNREGISTER_CLIENT);  
					msg.replyTo = mMessenger;  
					mService.send(msg);  
					}
				catch (RemoteException e) {}
				}  
			// Detach our existing connection.  
			unbindService(mConnection);  
			mIsBound = false;  
			}  
		}  

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinds before the database closes, and after super.onDestroy.
		doUnbindService();
		db.closeDB();
	}

	/**
	 * Asks for Bluetooth to be turned on and, independently, opens the device list when no device
	 * is selected, so both activities can be started in one call.
	 */
	private void printerConnect()
	{
		if(!((BluetoothPrinterApplication)getApplication()).getBluetoothAdapter().isEnabled() )
		{
			startActivityForResult(
				    new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),
				    REQUEST_ENABLE_BT
				);

		}
		
		if(((BluetoothPrinterApplication)getApplication()).getDevice()==null)
		{
			Intent serverIntent = new Intent(this, DeviceListActivity.class);
			startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE_INSECURE);
		}
	}

	/**
	 * Builds the whole receipt as one string: a centred company header, the operator and reference
	 * on one line, a timestamp, the customer, then two rows per order line. It returns at once
	 * without a bound, connected service.
	 */
	private void printReceipt()
	{
		if (!mIsBound || mService == null) {
			return;
		}
		
		// Centres on 32 columns by prefixing (32 - length) / 2 spaces; for example an 8-character
		// name gets 12 spaces, and names over 32 characters are cut to 32.
		String Name = Company.getName().toUpperCase();
		if (Name.length()>32) {
			Name=Name.substring(0, 32);
		} else {
			Name=padString.substring(0, (int)Math.floor((32-Name.length())/2))+Name;
		}
		// Address lines centre on 42 columns; "1 High Street" (13 characters) gets (42 - 13) / 2 =
		// 14 spaces, and anything longer than 42 is cut.
		String Add1 = Company.getAdd1();
		if (Add1.length()>42) {
		
			Add1=Add1.substring(0, 42);
		} else {
			Add1=padString.substring (0, (int)Math.floor((42-Add1.length())/2))+Add1;
		}
		String Add2 = Company.getAdd2();
		if (Add2.length()>42) {
			Add2=Add2.substring(0, 42);
		} else {
			Add2=padString.substring (0,(int)Math.floor( (42-Add2.length())/2))+Add2;
		}
		String City = Company.getCity();
		if (City.length()>42) {
			City=City.substring(0, 42);
		} else {
			City=padString.substring(0, (int)Math.floor((42-City.length())/2))+City;
		}
		String County = Company.getCounty();
		if (County.length()>42) {
			County=County.substring(0, 42);
		} else {
			County=padString.substring(0, (int)Math.floor((42-County.length())/2))+County;
		}
		String Postcode = Company.getPostcode();
		if (Postcode.length()>42) {
			Postcode=Postcode.substring(0, 42);
		} else {
			Postcode=padString.substring(0, (int)Math.floor((42-Postcode.length())/2))+Postcode;
		}

		// Create and format footer
		String Telephone="" + Company.getTelephone();
		if (Telephone.length()>42) {
			Telephone=Telephone.substring(0, 42);
		} else {
			Telephone=padString.substring(0, (int)Math.floor((42-Telephone.length())/2))+Telephone;
		}
		String Fax="" + Company.getFax();
		if (Fax.length()>42) {
			Fax=Fax.substring(0, 42);
		} else {
			Fax=padString.substring (0,(int)Math.floor( (42-Fax.length())/2))+Fax;
		}
		String Vatreg="" + Company.getVatreg();
		if (Vatreg.length()>42) {
			Vatreg=Vatreg.substring(0, 42);
		} else {
			Vatreg=padString.substring (0,(int)Math.floor( (42-Vatreg.length())/2))+Vatreg;
		}
	
		String Operator = "Operator: " + mSettings.getUsernum();
		String OrderNo =  "Ref: " + Sophead.getSalesOrder();
		// Uses the device's current local time, not the order's creation date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
		Date date = new Date(System.currentTimeMillis());
		String Date=dateFormat.format(date);
		// Build the receipt
		String mMessage ="";
		mMessage += "";

		mMessage += Name;
		if (!Add1.equals("")) mMessage += "" + Add1 + "\n"; 
		if (!Add2.equals("")) mMessage += "" + Add2 + "\n";
		if (!City.equals("")) mMessage += "" + City + "\n";
		if (!County.equals("")) mMessage += "" + County + "\n";
		if (!Postcode.equals("")) mMessage += "" + Postcode + "\n";
		if (!Telephone.equals("")) mMessage += "" + Telephone + "\n";
		if (!Fax.equals("")) mMessage += "" + Fax + "\n";
		if (!Vatreg.equals("")) mMessage += "" + Vatreg;

		mMessage += "";
		
		mMessage += Operator;
		// Fills the gap so that operator and reference together span 42 columns; "Operator: 7"
		// (11) plus "Ref: 12345" (10) leaves 21 spaces.
		mMessage += padString.substring(0, (int) Math.floor( 42-(Operator.length()+OrderNo.length())));
		mMessage += OrderNo;
		mMessage += "\n";
		mMessage += "";
		mMessage += Date;

		mMessage += "";
		mMessage += ""; 
		
		mMessage += Customer.getInvAcc() + " - " + Customer.getName();

		mMessage += "";
		
		mMessage += ""; 
		
		// Each line prints the quantity, right-aligned in 5 columns, and the part, then 5 spaces
		// and the description cut to 36 columns; here qty holds the description and item holds the
		// quantity.
		for (StructSopdet list : StructSopdet) {
			String qty = padRight(list.getDesc(), 36);
			qty=qty.substring(0, 36);
			String item= String.format(""	, list.getQty());
			String part= list.getPart();
			item=padString.substring(0, (int) Math.floor(5-item.length()))+ item; 
			
			mMessage += item + " " + part +"\n";
			mMessage += padString.substring(0, 5) + " " + qty;
		}
		
		mMessage+="";
		// A signature ID of 0 means there is none; otherwise the text so far is sent before the
		// bitmap, so the signature prints after the lines, followed by an empty text message.
		if (Signature.getID() != 0) {
			sendText(mMessage);
			sendBitmap(BitmapFactory.decodeByteArray(Signature.getSignature(), 0, Signature.getSignature().length));
			mMessage ="";
		}
		
				
		sendText(mMessage);
		
	}
		
	/**
	 * Handles the service's replies. A completion notice starts printReceipt again, and status
	 * replies are ignored.
	 */
	class IncomingHandler extends Handler {  
		@Override  
		public void handleMessage(Message msg) {  
		
			switch (msg.what) {  
				case MSG_PRINT_COMPLETE:
					printReceipt();
					break;
					
				case MSG_PRINTER_STATUS:
				break;
			
				default:  
					super.handleMessage(msg);  
				}  
			}  
	}  
	
	/**
	 * Sends an image as 24-row bands after scaling it to 384 pixels wide; a 600×300 image becomes
	 * 384×192, which is eight bands, while rows left over below a multiple of 24 are not sent.
	 */
	public void sendBitmap(Bitmap bitmap)
	{
		if(bitmap.getHeight()==0 || bitmap.getWidth()==0) return;
		
		//scale to 384 pixels wide, keeping the aspect ratio
		double newHeight = Double.valueOf(bitmap.getHeight()) / (Double.valueOf(bitmap.getWidth()) / 384);
		newHeight = Math.ceil(newHeight);
		
		Bitmap workingBitmap = Bitmap.createScaledBitmap(bitmap,384,(int)newHeight, true);
		
		sendHex("");
		
		int y = workingBitmap.getHeight()/24;
		int[] pixels = new int[workingBitmap.getHeight()*workingBitmap.getWidth() ];
		workingBitmap.getPixels(pixels,0,workingBitmap.getWidth(), 0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
		
		// Each band goes out as 48 chunks of 24 bytes; each chunk covers 8 columns with 3 bytes
		// per column, and each byte covers 8 rows with the top row in bit 7.
		for (int j = 0;j<y;j++) { //each band is 24 pixel rows high
			
			for (int k = 0;k<48;k++) { //48 sections of 8 columns across the 384 pixel width
				sendHex("");
				byte[] list = new byte[24];
				for (int l = 0;l<24;l++) {
					//column within the band
					int x = k*8 + l/3;
					byte v = 0;
					for (int i = 0;i<8;i++) {
						//get current pixel color
						int color = pixels[(j*24+8*(l%3)+i)*384+x]; 
						
						//determine if this pixel is on or off
						int gray = Color.red(color)+Color.blue(color)+Color.green(color);
						gray = gray/3;
						if (gray<75) { //dark: always on
							// The compound += narrows the double back to byte, so adding 128 for
							// the top bit still leaves bit 7 set, although the value is negative.
							v+=Math.pow(2, 7-i);
						} else if (gray< 150) { //mid: every other column
							if ((x%2)==1) v+=Math.pow(2, 7-i);
						} else if (gray < 200) { //light: every third column
							if ((x%3)==0) v+=Math.pow(2,7-i);
						}
					}
					list[l]=v;
				}
				sendBytes(list);
				sendHex("");
			}
		}
	}
	

	//Sends a byte[] to the print service
	private void sendBytes(byte[] data)
	{
		// The payload travels in msg.obj; any exception, including one from a null mService, is
		// printed and swallowed, so the caller never learns of a failed send.
		Message msg = Message.obtain(null, OrderLineLog.MSG_PRINT_BYTES,data);
        try        {
			mService.send(msg);
		} catch (Exception e)		{
			e.printStackTrace();
		}
	}
	
	private void sendHex(String hex)
	{
		Message msg = Message.obtain(null, OrderLineLog.MSG_PRINT_HEX,hex);
        try        {
			mService.send(msg);
		} catch (Exception e)		{
			e.printStackTrace();
		}
	}
	
	private void sendText(String text)
	{
		Message msg = Message.obtain(null, OrderLineLog.MSG_PRINT_TEXT,text);
        try        {
			mService.send(msg);
		} catch (Exception e)		{
			e.printStackTrace();
		}
	}	

	public static String padRight(String s, int n) {
	     return String.format("%1$-" + n + "", s);  
	}

	public static String padLeft(String s, int n) {
	     return String.format("%1$#" +n + "", s);  
	}

	/**
	 * Reloads the header and the records it points to (delivery by its code, customer by the
	 * settings company and delivery account) and the signature, fills the views, then starts a
	 * fresh line load.
	 */
	private void showRecord() {
		Sophead = db.getSophead(mSopheadid);	
		Delivery = db.getDelivery(Sophead.getDeliveryCode());
		Customer = db.getCustomer(mSettings.getCompany(), Sophead.getDelAcc());
		Signature = db.getSignature(mSopheadid);
		
		TextView Account = (TextView)findViewById(R.id.txt_account);
		TextView AccountName = (TextView)findViewById(R.id.txt_account_name);
		TextView SalesOrder = (TextView)findViewById(R.id.txt_sales_order);
		TextView DelMethod = (TextView)findViewById(R.id.txt_del_method);
		TextView Ref = (TextView)findViewById(R.id.txt_ref);
		TextView OrderDate = (TextView)findViewById(R.id.txt_order_date);
		TextView DueDate= (TextView)findViewById(R.id.txt_due_date);
		TextView DelNotes = (TextView)findViewById(R.id.txt_del_notes);
		TextView DelName = (TextView)findViewById(R.id.txt_del_name);
		TextView DelAdd1 = (TextView)findViewById(R.id.txt_del_add1);
		TextView DelAdd2 = (TextView)findViewById(R.id.txt_del_add2);
		TextView DelCity = (TextView)findViewById(R.id.txt_del_city);
		TextView DelCounty = (TextView)findViewById(R.id.txt_del_county);
		TextView DelPostcode = (TextView)findViewById(R.id.txt_del_postcode);
		TextView DelCountry = (TextView)findViewById(R.id.txt_del_country);
		// This local ImageView hides the Signature field, which is why the check below uses
		// this.Signature.
		ImageView Signature = (ImageView)findViewById(R.id.img_signature);

		
		
		Account.setText(Customer.getAccount());
		AccountName.setText(Customer.getName());
		
		// An empty sales order number marks an order not yet sent; amendOrder and the quantity
		// editor use the same test.
		if (Sophead.getSalesOrder().equals("")) {
			SalesOrder.setText("NOT SENT");
		} else {
			SalesOrder.setText(Sophead.getSalesOrder());
		}
		DelMethod.setText(Delivery.getName());
		Ref.setText(Sophead.getRef());
		OrderDate.setText(Sophead.getDateCreated());
		DueDate.setText(Sophead.getDueDate());
		DelNotes.setText(Sophead.getDeliveryNotes());
		DelName.setText(Sophead.getDelName());
		DelAdd1.setText(Sophead.getDelAdd1());
		DelAdd2.setText(Sophead.getDelAdd2());
		DelCity.setText(Sophead.getDelCity());
		DelCounty.setText(Sophead.getDelCounty());
		DelPostcode.setText(Sophead.getDelPostcode());
		DelCountry.setText(Sophead.getDelCountry());
		
		if (this.Signature.getID()==0) {
			Signature.setVisibility(View.GONE);
		} else {
			Signature.setOnClickListener(new View.OnClickListener() 
    		{ 
    			@Override 
    			public void onClick(View v) { 
        				// The dialog reads the image back through getSignature on the hosting
        				// activity.
        				DialogSignature.newInstance().show(getFragmentManager(),"dialog"); 
    			} 
    		});
		}
		
		ListThread();
	}
	
	/**
	 * Interrupts a loader that is still running before a new thread takes over the reference and
	 * starts.
	 */
	private void ListThread(){
		if( listThread != null )
    	{
    		if( listThread.isAlive()) listThread.interrupt();
    	}
    	listThread = new Thread(null,LoadList,"Listen");
        listThread.start();
	}
	
	/**
	 * Reads the lines off the main thread, then hands over to the LoadList method on the UI
	 * thread; the Runnable field and the method share the name.
	 */
	private Runnable LoadList = new Runnable(){
    	@Override
		public void run()  {
    		StructSopdet = (ArrayList<StructSopdet>) db.getAllSopdet(mSopheadid);
    		runOnUiThread(new Runnable(){
                @Override
                public void run() {
                	LoadList(); 
                }
    		});		
	   }
	};
	
	/**
	 * Static so the dialog callbacks can see the tapped line; it holds the line most recently
	 * tapped.
	 */
	private static StructSopdet Sopdet;
	private void LoadList(){
		// A new adapter is built on each load from the list the loader thread just stored.
		adapter = new SopdetItemAdapter(this, R.layout.listview_review_row, StructSopdet);
		ListView lv1 = (ListView) findViewById(R.id.listView1);
    	lv1.setEmptyView(findViewById(R.id.empty_list_review));
        lv1.setAdapter(adapter);
        
        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        		Sopdet = StructSopdet.get(position);
                // Quantities can be edited only for lines with a positive ID on an unsent order.
                if(Sopdet.getSopdetid() > 0 && Sophead.getSalesOrder().equals("")) {   		
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle("Quantity");
                    alert.setMessage("Change the order quantity");
                    final EditText input = new EditText(context);
                    input.setInputType(InputType.TYPE_CLASS_NUMBER);
                    alert.setView(input);          
                    alert.setPositiveButton("", new DialogInterface.OnClickListener() {
                    	public void onClick(DialogInterface dialog, int whichButton) {
                    		String valueString = input.getText().toString();
                    		// Empty input or 0 deletes the line, a positive value updates it, and
                    		// a negative value changes nothing; in every case the list is
                    		// reloaded.
                    		if (valueString.contentEquals("")){
                    			db.sopdetDelete(Sopdet.getSopdetid()); //Delete if no value
                    		} else {
                    			Double value;
                    			value = Double.valueOf(input.getText().toString());
                    			if (value==0) {
                    				db.sopdetDelete(Sopdet.getSopdetid()); //Delete if zero
                    			} else if (value >0) {
                    				db.sopdetUpdateQty(Sopdet.getSopdetid(), value);
                    			}
                    		}
                    		ListThread();
                    	}
                    }); 
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                      	public void onClick(DialogInterface dialog, int whichButton) {
                    		// Canceled.
                      	}
                    });
                    alert.show();
                }
            }   
        });
	}
	
	/**
	 * Passes the customer, the quote flag (1 becomes true), the prospect flag (0 becomes false,
	 * anything else true), the delivery account and the header ID; the result comes back as
	 * VOID_ORDER.
	 */
	private void amendOrder() {
		
		if (!Sophead.getSalesOrder().equals("")) { //stops amendment of orders that have been sent
            Toast.makeText(this, "Unable to amend sent orders", Toast.LENGTH_LONG).show();
		} else {
			Intent orderIntent = new Intent(OrderLineLog.this,SOPOrderEntry.class);
			orderIntent.putExtra("mCustomerid", Customer.getCustomerID());
			if (Sophead.getQuote()==1) {
				orderIntent.putExtra("mQuote",true);
			} else {
				orderIntent.putExtra("mQuote",false);
			}
			if (Sophead.getProspect()==0) {
				orderIntent.putExtra("mProspect",false);
			} else {
				orderIntent.putExtra("mProspect",true);
			}
			orderIntent.putExtra("mAccount", Sophead.getDelAcc());
			orderIntent.putExtra("mSopheadid", Sophead.getSopheadid());
			startActivityForResult(orderIntent, VOID_ORDER);	
		}
	}
	
	public byte[] getSignature() {
		// Returns the bytes of whichever signature record onCreate or showRecord loaded last.
		return Signature.getSignature();
	}	
	
	//Signature Dialog
    public static class DialogSignature extends DialogFragment { 
    	/**
    	 * Assigned in onStart; the class is static and gets its data from the hosting activity
    	 * rather than from fields of the outer class.
    	 */
    	AlertDialog dialog;
    	
    	static DialogSignature newInstance() { 
    		// The arguments bundle stays empty, since the signature is fetched from the activity.
    		DialogSignature r = new DialogSignature();
    		Bundle b = new Bundle(); 
    		r.setArguments(b); 
    		return r; 
    	}
    	
    	@Override 
    	public Dialog onCreateDialog(Bundle savedInstanceState) { 
    		// Builds the dialog around the inflated pad; the image is filled in later, in onStart.
    		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    		
    		LayoutInflater factory = LayoutInflater.from(getActivity());
    		final View SignaturePad = factory.inflate(R.layout.dialog_signature, null);
		    builder.setTitle("Signature");
    		builder.setPositiveButton("", new DialogInterface.OnClickListener() { 
    			public void onClick(DialogInterface dialog, int which) { 
    				// The positive button only closes the dialog.
    				dialog.cancel();
    			} 
    		});
    		builder.setView(SignaturePad);

    		return builder.create();
    	} 
    	
    	@Override
		public void onStart(){
    		super.onStart();
    		// After super.onStart the dialog has been shown, so its inflated content can be
    		// searched for the image view.
    		dialog = (AlertDialog)getDialog();
    		ImageView SignatureImage = (ImageView) dialog.findViewById(R.id.img_signature);
    		byte[] SignatureImageData;
    		// The cast assumes the dialog is always hosted by this activity.
    		SignatureImageData = ((OrderLineLog) getActivity()).getSignature();
    		SignatureImage .setImageBitmap(BitmapFactory.decodeByteArray(SignatureImageData, 0, SignatureImageData.length)); 		
   		}
    } 
}
