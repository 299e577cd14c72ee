/*
 * Lets the user choose a Quran page from 1 to 604 on a wheel, either by scrolling or by typing a
 * number that moves the wheel. Wheel items are zero-based, so each page N sits at item N - 1.
 * onCreateView must set up the view and the wheel before the text listener or Goto use them.
 */
package com.torrador.quran.v3.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.actionbarsherlock.app.SherlockFragment;
import com.torrador.quran.v3.R;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FaharsByPageNumFragment extends SherlockFragment {
	View view;
	WheelView wheelViewPages;
	EditText editTextChoosePageNum; 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fahares_by_page_num, container,
				false);

		editTextChoosePageNum = (EditText) view
				.findViewById(R.id.FaharesPageNum_editTextChoosePageNum);
		// Must run before setCurrentItem below, because it assigns wheelViewPages.
		configurePagesColumn();

		// Item 0 is page 1.
		wheelViewPages.setCurrentItem(0);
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
				if (editTextChoosePageNum.getText().toString() != ""
						&& editTextChoosePageNum.getText().length() > 0) {
					// The whole field is parsed as an integer each time the text changes.
					int editingPageNum = Integer
							.parseInt(editTextChoosePageNum.getText()
									.toString());
					int countPages = 604;
					// Zero or a negative number goes through unclamped; for example, typing 0 asks
					// the wheel for item -1.
					if ((editingPageNum - 1) < 0) {
						wheelViewPages.setCurrentItem(editingPageNum - 1);
					} else {
						// Values past the last page are clamped: typing 700 moves the wheel to
						// item 603, which is page 604.
						if (editingPageNum > countPages) {
							wheelViewPages.setCurrentItem(
									countPages - 1);
						} else {
							wheelViewPages.setCurrentItem(
									editingPageNum - 1);
						}
					}

				}
			}
		}); 
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// On every resume, focuses the number field and asks for the soft keyboard to be shown.
		editTextChoosePageNum.requestFocus();
		getSherlockActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
 

	private void configurePagesColumn() {
		wheelViewPages = (WheelView) view
				.findViewById(R.id.FaharesPageNum_wheelPages);
		// The adapter lists 1 through 604, so the item index is the page number minus one.
		NumericWheelAdapter pagesAdapter = new NumericWheelAdapter(
				getSherlockActivity(), 1, 604);
		pagesAdapter.setItemResource(R.layout.wheel_item_time);
		pagesAdapter.setItemTextResource(R.id.time_item);
		wheelViewPages.setVisibleItems(7);
		wheelViewPages.setViewAdapter(pagesAdapter);
	}

	public boolean Goto() {
		// Converts the zero-based wheel item back to a page number, so item 0 gives page 1.
		int pageNum = wheelViewPages.getCurrentItem() + 1;

		Intent intent = new Intent();
		intent.putExtra("pageNum", pageNum);

		return true; 
	}
}
