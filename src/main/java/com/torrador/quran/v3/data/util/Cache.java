/*
 * Two process-wide lists live in static fields so any code can share them without passing them
 * around. The Sora list starts empty, while the SoundReaderInfo list stays null until
 * setReadersAtLocalList assigns it.
 */
package com.torrador.quran.v3.data.util;

import com.torrador.quran.v3.data.objects.Sora;
import com.torrador.quran.v3.data.objects.SoundReaderInfo;

import java.util.ArrayList;

public class Cache {
    public static ArrayList<Sora> SowarDataList = new ArrayList<Sora>();
    public static ArrayList<SoundReaderInfo> ReadersAtLocalList;

    public Cache() {
    }

    public static ArrayList<SoundReaderInfo> getReadersAtLocalList() {
        return Cache.ReadersAtLocalList;
    }

    public static void setReadersAtLocalList(ArrayList<SoundReaderInfo> readersList) {
        Cache.ReadersAtLocalList = readersList;
    }

    public static ArrayList<Sora> getSowarDataList() {
        return Cache.SowarDataList;
    }

    public static void setSowarDataList(ArrayList<Sora> sowarData) {
        // Replaces the reference, so callers that kept the old list keep reading the old one.
        Cache.SowarDataList= sowarData;
    }
}
