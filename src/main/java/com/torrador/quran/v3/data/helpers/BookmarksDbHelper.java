/*
 * Keeps the bookmark list in an SQLite file under the app's internal databases directory. When
 * that file cannot be opened, it is first seeded from the bundled asset "DB/BookmarksDB.sqlite". A
 * caller runs createDataBase or openDataBase first, because both set the shared myDataBase handle
 * that every query and write method uses; until then that handle is null. Reads turn each
 * Bookmarks row into a Bookmark and parse the stored "dd/MM/yyyy HH:mm" text back into a Date, and
 * writes format dates with the same pattern. close releases the handle and the helper's own
 * connection together.
 */
package com.torrador.quran.v3.data.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrador.quran.v3.data.objects.Bookmark;
import com.torrador.quran.v3.data.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

// This Helper is to manage the Database of the Bookmarks.
// The DB is copied from the assets the first time, later it's opened directly.

public class BookmarksDbHelper extends SQLiteOpenHelper {
    /**
     * Static, so it is shared by all instances and holds the path from whichever helper was
     * constructed last.
     */
    private static String DB_PATH;
    private static String DB_NAME = "BookmarksDB.sqlite";

    private SQLiteDatabase myDataBase;

    private final Context myContext;

    public BookmarksDbHelper(Context context) {
        // The helper's name is the full file path, so its own connection opens the same file that
        // copyDataBase writes and myDataBase opens.
        super(context, Constants.getInternalDataBasesPath(context) + DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = Constants.getInternalDataBasesPath(context);
    }

    public void createDataBase() throws IOException {

        // Any file that opens read-write counts as present, so an existing bookmark file is never
        // overwritten by the asset.
        boolean dbExist = checkDataBase();

        if (!dbExist) {

            // Opening through the helper creates the database file at the helper's path before
            // copyDataBase overwrites it with the asset's contents.
            this.getWritableDatabase();

            try {

                copyDataBase();

            } catch (IOException e) {

                // The IOException is rethrown as an Error, which callers catching only IOException
                // or Exception will not catch.
                throw new Error("Error copying database");

            }
        }
        // Reached both after a copy and when the file already existed, and opened read-write
        // because the add, update and delete methods write through this handle.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Returns true only if the file opens read-write. An SQLiteException, as from a missing file,
     * is swallowed and counts as absent, and the probe connection is closed at once.
     */
    private boolean checkDataBase() {
        SQLiteDatabase checkDB = null;
        try {

            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {

        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null ? true : false;
    }

    private void copyDataBase() throws IOException {
        try {

            InputStream myInput = myContext.getAssets().open("DB/" + DB_NAME);


            String outFileName = DB_PATH + DB_NAME;

            OutputStream myOutput = new FileOutputStream(outFileName);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the asset, which ends the loop; every chunk of up to
            // 1024 bytes read before that is written out in order.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
            myOutput.close();
            myInput.close();

        } catch (Exception e) {
            // A failed copy leaves no file at the path, and the open methods get the failure.
            new File(DB_PATH + DB_NAME).delete();
            throw new IOException(e);
        }
    }


    /**
     * Follows the same steps as createDataBase, except that the handle is opened inside the copy's
     * try block when the file was missing.
     */
    public void openDataBase() throws SQLException {
        boolean dbExist = checkDataBase();

        if (!dbExist) {

            this.getWritableDatabase();

            try {

                copyDataBase();
                myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            } catch (IOException e) {

                throw new Error("Error copying database");

            }
        } else {
            String myPath = DB_PATH + DB_NAME;
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
        }
    }

    /**
     * Depends on an open method having run first; otherwise myDataBase is null.
     */
    public boolean isOpen() {
        return myDataBase.isOpen();
    }

    @Override
    public synchronized void close() {

        // super.close also releases the connection that getWritableDatabase left open, but it is
        // skipped when no open method has set myDataBase.
        if (myDataBase != null) {

            myDataBase.close();

            super.close();
        }

    }

    /**
     * Both hooks are empty because the schema comes from the copied asset and the version stays at
     * 1.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Returns every row as a Bookmark, never null. The list is empty when the table has no rows or
     * when the query throws.
     */
    public ArrayList<Bookmark> GetAllBookmark(){
        ArrayList<Bookmark> res;

        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("SELECT * FROM Bookmarks", null);
        } catch (Exception ee) {
            ee.toString();
            cursor = null;
        }

        res = new ArrayList<Bookmark>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int BookmarkID =
                            cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkID"));
                    String BookmarkName =
                            cursor.getString(cursor.getColumnIndexOrThrow("BookmarkName"));
                    int BookmarkPageNum =
                            cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkPageNum"));
                    String BookmarkColor =
                            cursor.getString(cursor.getColumnIndexOrThrow("BookmarkColor"));
                    // The flag is stored as an integer, and any positive value counts as true.
                    Boolean BookmarkHasName = cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkHasName")) > 0;
                    Date BookmarkDate;
                    // The pattern must match the one AddNewBookmark and UpdateBookmark write. Text
                    // that fails to parse leaves BookmarkDate null, and the bookmark is still
                    // added.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    BookmarkDate = null;
                    try {
                        BookmarkDate = sdf.parse(cursor.getString(cursor.getColumnIndexOrThrow("BookmarkDate")));
                    } catch (IllegalArgumentException el) {
                        el.printStackTrace();
                    } catch (ParseException ep) {
                        ep.printStackTrace();
                    }

                    Bookmark temp = new Bookmark(BookmarkID, BookmarkName, BookmarkPageNum, BookmarkColor,
                            BookmarkHasName, BookmarkDate);
                    res.add(temp);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Returns null when no row has the ID. If several rows matched, the loop keeps only the last
     * one the cursor yields.
     */
    public Bookmark GetBookmark(int bookmarkID){
        Bookmark res;

        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("SELECT * FROM Bookmarks WHERE BookmarkID = " + String.valueOf(bookmarkID) + ";", null);
        } catch (Exception ee) {
            ee.toString();
            cursor = null;
        }
        res = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int BookmarkID =
                            cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkID"));
                    String BookmarkName =
                            cursor.getString(cursor.getColumnIndexOrThrow("BookmarkName"));
                    int BookmarkPageNum =
                            cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkPageNum"));
                    String BookmarkColor =
                            cursor.getString(cursor.getColumnIndexOrThrow("BookmarkColor"));
                    Boolean BookmarkHasName = cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkHasName")) > 0;
                    Date BookmarkDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    BookmarkDate = null;
                    try {
                        BookmarkDate = sdf.parse(cursor.getString(cursor.getColumnIndexOrThrow("BookmarkDate")));
                    } catch (IllegalArgumentException el) {
                        el.printStackTrace();
                    } catch (ParseException ep) {
                        ep.printStackTrace();
                    }

                    res = new Bookmark(BookmarkID, BookmarkName, BookmarkPageNum, BookmarkColor,
                            BookmarkHasName, BookmarkDate);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Several bookmarks can share a page. Each pass of the loop replaces res, so the last matching
     * row wins, and the result is null when the page has none.
     */
    public Bookmark GetBookmarkByPageNum(int bookmarkPageNum){
        Bookmark res;

        Cursor cursor = null;
        try {
            cursor = myDataBase.rawQuery("SELECT * FROM Bookmarks WHERE BookmarkPageNum = " + String.valueOf(bookmarkPageNum) + ";", null);
        } catch (Exception ee) {
            ee.toString();
            cursor = null;
        }
        res = null;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    int BookmarkID =
                            cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkID"));
                    String BookmarkName =
                            cursor.getString(cursor.getColumnIndexOrThrow("BookmarkName"));
                    int BookmarkPageNum =
                            cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkPageNum"));
                    String BookmarkColor =
                            cursor.getString(cursor.getColumnIndexOrThrow("BookmarkColor"));
                    Boolean BookmarkHasName = cursor.getInt(cursor.getColumnIndexOrThrow("BookmarkHasName")) > 0;
                    Date BookmarkDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
                    BookmarkDate = null;
                    try {
                        BookmarkDate = sdf.parse(cursor.getString(cursor.getColumnIndexOrThrow("BookmarkDate")));
                    } catch (IllegalArgumentException el) {
                        el.printStackTrace();
                    } catch (ParseException ep) {
                        ep.printStackTrace();
                    }

                    res = new Bookmark(BookmarkID, BookmarkName, BookmarkPageNum, BookmarkColor,
                            BookmarkHasName, BookmarkDate);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Returns false without touching the database when the page number is 0 or negative. Otherwise
     * it returns true only if the insert ran; a null bookmarkDate makes format throw inside the
     * try, so the result is false.
     */
    public Boolean AddNewBookmark(String bookmarkName, int bookmarkPageNum, String bookmarkColor,
                                  int hasName, Date bookmarkDate){
        Boolean b  = false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());

        if (bookmarkPageNum > 0) {
            String InsertSt = "INSERT INTO Bookmarks (BookmarkName, BookmarkPageNum, BookmarkColor, BookmarkHasName, BookmarkDate) VALUES" +
                    "(?, ?, ?, ?, ?);";
            try {
                myDataBase.execSQL(InsertSt, new Object[] { bookmarkName, String.valueOf(bookmarkPageNum),
                        bookmarkColor, String.valueOf(hasName), dateFormat.format(bookmarkDate) });
                b = true;
            } catch (Exception e) {
                e.toString();
                b = false;
            }
        }
        return b;
    }

    public Boolean DeleteBookmark(int bookmarkID){
        // Returns true whenever the statement runs, even when no row had that ID.
        String deleteSt = "DELETE FROM Bookmarks WHERE BookmarkID = " + String.valueOf(bookmarkID) + ";";
        Boolean b = false;
        try {
            myDataBase.execSQL(deleteSt);
            b = true;
        } catch (Exception e) {
            e.toString();
            b = false;
        }
        return b;
    }

    public Boolean UpdateBookmark(int bookmarkID, int bookmarkPageNum, String bookmarkName, Date bookmarkDate, String bookmarkColor){
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault());
        String s = "UPDATE Bookmarks SET BookmarkPageNum = '" + bookmarkPageNum +
                "' , BookmarkName = '" + bookmarkName + "' , BookmarkColor = '" + bookmarkColor +
                "' , BookmarkDate = '" + dateFormat.format(bookmarkDate) + "' WHERE BookmarkID = " + bookmarkID + ";" ;
        // BookmarkHasName is not in the values, so an update keeps the stored flag.
        ContentValues values = new ContentValues();
        values.put("BookmarkPageNum", bookmarkPageNum);
        values.put("BookmarkName", bookmarkName);
        values.put("BookmarkColor", bookmarkColor);
        values.put("BookmarkDate",dateFormat.format(bookmarkDate));
        // update returns the number of changed rows, so a missing ID gives false.
        return myDataBase.update("Bookmarks", values, "BookmarkID ='" + bookmarkID + "'", null) > 0 ? true : false;

    }

    /**
     * First counts the page's bookmarks, then takes the color of the one with the highest
     * BookmarkID. For example, if page 12 has bookmarks 3 and 8, the count is 2 and the color of
     * bookmark 8 is returned. The result is null when the page has none or a query throws.
     */
    public String GetColorOfBookmark(int pageNum){
        Cursor cursor = null;
        String ColorOfBookmark = null;
        try {
            cursor = myDataBase.rawQuery("SELECT COUNT(BookmarkColor) " + "From Bookmarks Where BookmarkPageNum = "
                    + String.valueOf(pageNum), null);
        } catch (Exception e) {
            e.toString();
            cursor = null;
        }
        if (cursor!=null){
            if (cursor.moveToFirst()){
                if (cursor.getInt(0) > 0) {
                    // The count cursor is closed before the variable is reused, so only the second
                    // cursor is left for the close at the end.
                    cursor.close();
                    try {
                        cursor = myDataBase.rawQuery("SELECT BookmarkColor " +
                                "From Bookmarks Where BookmarkPageNum = " + String.valueOf(pageNum) +
                                " ORDER BY BookmarkID DESC LIMIT 1", null);
                    } catch (Exception e) {
                        e.toString();
                        cursor = null;
                    }
                    if (cursor!=null){
                        if (cursor.moveToFirst()){
                            ColorOfBookmark = cursor.getString(0);
                        }
                    }
                }
            }
        }
        // Closes whichever cursor remains. That is the count cursor when the count was 0, and the
        // color cursor otherwise.
        if (cursor!=null){
            cursor.close();
        }
        return ColorOfBookmark;
    }
}
