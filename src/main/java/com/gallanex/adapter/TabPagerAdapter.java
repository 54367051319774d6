/*
 * Supplies the home screen's pager with three pages: getCount fixes the count at 3, and getItem
 * builds a new fragment for the asked position. The two static icon arrays give each tab its
 * selected and unselected drawable by that same position.
 */
package com.gallanex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.gallanex.fragment.FirstTabFragment;
import com.gallanex.fragment.ThirdTabFragment;
import com.gallanex.music.editor.voice.editor.R;

/**
 * The three pages of the home screen's tabs; the icon arrays are indexed by tab position.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    public static final int[] selectedIcons = {R.drawable.ic_tab0_selected, R.drawable.ic_tab1_selected, R.drawable.ic_tab2_selected};
    public static final int[] unselectedIcons = {R.drawable.ic_tab0_unselected, R.drawable.ic_tab1_unselected, R.drawable.ic_tab2_unselected};

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 gets a plain empty Fragment from the default branch, as would any position
        // outside 0 to 2.
        switch (position) {
            case 0:
                return new FirstTabFragment();
            case 2:
                return new ThirdTabFragment();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getCount() {
        return 3;
    }
}
