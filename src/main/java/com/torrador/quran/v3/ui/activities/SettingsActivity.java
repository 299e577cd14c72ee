/*
 * Shows the settings and about screen: a toggle for night reading plus text rows that share the
 * app, open a mail composer, open web or store pages, or show local HTML pages. The toggle writes
 * the boolean "NightReading" to the default shared preferences; while the screen is resumed this
 * activity listens for preference changes and copies that flag into Constants.setNightMode, and it
 * also copies it each time it resumes. Every text row sends its clicks to the single onClick,
 * which switches on the view id. Rows with no matching case there, such as the version, night mode
 * title, page settings and language rows, do nothing when clicked.
 */
package com.torrador.quran.v3.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.ui.util.FontsUtils;

public class SettingsActivity extends SherlockActivity  implements SharedPreferences.OnSharedPreferenceChangeListener,View.OnClickListener {

	//the layout var
	View mView;
	
	// views in the fragment
	TextView SettingsFragment_version_num;
	TextView SettingsFragment_NightMode_Title;
	TextView SettingsFragment_page_settings;
	TextView SettingsFragment_language_choosing;
	TextView SettingsFragment_tell_our_friend;
	TextView SettingsFragment_contact_us;
	TextView SettingsFragment_follow_us_twitter;
	TextView SettingsFragment_foloow_us_fb;
	TextView SettingsFragment_visit_our_site;
	TextView SettingsFragment_app_evalution;
	TextView SettingsFragment_app_description;
	TextView SettingsFragment_app_about;
	TextView SettingsFragment_company_developed;
	TextView SettingsFragment_Copyright;
	
	
	//Shared preference helper
	SharedPreferences prefs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings_fragment_custom);
		mView = findViewById(android.R.id.content);
		
		BuildTopActionBar();
		
		// Preferences are loaded before the toggle is looked up because its starting state is read
		// from them.
		prefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		
		SettingsFragment_version_num = (TextView) findViewById(R.id.SettingsFragment_version_num);
		SettingsFragment_NightMode_Title = (TextView) findViewById(R.id.SettingsFragment_NightMode_Title);
		SettingsFragment_page_settings = (TextView) findViewById(R.id.SettingsFragment_page_settings);
		SettingsFragment_language_choosing = (TextView) findViewById(R.id.SettingsFragment_language_choosing);
		SettingsFragment_tell_our_friend = (TextView) findViewById(R.id.SettingsFragment_tell_our_friend);
		SettingsFragment_contact_us = (TextView) findViewById(R.id.SettingsFragment_contact_us);
		SettingsFragment_follow_us_twitter = (TextView) findViewById(R.id.SettingsFragment_follow_us_twitter);
		SettingsFragment_foloow_us_fb = (TextView) findViewById(R.id.SettingsFragment_foloow_us_fb);
		SettingsFragment_visit_our_site = (TextView) findViewById(R.id.SettingsFragment_visit_our_site);
		SettingsFragment_app_evalution = (TextView) findViewById(R.id.SettingsFragment_app_evalution);
		SettingsFragment_app_description = (TextView) findViewById(R.id.SettingsFragment_app_description);
		SettingsFragment_app_about = (TextView) findViewById(R.id.SettingsFragment_app_about);
		SettingsFragment_company_developed = (TextView) findViewById(R.id.SettingsFragment_company_developed);
		SettingsFragment_Copyright = (TextView) findViewById(R.id.SettingsFragment_Copyright);
		
		SettingsFragment_version_num.setOnClickListener(this);
		SettingsFragment_NightMode_Title.setOnClickListener(this);
		SettingsFragment_page_settings.setOnClickListener(this);
		SettingsFragment_language_choosing.setOnClickListener(this);
		SettingsFragment_tell_our_friend.setOnClickListener(this);
		SettingsFragment_contact_us.setOnClickListener(this);
		SettingsFragment_follow_us_twitter.setOnClickListener(this);
		SettingsFragment_foloow_us_fb.setOnClickListener(this);
		SettingsFragment_visit_our_site.setOnClickListener(this);
		SettingsFragment_app_evalution.setOnClickListener(this);
		SettingsFragment_app_description.setOnClickListener(this);
		SettingsFragment_app_about.setOnClickListener(this);
		SettingsFragment_company_developed.setOnClickListener(this);
		SettingsFragment_Copyright.setOnClickListener(this);
		
		ToggleButton btnNightModeState = (ToggleButton) findViewById(R.id.SettingsFragment_NightMode_StateButton);
		// The checked state is set before the change listener is attached, so setting it here does
		// not write the preference back.
		if (prefs.getBoolean("NightReading", false) == true)
			btnNightModeState.setChecked(true);
		else
			btnNightModeState.setChecked(false);

		btnNightModeState
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(
							CompoundButton buttonView,
							boolean isChecked) {
						// commit writes at once; the listener registered in onResume then sees the
						// "NightReading" key and updates Constants.
						prefs.edit().putBoolean("NightReading",isChecked).commit();
					}
				});

		// Attaching an empty click listener leaves the toggle's own click behaviour in place, so
		// only the checked-change listener acts.
		btnNightModeState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		if (key.equals("NightReading"))
			Constants.setNightMode(prefs.getBoolean("NightReading",
					false));
		
	}

	@Override
	public void onResume() {
		
		ViewGroup godfatherView = (ViewGroup) mView;
		// Applies the font to the content view and what it holds, so each text row gets it without
		// being set one by one.
		FontsUtils.SetDroidKufiRegualr(this, godfatherView);
		
		super.onResume();
		
		// Set up a listener whenever a key changes
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(this);
		
		// Get the saved nightmode state
		Constants.setNightMode(prefs
				.getBoolean("NightReading", false));
	}

	@Override
	public void onPause() {
		// Unregister the preference change listener
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		Intent iIntent;
		Intent mailer;
		String url;
		switch (v.getId()) {
	
		case R.id.SettingsFragment_tell_our_friend:
			iIntent = new Intent(Intent.ACTION_SEND);
			// Plain text lets any sharing app take the link; createChooser with a null title makes
			// the system show its chooser each time.
			iIntent.setType("text/plain");
			iIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_tell_friend_subject));
			iIntent.putExtra(Intent.EXTRA_TEXT,"http://www.app-maker.example/share/");
			mailer = Intent.createChooser(iIntent, null);
			startActivity(mailer);

			break;

		case R.id.SettingsFragment_contact_us:
			iIntent = new Intent(Intent.ACTION_SEND);
			// The message/rfc822 type narrows the chooser to mail apps, and EXTRA_EMAIL takes a
			// String array of recipients.
			iIntent.setType("message/rfc822");
			iIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
			iIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"contact@app-maker.example"});
			mailer = Intent.createChooser(iIntent, null);
			startActivity(mailer);

			break;

		case R.id.SettingsFragment_follow_us_twitter:
			url = "https://social.example/app_account";
			// ACTION_VIEW with an http(s) Uri opens the page in whatever app handles that link,
			// usually a browser.
			iIntent = new Intent(Intent.ACTION_VIEW);
			iIntent.setData(Uri.parse(url));
			startActivity(iIntent);
			
			break;
			
		case R.id.SettingsFragment_foloow_us_fb:
            url = "http://social.example/app_page";
			iIntent = new Intent(Intent.ACTION_VIEW);
			iIntent.setData(Uri.parse(url));
			startActivity(iIntent);
			
		break;

		case R.id.SettingsFragment_visit_our_site:
			url = "http://www.app-maker.example/site";
			iIntent = new Intent(Intent.ACTION_VIEW);
			iIntent.setData(Uri.parse(url));
			startActivity(iIntent);

			break;

		case R.id.SettingsFragment_app_evalution:
            // Opens the app's store page so the user can rate it.
            url = "http://play.google.com/store/apps/details?id=com.torrador.quran.v3";
			iIntent = new Intent(Intent.ACTION_VIEW);
			iIntent.setData(Uri.parse(url));
			startActivity(iIntent);
			break;

		case R.id.SettingsFragment_app_description:
			url = "file:///android_asset/Static_Pages/AppSpecs_ar.html";
			// Local asset pages are not sent to a browser; the path is passed to E_WebViewActivity
			// in the "url" extra.
			iIntent = new Intent(this, E_WebViewActivity.class);
			iIntent.putExtra("url", url);
			startActivity(iIntent);
			break;
			
		case R.id.SettingsFragment_app_about:
			// The about screen is started directly, with no extras.
			iIntent = new Intent(this, AboutActivity.class);
			startActivity(iIntent);
			break;
			
		case R.id.SettingsFragment_company_developed:
			url = "file:///android_asset/Static_Pages/Company_ar.html";
			iIntent = new Intent(this, E_WebViewActivity.class);
			iIntent.putExtra("url", url);
			startActivity(iIntent);
			break;	
			
		case R.id.SettingsFragment_Copyright:
			// Last case in the switch, so ending without a break has no effect.
			url = "file:///android_asset/Static_Pages/Copyright_ar.html";
			iIntent = new Intent(this, E_WebViewActivity.class);
			iIntent.putExtra("url", url);
			startActivity(iIntent);
			
		}
	}
	
	/**
	 * Styles the action bar with the dark brown colour, turns on the home/up button and sets the
	 * settings title; onOptionsItemSelected handles that button.
	 */
	private void BuildTopActionBar() {

		this.getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(this.getResources().getColor(
						R.color.Brown_dark)));
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setHomeButtonEnabled(true);

		this.getSupportActionBar().setTitle(
				this.getResources().getString(R.string.Settings));
	}
	
	private Menu menu;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.menu = menu; 
		
		return true;
	}
	
	/**
	 * Needs onCreateOptionsMenu to have run first, since menu is null until then.
	 */
	private void setActionOfOptionMenu(int resID, int iconResID, String pTitle,	boolean pVisible) {
		

		MenuItem actionOfOptionMenu = menu.findItem(resID);
		actionOfOptionMenu.setIcon(iconResID);
		actionOfOptionMenu.setTitle(pTitle);
		actionOfOptionMenu.setVisible(true);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			this.finish();
			break;
		}

		return true;
	}
}
