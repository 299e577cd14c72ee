/*
 * Builds a VIEW intent for the mobile Twitter web compose page that carries the message as extra
 * text.
 */
package com.torrador.quran.v3.ui.fragments.share.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class TwitterHelper {

	public static Intent ShareWithTwitterViaWeb(Context mContext, String message) {
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_VIEW);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
		sharingIntent.setData(Uri.parse("http://mobile.twitter.com/compose/tweet"));
		// The toast shows on every call, as soon as the intent is built and before the caller
		// decides to start it.
		Toast.makeText(mContext, "Twitter App doesn't found !!", Toast.LENGTH_SHORT).show();
		return sharingIntent;
	}
}
