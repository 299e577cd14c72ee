/*
 * Shows in a WebView the page named by the launching intent's "url" extra, with JavaScript, DOM
 * storage, zoom and a wide viewport enabled. Link taps load inside the view, and Back walks the
 * view's history before it leaves the screen.
 */
package com.torrador.quran.v3.ui.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;

public class E_WebViewActivity extends SherlockActivity {

	WebView wvDisplay;
	String mURL;
	private Menu menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e_webview_activity);
		BuildTopActionBar();
		wvDisplay = (WebView) findViewById(R.id.wvDisplay);
		initWevView();
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras with a "url" string; getExtras returns null when
		// there are none, and the next call would then throw.
		mURL = bundle.getString("url");

		wvDisplay.loadUrl(mURL);

	}

	@SuppressWarnings("deprecation")
	private void initWevView() {
		

		wvDisplay.getSettings().setJavaScriptEnabled(true);
		wvDisplay.getSettings().setPluginState(WebSettings.PluginState.ON);
		wvDisplay.getSettings().setSupportZoom(true);
		wvDisplay.getSettings().setBuiltInZoomControls(true);
		// Scale 1 with a wide viewport and overview mode starts the page zoomed out to fit its
		// width.
		wvDisplay.setInitialScale(1);
		wvDisplay
				.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		wvDisplay.setScrollbarFadingEnabled(false);
		
		wvDisplay.getSettings().setUseWideViewPort(true);
		
		// FOR JavaScript

		wvDisplay.getSettings().setSupportMultipleWindows(true);

		wvDisplay.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);
		wvDisplay.getSettings().setLoadsImagesAutomatically(true);
		wvDisplay.getSettings().setDomStorageEnabled(true);
		wvDisplay.getSettings().setLoadWithOverviewMode(true);
		// Links open in this view, so Back can step through them.
		wvDisplay.setWebViewClient(new Callback());

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		

	}

	@Override
	public void onBackPressed() {

		AskToBack();
	}

	private void AskToBack() {
		// Steps back through pages already visited in the view; only when none are left does Back
		// close the activity.
		if (wvDisplay != null && wvDisplay.canGoBack()) {
			wvDisplay.goBack();
		} else {
			super.onBackPressed();
		}
	}

	private class Callback extends WebViewClient {
		/**
		 * Returning false lets the WebView load the URL itself instead of handing it to another
		 * app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return (false);
		}
	}

	@SuppressWarnings("deprecation")
	private void BuildTopActionBar() {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.Brown_dark)));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setTitle(
				getResources().getString(R.string.app_name));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu;
		// Keeps the menu for setActionOfOptionMenu; no items are inflated, so the bar shows only
		// the home button.
		return true;
	}

	private void setActionOfOptionMenu(int id, int iconRes, String pTitle,
			boolean pVisible) {
		MenuItem item;
		item = menu.findItem(id);
		item.setIcon(iconRes);
		item.setTitle(pTitle);
		item.setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:

			this.finish();
			break;
		default:
			break;
		}

		return true;
	}

}
