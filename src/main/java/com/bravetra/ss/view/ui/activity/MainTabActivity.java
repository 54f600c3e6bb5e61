/*
 * Hosts three bottom-bar tabs, each backed by a fragment class, inside a FragmentTabHost. onCreate
 * reads the tab titles from resources before building the tabs, because each title is both the
 * indicator label and the tab tag that onTabChanged matches to recover the tab index. An intent
 * delivered to an existing instance can switch tabs through its "select" extra. Switching to the
 * second tab asks its fragment to load service types if it has none, and switching to the third
 * refreshes its login state.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.custom.FragmentTabHost;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.HomeFragment;
import com.bravetra.ss.view.ui.fragment.UserCenterFragment;
import com.bravetra.ss.view.ui.fragment.ServiceMallFragment;
import com.bravetra.ss.view.utils.AppUpdater;
import com.bravetra.ss.view.utils.ToastUtils;

public class MainTabActivity extends BaseActivity implements TabHost.OnTabChangeListener {

    public static final String TYPE_EXTRA_KEY = "type";
    public static final int TAB_INDEX_1 = 1;
    public static final int TAB_INDEX_2 = 2;
    public static final int TAB_INDEX_3 = 3;

    private FragmentTabHost tabHost;
    private LayoutInflater inflater;

    /**
     * Holds the last "select" extra; zero means no tab change was requested.
     */
    private int pendingTab = 0;
    /**
     * Index of the selected tab, written both by selectTab and by onTabChanged.
     */
    public int currentTab;

    /**
     * fragmentClasses, tabIcons, tabTitles and tabViews are parallel arrays indexed by tab
     * position; initTabs loops over fragmentClasses.length, so adding a fragment without growing
     * the other arrays throws ArrayIndexOutOfBoundsException.
     */
    private Class fragmentClasses[] = {
            HomeFragment.class,
            ServiceMallFragment.class,
            UserCenterFragment.class
    };

    private int[] tabIcons = new int[]{
            R.drawable.bottom_bar_one_bg_selector,
            R.drawable.bottom_bar_two_bg_selector,
            R.drawable.bottom_bar_four_bg_selector
    };
    private String[] tabTitles = new String[3];
    private View[] tabViews = new View[3];

    @Override
    public void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.main_tab_layout);
        // Titles must be filled before initTabs runs, since newTabSpec uses them as tab tags.
        tabTitles[0] = getResources().getString(R.string.home_bottom_bar_one);
        tabTitles[1] = getResources().getString(R.string.home_bottom_bar_two);
        tabTitles[2] = getResources().getString(R.string.home_bottom_bar_four);

        initTabs();

        AppUpdater.getInstance(MainTabActivity.this).checkUpdate();
    }

    private void initTabs() {
        inflater = LayoutInflater.from(this);
        // Tab Host
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setOnTabChangedListener(this);
        // setup has to run before any addTab call; tab fragments are placed in the
        // R.id.realtabcontent container.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // Tab按钮添加文字和图片
        final int tabsLen = fragmentClasses.length;
        for (int i = 0; i < tabsLen; i++) {
            // The tag is the title string, so titles must be distinct or onTabChanged and
            // findFragmentByTag resolve to the first match.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabView(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra yields 0, and only positive values switch tabs, so this path can never
        // select the first tab.
        pendingTab = intent.getIntExtra("select", 0);
        if (pendingTab > 0) {
            selectTab(pendingTab);
        }
    }

    public void selectTab(int index) {
        currentTab = index;
        // Changing the tab can fire onTabChanged, which sets currentTab again from the tag.
        tabHost.setCurrentTab(index);
    }

    private View createTabView(int index) {
        View tabItem = inflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = (ImageView) tabItem.findViewById(R.id.imageview);
        imageView.setImageResource(tabIcons[index]);

        TextView textView = (TextView) tabItem.findViewById(R.id.textview);
        textView.setText(tabTitles[index]);

        // Keeps a reference to each indicator view at its tab index.
        tabViews[index] = tabItem;
        return tabItem;
    }

    @Override
    public void onBackPressed() {
        // Back goes to ToastUtils.exitApp instead of the default finish.
        ToastUtils.exitApp(MainTabActivity.this, true);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Maps the tag back to an index; if no title matches, currentTab keeps its previous value.
        for (int i = 0; i < tabTitles.length; i++) {
            if (tabId.equals(tabTitles[i])) {
                currentTab = i;
                break;
            }
        }
        if (currentTab == 1) {
            // The fragment is found by its tag (the title) and is null until the tab has been
            // attached; serviceTypes still being null means it has not loaded yet, so repeat
            // visits do not refetch.
            ServiceMallFragment serviceMallFragment = (ServiceMallFragment) getSupportFragmentManager().findFragmentByTag(tabTitles[currentTab]);
            if (serviceMallFragment != null && serviceMallFragment.serviceTypes == null) {
                serviceMallFragment.loadServiceTypes();
            }
        }
        if (currentTab == 2) {
            UserCenterFragment userCenterFragment = (UserCenterFragment) getSupportFragmentManager().findFragmentByTag(tabTitles[currentTab]);
            if (userCenterFragment != null) {
                // Unlike the service tab, the user center refreshes on every selection.
                userCenterFragment.refreshLoginState();
            }
        }
    }
}
