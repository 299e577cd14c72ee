/*
 * Holds the values describing one aya for audio playback: current, previous, next and starter aya
 * ids; aya and sora numbers; the count of ayat in the sora; a Basmala flag; start and end time
 * values; and a file name. All fields are public and have no accessors. The copy constructor gives
 * a second object that can be changed without affecting the first.
 */
package com.torrador.quran.v3.data.objects;

public class SoundAyaProperties
{
    public int current_AyaID;
    public int prev_AyaID;
    public int next_AyaID;

    public int AyaNum;

    public int SoraNum;

    public int count_AyatInCurrentSora;

    public int starter_AyaID;
    /**
     * A boxed Boolean, so it can hold null; unboxing it into a boolean would then throw
     * NullPointerException.
     */
    public Boolean NeedToBasmalaBefore;

    public int startingTimeOfAya;
    public int endingTimeOfAya;
    public String nameFileOfAya;

    public SoundAyaProperties(int current_AyaID,int prev_AyaID,int next_AyaID,int AyaNum,int SoraNum,int count_AyatInCurrentSora,int starter_AyaID,Boolean NeedToBasmalaBefore,int startingTimeOfAya,int endingTimeOfAya,String nameFileOfAya)
    {
        this.current_AyaID=current_AyaID;
        this.prev_AyaID=prev_AyaID;
        this.next_AyaID=next_AyaID;
        this.AyaNum=AyaNum;
        this.SoraNum=SoraNum;
        this.count_AyatInCurrentSora=count_AyatInCurrentSora;
        this.starter_AyaID=starter_AyaID;
        this.NeedToBasmalaBefore=NeedToBasmalaBefore;
        this.startingTimeOfAya=startingTimeOfAya;
        this.endingTimeOfAya=endingTimeOfAya;
        this.nameFileOfAya=nameFileOfAya;
    }

    /**
     * Copies every field one by one. All copied values are primitives or immutable Boolean and
     * String references, so later assignments on either object never show up in the other.
     */
    public SoundAyaProperties(SoundAyaProperties another)
    {
        this.current_AyaID=another.current_AyaID;
        this.prev_AyaID=another.prev_AyaID;
        this.next_AyaID=another.next_AyaID;
        this.AyaNum=another.AyaNum;
        this.SoraNum=another.SoraNum;
        this.count_AyatInCurrentSora=another.count_AyatInCurrentSora;
        this.starter_AyaID=another.starter_AyaID;
        this.NeedToBasmalaBefore=another.NeedToBasmalaBefore;
        this.startingTimeOfAya=another.startingTimeOfAya;
        this.endingTimeOfAya=another.endingTimeOfAya;
        this.nameFileOfAya=another.nameFileOfAya;
    }
}
