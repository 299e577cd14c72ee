/*
 * Shows the sora entries of one reader in two lists, split by a two-option radio group into
 * downloaded and not-downloaded, with multi-select to delete or download. onCreate reads
 * "idOfReader" from the intent and looks up the reader's name and storage path. onResume reopens
 * the readers database, makes sure the reader's sound directory exists, gets a contents helper for
 * it, and rebuilds the list. selectedId is the shared switch: it decides which list UpdateList
 * loads, what btnAction does, and which note MyArrayAdapter shows. searchResults runs parallel to
 * the list rows, so checked positions map straight to entries.
 */
package com.torrador.quran.v3.ui.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.SQLException;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import at.bookworm.widget.TabControlButton;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.SoundReaderContentsHelperDB;
import com.torrador.quran.v3.data.helpers.SoundReadersHelperDB;
import com.torrador.quran.v3.data.objects.SoundSoraProperties;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperSoundReaderContentsDB;

import java.io.File;
import java.util.ArrayList;

public class SoundReaderContentActivity extends SherlockActivity {
		
	/**
	 * Row i of lv shows searchResults.get(i); UpdateList replaces both together.
	 */
	private ArrayList<SoundSoraProperties> searchResults = new ArrayList<SoundSoraProperties>();
	/**
	 * Stays -1 when the intent carries no "idOfReader" extra.
	 */
	int idOfReader=-1;
	String nameOfReader=null;
	String pathOfReader=null;
	TabControlButton option_Found;
	TabControlButton option_NotFound;	
	
	/**
	 * Only assigned in onResume, so UpdateList and both actions depend on onResume having run
	 * first.
	 */
	SoundReaderContentsHelperDB myReaderContentsDBHelper;
	RadioGroup btngroup_State;
	ListView lv;
	/**
	 * Holds the ID of the checked radio button and starts as the Found option.
	 */
	int selectedId;

	ImageButton btnAction;
	ImageButton btnSelect;

	SoundReadersHelperDB mySoundReadersHelperDB;

	/**
	 * Toggle state for btnSelect; UpdateList sets it back to false whenever it loads a list.
	 */
	Boolean isAllItemSelected=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.SearchTheme);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.reader_content);
		
		lv=(ListView)findViewById(R.id.listReaderContents);
		// Multiple choice makes getCheckedItemPositions report a check state per row for the
		// action buttons.
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		
		// Must run before the lookups below, which read from this helper.
		OpenDatabaseOfReaders();
		
		Intent intent= getIntent();
		idOfReader=intent.getIntExtra("idOfReader", -1);
		nameOfReader=mySoundReadersHelperDB.GetReaderFromLocal(idOfReader).readerName;
		pathOfReader=mySoundReadersHelperDB.GetReaderFromLocal(idOfReader).readerPathOnAmazon;
		
		// The title uses nameOfReader, so this follows the lookup.
		BuildTopActionBar();
		
		btngroup_State=(RadioGroup)findViewById(R.id.ReaderContent_btngroup);
		// The group is checked before the listener is attached, so no UpdateList runs here; the
		// first load happens in onResume.
		btngroup_State.check(R.id.ReaderContent_option_Found);
    	selectedId=btngroup_State.getCheckedRadioButtonId();
    	
    	option_Found=(TabControlButton) findViewById(R.id.ReaderContent_option_Found);
		option_NotFound=(TabControlButton) findViewById(R.id.ReaderContent_option_NotFound);
		
		btngroup_State.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Redraws the custom tab buttons so the new checked state shows.
				btngroup_State.invalidate();
				option_Found.invalidate();
				option_NotFound.invalidate();
				selectedId=checkedId;
				UpdateList();
				}
			});
		
		btnAction=(ImageButton) findViewById(R.id.ReaderContent_btnAction);
		btnSelect=(ImageButton) findViewById(R.id.ReaderContent_btnSelect);
		btnAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button deletes on the Found tab and downloads on the NotFound tab.
				if(selectedId==R.id.ReaderContent_option_Found){
					DeleteSelectedItems();
				}else if(selectedId==R.id.ReaderContent_option_NotFound){
					DownloadSelectedItems();
				}
			}
		});
		btnSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isAllItemSelected==false){
					SelectAll();
				}else{
					DeselectAll();
				}
			}
		});
	}
	
	/**
	 * Picks the list and icons from selectedId and rebuilds the adapter from entry names only. If
	 * selectedId matches neither option, searchResults keeps its previous content.
	 */
	public void UpdateList() {
    	
    	if(selectedId==R.id.ReaderContent_option_Found){
    		btnAction.setBackgroundResource(R.drawable.bookmark_delete);
			btnSelect.setBackgroundResource(R.drawable.ic_select_all);
			isAllItemSelected=false;
    		searchResults =getDownloaded();
    	}else if(selectedId==R.id.ReaderContent_option_NotFound){
    		btnAction.setBackgroundResource(R.drawable.ic_download);
			btnSelect.setBackgroundResource(R.drawable.ic_select_all);
			isAllItemSelected=false;
    		searchResults =getNotDownloaded();
    	}
    	
    	ArrayList<String> namesOfSowar=new ArrayList<String>();
    	for(int i=0;i<searchResults.size();i++){
    		namesOfSowar.add(searchResults.get(i).nameOfSora);
    	}
    	ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, namesOfSowar);
    	lv.setAdapter(adapter);
    }
	
	/**
	 * Walks every row and collects entries whose position is checked; with rows 0 to 4 and rows 1
	 * and 3 checked, it passes entries 1 and 3. Positions missing from the sparse array read as
	 * false, and nothing is called when no row is checked.
	 */
	private void DownloadSelectedItems(){
		ArrayList<SoundSoraProperties> WantedSowar= new ArrayList<SoundSoraProperties>();
		int cntChoice = lv.getCount();
		SparseBooleanArray sparseBooleanArray = lv.getCheckedItemPositions();
		for(int i = 0; i < cntChoice; i++){  
            if(sparseBooleanArray.get(i)) {
            	WantedSowar.add(searchResults.get(i));
                
            }
		}
		if(WantedSowar.size()>0){
			myReaderContentsDBHelper.DownloadSomeQuranFiles(idOfReader,WantedSowar);
		}
		
	}
	/**
	 * Same selection walk as DownloadSelectedItems, handing the checked entries to the delete call
	 * instead.
	 */
	private void DeleteSelectedItems(){
		ArrayList<SoundSoraProperties> WantedSowar= new ArrayList<SoundSoraProperties>();
		int cntChoice = lv.getCount();
		SparseBooleanArray sparseBooleanArray = lv.getCheckedItemPositions();
		for(int i = 0; i < cntChoice; i++){  
            if(sparseBooleanArray.get(i)) {
            	WantedSowar.add(searchResults.get(i));
                
            }
		}
		if(WantedSowar.size()>0){
			myReaderContentsDBHelper.DeleteSomeQuranFiles(idOfReader,WantedSowar);
		}
		
	}
	
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen; OpenDatabaseOfReaders closes the earlier helper
		// before opening a new one.
		OpenDatabaseOfReaders();
		if(pathOfReader!=null){
			// mkdirs also creates any missing parent folders; when pathOfReader is null, the
			// contents helper is not set here.
			File dir=new File(Constants.getSdCardSoundsPath()+pathOfReader+"/");
			dir.mkdirs();
			OpenDatabaseOfReaderContent(idOfReader,dir);
		}
		
		UpdateList();
		
	}
	
	/**
	 * Each row shows the entry name plus a note chosen from the outer selectedId at draw time.
	 */
	public class MyArrayAdapter extends ArrayAdapter<SoundSoraProperties> {
        private Context context;     
        ArrayList<SoundSoraProperties> lstData=null;    
        public MyArrayAdapter(Context myContext,ArrayList<SoundSoraProperties> items) {
            super(myContext, R.layout.reader_content_custom_row_view,items);
            context = myContext;
            lstData=items;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        		        	
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View rowView = inflater.inflate(R.layout.reader_content_custom_row_view, parent, false);
            TextView SoraName = (TextView) rowView.findViewById(R.id.ReaderContent_SoraName);           
            TextView SoraNotes = (TextView) rowView.findViewById(R.id.ReaderContent_SoraNotes);
            
            SoraName.setText(lstData.get(position).nameOfSora);
            if(selectedId==R.id.ReaderContent_option_Found){
            	// On the Found tab, state 1 shows no note and any other state shows the incomplete
            	// note.
            	if(lstData.get(position).state==1){
            		SoraNotes.setText("");
            	}else{
            		SoraNotes.setText(getResources().getString(R.string.ReaderContentActivity_unComplete));
            	}
            	
            	
    		}else if(selectedId==R.id.ReaderContent_option_NotFound){
    			SoraNotes.setText("");
    		}
            
          
            
            return rowView;
        }
    }	
	
@Override
protected void onDestroy() {
		// The readers helper opened last is closed with the screen.
		if(mySoundReadersHelperDB != null){
			mySoundReadersHelperDB.close();
			}
		super.onDestroy();
		}

/**
 * Closing first keeps at most one helper from this method open; an SQLException is rethrown
 * unchanged, so a failed open ends the call with that exception.
 */
private void OpenDatabaseOfReaders(){
		
		if(mySoundReadersHelperDB != null){
			mySoundReadersHelperDB.close();
			}

		mySoundReadersHelperDB=new SoundReadersHelperDB(this);
		try {
			mySoundReadersHelperDB.openDataBase();
			} catch (SQLException sqle) {throw sqle;}
		}

private void OpenDatabaseOfReaderContent(int readerID,File dir){
	// dir.getPath() has no trailing separator, so one is added before handing the path to the
	// helper factory.
	myReaderContentsDBHelper=HelperSoundReaderContentsDB.getHelperSoundReaderContentsDB(this, dir.getPath()+"/", readerID);
	}

public ArrayList<SoundSoraProperties> getDownloaded(){
	// true selects downloaded entries and false selects the rest, as in getNotDownloaded.
	return myReaderContentsDBHelper.getSowarState(true);
}

public ArrayList<SoundSoraProperties> getNotDownloaded(){
	return myReaderContentsDBHelper.getSowarState(false);
	}

/**
 * Unchecks every row, then shows the select-all icon again so the next press selects everything.
 */
private void DeselectAll(){
	int count = lv.getAdapter().getCount();
	for (int i = 0; i < count; i++) {
	    lv.setItemChecked(i, false);
	}
	isAllItemSelected=false;
	btnSelect.setBackgroundResource(R.drawable.ic_select_all);
}

/**
 * Checks every row of the current adapter and switches the button to the unselect icon.
 */
private void SelectAll(){
	int count = lv.getAdapter().getCount();
	for (int i = 0; i < count; i++) {
	    lv.setItemChecked(i, true);
	}
	isAllItemSelected=true;
	btnSelect.setBackgroundResource(R.drawable.ic_unselect_all);
}

/**
 * Unlike the version in SoundAddNewReaderFromNet, the button here only dismisses the alert and the
 * activity stays open.
 */
public void FailAndBack(final String Title,final  String Message) {
	runOnUiThread(new Runnable() {
        @Override
        public void run() {

			AlertDialog.Builder confirm = new AlertDialog.Builder(
					SoundReaderContentActivity.this);
			confirm.setTitle(Title);
			confirm.setMessage(Message);
			confirm.setNegativeButton(getResources().getString(
					R.string.Agree),
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							}
					});
			confirm.create();
			confirm.show();
        }
	});
}

@SuppressLint("NewApi")
private void BuildTopActionBar() {
	getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.blue_dark)));
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setHomeButtonEnabled(true);
	getSupportActionBar().setTitle(nameOfReader);
}
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	switch (item.getItemId()) {
	case android.R.id.home:
		// Returns to the previous screen without setting a result.
		finish();
		return true;
	default:
		return super.onOptionsItemSelected(item);
	}
}
}
