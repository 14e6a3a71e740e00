package com.evvotix.merlincrm.structures;

public class StructSltran {

	 private int Sltranid=0;
	 private int Customerid=0;
	 private String Invoice="";
	 private String InvoiceDate="";
	 private String DueDate="";
	 private Double InvoiceTotal=(double) 0;
	 private Double PaymentAmount=(double) 0;
	 private String CustomerRef ="";
	 private String SalesOrder="";
	 /**
	  * Balance is stored as given and never worked out here. With InvoiceTotal 100.00 and
	  * PaymentAmount 40.00 it still holds whatever was set, not 60.00.
	  */
	 private Double Balance =(double) 0;
	 
	 
	 
	 /**
	  * Leaves every field at its default: ids 0, strings empty, amounts 0.0.
	  */
	 public StructSltran() {
	 }
	 
	 /**
	  * Arguments are assigned in the listed order. Five are Strings and three are Doubles, so
	  * swapping two of the same type, such as invoiceDate and dueDate, compiles and stores the
	  * wrong value. Nothing is checked, so any of them may be null.
	  */
	 public StructSltran(int sltranid,int customerid,String invoice,String invoiceDate,String dueDate,Double invoiceTotal,Double paymentAmount,String customerRef,String salesOrder,Double balance) {
		 this.Sltranid=sltranid;
		 this.Customerid=customerid;
		 this.Invoice=invoice;
		 this.InvoiceDate=invoiceDate;
		 this.DueDate=dueDate;
		 this.InvoiceTotal=invoiceTotal;
		 this.PaymentAmount=paymentAmount;
		 this.CustomerRef=customerRef;
		 this.SalesOrder=salesOrder;
		 this.Balance=balance;
	 }

	/**
	 * @return the sltranid
	 */
	public int getSltranid() {
		return Sltranid;
	}

	/**
	 * @param sltranid the sltranid to set
	 */
	public void setSltranid(int sltranid) {
		Sltranid = sltranid;
	}

	/**
	 * @return the customerid
	 */
	public int getCustomerid() {
		return Customerid;
	}

	/**
	 * @param customerid the customerid to set
	 */
	public void setCustomerid(int customerid) {
		Customerid = customerid;
	}

	/**
	 * @return the invoice
	 */
	public String getInvoice() {
		return Invoice;
	}

	/**
	 * @param invoice the invoice to set
	 */
	public void setInvoice(String invoice) {
		Invoice = invoice;
	}

	/**
	 * @return the invoiceDate
	 */
	public String getInvoiceDate() {
		return InvoiceDate;
	}

	/**
	 * @param invoiceDate the invoiceDate to set
	 */
	public void setInvoiceDate(String invoiceDate) {
		InvoiceDate = invoiceDate;
	}

	/**
	 * @return the dueDate
	 */
	public String getDueDate() {
		return DueDate;
	}

	/**
	 * @param dueDate the dueDate to set
	 */
	public void setDueDate(String dueDate) {
		DueDate = dueDate;
	}

	/**
	 * @return the invoiceTotal
	 */
	public Double getInvoiceTotal() {
		return InvoiceTotal;
	}

	/**
	 * @param invoiceTotal the invoiceTotal to set
	 */
	public void setInvoiceTotal(Double invoiceTotal) {
		InvoiceTotal = invoiceTotal;
	}

	/**
	 * @return the paymentAmount
	 */
	public Double getPaymentAmount() {
		return PaymentAmount;
	}

	/**
	 * @param paymentAmount the paymentAmount to set
	 */
	public void setPaymentAmount(Double paymentAmount) {
		PaymentAmount = paymentAmount;
	}

	/**
	 * @return the customerRef
	 */
	public String getCustomerRef() {
		return CustomerRef;
	}

	/**
	 * @param customerRef the customerRef to set
	 */
	public void setCustomerRef(String customerRef) {
		CustomerRef = customerRef;
	}

	/**
	 * @return the salesOrder
	 */
	public String getSalesOrder() {
		return SalesOrder;
	}

	/**
	 * @param salesOrder the salesOrder to set
	 */
	public void setSalesOrder(String salesOrder) {
		SalesOrder = salesOrder;
	}

	/**
	 * @return the balance
	 */
	public Double getBalance() {
		return Balance;
	}

	/**
	 * @param balance the balance to set
	 */
	public void setBalance(Double balance) {
		Balance = balance;
	}
	 
	 
}
