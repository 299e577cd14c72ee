package com.torrador.quran.v3;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperBookmarksDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.data.util.HelperQuranDataDB;
import com.torrador.quran.v3.ui.activities.QuranActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The host's side of a test: a new app process started from the launcher. */
public class AppHost {

	/** The app's statics at their values in a new process: its database helpers belong to this test's app. */
	public static void freshProcess() {
		Context app = RuntimeEnvironment.getApplication();
		Constants.setCurrentPageNumber(1);
		Constants.setLastPageNumber(-1);
		Constants.setSelectedAya(null);
		Constants.setPendingRedirectPage(null);
		HelperQuranDB.openDB(app);
		HelperQuranDataDB.openDB(app);
		HelperAyaPositionDB.openDB(app);
		HelperBookmarksDB.openDB(app);
	}

	/** Starts QuranActivity from the launcher in a new process. */
	public static ActivityController<QuranActivity> startQuran() {
		freshProcess();
		ActivityController<QuranActivity> controller = Robolectric.buildActivity(QuranActivity.class).setup();
		ShadowLooper.idleMainLooper();
		return controller;
	}

	/** The pager's view of the given page, or null when the pager holds none. */
	public static View pageView(QuranActivity activity, int page) {
		ViewGroup pager = activity.mViewPager;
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
		File image = new File(Constants.getSdCardPagesPath() + name + ".png");
		image.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(480, 780, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Sends one touch event at page coordinates (x, y) of the page image shown in view. */
	public static void touch(View view, int action, float x, float y, long downTime) {
		float ratio = ((com.torrador.quran.v3.ui.widget.ResizableImageView) view).getRatioMultiplier();
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x * ratio, y * ratio, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static void longPress(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		touch(view, MotionEvent.ACTION_UP, x, y, downTime);
	}

	public static void doubleTap(View view, float x, float y) {
		long downTime = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
		ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
		touch(view, MotionEvent.ACTION_UP, x, y, downTime);
		ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		downTime = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, x, y, downTime);
		touch(view, MotionEvent.ACTION_UP, x, y, downTime);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}
}
