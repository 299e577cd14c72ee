/*
 * Drives `QuranActivity` as a reader would: the first start on page 1, jumping to the last page,
 * and the page kept across restarts. It also checks that the page image is shown normally and
 * colour-filtered in night reading. Page numbers shown to the user and the pager's item positions
 * differ, so tests read both. Each start goes through `AppHost.startQuran()`, which creates a new
 * activity on the same application state.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.activities.QuranActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReadMushafTest {

	@Test
	public void firstStartShowsPageOneFromTheDatabase() {
		QuranActivity activity = AppHost.startQuran().get();
		// The pager has 611 items even though the last page reached is 604.
		assertEquals(611, activity.mViewPager.getAdapter().getCount());
		// The page view for page 1 is already built on first start, so its part and sura labels
		// can be read straight away.
		View page = AppHost.pageView(activity, 1);
		assertNotNull(page);
		assertEquals("1", AppHost.text(page, R.id.QuranPage_PageInfo_PartName));
		assertEquals("سورة الفاتحة", AppHost.text(page, R.id.QuranPage_PageInfo_SoraName));

		// The -1 second argument is passed as the reader's own redirect would pass it. Idling the
		// main looper lets the posted page change run before `getCurrentPageNumber` is read.
		activity.redirectTo(604, -1);
		ShadowLooper.idleMainLooper();
		assertEquals(604, Constants.getCurrentPageNumber());
		View last = AppHost.pageView(activity, 604);
		assertEquals("30", AppHost.text(last, R.id.QuranPage_PageInfo_PartName));
		assertEquals("سورة الإخلاص", AppHost.text(last, R.id.QuranPage_PageInfo_SoraName));
	}

	@Test
	public void turnedPageIsSavedAndReopenedOnTheNextStart() {
		ActivityController<QuranActivity> first = AppHost.startQuran();
		// Pager item 609 holds page 2, so higher items show lower pages. The idle lets the
		// page-change callback record page 2.
		first.get().mViewPager.setCurrentItem(609);
		ShadowLooper.idleMainLooper();
		assertEquals(2, Constants.getCurrentPageNumber());
		// Destroying the first activity before starting the next one copies a real restart, where
		// only what was saved survives.
		first.pause().stop().destroy();

		QuranActivity next = AppHost.startQuran().get();
		// The reopened pager lands on the same item 609, which shows that the page was saved and
		// read back, not just kept in memory.
		assertEquals(609, next.mViewPager.getCurrentItem());
		assertEquals(2, Constants.getCurrentPageNumber());
	}

	@Test
	public void pageImageIsShownAndNightModeInvertsIt() throws Exception {
		// The image must be in place before the activity starts, because the page view loads it as
		// it is built.
		AppHost.putPageImage("001");
		ImageView day = (ImageView) AppHost.pageView(AppHost.startQuran().get(), 1).findViewById(R.id.QuranPage_QuranView);
		assertNotNull(day.getDrawable());
		assertNull(day.getColorFilter());

		// `commit` writes synchronously, so the next start reads night reading as on.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("NightReading", true).commit();
		// A new start is needed because the setting is read when the page view is built.
		ImageView night = (ImageView) AppHost.pageView(AppHost.startQuran().get(), 1).findViewById(R.id.QuranPage_QuranView);
		assertNotNull(night.getColorFilter());
	}
}
