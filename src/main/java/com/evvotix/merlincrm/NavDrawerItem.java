package com.evvotix.merlincrm;

/**
 * One row of the navigation drawer: an icon-and-title row, a heading row or the user-name row.
 * The adapter tells them apart by the heading and user name, which are "" on other rows.
 */
public class NavDrawerItem {

	private String title;
	private int icon;
	private String heading;
	private String userName;

	public NavDrawerItem(String title, int icon, String heading, String userName) {
		this.title = title;
		this.icon = icon;
		this.heading = heading;
		this.userName = userName;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIcon() {
		return this.icon;
	}

	public String getHeading() {
		return this.heading;
	}

	public String getUserName() {
		return this.userName;
	}
}
