/*
 * ViewPager adapter that builds one QuranFragment per indexed page, with the page count taken from
 * Constants.getIndexedPagesLength(). When the pager marks a page as primary, the adapter keeps a
 * reference to it, redraws its image view, reapplies night mode and saves
 * Constants.getCurrentPageNumber() under "last_PAGE_INDEX". Pages being removed release their
 * resources before the superclass saves and drops them. invalidatePrimaryFragment and
 * refreshNightModePrimaryFragment act on the kept page and do nothing until setPrimaryItem has run
 * once.
 */
package com.torrador.quran.v3.ui.util.adapters;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.torrador.quran.v3.data.helpers.AyaPositionDbHelper;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.fragments.QuranFragment;

public class QuranPageAdapter extends FragmentStatePagerAdapter {
	FragmentManager mFragmentManager;
	/**
	 * Null until the pager first calls setPrimaryItem; the casts hold because getItem only ever
	 * creates QuranFragment.
	 */
	QuranFragment primaryFragment;
	Context mContext;
	AyaPositionDbHelper mAyaPositionDbHelper;
	public QuranPageAdapter(FragmentManager fm, Context context, AyaPositionDbHelper	 	AyaPositionDbHelper) {
		super(fm);
		mContext=context;
		mAyaPositionDbHelper=AyaPositionDbHelper;
		mFragmentManager=fm;
	}
	@Override
	public int getCount() {
		return Constants.getIndexedPagesLength();
	}

	@Override
	public Fragment getItem(int position) {
		// The superclass calls this only when it has no existing fragment for the position,
		// passing the shared AyaPositionDbHelper to each page.
		return new QuranFragment(mContext, position, mAyaPositionDbHelper);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
	    return super.instantiateItem(container, position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		QuranFragment destroyedQuranFragment = (QuranFragment)object;
		// The fragment recycles its resources before super.destroyItem saves its state and removes
		// it.
		destroyedQuranFragment.recycle();
		// Both calls only ask the VM to collect garbage; neither is guaranteed to run a
		// collection.
		System.gc();
		Runtime.getRuntime().gc();
	    super.destroyItem(container, position, object);
	}
	//Called to inform the adapter of which item is currently considered to be the "primary", 
	//that is the one show to the user as the current page. 
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// ViewPager can call this again for a page that is already primary, so the redraw and the
		// preference commit below may repeat.
		super.setPrimaryItem(container, position, object);
		primaryFragment = (QuranFragment)object;
		{
			primaryFragment.invalidateResizableImageView();
			primaryFragment.refreshNightMode();
			//Save Current Page Index
			PreferenceManager.getDefaultSharedPreferences(mContext).edit()
			.putInt("last_PAGE_INDEX", Constants.getCurrentPageNumber()).commit();
		}
	}

	public void invalidatePrimaryFragment()
	{
		if(primaryFragment!=null)
								primaryFragment.scroll();
	}
	public void refreshNightModePrimaryFragment(ViewPager mViewPager)
	{
		if(primaryFragment!=null)
			 primaryFragment.refreshNightMode();
	}
}
