/*
 * Contains only an empty public constructor, with no fields or methods.
 */
package com.torrador.quran.v3.ui.fragments.share.util;

public class FacebookHelper {

	public FacebookHelper() {
	}

}
