package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.SoundReaderContentsHelperDB;

public class HelperSoundReaderContentsDB {


    private static SoundReaderContentsHelperDB INSTANCE;

    /**
     * Every call opens a fresh helper for this path and reader ID, so INSTANCE always follows the
     * latest reader requested.
     */
    public static SoundReaderContentsHelperDB getHelperSoundReaderContentsDB(Context context, String DB_PATH, int readerID) {
        openDB(context, DB_PATH, readerID);
        return INSTANCE;
    }

    public static void openDB(Context context, String DB_PATH, int readerID) {
        // The helper opened before is closed, as this one replaces it.
        if (INSTANCE != null)
            INSTANCE.close();
        INSTANCE = new SoundReaderContentsHelperDB(context, DB_PATH, readerID);

        INSTANCE.openDataBase();

    }

    /**
     * Affects the last helper opened; earlier ones were closed as it replaced them.
     */
    public static void closeDB() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
    }

}
