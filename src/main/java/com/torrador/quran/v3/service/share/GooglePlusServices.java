/*
 * Shares text or a bitmap through Google+'s PlusShare intent builder, starting the intent for a
 * result from the Context, which must be a ShareActivity or the cast throws. Images are first
 * written as PNG to a fixed temp file and shared by a file URI; if writing fails the URI is null
 * and shareImage does nothing.
 */
package com.torrador.quran.v3.service.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.activities.ShareActivity;
import com.google.android.gms.plus.PlusShare;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GooglePlusServices {
	Context mContext;

	public GooglePlusServices(Context pContext) {
		mContext = pContext;
	}

	public void shareImage(String pSubjectText, Bitmap pBitmap) {
		Uri selectedImage = getImageUri(mContext, pBitmap);
		if (selectedImage != null) {
			// image mime type
			ContentResolver cr = mContext.getContentResolver();
			// The MIME type reported by the content resolver for the saved file's URI becomes the
			// share intent's type.
			String mime = cr.getType(selectedImage);
			Intent share = new PlusShare.Builder(mContext).setText(pSubjectText)
					.addStream(selectedImage).setType(mime).getIntent();
			((ShareActivity) mContext).startActivityForResult(share, 0);
		}
	}

	/**
	 * pSubjectText is unused; only the details text is put in the post.
	 */
	public void shareText(String pSubjectText, String pDetailsText) {
		Intent shareIntent = new PlusShare.Builder(mContext)
				.setType("text/plain").setText(pDetailsText).getIntent();
		((ShareActivity) mContext).startActivityForResult(shareIntent, 0);
	}

	public Uri getImageUri(Context pContext, Bitmap inImage) {
		Uri res = null;
		try {
			File mediaStorageDir = new File(
					Constants.getSdCardTempPath());
			mediaStorageDir.mkdirs();
			// Always the same file name, so each share overwrites the image from the previous one.
			File file = new File(mediaStorageDir, "tempShare.png");
			FileOutputStream fOut = new FileOutputStream(file);
			// PNG is lossless, so compress ignores the quality value 85.
			inImage.compress(Bitmap.CompressFormat.PNG, 85, fOut);
			fOut.flush();
			fOut.close();
			res = Uri.parse("file://" + file.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return res;
	}
}
