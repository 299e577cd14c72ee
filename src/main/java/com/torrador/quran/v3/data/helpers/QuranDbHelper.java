/*
 * Copies a prebuilt SQLite file from the app assets into app storage and answers queries over its
 * Quran, Quarter and Sora tables. It also writes to the UrduText column. The constructor sets the
 * static DB_PATH, so it must run before checkDataBase and copyDataBase. createDataBase or
 * openDataBase then opens the copy into myDataBase, which only isOpen, close, GetAllQuarters and
 * GetAllFahrasSowarData use. Most other methods take the base helper's connection on each call,
 * turn cursor rows into Aya objects, maps or primitives, and close the cursor and connection
 * before returning.
 */
package com.torrador.quran.v3.data.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.objects.Quarter;
import com.torrador.quran.v3.data.objects.Sora;
import com.torrador.quran.v3.data.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class QuranDbHelper extends SQLiteOpenHelper {
    // The Android's default system path of your application database.
    private static String DB_PATH;

    /**
     * Kept only so copyDataBase can open the bundled asset stream.
     */
    private final Context myContext;
    /**
     * Serves as both the asset file name under DB/ and the name of the copied file, so checks,
     * copies and the helper all point at one path.
     */
    private static String DB_NAME = "Quraninfo.sqlite";

    /**
     * Stays null until createDataBase (read-write) or openDataBase (read-only) assigns it. It is a
     * connection separate from the one getReadableDatabase returns, so the db.close() calls in the
     * query methods leave it open.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to
     * the application assets and resources.
     *
     * @param context
     */
    public QuranDbHelper(Context context) {

        // The helper gets the full path rather than a bare name, so getReadableDatabase and
        // getWritableDatabase open the same file that DB_PATH + DB_NAME names. Version 1 together
        // with the empty onCreate and onUpgrade means the helper never changes the copied schema.
        super(context, Constants.getInternalDataBasesPath(context) + DB_NAME,
                null, 1);
        myContext = context;
        // DB_PATH is static, so each new instance overwrites it for every instance.
        DB_PATH = Constants.getInternalDataBasesPath(context);
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {
        // A successful read-only open counts as existing. Only a file SQLite cannot open leads to
        // a copy from assets.
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // By calling this method and empty database will be created into
            // the default system path of your application. Then it will be
            // overwritten with that of your database.
            this.getReadableDatabase();
            try {
                copyDataBase();
            } catch (IOException e) {
                // An Error is not an Exception, so callers that catch Exception will not catch
                // this copy failure.
                throw new Error("Error copying database");
            }
        }
        // Opens read-write whether or not a copy just happened, so myDataBase can be written after
        // this call.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
                SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {
        // Stays null when the open throws, and that null is what the return value tests.
        SQLiteDatabase checkDB = null;
        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            // database does't exist yet.
        }
        if (checkDB != null) {
            // The probe connection is closed right away; it only tests that the file opens.
            checkDB.close();
        }
        return checkDB == null ? false : true;
    }

    /**
     * Copies your own database from your local assets-folder to the just
     * created empty database in the system folder, from where it can be
     * accessed and handled. This is done by transferring ByteStream.
     */
    private void copyDataBase() throws IOException {

        // Any failure here, including a missing asset, reaches the catch below and becomes an
        // IOException.
        try {
            // Open your local db as the input stream
            InputStream myInput = myContext.getAssets().open(
                    "DB/" + DB_NAME);
            // Path to the just created empty db
            String outFileName = DB_PATH + DB_NAME;
            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. For example, a 3000-byte
            // asset is written as chunks of 1024, 1024 and 952 bytes.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            // A failed copy leaves no file at the path, and the IOException handlers in
            // createDataBase and openDataBase receive it.
            new File(DB_PATH + DB_NAME).delete();
            // Wraps the original exception so the caller can still see the cause.
            throw new IOException(e);
        }
    }

    /**
     * Follows the same check-then-copy path as createDataBase but opens myDataBase read-only. This
     * is why updateUrduText asks the helper for a writable connection instead.
     */
    public void openDataBase() throws SQLException {
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // Has the helper create the file at the target path before copyDataBase overwrites it
            // with the asset bytes.
            this.getReadableDatabase();
            try {
                copyDataBase();
                String myPath = DB_PATH + DB_NAME;
                myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                        SQLiteDatabase.OPEN_READONLY);
            } catch (IOException e) {
                // As in createDataBase, a copy failure turns into an Error rather than a checked
                // exception.
                throw new Error("Error copying database");
            }
        } else {
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);
        }

    }

    /**
     * Reports only on myDataBase, not on the helper's own connection, and needs createDataBase or
     * openDataBase to have run first.
     */
    public boolean isOpen() {
        return myDataBase.isOpen();
    }

    @Override
    public synchronized void close() {

        // Closes myDataBase first and then the helper's cached connection, but only when
        // myDataBase was assigned.
        if (myDataBase != null) {
            myDataBase.close();
            super.close();
        }

    }

    /**
     * Left empty because tables and rows come from the copied asset. When the file is missing, the
     * helper creates an empty one here, and copyDataBase then overwrites it.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Left empty because the version passed to the constructor is fixed at 1, so this is not
     * reached for that file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Returns every Quran row whose AyaNoDiac contains the text, mapped to Aya objects. The list
     * is empty when nothing matches.
     */
    public ArrayList<Aya> search(String searchedText) {
        ArrayList<Aya> result = new ArrayList<Aya>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            // For the input "abc" the three patterns are "%abc%", "%abc" and "abc%". The text is
            // passed as bind arguments, so quotes in it are not read as SQL.
            cursor = db.rawQuery("SELECT * FROM Quran WHERE AyaNoDiac like ?"
                    + " or AyaNoDiac like ? or AyaNoDiac like ?",
                    new String[] { "%" + searchedText + "%", "%" + searchedText,
                            searchedText + "%" });

        } catch (Exception e) {
            // The exception is discarded, leaving cursor null so the mapping loop below is
            // skipped.
            e.toString();
        }

        // Each row is copied field by field into a new Aya. PageNum is read as a string and
        // parsed, so a non-numeric value would throw NumberFormatException.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Aya temp = new Aya();
                temp.setID(cursor.getInt(cursor
                        .getColumnIndexOrThrow("ID")));
                temp.setSoraNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("SoraNum")));
                temp.setAyaNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("AyaNum")));
                temp.setPageNum(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("PageNum"))));
                temp.setSoraName(cursor.getString(cursor
                        .getColumnIndexOrThrow("SoraName")));
                temp.setAyaDiac(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaDiac")));
                temp.setAyaNoDiac(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaNoDiac")));
                temp.setPartNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("PartNum")));
                temp.setUrduText(cursor.getString(cursor
                        .getColumnIndexOrThrow("UrduText")));
                result.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the helper's cached connection, so the next query method reopens it through
        // getReadableDatabase.
        db.close();
        return result;
    }

    // Searching free text (unaranged).
    public ArrayList<Aya> searchUnAranged(String searchedText) {
        // Builds one LIKE clause per space-separated word joined by AND, so a row matches only if
        // it contains every word in any order.
        String buildedQuery = "select * from quran " + "where ";
        // Splitting on a single space means "a  b" yields an empty middle word, whose pattern "%%"
        // matches any non-null AyaNoDiac.
        String[] words = searchedText.split(" ");
        String[] args = new String[words.length];

        // For "a b" the query becomes "select * from quran where AyaNoDiac like ? and AyaNoDiac
        // like ?" with arguments "%a%" and "%b%".
        for (int i = 0; i < words.length; i++) {
            buildedQuery = buildedQuery.concat("AyaNoDiac like ?");
            args[i] = "%" + words[i] + "%";
            if (i < words.length - 1) {
                buildedQuery = buildedQuery.concat(" and ");
            }
        }

        ArrayList<Aya> result = new ArrayList<Aya>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery(buildedQuery, args);

        } catch (Exception e) {
            e.toString();
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Aya temp = new Aya();
                temp.setID(cursor.getInt(cursor
                        .getColumnIndexOrThrow("ID")));
                temp.setSoraNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("SoraNum")));
                temp.setAyaNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("AyaNum")));
                temp.setPageNum(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("PageNum"))));
                temp.setSoraName(cursor.getString(cursor
                        .getColumnIndexOrThrow("SoraName")));
                temp.setAyaDiac(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaDiac")));
                temp.setAyaNoDiac(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaNoDiac")));
                temp.setPartNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("PartNum")));
                temp.setUrduText(cursor.getString(cursor
                        .getColumnIndexOrThrow("UrduText")));
                result.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Returns the sora name and part number for a page under the keys "suraName" and "partNum",
     * both as strings.
     */
    public HashMap<String, String> getSuarData(int pageNum) {

        HashMap<String, String> data = new HashMap<String, String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            // Sorting by ID makes the first row hold the pair that occurs earliest on the page;
            // only that pair is read.
            cursor = db.rawQuery("SELECT DISTINCT SoraName, PartNum FROM Quran"
                    + " where PageNum = " + pageNum
                    + " ORDER BY ID", null);

        } catch (Exception e) {
            Log.e("Error here!!!!!!!!!!!", e.getMessage());
        }

        // With no rows on the page, the map is returned empty.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data.put("suraName", cursor.getString(cursor
                    .getColumnIndexOrThrow("SoraName")));
            data.put("partNum", cursor.getString(cursor
                    .getColumnIndexOrThrow("PartNum")));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Looks up one verse by sora and verse number. When no row matches, it returns an Aya whose
     * setters were never called.
     */
    public Aya getAyaData(int suraNum, int ayaNum) {
        Aya data = new Aya();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM Quran where SoraNum = "
                    + String.valueOf(suraNum) + " and AyaNum = "
                    + String.valueOf(ayaNum), null);

        } catch (Exception e) {
            Log.e("Error here!!!!!!!!!!!", e.getMessage());
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data.setID(cursor.getInt(cursor
                    .getColumnIndexOrThrow("ID")));
            data.setSoraNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("SoraNum")));
            data.setAyaNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("AyaNum")));
            data.setPageNum(Integer.parseInt(cursor.getString(cursor
                    .getColumnIndexOrThrow("PageNum"))));
            data.setSoraName(cursor.getString(cursor
                    .getColumnIndexOrThrow("SoraName")));
            data.setAyaDiac(cursor.getString(cursor
                    .getColumnIndexOrThrow("AyaDiac")));
            data.setAyaNoDiac(cursor.getString(cursor
                    .getColumnIndexOrThrow("AyaNoDiac")));
            data.setPartNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("PartNum")));
            data.setUrduText(cursor.getString(cursor
                    .getColumnIndexOrThrow("UrduText")));
        }
        cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns true only when the matching row has an UrduText that is neither NULL nor the empty
     * string.
     */
    public boolean hasUrduText(int suraNum, int ayaNum) {
        boolean result = false;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            // NULLIF turns an empty UrduText into NULL, so the IS NOT NULL test drops both NULL
            // and empty values. COUNT(*) always produces exactly one row.
            cursor = db
                    .rawQuery(
                            "SELECT Count(*) AS Count FROM Quran where SoraNum = "
                                    + String.valueOf(suraNum) + " and AyaNum = "
                                    + String.valueOf(ayaNum)
                                    + " AND NULLIF(UrduText, '') IS NOT NULL", null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the query throws, the cursor stays null and the method returns false without
        // closing db.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();

            int count = cursor.getInt(cursor
                    .getColumnIndexOrThrow("Count"));

            if (count > 0) {
                cursor.close();
                db.close();
                result = true;
            }
            else {
                cursor.close();
                db.close();
                result = false;
            }
        }
        return result;
    }

    /**
     * Lists the rows on a page that carry a non-empty UrduText, using the same NULLIF filter as
     * hasUrduText.
     */
    public ArrayList<Aya> GetAllNotesAtPage(int pageNum) {
        ArrayList<Aya> result = new ArrayList<Aya>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT * FROM Quran WHERE PageNum = " + pageNum
                    + " AND NULLIF(UrduText, '') IS NOT NULL", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Aya temp = new Aya();
                temp.setID(cursor.getInt(cursor
                        .getColumnIndexOrThrow("ID")));
                temp.setSoraNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("SoraNum")));
                temp.setAyaNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("AyaNum")));
                temp.setPageNum(Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("PageNum"))));
                temp.setSoraName(cursor.getString(cursor
                        .getColumnIndexOrThrow("SoraName")));
                temp.setAyaDiac(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaDiac")));
                temp.setAyaNoDiac(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaNoDiac")));
                temp.setPartNum(cursor.getInt(cursor
                        .getColumnIndexOrThrow("PartNum")));
                temp.setUrduText(cursor.getString(cursor
                        .getColumnIndexOrThrow("UrduText")));
                result.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return result;
    }


    /**
     * Writes a note into UrduText for the row or rows matching sora and verse number, using a
     * writable connection from the helper.
     */
    public boolean updateUrduText(int suraNum, int ayaNum, String note) {
    	try {
    		SQLiteDatabase db = this.getWritableDatabase();
	    	ContentValues values = new ContentValues();
	    	
	    	// if note won't have any value then set it to null
	    	if(note != null && note.trim().isEmpty())
				note = null;
			
			values.put("UrduText", note);
	    	db.update("Quran", values, "SoraNum = " + String.valueOf(suraNum) + 
	    			" AND AyaNum = " + String.valueOf(ayaNum), null);
	    	db.close();
	    	
	    	// The number of rows update reports is not checked, so true only means no exception
	    	// was thrown.
	    	return true;	
    	}
    	catch(Exception e) {
    		// Any exception, including a failure to get a writable connection, is reported as
    		// false.
    		return false;
    	}
		
	}

    /**
     * Looks up a verse by its ID column. It returns an Aya with unset fields when the ID is
     * absent.
     */
    public Aya getAyaData(int AyaID) {
        Aya data = new Aya();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM Quran where ID = " + AyaID, null);

        } catch (Exception e) {
            Log.e("Error here!!!!!!!!!!!", e.getMessage());
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data.setID(cursor.getInt(cursor
                    .getColumnIndexOrThrow("ID")));
            data.setSoraNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("SoraNum")));
            data.setAyaNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("AyaNum")));
            data.setPageNum(Integer.parseInt(cursor.getString(cursor
                    .getColumnIndexOrThrow("PageNum"))));
            data.setSoraName(cursor.getString(cursor
                    .getColumnIndexOrThrow("SoraName")));
            data.setAyaDiac(cursor.getString(cursor
                    .getColumnIndexOrThrow("AyaDiac")));
            data.setAyaNoDiac(cursor.getString(cursor
                    .getColumnIndexOrThrow("AyaNoDiac")));
            data.setPartNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("PartNum")));
            data.setUrduText(cursor.getString(cursor
                    .getColumnIndexOrThrow("UrduText")));
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the sora number in slot 0 and the verse number in slot 1 for the single row that
     * LIMIT 1 keeps on the page. Both slots stay null if the page has no rows.
     */
    public Integer[] SelectSoraNumAndAyaNum(String pageNum) {

        Integer[] result = new Integer[2];

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT * FROM Quran Where PageNum = '" + pageNum
                    + "' Limit 1", null);

        } catch (Exception e) {
            e.toString();
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // The loop runs at most once because the query is limited to one row.
                result[0] = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("SoraNum")));
                result[1] = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("AyaNum")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return result;

    }

    /**
     * Counts the Quran rows for a sora through COUNT(*), which always yields one row, including a
     * count of 0 for an unknown sora.
     */
    public int CountAyat(String soraNum) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT count(*) AS countOfAyat FROM Quran"
                    + " Where SoraNum = '" + soraNum + "'", null);

        } catch (Exception e) {
            e.toString();
        }

        // This 2 is returned only when the query throws and the cursor stays null.
        int countOfAyat = 2;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                countOfAyat = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("countOfAyat")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return countOfAyat;
    }

    /**
     * Returns the PageNum of the last row matching sora and verse, or 0 when none matches.
     */
    public int GetNumberOfPage(String soraNum, String ayaNum) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT  * FROM Quran Where SoraNum = '" + soraNum
                    + "' AND AyaNum = '" + ayaNum + "'",
                    null);

        } catch (Exception e) {
            e.toString();
        }

        int pageNum = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                pageNum = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("PageNum")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return pageNum;
    }

    /**
     * Does the same as the String overload, converting the ints to text before building the query.
     */
    public int GetNumberOfPage(int soraNum, int ayaNum) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {

            cursor = db.rawQuery("SELECT  * FROM Quran Where SoraNum = '"
                    + String.valueOf(soraNum) + "' AND AyaNum = '"
                    + String.valueOf(ayaNum) + "'", null);

        } catch (Exception e) {
            e.toString();
        }

        int pageNum = 0;
        if (cursor != null && cursor.moveToFirst()) {
            do {
                pageNum = Integer.parseInt(cursor.getString(cursor
                        .getColumnIndexOrThrow("PageNum")));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return pageNum;
    }

    /**
     * Returns the SoraName of the last distinct row read for the sora number, or an empty string
     * when none matches.
     */
    public String GetSoraName(int soraNum) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT DISTINCT SoraName FROM Quran WHERE SoraNum = '"
                    + soraNum + "'", null);
        } catch (Exception e) {
            e.toString();
        }

        String soraName = "";
        if (cursor != null && cursor.moveToFirst()) {
            do {
                soraName = cursor.getString(cursor.getColumnIndexOrThrow("SoraName"));
            } while (cursor.moveToNext());

        }

        cursor.close();
        db.close();

        return soraName;
    }

    /**
     * Reads the whole Quarter table through myDataBase. If createDataBase or openDataBase has not
     * run, the null connection throws inside the try and the list comes back empty.
     */
    public ArrayList<Quarter> GetAllQuarters() {
        Cursor cursor = null;
        try {
            // Uses myDataBase rather than getReadableDatabase, so it is not closed here; close()
            // releases it.
            cursor = myDataBase.rawQuery("SELECT * FROM Quarter", null);
        } catch (Exception e) {
            e.toString();
        }

        ArrayList<Quarter> res = new ArrayList<Quarter>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int Id = cursor.getInt(cursor
                        .getColumnIndexOrThrow("Id"));

                int Part = cursor.getInt(cursor
                        .getColumnIndexOrThrow("Part"));

                int Hezb = cursor.getInt(cursor
                        .getColumnIndexOrThrow("Hezb"));

                int Quarter = cursor.getInt(cursor
                        .getColumnIndexOrThrow("Quarter"));

                int AyaId = cursor.getInt(cursor
                        .getColumnIndexOrThrow("AyaId"));

                // Each row becomes a Quarter built from Id, Part, Hezb, Quarter and AyaId, in that
                // order.
                Quarter temp = new Quarter(Id, Part, Hezb, Quarter, AyaId);

                res.add(temp);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return res;
    }

    /**
     * Reads the whole Sora table through myDataBase, in the same way as GetAllQuarters, into Sora
     * objects.
     */
    public ArrayList<Sora> GetAllFahrasSowarData() {
        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("SELECT * FROM Sora", null);
        } catch (Exception e) {
            e.toString();
        }

        ArrayList<Sora> res = new ArrayList<Sora>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                int Id = cursor.getInt(cursor.getColumnIndexOrThrow("Id"));
                String Name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
                int AyatCount = cursor.getInt(cursor.getColumnIndexOrThrow("AyatCount"));
                int PageNum = cursor.getInt(cursor.getColumnIndexOrThrow("PageNum"));
                // Any positive integer in Type maps to true; zero or a negative value maps to
                // false.
                boolean Type = cursor.getInt(cursor.getColumnIndexOrThrow("Type")) > 0 ? true : false;
                String TypeText = cursor.getString(cursor.getColumnIndexOrThrow("TypeText"));

                Sora temp = new Sora(Id, Name, AyatCount, PageNum, Type, TypeText);
                res.add(temp);
            } while (cursor.moveToNext());
            cursor.close();
        }

        return res;
    }

    /**
     * Returns the highest AyaNum of the given sora on the given page, found by a descending sort
     * limited to one row. It returns -1 when the sora has no rows on that page.
     */
    public int getMaxAyaAtPage(int pageNum, int soraNum) {
        int data = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT AyaNum FROM Quran"
                    + " Where PageNum = " + pageNum
                    + " AND SoraNum = " + soraNum
                    + " Order By AyaNum DESC Limit 1", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getInt(cursor.getColumnIndexOrThrow("AyaNum"));
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return data;
    }

    /**
     * Mirrors getMaxAyaAtPage with an ascending sort, so it returns the lowest AyaNum, or -1 when
     * nothing matches.
     */
    public int getMinAyaAtPage(int pageNum, int soraNum) {
        int data = -1;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT AyaNum FROM Quran"
                    + " Where PageNum = " + pageNum
                    + " AND SoraNum = " + soraNum
                    + " Order By AyaNum ASC Limit 1", null);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            data = cursor.getInt(cursor.getColumnIndexOrThrow("AyaNum"));
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return data;
    }

    /**
     * Returns the row with the smallest ID on the page as an Aya. It returns an Aya with unset
     * fields when the page has no rows.
     */
    public Aya getPageFirstAyaData(int pageNum) {
        Aya data = new Aya();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.rawQuery("SELECT * FROM Quran WHERE PageNum = " + pageNum
                    + " ORDER BY ID ASC Limit 1", null);

        } catch (Exception e) {
            Log.e("Error here!!!!!!!!!!!", e.getMessage());
        }

        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            data.setID(cursor.getInt(cursor
                    .getColumnIndexOrThrow("ID")));
            data.setSoraNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("SoraNum")));
            data.setAyaNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("AyaNum")));
            data.setPageNum(Integer.parseInt(cursor.getString(cursor
                    .getColumnIndexOrThrow("PageNum"))));
            data.setSoraName(cursor.getString(cursor
                    .getColumnIndexOrThrow("SoraName")));
            data.setAyaDiac(cursor.getString(cursor
                    .getColumnIndexOrThrow("AyaDiac")));
            data.setAyaNoDiac(cursor.getString(cursor
                    .getColumnIndexOrThrow("AyaNoDiac")));
            data.setPartNum(cursor.getInt(cursor
                    .getColumnIndexOrThrow("PartNum")));
            data.setUrduText(cursor.getString(cursor
                    .getColumnIndexOrThrow("UrduText")));
        }
        if (cursor != null)
            cursor.close();
        db.close();
        return data;
    }
}
