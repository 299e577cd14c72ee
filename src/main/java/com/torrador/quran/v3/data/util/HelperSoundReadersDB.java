package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.SoundReadersHelperDB;

public class HelperSoundReadersDB {


    private static SoundReadersHelperDB INSTANCE;

    /**
     * Opens a new helper on every call and replaces INSTANCE, closing the one before.
     */
    public static SoundReadersHelperDB getHelperSoundReadersDB(Context context) {
        openDB(context);
        return INSTANCE;
    }

    public static void openDB(Context context) {
        // The helper opened before is closed, as this one replaces it.
        if (INSTANCE != null)
            INSTANCE.close();
        INSTANCE = new SoundReadersHelperDB(context);

        INSTANCE.openDataBase();

    }

    public static void closeDB() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
    }


}
