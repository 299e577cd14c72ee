/*
 * Shares text or a bitmap to the Twitter app with ACTION_SEND intents pinned to its package and
 * shown through a system chooser. Images are first written as a PNG to a fixed temp file and
 * passed as a file URI; if that write fails, shareImage starts nothing.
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

public class TwitterNativeServices {
	Context mContext;

	public TwitterNativeServices(Context pContext) {
		mContext = pContext;
	}
	
	public void shareImage(String pSubjectText, Bitmap pBitmap) {
		Uri selectedImage = getImageUri(mContext, pBitmap);
		if (selectedImage != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/png");
			// setPackage keeps the chooser to Twitter's activities; the subject text is not added
			// to the intent.
			shareIntent.setPackage("com.twitter.android");
			shareIntent.putExtra(Intent.EXTRA_STREAM, selectedImage);
			mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
		}
	}
	/**
	 * pSubjectText is dropped; only pDetailsText is sent, in EXTRA_TEXT.
	 */
	public void shareText(String pSubjectText, String pDetailsText) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setPackage("com.twitter.android");
		shareIntent.putExtra(Intent.EXTRA_TEXT, pDetailsText);
		mContext.startActivity(Intent.createChooser(shareIntent, "Share with"));
	}

	public Uri getImageUri(Context pContext, Bitmap inImage) {
		Uri res = null;
		try {
			File mediaStorageDir = new File(
					Constants.getSdCardTempPath());
			mediaStorageDir.mkdirs();
			// Fixed name, so each image share overwrites the last tempShare.png.
			File file = new File(mediaStorageDir, "tempShare.png");
			FileOutputStream fOut = new FileOutputStream(file);
			// PNG is lossless, so the quality value 85 has no effect.
			inImage.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();
			// Returns null instead of a URI if any file step threw IOException.
			res = Uri.parse("file://" + file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}
