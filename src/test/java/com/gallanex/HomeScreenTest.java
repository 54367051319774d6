/*
 * Robolectric tests of MainActivity and its HomeFragment. The home screen must appear when the
 * background load finishes after the activity stopped or was recreated twice; the tabs must switch
 * title and icons; the navigation icon must toggle the drawer; and back must first take off a
 * stacked fragment, then finish. StartTest.create builds the activity before the load finishes,
 * and runBackground finishes it.
 */
package com.gallanex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.gallanex.activity.MainActivity;
import com.gallanex.adapter.TabPagerAdapter;
import com.gallanex.fragment.FirstTabFragment;
import com.gallanex.fragment.HomeFragment;
import com.gallanex.fragment.ThirdTabFragment;
import com.gallanex.music.editor.voice.editor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void loadFinishedAfterStopCommitsAllowingStateLoss() {
        // Stopped before the load ends, the activity must still get its HomeFragment, which a
        // plain commit after the state is saved would refuse, and MainActivity.wasStopped must be
        // cleared again.
        ActivityController<MainActivity> controller = StartTest.create();
        controller.pause().stop();
        assertTrue(MainActivity.wasStopped);
        StartTest.runBackground();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
        assertFalse(MainActivity.wasStopped);
    }

    @Test
    public void loadFinishedAfterTwoRotationsShowsHomeOnLastActivity() {
        // Two recreations happen before the load finishes; its result must reach the last, current
        // activity.
        ActivityController<MainActivity> controller = StartTest.create().recreate().recreate();
        StartTest.runBackground();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);
    }

    @Test
    public void tabsChangeTitleAndIcons() {
        HomeFragment home = StartTest.launch();
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        TextView title = home.getView().findViewById(R.id.tvTitleHome);
        // Tab 1 is selected at launch, so its title and icons are checked first.
        assertEquals(1, tabs.getSelectedTabPosition());
        assertEquals("TextAppearance_AppCompat_Notification_Media", title.getText().toString());
        assertIcons(tabs, 1);

        tabs.getTabAt(0).select();
        StartTest.idle();
        assertEquals("Base_Widget_AppCompat_ListView", title.getText().toString());
        assertIcons(tabs, 0);
        tabs.getTabAt(2).select();
        StartTest.idle();
        assertEquals("Base_Widget_AppCompat_Button_Borderless_Colored", title.getText().toString());
        assertIcons(tabs, 2);
        // Pages 0 and 2 are found under the pager's tags, so tab 1 reaches their onTabHidden()
        tabs.getTabAt(1).select();
        assertTrue(home.getFragmentAt(0) instanceof FirstTabFragment);
        assertTrue(home.getFragmentAt(2) instanceof ThirdTabFragment);
    }

    private static void assertIcons(TabLayout tabs, int selected) {
        for (int i = 0; i < 3; i++) {
            // The resource each tab's icon must come from: the selected array at the chosen
            // position and the unselected one elsewhere, both from TabPagerAdapter.
            int icon = i == selected ? TabPagerAdapter.selectedIcons[i] : TabPagerAdapter.unselectedIcons[i];
            assertEquals(icon, shadowOf(tabs.getTabAt(i).getIcon()).getCreatedFromResId());
        }
    }

    @Test
    public void naviOpensAndClosesDrawer() {
        HomeFragment home = StartTest.launch();
        DrawerLayout drawer = home.getView().findViewById(R.id.drawer_layout);
        home.getView().findViewById(R.id.ivNavi).performClick();
        // drawFrames lets the drawer animation run to its end before the drawer's state is read.
        StartTest.drawFrames(home.getActivity());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.getView().findViewById(R.id.ivNavi).performClick();
        StartTest.drawFrames(home.getActivity());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backFinishesAfterTakingOffStackedFragment() {
        HomeFragment home = StartTest.launch();
        MainActivity activity = (MainActivity) home.getActivity();
        // Stacks a fragment over the home one; the first back must take it off and leave
        // HomeFragment as the main fragment, the second must finish.
        home.addMainFragment(new ThirdTabFragment());
        StartTest.idle();
        activity.onBackPressed();
        StartTest.idle();
        assertFalse(activity.isFinishing());
        assertNotNull(home.getMainFragment());
        assertTrue(home.getMainFragment() instanceof HomeFragment);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
