package com.torrador.quran.v3.data.objects;

import android.content.Context;

import com.torrador.quran.v3.R;

public class SoundSoraProperties
{
    public int numberOfSoraLikeID=-1;
    public String nameOfSora=null;
    public int state=0;

    public SoundSoraProperties()
    {

    }

    public SoundSoraProperties(int numberOfSoraLikeID,String nameOfSora,int state)
    {
        this.numberOfSoraLikeID=numberOfSoraLikeID;
        this.nameOfSora=nameOfSora;
        this.state=state;
    }

    /**
     * numberOfSora is 1-based, so surah 1 reads index 0. A value of 0, or one past the array
     * length, throws ArrayIndexOutOfBoundsException.
     */
    public static String getSoraName(Context myContext,int numberOfSora)
    {
        String[] tempSowarNames = myContext.getResources().getStringArray(R.array.SowarNames);

        //به خاطر ترتیب زصعودی داشتن نام های سوره ها در Array ,عمل خاصی برای پیدا کردن ام سوره مطلوب خود نیاز نخواهیم داشت

        return (tempSowarNames[numberOfSora-1]);
    }
}
