/*
 * Builds ACTION_SEND intents meant for email and shows them through a system chooser. Text shares
 * carry a subject and body; image shares carry a subject and an attached PNG that getImageUri
 * first writes to a fixed temp file. If that write fails, shareImage starts nothing.
 */
package com.torrador.quran.v3.service.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torrador.quran.v3.data.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MailServices {
	Context mContext;

	public MailServices(Context pContext) {
		mContext = pContext;
	}
	public void shareImage(String pSubjectText, Bitmap pBitmap) {
		Uri selectedImage = getImageUri(mContext, pBitmap);
		if (selectedImage != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, pSubjectText);
			shareIntent.putExtra(Intent.EXTRA_STREAM, selectedImage);
			// This second setType replaces image/png, so the intent's final type is
			// message/rfc822, which steers the chooser toward email apps; the image still travels
			// in EXTRA_STREAM.
			shareIntent.setType("message/rfc822");
			mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
		}
	}
	
	public void shareText(String pSubjectText, String pDetailsText) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, pSubjectText);
		shareIntent.putExtra(Intent.EXTRA_TEXT, pDetailsText);
		// Replaces the text/plain set above; only the last setType call counts, so the type is
		// message/rfc822.
		shareIntent.setType("message/rfc822");
		mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
	}

	public Uri getImageUri(Context pContext, Bitmap inImage) {
		Uri res = null;
		try {
			File mediaStorageDir = new File(
					Constants.getSdCardTempPath());
			mediaStorageDir.mkdirs();
			// Same fixed file name on every call, so a new share overwrites the previous image.
			File file = new File(mediaStorageDir, "tempShare.png");
			FileOutputStream fOut = new FileOutputStream(file);
			inImage.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();
			// res stays null when any file step throws IOException.
			res = Uri.parse("file://" + file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}
