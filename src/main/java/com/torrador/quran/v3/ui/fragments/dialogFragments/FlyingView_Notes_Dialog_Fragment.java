/*
 * Edits the note of one aya and stores it in that aya's Urdu text field. onCreateView looks up the
 * aya through HelperQuranDB, shows the sura name and the aya number, and fills the edit box with
 * any stored text. Save writes the edit box back, shows a toast and finishes the activity. Back
 * either replaces this fragment with the main dialog inside ll_FlyingView_MainScreen or, when
 * opened from the notes list, finishes the activity.
 */
package com.torrador.quran.v3.ui.fragments.dialogFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.ui.util.FontsUtils;

public class FlyingView_Notes_Dialog_Fragment extends Fragment implements View.OnClickListener {
	View mView;
	int mAyaNum,mSoraNum;
	boolean mFromNotesList;

	Aya wantedAya;

	RelativeLayout ll_FlyingView_ayaNotesFragmentBack;
	LinearLayout ll_FlyingView_ayaNotesFragmentIconBack;
	TextView tv_FlyingView_ayaNotes_soraName, tv_FlyingView_ayaNotes_ayaNum;
	EditText et_FlyingView_ayaNotes_NoteText;
	Button btn_FlyingView_ayaNotes_SaveNote;


	/**
	 * This constructor leaves the sura and aya numbers at 0 and mFromNotesList false.
	 */
	public FlyingView_Notes_Dialog_Fragment() {
		
	}
	/**
	 * FromNotesList decides what the back row does in onClick.
	 */
	public FlyingView_Notes_Dialog_Fragment(int AyaNum,int SoraNum,boolean FromNotesList) {
		this.mAyaNum = AyaNum;
		this.mSoraNum = SoraNum;
		this.mFromNotesList = FromNotesList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.flying_view_aya_note, container, false);
		ll_FlyingView_ayaNotesFragmentBack = (RelativeLayout) mView.findViewById(R.id.ll_FlyingView_ayaNotesFragmentBack);
		ll_FlyingView_ayaNotesFragmentIconBack = (LinearLayout) mView.findViewById(R.id.ll_FlyingView_ayaNotesFragmentIconBack);

		// Despite its id, this view receives the sura name.
		tv_FlyingView_ayaNotes_soraName = (TextView) mView.findViewById(R.id.tv_FlyingView_ayaNotes_soraNum);
		tv_FlyingView_ayaNotes_ayaNum = (TextView) mView.findViewById(R.id.tv_FlyingView_ayaNotes_ayaNum);
		et_FlyingView_ayaNotes_NoteText = (EditText) mView.findViewById(R.id.et_FlyingView_ayaNotes_NoteText);
		btn_FlyingView_ayaNotes_SaveNote = (Button) mView.findViewById(R.id.btn_FlyingView_ayaNotes_SaveNote);

		// Arguments go sura first and then aya; with the no-argument constructor both are 0.
		wantedAya = HelperQuranDB.getHelperQuranDB(getActivity()).getAyaData(mSoraNum, mAyaNum);

		// add listeners
		ll_FlyingView_ayaNotesFragmentBack.setOnClickListener(this);
		btn_FlyingView_ayaNotes_SaveNote.setOnClickListener(this);

		// intializa fields

		tv_FlyingView_ayaNotes_soraName.setText(wantedAya.getSoraName());
		// This builds the aya resource string, then " : ", then the number, so aya 7 reads "<aya>
		// : 7".
		tv_FlyingView_ayaNotes_ayaNum.setText(getResources().getString(R.string.aya) + " : " + String.valueOf(wantedAya.getAyaNum()));
		// With no stored text, the edit box keeps its layout default rather than being set.
		if (wantedAya.getUrduText() != null)
			et_FlyingView_ayaNotes_NoteText.setText(wantedAya.getUrduText());
		return mView;
	}

	@Override
	public void onResume() {
		// this fragment fonts
		ViewGroup godfatherView = (ViewGroup) mView;
		FontsUtils.SetDroidKufiRegualr(getActivity(), godfatherView);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();

		// The animations are set before the switch, but only the replace branch commits the
		// transaction.
		transaction.setCustomAnimations(R.anim.menu_enter, R.anim.child_exit);
		switch (v.getId()) {
		case R.id.ll_FlyingView_ayaNotesFragmentBack:
			// When opened from the notes list, back closes the activity instead of showing the
			// main dialog.
			if (!mFromNotesList) {
				// The same numbers and flag are passed on, so the main dialog shows the same aya.
				Fragment fragment = new FlyingView_Main_Dialog_Fragment(mAyaNum,mSoraNum,mFromNotesList);
				transaction.replace(R.id.ll_FlyingView_MainScreen, fragment);
				transaction.commit();
			} else {
				getActivity().finish();
			}

			break;

		case R.id.btn_FlyingView_ayaNotes_SaveNote:
			// The whole edit box is saved as is, so clearing it stores an empty string over the
			// old note.
			HelperQuranDB.getHelperQuranDB(getActivity()).updateUrduText(
					mSoraNum, mAyaNum,
					et_FlyingView_ayaNotes_NoteText.getText()
					.toString());

			// The toast text is a fixed English literal, not a string resource.
			Toast.makeText(getActivity(), "saved", Toast.LENGTH_SHORT)
			.show();

			getActivity().finish();

			break;
		}

	}
}
