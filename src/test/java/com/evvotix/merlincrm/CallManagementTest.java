package com.evvotix.merlincrm;

import static com.evvotix.merlincrm.Steps.drawer;
import static com.evvotix.merlincrm.Steps.idle;
import static com.evvotix.merlincrm.Steps.logIn;
import static com.evvotix.merlincrm.Steps.openContact;
import static com.evvotix.merlincrm.Steps.openHome;
import static com.evvotix.merlincrm.Steps.text;
import static com.evvotix.merlincrm.Steps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.evvotix.merlincrm.structures.StructAppointment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CallManagementTest {

	private final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

	@Before
	public void setUp() {
		Steps.seedCustomers();
		Database db = new Database(RuntimeEnvironment.getApplication());
		// Call management shows only with a licensed CALLMAN feature row and Merlin 153.01 or later
		db.featureInsert(1, "CALLMAN", 1);
		db.comboInsert(1, 99, 1, "Office", "1", "", 1);
		db.comboInsert(1, 100, 1, "Phone call", "PC", "", 1);
		db.comboInsert(1, 101, 1, "General", "GEN", "", 1);
		db.closeDB();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("MerlinVersion", "153.01").commit();
	}

	/** Today's call with Jane Smith, as DataLoad stores a downloaded appointment. */
	private void downloadAppointment() {
		StructAppointment appointment = new StructAppointment();
		appointment.setAppointmentid(9001);
		appointment.setSlcnameid(501);
		appointment.setSource("C");
		appointment.setApptDate(today);
		appointment.setApptTime("10:00");
		appointment.setOperator(7);
		appointment.setDescription("Review prices");
		appointment.setContactName("Jane Smith");
		appointment.setAccountName("Acme Trading");
		appointment.setAccount("ACME01");
		appointment.setCompany(1);
		appointment.setLocation(1);
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.appointmentInsert(appointment);
		db.closeDB();
	}

	private ListView dayList(View callManagement, int rows) {
		final ListView list = (ListView) callManagement.findViewById(R.id.appointment_list);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	/** Taps the day's first appointment and picks an entry of its pop-up menu. */
	private void choose(ListView list, int item) {
		list.performItemClick(list.getChildAt(0), 0, 0);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		popup.getMenu().performIdentifierAction(item, 0);
	}

	@Test
	public void appointmentEnteredForAContactShowsInTheDayList() throws Exception {
		MainActivity main = logIn();
		CustomerContact contact = openContact(openHome(main, 2, "acme")).get();
		shadowOf(contact).clickMenuItem(R.id.menu_appointment);
		AppointmentEntry entry = Robolectric
				.buildActivity(AppointmentEntry.class, shadowOf(contact).getNextStartedActivity()).setup().get();
		((EditText) entry.findViewById(R.id.edit_description)).setText("Show the spring range");
		shadowOf(entry).clickMenuItem(R.id.menu_save);
		assertTrue(entry.isFinishing());

		// The entry suggests the contact's next call date; the day list is turned to that day
		String date = text(entry, R.id.txt_appt_date);
		View callManagement = drawer(main, 4);
		callManagement.findViewById(R.id.txt_date).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
				Integer.parseInt(date.substring(8, 10)));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();

		ListView list = dayList(callManagement, 1);
		assertEquals("Show the spring range", text(list.getChildAt(0), R.id.txt_description));
		assertEquals("Jane Smith", text(list.getChildAt(0), R.id.txt_contact_name));
	}

	/** Amend, then save at once, as CallManagement opens the entry. */
	private StructAppointment amendAndSave(ActivityController<MainActivity> main, View callManagement) {
		main.pause().resume();
		choose(dayList(callManagement, 1), R.id.menu_amend);
		AppointmentEntry entry = Robolectric
				.buildActivity(AppointmentEntry.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		idle();
		shadowOf(entry).clickMenuItem(R.id.menu_save);
		assertTrue(entry.isFinishing());
		Database db = new Database(RuntimeEnvironment.getApplication());
		StructAppointment saved = db.getAllPendingAppointments().get(0);
		db.closeDB();
		return saved;
	}

	@Test
	public void anAmendedAppointmentKeepsItsDateAndContact() throws Exception {
		// Entered on the device and not sent yet, so it has no server id: the contact's next-call
		// suggestion is for new entries only
		downloadAppointment();
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.execSQL("UPDATE appointment SET appointmentid = 0, updated = 3;");
		db.closeDB();
		ActivityController<MainActivity> main = logIn("7", "secret");
		View callManagement = drawer(main.get(), 4);
		StructAppointment saved = amendAndSave(main, callManagement);
		assertEquals(today, saved.getApptDate());
		assertEquals("10:00", saved.getApptTime());

		// A prospect with no contacts on the device: the entry hides the contact list and saves
		// the appointment with the contact it has
		db = new Database(RuntimeEnvironment.getApplication());
		db.execSQL("UPDATE appointment SET source = 'P', account = 'PROS01';");
		db.closeDB();
		saved = amendAndSave(main, callManagement);
		assertEquals(501, saved.getSlcnameid());
		assertEquals("Jane Smith", saved.getContactName());
	}

	@Test
	public void viewContactOpensTheContactWithItsNotes() throws Exception {
		downloadAppointment();
		Database db = new Database(RuntimeEnvironment.getApplication());
		db.contactnotesInsert(1, "ACME01", 501, "2026-01-05 09:30", "Prefers morning calls", "", "PC", "GEN", 0, 7001,
				"", "", "", "", "", 101, 0, 0, 0, 0, "", "", "", "", "", "", 0);
		db.closeDB();
		MainActivity main = logIn();
		choose(dayList(drawer(main, 4), 1), R.id.menu_show_contact);
		CustomerContact contact = Robolectric
				.buildActivity(CustomerContact.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Ms Jane Smith", text(contact, R.id.txt_contact_name));

		shadowOf(contact).clickMenuItem(R.id.menu_notes);
		ContactNotes notes = Robolectric.buildActivity(ContactNotes.class, shadowOf(contact).getNextStartedActivity())
				.setup().get();
		final ListView list = (ListView) notes.findViewById(R.id.listView1);
		waitFor(() -> list.getChildCount() == 1);
		assertEquals("Prefers morning calls", text(list.getChildAt(0), R.id.txt_contactnote_note));
	}

	@Test
	public void completingAnAppointmentTakesItOffTheDayAndKeepsANote() throws Exception {
		downloadAppointment();
		ActivityController<MainActivity> main = logIn("7", "secret");
		View callManagement = drawer(main.get(), 4);
		choose(dayList(callManagement, 1), R.id.menu_complete);
		AppointmentComplete complete = Robolectric
				.buildActivity(AppointmentComplete.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
		((EditText) complete.findViewById(R.id.edit_reason)).setText("Order taken");
		shadowOf(complete).clickMenuItem(R.id.menu_save);
		assertTrue(complete.isFinishing());

		main.pause().resume();
		dayList(callManagement, 0);
		Database db = new Database(RuntimeEnvironment.getApplication());
		Cursor note = db.rawQuery("SELECT note_note, customerid, slcnameid, appointmentid FROM contactnotes;");
		assertTrue(note.moveToFirst());
		assertEquals("Order taken", note.getString(0));
		assertEquals(101, note.getInt(1));
		assertEquals(501, note.getInt(2));
		assertEquals(9001, note.getInt(3));
		note.close();
		db.closeDB();
	}

	@Test
	public void deletingAnAppointmentTakesItOffTheDay() throws Exception {
		downloadAppointment();
		View callManagement = drawer(logIn(), 4);
		choose(dayList(callManagement, 1), R.id.menu_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		dayList(callManagement, 0);
		// A downloaded appointment is kept, flagged as deleted, to be sent back
		Database db = new Database(RuntimeEnvironment.getApplication());
		assertEquals(2, db.getAllPendingAppointments().get(0).getUpdated());
		db.closeDB();
	}
}
