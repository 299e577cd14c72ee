/*
 * Gives the process one shared QuranDbHelper, created and prepared with createDataBase on first
 * request and then reused.
 */
package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.QuranDbHelper;

import java.io.IOException;

public class HelperQuranDB {


    private static QuranDbHelper INSTANCE;

    public static QuranDbHelper getHelperQuranDB(Context context) {
        if (INSTANCE == null) openDB(context);
        return INSTANCE;
    }

    /**
     * Failure in createDataBase is printed and swallowed, leaving INSTANCE set to the unprepared
     * helper.
     */
    public static void openDB(Context context) {
        INSTANCE = new QuranDbHelper(context);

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
