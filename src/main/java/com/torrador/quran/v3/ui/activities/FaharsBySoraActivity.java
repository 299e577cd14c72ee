/*
 * Lists the suras from Cache and lets the user jump to one, or type in a page number. Tapping a
 * sura row looks up the on-page rectangles of its first aya in HelperAyaPositionDB. It stores them
 * as the selected aya in Constants along with a pending redirect to that page, then returns the
 * page as the "X" extra and finishes. The page box keeps its value between 1 and
 * Constants.getNumberOfPages(), and the go button returns the typed page the same way, without
 * setting a selected aya.
 */
package com.torrador.quran.v3.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.objects.Sora;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.ArrayList;

public class FaharsBySoraActivity extends SherlockActivity {
	EditText editTextChoosePageNum;
	Button btnGoToPage;
	private Menu menu;

	ListView lv;

	private SowarAdapter adapterSowar;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fahares_by_sora);

		BuildTopActionBar();

		lv = (ListView) findViewById(R.id.FaharesSoraAndAya_List);
		// Left empty: taps are handled by the click listener each row sets in getView.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				

			}
		});
		editTextChoosePageNum = (EditText) findViewById(R.id.FaharesSoraAndAya_editTextChoosePageNum);

		btnGoToPage = (Button) findViewById(R.id.FaharesSoraAndAya_btnGoToPage);
		btnGoToPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (editTextChoosePageNum.getText().toString() != ""
						&& editTextChoosePageNum.getText().length() > 0) {

					// Returns the typed page without touching Constants, unlike a sura tap.
					int pageNum = Integer.parseInt(editTextChoosePageNum
							.getText().toString());

					Intent data = new Intent(FaharsBySoraActivity.this,
							QuranActivity.class);
					data.putExtra("X", pageNum);
					setResult(Activity.RESULT_OK, data);
					finish();
				}

			}
		});

		editTextChoosePageNum.addTextChangedListener(new TextWatcher() {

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

				// Clamps as the user types: 0 becomes "1", and if the page count were 600, typing
				// 650 becomes "600". setText runs this watcher again, but the new value is in
				// range, so the second pass changes nothing.
				if (editTextChoosePageNum.getText().toString() != ""
						&& editTextChoosePageNum.getText().length() > 0) {
					int editingPageNum = Integer
							.parseInt(editTextChoosePageNum.getText()
									.toString());
					if (editingPageNum < 1) {
						editTextChoosePageNum.setText("1");
					} else if (editingPageNum > Constants.getNumberOfPages()) {
						editTextChoosePageNum.setText(String
								.valueOf(Constants.getNumberOfPages()));
					}
				}

			}
		});

		UpdateSowarList();

	}

	public void UpdateSowarList() {
		// Wraps the cached sura list directly; nothing here reloads it, so its content must
		// already be in Cache.
		adapterSowar = new SowarAdapter(FaharsBySoraActivity.this,
		
				Cache.getSowarDataList());
		lv.setAdapter(adapterSowar);

	}

	@Override
	public void onResume() {

		// Fonts are applied on every resume, before the superclass call.
		FontsUtils.SetDroidKufiRegualr(FaharsBySoraActivity.this,
				editTextChoosePageNum);
		FontsUtils.SetDroidKufiRegualr(FaharsBySoraActivity.this,
				btnGoToPage);
		super.onResume();
	}

	private void BuildTopActionBar() {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.Brown_dark)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar()
				.setTitle(
						getResources()
								.getString(R.string.FaharsActivity_Title));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		return super.onCreateOptionsMenu(menu);
	}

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

		return true;
	}

	/**
	 * Maps each Sora to a row showing its number, name, start page and an icon, and makes the
	 * whole row the tap target.
	 */
	public class SowarAdapter extends BaseAdapter {

		private Context context;
		ArrayList<Sora> lstData;

		public SowarAdapter(Context myContext, ArrayList<Sora> items) {

			this.context = myContext;
			this.lstData = items;
		}

		@Override
		public int getCount() {
			return lstData.size();
		}

		@Override
		public Sora getItem(int position) {
			return lstData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return lstData.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(
					R.layout.fahares_by_sora_row, parent,
					false);
			final ImageView Type = (ImageView) rowView
					.findViewById(R.id.FaharesSowar_Type);
			final TextView PageNum = (TextView) rowView
					.findViewById(R.id.FaharesSowar_PageNum);
			final TextView SoraName = (TextView) rowView
					.findViewById(R.id.FaharesSowar_SoraName);
			final TextView SoraNum = (TextView) rowView
					.findViewById(R.id.FaharesSowar_SoraNum);

			final Sora tempSora = lstData.get(position);

			// getType() picks the icon: true shows ic_index_kabaa, false shows ic_index_masjed.
			if (tempSora.getType()) {
				Type.setImageResource(R.drawable.ic_index_kabaa);
			} else {
				Type.setImageResource(R.drawable.ic_index_masjed);
			}

			PageNum.setText(String.valueOf(tempSora.getPageNum()));
			SoraName.setText(tempSora.getName());
			SoraNum.setText(String.valueOf(tempSora.getId()));

			FontsUtils.SetDroidHUrduNastaliq(FaharsBySoraActivity.this, PageNum);
			FontsUtils.SetDroidHUrduNastaliq(FaharsBySoraActivity.this, SoraNum);
			FontsUtils.SetDroidHUrduNastaliq(FaharsBySoraActivity.this, SoraName);

			rowView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Always targets aya 1 of the sura, on the sura's start page.
					try {
						int SoraNum = tempSora.getId();
						int AyaNum = 1;
						int pageNum = tempSora.getPageNum();

						ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB
								.getHelperAyaPositionDB(
										FaharsBySoraActivity.this)
								.getRectanglesOfAya(SoraNum, AyaNum);
						// The selected aya and the pending redirect are both set in Constants
						// before the result is returned.
						Constants.setSelectedAya(SelectedAya.getInstance(
								pageNum, SoraNum, AyaNum,
								tempSelected_Rectangles));
						Constants.setPendingRedirectPage(new PendingRedirectPage(
								pageNum));

						Intent data = new Intent(FaharsBySoraActivity.this,
								QuranActivity.class);
						data.putExtra("X", pageNum);
						setResult(Activity.RESULT_OK, data);
						finish();

					} catch (Exception e) {
						// Any failure during lookup or redirect is only printed; the screen then
						// stays open.
						e.printStackTrace();
					}
				}
			});
			return rowView;
		}
	}

}
