/*
 * Receives a broadcast carrying aya and sora numbers, with each defaulting to 1 when missing, and
 * moves the hosting QuranActivity to that aya. When the "Exists" extra is 0, it then asks the user
 * whether to download the sora, and a yes answer hands that sora number to the activity's
 * DownloadSelectedItems. The context is cast to QuranActivity, so the receiver must be registered
 * with that activity as its context.
 */
package com.torrador.quran.v3.ui.util.BroadcastReceivers;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.service.helper.SoundKhPlayer;
import com.torrador.quran.v3.ui.activities.QuranActivity;

public class ReciverFromSounKhPlayer extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, Intent intent) {
		final int extra_numOfAya = intent.getIntExtra(SoundKhPlayer.strExtra_AyaNum, 1);
		final int extra_numOfSora = intent.getIntExtra(SoundKhPlayer.strExtra_SoraNum, 1);
		// A missing "Exists" extra counts as 1, so the download prompt appears only when the
		// sender sets it to 0.
		final int isFileFound = intent.getIntExtra("Exists", 1);
		((QuranActivity)context).GotoAyaOfSound(extra_numOfAya, extra_numOfSora);
		if(isFileFound==0)
		{
			// One listener serves both buttons, and the negative case does nothing beyond closing
			// the dialog.
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			        switch (which){
			        case DialogInterface.BUTTON_POSITIVE:
			            //Yes button clicked
			        	((QuranActivity)context).DownloadSelectedItems(context, extra_numOfSora);
			            break;
	
			        case DialogInterface.BUTTON_NEGATIVE:
			            //No button clicked
			            break;
			        }
			    }
			};
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getResources().getString(R.string.want_download_sora)).setPositiveButton(context.getResources().getString(R.string.yes), dialogClickListener)
			    .setNegativeButton(context.getResources().getString(R.string.no), dialogClickListener).show();
		}
	}
}
