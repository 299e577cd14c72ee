/*
 * Lists the saved bookmarks from HelperBookmarksDB in a swipe list and returns a chosen one to the
 * reader. UpdateBookmarksList reloads the bookmarks and rebuilds the adapter; it runs on create,
 * on resume, when a row closes, and after each delete or replace. Tapping a row's front view
 * stores a pending redirect in Constants, returns its page number as the "X" extra, and finishes.
 * Each row's back view has buttons that delete the bookmark, or move it to the current page, in
 * the database.
 */
package com.torrador.quran.v3.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Bookmark;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperBookmarksDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class BookmarksActivity extends SherlockActivity {

	/**
	 * Bookmarks from the last reload; the adapter is built on this same list object, so removing
	 * items here in onDismiss changes what the adapter shows.
	 */
	private ArrayList<Bookmark> searchResults = new ArrayList<Bookmark>();
	/**
	 * Set in onCreateOptionsMenu and read by setActionOfOptionMenu, so that method only works
	 * after the menu has been created.
	 */
	private Menu menu;

	SwipeListView lv;
	private BookmarkAdapter adapterBookmark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_page);
		BuildTopActionBar();

		lv = (SwipeListView) findViewById(R.id.bookmark_page_lv_list);

		// Only close, front-click, back-click and dismiss events change state; the other callbacks
		// are empty or only log.
		lv.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				// Closing a row reloads the whole list from the database, so changes made with
				// that row's buttons show up.
				UpdateBookmarksList();
			}

			@Override
			public void onListChanged() {
			}

			@Override
			public void onMove(int position, float x) {
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				Log.d("swipe", String.format("onStartOpen %d - action %d",
						position, action));
			}

			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("swipe", String.format("onStartClose %d", position));
			}

			@Override
			public void onClickFrontView(int position) {
				Log.d("swipe", String.format("onClickFrontView %d", position));

				/** to export to the main quran page */
				int bookmarkPageNum = searchResults.get(position)
						.getBookmarkPageNum();

				String bookmarkColor = searchResults.get(position)
						.getBookmarkColor();

				Constants.setPendingRedirectPage(new PendingRedirectPage(
						bookmarkPageNum, true, bookmarkColor));

				int pageNum = searchResults.get(position).getBookmarkPageNum();
				Intent data = new Intent(BookmarksActivity.this,
						QuranActivity.class);
				data.putExtra("X", pageNum);
				setResult(Activity.RESULT_OK, data);
				finish();
			}

			@Override
			public void onClickBackView(int position) {
				Log.d("swipe", String.format("onClickBackView %d", position));

				// Clicking the back view slides the row shut, which in turn fires onClosed and
				// reloads the list.
				lv.closeAnimate(position);
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {

				// Positions arrive sorted highest first, so each removal leaves the lower indexes
				// still pointing at their items; removing the lowest first would shift the later
				// ones.
				for (int position : reverseSortedPositions) {

					searchResults.remove(position);
				}
				adapterBookmark.notifyDataSetChanged();
			}

		});

		UpdateBookmarksList();
	}

	@Override
	public void onResume() {

		super.onResume();
		UpdateBookmarksList();
	}

	// following function will update the bookmarks list
	public void UpdateBookmarksList() {
		// Replaces both list and adapter outright instead of editing them, so the screen always
		// mirrors the database after any change.
		searchResults = HelperBookmarksDB
				.getHelperBookmarksDB(BookmarksActivity.this)
				.GetAllBookmark();
		adapterBookmark = new BookmarkAdapter(BookmarksActivity.this,
				searchResults);

		lv = null;
		lv = (SwipeListView) findViewById(R.id.bookmark_page_lv_list);
		lv.setAdapter(adapterBookmark);
	}

	/**
	 * Returns non-empty text unchanged; for empty text it falls back to today's date as
	 * day/month/year in the device locale.
	 */
	private String getBookmarkName(String WrittenText) {
		if (WrittenText.length() > 0) {

		} else {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy",
					Locale.getDefault());
			WrittenText = dateFormat.format(new Date());
		}
		return WrittenText;
	}

	private void BuildTopActionBar() {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.Brown_dark)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.Bookmark));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * menu is null until onCreateOptionsMenu has run, so this must not be called earlier.
	 */
	private void setActionOfOptionMenu(int id, int iconRes, String pTitle,
			boolean pVisible) {
		MenuItem item;
		item = menu.findItem(id);
		item.setIcon(iconRes);
		item.setTitle(pTitle);
		item.setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			this.finish();
			break;
		default:
			break;
		}

		// Returns true for every item, so all selections count as handled here.
		return true;
	}

	/**
	 * Binds bookmarks to rows and wires each row's delete and replace buttons to the database,
	 * reloading the list after each change.
	 */
	public class BookmarkAdapter extends BaseAdapter {

		private Context context;
		ArrayList<Bookmark> lstData;

		public BookmarkAdapter(Context myContext, ArrayList<Bookmark> items) {

			this.context = myContext;
			this.lstData = items;
		}

		@Override
		public int getCount() {
			return lstData.size();
		}

		@Override
		public Bookmark getItem(int position) {
			return lstData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return lstData.get(position).getBookmarkID();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// The ID is read once and captured so both button handlers act on this row's bookmark
			// even though they run later.
			final int bookmarkID = lstData.get(position).getBookmarkID();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row is inflated on every call; convertView is not reused.
			View rowView = inflater.inflate(
					R.layout.bookmark_custom_row,
					parent, false);

			TextView Name = (TextView) rowView
					.findViewById(R.id.bookmark_row_Name);
			TextView PageNum = (TextView) rowView
					.findViewById(R.id.bookmark_row_PageNum);
			TextView Date = (TextView) rowView
					.findViewById(R.id.bookmark_row_Date);

			FontsUtils.SetDroidKufiRegualr(BookmarksActivity.this, Name);
			FontsUtils.SetDroidKufiRegualr(BookmarksActivity.this, PageNum);
			FontsUtils.SetDroidKufiRegualr(BookmarksActivity.this, Date);

			Button delete = (Button) rowView
					.findViewById(R.id.bookmark_row_delete);
			Button replace = (Button) rowView
					.findViewById(R.id.bookmark_row_replace);

			Name.setText(lstData.get(position).getBookmarkName());
			PageNum.setText(String.valueOf(lstData.get(position)
					.getBookmarkPageNum()));
			// Shows day/month/year plus 24-hour hours and minutes.
			Date.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(lstData
					.get(position).getBookmarkDate()));
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Removes the bookmark from the database by its ID, then reloads so the row
					// disappears.
					HelperBookmarksDB
							.getHelperBookmarksDB(BookmarksActivity.this)
							.DeleteBookmark(bookmarkID);
					UpdateBookmarksList();
				}

			});
			replace.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Moves the bookmark to the page now held in Constants and stamps it with the
					// current time, reading the name and colour back from the database so they
					// stay unchanged.
					HelperBookmarksDB
							.getHelperBookmarksDB(BookmarksActivity.this)
							.UpdateBookmark(
									bookmarkID,
									Constants.getCurrentPageNumber(),
									HelperBookmarksDB
											.getHelperBookmarksDB(
													BookmarksActivity.this)
											.GetBookmark(bookmarkID)
											.getBookmarkName(),
									new Date(),
									HelperBookmarksDB
											.getHelperBookmarksDB(
													BookmarksActivity.this)
											.GetBookmark(bookmarkID)
											.getBookmarkColor());
					UpdateBookmarksList();
					Toast.makeText(
							BookmarksActivity.this,
							getResources().getString(
									R.string.BookMarksActivity_alterPageNumAndDate),
							Toast.LENGTH_SHORT).show();
				}
			});
			return rowView;
		}
	}

}
