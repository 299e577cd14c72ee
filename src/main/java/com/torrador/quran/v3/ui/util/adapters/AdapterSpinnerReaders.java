/*
 * Spinner adapter over a list of SoundReaderInfo that shows each reader's readerName, in the
 * DroidKufi font from FontsUtils. The closed spinner reuses ArrayAdapter's own row built from
 * textViewResourceId and overwrites its text. Drop-down rows inflate spinner_drop_item and fill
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
import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.ui.util.FontsUtils;

import java.util.List;

public class AdapterSpinnerReaders extends ArrayAdapter<SoundReaderInfo>{

	Context mContext;
	/**
	 * This is the same list handed to super, so a position indexes the same reader in both.
	 */
	List<SoundReaderInfo> lstData;
	
	public AdapterSpinnerReaders(Context context, int textViewResourceId,
			List<SoundReaderInfo> lstData) {
		super(context, textViewResourceId, lstData);

        mContext = context;
		this.lstData = lstData;
    }

	@Override
    public TextView getView(int position, View convertView, ViewGroup parent) {
      // The cast needs the textViewResourceId layout to be a bare TextView; the superclass fills
      // it with toString(), which the next line replaces.
      final TextView v = (TextView) super.getView(position, convertView, parent);
        
      v.setText(lstData.get(position).readerName);
      FontsUtils.SetDroidKufiRegualr(mContext, v);
        return v;
    }

    @Override
    public TextView getDropDownView(int position, View convertView, ViewGroup parent) {

        View spinView;

        // A row is inflated only when there is no recycled view to reuse.
        if(convertView==null) {
            LayoutInflater inflater=LayoutInflater.from(mContext);
            spinView = inflater.inflate(R.layout.spinner_drop_item, null);
        } else {
            spinView = convertView;
        }

        final TextView myTv = (TextView) spinView.findViewById(R.id.tvSpinnerDrop);
        myTv.setText(lstData.get(position).readerName);
        FontsUtils.SetDroidKufiRegualr(mContext, myTv);

        // The inner TextView is returned rather than the inflated root, and it becomes the next
        // convertView; findViewById also matches a view's own id, so the lookup still finds it.
        return myTv;
    }
}
