/*
 * Runs the upload steps one record kind at a time against a test server started once for the
 * class. Each test writes a pending record into the local Database, sends it with the matching
 * WebService call, and writes the returned key or result back locally. It then checks the server's
 * rows through server.value and checks that the local pending list is now empty. Before each test,
 * setUp points the app at the server's profile, opens and seeds a fresh Database and sets user 2
 * both in the database and in Common. Only then does it read settings. tearDown closes the
 * database after each test.
 */
package com.evvotix.merlincrm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evvotix.merlincrm.structures.StructAppointment;
import com.evvotix.merlincrm.structures.StructContact;
import com.evvotix.merlincrm.structures.StructContactNote;
import com.evvotix.merlincrm.structures.StructSettings;
import com.evvotix.merlincrm.structures.StructSophead;
import com.evvotix.merlincrm.structures.StructSpecialPrice;
import com.evvotix.merlincrm.structures.StructUserFields;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * DataSave's steps against the stand-in server. DataSave.run() stops at the licence check,
 * which always refuses, so each test starts behind it: the data is put in as the entry screens
 * put it, then sent with the WebService call that DataSave makes for it (with the arguments
 * DataSave passes, MainActivity's send: mAccount "", mProspect true), and the answer is written
 * back as DataSave writes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncSendTest {

	/**
	 * Static, so every test method of the class talks to the same running server; it is started
	 * before the first test and stopped after the last.
	 */
	private static CcbsTestServer server;

	/**
	 * Robolectric's application context, used both to open the Database and for the WebService
	 * calls that take a context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * JUnit builds a new instance of the class for each test method, so each test gets its own
	 * WebService.
	 */
	private final WebService web = new WebService();
	/**
	 * Read in setUp after the active user is set; its URL, DSN, company, depot and user number are
	 * the arguments each send passes.
	 */
	private StructSettings settings;
	/**
	 * Opened and seeded in setUp and closed in tearDown, so no handle is kept from one test to the
	 * next.
	 */
	private Database db;

	@BeforeClass
	public static void startServer() throws Exception {
		server = CcbsTestServer.start("ccbs_test_syncsend");
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void setUp() {
		// The profile is put in place first, and only then is the Database opened and seeded.
		server.useProfile(context);
		db = new Database(context);
		CcbsTestServer.seedSamAndAcme(db);
		// The database's active user and Common's user number are both set to 2, because the sends
		// read the user number from both places: setOrder takes Common.getUsernum(), and the
		// others take settings.getUsernum().
		db.setActiveUser(2);
		Common.setUsernum(2);
		settings = db.getSettings();
	}

	@After
	public void tearDown() {
		db.closeDB();
	}

	/** The status DataSave reads: code 0 and the server's key in message, else null. */
	private String sent(NodeList answer) {
		Element status = (Element) answer.item(0);
		// For example, code 0 with message 1234 gives "1234", and code 1 with message "Account not
		// found" gives null. A null key later makes Integer.valueOf throw NumberFormatException,
		// so a refused send fails the test at the point where the key is used.
		return web.GetNode(status, "code").equals("0") ? web.GetNode(status, "message") : null;
	}

	@Test
	public void anOrderIsStoredAndItsNumberComesBack() throws Exception {
		// As SOPOrderEntry saves a basket with its details
		int id = db.sopheadInsert("ACME01", "ACME01", false, false, 1.0, "", 0.0);
		db.sopdetInsert(id, "LADLE01", 2.0, 0.0, "Stainless steel ladle 12oz", "", "", 0, 2, 1, "HW", 0.25, 0.002);
		// The two-argument form adds a text-only line; the last assertion expects it back on the
		// server as an M line with this text.
		db.sopdetInsert(id, "Ring on arrival");
		// The header is read back after the lines are added. The ref set here is how the first
		// assertion finds the server's row.
		StructSophead order = db.getSophead(id);
		order.setRef("PO-9001");
		order.setDueDate("2030-01-15");
		db.sopheadUpdate(order);

		// The flag is taken from the server's SetOrder schema and put in Common before setOrder is
		// called, so the order send runs with it already decided.
		Common.setOrderSchemaHasTagOnSophead(web.doesSchemaContainField(Common.getURL(), "SetOrder", "tag_on_sophead"));
		String number = sent(web.setOrder(context, settings.getURL(), settings.getDSN(), Common.getUsernum(), settings.getCompany(),
				settings.getDepot(), id, false));
		// The header is reloaded before the returned number is stored, so the update writes the
		// row as the database now holds it, with the number added.
		order = db.getSophead(id);
		order.setSalesOrder(number);
		db.sopheadUpdate(order);

		// The server's own sales order, found by the ref PO-9001, must equal the number stored
		// locally. This ties the answer to the row it created.
		assertEquals(server.value("SELECT sales_order FROM sophead WHERE ref = 'PO-9001'"), db.getSophead(id).getSalesOrder());
		// Once the number is stored, the order no longer counts as unsent; the (int) cast unboxes
		// the count.
		assertEquals(0, (int) db.sopheadGetUnsentOrders(""));
		// Sent without a price, the line is priced as GetStock prices it for ACME01
		assertEquals(new BigDecimal("5.75"), server.value("SELECT price FROM sopdet WHERE sales_order = ? AND part = 'LADLE01'", number));
		assertEquals("Ring on arrival", server.value("SELECT description FROM sopdet WHERE sales_order = ? AND line_type = 'M'", number));
	}

	@Test
	public void aNewContactAndItsNoteAreStored() throws Exception {
		// As CustomerContactAmend adds a contact and NoteEntry a note for it
		db.ContactInsert(1, 0, "ACME01", 0, "Amy", "Jones", "Amy", "Ms", "Sous Chef", "0113 496 0126", "", "", "amy@acme-catering.example", 2, 0);
		// get(0) throws if the insert above left no pending contact, which fails the test here.
		StructContact contact = db.getAllPendingContacts("", true).get(0);
		// contact.getID(), the local id of the contact, is the argument that links the note to
		// that contact.
		db.contactnotesInsert(1, "ACME01", 0, "2030-01-10 10:00", "Tasted the new blend", "Tasting", "VISIT", "SALES", 0, 0,
				"", "", "", "", "", 1, 0, contact.getID(), 0, 0, "", "", "", "", "", "", 0);

		// Contacts go first, so the note takes the contact's new key
		String key = sent(web.setContact(context, settings.getURL(), settings.getDSN(), contact.getSlcnameID(), settings.getCompany(),
				contact.getAccount(), db.getCustomerID(settings.getCompany(), contact.getAccount()), contact.getForename(),
				contact.getSurname(), contact.getSalutation(), contact.getTitle(), contact.getJobTitle(), contact.getOfficePhone(),
				contact.getPersonalPhone(), contact.getMobilePhone(), contact.getEmail(), ""));
		// This marks the contact sent under the server's key before the note is read. If sent
		// returned null, Integer.valueOf throws and the note is never sent.
		db.ContactMarkAsSent(contact.getID(), Integer.valueOf(key));
		StructContactNote note = db.getAllNewContactNotes("", true).get(0);
		// New lines in the note are turned into {cr} before sending, as the call's argument shows.
		String noteKey = sent(web.setContactNote(context, settings.getURL(), settings.getDSN(), settings.getUsernum(),
				settings.getCompany(), note.getAccount(), db.getCustomerID(settings.getCompany(), note.getAccount()),
				note.getSlcnameID(), note.getNoteDate(), note.getNoteNote().replace("\n", "{cr}"), note.getNoteType(),
				note.getNoteFilter(), note.getNoteRef(), settings.getUsernum(), note.getUser1(), note.getProspect(),
				note.getAppointmentid(), note.getProduct1(), note.getProduct2(), note.getProduct3(), note.getResponse1(),
				note.getResponse2(), note.getResponse3()));
		db.updateSlcnoteID(note.getID(), Integer.valueOf(noteKey));

		// The contact must exist on the server under the returned key and under customer 1, the
		// customer id that the user fields test also updates for ACME01.
		assertEquals("Jones", server.value("SELECT surname FROM slcname WHERE keyfield = ? AND customer_keyfield = 1", Integer.valueOf(key)));
		// The note's contact link on the server must be the contact's new key, not the local id it
		// was written with.
		assertEquals(Integer.valueOf(key), server.value("SELECT slcname_keyfield FROM slcnote WHERE keyfield = ?", Integer.valueOf(noteKey)));
		// After ContactMarkAsSent and updateSlcnoteID, neither record remains in its pending list.
		assertTrue(db.getAllPendingContacts("", true).isEmpty());
		assertTrue(db.getAllNewContactNotes("", true).isEmpty());
	}

	@Test
	public void aNewAppointmentIsStored() throws Exception {
		// As AppointmentEntry adds one for Jane Smith (contact 1)
		StructAppointment appointment = new StructAppointment();
		appointment.setSlcnameid(1);
		appointment.setApptDate("2030-01-17");
		appointment.setApptTime("14:00");
		appointment.setDescription("Spring menu");
		appointment.setReference("Menu");
		appointment.setDuration(30);
		appointment.setUpdated(3);
		appointment.setDateCreated("2030-01-10 9:05");
		appointment.setDateReminder("2030-01-10 9:05");
		appointment.setAccount("ACME01");
		appointment.setCompany(1);
		appointment.setOperator(2);
		appointment.setType(1);
		appointment.setSource("C");
		// Only the fields set above are given; whatever the send reads from the rest comes from
		// the new StructAppointment as it stands.
		db.appointmentInsert(appointment);

		// The record is read back from the database, so the values sent are those that were
		// stored, not those of the object built above.
		StructAppointment pending = db.getAllPendingAppointments().get(0);
		// Date and time go to the server as one value joined by a space, here "2030-01-17 14:00".
		String key = sent(web.setAppointment(context, settings.getURL(), settings.getDSN(), settings.getUsernum(), settings.getCompany(),
				pending.getAppointmentid(), pending.getSlcnameid(), pending.getSource(), pending.getApptDate() + " " + pending.getApptTime(),
				pending.getOperator(), pending.getType(), pending.getDescription(), pending.getReference(), pending.getPriority(),
				pending.getDateReminder(), pending.getDuration(), pending.getStatus(), pending.getLinkid(), pending.getLocation(),
				pending.getCampaignid(), pending.getLeadid(), pending.getUpdated(), pending.getDateCreated()));
		// Stores the server's appointmentid against the local row, which takes it out of the
		// pending list checked last.
		db.updateAppointmentID(pending.getID(), Integer.valueOf(key));

		// The server row is found by the returned appointmentid and by contact 1, the slcnameid
		// set above.
		assertEquals("Spring menu", server.value("SELECT description FROM appointment WHERE appointmentid = ? AND contactid = 1", Integer.valueOf(key)));
		assertTrue(db.getAllPendingAppointments().isEmpty());
	}

	@Test
	public void changedUserFieldsAreWrittenToTheCustomer() throws Exception {
		// As loaded for ACME01, then changed in CustomerEditUserFields1
		StructUserFields fields = new StructUserFields();
		// ID 1 is also the customerid the UPDATE below targets through Common.DBInt(f.getID()).
		fields.setID(1);
		fields.setAccountType("C");
		fields.setCompany(1);
		fields.setAccount("ACME01");
		db.userFieldsInsert(fields);
		// Of these values, "Gold" and "Independent" come first, and "Side door" and "Rear
		// entrance" come later in the list; the assertions read back "Independent" as user_2 and
		// "Side door" as userc5.
		db.CustomerUserFields1Update(1, "Gold", "Independent", "", "", "", "", "", "", "", "",
				"Mon, Thu", "", "Yes", "", "Side door", "Rear entrance", "", "", "", "");

		// DataSave's statement for each changed record
		StructUserFields f = db.getAllUpdatedUserFields("", true).get(0);
		// The statement is built as text. Text fields go through Common.DBStr; the usern values
		// are appended as they are; each userchk value gets ::BOOLEAN. The leading SELECT TRUE
		// gives the compound statement a result row ahead of the UPDATE.
		String sql = "SELECT TRUE; UPDATE customer SET user_1 = " + Common.DBStr(f.getUser1()) + ",user_2 = " + Common.DBStr(f.getUser2())
				+ ",user_3 = " + Common.DBStr(f.getUser3()) + ",user4 = " + Common.DBStr(f.getUser4()) + ",user5 = " + Common.DBStr(f.getUser5())
				+ ",user6 = " + Common.DBStr(f.getUser6()) + ",user7 = " + Common.DBStr(f.getUser7()) + ",user8 = " + Common.DBStr(f.getUser8())
				+ ",user9 = " + Common.DBStr(f.getUser9()) + ",user10 = " + Common.DBStr(f.getUser10())
				+ ",userc1 = " + Common.DBStr(f.getUserc1()) + ",userc2 = " + Common.DBStr(f.getUserc2()) + ",userc3 = " + Common.DBStr(f.getUserc3())
				+ ",userc4 = " + Common.DBStr(f.getUserc4()) + ",userc5 = " + Common.DBStr(f.getUserc5()) + ",userc6 = " + Common.DBStr(f.getUserc6())
				+ ",userc7 = " + Common.DBStr(f.getUserc7()) + ",userc8 = " + Common.DBStr(f.getUserc8()) + ",userc9 = " + Common.DBStr(f.getUserc9())
				+ ",userc10 = " + Common.DBStr(f.getUserc10())
				+ ",usern1 = " + f.getUsern1() + ",usern2 = " + f.getUsern2() + ",usern3 = " + f.getUsern3() + ",usern4 = " + f.getUsern4()
				+ ",usern5 = " + f.getUsern5() + ",usern6 = " + f.getUsern6() + ",usern7 = " + f.getUsern7() + ",usern8 = " + f.getUsern8()
				+ ",usern9 = " + f.getUsern9() + ",usern10 = " + f.getUsern10()
				+ ",userchk1 = " + f.getUserchk1() + "::BOOLEAN ,userchk2 = " + f.getUserchk2() + "::BOOLEAN ,userchk3 = " + f.getUserchk3()
				+ "::BOOLEAN ,userchk4 = " + f.getUserchk4() + "::BOOLEAN ,userchk5 = " + f.getUserchk5() + "::BOOLEAN ,userchk6 = "
				+ f.getUserchk6() + "::BOOLEAN ,userchk7 = " + f.getUserchk7() + "::BOOLEAN ,userchk8 = " + f.getUserchk8()
				+ "::BOOLEAN ,userchk9 = " + f.getUserchk9() + "::BOOLEAN ,userchk10 = " + f.getUserchk10() + "::BOOLEAN "
				+ " WHERE customerid = " + Common.DBInt(f.getID());
		// The record is marked updated only when runSQL answers non-null. On null it stays
		// pending, and the last assertion fails.
		if (web.runSQL(settings.getURL(), settings.getDSN(), sql) != null) {
			db.updateUserFieldsRecord(f.getID());
		}

		// Checks two of the changed columns on customer 1 as the server now holds them.
		assertEquals("Side door", server.value("SELECT userc5 FROM customer WHERE customerid = 1"));
		assertEquals("Independent", server.value("SELECT user_2 FROM customer WHERE customerid = 1"));
		assertTrue(db.getAllUpdatedUserFields("", true).isEmpty());
	}

	@Test
	public void aNewDiscountIsStored() throws Exception {
		// As DiscountEntry adds one for ACME01
		StructSpecialPrice discount = new StructSpecialPrice();
		discount.setFlagAction(1);
		discount.setCompany(1);
		discount.setPart("TEA100");
		discount.setProductGroup("BEV");
		discount.setDiscType(1);
		discount.setPgroupDisc1(12.5);
		discount.setDateStart("2030-01-10");
		discount.setDateFinish("2200-12-31");
		discount.setAccount("ACME01");
		db.discountsInsertNew(discount);

		// The pending list is read with Common.getCompany(), while the check at the end passes
		// company 1 directly.
		StructSpecialPrice pending = db.getAllPendingDiscounts(Common.getCompany(), "").get(0);
		int result = web.updateDiscount(settings.getURL(), settings.getDSN(), settings.getUsernum(), settings.getCompany(), pending);
		// A result of 0 is taken as stored, and only then is the local discount deleted; any other
		// value leaves it pending.
		if (result == 0) {
			db.discountDelete(pending.getID());
		}

		// BigDecimal.equals compares scale, so the 12.5 sent must come back with two decimals as
		// 12.50. "12.5" would fail here.
		assertEquals(new BigDecimal("12.50"), server.value("SELECT disc1 FROM pgroup WHERE account = 'ACME01' AND part = 'TEA100'"));
		assertTrue(db.getAllPendingDiscounts(1, "").isEmpty());
	}
}
