/*
 * Applies one of three typefaces from the FontApp asset folder to a view or view tree, caching
 * each font in a static field after its first load. Every setter first stores the application
 * context in a static field, then delegates to setFont, which recurses through ViewGroups and sets
 * the typeface on TextView leaves.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

public class AndroidUtils {

	private static Typeface GeezaNaskhReg;
	private static Typeface GoogleDroidNaskhReg;
	private static Typeface Kufi;
	private static Context context;

	public static void SetKufi(Context context, View v) {
		// The application context is stored rather than the caller's own, so an Activity passed in
		// is not held alive by this static field.
		AndroidUtils.context = context.getApplicationContext();
		
		if (Kufi == null) {
			Kufi = Typeface.createFromAsset(context.getAssets(),
					"FontApp/DroidSansArabic2.ttf");
		}
		
		setFont(v, Kufi);
	}

	public static void SetGeezaNaskhReg(Context context, View v) {
		AndroidUtils.context = context.getApplicationContext();
		if (GeezaNaskhReg == null) {
			GeezaNaskhReg = Typeface.createFromAsset(context.getAssets(),
					"FontApp/DroidNaskh-Regular_GeezaReg2.ttf");
		}
		setFont(v, GeezaNaskhReg);
	}

	public static void SetGoogleDroidNaskhReg(Context context, View v) {
		AndroidUtils.context = context.getApplicationContext();
		if (GoogleDroidNaskhReg == null) {
			GoogleDroidNaskhReg = Typeface.createFromAsset(context.getAssets(),
					"FontApp/DroidNaskh-Regular.ttf");
		}
		setFont(v, GoogleDroidNaskhReg);
	}

	/**
	 * Set the font for a view, or for every view inside it if it is a
	 * ViewGroup
	 * 
	 * @param v
	 *            The view or ViewGroup
	 */
	private static void setFont(View v, Typeface comingTypeFace) {
		// Leaves that are not TextViews, such as an ImageView, are skipped without error, and an
		// empty ViewGroup changes nothing.
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				setFont(((ViewGroup) v).getChildAt(i), comingTypeFace);
			}
		} else if (v instanceof TextView) {
			((TextView) v).setTypeface(comingTypeFace);
		} else if (v instanceof EditText) {
			((EditText) v).setTypeface(comingTypeFace);
		}
	}

}
