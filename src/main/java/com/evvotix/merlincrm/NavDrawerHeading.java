/*
 * Plain holder for one drawer heading string, which stays null when the no-argument constructor is
 * used.
 */
package com.evvotix.merlincrm;

public class NavDrawerHeading {
	
	private String Heading;
	
	public NavDrawerHeading(){
		
	}
	
	public NavDrawerHeading(String heading){
		this.Heading = heading;
	}
	
	public String getHeading(){
		return this.Heading;
	}
	
	public void setHeading(String heading){
		this.Heading = heading;
	}
}
