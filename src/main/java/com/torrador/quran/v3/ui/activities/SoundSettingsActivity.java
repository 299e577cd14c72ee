/*
 * Lists the sound readers installed locally, taken from Cache.getReadersAtLocalList(). Tapping a
 * row opens that reader's content screen, and a long press starts an action mode to remove the
 * reader, make it the default or download all its files. The adapter is rebuilt from the cache on
 * each resume and after each action, and clicks index that same cache list by position, so the two
 * must stay in step. The default reader lives in the default SharedPreferences under
 * "DefaultReader". Adding a reader goes through an activity started for a result, whose returned
 * reader id opens the content screen.
 */
package com.torrador.quran.v3.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.SoundReaderContentsHelperDB;
import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperSoundReaderContentsDB;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;

import java.io.File;
import java.util.ArrayList;

public class SoundSettingsActivity extends SherlockListActivity implements
		View.OnCreateContextMenuListener {
	/**
	 * Reassigned by each download or delete call, so it always points at the content database of
	 * the last reader opened.
	 */
	SoundReaderContentsHelperDB myReaderContentsDBHelper;

	private static final int REQUEST_CODE = 1;
	/**
	 * Options-menu id; it lives in a different menu from the action-mode ids below, so the shared
	 * value 1 does not clash there.
	 */
	final int addNewReader = 1;

	final int remove_Reader = 1;
	final int replace_DefaultReader = 2;
	final int Download_AllOfReader = 3;

	/**
	 * True while the action mode is shown; onListItemClick checks it so a tap during selection
	 * does not open a reader.
	 */
	boolean isActiveActionMode = false;

	/**
	 * Set when an action item is clicked, from the position captured at long press.
	 */
	public int selectedItemPosition = -1;
	public int selectedReaderID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTheme(R.style.MyTheme);
		setContentView(R.layout.sound_settings);

		BuildTopActionBar();

	}

	private void BuildTopActionBar() {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources()
						.getColor(R.color.blue_dark)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.sound_settings));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing here picks up readers added or removed in other screens before the listener
		// is attached.
		UpdateListOfLocalReaders();

		getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				mActionMode = startActionMode(new AnActionModeOfEpicProportions(
						position));
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});
	}

	private void UpdateListOfLocalReaders() {
		AdapterSoundSetting adapterReaderInfo = new AdapterSoundSetting(this,
				Cache.getReadersAtLocalList());
		this.setListAdapter(adapterReaderInfo);
	}

	@Override
	public void finish() {
		// The readers database helper is shared, so it is closed only here, when leaving this
		// screen, and only if an instance is returned.
		if (HelperSoundReadersDB.getHelperSoundReadersDB(this) != null) {
			HelperSoundReadersDB.closeDB();
		}
		super.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result from the add-reader screen that carries "idOfReader" leads on
		// to that reader's content screen.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
			if (data.hasExtra("idOfReader")) {
				Intent i = new Intent(this, SoundReaderContentActivity.class);
				i.putExtra("idOfReader",
						data.getExtras().getInt("idOfReader"));
				startActivity(i);
			}
		}
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		if (!isActiveActionMode) {
			super.onListItemClick(l, v, position, id);

			Intent i = new Intent(this, SoundReaderContentActivity.class);
			i.putExtra("idOfReader",
					Cache.getReadersAtLocalList().get(position).readerID);
			startActivity(i);
		}
	}

	/**
	 * The folder is the sounds path plus the reader id, e.g. id 7 gives "<sounds>/7/". It is
	 * created first so the reader's content database can be opened inside it before the download
	 * starts.
	 */
	private void downloadAllQuranOfThisReader(int readerID, String readerPath) {
		File dir = new File(Constants.getSdCardSoundsPath()
				+ readerID + "/");

		dir.mkdirs();
		OpenDatabaseOfReaderContent(readerID, dir);

		myReaderContentsDBHelper.DownloadAllQuranFiles(readerID);

	}

	private void OpenDatabaseOfReaderContent(int readerID, File dir) {
		myReaderContentsDBHelper = HelperSoundReaderContentsDB
				.getHelperSoundReaderContentsDB(this, dir.getPath()
						+ "/", readerID);
	}

	private void DeleteReaderFiles(File dir) {
		DeleteRecursive(dir);
	}

	/**
	 * Works depth-first: files and subfolders go first, then the folder itself. A file that fails
	 * to delete is only logged, which leaves the folder non-empty, so its own delete then fails
	 * without notice. Nothing happens if dir is not a directory.
	 */
	void DeleteRecursive(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File temp = new File(dir, children[i]);
				if (temp.isDirectory()) {
					DeleteRecursive(temp);
				} else {
					boolean b = temp.delete();
					if (b == false) {
						Log.d("DeleteRecursive", "DELETE FAIL");
					}
				}
			}
			dir.delete();
		}
	}

	/**
	 * Uses the same id-based folder as the download, and creates it if absent so the database can
	 * open.
	 */
	private void DeleteAllQuranOfThisReader(int readerID) {
		File dir = new File(Constants.getSdCardSoundsPath()
				+ readerID + "/");

		dir.mkdirs();
		OpenDatabaseOfReaderContent(readerID, dir);

		myReaderContentsDBHelper.DeleteAllQuranFiles(readerID);

	}

	public class AdapterSoundSetting extends
			ArrayAdapter<SoundReaderInfo> {
		private final Context context;
		private final ArrayList<SoundReaderInfo> ReaderInfoList;

		public AdapterSoundSetting(Context context, ArrayList<SoundReaderInfo> objects) {
			super(context, R.layout.row_reader_sound_setting, objects);

			this.context = context;
			this.ReaderInfoList = objects;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, since convertView is not reused.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(
					R.layout.row_reader_sound_setting, parent, false);

			TextView textView = (TextView) rowView
					.findViewById(R.id.label_SoundSetting_ReaderName);
			ImageView imageView = (ImageView) rowView
					.findViewById(R.id.icon_SoundSetting_defaultReader);

			textView.setText(ReaderInfoList.get(position).readerName);

			if (ReaderInfoList.size() > 0) {
				// The stored default falls back to the first reader's id when unset. Example: the
				// list holds ids [5, 9] and the preference holds 12, which the readers database no
				// longer finds, so 5 is written back and only row 5 shows the icon.
				SharedPreferences prefs = PreferenceManager
						.getDefaultSharedPreferences(context);
				int defaultReaderID = prefs.getInt("DefaultReader",
						ReaderInfoList.get(0).readerID);

				// Fall back to the first reader when the stored default is no longer installed
				if (!HelperSoundReadersDB.getHelperSoundReadersDB(
						SoundSettingsActivity.this).IsFoundThisReader(
						defaultReaderID)) {
					defaultReaderID = ReaderInfoList.get(0).readerID;
				}
				// Written on every row draw, so the preference always names a reader known to the
				// database.
				prefs.edit().putInt("DefaultReader", defaultReaderID)
						.commit();

				// Only the default row gets the selected icon; the others keep the layout's image.
				if (ReaderInfoList.get(position).readerID == defaultReaderID)
					imageView.setImageResource(R.drawable.ic_selected_reciter);
			}
			return rowView;
		}
	}

	/**
	 * Keeps the long-pressed position for the whole action mode, so all three actions act on that
	 * row.
	 */
	private final class AnActionModeOfEpicProportions implements ActionMode.Callback {

		int position;

		public AnActionModeOfEpicProportions(int position) {
			this.position = position;
		}

		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			menu.add(0, remove_Reader, 0,
					getResources().getString(R.string.SoundSettings_remove_Reader))
					.setIcon(R.drawable.bookmark_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(
					0,
					replace_DefaultReader,
					0,
					getResources()
							.getString(R.string.SoundSettings_DefaultReader))
					.setIcon(R.drawable.ic_select_reciter)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			menu.add(
					0,
					Download_AllOfReader,
					0,
					getResources().getString(
							R.string.SoundSettings_Download_AllOfReader))
					.setIcon(R.drawable.ic_download_all).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		/**
		 * Paired with onDestroyActionMode, which clears the flag.
		 */
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			isActiveActionMode = true;
			return false;
		}

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			selectedItemPosition = position;
			// Looked up in the current cache list, which is the same list the adapter was built
			// from.
			selectedReaderID = Cache.getReadersAtLocalList()
					.get(selectedItemPosition).readerID;
			String readerPath = Cache.getReadersAtLocalList()
					.get(selectedItemPosition).readerPathOnAmazon;
			switch (item.getItemId()) {
			// The database row is removed first, and the cache is then reloaded from the database.
			// After that the folder named by the reader's path, not its id, is deleted, and the
			// list is rebuilt from the new cache.
			case remove_Reader:
				if (HelperSoundReadersDB.getHelperSoundReadersDB(
						SoundSettingsActivity.this) != null) {
					HelperSoundReadersDB.getHelperSoundReadersDB(
							SoundSettingsActivity.this).RemoveThisReader(
							selectedReaderID);
					Cache.setReadersAtLocalList(HelperSoundReadersDB
							.getHelperSoundReadersDB(SoundSettingsActivity.this)
							.GetAllReadersInMyApp());
				}
				File dir = new File(Constants.getSdCardSoundsPath()
						+ readerPath);

				DeleteReaderFiles(dir);
				UpdateListOfLocalReaders();
				mode.finish();
				break;

			// Overwrites the preference; rebuilding the list moves the selected icon to this
			// reader.
			case replace_DefaultReader:
				PreferenceManager
						.getDefaultSharedPreferences(SoundSettingsActivity.this)
						.edit().putInt("DefaultReader", selectedReaderID)
						.commit();

				UpdateListOfLocalReaders();
				mode.finish();
				break;

			case Download_AllOfReader:
				downloadAllQuranOfThisReader(selectedReaderID, readerPath);
				mode.finish();
				break;

			}
			return true;
		}

		public void onDestroyActionMode(ActionMode mode) {
			isActiveActionMode = false;
		}

	}

	/**
	 * Holds whatever startActionMode returned on the last long press.
	 */
	protected Object mActionMode;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation goes through finish(), so the readers database is closed here as well.
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Starts the add-reader activity with REQUEST_CODE; onActivityResult handles its reply.
		menu.add(
				0,
				addNewReader,
				0,
				getResources().getString(
						R.string.SoundSettings_AddNewReader))
				.setOnMenuItemClickListener(
						new MenuItem.OnMenuItemClickListener() {

							public boolean onMenuItemClick(MenuItem item) {
								Intent intent = new Intent(
										SoundSettingsActivity.this,
										SoundAddNewReaderFromNet.class);
								startActivityForResult(intent, REQUEST_CODE);

								return true;
							}
						}).setIcon(R.drawable.bookmark_add)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		return true;
	}
}
