/*
 * Holds one BookmarksDbHelper in a static field, building it through openDB on the first getter
 * call and reusing it afterwards.
 */
package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.BookmarksDbHelper;

import java.io.IOException;

public class HelperBookmarksDB {

    private static BookmarksDbHelper INSTANCE;

    public static BookmarksDbHelper getHelperBookmarksDB(Context context) {
        if (INSTANCE == null) openDB(context);
        return INSTANCE;
    }

    public static void openDB(Context context) {
        INSTANCE = new BookmarksDbHelper(context);

        try {
            INSTANCE.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * INSTANCE stays assigned after closing, so a later getter call returns this closed helper
     * rather than opening a new one.
     */
    public static void closeDB() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
    }

}
