/*
 * Lists the notes saved on the current page and opens one for editing when it is tapped. onResume
 * reloads the list through getNotesAtPage for the page number held in Constants. The loaded ayas
 * back both the adapter and the click handler. The click handler turns the tapped row into a
 * selected aya with its highlight rectangles and a pending page redirect, then hands control to
 * the hosting QuranActivity.
 */
package com.torrador.quran.v3.ui.fragments;

import android.app.ListFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.ArrayList;

public class NotesFragment extends ListFragment {

	View view;

	TextView tv_NotePage_pageNum;

	private ArrayList<Aya> searchResults = new ArrayList<Aya>();

	/**
	 * The framework re-creates fragments through this public no-argument constructor.
	 */
	public NotesFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.notes_page, container, false);

		tv_NotePage_pageNum = (TextView) view.findViewById(R.id.tv_NotePage_pageNum);

		return view;
	}

	@Override
	public void onResume() {
		// The list is rebuilt on every resume rather than once in onCreateView, so it always
		// follows the page number currently held in Constants.
		getNotesAtPage(Constants.getCurrentPageNumber());
		FontsUtils.SetDroidKufiRegualr(getActivity(), tv_NotePage_pageNum);
		super.onResume();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// searchResults is the same list that getNotesAtPage gives to the adapter, so position is
		// the index of the tapped row's aya.
		int soraNum = searchResults.get(position).getSoraNum();
		int ayaNum = searchResults.get(position).getAyaNum();
		int pageNum = searchResults.get(position).getPageNum();
		ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB.getHelperAyaPositionDB(getActivity())
				.getRectanglesOfAya(soraNum, ayaNum);

		// Selection and redirect are stored in Constants before editNote runs, and the host
		// activity must be a QuranActivity or the cast throws ClassCastException.
		Constants.setSelectedAya(SelectedAya.getInstance(pageNum, soraNum, ayaNum, tempSelected_Rectangles));
		Constants.setPendingRedirectPage(new PendingRedirectPage(pageNum));

		((QuranActivity) getActivity()).editNote();
	}

	public void getNotesAtPage(int pageNum) {
		// The field is replaced rather than cleared, so the adapter built below and
		// onListItemClick both read the new results.
		searchResults = HelperQuranDB.getHelperQuranDB(getActivity()).GetAllNotesAtPage(pageNum);

		MyArrayAdapter arrayAdapter = new MyArrayAdapter(getActivity(), searchResults);
		// The label is the page string resource, a colon and the number: for page 42 it is that
		// string followed by " : 42".
		tv_NotePage_pageNum.setText(getResources().getString(R.string.page) + " : " + String.valueOf(pageNum));
		setListAdapter(arrayAdapter);
	}

	private class MyArrayAdapter extends ArrayAdapter<Aya> {
		ArrayList<Aya> lstData;
		private Context context;

		/**
		 * It keeps its own reference to items so that getView reads the same list the superclass
		 * counts rows from.
		 */
		public MyArrayAdapter(Context myContext, ArrayList<Aya> items) {
			super(myContext, R.layout.note_custom_row, items);
			context = myContext;
			lstData = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new note row, sets the font on its four labels and fills them
			// with the aya's text, sura name, aya number and page number.
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.note_custom_row, parent, false);
			TextView MainText = (TextView) rowView.findViewById(R.id.note_custom_row_MainText);
			TextView SubText_SuraName = (TextView) rowView.findViewById(R.id.note_custom_row_SubText_SuraName);
			TextView SubText_AyaNum = (TextView) rowView.findViewById(R.id.note_custom_row_SubText_AyaNum);
			TextView SubText_PageNum = (TextView) rowView.findViewById(R.id.note_custom_row_SubText_PageNum);

			FontsUtils.SetDroidKufiRegualr(getActivity(), MainText);
			FontsUtils.SetDroidKufiRegualr(getActivity(), SubText_SuraName);
			FontsUtils.SetDroidKufiRegualr(getActivity(), SubText_AyaNum);
			FontsUtils.SetDroidKufiRegualr(getActivity(), SubText_PageNum);
			MainText.setText(lstData.get(position).getUrduText());
			SubText_SuraName.setText(lstData.get(position).getSoraName());
			SubText_AyaNum.setText(String.valueOf(lstData.get(position).getAyaNum()));
			SubText_PageNum.setText(String.valueOf(lstData.get(position).getPageNum()));
			return rowView;
		}
	}

}
