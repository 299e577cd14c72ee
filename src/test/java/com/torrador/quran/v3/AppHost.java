package com.torrador.quran.v3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.activities.QuranActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The host's side of a test: a new app process started from the launcher. */
public class AppHost {

	/** Starts QuranActivity as a fresh process would, with the app's statics at their start values. */
	public static ActivityController<QuranActivity> startQuran() {
		Constants.setCurrentPageNumber(1);
		Constants.setLastPageNumber(-1);
		Constants.setSelectedAya(null);
		Constants.setPendingRedirectPage(null);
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
}
