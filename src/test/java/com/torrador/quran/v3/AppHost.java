/*
 * Brings the app up under Robolectric as a launcher start in a new process would. freshProcess
 * resets the app's static state, reopens the database helpers and fakes a Wi-Fi-only network, and
 * startQuran calls it before building QuranActivity. installReader and knowSoundFiles copy a
 * reader's files from SERVER_FILES and register each sound file's duration with the media shadows,
 * so playback has lengths to work with. Receivers registered while an activity or service starts
 * up get that component as their context. The touch helpers turn page-image coordinates into view
 * coordinates, and waitFor pumps the main looper until a condition holds.
 */
package com.torrador.quran.v3;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperBookmarksDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.data.util.HelperQuranDataDB;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;
import com.torrador.quran.v3.service.AWS.S3Edited;
import com.torrador.quran.v3.service.helper.SoundKhPlayer;
import com.torrador.quran.v3.ui.activities.QuranActivity;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;

/** The host's side of a test: a new app process started from the launcher. */
public class AppHost {

	/** The app's statics at their values in a new process: its database helpers belong to this test's app. */
	public static void freshProcess() {
		Context app = RuntimeEnvironment.getApplication();
		// Navigation state goes back to page 1 with no selected aya and no pending redirect, so no
		// test inherits another test's position.
		Constants.setCurrentPageNumber(1);
		Constants.setLastPageNumber(-1);
		Constants.setSelectedAya(null);
		Constants.setPendingRedirectPage(null);
		HelperQuranDB.openDB(app);
		HelperQuranDataDB.openDB(app);
		HelperAyaPositionDB.openDB(app);
		HelperBookmarksDB.openDB(app);
		HelperSoundReadersDB.openDB(app);
		// Player flags and ids are reset so playback state from an earlier test cannot leak into
		// this one.
		SoundKhPlayer.mIsRunning = false;
		SoundKhPlayer.IsPlaying = false;
		SoundKhPlayer.WaitSeeking = false;
		SoundKhPlayer.mTahfeezMode = false;
		SoundKhPlayer.mCurrentReaderID = -1;
		SoundKhPlayer.mCurrentSoraNum = 0;
		SoundKhPlayer.mCurrentAyaNum = 0;
		// Clearing the readers cache and the S3 client manager makes the next use rebuild both.
		Cache.setReadersAtLocalList(null);
		S3Edited.clientManager = null;
		// the phone is on WiFi, not on mobile data
		network(app, ConnectivityManager.TYPE_WIFI, "WIFI", NetworkInfo.State.CONNECTED);
		// Both network types are registered, so a query for either type gets an answer.
		network(app, ConnectivityManager.TYPE_MOBILE, "MOBILE", NetworkInfo.State.DISCONNECTED);
	}

	private static void network(Context app, int type, String name, NetworkInfo.State state) {
		// Arguments are detailed state null, the given type, subtype 0, available true, and the
		// connection state.
		NetworkInfo info = ShadowNetworkInfo.newInstance(null, type, 0, true, state);
		// The type name is written by reflection so that getTypeName reports the given name.
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(type, info);
	}

	/** The sound server stand-in's folder of objects, as the build makes it. */
	public static final File SERVER_FILES = new File("target/s3");

	/**
	 * A reader the user already has: its folder (Ayat.sqlite and sound files) under the sounds path
	 * and its row in the local readers database.
	 */
	public static void installReader(int readerID, String name) throws IOException {
		File from = new File(SERVER_FILES, "Arabia-IT_Sound/Arabia-IT_Sound/" + readerID);
		// The sounds path is used as a prefix, so readerID is appended directly to it.
		File to = new File(Constants.getSdCardSoundsPath() + readerID);
		to.mkdirs();
		// The source folder must exist, because listFiles would return null otherwise.
		// REPLACE_EXISTING lets the same reader be installed twice.
		for (File file : from.listFiles())
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// The reader's stored path is its id as text, matching the folder name made above.
		HelperSoundReadersDB.getHelperSoundReadersDB(RuntimeEnvironment.getApplication())
				.InsertNewReader(new SoundReaderInfo(readerID, name, String.valueOf(readerID)));
		// Durations are registered after the copy, using the same paths the files now have.
		knowSoundFiles(readerID);
	}

	/**
	 * The host's part for the reader's sound files: Robolectric's player learns each file's length,
	 * as a phone would from the file; here it is the end of the file's last aya in Ayat.sqlite.
	 */
	public static void knowSoundFiles(int readerID) {
		Context app = RuntimeEnvironment.getApplication();
		String reader = Constants.getSdCardSoundsPath() + readerID + "/";
		SQLiteDatabase ayat = SQLiteDatabase.openDatabase(
				new File(SERVER_FILES, "Arabia-IT_Sound/Arabia-IT_Sound/" + readerID + "/Ayat.sqlite").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		// One row per sound file, holding the largest ZTOTIME among that file's ayat, which is the
		// end of its last aya.
		Cursor files = ayat.rawQuery("SELECT ZFILENAME, MAX(ZTOTIME) FROM ZAYA GROUP BY ZFILENAME", null);
		while (files.moveToNext()) {
			String path = reader + files.getString(0);
			// Scaled by 1000 to milliseconds and truncated, so 12.3456 becomes 12345.
			int length = (int) (files.getDouble(1) * 1000);
			// The same length is registered for MediaPlayer, keyed by a file-URI data source, and
			// for MediaMetadataRetriever, keyed by path, so either way of asking gets an answer.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(new File(path))),
					new ShadowMediaPlayer.MediaInfo(length, 0));
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(length));
		}
		files.close();
		ayat.close();
	}

	/** Runs the service that the activity started, as Android would. */
	public static ServiceController<SoundKhPlayer> runStartedService() {
		// Takes the next intent from the started-services queue, removing it from the queue.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The receiver count is taken before create(), so that registeredBy changes only the
		// receivers this service adds.
		int registered = receivers().size();
		// startCommand is called with flags 0 and startId 1.
		ServiceController<SoundKhPlayer> service = Robolectric.buildService(SoundKhPlayer.class, started).create().startCommand(0, 1);
		registeredBy(service.get(), registered);
		return service;
	}

	/** Starts QuranActivity from the launcher in a new process. */
	public static ActivityController<QuranActivity> startQuran() {
		// Must run before the activity is built so that its onCreate sees the reset statics and
		// reopened databases.
		freshProcess();
		int registered = receivers().size();
		ActivityController<QuranActivity> controller = Robolectric.buildActivity(QuranActivity.class).setup();
		registeredBy(controller.get(), registered);
		// Runs the work that setup posted to the main looper, so the caller gets a settled screen.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	private static List<ShadowApplication.Wrapper> receivers() {
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
	}

	/**
	 * The host as a phone is: a receiver that an activity or service registers gets it as the
	 * context of onReceive (Robolectric hands the application's context instead).
	 */
	private static void registeredBy(Context component, int registeredBefore) {
		List<ShadowApplication.Wrapper> receivers = receivers();
		// Only the entries from registeredBefore onward are changed. These are the receivers
		// appended while the component started, assuming the list keeps registration order.
		for (int i = registeredBefore; i < receivers.size(); i++)
			receivers.get(i).context = component;
	}

	/** The pager's view of the given page, or null when the pager holds none. */
	public static View pageView(QuranActivity activity, int page) {
		ViewGroup pager = activity.mViewPager;
		// Finds a child by the text of its page-number label; children without that label are
		// skipped.
		for (int i = 0; i < pager.getChildCount(); i++) {
			TextView number = (TextView) pager.getChildAt(i).findViewById(R.id.QuranPage_PageInfo_PageNum);
			if (number != null && number.getText().toString().equals(String.valueOf(page)))
				return pager.getChildAt(i);
		}
		return null;
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The user's image of a page: a plain 480 x 780 picture, the size the sample's lines are measured on. */
	public static void putPageImage(String name) throws IOException {
		// name is appended to the pages path with ".png", so "001" gives the file 001.png there.
		File image = new File(Constants.getSdCardPagesPath() + name + ".png");
		image.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Writes a blank ARGB_8888 bitmap. PNG is lossless, so the quality value 100 has no
			// effect.
			Bitmap.createBitmap(480, 780, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Sends one touch event at page coordinates (x, y) of the page image shown in view. */
	public static void touch(View view, int action, float x, float y, long downTime) {
		// The view draws the page scaled by this ratio, so page coordinates are multiplied by it.
		// With a ratio of 0.5, the page point (250, 460) is sent at (125, 230).
		float ratio = ((com.torrador.quran.v3.ui.widget.ResizableImageView) view).getRatioMultiplier();
		// Every event of one gesture must share the same downTime so the view treats them as one
		// gesture.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x * ratio, y * ratio, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void longPress(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
		// Holding for one second on the shadow clock lets the long-press timeout expire before the
		// finger is lifted.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		touch(view, MotionEvent.ACTION_UP, x, y, downTime);
	}

	public static void doubleTap(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
		// A 50 ms press and a 100 ms gap keep both taps within the double-tap timeout.
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(view, MotionEvent.ACTION_UP, x, y, downTime);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		// The second tap gets its own downTime so it counts as a new gesture, not a continuation
		// of the first.
		downTime = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
		touch(view, MotionEvent.ACTION_UP, x, y, downTime);
		// The final second lets delayed callbacks, such as the double-tap handling, run.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** Lets the main looper and the app's background tasks run until the condition holds (10 s at most). */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of a 20 ms real sleep, about 10 s. The real sleep lets background
		// threads make progress between looper runs.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		// Runs whatever was posted after the last check. The method never fails on a timeout, so
		// the caller's assertions must catch it.
		ShadowLooper.idleMainLooper();
	}
}
