/*
 * Lazily opens a single QuranDataDbHelper and returns it on every later call until the process
 * ends. closeDB closes it without clearing the field.
 */
package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.QuranDataDbHelper;

import java.io.IOException;

public class HelperQuranDataDB {


    private static QuranDataDbHelper INSTANCE;

    public static QuranDataDbHelper getHelperQuranDataDB(Context context) {
        if (INSTANCE == null) openDB(context);
        return INSTANCE;
    }

    /**
     * A direct call assigns a fresh helper even when one already exists. IOException is only
     * printed.
     */
    public static void openDB(Context context) {
        INSTANCE = new QuranDataDbHelper(context);

        try {
            INSTANCE.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static void closeDB() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
    }

}
