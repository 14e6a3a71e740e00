package com.evvotix.merlincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Looper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import com.evvotix.merlincrm.structures.StructSllast4;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DataLoad's loaders against the stand-in server. The licence check in DataLoad.run() always
 * refuses, so each test starts behind it: it builds DataLoad from the Intent its caller builds,
 * as a restored instance (which starts no worker thread), and calls the loaders that run()
 * calls for that mType, in the same order. The loaders are private, so they are called through
 * reflection.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncLoadTest {

	private static CcbsTestServer server;

	private final WebService web = new WebService();

	@BeforeClass
	public static void startServer() throws Exception {
		server = CcbsTestServer.start("ccbs_test_syncload");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() throws Exception {
		server.useProfile(RuntimeEnvironment.getApplication());
		// Signed in as user 2, as Login leaves it
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.userInsert(2, "Sam Seller", "sam", 1, 0, 0, "S1", "", "", 1);
		db.setActiveUser(2);
		db.closeDB();
		Common.setUsernum(2);
		WebService.actualFails = 0;
		// run() reads the server's build before any loader
		Common.setBuildVersion(Common.ToDouble(web.getBuildVersion(Common.getURL(), Common.getDSN())));
	}

	private DataLoad dataLoad(int type, int customerid, String account, int stockid, int sopheadid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataLoad.class);
		intent.putExtra("mType", type);
		intent.putExtra("mCustomerid", customerid);
		intent.putExtra("mAccount", account);
		intent.putExtra("mStockid", stockid);
		intent.putExtra("mSopheadid", sopheadid);
		return Robolectric.buildActivity(DataLoad.class, intent).create(new Bundle()).get();
	}

	/** Calls each loader with the web service, a database and a stage; List.of(name, more...) adds its own arguments. */
	private void load(DataLoad screen, Object... loaders) throws Exception {
		Database db = new Database(screen);
		try {
			for (Object loader : loaders) {
				Object[] call = loader instanceof String ? new Object[] {loader} : ((List<?>) loader).toArray();
				Object[] args = new Object[call.length + 2];
				args[0] = web;
				args[1] = db;
				args[2] = 1;
				System.arraycopy(call, 1, args, 3, call.length - 1);
				invoke(screen, (String) call[0], args);
			}
		} finally {
			db.closeDB();
		}
		// The loaders post their progress text to the main thread
		shadowOf(Looper.getMainLooper()).idle();
		// No query failed (MainActivity would report "N error(s) occurred")
		assertEquals(0, WebService.actualFails);
	}

	private static void invoke(DataLoad screen, String name, Object[] args) throws Exception {
		for (Method method : DataLoad.class.getDeclaredMethods()) {
			if (method.getName().equals(name)) {
				method.setAccessible(true);
				method.invoke(screen, args);
				return;
			}
		}
		fail("DataLoad has no " + name);
	}

	private static String day(int offset) {
		Calendar date = Calendar.getInstance();
		date.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}

	@Test
	public void usersAndFullRefreshFillTheLocalTables() throws Exception {
		// mType 3, from Login
		load(dataLoad(3, 0, "", 0, 0), "loadUsers");
		// mType 0, from MainActivity's refresh (stock and contacts switched on, no CALLMAN)
		load(dataLoad(0, 0, "", 0, 0), "loadCompanyInfo", "loadFeatures", "loadCustomers", "loadSalesman", "loadBalances",
				"loadProspects", "loadDeliveryMethods", List.of("loadStock", ""), "loadProductGroups",
				List.of("loadBarcode", ""), List.of("loadPseudos", ""), "loadContacts", "loadProspectContacts",
				"loadCombo", "loadNotes", "loadProductCombo", "loadExchange", "loadAreas");

		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals("Pat Rep", db.getUsername(3));
		assertEquals(1041, db.getSerial());
		assertEquals(0, db.featureCheck("CALLMAN", 1));
		assertEquals("Bellway Hotels Group", db.getCustomer(1, "BELL01").getName());
		assertEquals(8420.00, db.getBalance(2).getBalance(), 0.001);
		assertEquals("Espresso coffee beans 1kg", db.getStock(4, "", false).getDesc1());
		assertEquals(4.80, db.getStprice(3).getPrice(), 0.001);
		assertEquals("TEA100", db.getBarcode(1, "5012345000031").getPart());
		assertEquals(2, db.getAllCustomerContacts(1, "ACME01", false).size());
		assertEquals("Green Leaf Cafe", db.getProspect(1, "PROS01").getName());
		assertEquals(1.17, db.getRate("EUR"), 0.001);
		db.closeDB();
	}

	@Test
	public void customerRefreshFillsItsTabs() throws Exception {
		load(dataLoad(0, 0, "", 0, 0), "loadCustomers", "loadBalances");
		server.value("UPDATE slbalance SET balance = 1300.40 WHERE customerid = 1 RETURNING balance");
		// Another company's discount on ACME01's category account, which the refresh must keep
		Database other = new Database(RuntimeEnvironment.getApplication());
		other.getReadableDatabase().execSQL("INSERT INTO discounts (discountsid, company, account) VALUES (9001, 2, 'TRADE')");
		other.closeDB();

		// mType 1, from CustomerHome's refresh of ACME01 (every tab switched on)
		load(dataLoad(1, 1, "ACME01", 0, 0), "loadContacts", "loadCombo", List.of("loadContactNotes", "0"), "loadNotes",
				"loadProductCombo", "updateBalance", List.of("loadOrders", 0), "loadDetail", "loadInvoices",
				"loadInvoiceLines", "loadDeliveryAddresses", "loadCustomerHistory", "loadExchange", "loadSlstats",
				"loadCustomerDiscounts", "loadCustomerUserFields", "loadUserCombo", "loadUserFieldLabels");

		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals(1300.40, db.getBalance(1).getBalance(), 0.001);
		assertEquals(2, db.getAllContactNotes(1, false).size() + db.getAllContactNotes(2, false).size());
		assertEquals("100001", db.getAllOrders(1, "O").get(0).getOrderNo());
		// The dates as the Orders and History tabs read them, yyyyMMdd; an empty history slot is 18991230
		assertEquals(day(-3).replace("-", ""), db.getAllOrders(1, "O").get(0).getOrderDate());
		List<StructSllast4> recent = db.getSllast4(1, "01", "ACME01", "", -30);
		assertEquals(2, recent.size());
		assertEquals("18991230", recent.get(0).getDate2());
		assertEquals("100002", db.getAllOrders(1, "Q").get(0).getOrderNo());
		assertEquals(3, db.getAllLines(1).size());
		assertEquals(2, db.getAllInvoices(1).size());
		assertEquals(2, db.getAllInvoiceLines(1, "INV5002", "099998").size());
		assertEquals(2, db.getAllSldelivery(1, "ACME01").size());
		assertEquals(4, db.getSllast4(1, "01", "ACME01", "", 0).size());
		// six periods, the current period and two year totals
		assertEquals(9, db.getSlstats(1).size());
		assertEquals(3, db.getDiscounts(1, "ACME01", "").size());
		assertEquals(1, db.getDiscounts(2, "TRADE", "").size());
		assertEquals("Mon, Thu", db.getUserFields(1, "C").getUserc1());
		assertEquals("Loyalty tier", db.getUserFieldLabels(1).getUser1());
		db.closeDB();
	}

	@Test
	public void stockRefreshTakesTheNewPriceAndThePictures() throws Exception {
		load(dataLoad(0, 0, "", 0, 0), List.of("loadStock", ""));
		server.value("UPDATE stprice SET price = 6.95 WHERE stockid = 1 RETURNING price");

		// mType 2, from ShowProduct's refresh of LADLE01
		load(dataLoad(2, 0, "", 1, 0), "updateStock", "loadPictures");

		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals(6.95, db.getStprice(1).getPrice(), 0.001);
		assertEquals(1, db.getAllImages(1).size());
		assertEquals(73, db.getStock(1, "", false).getPictureSize());
		db.closeDB();
	}

	@Test
	public void prospectRefreshLoadsContactsNotesAndQuotes() throws Exception {
		load(dataLoad(0, 0, "", 0, 0), "loadProspects");

		// mType 4, from CustomerHome's refresh of prospect PROS01 (contacts switched on)
		load(dataLoad(4, 1, "PROS01", 0, 0), "loadProspectContacts", "loadCombo", "loadProspectContactNotes", "loadNotes",
				"loadProductCombo", "loadProspectQuotes", "loadProspectQuoteDetail", "loadExchange");

		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals("Lucy", db.getAllCustomerContacts(1, "PROS01", true).get(0).getForename());
		assertEquals(2, db.getAllContactNotes(1, true).size());
		assertEquals("100004", db.getAllOrders(1, "P").get(0).getOrderNo());
		assertEquals(day(14).replace("-", ""), db.getAllOrders(1, "P").get(0).getDueDate());
		assertEquals(2, db.getAllLines(4).size());
		db.closeDB();
	}

	@Test
	public void appointmentRefreshLoadsTheDiary() throws Exception {
		load(dataLoad(0, 0, "", 0, 0), "loadProspects");
		load(dataLoad(1, 1, "ACME01", 0, 0), List.of("loadOrders", 0));
		// mType 5, from CallManagement's refresh
		load(dataLoad(5, 0, "", 0, 0), "loadCustomers", "loadProspects", "loadContacts", "loadProspectContacts", "loadCombo",
				List.of("loadAppointments", "30", "30"), "loadDiary");

		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals("Menu tasting follow-up", db.getAppointments(day(2)).get(0).getDescription());
		assertEquals("Jane Smith", db.getAppointments(day(2)).get(0).getContactName());
		assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "prospect"));
		// reloading the customers leaves ACME01's downloaded orders alone
		assertEquals("100001", db.getAllOrders(1, "O").get(0).getOrderNo());
		Calendar holiday = Calendar.getInstance();
		holiday.add(Calendar.DATE, 14);
		assertEquals(1, db.checkDiary(1, holiday, false));
		db.closeDB();
	}

	@Test
	public void orderRefreshReloadsOneOrder() throws Exception {
		server.value("UPDATE sophead SET ref = 'PO-7781A' WHERE sopheadid = 1 RETURNING ref");

		// mType 6: one order (mSopheadid) of the customer; loadOrders and loadDetail are public
		DataLoad screen = dataLoad(6, 1, "ACME01", 0, 1);
		Database db = new Database(screen);
		screen.loadOrders(web, db, 1, 1);
		screen.loadDetail(web, db, 2);

		assertEquals("100001", db.getHeader(1).getOrderNo());
		assertEquals("PO-7781A", db.getHeader(1).getReference());
		assertEquals(3, db.getAllLines(1).size());
		db.closeDB();
	}

	@Test
	public void getStockGivesTheCustomersPrice() {
		// The call CustomerStockPrices makes (its own request stops at the licence check): ACME01's
		// invoice account, LADLE01, quantity 1
		NodeList answer = web.getStock(RuntimeEnvironment.getApplication(), Common.getURL(), Common.getDSN(), Common.getCompany(),
				"ACME01", 1, Common.ToDouble("1"));
		Element stock = (Element) answer.item(0);
		assertEquals(5.75, Double.parseDouble(web.GetNode(stock, "disc_price")), 0.001);
	}

	@Test
	public void deliveryRuleGivesEachMethodsCarriage() {
		// As the order details dialog calls it, on a fresh WebService, for a 10 kg order worth 120
		// to a GB postcode; server build 165.035 asks the device's company serial first
		Common.setBuildVersion(165.035);
		assertEquals("1;9.95,2;0,3;0.00", web.runDeliveryRule(Common.getURL(), Common.getDSN(), Common.getCompany(),
				Common.getUsernum(), Common.getDepot(), 0, "LS1 1AA", "GB", 10.0, 10.0, "", 120.0, "", "GBP", "ACME01", 0.0, 0.0));
	}
}
