/*
 * Holds one quarter record: its own id, part, hezb and quarter numbers, and the id of an aya
 * stored as a plain int. All five fields have plain getters and setters.
 */
package com.torrador.quran.v3.data.objects;

public class Quarter
{
    /**
     * Package-private fields, so classes in this package can access them directly.
     */
    int ID;
    int PartNum;
    int HezbNum;
    int QuarterNum;
    int AyaID;

    public Quarter() {}

    public Quarter(int ID, int partNum, int hezbNum, int quarterNum, int ayaID)
    {
        // this. is needed only for ID, whose parameter has the same name; the other parameters
        // differ in case.
        this.ID = ID;
        PartNum = partNum;
        HezbNum = hezbNum;
        QuarterNum = quarterNum;
        AyaID = ayaID;
    }

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getPartNum() {
        return PartNum;
    }
    public void setPartNum(int partNum) {
        PartNum = partNum;
    }

    public int getHezbNum() {
        return HezbNum;
    }
    public void setHezbNum(int hezbNum) {
        HezbNum = hezbNum;
    }

    public int getQuarterNum() {
        return QuarterNum;
    }
    public void setQuarterNum(int quarterNum) {
        QuarterNum = quarterNum;
    }

    public int getAyaID() {
        return AyaID;
    }
    public void setAyaID(int ayaID) { AyaID = ayaID; }

}
