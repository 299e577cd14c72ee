/*
 * Applies one of five typefaces bundled in the FontApp asset folder to a single view or to a whole
 * view tree. Each public setter loads its font file from the assets on its first call and keeps it
 * in a static field. It then passes the font to setFont, which walks ViewGroups recursively and
 * sets the typeface on each text-bearing leaf.
 */
package com.viewpagerindicator;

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
	 * Each field starts null and is filled by its setter on the first call, so later calls reuse
	 * the same Typeface instead of reading the asset file again.
	 */
	private static Typeface DroidKufiRegualr;
	private static Typeface DroidKufiBold;
	private static Typeface Kufi;
	private static Typeface GeezaNaskhReg;
	private static Typeface GoogleDroidNaskhReg;

	  
	public static void SetDroidKufiRegualr(Context context,View v) {
		if (DroidKufiRegualr == null) {
			// The given context's assets are read only on this first load; once the field is set,
			// later calls use the context for nothing.
			DroidKufiRegualr  =  Typeface.createFromAsset(context.getAssets(), "FontApp/DroidKufi-Regular.ttf");
		}
		setFont(v, DroidKufiRegualr);
		
	}
	
	public static void SetDroidKufiBold(Context context,View v) {
		if (DroidKufiBold == null) {
	    		   DroidKufiBold  =  Typeface.createFromAsset(context.getAssets(), "FontApp/DroidKufi-Bold.ttf");
		}
		setFont(v, DroidKufiBold);
	}
	
	public static void SetKufi(Context context,View v) {
		if (Kufi == null) {
	    		   Kufi  =  Typeface.createFromAsset(context.getAssets(), "FontApp/DroidSansArabic2.ttf");
		}
		setFont(v, Kufi);
	}
	
	public static void SetGeezaNaskhReg(Context context,View v) {
		if (GeezaNaskhReg == null) {
	    		   GeezaNaskhReg  =  Typeface.createFromAsset(context.getAssets(), "FontApp/DroidNaskh-Regular_GeezaReg2.ttf");
		}
		setFont(v, GeezaNaskhReg);
		
	}
	
	public static void SetGoogleDroidNaskhReg(Context context,View v) {
		if (GoogleDroidNaskhReg == null) {
	    		   GoogleDroidNaskhReg  =  Typeface.createFromAsset(context.getAssets(), "FontApp/DroidNaskh-Regular.ttf");
		}
		setFont(v, GoogleDroidNaskhReg);
	}
	
	
	/**
	 * Set the font for a view, or for every view inside it if it is a ViewGroup
	 * @param v The view or ViewGroup
	 */
	private static void setFont(View v, Typeface comingTypeFace)
	{
		// Containers are not styled themselves, only their descendants at any depth. For example,
		// a LinearLayout holding a TextView and a nested FrameLayout with a Button gets the font
		// on both the TextView and the Button.
		if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)v).getChildCount(); i++)
			{
				setFont(((ViewGroup)v).getChildAt(i),comingTypeFace);
			}
		}
		else if (v instanceof TextView)
		{
				((TextView) v).setTypeface(comingTypeFace);
		}
		else if (v instanceof EditText)
		{
			((EditText) v).setTypeface(comingTypeFace);
		}
		else if (v instanceof RadioButton)
		{
			((RadioButton) v).setTypeface(comingTypeFace);
		}
		else if (v instanceof Button)
		{
			((Button) v).setTypeface(comingTypeFace);
		}

		
	}
	

	
	
}
