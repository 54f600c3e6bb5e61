/*
 * Shows a two-page swipe guide and keeps the dot indicator in step with the selected page. When
 * the user drags past the last page, it opens the main tabs and records that the guide has been
 * seen.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.GuidePagerAdapter;
import com.bravetra.ss.view.custom.PageIndicator;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.PrefsHelper;

/**
 * 用户使用教程
 */
public class UserCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;
    /**
     * Drawables for each page; the array length sets the indicator's page count.
     */
    private int[] backgroundImageIds;
    private PageIndicator pageIndicator;
    /**
     * Last state from onPageScrollStateChanged, read in onPageScrolled to tell a live drag from
     * settling.
     */
    private int scrollState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_course);
        initViews();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.user_course_viewpager);
        pageIndicator = (PageIndicator) findViewById(R.id.user_course_page_indictor);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        backgroundImageIds = new int[]{R.drawable.use_course_one_backgroud, R.drawable.use_course_two_backgroud};
        pagerAdapter = new GuidePagerAdapter(this, backgroundImageIds);
        viewPager.setOffscreenPageLimit(1);
        pageIndicator.setWidth(20);
        pageIndicator.setMargin(8);
        pageIndicator.setTotalPageSize(backgroundImageIds.length);
        pageIndicator.setPointDrawables(R.drawable.user_course_point_normal, R.drawable.user_course_point_pressed);
        pageIndicator.setCurrentPage(0);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A drag in progress while page 1, the last of the two, sits exactly in place is what
        // dragging beyond the final page reports. The hard-coded 1 must follow the array length.
        if (scrollState == ViewPager.SCROLL_STATE_DRAGGING && position == 1 && positionOffset == 0 && positionOffsetPixels == 0) {
            // Resetting the state keeps the repeated scroll callbacks of the same drag from
            // starting the main tabs again.
            scrollState = ViewPager.SCROLL_STATE_IDLE;
            startActivity(new Intent(this, MainTabActivity.class));
            finish();
            // Clearing "firstUse" makes StartUpActivity open the main tabs directly from then on.
            PrefsHelper.putBoolean("firstUse", false);
        }
    }

    @Override
    public void onPageSelected(int position) {
        pageIndicator.setCurrentPage(position);
    }
}
