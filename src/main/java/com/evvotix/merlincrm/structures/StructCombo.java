/*
 * Holds one combo entry: id, item, display text, data, value, quantity and sequence. The class
 * only stores these and never reads them.
 */
package com.evvotix.merlincrm.structures;

public class StructCombo {
	private int comboid;
	private int item;
	private String comboText;
	private String comboData;
	private String comboValue;
	private int Qty;
	private int Sequence;
	
	/**
	 * Sets every field to 0 or "" so that the getters never return null for an instance built this
	 * way.
	 */
	public StructCombo(){
		comboid = 0;
		item = 0;
		comboText = "";
		comboData = "";
		comboValue = "";
		Qty = 0;
		Sequence = 0;
	}
	
	/**
	 * Assigns each argument to the field in the same order it is listed and does no checks, so a
	 * null String is stored and returned as given.
	 */
	public StructCombo(int comboid,int item,String comboText,String comboData,String comboValue,int Qty,int Sequence){

		this.comboid = comboid;
		this.item = item;
		this.comboText = comboText;
		this.comboData = comboData;
		this.comboValue = comboValue;
		this.Qty = Qty;
		this.Sequence = Sequence;
	}
	
	public int getcomboid() {
		return comboid;
	}
	public void setcomboid(int value) {
		comboid = value;
	}

	public int getItem() {
		return item;
	}
	public void setItem(int value) {
		item = value;
	}

	public String getComboText() {
		return comboText;
	}
	public void setComboText(String value) {
		comboText = value;
	}

	public String getComboData() {
		return comboData;
	}
	public void setComboData(String value) {
		comboData = value;
	}

	public String getComboValue() {
		return comboValue;
	}
	public void setComboValue(String value) {
		comboValue = value;
	}
	
	public int getQty() {
		return Qty;
	}
	public void setQty(int value) {
		Qty = value;
	}
	
	public int getSequence() {
		return Sequence;
	}
	public void setSequence(int value) {
		Sequence = value;
	}

}
