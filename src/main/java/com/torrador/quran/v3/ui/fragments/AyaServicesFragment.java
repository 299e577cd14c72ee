/*
 * Shows study material for the selected aya in a web view, with four tabs that choose which
 * category of material is loaded. The tab host holds only placeholder fragments, so the tabs act
 * as selectors: each change stores the chosen category in Constants and redraws this fragment's
 * own views. The aya comes from Constants.getSelectedAya, which is shared state. The back and
 * forward buttons step the aya ID, move the reader to the new aya's page through QuranActivity and
 * replace that selection before redrawing. Views are looked up in onCreateView, before
 * onActivityCreated attaches listeners and draws the first aya.
 */
package com.torrador.quran.v3.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.BookOfQuranData;
import com.torrador.quran.v3.data.objects.CategoryOfQuranData;
import com.torrador.quran.v3.data.objects.PropertiesOfAya;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.data.util.HelperQuranDataDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.service.objects.ServiceCategory;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.torrador.quran.v3.ui.util.Tab;

import java.util.ArrayList;
import java.util.LinkedList;

public class AyaServicesFragment extends SherlockFragment {

	protected static final String TAG = AyaServicesFragment.class.getName();

	/**
	 * Categories in the order ReverseAllCategories returns them. Tab positions 0 to 3 index into
	 * this list, so it must hold at least four entries for onTabChanged to find one.
	 */
	LinkedList<CategoryOfQuranData> listCategoryOfQuranData;


	Button btnBack;
	Button btnForward;
	WebView tvAyaInfo;
	TextView tvAyaNum;
	TextView tvSuraName;
	TextView tvBookName;
	/**
	 * The aya last drawn or stepped to; its ayaID is the base that the back and forward buttons
	 * count from.
	 */
	PropertiesOfAya objPropertiesOfAya = null;
	ScrollView scrvAyaService;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first entry becomes the selected category, which matches tab position 0 in
		// onTabChanged.
		listCategoryOfQuranData = new ServiceCategory()
		.ReverseAllCategories(getActivity());
		Constants.setSelectedCategoryOfQuranData(listCategoryOfQuranData.get(0));


		View mView = inflater.inflate(R.layout.aya_services_page, container,
				false);
		mTabHost = (FragmentTabHost) mView.findViewById(android.R.id.tabhost);
		setupTabs(mTabHost);
		mTabWidget = (TabWidget) mView.findViewById(android.R.id.tabs);
		tvAyaInfo = (WebView) mView.findViewById(R.id.aya_services_page_AyaInfo);

		tvAyaInfo.getSettings().setBuiltInZoomControls(true);
		scrvAyaService = (ScrollView) mView
				.findViewById(R.id.aya_services_page_ScrollView);
		btnBack = (Button) mView.findViewById(R.id.aya_services_page_BackAyaNum);
		btnForward = (Button) mView
				.findViewById(R.id.aya_services_page_ForwardAyaNum);
		tvAyaNum = (TextView) mView.findViewById(R.id.aya_services_page_AyaNum); 
		tvSuraName = (TextView) mView
				.findViewById(R.id.aya_services_page_SuraName);
		tvBookName = (TextView) mView.findViewById(R.id.tvAyaServicesPage_BookName);

		return mView;
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Aya IDs count from 1 across the whole Quran. objPropertiesOfAya is null until
				// showAyaInfo has found a selected aya or PrepareNewAya has run; till then there is
				// no aya to step from.
				if (objPropertiesOfAya != null && objPropertiesOfAya.getAyaID() > 1) {
					PrepareNewAya(objPropertiesOfAya.getAyaID() - 1);
					showAyaInfo();
				}
			}
		});

		btnForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// 6236 is the total number of ayat in the Quran
				if (objPropertiesOfAya != null && objPropertiesOfAya.getAyaID() < 6236) {
					PrepareNewAya(objPropertiesOfAya.getAyaID() + 1);
					showAyaInfo();

				}
			}
		});

		// Draws whatever aya is already selected; if none is selected, the views stay empty.
		showAyaInfo();
	};

	@Override
	public void onResume() {

		// The Kufi font is applied to the three header labels each time the fragment resumes.
		FontsUtils.SetDroidKufiRegualr(getActivity(), tvAyaNum);
		FontsUtils.SetDroidKufiRegualr(getActivity(), tvSuraName);
		FontsUtils.SetDroidKufiRegualr(getActivity(), tvBookName); 
		super.onResume();
	}

	/**
	 * Moves the tab to the stored category's position in the list and redraws; indexOf gives -1 if
	 * that category is not in the list.
	 */
	public void refreshServices() {
		setCurrentTab(listCategoryOfQuranData.indexOf(Constants
				.getSelectedCategoryOfQuranData()));
		showAyaInfo();
	}

	/**
	 * Loads the properties for a global aya ID and fetches its highlight rectangles by sura and
	 * aya number. It then sends the reader to the aya's page and replaces the shared selected aya.
	 * The pending redirect is set, used and cleared within this method.
	 */
	private void PrepareNewAya(int newAyaID) {

		objPropertiesOfAya = HelperQuranDataDB.getHelperQuranDataDB(
				getSherlockActivity()).GetPropertiesOfAya(newAyaID);
		ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB
				.getHelperAyaPositionDB(getSherlockActivity())
				.getRectanglesOfAya(objPropertiesOfAya.getSuraNum(),
						objPropertiesOfAya.getAyaNum());
		Constants.setPendingRedirectPage(new PendingRedirectPage(
				objPropertiesOfAya.getPageNum()));

		if (Constants.getPendingRedirectPage() != null) {
			int page = Constants.getPendingRedirectPage().getPage();
			((QuranActivity) getSherlockActivity()).redirectTo(page, -1);

			Constants.setPendingRedirectPage(null);
		}
		// The current page number is read after redirectTo, so the selection records whatever page
		// that call left current.
		Constants.setSelectedAya(SelectedAya.getInstance(
				Constants.getCurrentPageNumber(),
				objPropertiesOfAya.getSuraNum(), objPropertiesOfAya.getAyaNum(),
				tempSelected_Rectangles));

	}

	/**
	 * Refreshes objPropertiesOfAya from the selected sura and aya numbers, then loads the text for
	 * the selected category into the web view. It also fills the aya number, sura name and book
	 * name. It does nothing when no aya is selected.
	 */
	private void showAyaInfo() {
		if (Constants.getSelectedAya() != null) {
			objPropertiesOfAya = HelperQuranDataDB.getHelperQuranDataDB(
					getSherlockActivity()).GetPropertiesOfAya(
							Constants.getSelectedAya().getSelected_SuraNumber(),
							Constants.getSelectedAya().getSelected_AyaNumber());

			// The aya's text from the book saved for the selected category.
			enhanceAyaInfo(HelperQuranDataDB.getHelperQuranDataDB(getSherlockActivity())
					.GetInformationOfAya(objPropertiesOfAya.getAyaID(),
							Constants.getSelectedCategoryOfQuranData()));
			BookOfQuranData mBookOfQuranData = HelperQuranDataDB.getHelperQuranDataDB(getSherlockActivity())
			.getBookOfQuranDataByCategory(
					Constants.getSelectedCategoryOfQuranData());
			tvAyaNum.setText(Integer.toString(Constants.getSelectedAya()
					.getSelected_AyaNumber()));

			tvSuraName.setText(HelperQuranDB.getHelperQuranDB(
					getSherlockActivity()).GetSoraName(
							Constants.getSelectedAya().getSelected_SuraNumber()));
			tvBookName.setText(mBookOfQuranData.getBookName());



			// Asks the static pager adapter in QuranActivity to invalidate its primary fragment so
			// the visible page is redrawn after the change.
			QuranActivity.pagerAdapter.invalidatePrimaryFragment();   
		}
	}

	private void enhanceAyaInfo(String newAyaInfo) {
		// The text is wrapped in a right-to-left div so it renders in the correct direction.
		// Surrounding whitespace is trimmed first.
		String text = "<html><body><div dir=\"rtl\">" + newAyaInfo.trim() + "</div></body></html>";

		// Given with its charset, so Arabic and Urdu text and characters such as # and % show as written.
		tvAyaInfo.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
		tvAyaInfo.setBackgroundColor(Color.TRANSPARENT);
		tvAyaInfo.getSettings().setBuiltInZoomControls(true);
		FontsUtils.SetDroidHUrduNastaliq(getActivity(), tvAyaInfo);
		// Returns the scroll view to the top so that new text is read from its start.
		scrvAyaService.fullScroll(ScrollView.FOCUS_UP);
		scrvAyaService.fullScroll(ScrollView.FOCUS_UP);

	}

	private FragmentTabHost mTabHost;

	private TabWidget mTabWidget;

	/**
	 * Tab definitions; each tag is also the TabHost tab ID that onTabChanged maps back to a
	 * category position.
	 */
	private Tab[] mTabs;

	/**
	 * Builds four tabs tagged "Tab 1" to "Tab 4", which match category positions 0 to 3. Every tab
	 * hosts the same empty AyaServicesFragment_trick, so the shown material lives in this
	 * fragment's views, not in the tabs.
	 */
	private void setupTabs(FragmentTabHost tabHost) {

		tabHost.setup(getActivity(), getActivity().getSupportFragmentManager(),
				android.R.id.tabcontent);
		mTabs = new Tab[] {
				new Tab("Tab 1",
						R.layout.aya_services_page_tab_indicator_0_translation,
						getResources().getString(R.string.translation)),
						new Tab("Tab 2", R.layout.aya_services_page_tab_indicator_1_a3rab,
								getResources().getString(R.string.a3rab)),
								new Tab("Tab 3",
										R.layout.aya_services_page_tab_indicator_2_word_meaning,
										getResources().getString(R.string.words_meaning)),
										new Tab("Tab 4",
												R.layout.aya_services_page_tab_indicator_3_tafser,
												getResources().getString(R.string.tafser)) };

		for (Tab tab : mTabs) {
			TabHost.TabSpec spec = createTab(tabHost, tab);

			// All four branches add the same fragment class; a tag that matches none of them is
			// not added.
			if (tab.mTag.equalsIgnoreCase("Tab 1")) {
				tabHost.addTab(spec, AyaServicesFragment_trick.class, null);
			} else if (tab.mTag.equalsIgnoreCase("Tab 2")) {
				tabHost.addTab(spec, AyaServicesFragment_trick.class, null);
			} else if (tab.mTag.equalsIgnoreCase("Tab 3")) {
				tabHost.addTab(spec, AyaServicesFragment_trick.class, null);
			} else if (tab.mTag.equalsIgnoreCase("Tab 4")) {
				tabHost.addTab(spec, AyaServicesFragment_trick.class, null);
			}
		}

		tabHost
		.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {

				Log.e(TAG, "which is showing ? tab id " + tabId);
				// Maps the tag to a list position, from "Tab 1" as 0 up to "Tab 4" as 3. For
				// example, choosing the third tab selects listCategoryOfQuranData.get(2) and
				// redraws with it.
				int pos = -1;
				if (tabId.equalsIgnoreCase("Tab 4")) {
					pos = 3;
				} else if (tabId.equalsIgnoreCase("Tab 3")) {
					pos = 2;
				} else if (tabId.equalsIgnoreCase("Tab 2")) {
					pos = 1;
				}
				else if (tabId.equalsIgnoreCase("Tab 1")) {
					pos = 0;
				}

				if (listCategoryOfQuranData != null) {
					Constants.setSelectedCategoryOfQuranData(listCategoryOfQuranData
							.get(pos));

					showAyaInfo();

				}

			}
		}); 
	}

	/**
	 * Inflates the tab's own indicator layout and puts the title, in the Kufi font, into its
	 * tab_title view; that layout must contain a view with this ID.
	 */
	private TabHost.TabSpec createTab(FragmentTabHost tabHost, Tab tab) {
		TabHost.TabSpec spec;

		spec = tabHost.newTabSpec(tab.mTag);

		View myView = getActivity().getLayoutInflater().inflate(
				tab.mIdOfLayout, null, false);
		TextView tvTabTitle = (TextView) myView.findViewById(R.id.tab_title);
		tvTabTitle.setText(tab.mTitle);
		FontsUtils.SetDroidKufiRegualr(getActivity(), tvTabTitle);
		spec.setIndicator(myView);
		return spec;
	}
	/**
	 * Detaches the fragment found under the tab's tag from the activity's fragment manager; if
	 * none is found or it is already detached, nothing happens.
	 */
	private void deattachFragment(Tab tab) {
		Fragment fragment = getActivity().getSupportFragmentManager()
				.findFragmentByTag(tab.mTag);

		if (fragment != null && !fragment.isDetached()) {
			FragmentTransaction ft = getActivity().getSupportFragmentManager()
					.beginTransaction();
			ft.detach(fragment);
			ft.commit();
		}
	}

	public void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	/**
	 * Mirrors an index against the tab count. With a count of 4, index 0 gives 3 and index 3 gives
	 * 0.
	 */
	public int getCorrectCategoryIndex(int index) {
		index = Constants.getAyaServicesTabsNumber() - 1 - index;

		return index;
	}

	/**
	 * Changes only the row of tab buttons; the tab host and the content below keep their
	 * visibility.
	 */
	public void setVisibilityOfTabHost(final int visibility) {
		mTabWidget.setVisibility(visibility);
	}

	public void setupSpinner() {
		ArrayAdapter.createFromResource(getSherlockActivity(), R.array.services,
				android.R.layout.simple_spinner_item).setDropDownViewResource(
						android.R.layout.simple_spinner_dropdown_item);
	}

}
