/*
 * Holds five int position values of an aya (id, sura, aya, page and part number) as a mutable bean
 * with plain getters and setters.
 */
package com.torrador.quran.v3.data.objects;

//در این کلاس برخی خصوصیات این آیه استخراج میشود
public class PropertiesOfAya
{
    /**
     * The explicit =0 initialisers match Java's default, so an object built with the no-arg
     * constructor reports 0 for all five values.
     */
    private int ayaID=0;
    private int suraNum =0;
    private int ayaNum =0;
    private int pageNum =0;
    private int partNum =0;

    public PropertiesOfAya()
    {
    }

    public PropertiesOfAya(int ayaID, int suraNum, int ayaNum, int pageNum, int partNum)
    {
        this.ayaID = ayaID;
        this.suraNum = suraNum;
        this.ayaNum = ayaNum;
        this.pageNum = pageNum;
        this.partNum = partNum;
    }

    public int getAyaID()
    {
        return ayaID;
    }


    public void setAyaID(int ayaID)
    {
        this.ayaID = ayaID;
    }

    public int getSuraNum()
    {
        return suraNum;
    }

    public void setSuraNum(int suraNum)
    {
        this.suraNum = suraNum;
    }

    public int getAyaNum()
    {
        return ayaNum;
    }

    public void setAyaNum(int ayaNum)
    {
        this.ayaNum = ayaNum;
    }

    public int getPageNum()
    {
        return pageNum;
    }

    public void setPageNum(int pageNum)
    {
        this.pageNum = pageNum;
    }

    public int getPartNum()
    {
        return partNum;
    }

    public void setPartNum(int partNum)
    {
        this.partNum = partNum;
    }
}
