/*
 * Drives a customer's contact screens under Robolectric, from CustomerHome down to the edit and
 * note screens, and checks what lands in the local Database. Each test logs in, opens customer
 * ACME01 from a search for "acme" and follows menu items. Each child screen is built from the
 * Intent its parent started, so it sees the extras the app passed. Results are read back from the
 * Database, or by resuming the parent screen, which must then show the change.
 */
package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.logIn;
import static com.evvotix.merlincrm.Steps.openContact;
import static com.evvotix.merlincrm.Steps.openHome;
import static com.evvotix.merlincrm.Steps.text;
import static com.evvotix.merlincrm.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.ListView;

import com.evvotix.merlincrm.structures.StructContact;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	@Before
	public void setUp() {
		// Seeds the customers, then adds combo rows for the pick lists these screens fill. The
		// Database is closed afterwards so the screens open their own.
		Steps.seedCustomers();
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.comboInsert(1, 100, 1, "Phone call", "PC", "", 1);
		db.comboInsert(1, 101, 1, "General", "GEN", "", 1);
		db.comboInsert(1, 102, 1, "Mr", "MR", "", 1);
		db.comboInsert(1, 102, 2, "Ms", "MS", "", 2);
		db.comboInsert(1, 103, 1, "Buyer", "BUY", "", 1);
		db.closeDB();
	}

	@Test
	public void addingAContactSavesItUnderTheCustomer() {
		CustomerHome home = openHome(logIn(), 2, "acme");
		shadowOf(home).clickMenuItem(R.id.menu_customer_add_contact);
		// getNextStartedActivity hands over the Intent the menu item started, so the amend screen
		// gets the same extras it would get on a device.
		CustomerContactAmend add = Robolectric
				.buildActivity(CustomerContactAmend.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.edit_forename)).setText("Tom");
		((EditText) add.findViewById(R.id.edit_surname)).setText("Brown");
		((EditText) add.findViewById(R.id.edit_mobile_phone)).setText("0777 123");
		shadowOf(add).clickMenuItem(R.id.menu_save);
		// isFinishing shows that the screen closed itself after saving.
		assertTrue(add.isFinishing());

		Database db = new Database(RuntimeEnvironment.getApplication());
		// The seeded contact plus the new one make two, and the new surname Brown is expected at
		// index 0.
		List<StructContact> contacts = db.getAllCustomerContacts(1, "ACME01", false);
		db.closeDB();
		assertEquals(2, contacts.size());
		assertEquals("Brown", contacts.get(0).getSurname());
		assertEquals("0777 123", contacts.get(0).getMobilePhone());
	}

	@Test
	public void amendingAContactShowsTheNewDetails() throws Exception {
		// openContact is expected to open ACME01's seeded contact, whose name is shown as title,
		// forename and surname.
		ActivityController<CustomerContact> contact = openContact(openHome(logIn(), 2, "acme"));
		assertEquals("Ms Jane Smith", text(contact.get(), R.id.txt_contact_name));
		shadowOf(contact.get()).clickMenuItem(R.id.menu_edit_contact);
		CustomerContactAmend amend = Robolectric
				.buildActivity(CustomerContactAmend.class, shadowOf(contact.get()).getNextStartedActivity()).setup().get();
		// The edit screen arrives already filled from the contact, so only the surname needs
		// changing.
		assertEquals("Jane", text(amend, R.id.edit_forename));
		((EditText) amend.findViewById(R.id.edit_surname)).setText("Jones");
		shadowOf(amend).clickMenuItem(R.id.menu_save);
		assertTrue(amend.isFinishing());

		// Pausing and resuming the contact screen plays the return from the edit screen; the new
		// surname shows only if the screen rereads the contact on resume.
		contact.pause().resume();
		assertEquals("Ms Jane Jones", text(contact.get(), R.id.txt_contact_name));
	}

	@Test
	public void noteEnteredFromAContactCarriesTheCustomerAndTheContact() throws Exception {
		CustomerContact contact = openContact(openHome(logIn(), 2, "acme")).get();
		shadowOf(contact).clickMenuItem(R.id.menu_notes);
		// Each level is built from the Intent its parent just started, so the customer and contact
		// ids are handed down twice before they reach the note entry.
		ActivityController<ContactNotes> notes = Robolectric.buildActivity(ContactNotes.class,
				shadowOf(contact).getNextStartedActivity()).setup();
		shadowOf(notes.get()).clickMenuItem(R.id.menu_add);
		NoteEntry entry = Robolectric.buildActivity(NoteEntry.class, shadowOf(notes.get()).getNextStartedActivity())
				.setup().get();
		((EditText) entry.findViewById(R.id.edit_note)).setText("Spring order agreed");
		shadowOf(entry).clickMenuItem(R.id.menu_save);
		assertTrue(entry.isFinishing());

		Database db = new Database(RuntimeEnvironment.getApplication());
		// Reads the note straight from the contactnotes table to prove the ids came through:
		// customer 101, slcnameid 501, contact 1 and account ACME01.
		Cursor note = db.rawQuery("SELECT note_note, customerid, slcnameid, contactid, account FROM contactnotes;");
		assertTrue(note.moveToFirst());
		assertEquals("Spring order agreed", note.getString(0));
		assertEquals(101, note.getInt(1));
		assertEquals(501, note.getInt(2));
		assertEquals(1, note.getInt(3));
		assertEquals("ACME01", note.getString(4));
		note.close();
		db.closeDB();

		// The notes list reloads on resume, and waitFor polls until its one row is drawn.
		notes.pause().resume();
		final ListView list = (ListView) notes.get().findViewById(R.id.listView1);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Spring order agreed", text(list.getChildAt(0), R.id.txt_contactnote_note));
	}
}
