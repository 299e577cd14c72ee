/*
 * Shares a chosen range of ayas as text or as a cropped page image through a set of share targets.
 * Callers fill the static text and bitmap slots through setTextStatus and setImageStatus, and
 * launch the activity with a "flagImage" extra. onResume uses that flag to show only the buttons
 * that fit the content. onClick then hands the stored text or bitmap to the matching share
 * service. The static getText and getBitmap build that content from the Quran and aya-position
 * databases.
 */
package com.torrador.quran.v3.ui.activities;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.service.share.CopyToClipboardServices;
import com.torrador.quran.v3.service.share.FacebookServices;
import com.torrador.quran.v3.service.share.GooglePlusServices;
import com.torrador.quran.v3.service.share.InstgramServices;
import com.torrador.quran.v3.service.share.MailServices;
import com.torrador.quran.v3.service.share.TwitterNativeServices;
import com.torrador.quran.v3.service.share.WhatAppServices;
import com.torrador.quran.v3.ui.util.DecodeBitmapFile;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.google.android.gms.plus.PlusShare;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * TO share AYAS as (Text and Image) with (Social application, Mail Listing
 * Contents, and Copy Text to Clip Board Buffer.
 */

public class ShareActivity extends SherlockFragmentActivity implements
		View.OnClickListener {
	Button btn_FlyingView_share_googlePlus;
	Button btn_FlyingView_share_twitter;
	Button btn_FlyingView_share_facebook;
	Button btn_FlyingView_share_mail;
	Button btn_FlyingView_share_whatsApp;
	Button btn_FlyingView_share_instgram;
	Button btn_FlyingView_share_copy;
	boolean flagImage; // True to share bitmap or false to share text.

	/**
	 * Static, so these slots are shared by every instance and by callers. They must be set before
	 * a share button is clicked, or the services receive null.
	 */
	private static String textStatus = null;
	private static Bitmap imageStatus = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flying_view_share_flying);
		btn_FlyingView_share_googlePlus = (Button) findViewById(R.id.btn_FlyingView_share_GooglePlus);
		btn_FlyingView_share_twitter = (Button) findViewById(R.id.btn_FlyingView_share_twitter);
		btn_FlyingView_share_facebook = (Button) findViewById(R.id.btn_FlyingView_share_facebook);
		btn_FlyingView_share_mail = (Button) findViewById(R.id.btn_FlyingView_share_mail);
		btn_FlyingView_share_whatsApp = (Button) findViewById(R.id.btn_FlyingView_share_WhatsApp);
		btn_FlyingView_share_instgram = (Button) findViewById(R.id.btn_FlyingView_share_Instgram);
		btn_FlyingView_share_copy = (Button) findViewById(R.id.btn_FlyingView_share_copyToClipboard);

		// Facebook and Instagram start hidden here and are shown only by onResume in image mode,
		// so they never appear before the flag is read.
		btn_FlyingView_share_googlePlus.setOnClickListener(this);
		btn_FlyingView_share_twitter.setOnClickListener(this);
		btn_FlyingView_share_facebook.setOnClickListener(this);
		btn_FlyingView_share_facebook.setVisibility(View.GONE); // Make it
																// hidden.
		btn_FlyingView_share_mail.setOnClickListener(this);
		btn_FlyingView_share_whatsApp.setOnClickListener(this);
		btn_FlyingView_share_instgram.setOnClickListener(this);
		btn_FlyingView_share_instgram.setVisibility(View.GONE); // Make it
																// hidden.

		btn_FlyingView_share_copy.setOnClickListener(this);
	}

	/**
	 * Runs before the first click and again after returning from a share target, re-applying the
	 * fonts and the button set. Facebook and Instagram handle only images and copy handles only
	 * text, so the visible buttons match what onClick can act on.
	 */
	protected void onResume() {
		ViewGroup wholeView = (ViewGroup) getWindow().getDecorView();
		FontsUtils.SetDroidKufiRegualr(ShareActivity.this, wholeView);

		// A missing extra defaults to false, which means text mode.
		flagImage = getIntent().getBooleanExtra("flagImage", false);

		if (flagImage == true) {
			btn_FlyingView_share_facebook.setVisibility(View.VISIBLE); // Make it
																		// show.
			btn_FlyingView_share_instgram.setVisibility(View.VISIBLE); // Make it
																		// show.
			btn_FlyingView_share_copy.setVisibility(View.GONE); // Make it hide.
		} else {
			btn_FlyingView_share_facebook.setVisibility(View.GONE); // Make it
																	// hidden.
			btn_FlyingView_share_instgram.setVisibility(View.GONE); // Make it
																	// hidden.
			btn_FlyingView_share_copy.setVisibility(View.VISIBLE); // Make it
																	// show.
		}

		super.onResume();
	}

	@Override
	public void onClick(View vBtn) {
		switch (vBtn.getId()) {
		case R.id.btn_FlyingView_share_GooglePlus: {
			// Google Plus needs a content Uri for an image, so the bitmap is first published to
			// MediaStore and the resulting Uri is streamed.
			if (flagImage == true) {

				/***************************************************************************************************************************/
				// Save Current Bitmap into internal storage.
				String url = null;

				// The name is the current time in milliseconds, giving for example "1234567.png"
				// under the temp path, so repeated shares do not overwrite each other.
				String FtoSave = (Constants.getSdCardTempPath())
						+ System.currentTimeMillis() + "." + "png";

				File file = new File(FtoSave);

				try {
					FileOutputStream mFileOutStream = new FileOutputStream(file);

					getImageStatus().compress(Bitmap.CompressFormat.PNG, 90,
							mFileOutStream);
					mFileOutStream.flush();
					mFileOutStream.close();

					// The shared Uri comes from this MediaStore insert of the in-memory bitmap,
					// not from the file written just above.
					url = MediaStore.Images.Media.insertImage(getContentResolver(),
							getImageStatus(), "title", null);

					Log.v("log_tag", "url" + url);

				} catch (Exception e) {
					// Any failure, including a null stored image, is only logged; url stays null
					// and the click then shares nothing.
					Log.v("log_tag", e.toString());
				}
				/***************************************************************************************************************************/

				Uri imageUri = (url != null) ? Uri.parse(url) : null;

				if (imageUri != null) {

					ContentResolver cr = getContentResolver();
					String mimeType = cr.getType(imageUri);
					Intent shareIntent = new PlusShare.Builder(
							ShareActivity.this)
							.setText(
									getResources().getString(
											R.string.app_name))
							.addStream(imageUri)
							.setType(mimeType).getIntent();
					// Request code 2 identifies this share when the Google Plus activity returns.
					startActivityForResult(shareIntent, 2);
				}
			} else { // Share Text over Google Plus.
				new GooglePlusServices(ShareActivity.this).shareText(
						getResources().getString(R.string.app_name),
						getTextStatus());
			}
			break;
		}

		case R.id.btn_FlyingView_share_mail: {
			if (flagImage == true) {
				new MailServices(ShareActivity.this).shareImage(getResources()
						.getString(R.string.app_name), getImageStatus());
			} else {
				new MailServices(ShareActivity.this).shareText(getResources()
						.getString(R.string.app_name), getTextStatus());
			}

			break;
		}

		case R.id.btn_FlyingView_share_twitter: {
			if (flagImage == true) {
				new TwitterNativeServices(ShareActivity.this).shareImage(
						getResources().getString(R.string.app_name),
						getImageStatus());
			} else {
				new TwitterNativeServices(ShareActivity.this).shareText(getResources()
						.getString(R.string.app_name), getTextStatus());
			}
			break;
		}

		case R.id.btn_FlyingView_share_WhatsApp: {
			if (flagImage == true) {
				new WhatAppServices(ShareActivity.this).shareImage(
						getResources().getString(R.string.app_name),
						getImageStatus());
			} else {
				new WhatAppServices(ShareActivity.this).shareText(getResources()
						.getString(R.string.app_name), getTextStatus());
			}
			break;
		}

		case R.id.btn_FlyingView_share_facebook: {
			// Facebook and Instagram act only in image mode; in text mode their buttons are hidden
			// by onResume.
			if (flagImage == true) {
				new FacebookServices(ShareActivity.this).shareImageOnFacebook(
						getResources().getString(R.string.app_name),
						getImageStatus());
			}
			break;
		}

		case R.id.btn_FlyingView_share_Instgram: {
			if (flagImage == true) {
				new InstgramServices(ShareActivity.this).shareImage(
						getResources().getString(R.string.app_name),
						getImageStatus());
			}
			break;
		}

		case R.id.btn_FlyingView_share_copyToClipboard: {
			// Copying is text-only, matching the button being hidden in image mode.
			if (!flagImage) {
				new CopyToClipboardServices(ShareActivity.this).shareText(
						getResources().getString(R.string.app_name),
						getTextStatus());
			}
			break;
		}
		}
	}

	/**
	 * The cancel button is added only when hasCancel is true; otherwise invokerCancel is ignored.
	 * setCancelable(true) also lets the back key dismiss the dialog.
	 */
	public AlertDialog getAlertDialog(Context context, String title,
			String msg, DialogInterface.OnClickListener invoker,
			boolean hasCancel, DialogInterface.OnClickListener invokerCancel) {
		AlertDialog.Builder build = new AlertDialog.Builder(context)
				.setCancelable(true).setTitle(title).setMessage(msg)
				.setPositiveButton("ok", invoker);
		if (hasCancel)
			build.setNegativeButton("cancel", invokerCancel);

		return build.create();
	}

	/**
	 * Writes to the fixed name "myFile" in the cache directory, so each call overwrites the
	 * previous image. Failures are only printed, and the same File is returned even if nothing was
	 * written.
	 */
	public static File getFileFromBitmap(Context mContext, Bitmap bmpPic) {
		File f;
		f = new File(mContext.getCacheDir(), "myFile");
		try {
			f.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// Convert bitmap to byte array
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bmpPic.compress(Bitmap.CompressFormat.PNG, 100/* ignored for PNG */, bos);
		byte[] bitmapdata = bos.toByteArray();

		// write the bytes in file
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(f);
			fos.write(bitmapdata);
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return f;
	}

	public static String getTextStatus() {
		return textStatus;
	}

	public static void setTextStatus(String s) {
		textStatus = s;
	}

	public static Bitmap getImageStatus() {
		return imageStatus;
	}

	public static void setImageStatus(Bitmap b) {
		imageStatus = b;
	}

	/**
	 * The package is treated as installed exactly when getPackageInfo finds it.
	 * NameNotFoundException maps to false.
	 */
	private static boolean appInstalledOrNot(Context mContext, String uri) {
		PackageManager pm = mContext.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private static void showToast(Context mContext, String m) {
		Toast.makeText(mContext, m, Toast.LENGTH_LONG).show();
	}

	/**
	 * Builds the quoted aya text with each aya number in braces, followed by the sura name and the
	 * range. For example, ayas 3 to 5 give "\" a3 {3} a4 {4} a5 {5} \" \n" plus the sura name and
	 * "3 : 5". If minAya is greater than maxAya, no aya is loaded and "" is returned.
	 */
	public static String getText(Context mContext, Aya wantedAya, int minAya,
			int maxAya, boolean flagImage, boolean flagDiac) {
		ArrayList<Aya> wantedList = new ArrayList<Aya>();

		// A single-aya range reuses the given Aya directly; any other range loads each number from
		// minAya to maxAya from the same sura in the database.
		if (wantedAya.getAyaNum() == minAya && wantedAya.getAyaNum() == maxAya)
			wantedList.add(wantedAya);
		else
			for (int i = minAya; i <= maxAya; i++)
				wantedList.add(HelperQuranDB.getHelperQuranDB(mContext)
						.getAyaData(wantedAya.getSoraNum(), i));
		String tempText = "";
		if (wantedList.size() > 0) {

			tempText = "\" ";
			for (Aya tempAya : wantedList) {
				// flagDiac picks the text with diacritics; otherwise the plain form is used.
				if (flagDiac == true) {
					tempText += tempAya.getAyaDiac() + " {"
							+ tempAya.getAyaNum() + "} ";
				} else {
					tempText += tempAya.getAyaNoDiac() + " {"
							+ tempAya.getAyaNum() + "} ";
				}

			}

			// The sura name comes from wantedAya, while the range numbers come from the first and
			// last ayas actually listed.
			tempText = tempText + "\" \n" + wantedAya.getSoraName() + " "
					+ wantedList.get(0).getAyaNum() + " : "
					+ wantedList.get(wantedList.size() - 1).getAyaNum() + "";
		}

		return tempText;
	}

	/**
	 * Cuts the page image to the horizontal band spanned by the selected ayas and returns it on a
	 * white background. It returns null when the range is empty or the page file does not exist.
	 */
	public static Bitmap getBitmap(Context mContext, Aya wantedAya, int startA,
			int endA, boolean diaFlag) {
		ArrayList<Aya> wantedList = new ArrayList<Aya>();

		if (wantedAya.getAyaNum() == startA && wantedAya.getAyaNum() == endA)
			wantedList.add(wantedAya);
		else
			for (int i = startA; i <= endA; i++)
				wantedList.add(HelperQuranDB.getHelperQuranDB(mContext)
						.getAyaData(wantedAya.getSoraNum(), i));
		Bitmap tempBitmap = null;

		if (wantedList.size() > 0) {

			// Rectangles of the first and the last aya.
			ArrayList<Rectangle> minAya_Rectangles = HelperAyaPositionDB
					.getHelperAyaPositionDB(mContext).getRectanglesOfAya(
							wantedList.get(0).getSoraNum(),
							wantedList.get(0).getAyaNum());
			ArrayList<Rectangle> maxAya_Rectangles = HelperAyaPositionDB
					.getHelperAyaPositionDB(mContext)
					.getRectanglesOfAya(
							wantedList.get(wantedList.size() - 1).getSoraNum(),
							wantedList.get(wantedList.size() - 1).getAyaNum());

			// Sorting puts the first aya's leading rectangle at index 0 and the last aya's closing
			// rectangle at the end, using Rectangle's own ordering.
			Collections.sort(minAya_Rectangles);
			Collections.sort(maxAya_Rectangles);

			// Only the top of the first rectangle and the bottom of the last one set the crop. The
			// band keeps the full page width.
			int tX = minAya_Rectangles.get(0).getRight_x();
			int tY = minAya_Rectangles.get(0).getTop_y();

			int bX = maxAya_Rectangles.get(maxAya_Rectangles.size() - 1)
					.getLeft_x();
			int bY = maxAya_Rectangles.get(maxAya_Rectangles.size() - 1)
					.getBottom_y();

			// The page file is chosen from wantedAya's page number through the indexed page list,
			// so the rectangle coordinates are applied to that page's image.
			File imgFile = new File(((Constants.getSdCardPagesPath())
					+ Constants.getIndexedPages()[Constants.getPagePosition(
							Constants.getNumberOfPages(), wantedAya.getPageNum())] + ".png"));

			if (imgFile.exists()) {
				// bY must be greater than tY, or createBitmap throws. For example, tY = 120 and bY
				// = 480 give a strip 360 pixels high at full width.
				tempBitmap = new DecodeBitmapFile().decodeFile(imgFile);

				// Crop the page vertically to the selected ayas.
				tempBitmap = Bitmap.createBitmap(tempBitmap, 0, tY,
						tempBitmap.getWidth(), bY - tY);

			}
		}

		// Without the page image there is nothing to cut.
		if (tempBitmap == null)
			return null;

		/***********************************************************************************************************/
		Bitmap imageWithBG = Bitmap.createBitmap(tempBitmap.getWidth(),
				tempBitmap.getHeight(), tempBitmap.getConfig());

		// White background.
		imageWithBG.eraseColor(Color.WHITE);

		// Drawing onto a copy pre-filled with white makes transparent areas of the page PNG appear
		// white when shared.
		Canvas canvas = new Canvas(imageWithBG);
		/***********************************************************************************************************/

		canvas.drawBitmap(tempBitmap, 0, 0, null);

		// The intermediate crop is recycled once drawn, and only the composed copy leaves the
		// method.
		tempBitmap.recycle();
		return imageWithBG;
	}

	/**
	 * Repeats the Google Plus save step for any bitmap. It writes a time-named PNG, inserts the
	 * bitmap into MediaStore, and returns the parsed content Uri. It returns null if the insert
	 * fails or throws.
	 */
	public Uri getImageUri(Bitmap inImage) {
		Uri tempUri = null;

		String url = null;

		String FtoSave = (Constants.getSdCardTempPath())
				+ System.currentTimeMillis() + "." + "png";

		File file = new File(FtoSave);

		try {
			FileOutputStream mFileOutStream = new FileOutputStream(file);

			inImage.compress(Bitmap.CompressFormat.PNG, 90, mFileOutStream);
			mFileOutStream.flush();
			mFileOutStream.close();

			url = MediaStore.Images.Media.insertImage(getContentResolver(), inImage,
					"title", null);

			Log.v("log_tag", "url" + url);

		} catch (Exception e) {
			Log.v("log_tag", e.toString());
		}

		// insertImage returns null on failure, which leaves tempUri null for the caller to check.
		if (url != null)
			tempUri = Uri.parse(url);

		return tempUri;
	}

}
