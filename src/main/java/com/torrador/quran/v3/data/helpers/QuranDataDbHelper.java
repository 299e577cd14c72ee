/*
 * Serves lookups from a bundled SQLite file that holds verse positions, the books of each
 * category, and per-verse text in each book's own table. When that file cannot be opened, it is
 * copied from the asset "DB/Quraninfo.sqlite". createDataBase or openDataBase must run first to
 * set myDataBase, which the book, category and verse-information queries use. The two
 * GetPropertiesOfAya overloads and getBookOfQuranDataByCategory instead open and close the
 * helper's own connection through getReadableDatabase. GetInformationOfAya takes the book that
 * Constants.getSavedBookOfCategory gives for a category, then reads that book's table by verse ID.
 */
package com.torrador.quran.v3.data.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.BookOfQuranData;
import com.torrador.quran.v3.data.objects.CategoryOfQuranData;
import com.torrador.quran.v3.data.objects.PropertiesOfAya;
import com.torrador.quran.v3.data.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

// This Helper is to manage the Database of the Tafsser, Meaning Of Words and Translation.

public class QuranDataDbHelper extends SQLiteOpenHelper {

	/**
	 * Static, so all instances share the path set by the last constructor.
	 */
	private static String DB_PATH;
	private static String DB_NAME = "Quraninfo.sqlite";

	private SQLiteDatabase myDataBase;

	private final Context mContext;
	/**
	 * Category IDs checked in GetInformationOfAya: category 1 follows "@@" rows back to an earlier
	 * verse, and category 2 falls back to a fixed message.
	 */
	private int Tafsser = 1;
	private int MeaningOfWords = 2;

	public QuranDataDbHelper(Context context) {
		super(context, Constants.getInternalDataBasesPath(context) + DB_NAME,
				null, 1);
		this.mContext = context;
		DB_PATH = Constants.getInternalDataBasesPath(context);
	}

	public void createDataBase() throws IOException {

		boolean dbExist = checkDataBase();

		if (!dbExist) {

			this.getReadableDatabase();

			try {

				copyDataBase();

			} catch (IOException e) {

				throw new Error("Error copying database");

			}
		}
		// Opened read-write here, while openDataBase opens the same file read-only.
		myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
				SQLiteDatabase.OPEN_READWRITE);

	}

	/**
	 * Probes read-only, so a file that exists but cannot be opened is treated as missing and
	 * replaced by the asset.
	 */
	private boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DB_PATH + DB_NAME;
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB == null ? false : true;
	}

	private void copyDataBase() throws IOException {
		try {

			InputStream myInput = mContext.getAssets().open("DB/" + DB_NAME);
			String outFileName = DB_PATH + DB_NAME;
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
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
	 * Opens read-only, so this handle only serves the SELECT queries below.
	 */
	public void openDataBase() throws SQLException {
		boolean dbExist = checkDataBase();
		if (!dbExist) {
			this.getReadableDatabase();
			try {
				copyDataBase();
				myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
						null, SQLiteDatabase.OPEN_READONLY);
			} catch (IOException e) {
				throw new Error("Error copying database");
			}
		} else {
			String myPath = DB_PATH + DB_NAME;
			myDataBase = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		}
	}

	public boolean isOpen() {
		return myDataBase.isOpen();
	}

	@Override
	public synchronized void close() {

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

	// Get full Aya properties from database by Sura and Aya numbers
	public PropertiesOfAya GetPropertiesOfAya(int soraNum, int ayaNum) {

		// Uses the helper's connection rather than myDataBase, so this lookup does not depend on
		// an open method having run.
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT  * FROM "
					+ "Quran Where SoraNum = '" + soraNum
					+ "' AND AyaNum = '" + ayaNum + "'", null);

		} catch (Exception e) {
			e.toString();
		}
		// When no row matches, these zeros are returned inside a PropertiesOfAya rather than null.
		// Values are read as text and parsed, so non-numeric text throws NumberFormatException.
		int ID = 0;
		int PageNum = 0;
		int PartNum = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					ID = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("ID")));
					PageNum = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("PageNum")));
					PartNum = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("PartNum")));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		// Closes the helper's shared connection, and the next getReadableDatabase call reopens it.
		db.close();
		PropertiesOfAya singleProperties = new PropertiesOfAya(ID, soraNum, ayaNum,
				PageNum, PartNum);
		return singleProperties;
	}

	// Get full Aya properties from database by the aya id
	public PropertiesOfAya GetPropertiesOfAya(int ayaID) {

		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT  * FROM "
					+ "Quran Where ID = '" + String.valueOf(ayaID) + "'", null);

		} catch (Exception e) {
			e.toString();
		}
		// As in the other overload, an unknown ID yields a PropertiesOfAya whose fields other than
		// ayaID are 0.
		int SoraNum = 0;
		int AyaNum = 0;
		int PageNum = 0;
		int PartNum = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					SoraNum = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("SoraNum")));
					AyaNum = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("AyaNum")));
					PageNum = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("PageNum")));
					PartNum = Integer.parseInt(cursor.getString(cursor
							.getColumnIndexOrThrow("PartNum")));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		db.close();
		PropertiesOfAya singleProperties = new PropertiesOfAya(ayaID, SoraNum, AyaNum,
				PageNum, PartNum);
		return singleProperties;
	}

	// Get the information of aya, from the table of the book saved for the
	// given category.
	public String GetInformationOfAya(int idOfAya,
			CategoryOfQuranData pCategoryOfQuranData) {
		BookOfQuranData mBookOfQuranData = getBookOfQuranDataByCategory(pCategoryOfQuranData);
		Cursor cursor = null;
		try {
			if(pCategoryOfQuranData.getCategoryID() == Tafsser){
				cursor = myDataBase
						.rawQuery("SELECT  * FROM " + mBookOfQuranData.getBookTableName()
								+ " Where AyaID = '" + String.valueOf(idOfAya)
								+ "'", null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int tempIdOfAya = idOfAya;
						// rows marked "@@" share the tafsser of a previous aya
						while (cursor.getString(cursor
								.getColumnIndexOrThrow("TooltipFileName")).equals("@@")){
							// For example, if verses 10 and 9 are marked "@@" and verse 8 is not,
							// the loop stops on verse 8's row. If it steps to an ID with no row,
							// getString throws, the catch below takes it, and the result falls to
							// the empty-cursor branch.
							tempIdOfAya--;
							cursor.close();
							cursor = myDataBase.rawQuery("SELECT  * FROM " + mBookOfQuranData.getBookTableName()
									+ " Where AyaID = '" + String.valueOf(tempIdOfAya)
									+ "'", null);	
							cursor.moveToFirst();
						}				
					}
				}				
			}
			else{
				cursor = myDataBase
						.rawQuery("SELECT  * FROM " + mBookOfQuranData.getBookTableName()
								+ " Where AyaID = '" + String.valueOf(idOfAya)
								+ "'", null);
			}

		} catch (Exception e) {
			e.toString();
		}
		String informationOfAya = null;
		// If several rows share the AyaID, the last one's AyaInfo is used.
		if (cursor != null && cursor.moveToFirst()) {
			do {
				informationOfAya = cursor.getString(cursor
						.getColumnIndexOrThrow("AyaInfo"));
			} while (cursor.moveToNext());
		}
		else{
			// Only category 2 gets the string resource; any other category returns null when
			// nothing is found.
			if(pCategoryOfQuranData.getCategoryID() == MeaningOfWords){
				informationOfAya =  mContext.getString(R.string.no_words_meaning);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return informationOfAya;
	}

	
	
	
	// the books of the given category from the Book table, in their Sort order
	public LinkedList<BookOfQuranData> getAllBookOfQuranData(CategoryOfQuranData pCategoryOfQuranData) {
		LinkedList<BookOfQuranData> mLinkedList = new LinkedList<BookOfQuranData>();
		// The category ID is bound as a parameter, and rows come back ordered by Sort, so the
		// first element is the top book.
		Cursor cursor = myDataBase.rawQuery("SELECT * FROM Book WHERE CategoryID = ? ORDER BY Sort",
				new String[] { String.valueOf(pCategoryOfQuranData.getCategoryID()) });
		while (cursor.moveToNext()) {
			mLinkedList.add(readBook(cursor));
		}
		cursor.close();
		return mLinkedList;
	}

	// the first book of the category, or 0 when it has none
	public Integer getTopBookIDOfQuranData(CategoryOfQuranData pCategoryOfQuranData) {
		LinkedList<BookOfQuranData> mLinkedList = getAllBookOfQuranData(pCategoryOfQuranData);
		// Returns 0 when the category has no books.
		return mLinkedList.isEmpty() ? 0 : mLinkedList.getFirst().getBookID();
	}

	public BookOfQuranData getBookOfQuranData(int pBookID){
		// This default, with ID 0 and empty strings, is returned when no book has the ID, so the
		// result is never null.
		BookOfQuranData mBookOfQuranData = new BookOfQuranData(0, "", "", 0, 0, false);
		Cursor cursor = myDataBase.rawQuery("SELECT * FROM Book WHERE ID = ?",
				new String[] { String.valueOf(pBookID) });
		if (cursor.moveToFirst()) {
			mBookOfQuranData = readBook(cursor);
		}
		cursor.close();
		return mBookOfQuranData;
	}

	/**
	 * Reads the cursor's current row only; the caller positions it first. Any positive RTL value
	 * counts as true.
	 */
	private BookOfQuranData readBook(Cursor cursor) {
		return new BookOfQuranData(cursor.getInt(cursor.getColumnIndexOrThrow("ID")),
				cursor.getString(cursor.getColumnIndexOrThrow("Name")),
				cursor.getString(cursor.getColumnIndexOrThrow("TableName")),
				cursor.getInt(cursor.getColumnIndexOrThrow("CategoryID")),
				cursor.getInt(cursor.getColumnIndexOrThrow("Sort")),
				cursor.getInt(cursor.getColumnIndexOrThrow("RTL")) > 0);
	}
	
	// get the properties of the book saved for the given category from the Book table
		public BookOfQuranData getBookOfQuranDataByCategory(CategoryOfQuranData pCategoryOfQuranData){
			BookOfQuranData pBookOfQuranData = Constants.getSavedBookOfCategory(this.mContext, pCategoryOfQuranData);
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = null;
			try {
				// Both the category and the ID must match, so a saved book that belongs to another
				// category returns the defaults below: ID 0, null name and table name, and RTL
				// true.
				cursor = db.rawQuery("SELECT * FROM Book WHERE CategoryID = '" + pCategoryOfQuranData.getCategoryID() + "' AND ID = '" + pBookOfQuranData.getBookID() + "'" , null);

			} catch (Exception e) {
				e.toString();
			}
			int BookID = 0;
			String BookName = null;
			String BookTableName = null;
			int BookCategoryID = 0;
			int BookSort = 0;
			Boolean BookRTL = true;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						BookID = cursor.getInt(cursor
								.getColumnIndexOrThrow("ID"));
						BookName = cursor.getString(cursor
								.getColumnIndexOrThrow("Name"));
						BookTableName = cursor.getString(cursor
								.getColumnIndexOrThrow("TableName"));
						BookCategoryID = cursor.getInt(cursor
								.getColumnIndexOrThrow("CategoryID"));
						BookSort = cursor.getInt(cursor
								.getColumnIndexOrThrow("Sort"));
						BookRTL = cursor.getInt(cursor
								.getColumnIndexOrThrow("RTL")) > 0;
					} while (cursor.moveToNext());
				}
				cursor.close();
			}
			// Closes the helper's shared connection, as the GetPropertiesOfAya overloads do.
			db.close();
			BookOfQuranData singleBook = new BookOfQuranData(BookID, BookName, BookTableName,
					BookCategoryID, BookSort, BookRTL);
			return singleBook;
		}


	public CategoryOfQuranData getCategoryOfQuranData(int categoryID){
		// peekFirst returns null when no category has that ID.
		return readCategories("SELECT * FROM Category WHERE ID = ?", String.valueOf(categoryID)).peekFirst();
	}
	
	// get top Category Of TableName
	public CategoryOfQuranData getTopCategoryOfQuranData(){
		// The first category by Sort, or null when the table is empty.
		return getAllCategoriesOfQuranData().peekFirst();
	}
	
	// the categories from the Category table, in their Sort order
	public LinkedList<CategoryOfQuranData> getAllCategoriesOfQuranData(){
		return readCategories("SELECT * FROM Category ORDER BY Sort");
	}

	/**
	 * Each element of args binds to a ? in the query in order; callers without placeholders pass
	 * none.
	 */
	private LinkedList<CategoryOfQuranData> readCategories(String query, String... args) {
		LinkedList<CategoryOfQuranData> mLinkedList = new LinkedList<CategoryOfQuranData>();
		Cursor cursor = myDataBase.rawQuery(query, args);
		while (cursor.moveToNext()) {
			mLinkedList.add(new CategoryOfQuranData(cursor.getInt(cursor.getColumnIndexOrThrow("ID")),
					cursor.getString(cursor.getColumnIndexOrThrow("Name")),
					cursor.getInt(cursor.getColumnIndexOrThrow("Sort"))));
		}
		cursor.close();
		return mLinkedList;
	}
}
