/*
 * Reads per-aya audio timing from one reader's prebuilt SQLite file on external storage, and can
 * show an alert on the UI thread. Each instance is bound to one reader id, which fixes the file
 * path at construction. Each lookup method opens its own connection to that path, runs one query
 * against the ZAYA table, maps the row into a SoundAyaProperties and closes the connection, so
 * none of them needs openDataBase to have been called. Two of the lookups then call
 * GetCountOfAyatInSora, which opens a second, separate connection.
 */
package com.torrador.quran.v3.data.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.SoundAyaProperties;
import com.torrador.quran.v3.data.util.Constants;

public class SoundPlayerDbHelper extends SQLiteOpenHelper {

    //Full path of the reader's database on the SD card.
    private String DB_PATH;
    /**
     * Shared by every instance; each reader's file has this same name inside its own folder.
     */
    private static String DB_NAME = "Ayat.sqlite";
    /**
     * Set only by openDataBase and released by close; the query methods never use it.
     */
    private SQLiteDatabase myDataBase;
    /**
     * Must be an Activity by the time FailAndBack is called, since it is cast to one there.
     */
    private Context myContext;
    private int readerID;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to access the application resources.
     *
     * @param ctx
     */
    public SoundPlayerDbHelper(Context ctx, int readerID)
    {
        // The parent gets only the bare name; the connections this class uses are opened directly
        // on DB_PATH.
        super(ctx, DB_NAME, null, 1);
        this.myContext = ctx;
        // For reader 7 this gives the sounds path followed by 7/Ayat.sqlite; the id is appended
        // with nothing in front, so any separator before it has to come from getSdCardSoundsPath.
        this.DB_PATH = Constants.getSdCardSoundsPath() + readerID + "/" + DB_NAME;
        this.readerID = readerID;
    }

    /**
     * Check if the database already exists and can be opened.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase()
    {
        SQLiteDatabase checkDB = null;
        try
        {
            // Opening is the existence test: a missing or unreadable file throws SQLiteException
            // and leaves checkDB null.
            checkDB = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        }
        catch (SQLiteException e)
        {
            //database does't exist yet.
        }
        if (checkDB != null)
        {
            checkDB.close();
        }
        return checkDB != null ? true : false;
    }

    /**
     * Open the database.
     *
     * @throws SQLException
     */
    public void openDataBase() throws SQLException
    {
        //Open the database
        boolean dbExist = checkDataBase();
        // Both branches open the same path; when the probe failed, the attempt sits in a catch so
        // the failure is printed and myDataBase keeps its previous value instead of an exception
        // reaching the caller.
        if (!dbExist) {
            try
            {
                myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            // Here an exception from the open propagates to the caller, as the signature declares.
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Close the database if exists
     */
    @Override
    public synchronized void close()
    {
        if (myDataBase != null)
            myDataBase.close();
        super.close();
    }

    /**
     * Overriding methods of parent class on create method
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * Overriding methods of parent class on upgrade method
     *
     * @param db
     * @param oldVersion
     * @param newVersion
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SoundAyaProperties GetAyaSoundProperties(int AyaID)
    {
        // Sentinel with -1 fields and a null file name, returned when no row matches or the query
        // throws.
        SoundAyaProperties temp = new SoundAyaProperties(-1, -1, -1, -1, -1, -1, -1, false, -1, -1, null);
        int zID;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = null;
        try
        {
            // AyaID is concatenated into the SQL as an int, so only a number can reach the query
            // text.
            cursor = db.rawQuery("SELECT * from ZAYA WHERE ZID = " + AyaID, null);
        }
        catch (Exception e)
        {
            e.toString();
        }
        // ZID is used as the key here; if several rows came back, the loop would keep only the
        // last one's values.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                zID = cursor.getInt(cursor.getColumnIndexOrThrow("ZID"));
                // Arguments are the row id, the ids one below and one above it, the aya and sora
                // numbers, a fixed -1, the start-aya value, the basmalah flag (1 gives true), the
                // from and to times scaled by 1000 and truncated, and the file name; e.g. a
                // ZFROMTIME of 3.4567 becomes 3456.
                temp = new SoundAyaProperties(zID,
                        (zID - 1),
                        (zID + 1),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZAYANUM")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZSORANUM")),
                        -1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZSTARTAYA")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZBASMALAH")) == 1 ? true : false,
                        (int) (cursor.getDouble(cursor.getColumnIndexOrThrow("ZFROMTIME")) * 1000),
                        (int) (cursor.getDouble(cursor.getColumnIndexOrThrow("ZTOTIME")) * 1000),
                        cursor.getString(cursor.getColumnIndexOrThrow("ZFILENAME")));
            } while (cursor.moveToNext());
        }
        // Runs even when no row matched: SoraNum is then still -1, so the count query looks up
        // sora -1.
        temp.count_AyatInCurrentSora = GetCountOfAyatInSora(temp.SoraNum);
        if (cursor != null)
            cursor.close();
        // Closing this connection keeps each call self-contained; the count call above opened and
        // closed its own.
        db.close();
        return temp;
    }


    public SoundAyaProperties GetAyaSoundProperties(int AyaNum, int SoraNum)
    {
        SoundAyaProperties temp = new SoundAyaProperties(-1, -1, -1, -1, -1, -1, -1, false, -1, -1, null);
        int zID;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = null;
        try
        {
            // Same row mapping as the id lookup, keyed on aya and sora number together.
            cursor = db.rawQuery("SELECT * from ZAYA WHERE ZAYANUM = " + AyaNum + " AND ZSORANUM = " + SoraNum, null);
        }
        catch (Exception e)
        {
            e.toString();
        }
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                zID = cursor.getInt(cursor.getColumnIndexOrThrow("ZID"));
                temp = new SoundAyaProperties(zID,
                        (zID - 1),
                        (zID + 1),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZAYANUM")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZSORANUM")),
                        -1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZSTARTAYA")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZBASMALAH")) == 1 ? true : false,
                        (int) (cursor.getDouble(cursor.getColumnIndexOrThrow("ZFROMTIME")) * 1000),
                        (int) (cursor.getDouble(cursor.getColumnIndexOrThrow("ZTOTIME")) * 1000),
                        cursor.getString(cursor.getColumnIndexOrThrow("ZFILENAME")));
            }
            while (cursor.moveToNext());
            // Filled only when a row was found, unlike the id lookup, so a miss leaves
            // count_AyatInCurrentSora as the constructor set it.
            temp.count_AyatInCurrentSora = GetCountOfAyatInSora(temp.SoraNum);
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return temp;
    }

    public int GetCountOfAyatInSora(int SoraNum)
    {
        int count = 0;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = null;
        try
        {
            // Count(*) always yields exactly one row, so the loop body runs once; count stays 0
            // only when the query itself threw.
            cursor = db.rawQuery("SELECT Count(*) AS Count from ZAYA WHERE ZSORANUM = " + SoraNum, null);
        }
        catch (Exception e)
        {
            e.toString();
        }
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                count = cursor.getInt(cursor.getColumnIndexOrThrow("Count"));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return count;
    }

    public SoundAyaProperties GetBasmalaSoundProperties(int pSoraNum)
    {
        // These locals fix the lookup to aya 0 of sora 0; pSoraNum is used only for the count
        // below.
        int AyaNum = 0;
        int SoraNum = 0;
        SoundAyaProperties temp = new SoundAyaProperties(-1, -1, -1, -1, -1, -1, -1, false, -1, -1, null);
        int zID;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("SELECT * from ZAYA WHERE ZAYANUM = " + AyaNum + " AND ZSORANUM = " + SoraNum, null);
        }
        catch (Exception e)
        {
            e.toString();
        }
        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                zID = cursor.getInt(cursor.getColumnIndexOrThrow("ZID"));
                temp = new SoundAyaProperties(zID,
                        (zID - 1),
                        (zID + 1),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZAYANUM")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZSORANUM")),
                        -1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZSTARTAYA")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("ZBASMALAH")) == 1 ? true : false,
                        (int) (cursor.getDouble(cursor.getColumnIndexOrThrow("ZFROMTIME")) * 1000),
                        (int) (cursor.getDouble(cursor.getColumnIndexOrThrow("ZTOTIME")) * 1000),
                        cursor.getString(cursor.getColumnIndexOrThrow("ZFILENAME")));
            } while (cursor.moveToNext());
            // The count is taken for the requested sora, not for the sora stored in the row.
            temp.count_AyatInCurrentSora = GetCountOfAyatInSora(pSoraNum);
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return temp;
    }

    /**
     * Safe to call from a background thread: the dialog is built and shown inside runOnUiThread on
     * the activity held in myContext.
     */
    public void FailAndBack(final String Title, final String Message)
    {
        ((Activity) myContext).runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
                confirm.setTitle(Title);
                confirm.setMessage(Message);

                // The listener does nothing; a click just lets the dialog dismiss itself, as
                // AlertDialog buttons do by default.
                confirm.setNegativeButton(myContext.getResources().getString(R.string.hello_world), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                    }
                });
                confirm.create();
                confirm.show();

            }
        });
    }
}
