package com.evvotix.merlincrm.structures;

/**
 * The natural ordering uses the DateCreated text only. Sorting a list of orders arranges them by
 * that string and ignores every other field.
 */
public class StructSophead implements Comparable<StructSophead> {

    private int Sopheadid = 0;
    private String InvAcc = "";
    private String DelAcc = "";
    private String SalesOrder = "";
    private String DateCreated = "";
    private String DateSent = "";
    /**
     * Quote, Prospect and AckRequired are plain int flags. Nothing here restricts them to 0 or 1.
     */
    private int Quote = 0;
    private int Prospect = 0;
    private String DelName = "";
    private String DelAdd1 = "";
    private String DelAdd2 = "";
    private String DelCity = "";
    private String DelCounty = "";
    private String DelPostcode = "";
    private String DelCountry = "";
    private String Ref = "";
    private String DueDate = "";
    private String DeliveryNotes = "";
    private int DeliveryCode = 0;
    /**
     * This field is named rate in lower case, unlike the others; getRate and setRate read and
     * write it. It is a boxed Double and may hold null.
     */
    private Double rate = (double) 0;
    /**
     * QuoteAccount is held apart from InvAcc and DelAcc. Nothing here copies one into another.
     */
    private String QuoteAccount = "";
    private int DeliveryId = 0;
    private Double Carriage = (double) 0;
    private int AckRequired = 0;
    private String Email = "";
    /**
     * TagOnSophead is a boxed Integer, unlike the int flags above. It can hold null, and unboxing
     * a null into an int throws NullPointerException.
     */
    private Integer TagOnSophead = 0;

    public StructSophead() {
    }

    /**
     * @return the sopheadid
     */
    public int getSopheadid() {
        return Sopheadid;
    }

    /**
     * @param sopheadid the sopheadid to set
     */
    public void setSopheadid(int sopheadid) {
        Sopheadid = sopheadid;
    }

    /**
     * @return the invAcc
     */
    public String getInvAcc() {
        return InvAcc;
    }

    /**
     * @param invAcc the invAcc to set
     */
    public void setInvAcc(String invAcc) {
        InvAcc = invAcc;
    }

    /**
     * @return the delAcc
     */
    public String getDelAcc() {
        return DelAcc;
    }

    /**
     * @param delAcc the delAcc to set
     */
    public void setDelAcc(String delAcc) {
        DelAcc = delAcc;
    }

    /**
     * @return the salesorder
     */
    public String getSalesOrder() {
        return SalesOrder;
    }

    /**
     * @param sonumber the salesorder to set
     */
    public void setSalesOrder(String sonumber) {
        SalesOrder = sonumber;
    }

    /**
     * @return the dateCreated
     */
    public String getDateCreated() {
        return DateCreated;
    }

    /**
     * @param dateCreated the dateCreated to set
     */
    public void setDateCreated(String dateCreated) {
        DateCreated = dateCreated;
    }

    /**
     * @return the dateSent
     */
    public String getDateSent() {
        return DateSent;
    }

    /**
     * @param dateSent the dateSent to set
     */
    public void setDateSent(String dateSent) {
        DateSent = dateSent;
    }

    /**
     * @return the quote
     */
    public int getQuote() {
        return Quote;
    }

    /**
     * @param quote the quote to set
     */
    public void setQuote(int quote) {
        this.Quote = quote;
    }

    /**
     * @return the prospect
     */
    public int getProspect() {
        return Prospect;
    }

    /**
     * @param prospect the prospect to set
     */
    public void setProspect(int prospect) {
        Prospect = prospect;
    }

    /**
     * @return the delName
     */
    public String getDelName() {
        return DelName;
    }

    /**
     * @param delName the delName to set
     */
    public void setDelName(String delName) {
        DelName = delName;
    }

    /**
     * @return the delAdd1
     */
    public String getDelAdd1() {
        return DelAdd1;
    }

    /**
     * @param delAdd1 the delAdd1 to set
     */
    public void setDelAdd1(String delAdd1) {
        DelAdd1 = delAdd1;
    }

    /**
     * @return the delAdd2
     */
    public String getDelAdd2() {
        return DelAdd2;
    }

    /**
     * @param delAdd2 the delAdd2 to set
     */
    public void setDelAdd2(String delAdd2) {
        DelAdd2 = delAdd2;
    }

    /**
     * @return the delCity
     */
    public String getDelCity() {
        return DelCity;
    }

    /**
     * @param delCity the delCity to set
     */
    public void setDelCity(String delCity) {
        DelCity = delCity;
    }

    /**
     * @return the delCounty
     */
    public String getDelCounty() {
        return DelCounty;
    }

    /**
     * @param delCounty the delCounty to set
     */
    public void setDelCounty(String delCounty) {
        DelCounty = delCounty;
    }

    /**
     * @return the delPostcode
     */
    public String getDelPostcode() {
        return DelPostcode;
    }

    /**
     * @param delPostcode the delPostcode to set
     */
    public void setDelPostcode(String delPostcode) {
        DelPostcode = delPostcode;
    }

    /**
     * @return the delCountry
     */
    public String getDelCountry() {
        return DelCountry;
    }

    /**
     * @param delCountry the delCountry to set
     */
    public void setDelCountry(String delCountry) {
        DelCountry = delCountry;
    }

    /**
     * @return the ref
     */
    public String getRef() {
        return Ref;
    }

    /**
     * @param ref the ref to set
     */
    public void setRef(String ref) {
        Ref = ref;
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
     * @return the delivery notes
     */
    public String getDeliveryNotes() {
        return DeliveryNotes;
    }

    /**
     * @param deliveryNotes the delivery notes to set
     */
    public void setDeliveryNotes(String deliveryNotes) {
        DeliveryNotes = deliveryNotes;
    }

    /**
     * @return the delivery code
     */
    public int getDeliveryCode() {
        return DeliveryCode;
    }

    /**
     * @param deliveryCode the delivery code to set
     */
    public void setDeliveryCode(int deliveryCode) {
        DeliveryCode = deliveryCode;
    }

    /**
     * @return the rate
     */
    public Double getRate() {
        return rate;
    }

    /**
     * @param rate the rate to set
     */
    public void setRate(Double rate) {
        this.rate = rate;
    }

    /**
     * @return the quote account code
     */
    public String getQuoteAccount() {
        return QuoteAccount;
    }

    /**
     * @param quoteAccount the quote account code
     */
    public void setQuoteAccount(String quoteAccount) {
        QuoteAccount = quoteAccount;
    }

    /**
     * @return the delivery id
     */
    public int getDeliveryId() {
        return DeliveryId;
    }

    /**
     * @param deliveryId the delivery id
     */
    public void setDeliveryId(int deliveryId) {
        DeliveryId = deliveryId;
    }


    /**
     * @return the carriage value
     */
    public Double getCarriage() {
        return Carriage;
    }

    /**
     * @param carriage carriage value
     */
    public void setCarriage(Double carriage) {
        Carriage = carriage;
    }

    /**
     * @return the flag to say whether an acknowledgement is required
     */
    public int getAckRequired() {
        return AckRequired;
    }

    /**
     * @param ackRequired the flag to say whether an acknowledgement is required
     */
    public void setAckRequired(int ackRequired) {
        AckRequired = ackRequired;
    }

    /**
     * @return the email address
     */
    public String getEmail() {
        return Email;
    }

    /**
     * @param email the email address
     */
    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Two orders with the same DateCreated compare as 0 even though equals is not overridden. A
     * TreeSet or TreeMap relying on this ordering keeps only the first of them, while List.sort
     * leaves them in their input order.
     */
    @Override
    public int compareTo(StructSophead sophead) {
        // String.compareTo works character by character, so the order is chronological only when
        // every DateCreated uses one fixed-width layout. Text starting with '1' sorts before text
        // starting with '9', regardless of length. The empty default sorts before any non-empty
        // value, and a null DateCreated on either side throws NullPointerException.
        return this.getDateCreated().compareTo(sophead.getDateCreated());
    }

    public Integer getTagOnSophead() {
        return TagOnSophead;
    }

    public void setTagOnSophead(Integer tagOnSophead) {
        TagOnSophead = tagOnSophead;
    }
}
