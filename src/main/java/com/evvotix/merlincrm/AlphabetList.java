/*
 * Shows the customer account names returned by the database search as a sorted list split into
 * headed first-character groups, with a side strip of letters for jumping through it. onCreate
 * loads and sorts the names, builds header and item rows for the adapter, and records each group's
 * letter and row range in alphabet, which updateList turns into strip labels. Taps on the strip
 * and drags seen by the gesture detector both store a touch position in the shared static
 * coordinates and call displayListItem, which maps the vertical position to a group and scrolls
 * the list to that group's header.
 */
package com.evvotix.merlincrm;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvotix.merlincrm.itemadapters.AlphabetListAdapter;
import com.evvotix.merlincrm.structures.StructCustomer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AlphabetList extends ListActivity {
	private AlphabetListAdapter adapter = new AlphabetListAdapter();
	/**
	 * Each entry is {upper-cased letter, header row, last row of the group}, in list order.
	 */
	private List<Object[]> alphabet = new ArrayList<Object[]>();
	/**
	 * Maps each group key, as written in its header, to the row of that header.
	 */
	private HashMap<String, Integer> sections = new HashMap<String, Integer>();
	private int indexListSize;
	/**
	 * Static, so the strip's touch listener and the gesture listener share one position, which
	 * onScroll then moves with each drag step.
	 */
	private static float sideIndexX;
	private static float sideIndexY;
	private GestureDetector mGestureDetector;
	private int sideIndexHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_alphabet);

		mGestureDetector = new GestureDetector(this, new SideIndexGestureListener());

		List<String> items = populateItems();
		// Natural String order puts digits before capitals and capitals before lower case, so
		// "apple" and "Apple" fall into separate groups "a" and "A", though both index labels read
		// "A".
		Collections.sort(items);
		List<AlphabetListAdapter.Row> rows = new ArrayList<AlphabetListAdapter.Row>();
		int start = 0;
		int end = 0;
		String previousLetter = null;
		Object[] tmpIndexItem = null;
		Pattern numberPattern = Pattern.compile("[0-9]");

		for (String item : items) {
			// An empty name gets the key "", which still gets its own header and group.
			String firstLetter = item.length() >= 1 ? item.substring(0, 1) : "";
			// Group numbers together in the scroller
			if (numberPattern.matcher(firstLetter).matches()) {
				firstLetter = "#";
			}

			// When the letter changes, record the row range of the previous letter
			if (previousLetter != null && !firstLetter.equals(previousLetter)) {
				// Worked example: sorted names 10, Alpha, Apex, Bravo give rows 0 # header, 1 10,
				// 2 A header, 3 Alpha, 4 Apex, 5 B header, 6 Bravo, and index entries #:0-1,
				// A:2-4, B:5-6.
				end = rows.size() - 1;
				tmpIndexItem = new Object[3];
				tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
				tmpIndexItem[1] = start;
				tmpIndexItem[2] = end;
				alphabet.add(tmpIndexItem);

				// start becomes the row about to receive the new group's header.
				start = end + 1;
			}

			// Check if we need to add a header row
			if (!firstLetter.equals(previousLetter)) {
				rows.add(new AlphabetListAdapter.Section(firstLetter));
				sections.put(firstLetter, start);
			}

			// Add the account entry
			rows.add(new AlphabetListAdapter.Item(item));
			previousLetter = firstLetter;
		}
		// Skipped for an empty list, which leaves alphabet empty so updateList draws nothing.
		if (previousLetter != null) {
			// Save the last letter
			tmpIndexItem = new Object[3];
			tmpIndexItem[0] = previousLetter.toUpperCase(Locale.UK);
			tmpIndexItem[1] = start;
			tmpIndexItem[2] = rows.size() - 1;
			alphabet.add(tmpIndexItem);
		}

		adapter.setRows(rows);
		setListAdapter(adapter);

		updateList();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Passes the activity's unconsumed touches to the detector so that drags reach
		// SideIndexGestureListener.onScroll.
		if (mGestureDetector.onTouchEvent(event)) {
			return true;
		} else {
			return false;
		}
	}

	public void updateList() {
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
		sideIndex.removeAllViews();
		indexListSize = alphabet.size();
		if (indexListSize < 1) {
			return;
		}

		// Allows one label per 20 pixels; the integer division already floors. With 26 groups in a
		// 300-pixel strip the limit is 15, 26 halves to 13, delta is 2 and labels come from
		// entries 0, 2, ..., 24. A height of 0, as before layout, halves down to 0 and falls back
		// to delta 1, showing every letter.
		int indexMaxSize = (int) Math.floor(sideIndex.getHeight() / 20);
		int tmpIndexListSize = indexListSize;
		while (tmpIndexListSize > indexMaxSize) {
			tmpIndexListSize = tmpIndexListSize / 2;
		}
		double delta;
		if (tmpIndexListSize > 0) {
			// Integer division happens before widening to double, so the stride is always a whole
			// number.
			delta = indexListSize / tmpIndexListSize;
		} else {
			delta = 1;
		}

		TextView tmpTV;
		for (double i = 1; i <= indexListSize; i = i + delta) {
			Object[] tmpIndexItem = alphabet.get((int) i - 1);
			String tmpLetter = tmpIndexItem[0].toString();

			tmpTV = new TextView(this);
			tmpTV.setText(tmpLetter);
			tmpTV.setGravity(Gravity.CENTER);
			tmpTV.setTextSize(15);
			tmpTV.setLayoutParams(new LinearLayout.LayoutParams(
			    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			sideIndex.addView(tmpTV);
		}

		sideIndexHeight = sideIndex.getHeight();

		sideIndex.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// now you know coordinates of touch
				sideIndexX = event.getX();
				sideIndexY = event.getY();

				// and can display the matching list item
				displayListItem();

				// Returning false leaves the touch unconsumed so it can also reach the activity's
				// onTouchEvent and the gesture detector.
				return false;
			}
		});
	}

	public void displayListItem() {
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
		// Divides by the number of groups, not the number of labels drawn: a 520-pixel strip with
		// 26 groups gives 20 pixels each, so y = 105 picks entry 5.
		sideIndexHeight = sideIndex.getHeight();
		// compute number of pixels for every side index item
		double pixelPerIndexItem = (double) sideIndexHeight / indexListSize;

		// compute the item index for given event position belongs to
		int itemPosition = (int) (sideIndexY / pixelPerIndexItem);

		// get the item (we can do it since we know item index)
		if (itemPosition < alphabet.size()) {
			Object[] indexItem = alphabet.get(itemPosition);
			Integer subitemPosition = (Integer) indexItem[1];

			// the index entry holds the row of its own group's header
			if (subitemPosition != null) {
				getListView().setSelection(subitemPosition);
			}
		}
	}

	class SideIndexGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
		    float distanceY) {
			// distanceX and distanceY are the movement since the previous scroll event, measured
			// old minus new, so subtracting them moves the stored point with the finger; only
			// non-negative positions trigger a jump.
			sideIndexX = sideIndexX - distanceX;
			sideIndexY = sideIndexY - distanceY;

			if (sideIndexX >= 0 && sideIndexY >= 0) {
				displayListItem();
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	private List<String> populateItems() {
		List<String> account = new ArrayList<String>();
		Database db = new Database(this);

		// The raw casts treat each search result as a StructCustomer; the database is closed once
		// the names are copied out.
		for (final StructCustomer Customer : (ArrayList<StructCustomer>) (ArrayList) db.CustomerSearch("", false)) {
			account.add(Customer.getAccount());
		}

		db.closeDB();
		return account;
	}

}
