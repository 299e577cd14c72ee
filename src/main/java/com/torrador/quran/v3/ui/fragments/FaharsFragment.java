/*
 * Shows an index screen with a two-option tab group over a content container. Choosing the
 * quarters option replaces the container's fragment with FaharsByQuartersFragment, and choosing
 * the sura option removes whatever fragment the container holds. Each onResume selects the sura
 * option again and reapplies the custom font to both tabs.
 */
package com.torrador.quran.v3.ui.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import at.bookworm.widget.TabControlButton;

import com.torrador.quran.v3.R;
import com.torrador.quran.v3.ui.util.FontsUtils;

public class FaharsFragment extends Fragment {
    TabControlButton option_Arranged;
    TabControlButton option_UnArranged;
    int selectedId;
    RadioGroup btngroup_Arranged;

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The themed wrapper applies SearchTheme to this fragment's inflated views without
        // changing the activity's theme.
        Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.SearchTheme);
        view = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fahares_page, container, false);
        btngroup_Arranged = (RadioGroup) view.findViewById(R.id.Fahares_page_btngroup);
        option_Arranged = (TabControlButton) view.findViewById(R.id.Fahares_page_option_Sowar);//custom font
        option_UnArranged = (TabControlButton) view.findViewById(R.id.Fahares_page_option_Quarters);//custom font
        btngroup_Arranged.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // redraw the tabs
                        btngroup_Arranged.invalidate();
                        option_Arranged.invalidate();
                        option_UnArranged.invalidate();
                        FragmentManager fm = getActivity().getFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        selectedId = checkedId;
                        // Quarters puts its list over the sura list; Sowar takes it away again.
                        if (selectedId == R.id.Fahares_page_option_Quarters){

                            Fragment fragment = new FaharsByQuartersFragment();
                            transaction.replace(R.id.Fahares_page_content, fragment);
                            transaction.commit();
                        } else if (fm.findFragmentById(R.id.Fahares_page_content) != null) {
                            // The null check is needed because the container is empty until
                            // quarters has been chosen once.
                            transaction.remove(fm.findFragmentById(R.id.Fahares_page_content)).commit();
                        }
                    }
                });

        return view;
    }


    @Override
    public void onResume() {
        // check() calls the change listener only when the selection actually changes, so coming
        // back while quarters is selected removes the quarters list.
        btngroup_Arranged.check(R.id.Fahares_page_option_Sowar);
        selectedId = btngroup_Arranged.getCheckedRadioButtonId();
        FontsUtils.SetDroidKufiRegualr(getActivity(), option_Arranged);
        FontsUtils.SetDroidKufiRegualr(getActivity(), option_UnArranged);
        super.onResume();
    }
}
