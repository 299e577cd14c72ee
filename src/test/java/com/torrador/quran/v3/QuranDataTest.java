/*
 * Checks the bundled Quran-data database through its helper. It covers the order of categories and
 * books, the book chosen for a category when one is saved or when none is, and the sharing of
 * explanation rows between ayas. It also checks that every bundled database copies again after a
 * failed first copy. Each test starts from `AppHost.freshProcess()`, so helper singletons and the
 * saved book choice from earlier tests don't carry over.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.torrador.quran.v3.data.helpers.QuranDataDbHelper;
import com.torrador.quran.v3.data.objects.BookOfQuranData;
import com.torrador.quran.v3.data.objects.CategoryOfQuranData;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperBookmarksDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.data.util.HelperQuranDataDB;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;
import com.torrador.quran.v3.service.objects.ServiceCategory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QuranDataTest {

	/**
	 * The Robolectric application. It is created once per test instance, before `newProcess` runs,
	 * and its files directory is where the databases are copied.
	 */
	Context context = RuntimeEnvironment.getApplication();
	/**
	 * The helper is fetched again after each fresh process, so it never points at a database from
	 * an earlier test.
	 */
	QuranDataDbHelper db;

	@Before
	public void newProcess() {
		// Must run before the helper is fetched; otherwise `getHelperQuranDataDB` could hand back
		// an instance made in an earlier test.
		AppHost.freshProcess();
		db = HelperQuranDataDB.getHelperQuranDataDB(context);
	}

	/**
	 * Keeps only the IDs, in list order, so that order assertions compare plain integers instead
	 * of category objects.
	 */
	private static List<Integer> categoryIds(List<CategoryOfQuranData> categories) {
		List<Integer> ids = new ArrayList<Integer>();
		for (CategoryOfQuranData category : categories)
			ids.add(category.getCategoryID());
		return ids;
	}

	@Test
	public void categoriesComeInSortOrderAndTheServiceTabsReverseThem() {
		// The helper returns the four categories in ascending order; the service's reversed list
		// is checked against the same IDs read backwards.
		assertEquals(List.of(1, 2, 3, 4), categoryIds(db.getAllCategoriesOfQuranData()));
		assertEquals(List.of(4, 3, 2, 1), categoryIds(new ServiceCategory().ReverseAllCategories(context)));
		// The top category is the first in sort order, ID 1, and matches the head of the list
		// above.
		assertEquals(1, (int) db.getTopCategoryOfQuranData().getCategoryID());
		assertEquals("الإعراب", db.getCategoryOfQuranData(3).getCategoryName());
	}

	@Test
	public void booksOfACategoryComeInSortOrderAndTheFirstServesWhenNoneIsSaved() {
		// Category 4 holds the two translations. With nothing saved for it, the first book in sort
		// order, ID 5 ("English"), is both the top book and the book returned for the category.
		CategoryOfQuranData translations = db.getCategoryOfQuranData(4);
		List<BookOfQuranData> books = db.getAllBookOfQuranData(translations);
		assertEquals(2, books.size());
		assertEquals("English", books.get(0).getBookName());
		assertEquals("Français", books.get(1).getBookName());
		assertEquals(5, (int) db.getTopBookIDOfQuranData(translations));
		assertEquals("English", db.getBookOfQuranDataByCategory(translations).getBookName());
	}

	@Test
	public void theSavedBookIsReadAndItsSharedRowsPointBack() {
		CategoryOfQuranData tafseer = db.getCategoryOfQuranData(1);
		// Saving book 2 for category 1 makes the lookup by category return that book instead of
		// the top one, seen here through its table name.
		Constants.setSavedBookOfCategory(context, tafseer, 2);
		assertEquals("TafseerMaqate", db.getBookOfQuranDataByCategory(tafseer).getBookTableName());
		// 113:3 shares the explanation written at 113:1
		assertEquals(db.GetInformationOfAya(6226, tafseer), db.GetInformationOfAya(6228, tafseer));
	}

	/** The app on a phone that can't copy its bundled databases: the asset isn't there. */
	private static Context assetMissing() {
		// Only the assets are replaced. Files, preferences and the databases path stay those of
		// the real application, so a failed copy lands in the same place a real one would.
		return new ContextWrapper(RuntimeEnvironment.getApplication()) {
			@Override
			public AssetManager getAssets() {
				// The system resources hold none of the app's bundled assets, so opening the
				// database asset fails the way a device without it would.
				return Resources.getSystem().getAssets();
			}
		};
	}

	/** A first start whose copy fails leaves no file, and the next start copies the database. */
	private void failedCopyThenCopied(String name, Runnable open, Runnable openWithoutAsset) {
		// The path is built from the real context, the same folder that both the failing open and
		// the working open write into.
		File file = new File(Constants.getInternalDataBasesPath(context) + name);
		// Deleting first forces the next open to copy, even if an earlier test already copied this
		// file.
		file.delete();
		// The failed copy surfaces as an `Error`, so the test only needs the call to throw, not a
		// particular message.
		assertThrows(Error.class, openWithoutAsset::run);
		// A failed copy must not leave an empty or partial file behind. If one stayed, the next
		// start could treat it as already copied and never fetch the asset.
		assertFalse(file.exists());
		open.run();
		assertTrue(file.length() > 0);
	}

	@Test
	public void aBundledDatabaseThatFailsToCopyIsCopiedOnTheNextStart() {
		// Three helpers open the same `Quraninfo.sqlite`. The file is deleted before each pair of
		// opens, so every helper's own copy path gets tested, and each is followed by one real
		// query proving the copied file works.
		failedCopyThenCopied("Quraninfo.sqlite", () -> HelperAyaPositionDB.openDB(context), () -> HelperAyaPositionDB.openDB(assetMissing()));
		assertEquals(1, HelperAyaPositionDB.getHelperAyaPositionDB(context).getRectanglesOfAya(1, 1).size());
		failedCopyThenCopied("Quraninfo.sqlite", () -> HelperQuranDB.openDB(context), () -> HelperQuranDB.openDB(assetMissing()));
		assertEquals(7, HelperQuranDB.getHelperQuranDB(context).getMaxAyaAtPage(1, 1));
		failedCopyThenCopied("Quraninfo.sqlite", () -> HelperQuranDataDB.openDB(context), () -> HelperQuranDataDB.openDB(assetMissing()));
		assertEquals(4, HelperQuranDataDB.getHelperQuranDataDB(context).getAllCategoriesOfQuranData().size());
		failedCopyThenCopied("BookmarksDB.sqlite", () -> HelperBookmarksDB.openDB(context), () -> HelperBookmarksDB.openDB(assetMissing()));
		assertEquals(0, HelperBookmarksDB.getHelperBookmarksDB(context).GetAllBookmark().size());
		// The readers database is only checked for a failed copy followed by a non-empty copy,
		// with no query after it.
		failedCopyThenCopied("Qurraa.sqlite", () -> HelperSoundReadersDB.openDB(context), () -> HelperSoundReadersDB.openDB(assetMissing()));
	}
}
