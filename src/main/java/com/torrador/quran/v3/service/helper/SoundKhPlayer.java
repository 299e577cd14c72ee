/*
 * Plays recitation audio for one reader as a bound and started Android service, driven by command
 * broadcasts from the activity. A command starts one aya, a range of ayat or a memorisation
 * (Tahfeez) loop. Each start builds a new MediaPlayer for the aya's file, seeks to the aya's start
 * time, and lets onSeekComplete begin playback and post mStopAction to run when the aya's end time
 * is reached. mStopAction then picks the next aya, or the next repetition, and starts it again,
 * which chains playback. Every change of aya goes out as a str_actionSoundKhPlayer broadcast that
 * says whether the file was found. Most state is static (the player, current sora and aya,
 * IsPlaying, WaitSeeking, the repeat counters), so other classes read it directly and a new
 * service instance keeps it.
 */
package com.torrador.quran.v3.service.helper;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.SQLException;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.SoundPlayerDbHelper;
import com.torrador.quran.v3.data.helpers.SoundReaderContentsHelperDB;
import com.torrador.quran.v3.data.helpers.SoundReadersHelperDB;
import com.torrador.quran.v3.data.objects.SoundAyaProperties;
import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.objects.SoundSoraProperties;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.service.objects.SoundCommand;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.fragments.SoundPlayerFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Implements both MediaPlayer callbacks itself and passes this to every player it creates, so seek
 * completion and errors always come back to the same instance.
 */
public class SoundKhPlayer extends Service implements MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener {

	/**
	 * Action of the outgoing broadcasts; each carries the aya and sora numbers and an "Exists"
	 * extra of 1 or 0.
	 */
	public static final String str_actionSoundKhPlayer = "actionSoundKhPlayer";
	/**
	 * Only action the inner receiver is registered for; its extras are strExtra_TypeOfCommand,
	 * strExtra_IdOfReader, strExtra_AyaNum and strExtra_SoraNum.
	 */
	public static final String str_actionSoundKhPlayer_FromActivity = "actionSoundKhPlayer_FromActivity";
	public static final String strExtra_AyaNum = "strExtra_AyaNum";
	public static final String strExtra_SoraNum = "strExtra_SoraNum";

	public static final String strExtra_TypeOfCommand = "TypeOfCommand";
	public static final String strExtra_IdOfReader = "IdOfReader";
	/**
	 * Static, so onCreate can reopen the reader's databases from the last value set before the
	 * service was recreated; -1 means no reader is chosen.
	 */
	public static int mCurrentReaderID = -1;

	/**
	 * The same id is passed to startForeground on each start, so the notification is replaced
	 * rather than added again.
	 */
	public static final int idOfNotification = 20130703;
	Boolean mForgroundNotification;

	public SoundAyaProperties mCurrentAyaProperties;

	/*Going to Playlist*/

	public static Boolean IsPlaying = false;
	/**
	 * Set while one stretch of audio covers several ayat; onSeekComplete then waits
	 * PlayList_EndingTime minus PlayList_StartingTime, and mStopAction clears the flag before
	 * moving on.
	 */
	public static Boolean PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat = false;
	ArrayList<SoundAyaProperties> PlayList_AyatList;
	/**
	 * Times in milliseconds taken from the playlist entries; PlayList_ElapsedTime adds up the
	 * lengths of the ayat already scheduled.
	 */
	int PlayList_StartingTime, PlayList_EndingTime, PlayList_ElapsedTime;
	/**
	 * True from each seekTo until onSeekComplete or onError; while it is set, StopMainPlayer does
	 * nothing and the receiver starts no new playback.
	 */
	public static Boolean WaitSeeking = false;
	int PlayList_IndexOfCurrentAya;

	/*To Playing*/

	static MediaPlayer mPlayer;
	/**
	 * Sora and aya now playing; aya 0 stands for the opening sound of a sora, which has its own
	 * properties and file.
	 */
	public static int mCurrentSoraNum, mCurrentAyaNum;
	SoundReadersHelperDB mSoundReadersHelperDB;
	SoundReaderContentsHelperDB mSoundReaderContentsHelperDB;
	Handler mHandler;
	/**
	 * mTahfeezMode sends mStopAction to the repetition path and makes PlayContinue, PlayNextSound
	 * and PlayPrevSound return at once.
	 */
	public static boolean mTahfeezMode = false, mTahfeezModeContinue = false;
	SoundKhServiceReceiver mSoundKhServiceReceiver;
	SoundPlayerDbHelper mReaderSoundsDB;
	private final IBinder mBinder = new SoundKhServiceBinder();
	/**
	 * Position in milliseconds saved by Pause; a value above zero is read everywhere as "paused",
	 * and StopMainPlayer and ResumeSound set it back to zero.
	 */
	private int mLength = 0;
	/**
	 * Tahfeez state: the selected sora and aya range, the requested extra repeats, the total plays
	 * (requested repeats plus one) and the running counts of aya plays and range passes.
	 */
	public static int mAllTimesOfRepeatAya, mAllTimesOfRepeatRange, mCountOfRepeatNumOfEachAya,
			mCountOfRepeatNumOfRange, mSelectedFromAya, mSelectedToAya, mSelectedSoraNum,
			mSelectedRepeatAya, mSelectedRepeatRange;

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}

	/**
	 * Runs before onBind and onStartCommand; when a reader id is already known it opens the
	 * reader's sound database and its content database and makes sure the reader's sound folder
	 * exists.
	 */
	@Override
	public void onCreate() {
		super.onCreate();

		mSoundKhServiceReceiver = new SoundKhServiceReceiver();

		if (mCurrentReaderID > -1) {
			OpenDatabaseOfReaderContent();

			/** Dir of Temp Sound Files*/
			File soundFilesDir = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/");
			soundFilesDir.mkdirs();

			OpenDatabaseOfReaderContent(mCurrentReaderID, soundFilesDir);
		}
	}

	/**
	 * Puts the service in the foreground with an ongoing notification that names the reader;
	 * tapping it opens QuranActivity.
	 */
	private void SetMyForgroundNotification() {

		String ReaderName = GetCurrentReaderName();

		/** Intent for Notification =To lead User to app =Begin*/
		Intent mIntentToApp = new Intent(getApplicationContext(), com.torrador.quran.v3.ui.activities.QuranActivity.class);
		PendingIntent mMyPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mIntentToApp, PendingIntent.FLAG_UPDATE_CURRENT);
		/** Intent for Notification =To lead User to app - End*/

		/** Notification contents*/
		Notification notification = new Notification.Builder(this)
				.setTicker(getResources().getString(R.string.app_name))
				.setSmallIcon(R.drawable.ic_launcher)
				.setOngoing(true)
				.setContentTitle(getResources().getString(R.string.app_name))
				.setContentText("Playing : " + ReaderName)
				.setContentIntent(mMyPendingIntent).build();
		startForeground(idOfNotification, notification);
	}

	/**
	 * Closes any earlier SoundReadersHelperDB before opening a new one, then reads the name of
	 * mCurrentReaderID; a database error is thrown on to the caller.
	 */
	private String GetCurrentReaderName() {

		String tempReaderName;

		if (mSoundReadersHelperDB != null)
			mSoundReadersHelperDB.close();
		mSoundReadersHelperDB = new SoundReadersHelperDB(this);
		SoundReaderInfo tempReader;

		try {
			mSoundReadersHelperDB.openDataBase();
			tempReader = mSoundReadersHelperDB.GetReaderFromLocal(mCurrentReaderID);
			tempReaderName = tempReader.readerName;

		} catch (SQLException sqle) {
			throw sqle;
		}
		


		return tempReaderName;

	}

	/**
	 * Returned from onBind so a bound client can call the service's public methods directly.
	 */
	public class SoundKhServiceBinder extends Binder {
		SoundKhPlayer getService() {
			return SoundKhPlayer.this;
		}
	}

	/**
	 * Starts normal playback at one aya and leaves Tahfeez mode; mReaderSoundsDB must already be
	 * open for the reader, which the receiver does before calling this.
	 */
	public void PlayStart(int readerID, int pCurrentSoraNum, int pCurrentAyaNum) {

		mCurrentReaderID = readerID;

		mCurrentSoraNum = pCurrentSoraNum;
		mCurrentAyaNum = pCurrentAyaNum;

		mTahfeezMode = false;
		mTahfeezModeContinue = false;

		mCurrentAyaProperties = mReaderSoundsDB.GetAyaSoundProperties(mCurrentAyaNum, mCurrentSoraNum);

		/** Get file path*/
		File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/" + mCurrentAyaProperties.nameFileOfAya);
		// Only aya 0 has a fallback: its sound is copied out of the app assets when the reader's
		// folder lacks it.
		if (!mp3File.exists() && mCurrentAyaNum == 0) {
			mp3File = createBasmalaFileFromInputStream();
		}

		/** Is File Exists*/
		if (mp3File.exists()) {

			mForgroundNotification = false;
			if (!mForgroundNotification)
				SetMyForgroundNotification();

			/** parsing file to uri*/
			Uri mp3Uri = Uri.fromFile(mp3File);
			mHandler = new Handler();

			/** Mp3 Player*/
			try {
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.release();
				// MediaPlayer.create returns an already prepared player, or null when the file
				// can't be opened or decoded.
				mPlayer = MediaPlayer.create(this, mp3Uri);
				/** A file the player can't decode gives no player: stop as for a missing file*/
				if (mPlayer == null) {
					StopSound();
					return;
				}
				mPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnErrorListener(this);
			// Must be set before seekTo so a stop or play command that arrives during the seek is
			// ignored until onSeekComplete starts playback.
			WaitSeeking = true;
			mPlayer.seekTo(mCurrentAyaProperties.startingTimeOfAya);

			// Exists=1 tells listeners the aya was found; playback itself only begins once the
			// seek finishes.
			Intent intent = new Intent();
			intent.setAction(str_actionSoundKhPlayer);
			intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
			intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
			intent.putExtra("Exists", 1);
			sendBroadcast(intent);

		} else {
			// Exists=0 reports a missing file, and StopSound then removes the notification and
			// resets the play button.
			Intent intent = new Intent();
			intent.setAction(str_actionSoundKhPlayer);
			intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
			intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
			intent.putExtra("Exists", 0);
			sendBroadcast(intent);

			StopSound();
		}

	}

	/** Normal Play - Play Continue*/
	public void PlayContinue() {

		/** 1- if not-playing>>To Tahfeez --- leave Continue method*/
		if (!mTahfeezMode) {

			// Takes the sora and aya from mCurrentAyaProperties, which PrepareWanted or
			// PrepareAfterPlaylist filled just before this call.
			mCurrentSoraNum = mCurrentAyaProperties.SoraNum;
			mCurrentAyaNum = mCurrentAyaProperties.AyaNum;

			/** 2- Get file path*/
			File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/" + mCurrentAyaProperties.nameFileOfAya);
			if (!mp3File.exists() && mCurrentAyaNum == 0) {
				mp3File = createBasmalaFileFromInputStream();
			}

			/** 3- Is File Exists*/
			if (mp3File.exists()) {
				/** parsing file to uri*/
				Uri mp3Uri = Uri.fromFile(mp3File);
				mHandler = new Handler();

				/** Mp3 Player*/
				try {
					mPlayer = new MediaPlayer();
					mPlayer.reset();
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, mp3Uri);
					/** A file the player can't decode gives no player: stop as for a missing file*/
					if (mPlayer == null) {
						StopSound();
						return;
					}
					mPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				mPlayer.setOnSeekCompleteListener(this);
				mPlayer.setOnErrorListener(this);
				WaitSeeking = true;
				mPlayer.seekTo(mCurrentAyaProperties.startingTimeOfAya);

				Intent intent = new Intent();
				intent.setAction(str_actionSoundKhPlayer);
				intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
				intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
				intent.putExtra("Exists", 1);
				sendBroadcast(intent);

			} else {
				Intent intent = new Intent();
				intent.setAction(str_actionSoundKhPlayer);
				intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
				intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
				intent.putExtra("Exists", 0);
				sendBroadcast(intent);

				StopSound();
			}
		} /** .. if not-playing>>To Tahfeez*/
	}

	/**
	 * Plays a list of ayat that share one audio file: it opens the first entry's file once, seeks
	 * to the first start and plays on to the last entry's end. The current aya is moved forward on
	 * timers instead of by one player per aya.
	 */
	private void PlayList(final ArrayList<SoundAyaProperties> ListToPlay) {

		/** 1- Set Playlist To voids*/
		PlayList_AyatList = ListToPlay;

		/** 2- Get file path*/
		File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID
								+ "/" + ListToPlay.get(0).nameFileOfAya);
		/** 3- Is File Exists*/
		if (mp3File.exists()) {
			/** parsing file to uri*/
			Uri mp3Uri = Uri.fromFile(mp3File);
			mHandler = new Handler();

			/** Mp3 Player*/
			try {
				mPlayer = new MediaPlayer();
				mPlayer.reset();
				mPlayer.release();
				mPlayer = MediaPlayer.create(this, mp3Uri);
				/** A file the player can't decode gives no player: stop as for a missing file*/
				if (mPlayer == null) {
					StopSound();
					return;
				}
				mPlayer.prepare();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			mPlayer.setOnSeekCompleteListener(this);
			mPlayer.setOnErrorListener(this);
			PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat = true;
			// Total span, e.g. first start 2000 and last end 14000 make onSeekComplete post
			// mStopAction after 12000 ms.
			PlayList_StartingTime = ListToPlay.get(0).startingTimeOfAya;
			PlayList_EndingTime = ListToPlay.get(ListToPlay.size() - 1).endingTimeOfAya;
			WaitSeeking = true;
			mPlayer.seekTo(ListToPlay.get(0).startingTimeOfAya);

			// Loads the entry at PlayList_IndexOfCurrentAya into the current sora and aya before
			// the first broadcast.
			PreparePlaylist(PlayList_IndexOfCurrentAya);

			Intent intent = new Intent();
			intent.setAction(str_actionSoundKhPlayer);
			intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
			intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
			intent.putExtra("Exists", 1);
			sendBroadcast(intent);

			PlayList_ElapsedTime = 0;

			// Timers are scheduled only while the index is 0; PrepareAfterPlaylist puts it back to
			// 0 once a playlist ends.
			if (PlayList_IndexOfCurrentAya == 0) {

				/** Sechdule Aya By Aya*/
				for (int i = 0; i < ListToPlay.size(); i++) {

					PlayList_IndexOfCurrentAya = i;

					if (i + 1 < ListToPlay.size()) {

						// Running sum of aya lengths, so for lengths 4000, 3000 and 5000 the two
						// timers fire at 4000 and 7000 ms; the last aya needs no timer because
						// mStopAction ends the list.
						PlayList_ElapsedTime += ListToPlay.get(i).endingTimeOfAya - ListToPlay.get(i).startingTimeOfAya;

						Handler SpecialHandler = new Handler();
						SpecialHandler.postDelayed(new Runnable() {
							@Override
							public void run() {

								// Moves the index forward but never past the last entry, then
								// loads that entry and broadcasts it as the current aya.
								if (PlayList_IndexOfCurrentAya + 1 < ListToPlay.size())
									PlayList_IndexOfCurrentAya++;
								else
									PlayList_IndexOfCurrentAya = ListToPlay.size() - 1;

								PreparePlaylist(PlayList_IndexOfCurrentAya);

								/**1- SendMessage to Activity>>Put extra content*/
								Intent intent = new Intent();
								intent.setAction(str_actionSoundKhPlayer);
								intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
								intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
								intent.putExtra("Exists", 1);
								sendBroadcast(intent);

							}
						}, PlayList_ElapsedTime);
					}

				} /** Sechdule Aya By Aya*/

			}

		} else {
			/** Get file path>>>Isnot Exist*/

			/**1- SendMessage to Activity - File - Nor Exist*/
			Intent intent = new Intent();
			// The missing-file broadcast here carries no aya or sora extras, and no stop is done.
			intent.setAction(str_actionSoundKhPlayer);
			intent.putExtra("Exists", 0);
			sendBroadcast(intent);

		}

	}

	/** Basmala Duration in sound Z0 in tracks*/
	private int GetBasmalaDuration(File mp3File) {
		// Reads the duration metadata of the file in milliseconds and adds 1; PrepareWanted stores
		// this as the aya's end time, so the stop timer runs just past the end of the sound.
		MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
		metaRetriever.setDataSource(mp3File.getAbsolutePath());
		String duration =
				metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		int dur = Integer.parseInt(duration) + 1;
		try {
			metaRetriever.release();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return dur;
	} /**Basmala Duration in sound Z0 in tracks*/

	/**
	 * Gathers every aya that shares mCurrentAyaProperties.starter_AyaID by stepping current_AyaID
	 * down and then up until an entry with another starter is found.
	 */
	private ArrayList<SoundAyaProperties> GetListToPlay() {

		ArrayList<SoundAyaProperties> ListToPlay = new ArrayList<SoundAyaProperties>();
		int starter_AyaID = mCurrentAyaProperties.starter_AyaID;
		int tempZID = mCurrentAyaProperties.current_AyaID;
		SoundAyaProperties tempAya;

		/** Priouus in Playlist*/
		do {
			// Entries before the current one are appended in the order they are found, starting at
			// current_AyaID - 1.
			tempAya = mReaderSoundsDB.GetAyaSoundProperties(--tempZID);

			if (tempAya.starter_AyaID == starter_AyaID)
				ListToPlay.add(tempAya);
			else break;

		} while (true);

		/** Selected in PlayList*/
		ListToPlay.add(mCurrentAyaProperties);

		/** Nexttt in Playlist*/

		tempZID = mCurrentAyaProperties.current_AyaID;

		// Starts again from the current id so the forward walk begins right after the selected
		// aya.
		do {

			tempAya = mReaderSoundsDB.GetAyaSoundProperties(++tempZID);

			if (tempAya.starter_AyaID == starter_AyaID)
				ListToPlay.add(tempAya);
			else break;

		} while (true);

		return ListToPlay;

	}


	/** Stopped - Selected------------------------------------------------------------------------------------*/
	public void StopSound() {

		// Removes the notification together with the foreground state.
		stopForeground(true);

		// Goes through StopMainPlayer, so a stop that comes in during a seek leaves the player
		// running.
		StopMainPlayer();

		((QuranActivity) Constants.getImportantContext()).setPlayButtonImage(false);
	} /** Stopped - Selected------------------------------------------------------------------------------------*/


	/**
	 * Only acts while playing; the stop timer is removed, so the aya's end is not reached while
	 * paused.
	 */
	public void Pause() {
		if (mPlayer != null && IsPlaying) {
			mPlayer.pause();
			// Saved so ResumeSound can seek back here and so the receiver's play command takes the
			// resume path.
			mLength = mPlayer.getCurrentPosition();
			mHandler.removeCallbacks(mStopAction);
			IsPlaying = false;
			((QuranActivity) Constants.getImportantContext()).setPlayButtonImage(false);
		}
	}

	/**
	 * The seek makes onSeekComplete post mStopAction again with the aya's end time minus the
	 * restored position as the delay.
	 */
	public void ResumeSound() {

		if (mPlayer != null && mLength > 0) {
			WaitSeeking = true;
			mPlayer.seekTo(mLength);

			mPlayer.start();
		}
		mLength = 0;
	}

	/**
	 * Steps to the next aya in normal mode; PrepareWanted carries the step over sora ends.
	 */
	public void PlayNextSound() {

		/** 1- if not-playing>>To Tahfeez --- leave Next method; nothing played yet has no aya to step from*/
		if (!mTahfeezMode && mReaderSoundsDB != null) {
			// Releases the old player before PlayContinue builds a new one, unless a seek is still
			// pending.
			StopMainPlayer();

			PrepareWanted(mCurrentSoraNum, mCurrentAyaNum + 1);

			PlayContinue();

		} /** .. if not-playing>>To Tahfeez*/
	}

	/**
	 * Stops and releases the player only when no seek is pending and it is playing or paused;
	 * IsPlaying and mLength are reset in finally even if stop throws.
	 */
	private void StopMainPlayer() {
		/**check Seeking*/
		if (!WaitSeeking) {
			try {
				/**check IsPlaying or paused*/
				if (mPlayer != null && (IsPlaying || mLength > 0)) {

					mPlayer.stop();
					mPlayer.release();

					// Removes the pending mStopAction so a released player is not advanced later.
					if (mHandler != null) {
						mHandler.removeCallbacks(mStopAction);
						mHandler = null;
					}
				}

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} /**check IsPlaying*/ finally {
				IsPlaying = false;
				mLength = 0;
			}

		} /**check Seeking*/
	}

	/**
	 * Steps to the previous aya in normal mode; from aya 1, PrepareWanted moves to the last aya of
	 * the previous sora.
	 */
	public void PlayPrevSound() {

		/** 1- if not-playing>>To Tahfeez --- leave Prev method; nothing played yet has no aya to step from*/
		if (!mTahfeezMode && mReaderSoundsDB != null) {

			StopMainPlayer();

			PrepareWanted(mCurrentSoraNum, mCurrentAyaNum - 1);

			PlayContinue();

		} /** .. if not-playing>>To Tahfeez*/
	}

	/** Runs when the time of the current aya (or playlist) has passed*/
	final Runnable mStopAction = new Runnable() {
		// Posted by onSeekComplete to run at the aya's or the playlist's end; it is the only place
		// that chains one aya to the next.
		@Override
		public void run() {

			/**
			 * 1- if it tahfeez>>special case or normal tahfeez
			 * 2- if it normal ---playlist case>>special case or normal playlist
			 * */
			if (mTahfeezMode) {
				// In Tahfeez mode the flag is cleared and the next play is chosen by
				// PlayContinueTahfeez through the repeat counters.
				if (PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat) {
					PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat = false;

					StopMainPlayer();

					PlayContinueTahfeez();
				} else {
					/** 1- Stop Main Player*/
					if (mPlayer != null) {
						StopMainPlayer();

						PlayContinueTahfeez();
					}
				}
			} else {

				// After a playlist, playback goes on with the aya after the list's last entry.
				if (PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat) {
					PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat = false;

					StopMainPlayer();

					PrepareAfterPlaylist(PlayList_AyatList.get(PlayList_AyatList.size() - 1));

					PlayContinue();
				} else {
					/** 1- Stop Main Player*/
					if (mPlayer != null) {

						StopMainPlayer();

						// Normal chaining: for example sora 2, aya 5 goes on to aya 6, and past
						// the last aya it goes on to aya 0 of sora 3.
						PrepareWanted(mCurrentSoraNum, mCurrentAyaNum + 1);

						PlayContinue();

					}
				}

			}

		}

	};

	/**
	 * The receiver is registered only once per process, guarded by the static mIsRunning;
	 * START_STICKY asks the system to restart the service if it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		if (!mIsRunning) {

			IntentFilter filter = new IntentFilter();
			filter.addAction(str_actionSoundKhPlayer_FromActivity);
			registerReceiver(mSoundKhServiceReceiver, filter);

			mIsRunning = true;
		}
		return START_STICKY;
	}

	/**
	 * Stops playback before the receiver is unregistered, and clears mIsRunning so a later start
	 * registers it again.
	 */
	@Override
	public void onDestroy() {
		StopSound();

		unregisterReceiver(mSoundKhServiceReceiver);
		mIsRunning = false;
		super.onDestroy();
	}

	/**
	 * Turns command broadcasts into service calls; each one first selects the reader named in its
	 * extras.
	 */
	public class SoundKhServiceReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// A broadcast without a reader id sets the id to -1, which skips the database
			// reopening below.
			mCurrentReaderID = intent.getIntExtra(strExtra_IdOfReader, -1);
			// Aya and sora default to 1 when the broadcast does not carry them.
			int extra_numOfAya = intent.getIntExtra(strExtra_AyaNum, 1);
			int extra_numOfSora = intent.getIntExtra(strExtra_SoraNum, 1);
			SoundCommand commingCommand = GetCommand(intent.getStringExtra(strExtra_TypeOfCommand));

			// Both databases are closed and reopened on every command that names a reader, even
			// when it is the same reader.
			if (mCurrentReaderID > -1) {
				OpenDatabaseOfReaderContent();

				/** Dir of Temp Sound Files*/
				File soundFilesDir = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/");
				soundFilesDir.mkdirs();

				OpenDatabaseOfReaderContent(mCurrentReaderID, soundFilesDir);

			}

			// Only play, prev, next, pause, stop and playTahfeez have cases; the other Tahfeez
			// commands reach default and do nothing.
			switch (commingCommand) {
				case play:

					/** Length>>>Pause>>play */
					if (mLength > 0)
						ResumeSound();
					else if (!IsPlaying && !WaitSeeking)
						PlayStart(mCurrentReaderID,extra_numOfSora,extra_numOfAya);


					break;

				case prev:
					PlayPrevSound();
					break;

				case next:
					PlayNextSound();
					break;

				case pause:

					Pause();
					break;

				case stop:
					StopSound();
					break;


				case playTahfeez:

					/** Length>>>Pause>>the paused player gives way */
					if (mLength > 0)
						StopMainPlayer();
					// Tahfeez starts only when nothing plays and no seek is pending; reader, range
					// and repeats are read from SoundPlayerFragment's static selections.
					if (!IsPlaying && !WaitSeeking)
						if (SoundPlayerFragment.selectedReaderID > -1) {
							/** Set current ReaderID*/
							mCurrentReaderID = SoundPlayerFragment.selectedReaderID;
							/** Open Database */
							OpenDatabaseOfReaderContent();
							/** Dir of Temp Sound Files*/
							File soundFilesDir = new File(Constants.getSdCardSoundsPath() + SoundPlayerFragment.selectedReaderID + "/");
							soundFilesDir.mkdirs();
							OpenDatabaseOfReaderContent(SoundPlayerFragment.selectedReaderID, soundFilesDir);

							PlayStartTahfeez(SoundPlayerFragment.selectedReaderID,
											SoundPlayerFragment.selectedSoraNum,
											SoundPlayerFragment.selectedFromAya,
											SoundPlayerFragment.selectedToAya,
											SoundPlayerFragment.selectedRepeatNumOfEachAya,
											SoundPlayerFragment.selectedRepeatNumOfRange);

						}
					break;

				default:
					break;
			}
		}

		/**
		 * Maps the exact command strings to SoundCommand values and returns null for any other
		 * string.
		 */
		private SoundCommand GetCommand(String stringExtra) {
			SoundCommand Command = null;

			if (stringExtra.equals("play"))
				Command = SoundCommand.play;
			else if (stringExtra.equals("pause"))
				Command = SoundCommand.pause;
			else if (stringExtra.equals("stop"))
				Command = SoundCommand.stop;
			else if (stringExtra.equals("prev"))
				Command = SoundCommand.prev;
			else if (stringExtra.equals("next"))
				Command = SoundCommand.next;

			else if (stringExtra.equals("playTahfeez"))
				Command = SoundCommand.playTahfeez;
			else if (stringExtra.equals("pauseTahfeez"))
				Command = SoundCommand.pauseTahfeez;
			else if (stringExtra.equals("stopTahfeez"))
				Command = SoundCommand.stopTahfeez;
			else if (stringExtra.equals("prevTahfeez"))
				Command = SoundCommand.prevTahfeez;
			else if (stringExtra.equals("nextTahfeez"))
				Command = SoundCommand.nextTahfeez;

			return Command;
		}

	}

	private void ResetEverything() {

	}

	public static boolean mIsRunning = false;

	/**
	 * Clears WaitSeeking so StopSound can release the player; returning false tells MediaPlayer
	 * the error was not handled here.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		/** a seek that ends in an error never completes */
		WaitSeeking = false;
		StopSound();
		return false;
	}

	/**
	 * Makes the playlist entry at index the current aya; index must be within PlayList_AyatList.
	 */
	private void PreparePlaylist(int index) {

		mCurrentAyaProperties = PlayList_AyatList.get(index);
		mCurrentSoraNum = mCurrentAyaProperties.SoraNum;
		mCurrentAyaNum = mCurrentAyaProperties.AyaNum;

	}

	/**
	 * Moves on to the aya after pAya and resets the playlist index so a later playlist schedules
	 * its timers again.
	 */
	private void PrepareAfterPlaylist(SoundAyaProperties pAya) {

		mCurrentSoraNum = pAya.SoraNum;
		mCurrentAyaNum = pAya.AyaNum;

		PrepareWanted(mCurrentSoraNum, mCurrentAyaNum + 1);

		PlayList_IndexOfCurrentAya = 0;
	}

	/**
	 * Normalises a requested sora and aya and loads its sound properties. Past the end goes to aya
	 * 0 of the next sora, below 1 goes to the last aya of the previous sora, and anything beyond
	 * soras 1 to 114 goes to 1:1.
	 */
	private void PrepareWanted(int pCurrentSoraNum, int pCurrentAyaNum) {

		mCurrentSoraNum = pCurrentSoraNum;
		mCurrentAyaNum = pCurrentAyaNum;

		/** 2- Edit  MAnualy SoraID>>AyaID*/
		/** 2-1- GetCount of Ayat in Current Sora*/
		int tempCountOfCurrentSora = mReaderSoundsDB.GetCountOfAyatInSora(mCurrentSoraNum);

		/** 2-2- CurrentAya still playsound in the Sora*/
		if (mCurrentAyaNum > tempCountOfCurrentSora) {
			// Aya 0 is the opening sound of the new sora, played before its aya 1.
			mCurrentSoraNum++;
			mCurrentAyaNum = 0;
		} else if (mCurrentAyaNum < 1) {
			mCurrentSoraNum--;
			mCurrentAyaNum = mReaderSoundsDB.GetCountOfAyatInSora(mCurrentSoraNum);
		}/** 2-3- CurrentAya NOT contentin the Sora*/

		/** 3- Prev or Next-- the Sora Greater Than Quran*/
		if (mCurrentSoraNum > 114 || mCurrentSoraNum < 1) {
			mCurrentSoraNum = 1;
			mCurrentAyaNum = 1;
		}

		// Soras 1 and 9 never play aya 0 here; for example sora 8 past its last aya becomes 9:1.
		if ((mCurrentSoraNum == 9 || mCurrentSoraNum == 1) && mCurrentAyaNum == 0)
			mCurrentAyaNum = 1;

		/** 4- Here , check if newAya is Basmala??? when ayaNum = 0*/
		if (mCurrentAyaNum == 0) {

			// The opening sound's properties carry no usable end time, so the sora and aya are set
			// on them and the end comes from the file's duration.
			mCurrentAyaProperties = mReaderSoundsDB.GetBasmalaSoundProperties(mCurrentSoraNum);

			mCurrentAyaProperties.AyaNum = mCurrentAyaNum;
			mCurrentAyaProperties.SoraNum = mCurrentSoraNum;

			/** 2- Get file path*/
			File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/" + mCurrentAyaProperties.nameFileOfAya);
			if (!mp3File.exists())
				mp3File = createBasmalaFileFromInputStream();

			mCurrentAyaProperties.endingTimeOfAya = GetBasmalaDuration(mp3File);
		} else
			mCurrentAyaProperties = mReaderSoundsDB.GetAyaSoundProperties(mCurrentAyaNum, mCurrentSoraNum);

	}

	/**
	 * Copies the bundled asset into the root of the sounds path in 1024-byte chunks and returns
	 * that file, or null if an IOException happens.
	 */
	private File createBasmalaFileFromInputStream() {
		try {
			InputStream inputStream = getAssets().open("Sounds/000_000.mp3");
			File f = new File(Constants.getSdCardSoundsPath() + "000_000.mp3");
			OutputStream outputStream = new FileOutputStream(f);
			byte buffer[] = new byte[1024];
			int length = 0;
			// read returns -1 at end of stream, and the loop also stops on a read of 0 bytes.
			while ((length = inputStream.read(buffer)) > 0) {
				outputStream.write(buffer, 0, length);
			}
			outputStream.close();
			inputStream.close();
			return f;
		} catch (IOException e) {
			//Logging exception
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a one-sora list for soraNum, with its name taken from index soraNum - 1, and hands it
	 * to the content database to download for the current reader.
	 */
	private void DownloadSelectedItems(Context myContext, int soraNum) {

		ArrayList<SoundSoraProperties> WantedSowar = new ArrayList<SoundSoraProperties>();

		WantedSowar.add(new SoundSoraProperties(soraNum, SoundSoraProperties.getSoraName(myContext, soraNum - 1), 0));

		if (WantedSowar.size() > 0) {
			/** Dir of Temp Sound Files*/
			File soundFilesDir = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/");
			soundFilesDir.mkdirs();
			OpenDatabaseOfReaderContent(mCurrentReaderID, soundFilesDir);

			mSoundReaderContentsHelperDB.DownloadSomeQuranFiles(mCurrentReaderID, WantedSowar);
		}
	}

	/**
	 * Closes the earlier content helper before opening one for readerID, whose files live in
	 * soundFilesDir.
	 */
	private void OpenDatabaseOfReaderContent(int readerID, File soundFilesDir) {
		if (mSoundReaderContentsHelperDB != null)
			mSoundReaderContentsHelperDB.close();
		mSoundReaderContentsHelperDB = new SoundReaderContentsHelperDB(this, soundFilesDir.getPath() + "/", readerID);

		try {
			mSoundReaderContentsHelperDB.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	/** Open Main Database*/
	private void OpenDatabaseOfReaderContent() {

		// Reopens the sound-properties database for mCurrentReaderID; the aya lookups and sora
		// counts used everywhere else come from it.
		if (mReaderSoundsDB != null)
			mReaderSoundsDB.close();
		mReaderSoundsDB = new SoundPlayerDbHelper(this, mCurrentReaderID);

		try {
			mReaderSoundsDB.openDataBase();

		} catch (SQLException sqle) {
			throw sqle;
		}
	} /** Open Main Database*/

	/** Method from Interface OnSeekCompleteListener >> MediaPlayer*/
	@Override
	public void onSeekComplete(MediaPlayer mp) {

		// The stop delay is the aya's end minus the position reached, e.g. end 9000 after a seek
		// to 4000 gives 5000 ms.
		if (PlayList_SpecialCaseOfMultiAyatTakeOnlyOnePeriodFromReaderAndDonotHaveDistancesOfTimeBetweenAyat)
			mHandler.postDelayed(mStopAction, PlayList_EndingTime - PlayList_StartingTime);
		else
			mHandler.postDelayed(mStopAction, mCurrentAyaProperties.endingTimeOfAya - mp.getCurrentPosition());

		/* Set the play state */
		IsPlaying = true;

		// The play button image is updated only in normal mode.
		if (!mTahfeezMode)
			((QuranActivity) Constants.getImportantContext()).setPlayButtonImage(IsPlaying);


		// Cleared just before start so stop commands work again once playback runs.
		WaitSeeking = false;
		mPlayer.start();
	}

	/**
	 * Starts a Tahfeez loop over pFromAya to pToAya of one sora. Each aya is played
	 * pSelectedRepeatNumOfEachAya + 1 times and the whole range pSelectedRepeatNumOfRange + 1
	 * times.
	 */
	public void PlayStartTahfeez(int pSelectedReaderID, int pSelectedSoraNum, int pFromAya, int pToAya, int pSelectedRepeatNumOfEachAya, int pSelectedRepeatNumOfRange) {

		// A 0 start becomes aya 1 and a 0 end becomes the start, so 0 to 0 plays aya 1 alone.
		if (pFromAya == 0) pFromAya = 1;
		if (pToAya == 0) pToAya = pFromAya;

		/**1-LockVoids*/
		mCurrentReaderID = pSelectedReaderID;
		mCurrentSoraNum = pSelectedSoraNum;
		mCurrentAyaNum = pFromAya;
		mSelectedSoraNum = pSelectedSoraNum;
		mSelectedFromAya = pFromAya;
		mSelectedToAya = pToAya;
		mSelectedRepeatAya = pSelectedRepeatNumOfEachAya;
		mSelectedRepeatRange = pSelectedRepeatNumOfRange;
		// Total plays include the first one, e.g. 2 requested repeats give 3 plays of each aya.
		mAllTimesOfRepeatAya = mSelectedRepeatAya + 1;
		mAllTimesOfRepeatRange = mSelectedRepeatRange + 1;
		mCountOfRepeatNumOfEachAya = 0;
		mCountOfRepeatNumOfRange = 0;
		/**2-PlayMode*/
		mTahfeezMode = true;
		mTahfeezModeContinue = true;

		/**3-Play*/
		mCountOfRepeatNumOfEachAya++;
		// The count is now 1, which is never above the total, so the first aya always plays here.
		if (!CheckToPlay(mCountOfRepeatNumOfEachAya)) {
			StopSound();
			mTahfeezMode = false;
			mTahfeezModeContinue = false;
		} else {
			// Reloads the first aya's properties, because CheckToPlay only loads them when it
			// advances.
			mCurrentAyaProperties = mReaderSoundsDB.GetAyaSoundProperties(mCurrentAyaNum, mCurrentSoraNum);
			/**4-Sound*/
			File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/" + mCurrentAyaProperties.nameFileOfAya);
			if (!mp3File.exists() && mCurrentAyaNum == 0) {
				mp3File = createBasmalaFileFromInputStream();
			}

			if (mp3File.exists()) {
				mForgroundNotification = false;
				if (!mForgroundNotification)
					SetMyForgroundNotification();

				Uri mp3Uri = Uri.fromFile(mp3File);
				mHandler = new Handler();

				/** Mp3 Player*/
				try {
					mPlayer = new MediaPlayer();
					mPlayer.reset();
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, mp3Uri);
					/** A file the player can't decode gives no player: stop as for a missing file*/
					if (mPlayer == null) {
						StopSound();
						return;
					}
					mPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				mPlayer.setOnSeekCompleteListener(this);
				mPlayer.setOnErrorListener(this);
				WaitSeeking = true;
				mPlayer.seekTo(mCurrentAyaProperties.startingTimeOfAya);

				/**9-Send Msg to Fragment*/
				Intent intent = new Intent();
				intent.setAction(str_actionSoundKhPlayer);
				intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
				intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
				intent.putExtra("Exists", 1);
				sendBroadcast(intent);
			} else {
				Intent intent = new Intent();
				intent.setAction(str_actionSoundKhPlayer);
				intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
				intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
				intent.putExtra("Exists", 0);
				sendBroadcast(intent);

				StopSound();
			}

		}


	}


	/** Advances to the next aya / range repetition once the current aya was repeated enough*/
	private boolean CheckToPlay(int pCountOfRepeatNumOfEachAya) {
		// Returns whether to play again and advances to the next aya once the current one has
		// reached its total plays. Example with 1 repeat each (total 2) over ayat 3 to 4 and no
		// range repeat: the counts 1 and 2 play aya 3, count 3 moves to aya 4, and after aya 4 has
		// played twice, going past 4 wraps to 3, adds a range pass, and stops.
		boolean result = false;

		if (mCountOfRepeatNumOfEachAya > mAllTimesOfRepeatAya) {

			mCountOfRepeatNumOfEachAya = 1;
			mCurrentAyaNum++;

			// Going past the last aya wraps to the first and counts one finished pass of the
			// range.
			if (mCurrentAyaNum > mSelectedToAya) {
				mCurrentAyaNum = mSelectedFromAya;
				mCountOfRepeatNumOfRange++;
			}

			// Stops once the range passes reach the total, or when the aya or sora has left the
			// selection.
			if (mCountOfRepeatNumOfRange >= mAllTimesOfRepeatRange ||
							mCurrentAyaNum > mSelectedToAya ||
							mCurrentAyaNum < mSelectedFromAya ||
							mCurrentSoraNum < mSelectedSoraNum)
				result = false;
			else {
				result = true;
				// Loads the new aya's properties, so PlayContinueTahfeez then opens the right
				// file.
				PrepareWantedTahfeez(mCurrentSoraNum, mCurrentAyaNum);
			}

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Counts a range pass on every aya step rather than on a wrap, loads the next aya before
	 * testing, and stops only when the passes go above the total.
	 */
	private boolean CheckToPlayNextFromOnlyPlayContinue() {
		boolean result = false;

		if (mCountOfRepeatNumOfEachAya > mAllTimesOfRepeatAya) {
			mCountOfRepeatNumOfEachAya = 1;
			mCountOfRepeatNumOfRange++;
			mCurrentAyaNum++;
			PrepareWantedTahfeez(mCurrentSoraNum, mCurrentAyaNum);

			if (mCountOfRepeatNumOfRange > mAllTimesOfRepeatRange ||
							mCurrentAyaNum > mSelectedToAya ||
							mCurrentAyaNum < mSelectedFromAya ||
							mCurrentSoraNum < mSelectedSoraNum)
				result = false;
			else
				result = true;

		} else {
			result = true;
		}
		return result;
	}

	/**
	 * Applies the same sora and aya normalising as PrepareWanted, so a step past a sora's end
	 * yields aya 0 of the next sora, which the Tahfeez bounds check then rejects.
	 */
	private void PrepareWantedTahfeez(int pCurrentSoraNum, int pCurrentAyaNum) {
		mCurrentSoraNum = pCurrentSoraNum;
		mCurrentAyaNum = pCurrentAyaNum;
		/** 2- Edit  MAnualy SoraID>>AyaID*/
		/** 2-1- GetCount of Ayat in Current Sora*/
		int tempCountOfCurrentSora = mReaderSoundsDB.GetCountOfAyatInSora(mCurrentSoraNum);
		/** 2-2- CurrentAya still playsound in the Sora*/
		if (mCurrentAyaNum > tempCountOfCurrentSora) {
			mCurrentSoraNum++;
			mCurrentAyaNum = 0;
		} else if (mCurrentAyaNum < 1) {
			mCurrentSoraNum--;
			mCurrentAyaNum = mReaderSoundsDB.GetCountOfAyatInSora(mCurrentSoraNum);
		}/** 2-3- CurrentAya NOT contentin the Sora*/
		/** 3- Prev or Next-- the Sora Greater Than Quran*/
		if (mCurrentSoraNum > 114 || mCurrentSoraNum < 1) {
			mCurrentSoraNum = 1;
			mCurrentAyaNum = 1;
		}
		if ((mCurrentSoraNum == 9 || mCurrentSoraNum == 1) && mCurrentAyaNum == 0)
			mCurrentAyaNum = 1;
		/** 4- Here , check if newAya is Basmala??? when ayaNum = 0*/
		if (mCurrentAyaNum == 0) {
			mCurrentAyaProperties = mReaderSoundsDB.GetBasmalaSoundProperties(mCurrentSoraNum);
			mCurrentAyaProperties.AyaNum = mCurrentAyaNum;
			mCurrentAyaProperties.SoraNum = mCurrentSoraNum;
			/** 2- Get file path*/
			File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/" + mCurrentAyaProperties.nameFileOfAya);
			if (!mp3File.exists())
				mp3File = createBasmalaFileFromInputStream();
			mCurrentAyaProperties.endingTimeOfAya = GetBasmalaDuration(mp3File);
		} else
			mCurrentAyaProperties = mReaderSoundsDB.GetAyaSoundProperties(mCurrentAyaNum, mCurrentSoraNum);
	}


	/**
	 * Called by mStopAction after each Tahfeez play; it adds one to the aya count and either plays
	 * the same aya again, plays the next one or ends Tahfeez.
	 */
	public void PlayContinueTahfeez() {

		mCurrentSoraNum = mCurrentAyaProperties.SoraNum;
		mCurrentAyaNum = mCurrentAyaProperties.AyaNum;
		/**2-PlayMode*/
		mTahfeezMode = true;
		mTahfeezModeContinue = true;
		/**Repeat ??? if user want to */
		mCountOfRepeatNumOfEachAya++;
		// When the loop ends, playback stops and both Tahfeez flags are cleared so normal commands
		// work again.
		if (!CheckToPlay(mCountOfRepeatNumOfEachAya)) {
			StopSound();
			mTahfeezMode = false;
			mTahfeezModeContinue = false;
		} else {
			/** 2- Get file path*/
			File mp3File = new File(Constants.getSdCardSoundsPath() + mCurrentReaderID + "/" + mCurrentAyaProperties.nameFileOfAya);
			if (!mp3File.exists() && mCurrentAyaNum == 0) {
				mp3File = createBasmalaFileFromInputStream();
			}
			/** 3- Is File Exists*/
			if (mp3File.exists()) {
				/** parsing file to uri*/
				Uri mp3Uri = Uri.fromFile(mp3File);
				mHandler = new Handler();
				/** Mp3 Player*/
				try {
					mPlayer = new MediaPlayer();
					mPlayer.reset();
					mPlayer.release();
					mPlayer = MediaPlayer.create(this, mp3Uri);
					/** A file the player can't decode gives no player: stop as for a missing file*/
					if (mPlayer == null) {
						StopSound();
						return;
					}
					mPlayer.prepare();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				mPlayer.setOnSeekCompleteListener(this);
				mPlayer.setOnErrorListener(this);
				WaitSeeking = true;
				mPlayer.seekTo(mCurrentAyaProperties.startingTimeOfAya);

				Intent intent = new Intent();
				intent.setAction(str_actionSoundKhPlayer);
				intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
				intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
				intent.putExtra("Exists", 1);
				sendBroadcast(intent);

			} else {
				Intent intent = new Intent();
				intent.setAction(str_actionSoundKhPlayer);
				intent.putExtra(strExtra_AyaNum, mCurrentAyaNum);
				intent.putExtra(strExtra_SoraNum, mCurrentSoraNum);
				intent.putExtra("Exists", 0);
				sendBroadcast(intent);

				StopSound();
			}
		}
	}

}/**End Class*/
