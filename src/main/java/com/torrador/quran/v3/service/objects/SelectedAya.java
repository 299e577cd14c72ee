/*
 * Keeps one shared record of the current aya selection: page, sura and aya numbers plus the
 * rectangles that outline it. The four-argument getInstance overwrites every field of the single
 * instance and returns it, so later plain getInstance calls see the last values written. Before
 * any such call the numbers are 0 and the list is null.
 */
package com.torrador.quran.v3.service.objects;

import com.torrador.quran.v3.data.objects.Rectangle;

import java.util.ArrayList;

public class SelectedAya {

	private int selected_PageNumber;
	private int selected_SuraNumber;
	private int selected_AyaNumber;
	private ArrayList<Rectangle> selected_Rectangles;

	private static final SelectedAya INSTANCE = new SelectedAya();

	private SelectedAya() {
	}

	public static SelectedAya getInstance() {
		return INSTANCE;

	}

	public static SelectedAya getInstance(int selected_PageNumber, int selected_SuraNumber, int selected_AyaNumber,
			ArrayList<Rectangle> selected_Rectangles) {
		INSTANCE.selected_PageNumber = selected_PageNumber;
		INSTANCE.selected_SuraNumber = selected_SuraNumber;
		INSTANCE.selected_AyaNumber = selected_AyaNumber;
		// The list reference itself is stored, so later changes the caller makes to that list also
		// change the selection.
		INSTANCE.selected_Rectangles = selected_Rectangles;
		return INSTANCE;
	}

	public int getSelected_PageNumber() {
		return INSTANCE.selected_PageNumber;
	}

	public int getSelected_SuraNumber() {
		return INSTANCE.selected_SuraNumber;
	}

	public int getSelected_AyaNumber() {
		return INSTANCE.selected_AyaNumber;
	}

	public ArrayList<Rectangle> getSelected_Rectangles() {
		return INSTANCE.selected_Rectangles;
	}

}
