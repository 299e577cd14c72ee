/*
 * Empty fragment hosted by each aya-service tab; it only inflates a layout, so switching tabs
 * changes no content by itself.
 */
package com.torrador.quran.v3.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.torrador.quran.v3.R;

public class AyaServicesFragment_trick extends SherlockFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.aya_services_page_trick, container,
				false);

		return mView;
	}
}
