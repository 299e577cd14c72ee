package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.SoundAmazonReadersHelperDB;

public class HelperSoundAmazonReadersDB {


    private static SoundAmazonReadersHelperDB INSTANCE;

    /**
     * Unlike the lazy helpers, every call builds and opens a new helper and replaces the shared
     * INSTANCE.
     */
    public static SoundAmazonReadersHelperDB getHelperSoundAmazonReadersDB(Context context) {
        openDB(context);
        return INSTANCE;
    }

    public static void openDB(Context context) {
        // The helper opened before is closed, as this one replaces it.
        if (INSTANCE != null)
            INSTANCE.close();
        INSTANCE = new SoundAmazonReadersHelperDB(context);

        INSTANCE.openDataBase();

    }

    /**
     * Closes the most recently opened helper; earlier ones were closed as it replaced them.
     */
    public static void closeDB() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
    }


}
