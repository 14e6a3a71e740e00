/*
 * Holds a signature's ID, a Sopheadid and its raw bytes.
 */
package com.evvotix.merlincrm.structures;

public class StructSignature {
    private int ID = 0;
    private int Sopheadid = 0;
    /**
     * Null until setSignature is called; the array reference itself is stored and returned, not a
     * copy.
     */
    private byte[] Signature;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSopheadid() {
        return Sopheadid;
    }

    public void setSopheadid(int Sopheadid) {
        this.Sopheadid = Sopheadid;
    }

    public byte[] getSignature() {
        return Signature;
    }

    public void setSignature(byte[] Signature) {
        this.Signature = Signature;
    }
}
