/*
 * Copies a bundled SQLite database of text-line rectangles from the app assets into internal
 * storage and answers position queries against its ExportLine table. createDataBase and
 * openDataBase first test whether the file opens read-only; if it does not, they let
 * SQLiteOpenHelper create an empty file, overwrite it with the asset bytes, and keep a handle in
 * myDataBase. The query methods do not use that handle: each calls getReadableDatabase, runs a SQL
 * string built by concatenating the point coordinates and page number, maps the rows to Rectangle
 * objects, Point objects or a line number, and closes the cursor and database before returning.
 * getPointsSurroundingOfEventPoint takes line numbers and expands each line's rectangles into
 * corner points.
 */
package com.torrador.quran.v3.data.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.torrador.quran.v3.data.objects.Point;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

public class AyaPositionDbHelper extends SQLiteOpenHelper {

    /**
     * Static, so it is shared by every instance and reassigned by each constructor; the context
     * passed to the most recent constructor decides the path for all helpers.
     */
    private static String DB_PATH;
    /**
     * The same name is used for the asset under DB/ and for the copied file in the databases
     * directory.
     */
    private static String DB_NAME = "Quraninfo.sqlite";
    /**
     * Each row is one rectangle with its page, line, sura and aya numbers and its bounds X to XMax
     * and Y to YMax.
     */
    private static String TABLE_NAME = "ExportLine";
    private static String COLUMN_Rectangle_Id = "RecID";
    private static String COLUMN_page_number = "PageNo";
    private static String COLUMN_line_number = "LineNum";
    private static String COLUMN_sura_number = "SoraID";
    private static String COLUMN_aya_number = "AyaNum";
    private static String COLUMN_left_x = "X";
    private static String COLUMN_right_x = "XMax";
    private static String COLUMN_top_y = "Y";
    private static String COLUMN_bottom_y = "YMax";
    /**
     * Set by createDataBase or openDataBase and used only by isOpen and close; the query methods
     * get their own handle from getReadableDatabase.
     */
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Constructor Takes and keeps a reference of the passed context in order to
     * access to the application assets and resources.
     */
    public AyaPositionDbHelper(Context context) {
        // The helper is given the same full path that copyDataBase writes to, so the empty file it
        // creates is the one that gets overwritten; the version is fixed at 1.
        super(context,
                Constants.getInternalDataBasesPath(context) + DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = Constants.getInternalDataBasesPath(context);
    }

    /**
     * Creates a empty database on the system and rewrites it with your own
     * database.
     */
    public void createDataBase() throws IOException {

        // The test is only whether the file opens as a database, not whether its contents match
        // the asset.
        boolean dbExist = checkDataBase();

        if (!dbExist) {
            // By calling this method an empty database will be created into
            // the default system path
            // of your application so we are going to be able to overwrite
            // that database with our database.
            this.getReadableDatabase();

            try {

                copyDataBase();

            } catch (IOException e) {

                // The IOException is rethrown as an unchecked Error, so callers see an Error
                // rather than the declared IOException.
                throw new Error("Error copying database");

            }
        }

        // Opened read-write, whereas openDataBase opens the same file read-only.
        myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

    }

    /**
     * Check if the database already exist to avoid re-copying the file each
     * time you open the application.
     *
     * @return true if it exists, false if it doesn't
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            // Opening read-only throws SQLiteException when the file is missing or not a database;
            // the catch below leaves checkDB null in that case.
            checkDB = SQLiteDatabase.openDatabase(myPath, null,
                    SQLiteDatabase.OPEN_READONLY);

        } catch (SQLiteException e) {

            // database does't exist yet.

        }

        if (checkDB != null) {

            // The probe handle is only for the test and is closed at once; the caller opens its
            // own handle afterwards.
            checkDB.close();

        }

        // True exactly when the read-only open succeeded.
        return checkDB != null ? true : false;
    }

    /**
     * Copies your database from your local assets-folder to the just created
     * empty database in the system folder, from where it can be accessed and
     * handled. This is done by transferring bytestream.
     */
    private void copyDataBase() throws IOException {

        try {
            // Open your local db as the input stream
            InputStream myInput = myContext.getAssets().open("DB/" + DB_NAME);

            // Path to the just created empty db
            String outFileName = DB_PATH + DB_NAME;

            // Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);

            // transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, so the loop stops there and writes only the bytes
            // actually read in each pass.
            while ((length = myInput.read(buffer)) > 0) {
                myOutput.write(buffer, 0, length);
            }

            // Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
        } catch (Exception e) {
            // A failed copy leaves no file at the path, and the calling open methods get the
            // failure.
            Log.e("Error ya Karim ", e.getMessage());
            new File(DB_PATH + DB_NAME).delete();
            // The original exception is kept as the cause.
            throw new IOException(e);
        }
    }

    /**
     * Method to activate and open the database for reading data.
     * You have to open the database before working on it.
     */
    public void openDataBase() throws SQLException {

        // Open the database
        boolean dbExist = checkDataBase();

        // Same create-and-copy path as createDataBase, but the resulting handle is read-only.
        if (!dbExist) {

            // By calling this method an empty database will be created into
            // the default system path
            // of your application so we are going to be able to overwrite
            // that database with our database.
            this.getReadableDatabase();

            try {

                this.copyDataBase();
                myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);

            } catch (IOException e) {

                // A copy failure surfaces as an unchecked Error, not as the declared SQLException.
                throw new Error("Error copying database");

            }
        } else {

            String myPath = DB_PATH + DB_NAME;
            // The file already exists, so no copy is made and it is opened read-only directly.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);
        }
    }

    /**
     * Returns whether the database opened by this helper is open.
     */
    public boolean isOpen() {
        // Requires createDataBase or openDataBase to have run first; before that myDataBase is
        // null.
        return myDataBase.isOpen();
    }

    @Override
    public synchronized void close() {

        // super.close runs only when a handle was opened by createDataBase or openDataBase.
        if (myDataBase != null) {
            myDataBase.close();
            super.close();
        }

    }

    /**
     * Empty: the tables arrive with the copied asset file rather than being created here.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Empty: with the version fixed at 1 this has no schema changes to apply.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the rectangle on the given page whose bounds contain the point, edges included, or
     * null when none does. For example, point (120, 300) matches a row with X 100, XMax 200, Y 280
     * and YMax 320.
     */
    public Rectangle getRectangleOfEventPoint(Point pointEvent,
                                              int currentPage) {
        Rectangle tmp = null;
        ArrayList<Rectangle> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {

            String query = "SELECT * FROM " + TABLE_NAME
                    + " WHERE " + pointEvent.getX() + " >= "
                    + COLUMN_left_x + " AND " + pointEvent.getX()
                    + " <= " + COLUMN_right_x + " AND "
                    + pointEvent.getY() + " >= " + COLUMN_top_y
                    + " AND " + pointEvent.getY() + " <= "
                    + COLUMN_bottom_y + " AND " + COLUMN_page_number
                    + " = " + currentPage;

            // If building or running the query throws, the cursor stays null, nothing is read, and
            // the method returns null.
            cursor = db.rawQuery(query, null);
        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Rectangle temp = new Rectangle();

                temp.setId(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_Rectangle_Id)));

                temp.setPage_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_page_number)));

                temp.setLine_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number)));

                temp.setSura_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_sura_number)));

                temp.setAya_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_aya_number)));

                temp.setLeft_x(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_left_x)));

                temp.setRight_x(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_right_x)));

                temp.setTop_y(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_top_y)));

                temp.setBottom_y(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_bottom_y)));

                data.add(temp);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();
        // Every matching row is read, but only the first is returned; with no ORDER BY the first
        // is whichever row SQLite yields first.
        if (data.size() > 0) {
            tmp = data.get(0);
        }

        return tmp;
    }

    /**
     * Returns every rectangle of one sura and aya on any page, or an empty list when there is
     * none.
     */
    public ArrayList<Rectangle> getRectanglesOfAya(int suraNumber, int ayaNumber) {
        ArrayList<Rectangle> data = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {

            String query = "SELECT * FROM " + TABLE_NAME
                    + " WHERE " + COLUMN_sura_number + " = " + suraNumber + " AND " + COLUMN_aya_number + " = " + ayaNumber;

            cursor = db.rawQuery(query, null);
        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {
                Rectangle temp = new Rectangle();

                temp.setId(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_Rectangle_Id)));

                temp.setPage_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_page_number)));

                temp.setLine_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number)));

                temp.setSura_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_sura_number)));

                temp.setAya_number(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_aya_number)));

                temp.setLeft_x(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_left_x)));

                temp.setRight_x(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_right_x)));

                temp.setTop_y(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_top_y)));

                temp.setBottom_y(cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_bottom_y)));

                data.add(temp);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();

        // The order comes from Rectangle's own comparison, which decides how the pieces of the aya
        // are arranged.
        Collections.sort(data);

        return data;
    }

    /**
     * Returns the line number of the row on the page with the largest YMax not greater than the
     * point's Y, or -1 if none. With YMax values 100, 150 and 210 and Y = 180, the row with 150 is
     * chosen.
     */
    public int getLineNumberOfNearestBootomY_AboveEventY(Point pointEvent,
                                                         int currentPage) {

        int lineNumber = -1;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {

            String query = "SELECT " + COLUMN_line_number
                    + " FROM " + TABLE_NAME + " WHERE "
                    + COLUMN_bottom_y + " <= " + pointEvent.getY()
                    + " AND " + COLUMN_page_number + " = " + currentPage
                    + " ORDER BY " + COLUMN_bottom_y + " DESC LIMIT 1";

            cursor = db.rawQuery(query, null);

        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        if (cursor != null && cursor.moveToFirst()) {
            // LIMIT 1 means this loop runs at most once.
            do {

                lineNumber = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number));

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return lineNumber;

    }

    /**
     * Like the bottom-edge lookup, but compares the top edge Y: the row with the largest Y not
     * greater than the point's Y, or -1. With Y values 90, 140 and 200 and a point Y of 180, the
     * row with 140 wins.
     */
    public int getLineNumberOfNearestTopY_AboveEventY(Point pointEvent,
                                                      int currentPage) {

        int lineNumber = -1;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {

            String query = "SELECT " + COLUMN_line_number
                    + " FROM " + TABLE_NAME + " WHERE "
                    + COLUMN_top_y + " <= " + pointEvent.getY()
                    + " AND " + COLUMN_page_number + " = " + currentPage
                    + " ORDER BY " + COLUMN_top_y + " DESC LIMIT 1";

            cursor = db.rawQuery(query, null);

        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        // At most one row because of LIMIT 1; lineNumber stays -1 when the page has no qualifying
        // row.
        if (cursor != null && cursor.moveToFirst()) {
            do {

                lineNumber = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number));

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return lineNumber;

    }

    /**
     * Returns the line number of the row with the smallest YMax at or beyond the point's Y, or -1.
     * With YMax values 100, 150 and 210 and Y = 180, the row with 210 is chosen; a YMax equal to Y
     * also counts.
     */
    public int getLineNumberOfNearestBootomY_BelowEventY(Point pointEvent,
                                                         int currentPage) {

        int lineNumber = -1;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {

            String query = "SELECT " + COLUMN_line_number
                    + " FROM " + TABLE_NAME + " WHERE "
                    + COLUMN_bottom_y + " >= " + pointEvent.getY()
                    + " AND " + COLUMN_page_number + " = " + currentPage
                    + " ORDER BY " + COLUMN_bottom_y + " ASC LIMIT 1";

            cursor = db.rawQuery(query, null);
        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {

                lineNumber = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number));

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return lineNumber;

    }

    /**
     * Returns the line number of the row with the smallest top edge Y at or beyond the point's Y,
     * or -1. With Y values 90, 140 and 200 and a point Y of 180, the row with 200 is chosen.
     */
    public int getLineNumberOfNearestTopY_BelowEventY(Point pointEvent,
                                                      int currentPage) {

        int lineNumber = -1;

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {

            String query = "SELECT " + COLUMN_line_number
                    + " FROM " + TABLE_NAME + " WHERE "
                    + COLUMN_top_y + " >= " + pointEvent.getY()
                    + " AND " + COLUMN_page_number + " = " + currentPage
                    + " ORDER BY " + COLUMN_top_y + " ASC LIMIT 1";

            cursor = db.rawQuery(query, null);

        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        if (cursor != null && cursor.moveToFirst()) {
            do {

                lineNumber = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number));

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return lineNumber;

    }

    /**
     * Expands each rectangle of one line on one page into four corner points, all carrying the
     * rectangle's id, page, line, sura and aya. A line with three rectangles yields twelve points.
     */
    private ArrayList<Point> getAllPointsOfLine(int lineNumber,
                                                int currentPage) {

        ArrayList<Point> data = new ArrayList<>();

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = null;
        try {

            String query = "SELECT * FROM " + TABLE_NAME + " WHERE "
                    + COLUMN_line_number + " = " + lineNumber
                    + " AND " + COLUMN_page_number + " = "
                    + currentPage;

            cursor = db.rawQuery(query, null);
        } catch (Exception e) {
            Log.e("Error ya Karim ", e.getMessage());
        }

        // An empty line, or a failed query that leaves the cursor null, yields an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {

                int Rectangle_Id = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_Rectangle_Id));

                int page_number = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_page_number));

                int line_number = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_line_number));

                int sura_number = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_sura_number));

                int aya_number = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_aya_number));

                int left_x = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_left_x));

                int right_x = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_right_x));

                int top_y = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_top_y));

                int bottom_y = cursor.getInt(cursor
                        .getColumnIndexOrThrow(COLUMN_bottom_y));

                // One point for each corner of the rectangle
                Point temp = new Point(Rectangle_Id, page_number,
                        line_number, sura_number, aya_number, left_x,
                        top_y, 0.0);
                // The corners are added in the order left-top, left-bottom, right-top,
                // right-bottom; every point gets 0.0 as its last argument.
                data.add(temp);

                temp = new Point(Rectangle_Id, page_number, line_number,
                        sura_number, aya_number, left_x, bottom_y, 0.0);
                data.add(temp);

                temp = new Point(Rectangle_Id, page_number, line_number,
                        sura_number, aya_number, right_x, top_y, 0.0);
                data.add(temp);

                temp = new Point(Rectangle_Id, page_number, line_number,
                        sura_number, aya_number, right_x, bottom_y, 0.0);
                data.add(temp);

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        // Each call opens and closes its own database handle, so a call per line means one open
        // and close per line.
        db.close();

        return data;

    }

    /**
     * Concatenates the corner points of each listed line in list order. An empty list gives an
     * empty result, and a line number listed twice contributes its points twice.
     */
    public ArrayList<Point> getPointsSurroundingOfEventPoint(
            ArrayList<Integer> LinesNumbers, int currentPage) {

        ArrayList<Point> data = new ArrayList<>();

        for (int i = 0; i < LinesNumbers.size(); i++) {

            // One full query per entry, so the cost grows with the number of lines passed in.
            data.addAll(getAllPointsOfLine(LinesNumbers.get(i), currentPage));

        }

        return data;
    }

}
