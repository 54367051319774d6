package com.gallanex.fragment;

/**
 * Page 2 of the home screen's tabs, an empty page.
 */
public class ThirdTabFragment extends BaseFragment {
    @Override
    public void init() {
    }

    public void onTabHidden() {
    }
}
