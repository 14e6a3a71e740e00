/*
 * Holds a picture's ID, stock id, stated size, raw bytes and a selection flag behind getters and
 * setters.
 */
package com.evvotix.merlincrm.structures;

public class StructImages {
    private int ID = 0;
    private int Stockid = 0;
    private int PictureSize = 0;
    /**
     * Null until setPicture is called. The array reference is stored and returned as is, so
     * changing the returned array changes this object's picture. PictureSize is not updated from
     * the array's length.
     */
    private byte[] Picture;
    private boolean Selected = false;


    public StructImages() {
        //Default constructor

    }
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStockid() {
        return Stockid;
    }

    public void setStockid(int stockid) {
        this.Stockid = stockid;
    }

    public int getPictureSize() {
        return PictureSize;
    }

    public void setPictureSize(int pictureSize) {
        this.PictureSize = pictureSize;
    }

    public byte[] getPicture() {
        return Picture;
    }

    public void setPicture(byte[] picture) {
        this.Picture = picture;
    }


    public boolean getSelected() {
        return Selected;
    }

    public void setSelected(boolean Selected) {
        this.Selected = Selected;
    }
}
