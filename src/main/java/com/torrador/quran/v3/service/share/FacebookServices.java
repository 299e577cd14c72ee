/*
 * Shares links or images through the Facebook SDK's native share dialog, hosted by an Activity
 * because the constructor and both share methods cast the Context to Activity. Each share method
 * first checks for a connected Wi-Fi or mobile network, then that the Facebook app package is
 * installed, showing a toast and stopping on either failure. When both pass, it shows a loading
 * toast and presents the dialog only if the SDK reports the needed feature as supported, then
 * registers the pending call with the UiLifecycleHelper. The constructor also prints signature
 * hashes of a named package to standard output.
 */
package com.torrador.quran.v3.service.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import com.torrador.quran.v3.R;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * Contains Facebook Service
 * 
 * 
 */
public class FacebookServices {
	Context mContext;
	private UiLifecycleHelper uiHelper;
	/**
	 * Session status callback handed to the UiLifecycleHelper; it forwards every state change to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};

	public FacebookServices(Context pContext) {
		mContext = pContext;
		// Throws ClassCastException if the Context is not an Activity.
		uiHelper = new UiLifecycleHelper((Activity) mContext, callback);
		try {
			// Looks up the signatures of the package named here; if no such package is installed,
			// NameNotFoundException is swallowed and nothing is printed.
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					"com.torrador.quran.v2", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				// Each signature is hashed with "SHA", the JCA alias for SHA-1, and the digest is
				// printed Base64-encoded.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				System.out.println("KeyHash : "
						+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		}
	}

	/**
	 * Called when the session state changes; currently does nothing
	 * 
	 * @param session
	 * @param state
	 * @param exception
	 */
	private void onSessionStateChange(Session session, SessionState state,
			Exception exception) {
		if (state.isOpened()) {

		} else if (state.isClosed()) {

		}
	}

	/**
	 * Share Link on Facebook
	 * 
	 * @param pTitle
	 * @param pLink
	 * @param pDescription
	 * @param pPictureURL
	 */
	public void shareLinkOnFacebook(String pTitle, String pLink,
			String pDescription, String pPictureURL) {
		// Checks run in order, network first, so an offline device reports no connection even when
		// the Facebook app is also missing.
		if (!checkNetwork()) {
			Toast.makeText(mContext, "No active internet connection ...",
					Toast.LENGTH_SHORT).show();
		} else if (!checkFbInstalled()) {
			Toast.makeText(mContext, "Facebook app not installed!..",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "Loading...", Toast.LENGTH_SHORT).show();
			// If the SDK says the share dialog is not supported, nothing follows the Loading
			// toast.
			if (FacebookDialog.canPresentShareDialog(mContext,
					FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(
						(Activity) mContext).setName(pTitle).setLink(pLink)
						.setDescription(pDescription).setPicture(pPictureURL)
						.setApplicationName(
								mContext.getResources().getString(
										R.string.app_name)).build();
				// present() opens the dialog, and the returned pending call is registered with
				// uiHelper so its result can be matched to this share later.
				uiHelper.trackPendingDialogCall(shareDialog.present());
			}
		}
	}

	/**
	 * Share Image on Facebook
	 * 
	 * @param pAppName
	 * @param pBitmap
	 */
	public void shareImageOnFacebook(String pAppName, Bitmap pBitmap) {
		if (!checkNetwork()) {
			Toast.makeText(mContext, "No active internet connection ...",
					Toast.LENGTH_SHORT).show();
		} else if (!checkFbInstalled()) {
			Toast.makeText(mContext, "Facebook app not installed!..",
					Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(mContext, "Loading...", Toast.LENGTH_SHORT).show();
			if (FacebookDialog.canPresentShareDialog(mContext,
					FacebookDialog.ShareDialogFeature.PHOTOS)) {

				FacebookDialog shareDialog = new FacebookDialog.PhotoShareDialogBuilder(
						(Activity) mContext).addPhotos(
						Arrays.asList(pBitmap)).setApplicationName(pAppName)
						.build();
				uiHelper.trackPendingDialogCall(shareDialog.present());
			}
		}
	}

	/**
	 * Check if there are any available networks
	 * 
	 * @return
	 */
	private boolean checkNetwork() {
		boolean wifiAvailable = false;
		boolean mobileAvailable = false;
		boolean connected = false;
		ConnectivityManager conManager = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getAllNetworkInfo lists every network type, but the loop only counts connected Wi-Fi or
		// mobile entries; for example, a device connected only over Ethernet returns false.
		NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
		for (NetworkInfo netInfo : networkInfo) {
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				if (netInfo.isConnected())
					wifiAvailable = true;
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				if (netInfo.isConnected())
					mobileAvailable = true;
		}
		if (wifiAvailable || mobileAvailable) {
			connected = true;
		}
		return connected;
	}

	/**
	 * To check if the facebook plugin installed or not
	 * 
	 * @return true if installed or otherwise
	 */
	public Boolean checkFbInstalled() {
		PackageManager pm = mContext.getPackageManager();
		boolean app_installed;
		try {
			// The returned info is unused; only whether the lookup throws NameNotFoundException
			// decides the result.
			pm.getPackageInfo("com.facebook.katana",
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}
}
