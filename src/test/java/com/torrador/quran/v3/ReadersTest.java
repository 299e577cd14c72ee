/*
 * Exercises the sound-reader screens against a local sound server: listing readers from the
 * server, adding one, and downloading or deleting suras. It also covers setting the default
 * reader, removing a reader, download-all with a broken-off transfer and a cancel, and the
 * no-connection messages. Before each test the endpoint property points the app's client at
 * `SoundServer`, and every local reader is removed. Screens are chained by taking the intent each
 * one starts and building the next activity from it. Background work is waited for either by
 * polling until a list changes or by draining the serial task executor.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torrador.quran.v3.data.helpers.SoundReadersHelperDB;
import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.objects.SoundSoraProperties;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;
import com.torrador.quran.v3.service.AWS.AmazonClientManager;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.activities.SoundAddNewReaderFromNet;
import com.torrador.quran.v3.ui.activities.SoundReaderContentActivity;
import com.torrador.quran.v3.ui.activities.SoundSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import s3server.SoundServer;

@RunWith(RobolectricTestRunner.class)
public class ReadersTest {

	/**
	 * One server per test, started on a free port and stopped in `stopServer`, so tests never
	 * share served files or connections.
	 */
	SoundServer server;

	@Before
	public void serverAndNoLocalReaders() throws Exception {
		// Port 0 lets the system pick a free port; `endpoint()` gives the resulting address to the
		// app.
		server = new SoundServer(AppHost.SERVER_FILES, 0);
		// The property is set before the fresh process, so clients created from then on use the
		// local server.
		System.setProperty(AmazonClientManager.ENDPOINT_SETTING, server.endpoint());
		AppHost.freshProcess();
		SoundReadersHelperDB readers = HelperSoundReadersDB.getHelperSoundReadersDB(RuntimeEnvironment.getApplication());
		// Removing every reader the app already has makes each test start with an empty local
		// list, whatever the bundled database or an earlier test left.
		for (SoundReaderInfo reader : readers.GetAllReadersInMyApp())
			readers.RemoveThisReader(reader.readerID);
	}

	@After
	public void stopServer() {
		// The property is cleared too, so a test that doesn't start a server can't reach an
		// endpoint that is gone.
		server.stop();
		System.clearProperty(AmazonClientManager.ENDPOINT_SETTING);
	}

	/**
	 * Opens settings the way a user does, from the Quran screen's menu. The started intent is then
	 * built into a full activity, because Robolectric only records the start.
	 */
	private static SoundSettingsActivity openSoundSettings() {
		QuranActivity quran = AppHost.startQuran().get();
		shadowOf(quran).clickMenuItem(R.id.sound_settings);
		Intent intent = shadowOf(quran).getNextStartedActivity();
		return Robolectric.buildActivity(SoundSettingsActivity.class, intent).setup().get();
	}

	/**
	 * Fails at once if the screen that was started isn't the one expected, before a wrong activity
	 * gets built from the intent.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.listReaderContents);
	}

	private static void showTab(SoundReaderContentActivity screen, int tab) {
		screen.findViewById(tab).performClick();
	}

	/** Checks the suras at these rows of the shown tab and presses the action button (download or delete). */
	private static void act(SoundReaderContentActivity screen, int... rows) throws InterruptedException {
		final ListView list = list(screen);
		for (int row : rows)
			list.setItemChecked(row, true);
		// The count is taken before the click, because the action may change the list at once.
		final int before = list.getAdapter().getCount();
		screen.findViewById(R.id.ReaderContent_btnAction).performClick();
		AppHost.waitFor(() -> list.getAdapter().getCount() != before);
	}

	/**
	 * Each reader's files sit in a folder named by the reader ID under the sounds path, e.g.
	 * reader 2's `001.mp3` is `<sounds>/2/001.mp3`.
	 */
	private static File soundFile(int reader, String name) {
		return new File(Constants.getSdCardSoundsPath() + reader + "/" + name);
	}

	@Test
	public void addAReaderDownloadTwoSurasAndDeleteOne() throws Exception {
		SoundSettingsActivity settings = openSoundSettings();
		assertEquals(0, settings.getListView().getCount());
		// The view with id 1 starts the add-reader screen for a result; the result is then handed
		// back by hand at `receiveResult`.
		settings.getWindow().getDecorView().findViewById(1).performClick();
		Intent add = shadowOf(settings).getNextStartedActivityForResult().intent;
		final SoundAddNewReaderFromNet newReaders = Robolectric.buildActivity(SoundAddNewReaderFromNet.class, add).setup().get();
		AppHost.waitFor(() -> newReaders.getListAdapter() != null);
		// The server offers two readers and none is local, so both are listed. Clicking position 1
		// adds the second one, reader 2.
		assertEquals(2, newReaders.getListView().getCount());
		newReaders.getListView().performItemClick(null, 1, 1);
		assertEquals(2, Cache.getReadersAtLocalList().get(0).readerID);
		// Returning the add screen's result to settings is what makes settings open the new
		// reader's contents screen.
		shadowOf(settings).receiveResult(add, Activity.RESULT_OK, shadowOf(newReaders).getResultIntent());

		SoundReaderContentActivity contents = next(settings, SoundReaderContentActivity.class);
		// Adding a reader fetches its `Ayat.sqlite` and `000-000.mp3` before any sura is chosen,
		// while the found tab is still empty.
		assertTrue(soundFile(2, "Ayat.sqlite").exists());
		assertTrue(soundFile(2, "000-000.mp3").exists());
		assertEquals(0, list(contents).getCount());
		showTab(contents, R.id.ReaderContent_option_NotFound);
		// Rows 0 and 111 are suras 1 and 112; downloading them leaves 114 − 2 = 112 rows on the
		// not-found tab.
		assertEquals(114, list(contents).getCount());
		act(contents, 0, 111);
		assertEquals(112, list(contents).getCount());
		assertTrue(soundFile(2, "001.mp3").exists());
		assertTrue(soundFile(2, "112.mp3").exists());

		showTab(contents, R.id.ReaderContent_option_Found);
		assertEquals(2, list(contents).getCount());
		// On the found tab, row 0 is sura 1, the lower of the two. Deleting it leaves only sura
		// 112.
		act(contents, 0);
		assertEquals(1, list(contents).getCount());
		assertFalse(soundFile(2, "001.mp3").exists());
	}

	@Test
	public void aNewReaderListsOnlyTheServersReadersThatAreNotLocal() throws Exception {
		// Reader 1 is made local first, so of the server's two readers only reader 2 should be
		// offered.
		AppHost.installReader(1, "القارئ الأول");
		SoundSettingsActivity settings = openSoundSettings();
		settings.getWindow().getDecorView().findViewById(1).performClick();
		ActivityController<SoundAddNewReaderFromNet> screen = Robolectric.buildActivity(SoundAddNewReaderFromNet.class,
				shadowOf(settings).getNextStartedActivity()).setup();
		// the user leaves and comes back while the list still downloads: one download, whose dialog goes
		screen.pause().stop().restart().resume();
		final SoundAddNewReaderFromNet newReaders = screen.get();
		AppHost.waitFor(() -> newReaders.getListAdapter() != null);
		// Any dialog shown during the load must be closed by the time the list arrives.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
		assertEquals(1, newReaders.getListView().getCount());
		assertEquals(2, ((SoundReaderInfo) newReaders.getListAdapter().getItem(0)).readerID);
	}

	/** The state of each sura on the downloaded tab, as "sura:state". */
	private static String downloadedStates(SoundReaderContentActivity screen) {
		StringBuilder states = new StringBuilder();
		for (SoundSoraProperties sura : screen.getDownloaded())
			states.append(sura.numberOfSoraLikeID).append(':').append(sura.state).append(' ');
		return states.toString().trim();
	}

	/** A file that can't be deleted: a folder that isn't empty, under the file's name. */
	private static void undeletable(File file) throws Exception {
		// A folder with a child can't be removed by `File.delete`, so the app's delete of that
		// path fails the way an undeletable file would.
		file.delete();
		new File(file, "kept").mkdirs();
	}

	@Test
	public void suraStatesTellWhetherAllSomeOrNoneOfItsFilesWereWrittenOrDeleted() throws Exception {
		AppHost.installReader(2, "القارئ الثاني");
		// Deleting these files makes suras 1, 112, 113 and 114 count as not found, along with the
		// reader's `Ayat.sqlite`.
		for (String name : new String[] { "001.mp3", "112.mp3", "113.mp3", "114.mp3", "Ayat.sqlite" })
			soundFile(2, name).delete();
		SoundSettingsActivity settings = openSoundSettings();
		settings.getListView().performItemClick(null, 0, 0);
		SoundReaderContentActivity contents = next(settings, SoundReaderContentActivity.class);
		showTab(contents, R.id.ReaderContent_option_NotFound);
		// the server has sura 1's and 112's only file, not sura 2's, and one of sura 113's two files
		act(contents, 0, 1, 111, 112);
		assertEquals("1:1 112:1 113:2", downloadedStates(contents));
		showTab(contents, R.id.ReaderContent_option_NotFound);
		// Only two suras leave the not-found list (114 − 112), so the partly written sura 113 is
		// still offered for download.
		assertEquals(112, list(contents).getCount());

		showTab(contents, R.id.ReaderContent_option_Found);
		undeletable(soundFile(2, "112.mp3"));
		undeletable(soundFile(2, "113-2.mp3"));
		// Rows 0, 1 and 2 are suras 1, 112 and 113. Sura 1 is deleted entirely. Sura 112's only
		// file can't be deleted, so it keeps state 1. Sura 113 loses all but `113-2.mp3` and shows
		// state 2.
		act(contents, 0, 1, 2);
		assertEquals("112:1 113:2", downloadedStates(contents));
		assertFalse(soundFile(2, "001.mp3").exists());
	}

	/** Picks an item of the action mode that a long press on a row opened, as the user would. */
	private static void actionModeItem(Activity screen, int id) {
		// The action mode's items live in a menu view inside the context bar, not in the
		// activity's options menu, so they are found in the view tree.
		android.widget.ActionMenuView items = findActionModeMenu(screen.getWindow().getDecorView());
		items.getMenu().performIdentifierAction(id, 0);
		// Idling lets the item's work that is posted to the main thread finish before the test
		// asserts.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * A depth-first search of the view tree. It matches only a menu view whose parent class is
	 * named `ActionBarContextView`, which skips other menu views, and returns null when none is
	 * found.
	 */
	private static android.widget.ActionMenuView findActionModeMenu(View view) {
		if (view instanceof android.widget.ActionMenuView && view.getParent().getClass().getSimpleName().equals("ActionBarContextView"))
			return (android.widget.ActionMenuView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				android.widget.ActionMenuView found = findActionModeMenu(((android.view.ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void setTheDefaultReaderAndRemoveAReader() throws Exception {
		AppHost.installReader(1, "القارئ الأول");
		AppHost.installReader(2, "القارئ الثاني");
		SoundSettingsActivity settings = openSoundSettings();
		ListView readers = settings.getListView();
		// Row 0's icon is built from `ic_selected_reciter` before any default is chosen.
		assertEquals(R.drawable.ic_selected_reciter, shadowOf(((ImageView) readers.getAdapter().getView(0, null, readers)
				.findViewById(R.id.icon_SoundSetting_defaultReader)).getDrawable()).getCreatedFromResId());

		// A long press on row 1 opens the action mode for that reader; item 2 then saves reader 2
		// as `DefaultReader`.
		readers.getOnItemLongClickListener().onItemLongClick(readers, null, 1, 1);
		ShadowLooper.idleMainLooper();
		actionModeItem(settings, 2);
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(settings).getInt("DefaultReader", -1));

		// A long press on row 0 followed by item 1 removes reader 1. The cache, its sound folder
		// and the settings list all shrink to reader 2 alone.
		readers.getOnItemLongClickListener().onItemLongClick(readers, null, 0, 0);
		ShadowLooper.idleMainLooper();
		actionModeItem(settings, 1);
		assertEquals(1, Cache.getReadersAtLocalList().size());
		assertEquals(2, Cache.getReadersAtLocalList().get(0).readerID);
		assertFalse(new File(Constants.getSdCardSoundsPath() + "1").exists());
		assertEquals(1, settings.getListView().getCount());
	}

	/**
	 * Stands between the app and the sound server, counting the app's requests; its first answer
	 * for the named file breaks off halfway, as a dropped connection does.
	 */
	private static HttpServer breaksOffOnce(final String endpoint, final String name, final AtomicInteger requests) throws IOException {
		// Set by the first matching answer, so only one transfer is cut and later downloads of the
		// same file arrive whole.
		final AtomicBoolean broken = new AtomicBoolean();
		HttpServer cut = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		cut.createContext("/", exchange -> {
			requests.incrementAndGet();
			HttpURLConnection from = (HttpURLConnection) new URL(endpoint + exchange.getRequestURI()).openConnection();
			int status = from.getResponseCode();
			// A non-200 answer is read from the error stream, so the server's error body is still
			// passed on.
			byte[] body = (status == 200 ? from.getInputStream() : from.getErrorStream()).readAllBytes();
			for (String header : new String[] { "Content-Type", "ETag" })
				if (from.getHeaderField(header) != null)
					exchange.getResponseHeaders().set(header, from.getHeaderField(header));
			// The full length is declared before writing. A cut answer then delivers fewer bytes
			// than promised, e.g. 500 of 1000, which the client sees as a broken transfer, not as
			// a short file.
			exchange.sendResponseHeaders(status, body.length);
			boolean breakOff = exchange.getRequestURI().getPath().endsWith(name) && !broken.getAndSet(true);
			exchange.getResponseBody().write(body, 0, breakOff ? body.length / 2 : body.length);
			exchange.close();
		});
		cut.start();
		return cut;
	}

	/** Waits until the background tasks started so far have ended: they run one after another. */
	private static void tasksEnded() throws Exception {
		// A no-op task queued on the serial executor runs only after every task queued before it.
		// Waiting for it, at most 60 seconds, therefore waits for those tasks, and idling then
		// runs the results they posted to the main thread.
		FutureTask<Void> after = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		after.get(60, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
	}

	private static void downloadAll(SoundSettingsActivity settings) {
		// A long press on row 0 opens the action mode for the only reader, and item 3 starts its
		// download-all.
		ListView readers = settings.getListView();
		readers.getOnItemLongClickListener().onItemLongClick(readers, null, 0, 0);
		ShadowLooper.idleMainLooper();
		actionModeItem(settings, 3);
	}

	@Test
	public void downloadAllFetchesEverySuraTheServerHas() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		HttpServer cut = breaksOffOnce(server.endpoint(), "/001.mp3", requests);
		// All of the app's requests now pass through the proxy, so they are counted and the first
		// `/001.mp3` is cut.
		System.setProperty(AmazonClientManager.ENDPOINT_SETTING, "http://127.0.0.1:" + cut.getAddress().getPort());
		AppHost.installReader(2, "القارئ الثاني");
		// Deleting these makes suras 1 and 114 and the reader's `Ayat.sqlite` missing, so
		// download-all has work to do.
		soundFile(2, "001.mp3").delete();
		soundFile(2, "114.mp3").delete();
		soundFile(2, "Ayat.sqlite").delete();
		SoundSettingsActivity settings = openSoundSettings();
		downloadAll(settings);
		tasksEnded();
		assertTrue(soundFile(2, "114.mp3").exists());
		// the file whose download broke off isn't kept, and the next download fetches it whole
		assertFalse(soundFile(2, "001.mp3").exists());
		downloadAll(settings);
		tasksEnded();
		// The second download-all must write `001.mp3` at the server's exact size, not a leftover
		// of the broken first attempt.
		assertEquals(new File(AppHost.SERVER_FILES, "Arabia-IT_Sound/Arabia-IT_Sound/2/001.mp3").length(), soundFile(2, "001.mp3").length());

		// Cancel stops the download before the next sura: the server lacks the other suras, and they aren't all asked for again
		int before = requests.get();
		downloadAll(settings);
		ProgressDialog progress = null;
		// The last progress dialog shown belongs to the download just started; its negative button
		// is the cancel.
		for (android.app.Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog)
				progress = (ProgressDialog) dialog;
		progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		tasksEnded();
		// Under 100 new requests means the run stopped after cancel instead of asking the server
		// for every missing sura.
		assertTrue(requests.get() - before < 100);
		cut.stop(0);
	}

	@Test
	public void withTheServerStoppedTheScreensSayThereIsNoConnection() throws Exception {
		// Stopping the server before any screen opens makes every request fail to connect.
		server.stop();
		SoundSettingsActivity settings = openSoundSettings();
		settings.getWindow().getDecorView().findViewById(1).performClick();
		final SoundAddNewReaderFromNet newReaders = next(settings, SoundAddNewReaderFromNet.class);
		// The adapter is set even when loading fails, so waiting for it also waits for the error
		// message.
		AppHost.waitFor(() -> newReaders.getListAdapter() != null);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(newReaders.getString(R.string.AddNewReaderFromNet_NoIntrnetConnection), shadowOf(message).getTitle().toString());
		assertEquals(0, newReaders.getListView().getCount());

		// The reader is inserted straight into the database and its contents screen is started by
		// intent, skipping the add screen, which can't reach the server.
		HelperSoundReadersDB.getHelperSoundReadersDB(settings).InsertNewReader(new SoundReaderInfo(1, "القارئ الأول", "1"));
		Intent intent = new Intent(settings, SoundReaderContentActivity.class).putExtra("idOfReader", 1);
		SoundReaderContentActivity contents = Robolectric.buildActivity(SoundReaderContentActivity.class, intent).setup().get();
		// Waits for an alert other than the first one, so the title read next belongs to the
		// contents screen.
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != message);
		assertEquals("No internet connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(0, list(contents).getCount());
	}
}
