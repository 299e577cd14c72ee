/*
 * Hosts a fragment for one aya, chosen by the "ayaNum", "soraNum" and "fromNotesList" intent
 * extras. When both numbers are present, it shows either the notes fragment or the main fragment
 * in ll_FlyingView_MainScreen. Otherwise it finishes at once.
 */
package com.torrador.quran.v3.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.ui.fragments.dialogFragments.FlyingView_Main_Dialog_Fragment;
import com.torrador.quran.v3.ui.fragments.dialogFragments.FlyingView_Notes_Dialog_Fragment;

public class FlyingView_Main_Dialog_Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.flying_view_container);

		FragmentManager fm = getSupportFragmentManager();

		FragmentTransaction transaction = fm.beginTransaction();
		Intent intent = getIntent();
		// Missing numbers default to -1, which fails the check below and closes the activity; the
		// intent must still carry an extras bundle.
		int ayaNum = intent.getExtras().getInt("ayaNum",-1);
		int soraNum = intent.getExtras().getInt("soraNum", -1);
		boolean fromNotesList = intent.getExtras().getBoolean("fromNotesList", false);
		if (ayaNum>-1 && soraNum>-1){

			Fragment fragment = null;
			// fromNotesList picks the notes fragment; otherwise the main fragment is shown.
			if (!fromNotesList){
				fragment = new FlyingView_Main_Dialog_Fragment(ayaNum, soraNum, fromNotesList);
			}else{
				fragment = new FlyingView_Notes_Dialog_Fragment(ayaNum, soraNum, fromNotesList);
			}
			transaction.replace(R.id.ll_FlyingView_MainScreen, fragment);
			transaction.commit();
		}else{
			finish();
		}



	}
}
