/*
 * Copies the given details text to the system clipboard and shows a short confirmation toast; the
 * subject argument is ignored.
 */
package com.torrador.quran.v3.service.share;

import android.content.Context;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.torrador.quran.v3.R;

public class CopyToClipboardServices {

	Context mContext;

	public CopyToClipboardServices(Context pContext) {
		mContext = pContext;
	}

	public void shareText(String pSubjectText, String pDetailsText) {
		// Uses the older android.text.ClipboardManager, whose setText stores plain text.
		ClipboardManager clipBoard = (ClipboardManager) mContext
				.getSystemService(Context.CLIPBOARD_SERVICE);

		clipBoard.setText(pDetailsText);
		Toast.makeText(mContext, R.string.aya_copied, Toast.LENGTH_SHORT)
				.show();
	}
}
