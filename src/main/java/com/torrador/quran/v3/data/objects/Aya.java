/*
 * Holds one aya record as a plain mutable bean. It carries five int position fields (ID, SoraNum,
 * AyaNum, PageNum, PartNum) and four text fields (SoraName, AyaDiac, AyaNoDiac, UrduText), each
 * with a getter and setter. None of the accessors validate or transform their values.
 */
package com.torrador.quran.v3.data.objects;

public class Aya
{
    /**
     * Fields are package-private, so any class in this package can read or change them directly
     * and bypass the accessors.
     */
    int ID;
    int SoraNum;
    int AyaNum;
    int PageNum;
    String SoraName;
    String AyaDiac;
    String AyaNoDiac;
    int PartNum;
    String UrduText;

    /**
     * The no-arg constructor leaves every int at 0 and every String at null, so a caller filling
     * the object by setters must set each field it later reads.
     */
    public Aya() {}

    public Aya(int ID, int soraNum, int ayaNum, int pageNum, String soraName, String ayaDiac, String ayaNoDiac, int partNum, String UrduText)
    {
        // this. is required here and for UrduText, because those parameters have exactly the
        // field's name and would otherwise assign to themselves; the other parameters differ in
        // case, so plain assignment reaches the field.
        this.ID = ID;
        SoraNum = soraNum;
        AyaNum = ayaNum;
        PageNum = pageNum;
        SoraName = soraName;
        AyaDiac = ayaDiac;
        AyaNoDiac = ayaNoDiac;
        PartNum = partNum;

        this.UrduText = UrduText;
    }

    public int getID() {
        return ID;
    }
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSoraNum() {
        return SoraNum;
    }
    public void setSoraNum(int soraNum) {
        SoraNum = soraNum;
    }

    public int getAyaNum() {
        return AyaNum;
    }
    public void setAyaNum(int ayaNum) {
        AyaNum = ayaNum;
    }

    public int getPageNum() {
        return PageNum;
    }
    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public String getSoraName() {
        return SoraName;
    }
    public void setSoraName(String soraName) {
        SoraName = soraName;
    }

    public String getAyaDiac() {
        return AyaDiac;
    }
    public void setAyaDiac(String ayaDiac) {
        AyaDiac = ayaDiac;
    }

    public String getAyaNoDiac() {
        return AyaNoDiac;
    }
    public void setAyaNoDiac(String ayaNoDiac) {
        AyaNoDiac = ayaNoDiac;
    }

    public int getPartNum() {
        return PartNum;
    }
    public void setPartNum(int partNum) {
        PartNum = partNum;
    }

    public String getUrduText()
    {
        return UrduText;
    }
    public void setUrduText(String pUrduText)
    {
        this.UrduText = pUrduText;
    }
}
