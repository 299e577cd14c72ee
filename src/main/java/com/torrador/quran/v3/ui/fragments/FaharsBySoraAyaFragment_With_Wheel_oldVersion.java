/*
 * Lets the user pick a sura and aya on two wheels, or type a page number, and records the choice
 * in shared Constants state as a selected aya and a pending page redirect. The sura wheel's
 * adapter is rebuilt from the filter text on every edit, so a wheel position is not a sura number;
 * each lookup maps the shown name back through the full name array, where index + 1 is the sura
 * number. A change on the sura wheel reloads the aya wheel with that sura's aya count from
 * HelperQuranDB, but while the wheel is scrolling only once the scroll stops.
 */
package com.torrador.quran.v3.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Rectangle;
import com.torrador.quran.v3.data.util.Constants;
import com.torrador.quran.v3.data.util.HelperAyaPositionDB;
import com.torrador.quran.v3.data.util.HelperQuranDB;
import com.torrador.quran.v3.service.objects.PendingRedirectPage;
import com.torrador.quran.v3.service.objects.SelectedAya;

import java.util.ArrayList;
import java.util.Arrays;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class FaharsBySoraAyaFragment_With_Wheel_oldVersion extends Fragment {

    /**
     * Reassigned from the same layout on every configureSuraNameColumn call, so it keeps pointing
     * at one widget while its adapter changes.
     */
    WheelView wheelViewSuraName;
    WheelView wheelViewAyat;
    /**
     * Replaced with a fresh adapter on each filter edit; the aya wheel listeners read its item
     * count to detect a filter that matched nothing.
     */
    SuraNameAdapter adapterSuraName;
    Button btnGoToAya;
    Button btnGoToPage;
    EditText editTextFilterSoraNames;
    EditText editTextChooseAyaNum;
    EditText editTextChoosePageNum;
    View view;
    /**
     * True between scroll start and finish, so onChanged skips reloading the aya wheel on every
     * intermediate step of a fling.
     */
    private boolean scrollingOfWheelSuraName = false;
    Boolean isFiltered = false;
    Boolean isFilteredWithUser = false;


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        view = inflater.inflate(R.layout.fahares_by_sora_aya_with_wheel_old_version, container,false);
        // The filter field must be found before configureSuraNameColumn runs, because the
        // SuraNameAdapter constructor reads its text.
        editTextFilterSoraNames = (EditText) view.findViewById(R.id.FaharesSoraAndAya_editTextFilterSoraNames);
        editTextChooseAyaNum = (EditText) view.findViewById(R.id.FaharesSoraAndAya_editTextChooseAyaNum);
        btnGoToAya = (Button) view.findViewById(R.id.FaharesSoraAndAya_btnGoToAya);
        btnGoToAya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The adapter returns the plain name from its possibly filtered list, and
                    // indexOf on the full array turns it into the real sura position. Example: a
                    // filter leaves one name at wheel item 0; if that name is second in the full
                    // array, soraNum is 2.
                    String soraName = ((SuraNameAdapter)wheelViewSuraName.getViewAdapter()).getCurrentItemText(wheelViewSuraName.getCurrentItem());
                    int indexRealSuraName = Arrays.asList(SowarNames()).indexOf(soraName);
                    int soraNum = indexRealSuraName + 1;
                    // Aya wheel items are numbered from 1, so item index 0 is aya 1.
                    int ayaNum = wheelViewAyat.getCurrentItem() + 1;

                    // The page and the aya's on-page rectangles are looked up by sura and aya so
                    // the page can be opened with that aya marked.
                    int pageNum = HelperQuranDB.getHelperQuranDB(FaharsBySoraAyaFragment_With_Wheel_oldVersion.this.getActivity()).GetNumberOfPage(String.valueOf(soraNum), String.valueOf(ayaNum));
                    ArrayList<Rectangle> tempSelected_Rectangles = HelperAyaPositionDB.getHelperAyaPositionDB(FaharsBySoraAyaFragment_With_Wheel_oldVersion.this.getActivity()).getRectanglesOfAya(soraNum, ayaNum);
                    Constants.setSelectedAya(SelectedAya.getInstance(pageNum,soraNum,ayaNum,tempSelected_Rectangles));
                    Constants.setPendingRedirectPage(new PendingRedirectPage(pageNum));
                } catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        // The aya wheel is set up before the sura wheel, because the sura wheel's listeners below
        // call updateWheelAyat on it.
        configureAyatColumn();
        configureSuraNameColumn();
        wheelViewSuraName.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (!scrollingOfWheelSuraName)
                    updateWheelAyat(wheelViewAyat,newValue);
            }
        });
        wheelViewSuraName.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrollingOfWheelSuraName = true;

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrollingOfWheelSuraName = false;
                // Reloads the aya wheel once, for the sura the wheel stopped on, covering the
                // steps onChanged skipped during the scroll.
                updateWheelAyat(wheelViewAyat,wheelViewSuraName.getCurrentItem());

            }
        });
        wheelViewAyat.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // When the filter matched no sura, touching the aya wheel clears the filter text,
                // and afterTextChanged then rebuilds the full sura list.
                if (adapterSuraName.getItemsCount() == 0)
                    editTextFilterSoraNames.setText("");
            }
        });
        wheelViewAyat.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                if (adapterSuraName.getItemsCount() == 0)
                    editTextFilterSoraNames.setText("");
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (adapterSuraName.getItemsCount() == 0)
                    editTextFilterSoraNames.setText("");
            }
        });
        // Starts on the first sura of the current list.
        wheelViewSuraName.setCurrentItem(0);
        editTextFilterSoraNames.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the sura adapter from the new text; if any name matches, the
                // first match is selected and its ayat loaded, otherwise the aya wheel keeps the
                // previous sura's range.
                if (editTextFilterSoraNames.getText().length() > 0){
                    isFilteredWithUser = true;
                }
                configureSuraNameColumn();
               if (((SuraNameAdapter)wheelViewSuraName.getViewAdapter()).getItemsCount() > 0){
                   wheelViewSuraName.setCurrentItem(0);
                   updateWheelAyat(wheelViewAyat,0);
               }
                isFilteredWithUser = false;
            }
        });


        editTextChooseAyaNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextChooseAyaNum.getText().toString() != "" && editTextChooseAyaNum.getText().length() > 0){
                    int editingAyaNum = Integer.parseInt(editTextChooseAyaNum.getText().toString());
                    // The count comes from the aya adapter currently on the wheel, i.e. the sura
                    // last loaded by updateWheelAyat.
                    int countAyat = wheelViewAyat.getViewAdapter().getItemsCount();
                    // Values below 1 select the first aya, and values above the sura's aya count
                    // the last. Example: typing 300 in a 7-aya sura selects item 6, which is aya 7.
                    if (editingAyaNum - 1 < 0){
                        wheelViewAyat.setCurrentItem(0);
                    } else if (editingAyaNum > countAyat){
                        wheelViewAyat.setCurrentItem(countAyat - 1);
                    } else {
                        wheelViewAyat.setCurrentItem(editingAyaNum - 1);
                    }
                }
            }
        });

        editTextChoosePageNum = (EditText) view.findViewById(R.id.FaharesSoraAndAya_editTextChoosePageNum);
        btnGoToPage = (Button) view.findViewById(R.id.FaharesSoraAndAya_btnGoToPage);
        btnGoToPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only records a pending redirect to the typed page; the page field's own watcher
                // keeps that number inside the valid range.
                if (editTextChoosePageNum.getText().toString() != "" && editTextChoosePageNum.getText().length() > 0){
                    int pageNum = Integer.parseInt(editTextChoosePageNum.getText().toString());
                    Constants.setPendingRedirectPage(new PendingRedirectPage(pageNum));
                }
            }
        });
        editTextChoosePageNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (editTextChoosePageNum.getText().toString() != "" && editTextChoosePageNum.getText().length() > 0){
                        int editingPageNum = Integer.parseInt(editTextChoosePageNum.getText().toString());
                        // Out-of-range input is rewritten in place, and setText runs this watcher
                        // again, which then finds the value in range and stops. Example: typing 0
                        // becomes "1".
                        if (editingPageNum < 1){
                            editTextChoosePageNum.setText("1");
                        } else if (editingPageNum > Constants.getNumberOfPages()) {
                            editTextChoosePageNum.setText(String.valueOf(Constants.getNumberOfPages()));
                        }
                }
            }
        });



        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focuses the filter field and asks the window to show the soft keyboard, so the user can
        // start typing a sura name at once.
        editTextFilterSoraNames.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Builds a new adapter on each call, so the list reflects the filter text at that moment.
     */
    private void configureSuraNameColumn() {
        wheelViewSuraName = (WheelView) view.findViewById(R.id.FaharesSoraAndAya_wheelSuraName);

        wheelViewSuraName.setVisibleItems(9);

        adapterSuraName = new SuraNameAdapter(getActivity());
        wheelViewSuraName.setViewAdapter(adapterSuraName);
    }

    private void configureAyatColumn(){
        wheelViewAyat = (WheelView) view.findViewById(R.id.FaharesSoraAndAya_wheelAyat);

        // A fixed 1..7 range is shown until the first updateWheelAyat call replaces it with a real
        // aya count.
        NumericWheelAdapter ayatAdapter = new NumericWheelAdapter(getActivity(), 1, 7);
        ayatAdapter.setItemResource(R.layout.wheel_item_time);
        ayatAdapter.setItemTextResource(R.id.time_item);
        wheelViewAyat.setVisibleItems(9);

        wheelViewAyat.setViewAdapter(ayatAdapter);
    }

    /**
     * Maps the wheel index to a name, the name to its real sura number, asks the database for that
     * sura's aya count, and installs a 1..count adapter with the first aya selected. It shows 7
     * items, while the initial setup showed 9.
     */
    private void updateWheelAyat(WheelView ayatWheel, int indexOfSura){
        String suraName = ((SuraNameAdapter)wheelViewSuraName.getViewAdapter()).getCurrentItemText(indexOfSura);
        int indexRealSuraName = Arrays.asList(SowarNames()).indexOf(suraName);
        int countOfAyat = HelperQuranDB.getHelperQuranDB(getActivity()).CountAyat(String.valueOf(indexRealSuraName + 1));
        NumericWheelAdapter ayatAdapter = new NumericWheelAdapter(getActivity(), 1, countOfAyat);
        ayatAdapter.setItemResource(R.layout.wheel_item_time);
        ayatAdapter.setItemTextResource(R.id.time_item);
        ayatWheel.setVisibleItems(7);
        ayatWheel.setViewAdapter(ayatAdapter);
        ayatWheel.setCurrentItem(1);
        ayatWheel.setCurrentItem(0);
    }

    /**
     * Takes a snapshot of the filter text when constructed, so a new adapter is needed each time
     * the text changes.
     */
    private class SuraNameAdapter extends AbstractWheelTextAdapter {
        private String[] suraNamesArray = SowarNames();



        // Constructor
        protected SuraNameAdapter(Context context) {
            super(context, R.layout.wheel_item_time,0);

            setItemTextResource(R.id.time_item);
            if (editTextFilterSoraNames.getText().length() > 0){
                isFiltered = true;
                // Keeps every name containing the typed text anywhere, not only at its start.
                suraNamesArray = SowarNamesUsingPredicate(editTextFilterSoraNames.getText().toString());
            }
            else {
                isFiltered = false;
                suraNamesArray = SowarNames();
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount(){
            return suraNamesArray.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Shown text carries the sura number through setSuraName, while getCurrentItemText
            // returns the plain name that the lookups compare with the full array.
            return setSuraName(suraNamesArray[index]);
        }

        public String getCurrentItemText(int index) {

            return suraNamesArray[index];
        }
        public int getIndexOfItemInFilterList(String suarName){
            return Arrays.asList(suraNamesArray).indexOf(suarName);
        }
        public String getRealItemText(int index){
            return SowarNames()[index];
        }
    }

    /**
     * Numbers a name by its position in the full array, not in the filtered list. Example: the
     * second name in the array gets entry 2 of GetArabicNumsList.
     */
    CharSequence setSuraName(String suraName){
        int index = Arrays.asList(SowarNames()).indexOf(suraName) + 1;

        String indexArabic = Constants.GetArabicNumsList().get(index);

        return String.format("%s - %s",indexArabic,suraName);
    }

    String[] SowarNames(){
        return getResources().getStringArray(R.array.SowarNames);
    }
    /**
     * Null or empty text returns the full array unchanged.
     */
    String[] SowarNamesUsingPredicate(String predSowarNames){
        if (predSowarNames != null && predSowarNames.length() > 0)
            return filterArray(SowarNames(), predSowarNames);
        else
            return SowarNames();
    }

    /**
     * Keeps matching names in their original order; with no match the result is an empty array,
     * and the sura wheel then has no items.
     */
    private String[] filterArray(String[] sowarNames, String predSowarNames) {
        ArrayList<String> filteredArray = new ArrayList<>();
        for (String item: sowarNames) {
            if (item.contains(predSowarNames))
                filteredArray.add(item);
        }

        String[] result = new String[filteredArray.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = filteredArray.get(i);
        }
        return result;
    }

    /**
     * Resolves sura and aya the same way as the go-to-aya button and packs them into an Intent
     * with an ID of the form "a<sura>_<aya>". Example: sura 2, aya 255 gives "a2_255".
     */
    public boolean Goto(){
        String soraName = ((SuraNameAdapter)wheelViewSuraName.getViewAdapter()).getCurrentItemText(wheelViewSuraName.getCurrentItem());
        int indexRealSuraName = Arrays.asList(SowarNames()).indexOf(soraName);
        int soraNum = indexRealSuraName + 1;
        int ayaNum = wheelViewAyat.getCurrentItem() + 1;
        String ayaID = "a"+soraNum+"_"+ayaNum;
        Intent iData = new Intent();
        iData.putExtra("ayaNum", ayaNum);
        iData.putExtra("ayaID", ayaID);
        iData.putExtra("soraNum", soraNum);
        iData.putExtra("soraName", soraName);
        return true;

    }
}
