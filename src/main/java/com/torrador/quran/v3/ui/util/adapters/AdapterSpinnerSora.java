/*
 * Spinner adapter over the sora list that shows each Sora's getName() in the DroidKufi font, both
 * on the closed spinner and in the drop-down. The closed view is ArrayAdapter's row from
 * textViewResourceId with its text replaced. Drop-down rows inflate spinner_drop_item and return
 * its tvSpinnerDrop TextView.
 */
package com.torrador.quran.v3.ui.util.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Sora;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.List;

public class AdapterSpinnerSora extends ArrayAdapter<Sora>{

	Context mContext;
	/**
	 * This is the list given to super, so positions line up with the adapter's items.
	 */
	List<Sora> lstData;
	
	public AdapterSpinnerSora(Context context, int textViewResourceId,
			List<Sora> lstData) {
		super(context, textViewResourceId, lstData);
        mContext = context;
		this.lstData = lstData;
    }

	@Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
      // The layout given as textViewResourceId must be a TextView at its root, or this cast throws
      // ClassCastException.
      final TextView v = (TextView) super.getView(position, convertView, parent);
        
      v.setText(lstData.get(position).getName());
      FontsUtils.SetDroidKufiRegualr(mContext, v);
        return v;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {

        View spinView;

        // Inflation happens only when the spinner has no recycled row to offer.
        if(convertView==null) {
            LayoutInflater inflater=LayoutInflater.from(mContext);
            spinView = inflater.inflate(R.layout.spinner_drop_item, null);
        } else {
            spinView = convertView;
        }

        final TextView myTv = (TextView) spinView.findViewById(R.id.tvSpinnerDrop);
        myTv.setText(lstData.get(position).getName());
        FontsUtils.SetDroidKufiRegualr(mContext, myTv);
        // The TextView is returned rather than the inflated root, and findViewById still finds it
        // when it comes back as convertView because the lookup checks the view itself.
        return myTv;
    }
}
