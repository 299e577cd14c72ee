/*
 * Robolectric tests of what a user does with an aya in the reader: long press, single tap and
 * double tap on page 1's image, the aya services pane with its tabs and arrows, the aya dialog's
 * copy, share and services actions, and the notes list. Each test writes a blank page image 001
 * and starts QuranActivity in a new process. The tests then check the shared selection and page
 * state in Constants and the intents the activity starts. Touch positions are given in page-image
 * coordinates, which AppHost.touch scales.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.mobidevelop.widget.SplitPaneLayout;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.activities.FlyingView_Main_Dialog_Activity;
import com.torrador.quran.v3.ui.activities.QuranActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AyaJobsTest {

	ActivityController<QuranActivity> controller;
	QuranActivity activity;
	/**
	 * page is page 1's image view, which receives the touches, not the pager child that contains
	 * it.
	 */
	View page;

	@Before
	public void startOnPageOne() throws Exception {
		// The image is written before the activity starts, so page 1 has a picture to show when it
		// is first built.
		AppHost.putPageImage("001");
		controller = AppHost.startQuran();
		activity = controller.get();
		// pageView gives null when the pager holds no page 1, and this line would then throw.
		page = AppHost.pageView(activity, 1).findViewById(R.id.QuranPage_QuranView);
	}

	private String shownText() {
		// Reads the HTML last loaded into the services WebView through its shadow, because
		// Robolectric does not render web content.
		return shadowOf((WebView) activity.findViewById(R.id.aya_services_page_AyaInfo)).getLastLoadDataWithBaseURL().data;
	}

	private String text(int id) {
		return AppHost.text(activity.getWindow().getDecorView(), id);
	}

	@Test
	public void longPressSelectsTheAyaUnderTheFingerAndOpensItsDialog() {
		// The test expects the point (250, 460) on page 1 to fall on sura 1, aya 7, whose
		// selection is made of three rectangles.
		AppHost.longPress(page, 250, 460);
		assertEquals(1, Constants.getSelectedAya().getSelected_SuraNumber());
		assertEquals(7, Constants.getSelectedAya().getSelected_AyaNumber());
		assertEquals(3, Constants.getSelectedAya().getSelected_Rectangles().size());
		// Takes the dialog intent from the shadow's started-activities queue, removing it from the
		// queue.
		Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(FlyingView_Main_Dialog_Activity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(7, dialog.getIntExtra("ayaNum", -1));
		// The default value is true, so this passes only if the extra is present and false.
		assertFalse(dialog.getBooleanExtra("fromNotesList", true));
	}

	@Test
	public void touchBetweenLinesSelectsTheAyaOfTheNearestCorner() {
		// The point (440, 230) lies between lines, and the nearest-corner rule is expected to pick
		// aya 1.
		AppHost.longPress(page, 440, 230);
		assertEquals(1, Constants.getSelectedAya().getSelected_AyaNumber());
	}

	@Test
	public void singleTapTogglesTheActionBar() {
		long downTime = android.os.SystemClock.uptimeMillis();
		AppHost.touch(page, android.view.MotionEvent.ACTION_DOWN, 160, 347, downTime);
		// Both events share one downTime and come with no pause between them, so they form a
		// single short tap.
		AppHost.touch(page, android.view.MotionEvent.ACTION_UP, 160, 347, downTime);
		// Waiting one second passes the double-tap window, so the tap is handled as a single tap
		// and hides the action bar.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertFalse(activity.getSupportActionBar().isShowing());
	}

	@Test
	public void doubleTapOpensTheServicesPaneWhoseTabsAndArrowsWork() {
		// before an aya is chosen, the arrows have none to step from
		activity.findViewById(R.id.aya_services_page_ForwardAyaNum).performClick();
		activity.findViewById(R.id.aya_services_page_BackAyaNum).performClick();
		assertNull(Constants.getSelectedAya());
		AppHost.doubleTap(page, 160, 347);
		// A delta of 0 demands exactly half, the split that the double tap opens the pane with.
		assertEquals(0.5f, ((SplitPaneLayout) activity.findViewById(R.id.SplitPaneLayout)).getSplitterPositionPercent(), 0);
		// The double tap at (160, 347) is expected to choose aya 5, which is also what fills the
		// services pane.
		assertEquals("5", text(R.id.aya_services_page_AyaNum));
		assertEquals("English", text(R.id.tvAyaServicesPage_BookName));
		assertTrue(shownText().contains("You alone we worship"));

		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(3);
		// Tab index 3 shows a different book, with that book's text for aya 5.
		assertEquals("تفسير موجز", text(R.id.tvAyaServicesPage_BookName));
		assertTrue(shownText().contains("نخصك وحدك بالعبادة"));
		((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Tab index 2 is expected to have no word meanings for this aya, so the app's "none"
		// string is shown.
		assertTrue(shownText().contains(activity.getString(R.string.no_words_meaning)));

		activity.findViewById(R.id.aya_services_page_ForwardAyaNum).performClick();
		activity.findViewById(R.id.aya_services_page_ForwardAyaNum).performClick();
		activity.findViewById(R.id.aya_services_page_ForwardAyaNum).performClick();
		// Three steps forward from 1:5 go to 1:6, then 1:7, then 2:1. This crosses into sura 2 and
		// moves the reader to page 2.
		assertEquals(2, Constants.getSelectedAya().getSelected_SuraNumber());
		assertEquals(1, Constants.getSelectedAya().getSelected_AyaNumber());
		assertEquals(2, Constants.getCurrentPageNumber());
		activity.findViewById(R.id.aya_services_page_BackAyaNum).performClick();
		// One step back from 2:1 returns to 1:7 and to page 1.
		assertEquals(7, Constants.getSelectedAya().getSelected_AyaNumber());
		assertEquals(1, Constants.getCurrentPageNumber());
	}

	@Test
	public void ayaDialogCopiesSharesAndOpensServices() {
		// The same point as the double-tap test, so the dialog is opened for aya 5.
		AppHost.longPress(page, 160, 347);
		Intent intent = shadowOf(activity).getNextStartedActivity();

		FlyingView_Main_Dialog_Activity dialog = Robolectric.buildActivity(FlyingView_Main_Dialog_Activity.class, intent).setup().get();
		dialog.findViewById(R.id.ll_FlyingView_CopyAya).performClick();
		// The copied text is the aya followed by its number in parentheses.
		assertEquals("إياك نعبد وإياك نستعين(5)",
				((ClipboardManager) dialog.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertTrue(dialog.isFinishing());

		// turning the phone re-creates the dialog for the same aya
		dialog = Robolectric.buildActivity(FlyingView_Main_Dialog_Activity.class, intent).setup().recreate().get();
		dialog.findViewById(R.id.ll_FlyingView_shareGo).performClick();
		Intent chooser = shadowOf(dialog).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the share intent in EXTRA_INTENT, and its text matches the copied
		// text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("إياك نعبد وإياك نستعين(5)", share.getStringExtra(Intent.EXTRA_TEXT));

		dialog.findViewById(R.id.ll_FlyingView_ayaServicesGo).performClick();
		assertTrue(dialog.isFinishing());
		// The pane opens only after the work posted when the dialog finished has run, so the test
		// lets a second pass first.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(0.5f, ((SplitPaneLayout) activity.findViewById(R.id.SplitPaneLayout)).getSplitterPositionPercent(), 0);
	}

	@Test
	public void notesListOpensTheNoteWhichIsSavedAndCleared() {
		activity.findViewById(R.id.btnTahfeezMenu).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layTahfeezMenu).getVisibility());
		ListView notes = (ListView) activity.findViewById(android.R.id.list);
		// Running the main looper lets the notes list load; the sample data is expected to hold
		// exactly one note.
		ShadowLooper.idleMainLooper();
		assertEquals(1, notes.getAdapter().getCount());

		// Clicking the note starts the dialog with fromNotesList set to true.
		notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("fromNotesList", false));
		editNote(intent, "ملاحظة جديدة");
		assertEquals("ملاحظة جديدة", AppHost.text(notes.getAdapter().getView(0, null, notes), R.id.note_custom_row_MainText));

		// A note of only spaces removes the note, so the list becomes empty.
		editNote(intent, "  ");
		assertEquals(0, notes.getAdapter().getCount());
		// A note is saved again after the clear, leaving one note stored.
		editNote(intent, "نخص الله وحده بالعبادة والاستعانة");
	}

	private void editNote(Intent intent, String note) {
		// Pausing the reader while the dialog is in front, then resuming it, matches a real return
		// from the dialog. The list is checked only after that resume.
		controller.pause();
		FlyingView_Main_Dialog_Activity dialog = Robolectric.buildActivity(FlyingView_Main_Dialog_Activity.class, intent).setup().get();
		((EditText) dialog.findViewById(R.id.et_FlyingView_ayaNotes_NoteText)).setText(note);
		dialog.findViewById(R.id.btn_FlyingView_ayaNotes_SaveNote).performClick();
		assertTrue(dialog.isFinishing());
		controller.resume();
		ShadowLooper.idleMainLooper();
	}
}
