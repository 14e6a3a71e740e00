/*
 * Holds a company number, part, barcode and quantity. Qty is a boxed Double starting at 0.00, so
 * setQty(null) is allowed, and unboxing that null throws NullPointerException.
 */
package com.evvotix.merlincrm.structures;

public class StructBarcode {
	private int Company = 0;
	private String Part = "";
	private String Barcode = "";
	private Double Qty = 0.00;
	


	public int getCompany() {
		return Company;
	}
	public void setCompany(int value) {
		Company = value;
	}


	public String getPart() {
		return Part;
	}
	public void setPart(String value) {
		Part = value;
	}

	public String getBarcode() {
		return Barcode;
	}
	public void setBarcode(String value) {
		Barcode = value;
	}

	public Double getQty() {
		return Qty;
	}
	public void setQty(Double value) {
		Qty = value;
	}

}
