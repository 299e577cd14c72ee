/*
 * Decides whether a download may go ahead by reading the device's network state through
 * ConnectivityManager. A connected Wi-Fi network approves it at once; otherwise a connected mobile
 * network approves it. A separate path, isOnline, probes real reachability. It starts the
 * ConnectURL background task, sleeps two seconds, then reads the shared urlConnect flag that the
 * task sets.
 */
package com.torrador.quran.v3.service.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class InternertChecker {

	/**
	 * Static, so shared by every instance. When true, the mobile path returns before the ask step.
	 */
	public static boolean mobileInternetOK=false;
	static boolean askForMobile = false;
	public static enum InternetState {
		WIFI, MOBILE, NONE
	}

	Context mContext;

	public InternertChecker(Context pContext) {
		this.mContext = pContext;
	}
	
	/**
	 * Wi-Fi is tested first; only when it is not connected does the mobile check decide the
	 * result.
	 */
	public boolean CheckInternetToContinueDownload(){
		// Check for WiFi
		if (checkWiFiInternet() == InternetState.WIFI) {
			return true;
		}
		else 
			return SetupMobileInternet();
	}

	private boolean SetupMobileInternet(){
		// Check for Mobile Internet
		if (checkMobileInternet() == InternetState.MOBILE) {
			if (mobileInternetOK)
				return true;
			
			AskUserToContinueWithMobileInternet();
			
			return true;
		}
		return false;
	}
	
	private void AskUserToContinueWithMobileInternet(){
	}

	/**
	 * WIFI and MOBILE go to isOnline for the reachability probe; NONE returns false without
	 * touching the network.
	 */
	private boolean SureConnected(InternetState pInternetState) {
		if ( pInternetState == InternetState.WIFI)
			return isOnline(InternetState.WIFI);
		
		else if ( pInternetState == InternetState.MOBILE)
			return isOnline(InternetState.MOBILE);
		else
			return false;
	}
	
	private InternetState checkWiFiInternet() {
		boolean WIFI = false;

		ConnectivityManager CM = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// getNetworkInfo can return null when the device lacks this network type, so the check
		// guards the reads below.
		if (netInfo != null) {
			// The type name must match "WIFI" ignoring case, and the network must be both
			// available and connected; failing any test gives NONE.
			if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
				if (netInfo.isAvailable() && netInfo.isConnected())
					WIFI = true;
		}
		return ((WIFI == true) ? InternetState.WIFI : InternetState.NONE);
	}

	private InternetState checkMobileInternet() {
		boolean MOBILE = false;

		ConnectivityManager CM = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = CM
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null) {
			// Same three tests as the Wi-Fi check, against the name "MOBILE".
			if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
				if (netInfo.isAvailable() && netInfo.isConnected())
					MOBILE = true;
		}
		return ((MOBILE == true) ? InternetState.MOBILE : InternetState.NONE);
	}

	/**
	 * Shared between threads: ConnectURL writes it in the background, and isOnline reads it after
	 * its sleep.
	 */
	boolean urlConnect;

	class ConnectURL extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Boolean doInBackground(String... aurl) {
			try {
				// The aurl arguments are not read; every probe targets this fixed address.
				URL url = new URL("http://www.android.com/");
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				urlc.setConnectTimeout(2 * 1000);// 2 sec
				urlc.connect();

				// Only an HTTP 200 response sets the flag. Other codes and any IOException leave
				// the false that isOnline set.
				if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
					urlConnect = true;
				}

			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return urlConnect;
		}
	}

	private boolean isOnline(InternetState pInternetState) {
		ConnectivityManager cm = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = null;
		if (pInternetState == InternetState.WIFI)
			netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		else if (pInternetState == InternetState.MOBILE)
			netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
			String networkCheckURL = null;
			// Reset before starting the task so that a true left over from an earlier probe is not
			// taken as this one's result.
			urlConnect = false;
			// The background task sets urlConnect; wait briefly for its result
			new ConnectURL().execute(networkCheckURL);
			try {
				// The flag is read after a fixed two-second sleep, not when the task finishes. A
				// task still running at that point yields false. The calling thread blocks for the
				// whole wait.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return urlConnect;
		} else
			return false;

	}
}
