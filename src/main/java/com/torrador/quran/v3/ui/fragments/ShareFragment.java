/*
 * Builds a share panel for a range of ayas and previews the result before handing it to
 * ShareActivity. onCreateView binds the widgets, and onResume picks the aya to share. It is the
 * selected aya from Constants if there is one, otherwise the first aya of the current page.
 * onResume then loads that sura's lowest and highest aya numbers on the aya's page and fills the
 * range, type and diacritics spinners. Every spinner change calls sharingShow, which builds text
 * or a bitmap through ShareActivity's static setters and shows it. The share button builds the
 * same content and starts ShareActivity.
 */
package com.torrador.quran.v3.ui.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Aya;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.ui.activities.ShareActivity;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.torrador.quran.v3.ui.util.adapters.MySpinnerAdapter;

import java.util.LinkedList;

public class ShareFragment extends Fragment implements OnClickListener {
    View mView;
    TextView tv_FlyingView_share_soraName;
    Spinner SpinnerShare_MinAyaNum, SpinnerShare_MaxAyaNum, spinnerShare_shareKind, spinnerShare_AyaDiac;
    Button btn_FlyingView_share_Share;
    /**
     * Only positions in these lists are checked, never their strings. In listKind, 0 means text
     * and 1 means image. In listAyaDiac, 0 means plain and 1 means diacritized.
     */
    LinkedList<String> listKind, listAyaDiac;
    /**
     * Holds consecutive aya numbers from minAya to maxAya, so a spinner position maps to an aya
     * number. For example, with bounds 5 and 9 the list is [5,6,7,8,9], and position 2 means aya
     * 7.
     */
    LinkedList<Integer> listRange;

    /**
     * Every getText and getBitmap call receives this aya along with the chosen range.
     */
    Aya wantedAya;

    /**
     * Both flags are reset and recomputed from the spinner positions each time content is built.
     * Their old values never carry over.
     */
    boolean flagDiac = false, flagImage = false;

    TextView tvFlyingView_share_ShowText;
    ImageView ivFlyingView_share_ShowImage;

    /**
     * Both bounds come from the database for wantedAya's page and sura, and they are refreshed on
     * every resume.
     */
    int minAya, maxAya;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mView = inflater.inflate(R.layout.flying_view_share, container, false);

        tv_FlyingView_share_soraName = (TextView) mView.findViewById(R.id.tv_FlyingView_share_soraName);
        SpinnerShare_MinAyaNum = (Spinner) mView.findViewById(R.id.Spinner_FlyingView_share_MinAyaNum);
        SpinnerShare_MaxAyaNum = (Spinner) mView.findViewById(R.id.Spinner_FlyingView_share_MaxAyaNum);
        spinnerShare_shareKind = (Spinner) mView.findViewById(R.id.spinner_FlyingView_share_spinnerKind);
        spinnerShare_AyaDiac = (Spinner) mView.findViewById(R.id.spinner_FlyingView_share_spinnerAyaDiac);
        btn_FlyingView_share_Share = (Button) mView.findViewById(R.id.btn_FlyingView_share_Share);
        // The fragment is its own click listener, so onClick must switch on the view id.
        btn_FlyingView_share_Share.setOnClickListener(this);


        tvFlyingView_share_ShowText = (TextView) mView.findViewById(R.id.FlyingView_share_ShowText);
        ivFlyingView_share_ShowImage = (ImageView) mView.findViewById(R.id.FlyingView_share_ShowImage);

        return mView;
    }

    @Override
    public void onResume() {
        // A selected aya takes priority over the current page. Both branches limit minAya and
        // maxAya to wantedAya's own sura on its page. On a page shared by two suras, only the part
        // belonging to wantedAya's sura is offered.
        if (Constants.getSelectedAya() != null) {
            wantedAya = HelperQuranDB.getHelperQuranDB(getActivity()).getAyaData(Constants.getSelectedAya().getSelected_SuraNumber(), Constants.getSelectedAya().getSelected_AyaNumber());
            minAya = HelperQuranDB.getHelperQuranDB(getActivity()).getMinAyaAtPage(wantedAya.getPageNum(), wantedAya.getSoraNum());
            maxAya = HelperQuranDB.getHelperQuranDB(getActivity()).getMaxAyaAtPage(wantedAya.getPageNum(), wantedAya.getSoraNum());
        } else {
            wantedAya = HelperQuranDB.getHelperQuranDB(getActivity()).getPageFirstAyaData(Constants.getCurrentPageNumber());
            minAya = HelperQuranDB.getHelperQuranDB(getActivity()).getMinAyaAtPage(wantedAya.getPageNum(), wantedAya.getSoraNum());
            maxAya = HelperQuranDB.getHelperQuranDB(getActivity()).getMaxAyaAtPage(wantedAya.getPageNum(), wantedAya.getSoraNum());
        }

        tv_FlyingView_share_soraName.setText(wantedAya.getSoraName());


        // The list is rebuilt on each resume, so it follows any new selection or page.
        listRange = new LinkedList<>();
        for (int i = minAya; i <= maxAya; i++) {
            listRange.add(i);
        }

        // One adapter backs both range spinners, so equal positions in the two spinners mean the
        // same aya number.
        ArrayAdapter<Integer> adapterRange = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_share_main, listRange);
        adapterRange.setDropDownViewResource(R.layout.spinner_drop_item);
        SpinnerShare_MinAyaNum.setAdapter(adapterRange);
        // keep the start of the range from passing its end
        SpinnerShare_MinAyaNum.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Example: max sits at position 1 and the user picks min at 3, so max moves to 3.
                // Max's listener then sees 3 is not below 3 and does not push min back.
                if (position > SpinnerShare_MaxAyaNum.getSelectedItemPosition()) {
                    SpinnerShare_MaxAyaNum.setSelection(position);
                }
                sharingShow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        SpinnerShare_MaxAyaNum.setAdapter(adapterRange);
        SpinnerShare_MaxAyaNum.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This mirrors the min listener: lowering max below min drags min down to the same
                // position.
                if (position < SpinnerShare_MinAyaNum.getSelectedItemPosition()) {
                    SpinnerShare_MinAyaNum.setSelection(position);
                }
                sharingShow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both spinners start on wantedAya's own number, so the first range is that single aya.
        // For example, aya 7 in [5..9] selects index 2 in both spinners.
        SpinnerShare_MinAyaNum.setSelection(listRange.indexOf(wantedAya.getAyaNum()));
        SpinnerShare_MaxAyaNum.setSelection(listRange.indexOf(wantedAya.getAyaNum()));


        listAyaDiac = new LinkedList<>();
        listAyaDiac.add("بلا تشكيل");
        listAyaDiac.add("مشكل");

        MySpinnerAdapter adapterAyaDiac = new MySpinnerAdapter(getActivity(),
                R.layout.spinner_item_share_main, listAyaDiac);
        adapterAyaDiac.setDropDownViewResource(R.layout.spinner_drop_item);
        spinnerShare_AyaDiac.setAdapter(adapterAyaDiac);


        // Choosing text keeps the diacritics spinner visible, while choosing image hides it.
        listKind = new LinkedList<>();
        listKind.add("النص الإملائي");
        listKind.add("النص العثماني");

        MySpinnerAdapter adapterKind = new MySpinnerAdapter(getActivity(),
                R.layout.spinner_item_share_main, listKind);
        adapterKind.setDropDownViewResource(R.layout.spinner_drop_item);
        spinnerShare_shareKind.setAdapter(adapterKind);

        spinnerShare_shareKind.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // getBitmap takes no diacritics flag, so the diacritics choice only matters for
                // text and is hidden for images.
                if (position == 0) {
                    spinnerShare_AyaDiac.setVisibility(View.VISIBLE);
                } else if (position == 1) {
                    spinnerShare_AyaDiac.setVisibility(View.GONE);
                }
                sharingShow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerShare_AyaDiac.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                sharingShow();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The two text views are styled first, then the whole root view group is passed in as
        // well.
        FontsUtils.SetDroidKufiRegualr(getActivity(), tvFlyingView_share_ShowText);
        FontsUtils.SetDroidKufiRegualr(getActivity(), tv_FlyingView_share_soraName);
        ViewGroup godfatherView = (ViewGroup) mView;
        FontsUtils.SetDroidKufiRegualr(getActivity(), godfatherView);


        // super.onResume runs only after all spinners and listeners are set up.
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both static slots are cleared first and only the one for the chosen type is filled.
        // ShareActivity therefore finds the other slot null.
        ShareActivity.setTextStatus(null);
        ShareActivity.setImageStatus(null);
        flagDiac = false;
        flagImage = false;
        if (spinnerShare_shareKind.getSelectedItemPosition() == 0) {
            flagImage = false;
            if (spinnerShare_AyaDiac.getSelectedItemPosition() == 0) {
                flagDiac = false;
            } else if (spinnerShare_AyaDiac.getSelectedItemPosition() == 1) {
                flagDiac = true;
            }
            // Spinner positions become aya numbers through listRange. For example, min position 0
            // and max position 2 over [5..9] give ayas 5 to 7.
            ShareActivity.setTextStatus(ShareActivity.getText(getActivity(), wantedAya,
                    listRange.get(SpinnerShare_MinAyaNum.getSelectedItemPosition()),
                    listRange.get(SpinnerShare_MaxAyaNum.getSelectedItemPosition()),
                    flagImage, flagDiac));
        } else if (spinnerShare_shareKind.getSelectedItemPosition() == 1) {
            flagImage = true;
            ShareActivity.setImageStatus(ShareActivity.getBitmap(getActivity(), wantedAya,
                    listRange.get(SpinnerShare_MinAyaNum.getSelectedItemPosition()),
                    listRange.get(SpinnerShare_MaxAyaNum.getSelectedItemPosition()),
                    flagImage));
        }

        // Content is rebuilt before this switch whatever view was clicked, but only the share
        // button starts ShareActivity.
        switch (v.getId()) {

            case R.id.btn_FlyingView_share_Share:
                Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
                // Only flagImage travels in the intent. The text or bitmap reaches ShareActivity
                // through the static setters called above.
                shareIntent.putExtra("flagImage", flagImage);
                startActivity(shareIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Uses the same selection-to-content steps as onClick, then previews the result. It shows the
     * bitmap in the image view or the text in the text view and hides the other.
     */
    public void sharingShow() {
        ShareActivity.setTextStatus(null);
        ShareActivity.setImageStatus(null);
        flagDiac = false;
        flagImage = false;
        if (spinnerShare_shareKind.getSelectedItemPosition() == 0) {
            flagImage = false;
            if (spinnerShare_AyaDiac.getSelectedItemPosition() == 0) {
                flagDiac = false;
            } else if (spinnerShare_AyaDiac.getSelectedItemPosition() == 1) {
                flagDiac = true;
            }
            ShareActivity.setTextStatus(ShareActivity.getText(getActivity(), wantedAya,
                    listRange.get(SpinnerShare_MinAyaNum.getSelectedItemPosition()),
                    listRange.get(SpinnerShare_MaxAyaNum.getSelectedItemPosition()),
                    flagImage, flagDiac));
        } else if (spinnerShare_shareKind.getSelectedItemPosition() == 1) {
            flagImage = true;
            ShareActivity.setImageStatus(ShareActivity.getBitmap(getActivity(), wantedAya,
                    listRange.get(SpinnerShare_MinAyaNum.getSelectedItemPosition()),
                    listRange.get(SpinnerShare_MaxAyaNum.getSelectedItemPosition()),
                    flagImage));
        }
        if (flagImage) {
            // The preview reads the content back from ShareActivity's static getters, so it shows
            // exactly what a share would send.
            ivFlyingView_share_ShowImage.setImageBitmap(ShareActivity.getImageStatus());
            ivFlyingView_share_ShowImage.setVisibility(View.VISIBLE);
            tvFlyingView_share_ShowText.setVisibility(View.GONE);
        } else {
            tvFlyingView_share_ShowText.setText(ShareActivity.getTextStatus());
            tvFlyingView_share_ShowText.setVisibility(View.VISIBLE);
            ivFlyingView_share_ShowImage.setVisibility(View.GONE);
        }
    }
}
