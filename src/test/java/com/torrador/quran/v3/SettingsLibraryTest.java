/*
 * Robolectric tests of the settings screen as the reader opens it. Setup starts the reader through
 * AppHost with page 1's image in place, taps the reader's settings menu item, takes the intent
 * that tap starts, pauses the reader and builds SettingsActivity from that intent. Tests then
 * either click rows of settings and inspect the intents they start, or flip a setting and call
 * page(), which resumes the reader and returns its page image. Both activities stay alive for the
 * whole test. The pause before each change and the resume in page() mirror leaving the reader and
 * coming back to it.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.torrador.quran.v3.data.util.HelperQuranDataDB;
import com.torrador.quran.v3.ui.activities.AboutActivity;
import com.torrador.quran.v3.ui.activities.E_WebViewActivity;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.activities.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsLibraryTest {

	/**
	 * The reader's lifecycle controller. page() resumes it, and a test pauses it again before the
	 * next change, so each page() call is a fresh return from settings.
	 */
	ActivityController<QuranActivity> controller;
	SettingsActivity settings;

	@Before
	public void openSettingsFromTheReader() throws Exception {
		AppHost.putPageImage("001");
		controller = AppHost.startQuran();
		shadowOf(controller.get()).clickMenuItem(R.id.action_settings);
		// The reader starts settings for a result, so its intent, with whatever extras the reader
		// put in it, is read from the for-result record.
		Intent intent = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
		// The reader is paused here, as it would be while settings covers it; page() later resumes
		// it.
		controller.pause();
		// setup() runs create, start, resume and visible, so the settings views exist before any
		// test touches them.
		settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
	}

	private ImageView page() {
		// Resuming stands for the return from settings; the tests expect the reader to have
		// applied the changed setting by then.
		controller.resume();
		// Runs work posted during the resume, such as a redraw of the page, before the page view
		// is looked up.
		ShadowLooper.idleMainLooper();
		return (ImageView) AppHost.pageView(controller.get(), 1).findViewById(R.id.QuranPage_QuranView);
	}

	private Intent clickRow(int id) {
		// performClick runs the row's handler at once, so any activity it starts is already
		// recorded. getNextStartedActivity gives null if the row started nothing.
		settings.findViewById(id).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void nightModeToggleIsSavedAndTheReaderInvertsThePageOnReturn() {
		// the rows are set in the app's font
		assertNotNull(((TextView) settings.findViewById(R.id.SettingsFragment_Copyright)).getTypeface());
		((ToggleButton) settings.findViewById(R.id.SettingsFragment_NightMode_StateButton)).setChecked(true);
		// A non-null colour filter on the page image is how this test observes night mode.
		assertNotNull(page().getColorFilter());
		// Paused again so that the next page() call is another return from settings, not a resume
		// of a reader that is already running.
		controller.pause();
		((ToggleButton) settings.findViewById(R.id.SettingsFragment_NightMode_StateButton)).setChecked(false);
		// With the toggle off, the filter must be cleared, not just replaced with another one.
		assertNull(page().getColorFilter());
	}

	@Test
	public void staticPagesLoadTheirAssets() throws Exception {
		Intent intent = clickRow(R.id.SettingsFragment_Copyright);
		E_WebViewActivity page = Robolectric.buildActivity(E_WebViewActivity.class, intent).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.wvDisplay)).getLastLoadedUrl();
		assertEquals("file:///android_asset/Static_Pages/Copyright_ar.html", url);
		// Opening the asset path proves the page is packaged; open throws an IOException for a
		// missing asset, which fails the test.
		page.getAssets().open(url.substring("file:///android_asset/".length())).close();
		// a tapped link opens in the page's view
		WebView view = (WebView) page.findViewById(R.id.wvDisplay);
		// false means the WebView loads the tapped link itself instead of passing it to another
		// app.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "file:///android_asset/Static_Pages/Company_ar.html"));
		// Each static-page row is expected to send its page in the "url" extra; only the file name
		// at the end is checked.
		assertTrue(clickRow(R.id.SettingsFragment_app_description).getStringExtra("url").endsWith("AppSpecs_ar.html"));
		assertTrue(clickRow(R.id.SettingsFragment_company_developed).getStringExtra("url").endsWith("Company_ar.html"));
	}

	@Test
	public void aboutShowsNameAndVersionAndUpCloses() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, clickRow(R.id.SettingsFragment_app_about)).setup().get();
		assertEquals(about.getString(R.string.app_name) + " 3.0", AppHost.text(about.getWindow().getDecorView(), R.id.About_version));
		// The home id is wrapped in the ActionBarSherlock menu item type, which is what the about
		// screen's handler receives.
		about.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.MenuItemWrapper(new RoboMenuItem(android.R.id.home)));
		assertTrue(about.isFinishing());
	}

	@Test
	public void linkRowsSendTheirIntents() {
		Intent friend = clickRow(R.id.SettingsFragment_tell_our_friend);
		assertEquals(Intent.ACTION_CHOOSER, friend.getAction());
		// Sharing goes through a chooser, so the intent the chosen app gets is the chooser's
		// EXTRA_INTENT, typed as plain text.
		assertEquals("text/plain", ((Intent) friend.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		Intent contact = clickRow(R.id.SettingsFragment_contact_us);
		// The message/rfc822 type narrows the chooser to mail apps.
		assertEquals("message/rfc822", ((Intent) contact.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		assertEquals(Intent.ACTION_VIEW, clickRow(R.id.SettingsFragment_follow_us_twitter).getAction());
		assertEquals(Intent.ACTION_VIEW, clickRow(R.id.SettingsFragment_visit_our_site).getAction());
		// The rating row is expected to open a link that ends with the app's own package id.
		assertTrue(clickRow(R.id.SettingsFragment_app_evalution).getDataString().endsWith("id=com.torrador.quran.v3"));
	}

	@Test
	public void libraryMarksTheSavedBookAndATapSavesAnother() {
		ListView tafseer = (ListView) settings.findViewById(R.id.Library_listTafsseer);
		ListView translations = (ListView) settings.findViewById(R.id.Library_listTranslations);
		assertEquals(2, tafseer.getAdapter().getCount());
		assertEquals("Français", AppHost.text(translations.getAdapter().getView(1, null, translations), android.R.id.text1));
		// Item 0 is expected to be checked as the book that was saved before any tap, and item 1
		// is not.
		assertTrue(tafseer.isItemChecked(0));
		assertFalse(tafseer.isItemChecked(1));

		// A tap on the second row, at position 1 with id 1; the row view passed in is a fresh one
		// from the adapter.
		tafseer.performItemClick(tafseer.getAdapter().getView(1, null, tafseer), 1, 1);
		translations.performItemClick(translations.getAdapter().getView(1, null, translations), 1, 1);
		// The saved choices are read back from the database. The tafseer tap is expected under
		// category 1 and the translation tap under category 4.
		assertEquals("تفسير بالمقاطع", HelperQuranDataDB.getHelperQuranDataDB(settings)
				.getBookOfQuranDataByCategory(HelperQuranDataDB.getHelperQuranDataDB(settings).getCategoryOfQuranData(1)).getBookName());
		assertEquals("Français", HelperQuranDataDB.getHelperQuranDataDB(settings)
				.getBookOfQuranDataByCategory(HelperQuranDataDB.getHelperQuranDataDB(settings).getCategoryOfQuranData(4)).getBookName());
	}
}
