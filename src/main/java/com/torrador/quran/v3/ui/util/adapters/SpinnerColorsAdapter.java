/*
 * Spinner adapter whose items are the color strings in R.array.spinner_colors. Each row is
 * spin_color_layout with its spin_color LinearLayout painted in the parsed color. Item ids equal
 * positions, and getColorID maps a stored color string back to its position for selection.
 */
package com.torrador.quran.v3.ui.util.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import com.torrador.quran.v3.R;

import java.util.ArrayList;
import java.util.Arrays;

public class SpinnerColorsAdapter extends BaseAdapter implements SpinnerAdapter{
	Context mContext;
	ArrayList<String> allColors;
	public SpinnerColorsAdapter(Context c ) {
		mContext=c;
		// The strings are copied once at construction, so each entry must be a format
		// Color.parseColor accepts, such as "#RRGGBB" or "#AARRGGBB"; a bad entry throws
		// IllegalArgumentException only when its row is drawn.
		allColors=new ArrayList<String>(Arrays.asList(mContext.getResources().getStringArray(R.array.spinner_colors)));
	}

	@Override
	public int getCount() {
		return allColors.size();
	}

	@Override
	public String getItem(int position) {
		return allColors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Matching is exact and case-sensitive, so "#FF0000" does not match "#ff0000"; with duplicate
	 * entries, the first position wins.
	 */
	public int getColorID(String wantedColor)
	{
		//returns -1 if doesnt exist
		return allColors.indexOf(wantedColor);
	}
	/**
	 * BaseAdapter's getDropDownView delegates here, so the open list shows the same color
	 * swatches.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View spinView;
        if(convertView==null) {
            LayoutInflater inflater=LayoutInflater.from(mContext);
            spinView = inflater.inflate(R.layout.spin_color_layout, null);
        } else {
            spinView = convertView;
        }
		LinearLayout spinView_Color = (LinearLayout) spinView.findViewById(R.id.spin_color);
		spinView_Color.setBackgroundColor(Color.parseColor(allColors.get(position)));
		return spinView;
	}

}
