/*
 * Robolectric tests of the reader's bookmark icon and of the bookmarks, search and index screens,
 * each opened through the reader's menu. open clicks a menu item, takes the intent started for a
 * result and builds that screen from it. returnTo passes the finished screen's result code and
 * data back to the reader. The tests then read the current page and selected aya from Constants.
 * Each test starts the reader in a new process and deletes every stored bookmark first, so counts
 * start from zero.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrador.quran.v3.data.helpers.BookmarksDbHelper;
import com.torrador.quran.v3.data.objects.Bookmark;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperBookmarksDB;
import com.torrador.quran.v3.ui.activities.BookmarksActivity;
import com.torrador.quran.v3.ui.activities.FaharsBySoraActivity;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.activities.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BookmarksSearchIndexTest {

	ActivityController<QuranActivity> controller;
	QuranActivity quran;
	BookmarksDbHelper bookmarks;

	@Before
	public void start() {
		controller = AppHost.startQuran();
		quran = controller.get();
		bookmarks = HelperBookmarksDB.getHelperBookmarksDB(quran);
		// The bookmarks database keeps its rows across a fresh process, so old rows are removed
		// here before counting.
		for (Bookmark bookmark : bookmarks.GetAllBookmark())
			bookmarks.DeleteBookmark(bookmark.getBookmarkID());
	}

	/** Opens the screen that a menu item starts, as the reader's menu does. */
	private <T extends Activity> T open(int menuItem, Class<T> screen) {
		shadowOf(quran).clickMenuItem(menuItem);
		// Takes the intent started for a result and checks that it names the expected screen
		// before building it.
		ShadowActivity.IntentForResult started = shadowOf(quran).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started.intent).setup().get();
	}

	/** Hands a finished screen's result back to the reader. */
	private void returnTo(Activity screen) {
		assertTrue(screen.isFinishing());
		// Delivers the screen's result code and data to the reader's onActivityResult, then runs
		// the work this posts.
		shadowOf(quran).receiveResult(new Intent(quran, screen.getClass()), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private int bookmarkIcon() {
		TextView item = (TextView) quran.getWindow().getDecorView().findViewById(R.id.action_bookmark_page);
		// Reads the resource id of the first (left) compound drawable through its shadow, which
		// shows whether the on or off icon is displayed.
		return shadowOf(item.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	@Test
	public void bookmarkIconTogglesTheCurrentPagesBookmark() {
		View item = quran.getWindow().getDecorView().findViewById(R.id.action_bookmark_page);
		item.performClick();
		// The first click adds a bookmark for the current page, page 1, and the second click
		// removes it.
		assertEquals(1, (int) bookmarks.GetBookmarkByPageNum(1).getBookmarkPageNum());
		assertEquals(R.drawable.ic_bookmark_on, bookmarkIcon());
		item.performClick();
		assertNull(bookmarks.GetBookmarkByPageNum(1));
		assertEquals(R.drawable.ic_bookmark_off, bookmarkIcon());

		// a page bookmarked in one run shows the on icon when the app starts on it again
		quran.redirectTo(604, -1);
		ShadowLooper.idleMainLooper();
		item.performClick();
		// A full teardown followed by a new process resets the statics to page 1. Page 604 and its
		// on icon must therefore come back from stored state.
		controller.pause().stop().destroy();
		quran = AppHost.startQuran().get();
		// The helper is fetched again because freshProcess reopened the databases.
		bookmarks = HelperBookmarksDB.getHelperBookmarksDB(quran);
		assertEquals(604, Constants.getCurrentPageNumber());
		assertEquals(R.drawable.ic_bookmark_on, bookmarkIcon());
		quran.getWindow().getDecorView().findViewById(R.id.action_bookmark_page).performClick();
		assertNull(bookmarks.GetBookmarkByPageNum(604));
		assertEquals(R.drawable.ic_bookmark_off, bookmarkIcon());
	}

	@Test
	public void bookmarksScreenListsGoesDeletesAndReplaces() {
		bookmarks.AddNewBookmark("أول", 1, "#FF0000", 1, new java.util.Date());
		bookmarks.AddNewBookmark("ثان", 2, "#FF0000", 1, new java.util.Date());
		BookmarksActivity screen = open(R.id.action_list_bookmarks, BookmarksActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.bookmark_page_lv_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 holds the second bookmark added, so the list is expected in insertion order.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("ثان", AppHost.text(row, R.id.bookmark_row_Name));
		assertEquals("2", AppHost.text(row, R.id.bookmark_row_PageNum));

		// Choosing a row finishes the screen with that bookmark's page, page 2, as its result.
		list.performItemClick(row, 1, 0);
		returnTo(screen);
		assertEquals(2, Constants.getCurrentPageNumber());

		screen = open(R.id.action_list_bookmarks, BookmarksActivity.class);
		list = (ListView) screen.findViewById(R.id.bookmark_page_lv_list);
		// Replace takes the current page from Constants, so the first bookmark's page becomes 604.
		Constants.setCurrentPageNumber(604);
		list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark_row_replace).performClick();
		assertEquals(604, (int) bookmarks.GetAllBookmark().get(0).getBookmarkPageNum());
		list.getAdapter().getView(1, null, list).findViewById(R.id.bookmark_row_delete).performClick();
		// The delete shows up in the adapter that is already on screen, without reopening the
		// screen.
		assertEquals(1, list.getAdapter().getCount());
	}

	private String search(SearchActivity screen, String text, int order) {
		((Spinner) screen.findViewById(R.id.search_page_btngroup)).setSelection(order);
		EditText place = (EditText) screen.findViewById(R.id.search_page_SearchAndSetting_SearchPlace);
		place.setText(text);
		// Only the ACTION_DOWN of Enter is sent, and it alone must start the search.
		place.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ShadowLooper.idleMainLooper();
		// The count label reads as the ResultCount string, then " : ", then the number.
		return AppHost.text(screen.getWindow().getDecorView(), R.id.search_page_CountOfResults);
	}

	@Test
	public void searchFindsPhrasesOrAllWordsAndGoesToTheAya() {
		SearchActivity screen = open(R.id.action_search, SearchActivity.class);
		String count = screen.getString(R.string.SearchActivity_ResultCount) + " : ";
		assertEquals(count + "2", search(screen, "الرحمن الرحيم", 0));
		assertEquals(count + "0", search(screen, "موسى لقومه الحجر", 0));
		assertEquals(count + "1", search(screen, "موسى لقومه الحجر", 1));
		// An empty query finds nothing, even in the all-words mode.
		assertEquals(count + "0", search(screen, "", 1));

		search(screen, "الصمد", 0);
		// The click is given no row view, only a position, and it selects the first result's aya
		// in sura 112.
		screen.getListView().performItemClick(null, 0, 0);
		assertEquals(112, Constants.getSelectedAya().getSelected_SuraNumber());
		returnTo(screen);
		// That sura is on page 604, where the reader goes after the result is returned.
		assertEquals(604, Constants.getCurrentPageNumber());
	}

	/** Checks one of the indexes' tabs. */
	private static void tab(Activity screen, int option) {
		screen.findViewById(option).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void suraIndexListsEverySuraAndGoesToItsFirstPage() {
		FaharsBySoraActivity screen = open(R.id.action_fhrs, FaharsBySoraActivity.class);
		// Switching to Quarters and back removes the quarters list from the view tree, so it is
		// not found afterwards.
		tab(screen, R.id.Fahares_page_option_Quarters);
		tab(screen, R.id.Fahares_page_option_Sowar);
		assertNull(screen.findViewById(R.id.FaharesQuarters_List));
		ListView list = (ListView) screen.findViewById(R.id.FaharesSoraAndAya_List);
		// All 114 suras are listed, with position n holding sura n + 1: position 1 is sura 2 and
		// position 111 is sura 112.
		assertEquals(114, list.getAdapter().getCount());
		View baqara = list.getAdapter().getView(1, null, list);
		assertEquals("البقرة", AppHost.text(baqara, R.id.FaharesSowar_SoraName));
		assertEquals(R.drawable.ic_index_masjed, shadowOf(((android.widget.ImageView) baqara.findViewById(R.id.FaharesSowar_Type)).getDrawable()).getCreatedFromResId());
		View ikhlas = list.getAdapter().getView(111, null, list);
		// The two suras' rows get different type icons.
		assertEquals(R.drawable.ic_index_kabaa, shadowOf(((android.widget.ImageView) ikhlas.findViewById(R.id.FaharesSowar_Type)).getDrawable()).getCreatedFromResId());

		ikhlas.performClick();
		// Tapping a sura's row selects its aya 1, and the reader then opens sura 112's page, 604.
		assertEquals(1, Constants.getSelectedAya().getSelected_AyaNumber());
		returnTo(screen);
		assertEquals(604, Constants.getCurrentPageNumber());
	}

	@Test
	public void typedPageNumberIsClampedAndOpened() {
		FaharsBySoraActivity screen = open(R.id.action_fhrs, FaharsBySoraActivity.class);
		EditText page = (EditText) screen.findViewById(R.id.FaharesSoraAndAya_editTextChoosePageNum);
		page.setText("700");
		// A typed value above 611 is replaced by 611 and a value below 1 by 1 while it is typed,
		// before Go is pressed.
		assertEquals("611", page.getText().toString());
		page.setText("0");
		assertEquals("1", page.getText().toString());
		page.setText("2");
		screen.findViewById(R.id.FaharesSoraAndAya_btnGoToPage).performClick();
		returnTo(screen);
		assertEquals(2, Constants.getCurrentPageNumber());
	}

	@Test
	public void quartersTabShowsPartAndHezbTitlesAndATapSelectsTheQuartersAya() {
		FaharsBySoraActivity screen = open(R.id.action_fhrs, FaharsBySoraActivity.class);
		tab(screen, R.id.Fahares_page_option_Quarters);
		tab(screen, R.id.Fahares_page_option_Sowar);
		tab(screen, R.id.Fahares_page_option_Quarters);
		ListView list = (ListView) screen.findViewById(R.id.FaharesQuarters_List);
		// The sample holds eight rows that mix part-start and hezb-start title rows with quarter
		// rows.
		assertEquals(8, list.getAdapter().getCount());
		assertEquals(screen.getString(R.string.part) + " الأول",
				AppHost.text(list.getAdapter().getView(0, null, list), R.id.FaharesQuartersPartStartRow_PartStart));
		assertEquals(screen.getString(R.string.hezb) + " الثاني",
				AppHost.text(list.getAdapter().getView(4, null, list), R.id.FaharesQuartersHezbStartRow_HezbStart));
		// Row 5 is a quarter row labelled with its sura name and aya number, here aya 92.
		assertEquals("البقرة : 92", AppHost.text(list.getAdapter().getView(5, null, list), R.id.FaharesQuartersRow_SuraNameAndAyaNum));

		// The tap sets the selected aya right away, but the reader changes page only after it
		// pauses and resumes, landing on page 14.
		list.performItemClick(null, 5, 0);
		assertEquals(92, Constants.getSelectedAya().getSelected_AyaNumber());
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(14, Constants.getCurrentPageNumber());
	}
}
