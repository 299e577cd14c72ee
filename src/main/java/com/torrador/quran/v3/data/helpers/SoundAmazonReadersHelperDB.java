/*
 * Opens an already downloaded readers database read-only and turns its ZQAREA rows into
 * SoundReaderInfo objects. The constructor fixes the folder path, openDataBase must run before
 * GetAllReadersInMyApp, and close releases the handle. GetAllReadersInMyApp gives an empty list
 * while no database is open. The SQLiteOpenHelper base only gets the name and version: its create
 * and upgrade callbacks are empty, so this class never builds or migrates the file.
 */
package com.torrador.quran.v3.data.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.service.helper.AWSHelper;

import java.util.ArrayList;

/**
 * The server's readers database, as downloaded by SoundAddNewReaderFromNet into the temp Amazon
 * readers folder. Its ZQAREA table has the same columns as the local Qurraa.sqlite.
 */
public class SoundAmazonReadersHelperDB extends SQLiteOpenHelper {

	public static String DB_NAME = "Qurraa.sqlite";
	public static String bucketName = AWSHelper.BUCKET_NAME;

	private SQLiteDatabase myDataBase;
	private final String DB_PATH;

	public SoundAmazonReadersHelperDB(Context context) {
		super(context, DB_NAME, null, 1);
		// DB_PATH is used as a folder prefix with DB_NAME appended directly, so it must end with a
		// separator.
		DB_PATH = Constants.getInternalDataBasesPathOfTempAmazonReaders(context);
	}

	/**
	 * Leaves myDataBase null when the file has not been downloaded.
	 */
	public void openDataBase() throws SQLException {
		try {
			// Any exception from the open is caught, so a failed open leaves myDataBase at its
			// earlier value instead of reaching the caller.
			myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (Exception e) {
			e.toString();
		}
	}

	@Override
	public synchronized void close() {
		// super.close runs only inside this check, that is only when openDataBase succeeded at
		// some point.
		if (myDataBase != null) {
			myDataBase.close();
			super.close();
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Rows come back in query order. ZID is read as text and parsed, so a non-numeric id throws
	 * NumberFormatException.
	 */
	public ArrayList<SoundReaderInfo> GetAllReadersInMyApp() {
		ArrayList<SoundReaderInfo> res = new ArrayList<SoundReaderInfo>();
		if (myDataBase == null)
			return res;
		Cursor cursor = myDataBase.rawQuery("SELECT * FROM ZQAREA", null);
		while (cursor.moveToNext()) {
			res.add(new SoundReaderInfo(
					Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow("ZID"))),
					cursor.getString(cursor.getColumnIndexOrThrow("ZNAME")),
					cursor.getString(cursor.getColumnIndexOrThrow("ZPATH"))));
		}
		cursor.close();
		return res;
	}
}
