/*
 * Thin wrappers over BitmapFactory that decode at full size with default options, one from a file
 * path and one from a resource id.
 */
package com.torrador.quran.v3.ui.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Decodes page images and drawables into bitmaps; null when the source can't be decoded.
 */
public class DecodeBitmapFile {

	public Bitmap decodeFile(File file) {
		// file must not be null because getAbsolutePath is called on it; a missing or unreadable
		// file gives null.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	public Bitmap decodeFile(Resources resources, int resId) {
		return BitmapFactory.decodeResource(resources, resId);
	}
}
