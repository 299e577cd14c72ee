/*
 * Hosts the paged reading screen: a ViewPager of pages above a split pane with an aya-services
 * fragment, an action bar menu for bookmarks and navigation screens, and a player bar that drives
 * the SoundKhPlayer service. The page number, selected aya, pending redirect and night mode live
 * in static state on Constants, which this activity reads and writes and which the adapter and
 * other screens share. Page changes flow through redirectTo, which maps a page number to a pager
 * position. Audio is controlled only by broadcasting command intents to the service, and the
 * service's replies arrive through a receiver registered in onCreate and unregistered in
 * onDestroy.
 */
package com.torrador.quran.v3.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.SoundReaderContentsHelperDB;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.objects.Bookmark;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.objects.SoundSoraProperties;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperBookmarksDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.data.util.HelperSoundReaderContentsDB;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;
import com.torrador.quran.v3.service.helper.SoundKhPlayer;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.fragments.AyaServicesFragment;
import com.torrador.quran.v3.ui.fragments.NotesFragment;
import com.torrador.quran.v3.ui.util.BroadcastReceivers.ReciverFromSounKhPlayer;
import com.torrador.quran.v3.ui.util.DensityConverter;
import com.torrador.quran.v3.ui.util.adapters.QuranPageAdapter;
import com.mobidevelop.widget.SplitPaneLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class QuranActivity extends SherlockFragmentActivity implements View.OnClickListener {

	/**
	 * Layout-stable plus fullscreen-layout lets content sit under the system bars while they stay
	 * visible.
	 */
	@SuppressLint("InlinedApi")
	public static final int VISIBLE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
	/**
	 * Low-profile plus fullscreen dims the navigation bar and hides the status bar.
	 */
	@SuppressLint("InlinedApi")
	public static final int INVISIBLE_FLAGS = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_FULLSCREEN;
	ImageButton btnTahfeezMenu;
	ImageButton btnPrevious;
	ImageButton btnNext;
	/**
	 * Kept in step by actionbarHide and actionbarShow so that actionbarToggle and openServices
	 * know the bar's state without asking it.
	 */
	private boolean mIsActionBarHidden = false;
	public ViewPager mViewPager;
	/**
	 * Static, so other classes can reach the adapter; it is replaced each time loadPages runs.
	 */
	public static QuranPageAdapter pagerAdapter;
	SplitPaneLayout mSplitPaneLayout;
	FragmentManager mFragmentManager;
	AyaServicesFragment fragmentAyaServices;
	private Menu menu;
	SharedPreferences prefs;
	LinearLayout layTahfeezMenu;
	ImageButton btnPause;
	ImageButton btnPlay;
	ImageButton btnStop;
	ReciverFromSounKhPlayer mReciverFromSounKhPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the overlay action bar cannot
		// be requested.
		setTheme(R.style.AppTheme);
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setContentView(R.layout.viewers);
		mSplitPaneLayout = (SplitPaneLayout) findViewById(R.id.SplitPaneLayout);
		mSplitPaneLayout.setCustomEventListener(splitPaneEventListener);
		initPlayerbar();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// -1 means no saved page; setCurrentPageIndex consumes this value once and resets it to
		// -1.
		Constants.setLastPageNumber(prefs.getInt("last_PAGE_INDEX", -1));
		Constants.setNightMode(prefs.getBoolean("NightReading", false));
		// The page index table and the sura list are built before loadPages so the pager's
		// fragments can use them.
		Constants.setIndexedPages(Constants.buildPagesIndexes(Constants
				.getNumberOfPages()));
		Cache.setSowarDataList(HelperQuranDB.getHelperQuranDB(this).GetAllFahrasSowarData());
		Cache.setReadersAtLocalList(HelperSoundReadersDB.getHelperSoundReadersDB(this).GetAllReadersInMyApp());
		
		loadPages(getBaseContext());
		mFragmentManager = getSupportFragmentManager();
		fragmentAyaServices = (AyaServicesFragment) mFragmentManager
				.findFragmentById(R.id.FragmentContainer_aya_services_page);

		Constants.setImportantContext(this);
		mReciverFromSounKhPlayer = new ReciverFromSounKhPlayer();
		IntentFilter intentFilter = new IntentFilter(SoundKhPlayer.str_actionSoundKhPlayer);
		// The receiver is registered before the service starts, so replies sent by the service
		// right after startup are not missed.
		registerReceiver(mReciverFromSounKhPlayer, intentFilter);
		Intent i = new Intent(this, SoundKhPlayer.class);
		startService(i);
	}

	@Override
	protected void onResumeFragments() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Also runs here because fragments may resume before onResume; setCurrentPageIndex jumps
		// only once, since it resets the saved page to -1.
		setCurrentPageIndex();
		super.onResumeFragments();
	}

	@Override
	public void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setCurrentPageIndex();
		// A page chosen on another screen (notes, indexes) is shown once, then cleared.
		if (Constants.getPendingRedirectPage() != null) {
			redirectTo(Constants.getPendingRedirectPage().getPage(), -1);
			Constants.setPendingRedirectPage(null);
		}
		super.onResume();
		// Refreshes the bookmark icon and the night mode after any page change made above, since
		// another screen may have changed bookmarks or the setting.
		checkBookmarkIconAtActionBar();
		refreshNightMode();
	}

	@Override
	public void onDestroy() {
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		
		// Closes the aya-position database that the pager adapter was given in loadPages.
		HelperAyaPositionDB.closeDB();
		unregisterReceiver(mReciverFromSounKhPlayer);
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

	public void refreshNightMode() {
		// The pager adapter refreshes the page it shows now.
		pagerAdapter.refreshNightModePrimaryFragment(mViewPager);
	}

	private void showToast(Context ctx, String text, boolean isLong) {
		Toast.makeText(ctx, text,
				isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	private void showToast(Context ctx, int text, boolean isLong) {
		Toast.makeText(ctx, text,
				isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	private void loadPages(Context context) {

		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		pagerAdapter = new QuranPageAdapter(getSupportFragmentManager(), this,
				HelperAyaPositionDB.getHelperAyaPositionDB(this));
		mViewPager.setAdapter(pagerAdapter);
		// Set before the page-change listener is attached, so this initial jump does not update
		// the current page number in Constants.
		mViewPager.setCurrentItem(610);

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pagePosition) {
				// Converts the pager position back to a page number with the same helper
				// redirectTo uses to go the other way.
				Constants.setCurrentPageNumber(Constants.getPagePosition(
						Constants.getNumberOfPages(), pagePosition));
				checkBookmarkIconAtActionBar();
			}

			@Override
			public void onPageScrolled(int page, float pageOffset,
					int pageOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// Any scroll-state change, including the settle after a swipe, gives a pending
				// saved page a chance to be applied.
				QuranActivity.this.setCurrentPageIndex();
			}
		});
	}

	/**
	 * The from argument is not read; every caller passes -1. The jump triggers onPageSelected,
	 * which updates the current page and the bookmark icon.
	 */
	public void redirectTo(final int page, final int from) {
				mViewPager.setCurrentItem(Constants.getPagePosition(
						Constants.getNumberOfPages(), page));
	}

	private void setCurrentPageIndex() {
		// Example: a saved page of 40 sets the current page to 40, clears the saved value and
		// moves the pager there; later calls see -1 and do nothing.
		if (Constants.getLastPageNumber() > -1) {
			Constants.setCurrentPageNumber(Constants.getLastPageNumber());
			Constants.setLastPageNumber(-1);
			redirectTo(Constants.getCurrentPageNumber(), -1);
		}
	}

	public void actionbarToggle() {
		if (mIsActionBarHidden)
			actionbarShow();
		else
			actionbarHide();
	}

	public void actionbarHide() {
		
		getSupportActionBar().hide();
		mIsActionBarHidden = true;
	}
	public void actionbarShow() {
		getSupportActionBar().show();
		mIsActionBarHidden = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so setActionOfOptionMenu can change the bookmark item later; it is null until this
		// method runs.
		this.menu = menu;
		getSupportMenuInflater().inflate(R.menu.quran_page_actionbar_menu, menu);
		checkBookmarkIconAtActionBar();
		return true;
	}

	private void setActionOfOptionMenu(int pId, int pIcon, String pTitle,
			boolean pVisible) {
		// The catch absorbs the exception raised when this runs before the menu exists, such as
		// from onResume before onCreateOptionsMenu.
		try {
			MenuItem mi = this.menu.findItem(pId);
			mi.setIcon(pIcon);
			mi.setTitle(pTitle);
			mi.setVisible(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent returnedIntent) {

		// A screen closed without returning data gives a null intent, which is ignored.
		if (returnedIntent == null)
			return;

		Bundle extras = returnedIntent.getExtras();
		if (resultCode == Activity.RESULT_OK) {
			// Request codes 1 to 4 come from onOptionsItemSelected (settings, bookmarks, search,
			// index); each returns the page to open in the int extra "X", and a negative value
			// means no jump.
			switch (requestCode) {
			case 1:
				int pageNum = extras.getInt("X");
				if (pageNum > -1)
					redirectTo(pageNum, -1);
				break;
			case 2:
				pageNum = extras.getInt("X");
				if (pageNum > -1)
					redirectTo(pageNum, -1);
				break;
			case 3:
				pageNum = extras.getInt("X");
				if (pageNum > -1)
					redirectTo(pageNum, -1);
				break;
			case 4:
				pageNum = extras.getInt("X");
				if (pageNum > -1)
					redirectTo(pageNum, -1);
				break;
			}
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_bookmark_page:
			toggleBookmark();
			break;
		case R.id.action_fhrs:
			Intent i = new Intent(this, FaharsBySoraActivity.class);
			startActivityForResult(i, 4);
			break;
		case R.id.action_search:
			i = new Intent(this, SearchActivity.class);
			startActivityForResult(i, 3);
			break;
		case R.id.action_list_bookmarks:
			i = new Intent(this, BookmarksActivity.class);
			startActivityForResult(i, 2);
			break;
		case R.id.action_settings:
			i = new Intent(this, SettingsActivity.class);
			startActivityForResult(i, 1);
			break;
		case R.id.sound_settings:
			i = new Intent(this, SoundSettingsActivity.class);
			// Sound settings is started without a result, so it never reaches onActivityResult.
			startActivity(i);
		}
		return true;
	}

	private void toggleBookmark() {
		// Toggles by looking up a bookmark for the current page number: none found adds one,
		// otherwise that one is deleted.
		Bookmark currentBookmark = HelperBookmarksDB.getHelperBookmarksDB(this)
				.GetBookmarkByPageNum(Constants.getCurrentPageNumber());
		if (currentBookmark == null) {
			AddNewBookmark();
		} else {
			DeleteCurrentBookmark(currentBookmark);
		}
	}

	private void checkBookmarkIconAtActionBar() {
		// Called on page selection, on resume and when the menu is created, so the icon follows
		// the page shown.
		Bookmark currentBookmark = HelperBookmarksDB.getHelperBookmarksDB(this)
				.GetBookmarkByPageNum(Constants.getCurrentPageNumber());
		if (currentBookmark == null) {
			setActionOfOptionMenu(R.id.action_bookmark_page,
					R.drawable.ic_bookmark_off,
					getResources().getString(R.string.bookmarks_actionbar),
					true);
		} else {
			setActionOfOptionMenu(R.id.action_bookmark_page,
					R.drawable.ic_bookmark_on,
					getResources().getString(R.string.bookmarks_actionbar),
					true);
		}
	}

	private void AddNewBookmark() {
		// The stored date text is day/month/year with two-digit day and month, in the device
		// locale; the full Date is passed as well.
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",
				Locale.getDefault());
		String mColor = getResources().getString(R.string.red);
		HelperBookmarksDB.getHelperBookmarksDB(this).AddNewBookmark(
				dateFormat.format(new Date()),
				Constants.getCurrentPageNumber(), mColor, 0, new Date());
		// Sets the icon straight away rather than querying the database again.
		setActionOfOptionMenu(R.id.action_bookmark_page,
				R.drawable.ic_bookmark_on,
				getResources().getString(R.string.bookmarks_actionbar), true);
	}

	private void DeleteCurrentBookmark(Bookmark currentBookmark) {
		HelperBookmarksDB.getHelperBookmarksDB(this).DeleteBookmark(
				currentBookmark.getBookmarkID());
		setActionOfOptionMenu(R.id.action_bookmark_page,
				R.drawable.ic_bookmark_off,
				getResources().getString(R.string.bookmarks_actionbar), true);
	}

	// Snaps the splitter: closes the services pane near the bottom, keeps a minimum size near the top
	SplitPaneLayout.OnCustomEventListener splitPaneEventListener = new SplitPaneLayout.OnCustomEventListener() {

		@Override
		public void onEvent() {
			// isDone marks that an event is being handled so nested events raised while it is set
			// are skipped; it is cleared again before returning.
			if (!mSplitPaneLayout.isDone) {
				mSplitPaneLayout.isDone = true;
				if (mSplitPaneLayout.getSplitterPositionPercent() > 0.8) {
					mSplitPaneLayout.setSplitterPositionPercent(1f);
					mSplitPaneLayout.setSplitterSize(0);
					// The layout is redone at the parent's full size so the new splitter position
					// takes effect at once.
					int w = ((View) mSplitPaneLayout.getParent()).getWidth();
					int h = ((View) mSplitPaneLayout.getParent()).getHeight();
					mSplitPaneLayout.layout(0, 0, w, h);
					mSplitPaneLayout.requestLayout();
				} else {
					if (mSplitPaneLayout.getSplitterPositionPercent() < 0.25) {
						mSplitPaneLayout.setSplitterPositionPercent(0.25f);
						int w = ((View) mSplitPaneLayout.getParent())
								.getWidth();
						int h = ((View) mSplitPaneLayout.getParent())
								.getHeight();
						mSplitPaneLayout.layout(0, 0, w, h);
						mSplitPaneLayout.requestLayout();
					} else
						mSplitPaneLayout.setSplitterSize((int) DensityConverter.convertDpToPixel(20F, QuranActivity.this));
				}
				mSplitPaneLayout.isDone = false;
			}
		}
	};

	private void toggleSplitterPosition() {
		// Any open position below 1.0 closes the pane; a closed pane opens only through
		// openServices, which needs a selected aya.
		if ((mSplitPaneLayout.getSplitterPositionPercent() < 1.0f)) {
			mSplitPaneLayout.setSplitterPositionPercent(1.0f);
			mSplitPaneLayout.setSplitterSize(0);
			mSplitPaneLayout.requestLayout();
		} else {
			openServices();
		}
	}

	public void openServicesAfterConfirmSelectingAya() {
		// The Handler is bound to the calling thread's looper, so the call runs 500 ms later on
		// that same thread.
		final Handler handler = new Handler();
		Runnable runnable = new Runnable() {
			public void run() {
				QuranActivity.this.openServices();
			}
		};
		handler.postDelayed(runnable, 500);
	}

	public void openServices() {
		// With no selected aya nothing happens, so the services pane opens only for a chosen aya.
		if (Constants.getSelectedAya() != null) {
			if (!mIsActionBarHidden)
				actionbarHide();
			mSplitPaneLayout.setSplitterSize((int) DensityConverter
					.convertDpToPixel(20F, this));
			// Opens to half height and then asks the fragment to reload its contents for the
			// selected aya.
			mSplitPaneLayout.setSplitterPositionPercent(0.5f);
			mSplitPaneLayout.requestLayout();
			fragmentAyaServices.refreshServices();
		}
	}

	public void editNote() {
		if (Constants.getSelectedAya() != null) {
			Intent mIntent = new Intent(this,
					FlyingView_Main_Dialog_Activity.class);
			mIntent.putExtra("ayaNum", Constants.getSelectedAya()
					.getSelected_AyaNumber());
			mIntent.putExtra("soraNum", Constants.getSelectedAya()
					.getSelected_SuraNumber());
			// editNote and openDialog start the same dialog with the same aya and sura; they
			// differ only in this flag.
			mIntent.putExtra("fromNotesList", true);
			startActivity(mIntent);
		}
	}

	public void openDialog() {
		if (Constants.getSelectedAya() != null) {
			Intent mIntent = new Intent(this,
					FlyingView_Main_Dialog_Activity.class);
			mIntent.putExtra("ayaNum", Constants.getSelectedAya()
					.getSelected_AyaNumber());
			mIntent.putExtra("soraNum", Constants.getSelectedAya()
					.getSelected_SuraNumber());
			mIntent.putExtra("fromNotesList", false);
			startActivity(mIntent);
		}
	}

	private void initPlayerbar() {
		btnTahfeezMenu = (ImageButton) findViewById(R.id.btnTahfeezMenu);
		layTahfeezMenu = (LinearLayout) findViewById(R.id.layTahfeezMenu);
		btnTahfeezMenu.setOnClickListener(this);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnPause = (ImageButton) findViewById(R.id.btnPause);
		btnStop = (ImageButton) findViewById(R.id.btnStop);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnPlay.setOnClickListener(this);
		btnPause.setOnClickListener(this);
		btnStop.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		btnPrevious.setOnClickListener(this);
	}

	/**
	 * true shows the stop image on the play button, false the play image.
	 */
	public void setPlayButtonImage(boolean pIsPlaying) {
		if (pIsPlaying) {
			btnPlay.setBackgroundResource(R.drawable.ic_player_stop);
		} else {
			btnPlay.setBackgroundResource(R.drawable.ic_player_play);
		}
	}

	public void GotoAyaOfSound(final int pAyaNum, final int pSoraNum) {
		// Aya number 0 is ignored; otherwise the aya's page is looked up, the pager jumps there
		// and the aya becomes the selected one.
		if (pAyaNum != 0) {
			final Aya tempAya = HelperQuranDB.getHelperQuranDB(this)
					.getAyaData(pSoraNum, pAyaNum);
			tempAya.getSoraName();
			int tmpSoraNum = tempAya.getSoraNum();
			int tmpAyaNum = tempAya.getAyaNum();
			int tmpPageNum = tempAya.getPageNum();

			ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB
					.getHelperAyaPositionDB(this).getRectanglesOfAya(
							tmpSoraNum, tmpAyaNum);
			// The pending redirect is set and cleared within this call, so onResume will not
			// repeat the jump.
			Constants.setPendingRedirectPage(new PendingRedirectPage(tmpPageNum));
			if (Constants.getPendingRedirectPage() != null) {
				redirectTo(
						Constants.getPendingRedirectPage().getPage(),
						-1);
				Constants.setPendingRedirectPage(null);
			}
			Constants
					.setSelectedAya(SelectedAya.getInstance(tmpPageNum,
							tmpSoraNum, tmpAyaNum, tempSelected_Rectangles));
			// Invalidating the shown page redraws it with the new selection's rectangles.
			pagerAdapter.invalidatePrimaryFragment();
		}
	}

	public void DownloadSelectedItems(Context context, int wantedSoraNum) {

		ArrayList<SoundSoraProperties> WantedSowar = new ArrayList<SoundSoraProperties>();
		WantedSowar
				.add(new SoundSoraProperties(wantedSoraNum, SoundSoraProperties
						.getSoraName(context, wantedSoraNum), 0));
		if (WantedSowar.size() > 0) {
			// Files go under the sound path in a folder named by readerID, which holds the last
			// reader read by one of the play methods and is -1 before that.
			File dir = new File(Constants.getSdCardSoundsPath() + readerID + "/");
			dir.mkdirs();
			SoundReaderContentsHelperDB helperSoundReaderContentsDB = HelperSoundReaderContentsDB
					.getHelperSoundReaderContentsDB(
							this,
							dir.getPath()
									+ "/", readerID);
			helperSoundReaderContentsDB
					.DownloadSomeQuranFiles(readerID, WantedSowar);
		}
	}

	/**
	 * Reader ID sent with each command; refreshed from the "DefaultReader" preference only by the
	 * play and stop-then-play methods.
	 */
	int readerID = -1;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnTahfeezMenu:
			// Before showing the menu, the notes fragment is asked to load notes for the current
			// page.
			if (layTahfeezMenu.getVisibility() == View.VISIBLE) {
				layTahfeezMenu.setVisibility(View.GONE);
			} else {
				((NotesFragment) getFragmentManager().findFragmentById(R.id.NotesFragment))
						.getNotesAtPage(Constants.getCurrentPageNumber());
				layTahfeezMenu.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnPlay:
			SoundPlayOrStop();
			break;
		case R.id.btnStop:
			SoundStop();
			break;
		case R.id.btnPause:
			// Pause, next and previous send whatever readerID was last stored, without reading the
			// preference again.
			SoundCommand("pause");
			break;
		case R.id.btnNext:
			SoundCommand("next");
			break;
		case R.id.btnPrevious:
			SoundCommand("prev");
			break;
		default:
			break;
		}
	}

	public void SoundPlayOrStop() {
		// -1 means no default reader chosen, which shows a message instead of sending any command.
		readerID = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"DefaultReader", -1);
		if (readerID > -1) {
			// The service's static IsPlaying flag decides whether this press plays or stops.
			if ((!SoundKhPlayer.IsPlaying)) {
				SoundPlay();
			} else {
				SoundStop();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_default_reader), Toast.LENGTH_LONG).show();
		}
	}

	public void SoundStop() {
		SoundCommand("stop");
	}

	private void SoundCommand(String typeOfCommand) {
		// Commands are sent as broadcasts carrying the action, reader ID and command name; the
		// service must be listening for that action to receive them.
		Intent intent = new Intent();
		intent.setAction(SoundKhPlayer.str_actionSoundKhPlayer_FromActivity);
		intent.putExtra(SoundKhPlayer.strExtra_IdOfReader, readerID);
		intent.putExtra(SoundKhPlayer.strExtra_TypeOfCommand, typeOfCommand);
		sendBroadcast(intent);
	}

	public void SoundPlay() {
		Intent intent = new Intent();

		intent.setAction(SoundKhPlayer.str_actionSoundKhPlayer_FromActivity);
		intent.putExtra(SoundKhPlayer.strExtra_IdOfReader, readerID);
		// If nothing is selected, or the selection is on another page, playback starts from the
		// first aya of the current page, which becomes the selected aya.
		if (Constants.getSelectedAya() == null
				|| Constants.getSelectedAya().getSelected_PageNumber() != Constants
						.getCurrentPageNumber()) {
			final Aya tempAya = HelperQuranDB.getHelperQuranDB(this)
					.getPageFirstAyaData(Constants.getCurrentPageNumber());
			tempAya.getSoraName();
			int tmpSoraNum = tempAya.getSoraNum();
			int tmpAyaNum = tempAya.getAyaNum();
			int tmpPageNum = tempAya.getPageNum();

			ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB
					.getHelperAyaPositionDB(this).getRectanglesOfAya(
							tmpSoraNum, tmpAyaNum);
			Constants
					.setSelectedAya(SelectedAya.getInstance(tmpPageNum,
							tmpSoraNum, tmpAyaNum,
							tempSelected_Rectangles));
			// The pending redirect stays set here and is consumed by the next onResume.
			Constants.setPendingRedirectPage(new PendingRedirectPage(tmpPageNum));

		}
		// The selected aya is never null at this point, because the branch above sets it when it
		// was missing.
		intent.putExtra(SoundKhPlayer.strExtra_AyaNum, Constants.getSelectedAya()
				.getSelected_AyaNumber());
		intent.putExtra(SoundKhPlayer.strExtra_SoraNum, Constants.getSelectedAya()
				.getSelected_SuraNumber());

		intent.putExtra(SoundKhPlayer.strExtra_TypeOfCommand, "play");
		sendBroadcast(intent);
	}

	public void SoundStopThenPlay() {
		readerID = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"DefaultReader", -1);
		if (readerID > -1) {
			if ((!SoundKhPlayer.IsPlaying)) {
				SoundPlay();
			} else {
				// The stop broadcast is sent before the play broadcast, in that order, when audio
				// is already playing.
				SoundStop();
				SoundPlay();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_default_reader), Toast.LENGTH_LONG).show();
		}
	}

	public void SoundStopThenPlayTahfeez() {
		readerID = PreferenceManager.getDefaultSharedPreferences(this).getInt(
				"DefaultReader", -1);
		if (readerID > -1) {
			if ((!SoundKhPlayer.IsPlaying)) {
				SoundPlayTahfeez();
			} else {
				// Same order as SoundStopThenPlay, but the play step sends the playTahfeez
				// command.
				SoundStop();
				SoundPlayTahfeez();
			}
		} else {
			Toast.makeText(this, getResources().getString(R.string.no_default_reader), Toast.LENGTH_LONG).show();
		}
	}

	public void SoundPlayTahfeez() {
		// Only the command name is sent; unlike SoundPlay, no reader ID or aya is put in the
		// intent.
		Intent intent = new Intent();
		intent.setAction(SoundKhPlayer.str_actionSoundKhPlayer_FromActivity);
		intent.putExtra(SoundKhPlayer.strExtra_TypeOfCommand, "playTahfeez");
		sendBroadcast(intent);
	}
}
