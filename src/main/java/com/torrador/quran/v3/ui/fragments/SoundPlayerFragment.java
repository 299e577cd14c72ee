/*
 * Builds a playback panel with a reciter spinner, a sura spinner, from/to verse pickers, two
 * repeat-count fields, a volume seek bar and play/stop buttons. onCreateView finds the views and
 * wires the volume bar and buttons. onResume then calls LoadData, which fills the spinners from
 * Cache and attaches the selection, picker and text listeners, so LoadData needs the views found
 * in onCreateView. Every choice is written into public static fields, so the current selection
 * outlives any one fragment instance. Play and stop hand off to the hosting QuranActivity.
 */
package com.torrador.quran.v3.ui.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.data.objects.Sora;
import com.torrador.quran.v3.data.objects.SoundReaderInfo;
import com.torrador.quran.v3.data.util.Cache;
import com.torrador.quran.v3.data.util.HelperSoundReadersDB;
import com.torrador.quran.v3.ui.activities.QuranActivity;
import com.torrador.quran.v3.ui.util.FontsUtils;
import com.torrador.quran.v3.ui.util.adapters.AdapterSpinnerReaders;
import com.torrador.quran.v3.ui.util.adapters.AdapterSpinnerSora;

import java.util.ArrayList;

import net.simonvt.numberpicker.NumberPicker;

public class SoundPlayerFragment extends Fragment {

    Spinner SpinReader, spinSora;
    View mView;
    /**
     * Holds the id of the chosen sura, taken from the sura list entry, not the spinner position.
     */
    public static int selectedSoraNum;
    /**
     * Stays -1 until LoadData finds at least one locally available reader; with an empty reader
     * list LoadData does nothing and it keeps its previous value.
     */
    public static int selectedReaderID = -1;
    EditText etRepeatAya, etRepeatRange;
    /**
     * Repeat counts parsed from the two text fields; an empty field gives 0.
     */
    public static int selectedRepeatNumOfEachAya = 0;
    public static int selectedRepeatNumOfRange = 0;
    /**
     * The picker listeners keep these so that selectedFromAya is never above selectedToAya.
     */
    public static int selectedFromAya;
    public static int selectedToAya;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.sound_player_fragment, container, false);

        // While this activity is in front, the hardware volume keys change the music stream, which
        // is the same stream the seek bar controls.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

        btnPlayTahfez = (ImageButton) mView.findViewById(R.id.SoundPlayerFragment_Play);
        // The cast means the fragment must be hosted by QuranActivity, or a click throws
        // ClassCastException.
        btnPlayTahfez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((QuranActivity) getActivity()).SoundStopThenPlayTahfeez();

            }
        });

        btnStopTahfez = (ImageButton) mView.findViewById(R.id.SoundPlayerFragment_Stop);
        btnStopTahfez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                ((QuranActivity) getActivity()).SoundStop();

            }
        });

        btnNextTahfez = (ImageButton) mView.findViewById(R.id.SoundPlayerFragment_Next);

        btnPreviousTahfez = (ImageButton) mView.findViewById(R.id.SoundPlayerFragment_Previous);

        SpinReader = (Spinner) mView.findViewById(R.id.SoundPlayerFragment_spinnerReader);
        spinSora = (Spinner) mView.findViewById(R.id.SoundPlayerFragment_spinnerSora);

        npFromAya = (NumberPicker) mView.findViewById(R.id.SoundPlayerFragment_rangeFromAya);
        npToAya = (NumberPicker) mView.findViewById(R.id.SoundPlayerFragment_rangeToAya);

        etRepeatAya = (EditText) mView.findViewById(R.id.SoundPlayerFragment_repeatAya);
        etRepeatRange = (EditText) mView.findViewById(R.id.SoundPlayerFragment_repeatRange);

        volumeSeekbar = (SeekBar) mView.findViewById(R.id.SoundPlayerFragment_volumeSeekBar);

        // Runs after volumeSeekbar has been found, because initControls uses it directly.
        initControls();


        return mView;
    }

    @Override
    public void onResume() {


        // Runs on every resume, so adapters and listeners are rebuilt each time and the verse
        // range is reset to 1..1.
        LoadData();

        ViewGroup godfatherView = (ViewGroup) mView;
        FontsUtils.SetDroidKufiRegualr(getActivity(), godfatherView);

        super.onResume();
    }

    /**
     * The whole body depends on the cached local reader list being non-empty; without readers,
     * neither spinner is filled and no listeners are attached.
     */
    public void LoadData() {

        if (Cache.getReadersAtLocalList().size() > 0) {
            AdapterSpinnerReaders adapterReadersData = new AdapterSpinnerReaders(getActivity(), R.layout.sound_spinner_item, Cache.getReadersAtLocalList());
            SpinReader.setGravity(Gravity.RIGHT);
            SpinReader.setAdapter(adapterReadersData);
            SpinReader.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent,
                                           View view, int pos, long id) {
                    // Maps the spinner position straight to the cache list index, which assumes
                    // the adapter shows that list in the same order.
                    selectedReaderID = Cache.getReadersAtLocalList().get(pos).readerID;

                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            SoundReaderInfo tempSoundReaderInfo = null;

            // get readerID from shared preferences
            int DefaultReaderID;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // The saved default comes from the default shared preferences, falling back to the
            // first local reader's id when none is stored.
            DefaultReaderID = prefs.getInt("DefaultReader", Cache.getReadersAtLocalList().get(0).readerID);

            selectedReaderID = DefaultReaderID;

            // The reader is looked up only when the database knows its id; otherwise
            // tempSoundReaderInfo stays null and the spinner falls back to the first item.
            if (HelperSoundReadersDB.getHelperSoundReadersDB(getActivity()).IsFoundThisReader(DefaultReaderID)) {
                tempSoundReaderInfo = HelperSoundReadersDB.getHelperSoundReadersDB(getActivity()).GetReaderFromLocal(DefaultReaderID);

            }


            if (Cache.getReadersAtLocalList().size() > 0) {
                if (tempSoundReaderInfo != null) {
                    try {
                        // GetIndexOfReader returns -1 when no cached reader has the id; if
                        // setSelection throws, the catch picks the first item.
                        SpinReader.setSelection(GetIndexOfReader(tempSoundReaderInfo));
                    } catch (Exception e) {
                        SpinReader.setSelection(0);
                    }
                } else {
                    SpinReader.setSelection(0);
                }
            }

            try {
                // Re-reads the id from the position actually shown, so the static matches the
                // spinner. For example, if the preferences hold 7 but the cached readers are 3 and
                // 5, the selection is 0 and selectedReaderID becomes 3.
                selectedReaderID = Cache.getReadersAtLocalList().get(SpinReader.getSelectedItemPosition()).readerID;
            } catch (Exception e) {
                e.printStackTrace();
            }
            FontsUtils.SetDroidKufiRegualr(getActivity(), SpinReader);

            AdapterSpinnerSora adapterSowarData = new AdapterSpinnerSora(getActivity(), R.layout.sound_spinner_item, Cache.getSowarDataList());
            spinSora.setGravity(Gravity.RIGHT);
            spinSora.setAdapter(adapterSowarData);
            spinSora.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent,
                                           View view, int pos, long id) {
                    // Each sura choice resets both pickers to 1..verse count. For example, a
                    // 7-verse sura gives a range of 1..7, and a picker that showed 10 is clamped
                    // to 7.
                    selectedSoraNum = Cache.getSowarDataList().get(pos).getId();

                    npFromAya.setMaxValue(Cache.getSowarDataList().get(pos).getAyatCount());
                    npFromAya.setMinValue(1);
                    npFromAya.setFocusable(true);
                    npFromAya.setFocusableInTouchMode(true);

                    npToAya.setMaxValue(Cache.getSowarDataList().get(pos).getAyatCount());
                    npToAya.setMinValue(1);
                    npToAya.setFocusable(true);
                    npToAya.setFocusableInTouchMode(true);
                    // The new bounds clamp the pickers without calling their listeners.
                    selectedFromAya = npFromAya.getValue();
                    selectedToAya = npToAya.getValue();

                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinSora.setSelection(0);

            // Reads the id from the spinner right after setSelection, so the static is set
            // immediately rather than depending on when the selection listener runs.
            selectedSoraNum = Cache.getSowarDataList().get(spinSora.getSelectedItemPosition()).getId();

            FontsUtils.SetDroidKufiRegualr(getActivity(), spinSora);

            // Moving "from" past "to" pushes "to" up with it. For example, if from goes from 3 to
            // 8 while to is 5, then to becomes 8 and both statics become 8.
            npFromAya.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    if (npToAya.getValue() < npFromAya.getValue())
                        npToAya.setValue(npFromAya.getValue());

                    selectedFromAya = npFromAya.getValue();
                    selectedToAya = npToAya.getValue();

                }

            });

            // Mirror of the "from" listener: lowering "to" below "from" pulls "from" down to
            // match.
            npToAya.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                    if (npToAya.getValue() < npFromAya.getValue())
                        npFromAya.setValue(npToAya.getValue());
                    selectedFromAya = npFromAya.getValue();
                    selectedToAya = npToAya.getValue();
                }

            });

            // The statics are copied explicitly after these setValue calls instead of relying on
            // the change listeners.
            npFromAya.setValue(1);
            npToAya.setValue(1);
            selectedFromAya = npFromAya.getValue();
            selectedToAya = npToAya.getValue();

            // Updates the count after every edit. Text that does not parse as an int, such as a
            // value above 2147483647, makes Integer.parseInt throw NumberFormatException.
            etRepeatAya.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.length() > 0)
                        selectedRepeatNumOfEachAya = Integer.parseInt(s.toString());
                    else
                        selectedRepeatNumOfEachAya = 0;

                }
            });

            // Parses the field again when focus leaves it, using the same empty-means-0 rule as
            // the text watcher.
            etRepeatAya.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        if (etRepeatAya.getText().toString().length() > 0)
                            selectedRepeatNumOfEachAya = Integer.parseInt(etRepeatAya.getText().toString());
                        else
                            selectedRepeatNumOfEachAya = 0;

                    }
                }
            });

            // Same focus-loss parse as the per-verse field, applied to the range repeat count.
            etRepeatRange.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {

                        if (etRepeatRange.getText().toString().length() > 0)
                            selectedRepeatNumOfRange = Integer.parseInt(etRepeatRange.getText().toString());
                        else
                            selectedRepeatNumOfRange = 0;

                    }
                }
            });


            etRepeatRange.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {

                    if (s.length() > 0)
                        selectedRepeatNumOfRange = Integer.parseInt(s.toString());
                    else
                        selectedRepeatNumOfRange = 0;

                }
            });

            // The watchers fire only on later edits, so text already in the fields when LoadData
            // runs is parsed here once.
            if (etRepeatAya.getText().toString().length() > 0)
                selectedRepeatNumOfEachAya = Integer.parseInt(etRepeatAya.getText().toString());
            else
                selectedRepeatNumOfEachAya = 0;

            if (etRepeatRange.getText().toString().length() > 0)
                selectedRepeatNumOfRange = Integer.parseInt(etRepeatRange.getText().toString());
            else
                selectedRepeatNumOfRange = 0;


        }
    }


    /**
     * Linear search by readerID over the cached list; returns the first matching index, or -1 when
     * none match.
     */
    private int GetIndexOfReader(SoundReaderInfo tempSoundReaderInfo) {

        for (int i = 0; i < Cache.getReadersAtLocalList().size(); i++) {
            if (tempSoundReaderInfo.readerID == Cache.getReadersAtLocalList().get(i).readerID)
                return i;
        }


        return -1;
    }

    /**
     * Inner non-static adapter: it calls the fragment's getActivity(), so it only works while the
     * fragment is attached. Each row shows a reader name and marks the default reader with an
     * icon.
     */
    public class AdapterSoundReaders extends ArrayAdapter<SoundReaderInfo> {

        private final Context context;
        private final ArrayList<SoundReaderInfo> ReaderInfoList;


        public AdapterSoundReaders(Context context, ArrayList<SoundReaderInfo> ReaderInfoList) {

            super(context, R.layout.row_reader_sound_setting, ReaderInfoList);
            this.context = context;
            this.ReaderInfoList = ReaderInfoList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is inflated on every call; convertView is not reused.
            View rowView = inflater.inflate(R.layout.row_reader_sound_setting, parent, false);
            TextView textView = (TextView) rowView.findViewById(R.id.label_SoundSetting_ReaderName);
            ImageView imageView = (ImageView) rowView.findViewById(R.id.icon_SoundSetting_defaultReader);

            textView.setText(ReaderInfoList.get(position).readerName);


            if (ReaderInfoList.size() > 0) {

                // getPreferences reads the activity's own private preference file, which is a
                // different store from the default shared preferences that LoadData reads
                // "DefaultReader" from.
                SharedPreferences prefs = getActivity().getPreferences(Context.MODE_PRIVATE);

                int defaultReaderID = prefs.getInt("DefaultReader", ReaderInfoList.get(0).readerID);

                // A stored default that the database no longer knows is replaced by the first
                // reader's id.
                if (!HelperSoundReadersDB.getHelperSoundReadersDB(getActivity()).IsFoundThisReader(defaultReaderID))
                    defaultReaderID = ReaderInfoList.get(0).readerID;

                // Writes the resolved default back synchronously with commit, and does so for
                // every row rendered.
                prefs.edit().putInt("DefaultReader", defaultReaderID).commit();

                // There is no else branch, so rows that do not match keep whatever image the row
                // layout gives them.
                if (ReaderInfoList.get(position).readerID == defaultReaderID)
                    imageView.setImageResource(R.drawable.ic_selected_reciter);


            }


            return rowView;
        }


    }

    /**
     * Sizes the seek bar to the music stream's maximum and starts it at the current volume. Any
     * exception is printed, and the bar is then left without a listener.
     */
    private void initControls() {
        try {
            audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            // The progress is set before the listener is attached, so this initial value does not
            // write the volume back.
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar
                    .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {
                        }

                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // Flags 0 change the volume without showing the system volume UI or
                            // playing a sound.
                            audioManager.setStreamVolume(
                                    AudioManager.STREAM_MUSIC,
                                    progress, 0);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These views and the audio manager are assigned in onCreateView and initControls, and
     * LoadData depends on them.
     */
    NumberPicker npFromAya, npToAya;
    ImageButton btnPlayTahfez, btnStopTahfez, btnNextTahfez, btnPreviousTahfez;
    SeekBar volumeSeekbar;
    AudioManager audioManager;
}
