/*
 * Applies fonts bundled under FontApp in the assets to whole view trees. Each public setter loads
 * its typeface on the first call and caches it in a static field, which all callers share for the
 * life of the process. It then passes the typeface to setFont, which walks the tree. Later calls
 * reuse the cached typeface, so the context only matters on the first call of each setter.
 */
package com.torrador.quran.v3.ui.util;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class FontsUtils {
	/**
	 * Each typeface stays null until the first call of its matching setter.
	 */
	private static Typeface GeezaNaskhReg;
	private static Typeface GoogleDroidNaskhReg;
	private static Typeface Kufi;
	private static Typeface DroidKufiBold;
	private static Typeface DroidKufiRegualr;
	private static Typeface HUrduNastaliq;

	public static void SetDroidHUrduNastaliq(Context context, View view) {
		if (HUrduNastaliq == null) {
			HUrduNastaliq = Typeface.createFromAsset(context.getAssets(),
					"FontApp/HUrduNastaliq.ttf");
		}

		setFont(view, HUrduNastaliq);
	}
	
	public static void SetDroidKufiRegualr(Context context, View view) {
		if (DroidKufiRegualr == null) {
			DroidKufiRegualr = Typeface.createFromAsset(context.getAssets(),
					"FontApp/DroidKufi-Regular.ttf");
		}

		setFont(view, DroidKufiRegualr);
	}
	
	public static void SetDroidKufiBold(Context context, View view) {
		if (DroidKufiBold == null) {
			DroidKufiBold = Typeface.createFromAsset(context.getAssets(),
					"FontApp/DroidKufi-Bold.ttf");
		}

		setFont(view, DroidKufiBold);
	}
	
	/**
	 * Despite its name, this loads the DroidSansArabic2 asset.
	 */
	public static void SetKufi(Context context, View view) {
			if (Kufi == null) {
				Kufi = Typeface.createFromAsset(context.getAssets(),
						"FontApp/DroidSansArabic2.ttf");
			}
			setFont(view, Kufi);
	}

	public static void SetGeezaNaskhReg(Context context, View view) {
		if (GeezaNaskhReg == null) {
			GeezaNaskhReg = Typeface.createFromAsset(context.getAssets(),
					"FontApp/DroidNaskh-Regular_GeezaReg2.ttf");
		}
		setFont(view, GeezaNaskhReg);
	}

	public static void SetGoogleDroidNaskhReg(Context context, View view) {
		if (GoogleDroidNaskhReg == null) {
			GoogleDroidNaskhReg = Typeface.createFromAsset(
					context.getAssets(),
					"FontApp/DroidNaskh-Regular.ttf");
		}
		setFont(view, GoogleDroidNaskhReg);
	}

	/**
	 * Recurses into every ViewGroup without styling the group itself. Any TextView, including
	 * subclasses such as buttons and edit boxes, gets the typeface, and other kinds of leaf views
	 * are left unchanged.
	 */
	private static void setFont(View view, Typeface comingTypeFace) {
		if (view instanceof ViewGroup) {
			int count = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < count; i++)
				setFont(((ViewGroup) view).getChildAt(i), comingTypeFace);
		}
		else if (view instanceof TextView) {
			((TextView) view).setTypeface(comingTypeFace);
		} else if (view instanceof EditText) {
			((EditText) view).setTypeface(comingTypeFace);
		} else if (view instanceof RadioButton) {
			((RadioButton) view).setTypeface(comingTypeFace);
		} else if (view instanceof Button) {
			((Button) view).setTypeface(comingTypeFace);
		}
	}

}
