/*
 * Plays recitations through `SoundKhPlayer` with the Quran screen's player bar and the
 * memorisation panel. It checks which ayas are reported, in order, along with play, pause, stop,
 * next and previous, sura boundaries, sound and database failures, a missing sura that gets
 * downloaded, and repeat counts. Each test starts with reader 1 installed and set as default, the
 * Quran screen open and the started service running. Time is advanced with the main looper's
 * clock, and the reported ayas are read from the broadcasts the player sends.
 */
package com.torrador.quran.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.service.AWS.AmazonClientManager;
import com.torrador.quran.v3.service.helper.SoundKhPlayer;
import com.torrador.quran.v3.service.objects.SelectedAya;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.fragments.SoundPlayerFragment;

import net.simonvt.numberpicker.NumberPicker;

import s3server.SoundServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RecitationTest {

	/**
	 * The screen and service made in the setup, shared by the test methods and the helpers
	 * `select`, `playButton` and `playFromThenPress`.
	 */
	QuranActivity quran;
	ServiceController<SoundKhPlayer> service;

	@Before
	public void startWithADefaultReader() throws Exception {
		AppHost.freshProcess();
		AppHost.installReader(1, "القارئ الأول");
		// `commit` makes reader 1 the default before the activity starts and reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("DefaultReader", 1).commit();
		quran = AppHost.startQuran().get();
		// The service the screen starts is only recorded by Robolectric; it has to be run here for
		// the player buttons to reach it.
		service = AppHost.runStartedService();
	}

	/**
	 * Advances the main looper's clock by the given time, so posted callbacks and player timers
	 * that fall due in it run.
	 */
	private static void wait(int milliseconds) {
		ShadowLooper.idleMainLooper(milliseconds, TimeUnit.MILLISECONDS);
	}

	/** The ayas that the player has reported, in order, as "sura:aya". */
	private static List<String> recited() {
		List<String> ayas = new ArrayList<String>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents())
			if ("actionSoundKhPlayer".equals(intent.getAction()))
				ayas.add(intent.getIntExtra("strExtra_SoraNum", -1) + ":" + intent.getIntExtra("strExtra_AyaNum", -1));
		return ayas;
	}

	/**
	 * `mPlayer` is read with a null target, so it is a static field; tests inspect the current
	 * player directly through it.
	 */
	private static MediaPlayer player() throws Exception {
		Field player = SoundKhPlayer.class.getDeclaredField("mPlayer");
		player.setAccessible(true);
		return (MediaPlayer) player.get(null);
	}

	/**
	 * The page change has to run, which takes the short wait, before the aya is selected;
	 * otherwise the page change could override the selection. The aya is given no rectangles.
	 */
	private void select(int page, int sura, int aya) {
		quran.redirectTo(page, -1);
		wait(10);
		Constants.setSelectedAya(SelectedAya.getInstance(page, sura, aya, new ArrayList<com.torrador.quran.v3.data.objects.Rectangle>()));
	}

	@Test
	public void playFollowsTheRecitedAyaAndThePlayerButtonsWork() throws Exception {
		// before anything was played, next and previous have no aya to step from
		quran.findViewById(R.id.btnNext).performClick();
		quran.findViewById(R.id.btnPrevious).performClick();
		wait(10);
		assertTrue(recited().isEmpty());
		// With nothing selected, play starts from aya 1 of sura 1, the page opened at start.
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertTrue(SoundKhPlayer.IsPlaying);
		assertEquals(1, Constants.getSelectedAya().getSelected_AyaNumber());
		String notice = shadowOf(shadowOf((NotificationManager) quran.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0)).getContentText().toString();
		assertTrue(notice.contains("القارئ الأول"));

		// After 500 ms the player has moved on to aya 2 by itself.
		wait(500);
		assertEquals(2, Constants.getSelectedAya().getSelected_AyaNumber());
		quran.findViewById(R.id.btnNext).performClick();
		wait(10);
		assertEquals(3, Constants.getSelectedAya().getSelected_AyaNumber());
		// Next then previous lands back on aya 2, so the broadcasts so far are "1:1", "1:2",
		// "1:3", "1:2".
		quran.findViewById(R.id.btnPrevious).performClick();
		wait(10);
		assertEquals(2, Constants.getSelectedAya().getSelected_AyaNumber());
		assertTrue(player().isPlaying());

		// pause holds aya 2 where it is; play goes on from there, and aya 3 follows the rest of aya 2
		wait(400);
		quran.findViewById(R.id.btnPause).performClick();
		// The 2000 ms wait is far longer than the 100 ms aya 3 later needs, showing that a paused
		// player doesn't move on.
		wait(2000);
		assertFalse(player().isPlaying());
		assertEquals(2, Constants.getSelectedAya().getSelected_AyaNumber());
		assertEquals(R.drawable.ic_player_play, playButton());
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertTrue(player().isPlaying());
		assertEquals(R.drawable.ic_player_stop, playButton());
		assertEquals(2, Constants.getSelectedAya().getSelected_AyaNumber());
		wait(100);
		assertEquals(3, Constants.getSelectedAya().getSelected_AyaNumber());
		assertEquals(List.of("1:1", "1:2", "1:3", "1:2", "1:3"), recited());

		// stop, paused or not, and play starts anew
		quran.findViewById(R.id.btnPause).performClick();
		// Pause comes first, so the test covers stopping from a paused state.
		quran.findViewById(R.id.btnStop).performClick();
		wait(10);
		assertFalse(SoundKhPlayer.IsPlaying);
		assertEquals(R.drawable.ic_player_play, playButton());
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertTrue(player().isPlaying());
		// Play after stop sends a sixth broadcast, at index 5, for the still-selected aya 3.
		assertEquals("1:3", recited().get(5));
	}

	@Test
	public void theServiceStartedAgainInTheSameProcessTakesThePlayersCommands() throws Exception {
		// The service is destroyed and started again in the same process. The player buttons must
		// then reach the new instance.
		service.destroy();
		quran.startService(new Intent(quran, SoundKhPlayer.class));
		AppHost.runStartedService();
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertTrue(player().isPlaying());
	}

	@Test
	public void aSoundThePlayerCantReadOrAnErrorWhileSeekingStopsThePlayAndPlayStartsAgain() throws Exception {
		// sura 112's file is there but can't be decoded, as one partly downloaded
		ShadowMediaPlayer.addException(DataSource.toDataSource(quran,
				Uri.fromFile(new File(Constants.getSdCardSoundsPath() + "1/112.mp3"))), new IOException("not a sound"));
		// The selection is moved to sura 112 so that the failing file is the one play opens.
		select(604, 112, 1);
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertFalse(SoundKhPlayer.IsPlaying);
		assertEquals(R.drawable.ic_player_play, playButton());

		// the player fails while it still seeks to the aya's start
		select(1, 1, 1);
		// A negative seek delay leaves every new player's seek unfinished, so the error arrives
		// while it is still seeking.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setSeekDelay(-1));
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		shadowOf(player()).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		// The listener is static, so it is cleared before the next play; otherwise every later
		// player would also never finish seeking.
		ShadowMediaPlayer.setCreateListener(null);
		assertFalse(SoundKhPlayer.IsPlaying);
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertTrue(player().isPlaying());
	}

	@Test
	public void aReaderDatabaseWithoutItsTablesStopsTheStepToTheNextAya() throws Exception {
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		File ayat = new File(Constants.getSdCardSoundsPath() + "1/Ayat.sqlite");
		// The reader database is replaced with an empty one that has no tables, after playing has
		// already started.
		ayat.delete();
		SQLiteDatabase.openOrCreateDatabase(ayat, null).close();
		// the host's part: the player learns the length of the basmala that the app then plays
		ShadowMediaMetadataRetriever.addMetadata(Constants.getSdCardSoundsPath() + "000_000.mp3",
				MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
		// Next needs the reader database to find the following aya. With no tables there, the step
		// fails and playing stops.
		quran.findViewById(R.id.btnNext).performClick();
		wait(10);
		assertFalse(SoundKhPlayer.IsPlaying);
	}

	private int playButton() {
		// Play and stop share one button, and the background resource tells which icon is shown.
		return shadowOf(quran.findViewById(R.id.btnPlay).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aMissingSoundFileAsksToDownloadTheSuraAndYesDownloadsIt() throws Exception {
		// This test starts its own server, since the setup doesn't.
		SoundServer server = new SoundServer(AppHost.SERVER_FILES, 0);
		System.setProperty(AmazonClientManager.ENDPOINT_SETTING, server.endpoint());
		final File sura = new File(Constants.getSdCardSoundsPath() + "1/112.mp3");
		sura.delete();
		select(604, 112, 1);
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		assertFalse(SoundKhPlayer.IsPlaying);
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(quran.getString(R.string.want_download_sora), shadowOf(question).getMessage().toString());
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The download runs in the background, so the test polls until the file appears before
		// stopping the server.
		AppHost.waitFor(() -> sura.exists());
		server.stop();
		System.clearProperty(AmazonClientManager.ENDPOINT_SETTING);
		assertTrue(sura.length() > 0);
	}

	/** Plays from the aya, then presses one of the player's buttons. */
	private void playFromThenPress(int page, int sura, int aya, int button, int wait) {
		select(page, sura, aya);
		// Stopping first makes play start fresh from the selected aya rather than resume an
		// earlier one.
		quran.findViewById(R.id.btnStop).performClick();
		wait(10);
		quran.findViewById(R.id.btnPlay).performClick();
		wait(10);
		quran.findViewById(button).performClick();
		wait(wait);
	}

	@Test
	public void suraBoundariesWhenSteppingPastTheFirstOrLastAya() {
		// Each call adds two reports, except the second, whose 1100 ms wait lets the basmala
		// finish: "114:6"→"1:1", "1:7"→"2:0"→"2:1", "112:1"→"111:5".
		playFromThenPress(604, 114, 6, R.id.btnNext, 10);
		playFromThenPress(1, 1, 7, R.id.btnNext, 1100);
		playFromThenPress(604, 112, 1, R.id.btnPrevious, 10);
		// past the last aya of the Quran comes its first; after a sura's last aya comes the next
		// sura's basmala, then its first aya; before a sura's first aya comes the last of the one before
		assertEquals(List.of("114:6", "1:1", "1:7", "2:0", "2:1", "112:1", "111:5"), recited());
	}

	@Test
	public void withoutADefaultReaderPlaySaysSo() {
		// With the default reader removed, play shows a toast and sends no aya report.
		PreferenceManager.getDefaultSharedPreferences(quran).edit().remove("DefaultReader").commit();
		quran.findViewById(R.id.btnPlay).performClick();
		assertEquals(quran.getString(R.string.no_default_reader), ShadowToast.getTextOfLatestToast());
		assertTrue(recited().isEmpty());
	}

	/** Sets the memorisation range and repeats, then plays it through. */
	private void memorise(int toAya, String repeatAya, String repeatRange) {
		// The value is typed into the picker's input between gaining and losing focus, as a user
		// types it.
		EditText to = (EditText) quran.findViewById(R.id.SoundPlayerFragment_rangeToAya).findViewById(R.id.np__numberpicker_input);
		to.requestFocus();
		to.setText(String.valueOf(toAya));
		to.clearFocus();
		((EditText) quran.findViewById(R.id.SoundPlayerFragment_repeatAya)).setText(repeatAya);
		((EditText) quran.findViewById(R.id.SoundPlayerFragment_repeatRange)).setText(repeatRange);
		quran.findViewById(R.id.SoundPlayerFragment_Play).performClick();
		// 5000 ms gives the whole range and its repeats time to play through.
		wait(5000);
	}

	@Test
	public void memorisationRepeatsEachAyaAndTheRangeAsAskedThenStops() throws Exception {
		// a recitation paused from the player bar gives way to the memorisation
		quran.findViewById(R.id.btnPlay).performClick();
		wait(100);
		quran.findViewById(R.id.btnPause).performClick();
		wait(10);
		MediaPlayer paused = player();
		quran.findViewById(R.id.btnTahfeezMenu).performClick();
		// The memorisation panel's range picker goes up to 7, the aya count of the sura on the
		// open page.
		assertEquals(7, ((NumberPicker) quran.findViewById(R.id.SoundPlayerFragment_rangeToAya)).getMaxValue());
		((SeekBar) quran.findViewById(R.id.SoundPlayerFragment_volumeSeekBar)).setProgress(3);
		assertEquals(3, ((AudioManager) quran.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));

		memorise(3, "1", "0");
		// Starting memorisation releases the paused bar player, so its state is `END`.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
		// The first "1:1" comes from the bar's play. With repeat aya 1 each of ayas 1 to 3 then
		// plays twice: 1,1,2,2,3,3.
		assertEquals(List.of("1:1", "1:1", "1:1", "1:2", "1:2", "1:3", "1:3"), recited());
		assertFalse(SoundKhPlayer.IsPlaying);
		memorise(2, "0", "1");
		// The first seven reports are skipped. With repeat range 1 the range 1 to 2 plays twice:
		// 1,2,1,2.
		assertEquals(List.of("1:1", "1:2", "1:1", "1:2"), recited().subList(7, recited().size()));
		assertFalse(SoundKhPlayer.IsPlaying);

		// a shorter sura keeps the range inside it
		Spinner suras = (Spinner) quran.findViewById(R.id.SoundPlayerFragment_spinnerSora);
		suras.setSelection(112);
		wait(10);
		memorise(5, "0", "0");
		suras.setSelection(111);
		wait(10);
		// The range was set to end at 5 at spinner position 112. At position 111 it becomes 1 to
		// 4, so it fits inside that sura.
		assertEquals(List.of(1, 4), List.of(SoundPlayerFragment.selectedFromAya, SoundPlayerFragment.selectedToAya));
	}
}
