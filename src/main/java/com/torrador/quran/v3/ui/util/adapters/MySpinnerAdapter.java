/*
 * Spinner adapter for plain strings that applies the DroidKufi font to both the closed spinner and
 * the drop-down rows. Drop-down rows come from spinner_drop_item and show lstData at the position.
 */
package com.torrador.quran.v3.ui.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.List;

public class MySpinnerAdapter extends ArrayAdapter<String>{

	Context mContext;
	/**
	 * This is the list passed to super, so both views index the same strings.
	 */
	List<String> lstData;
	
	public MySpinnerAdapter(Context context, int textViewResourceId,
			List<String> lstData) {
		super(context, textViewResourceId, lstData);

        mContext = context;
		this.lstData = lstData;
    }

	@Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
      // No setText is needed here: ArrayAdapter already wrote the item's toString(), which for a
      // String is the string itself.
      final TextView v = (TextView) super.getView(position, convertView, parent);
        
      FontsUtils.SetDroidKufiRegualr(mContext, v);
        return v;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {

        View spinView;

        // A row is inflated only when there is no recycled convertView.
        if(convertView==null) {
            LayoutInflater inflater=LayoutInflater.from(mContext);
            spinView = inflater.inflate(R.layout.spinner_drop_item, null);
        } else {
            spinView = convertView;
        }

        final TextView myTv = (TextView) spinView.findViewById(R.id.tvSpinnerDrop);
        // The text is set on every call, so a reused row never keeps its old string.
        myTv.setText(lstData.get(position));
        FontsUtils.SetDroidKufiRegualr(mContext, myTv);

        return myTv;
    }
}
