/*
 * Converts a dp size to pixels using the density of the context's display.
 */
package com.torrador.quran.v3.ui.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityConverter {

	/**
	 * Converts a size in dp to pixels for the screen density of the given context.
	 */
	public static float convertDpToPixel(float dp, Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The 160f forces float division. For example, 10 dp on a 320 dpi screen gives 10 * 2 = 20
		// px.
		return dp * (metrics.densityDpi / 160f);
	}
}
