/*
 * Shows three action rows for one aya: share, copy, and open the aya services. onCreateView loads
 * the aya by sura and aya number, inflates the layout and routes all three rows to onClick, and
 * onResume then applies the regular Kufi font to the whole view tree. Copy and services finish the
 * hosting activity, while share leaves it open behind a chooser. The sura and aya numbers come
 * only from the three-argument constructor, so the no-argument one leaves both at 0.
 */
package com.torrador.quran.v3.ui.fragments.dialogFragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.helpers.QuranDbHelper;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.service.share.CopyToClipboardServices;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.util.FontsUtils;

public class FlyingView_Main_Dialog_Fragment extends Fragment implements View.OnClickListener {
	View mView;
	int mAyaNum;
	int mSoraNum;
	boolean mFromNotesList;

	Aya ayaData;

	LinearLayout ll_FlyingView_shareGo;
	LinearLayout ll_FlyingView_copyAya;

	LinearLayout ll_FlyingView_ayaServicesGo;
	QuranDbHelper mDbHelper;

	/**
	 * For the framework's re-creation; the activity then puts a fragment for its aya in its place.
	 */
	public FlyingView_Main_Dialog_Fragment() {

	}

	/**
	 * The numbers and flag live only in fields and are not put in an arguments Bundle, so they are
	 * lost if the framework re-creates the fragment.
	 */
	public FlyingView_Main_Dialog_Fragment(int AyaNum, int SoraNum,
			boolean FromNotesList) {
		this.mAyaNum = AyaNum;
		this.mSoraNum = SoraNum;
		this.mFromNotesList = FromNotesList;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mDbHelper = new QuranDbHelper(getActivity());
		// The aya is loaded once here, and both copy and share later build their text from this
		// object.
		ayaData = mDbHelper.getAyaData(mSoraNum, mAyaNum);
		mView = inflater.inflate(R.layout.flying_view_dialog, container, false);

		ll_FlyingView_shareGo = (LinearLayout) mView
				.findViewById(R.id.ll_FlyingView_shareGo);
		ll_FlyingView_copyAya = (LinearLayout) mView
				.findViewById(R.id.ll_FlyingView_CopyAya);
		ll_FlyingView_ayaServicesGo = (LinearLayout) mView
				.findViewById(R.id.ll_FlyingView_ayaServicesGo);

		ll_FlyingView_shareGo.setOnClickListener(this);
		ll_FlyingView_copyAya.setOnClickListener(this);
		ll_FlyingView_ayaServicesGo.setOnClickListener(this);

		return mView;
	}

	@Override
	public void onResume() {
		// this fragment fonts
		ViewGroup godfatherView = (ViewGroup) mView;
		// The root of the inflated layout must be a ViewGroup for this cast to succeed.
		FontsUtils.SetDroidKufiRegualr(getActivity(), godfatherView);
		super.onResume();
	}

	@Override
	public void onClick(View v) {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		fm.beginTransaction()
				.setCustomAnimations(R.anim.child_enter, R.anim.menu_exit);

		switch (v.getId()) {
		case R.id.ll_FlyingView_ayaServicesGo:
			// The services screen opens on the QuranActivity held in Constants, not on this
			// fragment's own host, which is the one being finished.
			getActivity().finish();
			((QuranActivity) Constants.getImportantContext())
					.openServicesAfterConfirmSelectingAya();
			break;

		case R.id.ll_FlyingView_CopyAya:

			// The text is the aya without diacritics followed by its number in brackets, so aya 5
			// gives "<text>(5)"; the app name is the first argument.
			new CopyToClipboardServices(getActivity()).shareText(
					getResources().getString(R.string.app_name), ayaData.getAyaNoDiac() + "("
							+ ayaData.getAyaNum() + ")");

			getActivity().finish();
			break;

		case R.id.ll_FlyingView_shareGo:
			// Unlike the other two actions, sharing does not finish the activity.
			share(ayaData.getAyaNoDiac() + "(" + ayaData.getAyaNum() + ")");
			break;

		default:
			break;
		}
	}

	/**
	 * Wraps a plain-text ACTION_SEND intent in a chooser titled with the sharing string, and the
	 * new-document flag is set on that inner intent.
	 */
	private void share(String aya) {
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
		shareIntent.putExtra(Intent.EXTRA_TEXT, aya);
		startActivity(Intent.createChooser(shareIntent,
				getString(R.string.sharing)));
	}

}
