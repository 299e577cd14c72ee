/*
 * Shows two lists of books, one for the category at index 0 of the category list and one for the
 * category at index 3, and records which book the user picks in each. onCreateView loads the
 * categories, sets up both lists and then calls UpdateList. UpdateList reads each category's books
 * from the database, binds them through adapters and checks the row of the saved book. A tap
 * stores that row's book ID as the saved book of its category through Constants, and UpdateList
 * later reads it back to restore the checked row.
 */
package com.torrador.quran.v3.ui.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.BookOfQuranData;
import com.torrador.quran.v3.data.objects.CategoryOfQuranData;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperQuranDataDB;
import com.torrador.quran.v3.service.objects.ServiceCategory;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.torrador.quran.v3.ui.util.adapters.SingleListAdapter;

import java.util.LinkedList;

public class LibraryFragment extends Fragment {

	LinkedList<CategoryOfQuranData> listCategoryOfQuranData;

	TextView tvTafsser;
	TextView tvTranslations;

	ListView lvTafsser;
	ListView lvTranslations;

	/**
	 * These are indexes into listCategoryOfQuranData, and only Tafsser and Translations are read
	 * here, so the category list must hold at least four entries for get(3) to succeed.
	 */
	int Tafsser = 0;
	int MeaningWords = 1;
	int E3rab = 2;
	int Translations = 3;

	private LinkedList<BookOfQuranData> TafsserBooks = new LinkedList<BookOfQuranData>();
	private LinkedList<BookOfQuranData> TranslationsBooks = new LinkedList<BookOfQuranData>();

	private SingleListAdapter adapterTafsser;
	private SingleListAdapter adapterTranslations;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Categories are loaded before any list is bound because both click handlers and
		// UpdateList index into this list.
		listCategoryOfQuranData = new ServiceCategory().getAllCategoriesOfQuranData(getActivity());

		View view = inflater.inflate(R.layout.library_page, container, false);

		tvTafsser = (TextView) view.findViewById(R.id.Library_tvTafsseer);
		tvTranslations = (TextView) view.findViewById(R.id.Library_tvTranslations);

		lvTafsser = (ListView) view.findViewById(R.id.Library_listTafsseer);
		lvTranslations = (ListView) view.findViewById(R.id.Library_listTranslations);

		lvTafsser.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes TafsserBooks, which UpdateList replaces together with its
				// adapter, so the tapped row and the stored book ID refer to the same entry.
				Constants.setSavedBookOfCategory(getActivity(), listCategoryOfQuranData.get(Tafsser),
						TafsserBooks.get(position).getBookID());
			}
		});

		lvTranslations.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Constants.setSavedBookOfCategory(getActivity(), listCategoryOfQuranData.get(Translations),
						TranslationsBooks.get(position).getBookID());
			}
		});

		UpdateList();

		return view;
	}

	@Override
	public void onResume() {
		FontsUtils.SetDroidKufiRegualr(getActivity(), tvTafsser);
		FontsUtils.SetDroidKufiRegualr(getActivity(), tvTranslations);
		super.onResume();
	}

	public void UpdateList() {
		TafsserBooks = HelperQuranDataDB.getHelperQuranDataDB(getActivity()).getAllBookOfQuranData(
				listCategoryOfQuranData.get(Tafsser));
		TranslationsBooks = HelperQuranDataDB.getHelperQuranDataDB(getActivity()).getAllBookOfQuranData(
				listCategoryOfQuranData.get(Translations));

		adapterTafsser = new SingleListAdapter(getActivity(), TafsserBooks);
		adapterTranslations = new SingleListAdapter(getActivity(), TranslationsBooks);
		lvTafsser.setAdapter(adapterTafsser);
		lvTranslations.setAdapter(adapterTranslations);

		// The saved book's sort value is used as a one-based position and turned into a zero-based
		// row, so a saved book with sort 3 checks and scrolls to row 2.
		int indexOfTafsser = Constants.getSavedBookOfCategory(getActivity(), listCategoryOfQuranData.get(Tafsser))
				.getBookSort() - 1;
		lvTafsser.setSelection(indexOfTafsser);
		lvTafsser.setItemChecked(indexOfTafsser, true);

		int indexOfTranslations = Constants.getSavedBookOfCategory(getActivity(),
				listCategoryOfQuranData.get(Translations)).getBookSort() - 1;
		lvTranslations.setSelection(indexOfTranslations);
		lvTranslations.setItemChecked(indexOfTranslations, true);

	}

}
