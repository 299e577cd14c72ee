/*
 * Shows a list of books in a single-choice ListView. It reuses ArrayAdapter's built-in row view,
 * then replaces the row's text with the book name and applies the app font. The adapter is given
 * the same list object as lstData, so positions agree only as long as that list is not changed
 * separately from the adapter.
 */
package com.torrador.quran.v3.ui.util.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrador.quran.v3.data.objects.BookOfQuranData;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.List;

/**
 * Single choice rows, one per book, labelled with the book's name.
 */
public class SingleListAdapter extends ArrayAdapter<BookOfQuranData> {

	Context mContext;
	List<BookOfQuranData> lstData;

	public SingleListAdapter(Context context, List<BookOfQuranData> lstData) {
		super(context, android.R.layout.simple_list_item_single_choice, lstData);
		mContext = context;
		this.lstData = lstData;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of the built-in single-choice row is a text view, so the cast works.
		// ArrayAdapter fills it with toString(), and the next line overwrites that text.
		TextView v = (TextView) super.getView(position, convertView, parent);
		v.setText(lstData.get(position).getBookName());
		FontsUtils.SetDroidKufiRegualr(mContext, v);
		return v;
	}
}
