/*
 * Lazily creates one AyaPositionDbHelper for the process and returns that same object on later
 * calls. closeDB closes it but leaves the field set.
 */
package com.torrador.quran.v3.data.util;

import android.content.Context;

import com.torrador.quran.v3.data.helpers.AyaPositionDbHelper;

import java.io.IOException;

public class HelperAyaPositionDB {


    private static AyaPositionDbHelper INSTANCE;

    public static AyaPositionDbHelper getHelperAyaPositionDB(Context context) {
        if (INSTANCE == null) openDB(context);
        return INSTANCE;
    }

    /**
     * An IOException from createDataBase is only printed, so the helper is still stored and
     * returned.
     */
    public static void openDB(Context context) {
        INSTANCE = new AyaPositionDbHelper(context);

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
