/*
 * Keeps the list of available reciters in the SQLite table ZQAREA, stored in the app's internal
 * databases folder. On first use openDataBase copies a bundled asset over an empty file that the
 * parent helper creates, then opens its own connection in myDataBase, which the read and delete
 * methods query. Insertion instead goes through the parent helper's connection and closes it
 * afterwards. openDataBase must therefore run before the lookups, and close releases both
 * connections.
 */
package com.torrador.quran.v3.data.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SoundReadersHelperDB extends SQLiteOpenHelper
{
    private static String DB_NAME = "Qurraa.sqlite";
    /**
     * Static and reassigned by every constructor, so all instances share the path of the most
     * recently built one.
     */
    private static String DB_PATH;
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    public SoundReadersHelperDB(Context context)
    {
        // The full path, so the helper's own connection opens the same file as myDataBase.
        super(context, Constants.getInternalDataBasesPath(context) + DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = Constants.getInternalDataBasesPath(context);
    }

    //Check if the database already exist to avoid re-copying the file each time you open the application.
    private boolean checkDataBase()
    {
        SQLiteDatabase checkDB = null;

        try
        {
            String myPath = DB_PATH + DB_NAME;
            // A missing file makes the open throw, leaving checkDB null so the result is false.
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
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

    public void openDataBase() throws SQLException
    {
        //Open the database
        boolean dbExist = checkDataBase();

        if (!dbExist)
        {
            //By calling this method an empty database will be created so we are able to overwrite it with the bundled database.
            this.getWritableDatabase();

            try
            {
                // The copy overwrites the empty file, and a fresh connection is then opened on the
                // copied contents.
                copyDataBase();
                String myPath = DB_PATH + DB_NAME;
                myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            }
            catch (IOException e)
            {
                // The IOException becomes an unchecked Error, so a failed copy aborts the caller
                // instead of leaving myDataBase null.
                throw new Error("Error copying database");
            }
        }
        else
        {
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    //Copies the database from the assets folder to the database path, from where it can be accessed and handled.
    private void copyDataBase() throws IOException
    {
        // A failed copy leaves no file at the path, and openDataBase gets the failure.
        try
        {
            InputStream myInput = myContext.getAssets().open("DB/" + DB_NAME);

            String outFileName = DB_PATH + DB_NAME;

            OutputStream myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each chunk is at most 1024
            // bytes, so a 2,500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((length = myInput.read(buffer)) > 0)
            {
                myOutput.write(buffer, 0, length);
            }

            //Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        }
        catch (Exception e)
        {
            // Removing the partly written file makes the next checkDataBase fail, so the copy is
            // tried again.
            new File(DB_PATH + DB_NAME).delete();
            throw new IOException(e);
        }
    }

    @Override
    public synchronized void close()
    {
        // Both connections are closed only when openDataBase has set myDataBase; otherwise the
        // call does nothing.
        if (myDataBase != null)
        {
            myDataBase.close();

            super.close();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    public ArrayList<SoundReaderInfo> GetAllReadersInMyApp()
    {
        Cursor cursor = null;
        try
        {
            // Needs openDataBase first: with myDataBase null the call throws inside the try,
            // cursor stays null and an empty list is returned.
            cursor = myDataBase.rawQuery("SELECT * FROM ZQAREA;", null);
        }
        catch (Exception e)
        {
            e.toString();
        }

        ArrayList<SoundReaderInfo> res = new ArrayList<SoundReaderInfo>();


        if (cursor != null && cursor.moveToFirst())
        {
            do
            {
                // ZID is read as text and parsed, so a non-numeric value throws
                // NumberFormatException, which is not caught here.
                int readerID = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("ZID")));
                String readerName = cursor.getString(cursor.getColumnIndexOrThrow("ZNAME"));
                String readerPath = cursor.getString(cursor.getColumnIndexOrThrow("ZPATH"));

                res.add(new SoundReaderInfo(readerID, readerName, readerPath));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return res;
    }

    public SoundReaderInfo GetReaderFromLocal(int idOfReader)
    {
        Cursor cursor = null;
        try
        {
            cursor = myDataBase.rawQuery("SELECT * FROM ZQAREA WHERE ZID = " + idOfReader + ";", null);
        }
        catch (Exception e)
        {
            e.toString();
        }

        // Only the first matching row is used; a miss or a failed query yields a reader with id -1
        // and a null name and path.
        if (cursor != null && cursor.moveToFirst())
        {
            int readerID = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("ZID")));
            String readerName = cursor.getString(cursor.getColumnIndexOrThrow("ZNAME"));
            String readerPath = cursor.getString(cursor.getColumnIndexOrThrow("ZPATH"));
            cursor.close();
            return new SoundReaderInfo(readerID, readerName, readerPath);
        }
        else
        {
            if (cursor != null)
                cursor.close();
            return new SoundReaderInfo(-1, null, null);
        }
    }


    public void RemoveThisReader(int readerID)
    {
        try
        {
            // Deletes every row with that id; errors, including a null myDataBase, are swallowed,
            // so the caller cannot tell whether anything was removed.
            myDataBase.delete("ZQAREA", "ZID = " + readerID, null);
        }
        catch (Exception e)
        {
            e.toString();
        }
    }

    public Boolean IsFoundThisReader(int idOfReader)
    {
        Cursor cursor = null;
        try
        {
            cursor = myDataBase.rawQuery("SELECT * FROM ZQAREA WHERE ZID = " + idOfReader + ";", null);
        }
        catch (Exception e)
        {
            e.toString();
        }

        // True when at least one row matches; a failed query reads as false.
        if (cursor != null && cursor.moveToFirst())
        {
            cursor.close();
            return true;
        }
        else
        {
            if (cursor != null)
                cursor.close();
            return false;
        }
    }

    public Boolean InsertNewReader(SoundReaderInfo readerInfo)
    {
        try
        {
            // Uses the parent helper's connection rather than myDataBase; closing it afterwards
            // means the next getWritableDatabase opens a new one.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            String Key_ZID = "ZID";
            String Key_ZNAME = "ZNAME";
            String Key_ZPATH = "ZPATH";

            values.put(Key_ZID, readerInfo.readerID);
            values.put(Key_ZNAME, readerInfo.readerName);
            values.put(Key_ZPATH, readerInfo.readerPathOnAmazon);

            // Inserting Row
            db.insert("ZQAREA", null, values);
            db.close(); // Closing database connection


            // true only means no exception escaped; the row id returned by insert, which is -1
            // when the row is rejected, is not checked.
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
