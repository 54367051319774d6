/*
 * Builds the home screen: a three-tab pager with custom tab icons, a side drawer of actions, and
 * three slots filled from a remote list. BaseFragment.onViewCreated calls init, which wires the
 * views and starts the list empty; onResume starts AppListLoader while AppUtils.isOnline is true
 * and the list is still empty. The loader parses entries off the main thread, then on it fills
 * apps, sorts by priority and binds the first three slots. The slot click handlers read the same
 * list by index. Selecting a tab redraws the icons and title and calls AppUtils.logScreenView.
 */
package com.gallanex.fragment;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.gallanex.adapter.TabPagerAdapter;
import com.gallanex.model.AppItem;
import com.gallanex.music.editor.voice.editor.R;
import com.gallanex.util.AppUtils;
import com.gallanex.util.Config;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private TabLayout tabLayout;
    private DrawerLayout drawerLayout;
    private TextView titleView;
    /**
     * Empty until a load finishes; bindApp and the slot handlers check its size, so with fewer
     * than three entries the extra slots stay inactive.
     */
    private ArrayList<AppItem> apps;
    private AppCompatImageView appIcon1;
    private TextView appName1;
    private AppCompatImageView appIcon2;
    private TextView appName2;
    private AppCompatImageView appIcon3;
    private TextView appName3;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Order matters: the tab listener is added before tab 1 is selected, so that select fires
     * onTabSelected and updateTabs(1). For example, setupWithViewPager leaves tab 0 selected and
     * the loop gives it the selected icon. Selecting tab 1 then redraws tabs 0 and 2 as unselected
     * and tab 1 as selected, and sets the middle title.
     */
    @Override
    public void init() {
        titleView = (TextView) findViewById(R.id.tvTitleHome);
        tabLayout = getView().findViewById(R.id.tab_layout);
        viewPager = getView().findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);
        // The pager is taken to have three pages; the icon arrays are indexed 0 to 2.
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.item_tab);
            }
            if (i == 0) {
                tab.setIcon(TabPagerAdapter.selectedIcons[i]);
            } else {
                tab.setIcon(TabPagerAdapter.unselectedIcons[i]);
            }
        }
        drawerLayout = getView().findViewById(R.id.drawer_layout);
        findViewById(R.id.ivStar).setOnClickListener(this);
        findViewById(R.id.ivNavi).setOnClickListener(this);
        findViewById(R.id.viewLocationOfRecord).setOnClickListener(this);
        findViewById(R.id.viewTryMoreApp).setOnClickListener(this);
        findViewById(R.id.viewRate).setOnClickListener(this);
        findViewById(R.id.viewFeedback).setOnClickListener(this);
        findViewById(R.id.viewInfo).setOnClickListener(this);
        tabLayout.getTabAt(1).select();
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                AppUtils.logScreenView(getActivity());
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        // Created here in onViewCreated, before onResume, so the size check there has a list. A
        // rebuilt view starts with an empty one, which leads to a fresh load.
        apps = new ArrayList<>();
        bindAppViews();
        initBanner(getView());
    }

    private void bindAppViews() {
        findViewById(R.id.viewApp1).setOnClickListener(this);
        findViewById(R.id.viewApp2).setOnClickListener(this);
        findViewById(R.id.viewApp3).setOnClickListener(this);
        appIcon1 = (AppCompatImageView) findViewById(R.id.ivApp1);
        appIcon2 = (AppCompatImageView) findViewById(R.id.ivApp2);
        appIcon3 = (AppCompatImageView) findViewById(R.id.ivApp3);
        appName1 = (TextView) findViewById(R.id.tvApp1);
        appName2 = (TextView) findViewById(R.id.tvApp2);
        appName3 = (TextView) findViewById(R.id.tvApp3);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Skips the network once the list has entries. If two loads start before either finishes, the
     * loader's empty check keeps the list from doubling.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppUtils.isOnline(getActivity())
                && apps.size() == 0) {
            new AppListLoader().execute();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The menu icon toggles the drawer on the start edge.
            case R.id.ivNavi:
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                break;
            // The star icon and the Rate row both call openStorePage with this app's package name.
            case R.id.ivStar:
                AppUtils.openStorePage(getContext(), getContext().getPackageName());
                break;
            case R.id.viewTryMoreApp:
                AppUtils.openMoreApps(getContext());
                break;
            case R.id.viewRate:
                AppUtils.openStorePage(getContext(), getContext().getPackageName());
                break;
            case R.id.viewFeedback:
                AppUtils.sendFeedback(getActivity(),
                        getResources().getString(android.supportp.v7.appcompat.R.style.Base_V11_Theme_AppCompat_Dialog),
                        getResources().getString(android.supportp.v7.appcompat.R.style.AlertDialog_AppCompat));
                break;
            case R.id.viewInfo:
                showAboutDialog();
                break;
            // Each slot reads the list at its own index and ignores taps until that entry exists;
            // for example, with two entries the third slot does nothing.
            case R.id.viewApp1:
                if (apps.size() > 0) {
                    AppUtils.openApp(getActivity(), apps.get(0).getId());
                }
                break;
            case R.id.viewApp2:
                if (apps.size() > 1) {
                    AppUtils.openApp(getActivity(), apps.get(1).getId());
                }
                break;
            case R.id.viewApp3:
                if (apps.size() > 2) {
                    AppUtils.openApp(getActivity(), apps.get(2).getId());
                }
                break;
        }
    }

    /**
     * The message is a label followed by fixed version text; the positive button only dismisses.
     */
    private void showAboutDialog() {
        new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                .setTitle(getString(android.supportp.v7.appcompat.R.style.Base_V11_Theme_AppCompat_Dialog))
                .setMessage(getString(android.supportp.v7.appcompat.R.style.Platform_V21_AppCompat_Light) + ": 1.3.8")
                .setPositiveButton(android.supportp.v7.appcompat.R.style.Base_Animation_AppCompat_Dialog, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        updateTabs(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Icons first: the tab at position gets its selected icon and the other two get unselected
     * ones. Only a switch to the middle tab notifies the side pages, and only pages that already
     * exist and are of the expected type.
     */
    private void updateTabs(int position) {
        for (int i = 0; i < 3; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                if (position == i) {
                    tab.setIcon(TabPagerAdapter.selectedIcons[i]);
                } else {
                    tab.setIcon(TabPagerAdapter.unselectedIcons[i]);
                }
            }
        }
        switch (position) {
            case 0:
                titleView.setText(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_ListView));
                break;
            case 1:
                titleView.setText(getString(android.supportp.v7.appcompat.R.style.TextAppearance_AppCompat_Notification_Media));
                Fragment fragment = getFragmentAt(0);
                if (fragment != null && fragment instanceof FirstTabFragment) {
                    ((FirstTabFragment) fragment).onTabHidden();
                }
                fragment = getFragmentAt(2);
                if (fragment != null && fragment instanceof ThirdTabFragment) {
                    ((ThirdTabFragment) fragment).onTabHidden();
                }
                break;
            case 2:
                titleView.setText(getString(android.supportp.v7.appcompat.R.style.Base_Widget_AppCompat_Button_Borderless_Colored));
                break;
        }
        // Logs on every selection, including the one made during init.
        AppUtils.logScreenView(getActivity());
    }

    // Pages added by the pager adapter are tagged "android:switcher:<pager id>:<position>"
    public Fragment getFragmentAt(int position) {
        // Returns null for a page the adapter has not created yet, so callers must check. For
        // example, position 2 looks up the tag that ends in ":2".
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + position);
    }

    /**
     * A slot with no entry at its index keeps its laid-out icon and text. The icon is skipped
     * while the fragment is detached, because Glide.with needs an activity; the title is set
     * either way.
     */
    private void bindApp(AppCompatImageView icon, TextView name, int position) {
        if (apps.size() > position) {
            final AppItem appItem = apps.get(position);
            if (getActivity() != null) {
                Glide.with(getActivity())
                        .load(appItem.getIconUrl())
                        .into(icon);
            }
            name.setText(appItem.getTitle());
        }
    }

    /**
     * Reads Config.APPS_URL line by line on a background thread, and puts the entries into apps
     * when done. A bad line is skipped, and a connection or read error ends the load, keeping what
     * was parsed so far.
     */
    public class AppListLoader extends AsyncTask<Void, Void, Void> {
        // Filled off the main thread; only onPostExecute touches apps
        private final ArrayList<AppItem> loaded = new ArrayList<>();

        /**
         * A line counts as bad when it is not a JSON object, lacks any of prio, title, id or
         * icon_url, or has a prio that is not an int. Each of these throws JSONException inside
         * the inner try; for example, a line with only title and id adds nothing.
         */
        @Override
        protected Void doInBackground(Void... params) {
            BufferedReader reader = null;
            try {
                URL url = new URL(Config.APPS_URL);
                URLConnection conn = url.openConnection();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String json;
                // One JSON object per line
                while ((json = reader.readLine()) != null) {
                    try {
                        JSONObject j = new JSONObject(json);
                        AppItem appItem = new AppItem();
                        appItem.setPrio(j.getInt("prio"));
                        appItem.setTitle(j.getString("title"));
                        appItem.setId(j.getString("id"));
                        appItem.setIconUrl(j.getString("icon_url"));
                        loaded.add(appItem);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (Exception ignored) {
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. The comparator returns 1 when lhs has the lower prio, so prios
         * 2, 9 and 5 sort to 9, 5, 2. Collections.sort is stable, so equal priorities keep their
         * file order. The three slots are then bound from the sorted list.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A load that ends after another has filled the list adds nothing
            if (apps.isEmpty()) {
                apps.addAll(loaded);
            }
            // Highest priority first
            Collections.sort(apps, new Comparator<AppItem>() {
                @Override
                public int compare(AppItem lhs, AppItem rhs) {
                    return compareByPrio(lhs, rhs);
                }

                private int compareByPrio(AppItem lhs, AppItem rhs) {
                    return lhs.getPrio() < rhs.getPrio() ? 1 : lhs.getPrio() == rhs.getPrio() ? 0 : -1;
                }
            });
            bindApp(appIcon1, appName1, 0);
            bindApp(appIcon2, appName2, 1);
            bindApp(appIcon3, appName3, 2);
        }
    }


    private void initBanner(View view) {
    }

}
