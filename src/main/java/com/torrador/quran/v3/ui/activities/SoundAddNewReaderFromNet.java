/*
 * Lets the user pick a reader that exists in the remote readers database but not yet in the local
 * one. onStart checks connectivity and shows a progress dialog the user cannot cancel. It then
 * starts DownloadFromAmazon, which writes the remote database file into a temp directory and
 * compares it with the local readers off the UI thread. onPostExecute lists the new readers
 * through AdapterAddNewReader and dismisses the dialog. A tap stores that reader locally,
 * refreshes Cache, and returns its ID with RESULT_OK. Failures go through FailAndBack, whose alert
 * button finishes the activity.
 */
package com.torrador.quran.v3.ui.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.SoundAmazonReadersHelperDB;
import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperSoundAmazonReadersDB;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;
import com.torrador.quran.v3.service.AWS.AmazonClientManager;
import com.torrador.quran.v3.service.AWS.S3Edited;
import com.torrador.quran.v3.service.helper.InternertChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class SoundAddNewReaderFromNet  extends SherlockListActivity {
	/**
	 * Created in onStart and dismissed in onPostExecute; onStart also reads its isShowing state.
	 */
	ProgressDialog progress;
	int idOfChoosedReader=-1;
	/**
	 * Written on the background thread in doInBackground and read on the UI thread by the adapter
	 * and by onListItemClick; it stays null until the first download finishes.
	 */
	ArrayList<SoundReaderInfo> NewReadersList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.MyTheme);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_new_reader);
		BuildTopActionBar();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// A return while the list still downloads leaves that download and its dialog as they are.
		if (progress != null && progress.isShowing())
			return;
		InternertChecker myInternetChecker=new InternertChecker(this);
		// onStart runs each time the screen becomes visible, so the check and the download repeat
		// on every return once the last download has ended.
		if(myInternetChecker.CheckInternetToContinueDownload()){
			progress = ProgressDialog.show(this,getResources().getString(R.string.AddNewReaderFromNet_Wait),
	    	getResources().getString(R.string.AddNewReaderFromNet_ReadersData), true);
			progress.setCancelable(false);
			DownloadAmazonDatabaseOfReadersAndCompareThenReturnNewReaders();
		}else{
			FailAndBack(getResources().getString(
					R.string.AddNewReaderFromNet_NoIntrnetConnection),
					getResources().getString(
					R.string.AddNewReaderFromNet_EnsureFromInternetConnection));
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The adapter was built from NewReadersList itself, so a row position indexes the same
		// reader here; the whole local list is then reloaded into Cache after the insert.
		HelperSoundReadersDB.getHelperSoundReadersDB(this).InsertNewReader(NewReadersList.get(position));
		Cache.setReadersAtLocalList(HelperSoundReadersDB.getHelperSoundReadersDB(this).GetAllReadersInMyApp());
		
		Intent iData = new Intent();
		// The caller reads the chosen reader's ID under the key "idOfReader", the same key
		// SoundReaderContentActivity passes to getIntExtra.
		iData.putExtra("idOfReader", NewReadersList.get(position).readerID);
		setResult(Activity.RESULT_OK, iData);
		finish();
		
	}
	class DownloadFromAmazon extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected String doInBackground(String... args) {
			// The file must be fully written before Compare lists readers from it, so the two
			// calls keep this order on the same thread.
			DownloadAmazonDB();
			NewReadersList=Compare();
			return null;
		}
		@Override
		protected void onProgressUpdate(String... progress) {
		}
		@Override
		protected void onPostExecute(String unused) {
			// onPostExecute runs on the UI thread, so the list adapter can be set here directly.
			AdapterAddNewReader adapter = new AdapterAddNewReader(SoundAddNewReaderFromNet.this, NewReadersList);
			setListAdapter(adapter);
			runOnUiThread(new Runnable() {
		        @Override
		        public void run() {
		        	progress.dismiss();
		        }
		    });
			}
		}
	 private void DownloadAmazonDatabaseOfReadersAndCompareThenReturnNewReaders(){
	    	// The client manager is a static field on S3Edited, so it is created once and then
	    	// reused by later instances of this screen.
	    	if (S3Edited.clientManager == null) {
				S3Edited.clientManager = new AmazonClientManager();
			}
			if (S3Edited.clientManager.hasCredentials()) {
				String url = null;
				// doInBackground ignores its arguments, so the null value carries nothing.
				new DownloadFromAmazon().execute(url);
			} else {
		    	FailAndBack(getResources().getString(
						R.string.AddNewReaderFromNet_NoIntrnetConnection),
						getResources().getString(
						R.string.AddNewReaderFromNet_EnsureFromInternetConnection));
			}
	    }
	 /**
	  * Runs on the background thread: it makes sure the temp directory exists, removes any earlier
	  * copy of the database file, then fetches the object named DB_NAME from the bucket.
	  */
	 private void DownloadAmazonDB(){
			File direct;
			try{
				direct=new File(Constants.getInternalDataBasesPathOfTempAmazonReaders(this));
				if(!direct.exists()){
					// mkdir creates only the last path segment, so the parent of the temp
					// directory must already exist.
					direct.mkdir();
				}else{
					
				}
				// The path is the directory string joined directly with DB_NAME, so the directory
				// path has to end with a separator.
				File existedFile=new File(Constants.getInternalDataBasesPathOfTempAmazonReaders(this)+SoundAmazonReadersHelperDB.DB_NAME);
				if(existedFile.exists()){
					existedFile.delete();
				}
				String bucketName=SoundAmazonReadersHelperDB.bucketName;
				String objectName= SoundAmazonReadersHelperDB.DB_NAME;	
				String desiredNameOfDataBase=SoundAmazonReadersHelperDB.DB_NAME;
				
				File existedFileDownloaded=new File(Constants.getInternalDataBasesPathOfTempAmazonReaders(this)+desiredNameOfDataBase);
				if(existedFileDownloaded.exists()){	
				}else{
					InputStream objectData=S3Edited.getDataForObject(bucketName, objectName);
					if(objectData!=null){
						WriteAmazonDataBaseFile(objectData);
					}else{
						// This runs off the UI thread; FailAndBack posts its alert to the UI
						// thread itself.
						FailAndBack(getResources().getString(
								R.string.AddNewReaderFromNet_NoIntrnetConnection),
								getResources().getString(
								R.string.AddNewReaderFromNet_EnsureFromInternetConnection));
					}
				}
			}catch(Exception ex){
				ex.toString();
			}
		}
	 /**
	  * Reads the whole stream into memory in 1024-byte chunks, then writes it to the temp path in
	  * one go; a 2500-byte object arrives as 1024, 1024 and 452 bytes before read returns -1 and
	  * the loop ends.
	  */
	 private void WriteAmazonDataBaseFile(InputStream objectData){
			try{
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int length = 0;
				while( (length = objectData.read(buffer))>0 ){
				    baos.write(buffer, 0, length);
				}
				FileOutputStream myOutput = new FileOutputStream(Constants.getInternalDataBasesPathOfTempAmazonReaders(this)+SoundAmazonReadersHelperDB.DB_NAME);
				baos.writeTo(myOutput);
				myOutput.flush();
				baos.close();
				myOutput.close();
				objectData.close();
			}catch(Exception ex){
				FailAndBack(
						getResources().getString(
								R.string.AddNewReaderFromNet_Problem),
						getResources().getString(
								R.string.AddNewReaderFromNet_Problem_at_saving));
			}
		}
	 /**
	  * A remote reader is kept only when no local reader has the same readerID, and the remote
	  * order is preserved: remote IDs [1, 4, 7] against local [1, 7] give [4]. Duplicate remote
	  * IDs that are missing locally are both kept.
	  */
	 private ArrayList<SoundReaderInfo> Compare(){
		 ArrayList<SoundReaderInfo> myReaders=HelperSoundReadersDB.getHelperSoundReadersDB(this).GetAllReadersInMyApp();
		
		 // The remote helper is closed before the listing call below fetches it again.
		 if(HelperSoundAmazonReadersDB.getHelperSoundAmazonReadersDB(this)!=null)
			 HelperSoundAmazonReadersDB.closeDB();
			ArrayList<SoundReaderInfo> AllReadersOnNetList=HelperSoundAmazonReadersDB.getHelperSoundAmazonReadersDB(this).GetAllReadersInMyApp();
			
			ArrayList<SoundReaderInfo> tempNewReaders=new ArrayList<SoundReaderInfo>();
			int tempAmazonReaderID;
			Boolean Found;
			
			for(int i=0;i<AllReadersOnNetList.size();i++){
				tempAmazonReaderID=AllReadersOnNetList.get(i).readerID;
				Found=false;
				for(int j=0;j<myReaders.size();j++){
					if(tempAmazonReaderID==myReaders.get(j).readerID){
						Found=true;
						break;
					}
				}
				if(!Found){
					tempNewReaders.add(AllReadersOnNetList.get(i));
				}
			}
			return tempNewReaders;
		}
	 
		@SuppressLint("NewApi")
		private void BuildTopActionBar() {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_dark)));
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setTitle(getResources().getString(R.string.add_new_reader_title));
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			switch (item.getItemId()) {
			case android.R.id.home:
				// No result is set on this path, so the caller receives RESULT_CANCELED.
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
			}
		}
		/**
		 * Posts to the UI thread, so both the background task and the UI thread can call it.
		 * Dismissing the alert with its button finishes the activity.
		 */
		private void FailAndBack(final String Title,final  String Message) {
			runOnUiThread(new Runnable() {
		        @Override
		        public void run() {

					AlertDialog.Builder confirm = new AlertDialog.Builder(SoundAddNewReaderFromNet.this);
					confirm.setTitle(Title);
					confirm.setMessage(Message);
					confirm.setNegativeButton(getResources().getString(R.string.Agree), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							
						}
					});
					confirm.create();
					confirm.show();
		        }
			});
		}
		
		//INNER CLASS//
		public class AdapterAddNewReader extends ArrayAdapter<SoundReaderInfo> {
			private final Context context;
			private final ArrayList<SoundReaderInfo> ReaderInfoList;
			/**
			 * The list is stored in the adapter as well, so getView can read a row's reader
			 * directly.
			 */
			public AdapterAddNewReader(Context context, ArrayList<SoundReaderInfo> ReaderInfoList) {
				super(context, R.layout.row_add_new_reader, ReaderInfoList);
				this.context = context;
				this.ReaderInfoList=ReaderInfoList;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View rowView = inflater.inflate(R.layout.row_add_new_reader, parent,
						false);
				TextView textView=(TextView) rowView.findViewById(R.id.label_AddNewReader_ReaderName);
				textView.setText(ReaderInfoList.get(position).readerName);
				return rowView;
			}
		}
		
}
