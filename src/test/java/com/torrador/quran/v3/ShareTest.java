/*
 * Robolectric tests of sharing ayas. A long press on aya 5 of page 1 opens the aya dialog.
 * Spinners there choose the last aya or the image kind. Its Share button starts ShareActivity, and
 * each share button there sends an intent, mostly through a chooser. The helpers chain in that
 * order, each building the next activity from the intent the one before it recorded.
 * sharedTextRules calls ShareActivity.getText directly to pin the text format. Page 1's image is
 * put in place or deleted in each test, because the image kind is cut from it.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.ui.activities.FlyingView_Main_Dialog_Activity;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.activities.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/** Long press on aya 1:5 of page 1 and the aya dialog, with its share part, that it opens. */
	private static FlyingView_Main_Dialog_Activity longPressOnAyaFive() {
		QuranActivity quran = AppHost.startQuran().get();
		// The press point, which the tests expect to fall on aya 5's line of page 1.
		AppHost.longPress(AppHost.pageView(quran, 1).findViewById(R.id.QuranPage_QuranView), 160, 347);
		Intent intent = shadowOf(quran).getNextStartedActivity();
		FlyingView_Main_Dialog_Activity dialog = Robolectric.buildActivity(FlyingView_Main_Dialog_Activity.class, intent).setup().get();
		// Lets work the dialog posted during setup, such as filling its share part, finish before
		// callers read its views.
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	private static void choose(Activity screen, int spinner, int position) {
		((Spinner) screen.findViewById(spinner)).setSelection(position);
		// The spinner's selection callback can arrive through posted work, so the looper is idled
		// before anything reads the result.
		ShadowLooper.idleMainLooper();
	}

	/** Presses the share part's Share button and opens the share screen it starts. */
	private static ShareActivity share(Activity dialog) {
		dialog.findViewById(R.id.btn_FlyingView_share_Share).performClick();
		// performClick is synchronous, so the intent for the share screen is already recorded
		// here.
		Intent intent = shadowOf(dialog).getNextStartedActivity();
		return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
	}

	/** The intent a share button sends, out of the chooser it opens. */
	private static Intent sent(ShareActivity screen, int button) {
		screen.findViewById(button).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		// Every button passed to sent() must open a chooser; the intent under EXTRA_INTENT is what
		// the chosen app would get.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void twoAyasSharedAsTextByMailTwitterGooglePlusOrCopied() throws Exception {
		AppHost.putPageImage("001");
		FlyingView_Main_Dialog_Activity dialog = longPressOnAyaFive();
		assertEquals("سورة الفاتحة", AppHost.text(dialog.getWindow().getDecorView(), R.id.tv_FlyingView_share_soraName));
		// Position 5 of the last-aya spinner is expected to end the range at aya 6, so the text
		// holds ayas 5 and 6, as the next two checks show.
		choose(dialog, R.id.Spinner_FlyingView_share_MaxAyaNum, 5);
		String text = AppHost.text(dialog.getWindow().getDecorView(), R.id.FlyingView_share_ShowText);
		assertTrue(text.contains("إياك نعبد وإياك نستعين {5}"));
		assertTrue(text.contains("اهدنا الصراط المستقيم {6}"));

		ShareActivity screen = share(dialog);
		// The Facebook button is expected to be hidden when text is shared.
		assertEquals(View.GONE, screen.findViewById(R.id.btn_FlyingView_share_facebook).getVisibility());
		Intent mail = sent(screen, R.id.btn_FlyingView_share_mail);
		assertEquals("message/rfc822", mail.getType());
		// The mail body must match the dialog's preview text exactly, so what the user saw is what
		// gets sent.
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		// The Twitter intent is aimed at that app's package, not left open to any app in the
		// chooser.
		assertEquals("com.twitter.android", sent(screen, R.id.btn_FlyingView_share_twitter).getPackage());
		screen.findViewById(R.id.btn_FlyingView_share_GooglePlus).performClick();
		// Google+ is started for a result rather than through a chooser, so its intent is read
		// from the for-result record.
		assertEquals(text, shadowOf(screen).getNextStartedActivityForResult().intent.getStringExtra(Intent.EXTRA_TEXT));
		screen.findViewById(R.id.btn_FlyingView_share_copyToClipboard).performClick();
		// Copying puts the same text on the clipboard, read back through ClipboardManager's older
		// getText call.
		assertEquals(text, ((ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
	}

	@Test
	public void anImageIsCutFromThePageAndSharedToWhatsAppInstagramOrFacebook() throws Exception {
		AppHost.putPageImage("001");
		FlyingView_Main_Dialog_Activity dialog = longPressOnAyaFive();
		// Position 1 of the kind spinner is the image kind that this test exercises.
		choose(dialog, R.id.spinner_FlyingView_share_spinnerKind, 1);
		ImageView preview = (ImageView) dialog.findViewById(R.id.FlyingView_share_ShowImage);
		// aya 5's line is 55 pixels high on the page image
		assertEquals(55, ((BitmapDrawable) preview.getDrawable()).getBitmap().getHeight());

		ShareActivity screen = share(dialog);
		Intent whatsApp = sent(screen, R.id.btn_FlyingView_share_WhatsApp);
		assertEquals("com.whatsapp", whatsApp.getPackage());
		assertEquals("image/png", whatsApp.getType());
		// The stream Uri must point to a file that was written; a zero length would mean the PNG
		// was never saved.
		assertTrue(new File(((Uri) whatsApp.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		assertEquals("com.instagram.android", sent(screen, R.id.btn_FlyingView_share_Instgram).getPackage());
		screen.findViewById(R.id.btn_FlyingView_share_facebook).performClick();
		// No Facebook app is installed in the test environment, so the button is expected to fall
		// back to this toast.
		assertEquals("Facebook app not installed!..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutThePageImageTheImageKindShowsNothing() {
		// Removes page 1's image before the dialog opens; File.delete only returns false if the
		// file was never there.
		new File(Constants.getSdCardPagesPath() + "001.png").delete();
		FlyingView_Main_Dialog_Activity dialog = longPressOnAyaFive();
		choose(dialog, R.id.spinner_FlyingView_share_spinnerKind, 1);
		// The preview still holds a BitmapDrawable, so the cast works, but its bitmap is null and
		// nothing is drawn.
		assertNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.FlyingView_share_ShowImage)).getDrawable()).getBitmap());
	}

	@Test
	public void sharedTextRules() {
		AppHost.freshProcess();
		Context context = RuntimeEnvironment.getApplication();
		Aya five = HelperQuranDB.getHelperQuranDB(context).getAyaData(1, 5);
		// With 5 and 5, one aya is quoted with its number in braces, followed by a line naming the
		// sura and the range "5 : 5".
		assertEquals("\" إياك نعبد وإياك نستعين {5} \" \nسورة الفاتحة 5 : 5", ShareActivity.getText(context, five, 5, 5, false, false));
		// With 5 and 6, the next aya joins inside the same quotes and the range becomes "5 : 6".
		assertEquals("\" إياك نعبد وإياك نستعين {5} اهدنا الصراط المستقيم {6} \" \nسورة الفاتحة 5 : 6",
				ShareActivity.getText(context, five, 5, 6, false, false));
		// The last flag switches to the vowelled text, which shows in the marked first word.
		assertTrue(ShareActivity.getText(context, five, 5, 5, false, true).startsWith("\" إِيَّاكَ نَعْبُدُ"));
	}
}
