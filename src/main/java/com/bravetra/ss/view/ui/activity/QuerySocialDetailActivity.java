/*
 * Shows one page per year from 1992 to the current year, each page a QueryDetailFragment for that
 * year, with a year gallery kept in step with the pager. Every page needs a remark string, which
 * comes from the "remark" intent extra or, when that is empty, from the user-info request; the
 * pages are built only once it is known. Two flags, pageChangeInProgress and galleryClicked, stop
 * the pager and the gallery from re-triggering each other's selection. When a page is selected,
 * its fragment loads its data if its adapter is missing or empty.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnItemSelected;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.FragmentTabAdapter;
import com.bravetra.ss.view.adapter.SelectableTextAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.UserInfoResponse;
import com.bravetra.ss.view.custom.OnePageGallery;
import com.bravetra.ss.view.request.UserInfoRequest2;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.QueryDetailFragment;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ShareHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QuerySocialDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener{
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;


    private FragmentTabAdapter pagerAdapter;
    private SelectableTextAdapter yearAdapter;
    /**
     * Set by onPageSelected so that the gallery selection it causes does not move the pager again;
     * cleared by onGalleryItemSelected.
     */
    private boolean pageChangeInProgress;
    /**
     * Set by a gallery tap so that the page change it causes does not set the gallery selection
     * again; cleared in onPageSelected.
     */
    private boolean galleryClicked;
    private String remark;
    /**
     * Holds the pages in year order; index i holds year 1992 + i, the same order as the gallery's
     * list.
     */
    private ArrayList<Fragment> fragments;
    @ViewInject(R.id.title_bar_ll)
    private LinearLayout titleBarLayout;
    @ViewInject(R.id.title_back)
    private TextView titleBackText;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.main_rl)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.city_select_gl)
    private OnePageGallery yearGallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.social_detail_activity);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews(){
        remark = getIntent().getStringExtra("remark");
        titleBackText.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.ss_detail));
        // With no remark extra the pages wait for the request; otherwise they are built at once.
        if(TextUtils.isEmpty(remark)){
            loadRemark();
        }else {
            setupPages();
        }
        if(Build.VERSION.SDK_INT < 19){
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            titleLayoutParams.height = (int) (50 * DeviceInfo.getInstance(this).getDensity());
            titleBarLayout.setPadding(0, 0, 0 ,0);
            titleBarLayout.setLayoutParams(titleLayoutParams);
        }
    }

    private void loadRemark(){
        new UserInfoRequest2(this, null, true, UrlConstants.ssUserInfoApi){
            @Override
            public void onBackSuccess(Data data, String info) {
                handleResponse((UserInfoResponse) data , info);
            }

            @Override
            public void handleResponse(UserInfoResponse data, String info) {
                // Pages are built only when a "remark" entry is found; with none in the list, the
                // pager and gallery stay empty.
                int count = data.getSsUserInfo().size();
                for (int i = 0; i < count; i++) {
                    if(data.getSsUserInfo().get(i).getKeyName().equals("remark")){
                        remark = data.getSsUserInfo().get(i).getValueName();
                        setupPages();
                        break;
                    }
                }
            }

            @Override
            public void onBackFailure(String info) {
                // Code "108" sends the user back to the login screen
                if("108".equals(info)){
                    Intent loginIntent = new Intent(QuerySocialDetailActivity.this, QueryLoginActivity.class);
                    QuerySocialDetailActivity.this.startActivity(loginIntent);
                    QuerySocialDetailActivity.this.finish();
                }
            }
        }.execute();
    }

    private void setupPages(){
        // One page per year from 1992 up to the current year
        List<String> yearList = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // size is the index of the current year: with a current year of 1992 + n there are n + 1
        // pages, and index n is selected.
        int size = currentYear - 1992;
        for (int i = 0; i <= size; i++) {
            yearList.add("" + (1992 + i));
            fragments.add(QueryDetailFragment.newInstance(remark, "" + (1992 + i)));
        }
        pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, yearList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(size);
        yearAdapter = new SelectableTextAdapter(this, yearList);
        yearGallery.setAdapter(yearAdapter);
        yearGallery.setSelection(size);

        // The listener is added last, so the initial setCurrentItem does not reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
    }

    @OnClick({R.id.title_back, R.id.title_back2})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.title_back2:
                new ShareHelper().shareWithConfigFetch(this, 5);
                break;
            default:
                break;
        }
    }

    @OnItemClick(R.id.city_select_gl)
    public void onGalleryItemClick(AdapterView<?> adapterView, View itemView, int pos, long id){
        // A tap moves the pager directly; the flag keeps onPageSelected from setting the gallery
        // selection back.
        galleryClicked = true;
        yearAdapter.setSelectedIndex(pos);
        viewPager.setCurrentItem(pos);
    }

    @OnItemSelected(R.id.city_select_gl)
    public void onGalleryItemSelected(AdapterView<?> adapterView, View itemView, int pos, long id){
        yearAdapter.setSelectedIndex(pos);
        if(!pageChangeInProgress){
            viewPager.setCurrentItem(pos);
        }
        pageChangeInProgress = false;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // E.g. a swipe to page 5 sets the flag and calls setSelection(5); onGalleryItemSelected
        // then sees the flag, skips the pager and clears it.
        pageChangeInProgress = true;
        if(!galleryClicked){
            yearGallery.setSelection(pos);
        }
        galleryClicked = false;
        // Load the page's data if it has not been loaded yet
        if(fragments != null && fragments.get(pos) != null
                && fragments.get(pos) instanceof QueryDetailFragment){
            QueryDetailFragment fragment = (QueryDetailFragment) fragments.get(pos);
            // The fragment's adapter and year fields are read directly; a page loads when it has
            // no adapter or an adapter with no rows.
            if(fragment.adapter == null || (fragment.adapter != null && fragment.adapter.getCount() == 0)){
                fragment.loadDetail(fragment.year);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }
}
