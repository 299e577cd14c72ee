/*
 * Searches ayat by the text typed into the search field and lists each match with its sora name,
 * aya number and page number, plus a running count of results. A search runs when the user presses
 * Enter in the field or picks an entry in the spinner; the spinner position decides which helper
 * query is used. SearchInQuran replaces searchResults and builds the list adapter from that same
 * list, so a tapped row's position is also its index in searchResults. Tapping a row stores the
 * chosen aya and its page in Constants, returns RESULT_OK with the page under extra "X", and
 * closes the screen.
 */
package com.torrador.quran.v3.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.torrador.quran.v3.ui.util.adapters.MySpinnerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity extends SherlockListActivity {
	/**
	 * Holds the rows of the current result list; onListItemClick indexes into it by row position,
	 * so it must be the same list the adapter was built from.
	 */
	private ArrayList<Aya> searchResults = new ArrayList<Aya>();
	boolean completeCheck = true;
	boolean completeClear = true;
	EditText SearchEditText;
	Spinner btngroup_Arranged;
	TextView textView_CountOfResults;
	/**
	 * Spinner position that SearchInQuran reads to pick the query: 0 calls search, 1 calls
	 * searchUnAranged.
	 */
	int selectedId;
	/**
	 * Kept across onResume so the count label can be rebuilt before any new search runs.
	 */
	int CountOfResults = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_page);
		BuildTopActionBar();

		btngroup_Arranged = (Spinner) findViewById(R.id.search_page_btngroup);
		btngroup_Arranged.setGravity(Gravity.RIGHT);

		String[] temp_Arranged_group = getResources().getStringArray(
				R.array.arranged_group);
		ArrayList<String> listArranged_group = new ArrayList<String>(
				Arrays.asList(temp_Arranged_group));
		MySpinnerAdapter dataAdapter = new MySpinnerAdapter(this,
				R.layout.spinner_item, listArranged_group);
		btngroup_Arranged.setAdapter(dataAdapter);

		textView_CountOfResults = (TextView) findViewById(R.id.search_page_CountOfResults);
		SearchEditText = (EditText) findViewById(R.id.search_page_SearchAndSetting_SearchPlace);

		btngroup_Arranged
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
							int pos, long id) {
						// The position is stored before searching so that SearchInQuran uses the
						// newly chosen mode on the current field text.
						selectedId = pos;
						SearchInQuran(SearchEditText.getText().toString()
								.trim());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

		SearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		
		// Enter triggers a search instead of adding a line break, since onResume also makes the
		// field single-line.
		SearchEditText.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // If the event is a key-down event on the "enter" button
		        if ((event.getAction() == KeyEvent.ACTION_DOWN)){
		          Editable text = SearchEditText.getText();  
		          switch (keyCode){
		                case KeyEvent.KEYCODE_ENTER:{
		                      // The check uses the untrimmed text, so whitespace-only input such
		                      // as "  " (length 2) still hides the keyboard, and then trims to ""
		                      // and clears the list with a count of 0.
		                      if(text.toString().length()>0){
		                            // Hide the soft keyboard before searching
		                            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		                            imm.hideSoftInputFromWindow(SearchEditText.getWindowToken(), 0);
		                      }
		                                           
		                      SearchInQuran(text.toString().trim());
		                      // Consuming Enter stops the EditText from handling it; every other
		                      // key returns false so ordinary typing still reaches the field.
		                      return true;
		                }
		          }
		        }
		        return false;
		      }
		    });
	}

	@Override
	public void onResume() {
		// Each resume puts the spinner back on the first entry and syncs selectedId with it, so
		// searches start in mode 0.
		btngroup_Arranged.setSelection(0);
		selectedId = btngroup_Arranged.getSelectedItemPosition();

		textView_CountOfResults.setText(getResources().getString(
				R.string.SearchActivity_ResultCount)
				+ " : " + String.valueOf(CountOfResults));
		FontsUtils.SetDroidKufiRegualr(this, textView_CountOfResults);
		FontsUtils.SetDroidKufiRegualr(this, btngroup_Arranged);
		// Single line plus the search IME action make the soft keyboard show a search key in place
		// of a newline key.
		SearchEditText.setSingleLine();
		SearchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		SearchEditText.setImeActionLabel("Search", EditorInfo.IME_ACTION_SEARCH);
		super.onResume();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// Position maps straight into searchResults because SearchInQuran built the adapter from
		// this same list.
		String sora_name = searchResults.get(position).getSoraName();
		int sora_no = searchResults.get(position).getSoraNum();
		int aya_no = searchResults.get(position).getAyaNum();
		int page_no = searchResults.get(position).getPageNum();

		// Calling Rectangles of Aya to draw
		ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB
				.getHelperAyaPositionDB(SearchActivity.this).getRectanglesOfAya(
						sora_no, aya_no);

		// Save the selected aya.
		Constants.setSelectedAya(SelectedAya.getInstance(page_no, sora_no,
				aya_no, tempSelected_Rectangles));

		// Save the page to redirect to.
		Constants.setPendingRedirectPage(new PendingRedirectPage(page_no));
		Intent data = new Intent(SearchActivity.this, QuranActivity.class);
		data.putExtra("X", page_no);
		setResult(RESULT_OK, data);
		finish();

	}

	/**
	 * An empty string gives an empty list; for any selectedId other than 0 or 1 the previous
	 * searchResults are kept and shown again. In each case the count label and adapter are rebuilt
	 * from whatever searchResults holds afterwards.
	 */
	public void SearchInQuran(String newText) {

		if (newText.equals(""))
			searchResults = new ArrayList<Aya>();
		else if (selectedId == 0)
			searchResults = HelperQuranDB.getHelperQuranDB(SearchActivity.this)
					.search(newText);
		else if (selectedId == 1)
			searchResults = HelperQuranDB.getHelperQuranDB(SearchActivity.this)
					.searchUnAranged(newText);

		// A fresh adapter is made on each call so the list always shows the new searchResults
		// object.
		MyArrayAdapter arrayAdapter = new MyArrayAdapter(SearchActivity.this,
				searchResults);
		CountOfResults = searchResults.size();
		textView_CountOfResults.setText(getResources().getString(
				R.string.SearchActivity_ResultCount)
				+ " : " + String.valueOf(CountOfResults));
		this.setListAdapter(arrayAdapter);
	}

	/**
	 * Shows one Aya per row using the search_custom_row layout, with the list it was given as its
	 * backing data.
	 */
	public class MyArrayAdapter extends ArrayAdapter<Aya> {
		private Context context;
		ArrayList<Aya> lstData;

		public MyArrayAdapter(Context myContext, ArrayList<Aya> items) {
			super(myContext, R.layout.search_custom_row, items);
			this.context = myContext;
			this.lstData = items;
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.search_custom_row, parent,
					false);
			TextView MainText = (TextView) rowView
					.findViewById(R.id.search_custom_row_MainText);
			TextView SubText_SuraName = (TextView) rowView
					.findViewById(R.id.search_custom_row_SubText_SuraName);
			TextView SubText_AyaNum = (TextView) rowView
					.findViewById(R.id.search_custom_row_SubText_AyaNum);
			TextView SubText_PageNum = (TextView) rowView
					.findViewById(R.id.search_custom_row_SubText_PageNum);

			FontsUtils.SetDroidKufiRegualr(SearchActivity.this, MainText);
			FontsUtils.SetDroidKufiRegualr(SearchActivity.this,
					SubText_SuraName);
			FontsUtils.SetDroidKufiRegualr(SearchActivity.this, SubText_AyaNum);
			FontsUtils.SetDroidKufiRegualr(SearchActivity.this, SubText_PageNum);

			MainText.setText(lstData.get(position).getAyaNoDiac());
			SubText_SuraName.setText(lstData.get(position).getSoraName());
			SubText_AyaNum.setText(String.valueOf(lstData.get(position)
					.getAyaNum()));
			SubText_PageNum.setText(String.valueOf(lstData.get(position)
					.getPageNum()));

			return rowView;
		}
	}

	
	// ACTION BAR SECTION
	// ///////////////////////////////////////////////////////////////////////////

	private void BuildTopActionBar() {

		this.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(this.getResources().getColor(
						R.color.Brown_dark)));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		
		this.getSupportActionBar().setTitle(
				this.getResources().getString(R.string.search));
	}

	/**
	 * Set only in onCreateOptionsMenu; setActionOfOptionMenu reads it and so can only run after
	 * the menu has been created.
	 */
	private Menu menu;


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu; 
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Looks up the item by resID and sets its icon and title, and makes it visible.
	 */
	private void setActionOfOptionMenu(int resID, int iconResID, String pTitle,	boolean pVisible) {
		

		MenuItem actionOfOptionMenu = menu.findItem(resID);
		actionOfOptionMenu.setIcon(iconResID);
		actionOfOptionMenu.setTitle(pTitle);
		actionOfOptionMenu.setVisible(true);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			break;
		}
		return true;
	}


}
