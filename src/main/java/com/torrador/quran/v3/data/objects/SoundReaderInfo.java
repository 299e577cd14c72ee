package com.torrador.quran.v3.data.objects;

public class SoundReaderInfo
{
    public int readerID=-1;
    public String readerName="";

    //مسیر پوشه ی صوت قاری در سرور آمازون
    public String readerPathOnAmazon="";

    /**
     * The -1 and "" defaults are always overwritten here, so they are never seen after
     * construction.
     */
    public SoundReaderInfo(int readerID,String readerName,String readerPathOnAmazon)
    {
        this.readerID=readerID;
        this.readerName=readerName;
        this.readerPathOnAmazon=readerPathOnAmazon;
    }
}
