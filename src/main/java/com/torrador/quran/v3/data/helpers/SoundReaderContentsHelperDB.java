/*
 * Manages one reader's sound files and the SQLite database that lists them. When that database is
 * missing, it fetches the database and a file named 000-000.mp3 from an S3 bucket. It then
 * downloads or deletes the audio files of chosen suras and records a per-sura state of 0, 1 or 2
 * in the ZSORA table. The public entry points start AsyncTask inner classes, which show dialogs on
 * the UI thread and call the outer worker methods on a background thread; the workers and tasks
 * share the dialog, task and percentage fields. The context must be an Activity, because failures
 * and progress messages are posted through runOnUiThread on it.
 */
package com.torrador.quran.v3.data.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.SoundSoraProperties;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.service.AWS.AmazonClientManager;
import com.torrador.quran.v3.service.AWS.S3Edited;
import com.torrador.quran.v3.service.helper.AWSHelper;
import com.torrador.quran.v3.service.helper.InternertChecker;
import com.torrador.quran.v3.ui.activities.SoundReaderContentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extends SQLiteOpenHelper, but most work goes through SQLiteDatabase handles opened directly on
 * files; the helper's own database is only touched by getWritableDatabase in openDataBase and by
 * close.
 */
public class SoundReaderContentsHelperDB extends SQLiteOpenHelper {

    /**
     * Directory prefix joined to file names with no separator, so it must end in "/"; for example
     * "dir/" + "Ayat.sqlite".
     */
    private String DB_PATH;
    /**
     * Reader id as text. It is used in the database download keys and by getSowarState, while the
     * download and delete workers take the reader id as an argument instead.
     */
    private String readerPathID;

    /**
     * The same file name serves every reader's database; it is also the name handed to
     * SQLiteOpenHelper.
     */
    private static String DB_NAME = "Ayat.sqlite";

    /**
     * Opened by openDataBase and closed by close; no worker method below reads it.
     */
    private SQLiteDatabase myDataBase;

    /**
     * Cast to Activity in FailAndBack and in the download loop, so a non-Activity context throws
     * ClassCastException there.
     */
    private Context myContext;

    /**
     * progress belongs to the database download task and progressDownload to the sound download
     * task; the background loop writes messages into progressDownload, so onPreExecute must create
     * it before that loop runs.
     */
    ProgressDialog progress, progressDownload;

    /**
     * The sound task that is currently running; DownloadWantedSoundFilesOfQuran reads its
     * cancelled flag and reports progress through it, so that method only works while called from
     * this task.
     */
    DownloadWantedSoundFromAmazon downloadTask;
    /**
     * Written by the background loop and read on the UI thread by onProgressUpdate; reset to 0
     * each time a sound task starts.
     */
    int percentageOfDownloaded;

    /**
     * Only stores values; no file or network work happens until openDataBase or a download call.
     */
    public SoundReaderContentsHelperDB(Context context, String path, int readerID) {
        super(context, DB_NAME, null, 1);
        this.myContext = context;
        DB_PATH = path;
        readerPathID = String.valueOf(readerID);
    }

    /**
     * Returns true only when the file at DB_PATH + DB_NAME opens read-write; any SQLiteException,
     * such as a missing file, leaves checkDB null and yields false. The handle is closed at once,
     * because it is only a probe.
     */
    private boolean checkDataBase() {

        SQLiteDatabase checkDB = null;

        try {
            String myPath = DB_PATH + DB_NAME;
            checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        } catch (SQLiteException e) {

        }

        if (checkDB != null) {

            checkDB.close();

        }

        return checkDB != null ? true : false;
    }

    /**
     * Opens the reader database into myDataBase, first downloading it when the probe fails; a
     * download or open failure is printed and leaves myDataBase null.
     */
    public void openDataBase() throws SQLException {
        boolean dbExist = checkDataBase();
        if (!dbExist) {
            // The task ignores its parameter, so this null only satisfies execute's signature.
            String url = null;

            try {
                DownloadDatabaseOfReaderFromAmazon task = new DownloadDatabaseOfReaderFromAmazon();
                // get() blocks until the background download task finishes, so the file is on disk
                // before it is opened below. When the download failed, the task has already told
                // the user, and the helper is left without a database.
                task.execute(url).get();
                String myPath = DB_PATH + DB_NAME;
                myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Opens the helper-managed database named DB_NAME in the app's default database
            // location; onCreate is empty, so a new file gets no tables.
            this.getWritableDatabase();

        } else {

            String myPath = DB_PATH + DB_NAME;
            // The file already exists here, so it is opened directly with no download.
            myDataBase = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);

        }

    }

    /**
     * Runs on the database task's background thread. It creates DB_PATH if needed, writes the
     * fetched stream to DB_PATH + DB_NAME and then resets the sura states. A null stream shows the
     * no-connection dialog, and other exceptions are swallowed, so callers cannot tell that it
     * failed.
     */
    protected void downloadDataBase() throws IOException {

        try {
            File direct = new File(DB_PATH);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            // Key is prefix, reader id, then file name; for reader 7 this gives
            // "Arabia-IT_Sound/7/Ayat.sqlite".
            String name = "Arabia-IT_Sound/" + readerPathID + "/Ayat.sqlite";
            InputStream in = S3Edited.getDataForObject(AWSHelper.BUCKET_NAME, name);
            if (in != null) {
                WriteAmazonDataBaseFile(in);
                // Runs after the write, so the fresh copy starts with every listed sura at state
                // 0, whatever ZSORA held in the downloaded file.
                ResetDB(DB_PATH, DB_NAME);
            } else {
                FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Rebuilds ZSORA as rows with ZID 1 to 114, each with ZSTATE 0, in the database at path +
     * nameOfDbFile.
     */
    private void ResetDB(String path, String nameOfDbFile) {
        // path contain "/" in last
        try {
            SQLiteDatabase db = SQLiteDatabase.openDatabase(path + nameOfDbFile, null, SQLiteDatabase.OPEN_READWRITE);

            try {
                // Clearing first keeps a second reset from adding the ids twice; if the DELETE
                // fails, the error is printed and the inserts are still tried.
                String query = "DELETE FROM ZSORA";
                db.execSQL(query);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An exception in any insert jumps to the outer catch, so the ids after it are not
            // inserted.
            for (int soraId = 1; soraId <= 114; soraId++) {
                String query = "INSERT INTO ZSORA (ZID, ZSTATE) VALUES (" + soraId + ", " + 0 + ")";
                db.execSQL(query);
            }
            db.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Buffers the whole download in memory, then overwrites DB_PATH + DB_NAME in one write; any
     * failure shows the saving-problem dialog.
     */
    private void WriteAmazonDataBaseFile(InputStream in) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = in.read(buffer)) > 0) {
                baos.write(buffer, 0, length);
            }

            String outFileName = DB_PATH + DB_NAME;

            FileOutputStream myOutput = new FileOutputStream(outFileName);

            baos.writeTo(myOutput);

            myOutput.flush();

            baos.close();
            myOutput.close();
            in.close();

        } catch (Exception e) {
            FailAndBack("Problem!", "Problem at saving");
        }
    }

    /**
     * Same pattern as downloadDataBase, for the reader's 000-000.mp3 saved directly under DB_PATH;
     * there is no state reset here.
     */
    protected void downloadBasmala() throws IOException {

        try {
            File direct = new File(DB_PATH);
            if (!direct.exists()) {
                direct.mkdirs();
            }

            String name = "Arabia-IT_Sound/" + readerPathID + "/000-000.mp3";
            InputStream in = S3Edited.getDataForObject(AWSHelper.BUCKET_NAME, name);
            if (in != null) {
                WriteBasmalaFile(in);
            } else {
                FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
            }
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Buffers in memory like WriteAmazonDataBaseFile, but writes to DB_PATH + "000-000.mp3".
     */
    private void WriteBasmalaFile(InputStream in) {

        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                baos.write(buffer, 0, length);
            }

            String outFileName = DB_PATH + "000-000.mp3";

            FileOutputStream myOutput = new FileOutputStream(outFileName);

            baos.writeTo(myOutput);

            myOutput.flush();

            baos.close();
            myOutput.close();
            in.close();

        } catch (Exception e) {
            FailAndBack("Problem!", "Problem at saving");
        }

    }

    /**
     * Closes the directly opened handle first, then the helper's own database; a null handle, as
     * after a failed open, is skipped.
     */
    @Override
    public synchronized void close() {

        if (myDataBase != null)
            myDataBase.close();

        super.close();

    }

    /**
     * Empty: no tables are created here, because the reader database's tables come from the
     * downloaded file.
     */
    @Override
    public void onCreate(SQLiteDatabase arg0) {

    }

    /**
     * Empty: the version passed to super is 1, and no migration is performed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Selects suras in state 0 or 2 and downloads their files in the background. The list comes
     * from readerPathID's folder while the files go to readerID's folder, so the two ids should
     * match.
     */
    public void DownloadAllQuranFiles(int readerID) {

        ArrayList<SoundSoraProperties> wantedSowar = getSowarState(false);
        // AsyncTask takes one parameter type, so index 0 holds the Integer id and index 1 the sura
        // list; doInBackground casts by these positions.
        ArrayList<Object> temp = new ArrayList<Object>();
        temp.add(readerID);
        temp.add(wantedSowar);

        //download task for download:S
        downloadTask = new DownloadWantedSoundFromAmazon();
        // Stored in the field before execute, because the worker loop reads downloadTask for
        // cancellation and progress.
        downloadTask.execute(temp);
        //----------------------------------
    }

    /**
     * Same as DownloadAllQuranFiles, but with a caller-chosen sura list; an empty list opens the
     * dialog and finishes without downloading.
     */
    public void DownloadSomeQuranFiles(int readerID, ArrayList<SoundSoraProperties> wantedSowar) {

        ArrayList<Object> temp = new ArrayList<Object>();
        temp.add(readerID);
        temp.add(wantedSowar);

        //download task for download:S
        downloadTask = new DownloadWantedSoundFromAmazon();
        downloadTask.execute(temp);
        //----------------------------------
    }

    /**
     * Background worker of the sound task. It checks the connection and credentials again, then
     * handles each sura in turn: read its file names from ZAYA, sort them, show its name, fetch
     * the missing files, store its state, and publish progress. Opening the reader database throws
     * when the file is absent, and doInBackground catches that.
     */
    protected void DownloadWantedSoundFilesOfQuran(int readerID, ArrayList<SoundSoraProperties> wantedSowar) {

        // Sound files download is Long process, So we must check the internet in this cycle.
        if (new InternertChecker(myContext).CheckInternetToContinueDownload()) {
            if (S3Edited.clientManager == null) {
                S3Edited.clientManager = new AmazonClientManager();
            }

            if (!S3Edited.clientManager.hasCredentials()) {
                //not to continue process because not any data. [Init actions about the show the statements]
                FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
                return;
            }

        } else {
            FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
            return;
        }


        //Reader folder
        File dirOfSounds = new File(Constants.getSdCardSoundsPath() + readerID + "/");
        // Creates the reader folder so downloaded files have a place to go; the database file
        // itself must already be there.
        dirOfSounds.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dirOfSounds.getAbsolutePath() + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        //----------------------------------

        // A cancelled download stops before the next sura.
        for (int soraIndexInList = 0; soraIndexInList < wantedSowar.size() && !downloadTask.isCancelled(); soraIndexInList++) {
            try {
                //A File contain All Ayat of 1 sora
                Cursor cursor = db.rawQuery("SELECT DISTINCT ZFILENAME FROM ZAYA WHERE ZSORANUM = " + wantedSowar.get(soraIndexInList).numberOfSoraLikeID, null);

                //--------------------------------------------------------------
                //Get all File_Sound_Name of Ayat
                ArrayList<String> SoraFilesOfSounds = new ArrayList<String>();
                //--------------------------------------------------------------
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String file_name = cursor.getString(cursor.getColumnIndexOrThrow("ZFILENAME"));
                            SoraFilesOfSounds.add(file_name);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                //--------------------------------------------------------------

                //-------------------- Start Download -----------------------
                Collections.sort(SoraFilesOfSounds, new Comparator<String>() {
                    @Override
                    public int compare(String str1, String str2) {
                        return str1.compareToIgnoreCase(str2);
                    }
                });

                // Copied into a final local so the UI runnable can read it after the loop moves
                // on.
                final String nameOfSora = wantedSowar.get(soraIndexInList).nameOfSora;
                ((Activity) myContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDownload.setMessage(myContext.getResources().getString(R.string.Wait_download_sounds) + " : " + nameOfSora);
                    }
                });


                //-------------------- Select files from File_Sound_Name: S -----------------------
                ArrayList<Boolean> Report = DownloadSoundsFromAmazon(readerID, dirOfSounds, SoraFilesOfSounds);
                //-------------------- Select files from File_Sound_Name: E -----------------------


                //-------------------- Update State of 1 Sora and calculate percentage: S --------------------------------
                UpdateStatesOfSowarAfterTryingToDownloadSomeSoundFiles(wantedSowar.get(soraIndexInList).numberOfSoraLikeID, readerID, Report);
                // Uses the index before the increment. With 4 suras the values are 0, 25, 50 and
                // 75, and with 3 suras integer division gives 0, 33 and 66. Multiplying first
                // avoids 1 / 4 truncating to 0.
                percentageOfDownloaded = soraIndexInList * 100 / wantedSowar.size();
                downloadTask.doProgress(percentageOfDownloaded);
                //-------------------- Update State of 1 Sora and calculate percentage: E --------------------------------

            } catch (Exception e) {
                e.toString();
            }
        }// End All Sowar
        db.close();

    }

    /**
     * Returns one result per file: true for a file already on disk or written in full, and false
     * for a null stream, a failed write or an exception. Skipping existing files lets a repeated
     * download resume.
     */
    private ArrayList<Boolean> DownloadSoundsFromAmazon(int readerID, File dirOfSounds, ArrayList<String> soraFilesOfSounds) {

        ArrayList<Boolean> AllFilesIsWrite = new ArrayList<Boolean>();
        for (int indexOfFile = 0; indexOfFile < soraFilesOfSounds.size(); indexOfFile++) {

            // An exception here counts the file as not written.
            try {
                //----------------- select from start to latest ayah: S  --------------------------------------
                //------------------- Get parameter to download: S
                String Key = "Arabia-IT_Sound/" + readerID + "/" + soraFilesOfSounds.get(indexOfFile);
                String fileName = soraFilesOfSounds.get(indexOfFile);
                //-------------------Get parameter to download: E

                //------------------- Check if file is exists before
                File existedFile = new File(dirOfSounds.getPath() + "/" + fileName);
                // Existence is the only check, so this relies on WriteAmazonSoundFile deleting
                // files that were cut off.
                if (!existedFile.exists()) {
                    InputStream in = S3Edited.getDataForObject(AWSHelper.BUCKET_NAME, Key);
                    if (in != null) {
                        AllFilesIsWrite.add(WriteAmazonSoundFile(in, dirOfSounds, fileName));
                    } else {
                        // The loop goes on after a null stream, so several failed files can each
                        // raise their own dialog.
                        FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
                        AllFilesIsWrite.add(false);
                    }
                } else {
                    AllFilesIsWrite.add(true);
                }
                //------------------- Check if file is exists. e
                //----------------- select from start to latest ayah: E --------------------------------------
            } catch (Exception e) {
                AllFilesIsWrite.add(false);
            }

        }// End All File Ayat
        return AllFilesIsWrite;

    }

    /**
     * Streams in 1024-byte chunks straight to the target file, with no in-memory buffering, and
     * returns true only after the input is fully copied and both streams are closed.
     */
    private Boolean WriteAmazonSoundFile(InputStream in, File dirOfSounds, String fileName) {
        try {
            // Create a file output stream
            FileOutputStream outputStream = new FileOutputStream(dirOfSounds.getPath() + "/" + fileName);
            // Read input data and write it to output stream
            int bytesRead = 0;
            byte[] buffer = new byte[1024];
            while ((bytesRead = in.read(buffer)) > 0) {
                outputStream.write(buffer, 0, bytesRead);
            }
            // Flush and close the output stream
            outputStream.flush();
            outputStream.close();
            in.close();
            return true;
        } catch (Exception e) {
            // A file broken off midway is not kept, so the next download fetches it again.
            new File(dirOfSounds.getPath() + "/" + fileName).delete();
            FailAndBack("Problem!", "Problem at saving");
            return false;
        }
    }

    /**
     * Counts true entries and stores 0 when none succeeded, 1 when all did, and 2 otherwise. For
     * example, [true, false, true] gives 2 of 3, so the state is 2. An empty report, as for a sura
     * with no ZAYA rows, leaves ZSTATE unchanged.
     */
    private void UpdateStatesOfSowarAfterTryingToDownloadSomeSoundFiles(int numberOfSoraLikeID, int readerID, ArrayList<Boolean> report) {
        try {
            File dirOfSounds = new File(Constants.getSdCardSoundsPath() + readerID + "/");
            dirOfSounds.mkdirs();
            // Opens its own handle on the reader database for each sura, alongside the caller's
            // open handle on the same file.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dirOfSounds + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            if (report.size() > 0) {
                int state = 0;
                int counter = 0;
                for (Boolean temp : report) {
                    if (temp) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    state = 0;
                } else if (counter > 0 && counter == report.size()) {
                    state = 1;
                } else if (counter != report.size()) {
                    state = 2;
                }
                String query = "UPDATE ZSORA SET ZSTATE = " + state + " WHERE ZID = " + numberOfSoraLikeID;
                db.execSQL(query);
            }
            db.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * true returns suras in state 1 or 2, meaning some files are on the device; false returns
     * states 0 or 2, meaning something is left to fetch. State 2 appears in both lists. The list
     * is empty when readerPathID is null or any step throws.
     */
    public ArrayList<SoundSoraProperties> getSowarState(Boolean DownloadedState) {

        ArrayList<SoundSoraProperties> tempList = new ArrayList<SoundSoraProperties>();
        //Reader folder
        try {

            if (readerPathID != null) {
                File dirOfSounds = new File(Constants.getSdCardSoundsPath() + readerPathID + "/");
                dirOfSounds.mkdirs();
                // Opening throws when the reader database is absent; the outer catch then returns
                // the empty list.
                SQLiteDatabase db = SQLiteDatabase.openDatabase(dirOfSounds + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
                //----------------------------------

                Cursor cursor;
                if (DownloadedState) {
                    cursor = db.rawQuery("SELECT * FROM ZSORA WHERE ZSTATE = 1 OR ZSTATE = 2", null);
                } else {
                    cursor = db.rawQuery("SELECT * FROM ZSORA WHERE ZSTATE = 0 OR ZSTATE = 2", null);
                }

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int number = cursor.getInt(cursor.getColumnIndexOrThrow("ZID"));
                            int state = cursor.getInt(cursor.getColumnIndexOrThrow("ZSTATE"));

                            // The display name comes from SoundSoraProperties using the context,
                            // not from the database row.
                            String name = SoundSoraProperties.getSoraName(myContext, number);
                            tempList.add(new SoundSoraProperties(number, name, state));
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                db.close();

            }


        } catch (Exception e) {
            e.toString();
        }

        return tempList;
    }

    /**
     * Targets suras in state 1 or 2, taken from readerPathID's folder, and deletes their files in
     * the background.
     */
    public void DeleteAllQuranFiles(int readerID) {

        ArrayList<SoundSoraProperties> wantedSowar = getSowarState(true);
        ArrayList<Object> temp = new ArrayList<Object>();
        temp.add(readerID);
        temp.add(wantedSowar);

        // A new, unstored task each time; nothing can cancel a delete.
        DeleteWantedSound delTask = new DeleteWantedSound();
        delTask.execute(temp);

        //----------------------------------
    }

    /**
     * Deletes the files of a caller-chosen list, packed in the same [id, list] order that
     * DeleteWantedSound unpacks.
     */
    public void DeleteSomeQuranFiles(int readerID, ArrayList<SoundSoraProperties> wantedSowar) {

        ArrayList<Object> temp = new ArrayList<Object>();
        temp.add(readerID);
        temp.add(wantedSowar);

        DeleteWantedSound delTask = new DeleteWantedSound();
        delTask.execute(temp);

    }

    /**
     * Mirrors the download loop, with no sort, no cancellation check and no progress updates; each
     * sura's result is written back to ZSORA.
     */
    protected void DeleteWantedSoundFiles(int readerID, ArrayList<SoundSoraProperties> wantedSowar) {

        //Reader folder
        File dirOfSounds = new File(Constants.getSdCardSoundsPath() + readerID + "/");
        dirOfSounds.mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(dirOfSounds + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        //----------------------------------

        for (int soraIndexInList = 0; soraIndexInList < wantedSowar.size(); soraIndexInList++) {
            try {
                //A File contain All Ayat of 1 sora
                Cursor cursor = db.rawQuery("SELECT DISTINCT ZFILENAME FROM ZAYA WHERE ZSORANUM = " + wantedSowar.get(soraIndexInList).numberOfSoraLikeID, null);

                //--------------------------------------------------------------
                //Get all File_Sound_Name of Ayat
                ArrayList<String> SoraFilesOfSounds = new ArrayList<String>();
                //--------------------------------------------------------------
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            String file_name = cursor.getString(cursor.getColumnIndexOrThrow("ZFILENAME"));
                            SoraFilesOfSounds.add(file_name);
                        } while (cursor.moveToNext());
                    }
                }
                cursor.close();
                //--------------------------------------------------------------

                //-------------------- Select files from File_Sound_Name -----------------------
                ArrayList<Boolean> Report = DeleteSoundsFromDevice(readerID, dirOfSounds, SoraFilesOfSounds);
                //-------------------- Select files from File_Sound_Name -----------------------


                //-------------------- Update State of 1 Sora: S --------------------------------
                UpdateStatesOfSowarAfterTryingToDeleteSomeSoundFiles(wantedSowar.get(soraIndexInList).numberOfSoraLikeID, readerID, Report);
                //-------------------- Update State of 1 Sora: E --------------------------------

            } catch (Exception e) {
                e.toString();
            }
        }// End All Sowar
        db.close();

    }

    /**
     * A missing file counts as deleted, so repeating a delete succeeds. An exception adds no
     * entry, so the report can then be shorter than the file list.
     */
    private ArrayList<Boolean> DeleteSoundsFromDevice(int readerID, File dirOfSounds, ArrayList<String> soraFilesOfSounds) {

        ArrayList<Boolean> AllFilesIsDeleted = new ArrayList<Boolean>();
        for (int indexOfFile = 0; indexOfFile < soraFilesOfSounds.size(); indexOfFile++) {

            try {
                //----------------- select from start to latest ayah: S  --------------------------------------
                //------------------- Check if file is exists before
                File existedFile = new File(dirOfSounds.getPath() + "/" + soraFilesOfSounds.get(indexOfFile));
                if (!existedFile.exists()) {
                    AllFilesIsDeleted.add(true);
                } else {
                    // Records File.delete's result, which is false when the file could not be
                    // removed.
                    AllFilesIsDeleted.add(existedFile.delete());
                }
                //------------------- Check if file is exists. e
                //----------------- select from start to latest ayah: E --------------------------------------
            } catch (Exception e) {
            }
        }// End All File Ayat
        return AllFilesIsDeleted;

    }

    /**
     * Reverses the download mapping, with counter counting deleted files: none deleted gives 1,
     * all deleted gives 0, and some gives 2. For example, 5 of 5 deleted sets ZSTATE 0. An empty
     * report leaves the row unchanged.
     */
    private void UpdateStatesOfSowarAfterTryingToDeleteSomeSoundFiles(int numberOfSoraLikeID, int readerID, ArrayList<Boolean> report) {
        try {
            File dirOfSounds = new File(Constants.getSdCardSoundsPath() + readerID + "/");
            dirOfSounds.mkdirs();
            SQLiteDatabase db = SQLiteDatabase.openDatabase(dirOfSounds + "/" + DB_NAME, null, SQLiteDatabase.OPEN_READWRITE);

            if (report.size() > 0) {
                int state = 0;
                int counter = 0;
                for (Boolean temp : report) {
                    if (temp) {
                        counter++;
                    }
                }
                if (counter == 0) {
                    state = 1;
                } else if (counter > 0 && counter == report.size()) {
                    state = 0;
                } else if (counter != report.size()) {
                    state = 2;
                }
                String query = "UPDATE ZSORA SET ZSTATE = " + state + " WHERE ZID = " + numberOfSoraLikeID;
                db.execSQL(query);
            }
            db.close();
        } catch (Exception e) {
            e.toString();
        }
    }

    /**
     * Safe to call from a background thread, because building and showing the dialog is posted to
     * the UI thread. The button only closes the dialog, and a failing show() is printed rather
     * than thrown.
     */
    public void FailAndBack(final String Title, final String Message) {
        ((Activity) myContext).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AlertDialog.Builder confirm = new AlertDialog.Builder(myContext);
                confirm.setTitle(Title);
                confirm.setMessage(Message);

                confirm.setNegativeButton(
                        myContext.getResources().getString(
                                R.string.Agree), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                confirm.create();

                try {
                    confirm.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Shows a non-cancelable spinner, then checks the connection and credentials in the background
     * before downloading the reader database and the mp3 file; onPostExecute dismisses the
     * spinner.
     */
    class DownloadDatabaseOfReaderFromAmazon extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress = ProgressDialog.show(myContext, myContext.getResources().getString(
                    R.string.AddNewReaderFromNet_Wait),
                    myContext.getResources().getString(
                            R.string.AddNewReaderFromNet_ReadersData), true);
            progress.setCancelable(false);

        }

        @Override
        protected String doInBackground(String... urls) {

            if (new InternertChecker(myContext).CheckInternetToContinueDownload()) {
                if (S3Edited.clientManager == null) {
                    S3Edited.clientManager = new AmazonClientManager();
                }

                // Missing credentials get the same no-connection dialog as a failed connectivity
                // check.
                if (!S3Edited.clientManager.hasCredentials()) {
                    //not to continue process because not any data. [Init actions about the show the statements]
                    FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
                    return null;
                }
            } else {
                FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
                return null;
            }

            try {
                downloadDataBase();
                // Runs even when the database download failed, because downloadDataBase reports
                // its own errors instead of throwing.
                downloadBasmala();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {
            // doInBackground returns null on every path, so the spinner is dismissed after either
            // a skipped or a completed download.
            progress.dismiss();
        }
    }

    /**
     * Runs the sound download with a horizontal progress bar and a Cancel button, and refreshes
     * the activity's list when it ends.
     */
    class DownloadWantedSoundFromAmazon extends AsyncTask<Object, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Stored in the shared field, because DownloadWantedSoundFilesOfQuran updates this
            // dialog's message from the background loop.
            progressDownload = new ProgressDialog(myContext);
            percentageOfDownloaded = 0; //reset percentage
            progressDownload.setMessage(myContext.getResources().getString(R.string.Wait_download_sounds));
            progressDownload.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDownload.setCancelable(false);
            // AsyncTask does not call onPostExecute for a cancelled task, so Cancel refreshes the
            // list itself. cancel(true) sets the flag the loop checks before each sura and
            // interrupts the worker thread.
            progressDownload.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (myContext instanceof SoundReaderContentActivity) {

                                ((SoundReaderContentActivity) myContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Stuff that updates the UI
                                        ((SoundReaderContentActivity) myContext).UpdateList();
                                    }
                                });

                            }

                            dialog.dismiss();
                            DownloadWantedSoundFromAmazon.this.cancel(true);
                        }
                    });
            progressDownload.show();

        }

        @Override
        protected String doInBackground(Object... urls) {

            // Unpacks the two-element list built by DownloadAllQuranFiles or
            // DownloadSomeQuranFiles.
            ArrayList<Object> temp = (ArrayList<Object>) urls[0];
            int readerID = (int) temp.get(0);
            ArrayList<SoundSoraProperties> wantedSowar = (ArrayList<SoundSoraProperties>) temp.get(1);

            // Failing here ends the task before the worker runs; the worker repeats the same
            // checks.
            if (new InternertChecker(myContext).CheckInternetToContinueDownload()) {
                if (S3Edited.clientManager == null) {
                    S3Edited.clientManager = new AmazonClientManager();
                }

                if (!S3Edited.clientManager.hasCredentials()) {
                    //not to continue process because not any data. [Init actions about the show the statements]
                    FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
                    return null;
                }
            } else {
                FailAndBack("No internet connection", "Please ensure you have an internet connection and retry");
                return null;
            }

            try {
                DownloadWantedSoundFilesOfQuran(readerID, wantedSowar);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        // Publishes the given percentage to the progress dialog
        public void doProgress(int value) {
            // publishProgress is protected, so the outer class's loop calls this wrapper instead.
            publishProgress("" + value);
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Reads the shared field rather than the published string; doProgress is always passed
            // that same field value.
            progressDownload.setProgress(percentageOfDownloaded);
        }

        @Override
        protected void onPostExecute(String unused) {
            // Refreshes the list so the new sura states show after a finished download.
            if (myContext instanceof SoundReaderContentActivity) {
                ((SoundReaderContentActivity) myContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        ((SoundReaderContentActivity) myContext).UpdateList();
                    }
                });
            }

            progressDownload.dismiss();
        }
    }

    /**
     * Deletes sound files behind a non-cancelable spinner and refreshes the activity's list
     * afterwards.
     */
    class DeleteWantedSound extends AsyncTask<Object, String, String> {

        /**
         * Held per task, unlike progressDownload, because no outer method touches it.
         */
        ProgressDialog progressDelete;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDelete = ProgressDialog.show(myContext, myContext.getResources().getString(
                    R.string.Wait_delete),
                    myContext.getResources().getString(
                            R.string.Wait_delete_sounds), true);
            progressDelete.setCancelable(false);
        }

        @Override
        protected String doInBackground(Object... urls) {

            // Same [id, list] layout as the download task's parameter.
            ArrayList<Object> temp = (ArrayList<Object>) urls[0];
            int readerID = (int) temp.get(0);
            ArrayList<SoundSoraProperties> wantedSowar = (ArrayList<SoundSoraProperties>) temp.get(1);

            try {
                DeleteWantedSoundFiles(readerID, wantedSowar);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
        }

        @Override
        protected void onPostExecute(String unused) {
            // Runs after every delete, whether or not files were removed, so the list shows the
            // stored states.
            if (myContext instanceof SoundReaderContentActivity) {
                ((SoundReaderContentActivity) myContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stuff that updates the UI
                        ((SoundReaderContentActivity) myContext).UpdateList();
                    }
                });
            }

            progressDelete.dismiss();
        }
    }

}
