/*
 * Shows one service category's per-city pages in a ViewPager, with a horizontal city gallery kept
 * in step with it. The "type" extra sets the title and the service code sent with the city
 * request. When the city list arrives, setupPager builds one RightsFragment and one gallery title
 * per city in the same order, so a gallery position equals a pager page. Two flags stop the
 * gallery and pager from echoing each other's changes, and each page change tints the background
 * with a random colour from a palette chosen by page parity.
 */
package com.bravetra.ss.view.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ServiceSelectCity;
import com.bravetra.ss.view.bean.http.RightsCitysResponse;
import com.bravetra.ss.view.custom.OnePageGallery;
import com.bravetra.ss.view.request.RightsCitysApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.RightsFragment;
import com.bravetra.ss.view.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RightsAndInterestsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @ViewInject(R.id.title_bar)
    private TextView titleBar;
    @ViewInject(R.id.main_rl)
    private RelativeLayout mainLayout;
    @ViewInject(R.id.city_select_gl)
    private OnePageGallery cityGallery;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;
    private FragmentTabAdapter pagerAdapter;
    private int tabType;
    private SelectableTextAdapter galleryAdapter;
    /**
     * Set by onPageSelected so that the gallery selection event it triggers does not push the page
     * back into the pager.
     */
    private boolean fromPager;
    /**
     * Set by a gallery tap that moves the pager, so onPageSelected does not reselect the gallery.
     */
    private boolean fromGallery;
    @ViewInject(R.id.tilte_bar_ll)
    private LinearLayout titleBarLayout;
    /**
     * Indexed by the "type" extra, so that extra must be 0 to 3.
     */
    public static final String[] tabTitles = {"买房", "买车", "上学", "落户"};
    /**
     * Each palette is indexed by nextInt(3) in onPageSelected, so both need at least three
     * entries.
     */
    public static final String[] evenColors = {"#f1d04a", "#64c26e", "#f3815a"};
    public static final String[] oddColors = {"#d05f6c", "#009ec0", "#5f8cd0"};
    @ViewInject(R.id.title_back)
    private TextView titleBack;
    /**
     * Set from the type in initView and passed both to the city request and to every city
     * fragment.
     */
    private String serviceCode = "";//mf:买房；mc:买车；sx:上学；lh:落户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rights_tab_activity);
        ViewUtils.inject(this);
        initView();
        // loadCities reads serviceCode, so it has to run after initView sets it.
        loadCities();
    }

    private void initView() {
        tabType = getIntent().getIntExtra("type", 0);
        titleBack.setVisibility(View.VISIBLE);
        titleBar.setText(tabTitles[tabType]);
        switch (tabType) {
            case 0:
                serviceCode = "mf";
                break;
            case 1:
                serviceCode = "mc";
                break;
            case 2:
                serviceCode = "sx";
                break;
            case 3:
                serviceCode = "lh";
                break;
        }
        // Below KitKat the title bar is fixed at 50dp with no padding, e.g. 50 × 2 = 100 px at
        // density 2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            lp.height = (int) (50 * DeviceInfo.getInstance(this).getDensity());
            titleBarLayout.setPadding(0, 0, 0, 0);
            titleBarLayout.setLayoutParams(lp);
        }
    }

    private void loadCities() {
        new RightsCitysApi(this, null, true, serviceCode) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                RightsCitysResponse response = (RightsCitysResponse) data;
                handleResponse(response, msg);
            }

            @Override
            public void handleResponse(RightsCitysResponse response, String msg) {
                // A null response leaves the pager and gallery without adapters.
                if (response != null) {
                    setupPager(response.getCityList(), serviceCode);
                }
            }
        }.startRequest();
    }

    private void setupPager(ArrayList<ServiceSelectCity> cityList, String serviceCode) {
        if (cityList != null) {
            int screenWidth = DeviceInfo.getInstance(this).getScreenShortSide();
            float density = DeviceInfo.getInstance(this).getDensity();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
            // The pager height is 1.5 times the short screen side minus 60dp, e.g. (1080 − 60 × 3)
            // × 1.5 = 1350 px at density 3.
            lp.height = (int) ((screenWidth - 60 * density) * 1.5);
            viewPager.setLayoutParams(lp);
            List<Fragment> fragmentList = new ArrayList<Fragment>();
            List<String> titleList = new ArrayList<String>();
            int count = cityList.size();
            for (int i = 0; i < count; i++) {
                fragmentList.add(RightsFragment.newInstance(cityList.get(i).getId(), serviceCode));
                titleList.add(cityList.get(i).getCityName());
            }
            pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, titleList);
            viewPager.setAdapter(pagerAdapter);

            galleryAdapter = new SelectableTextAdapter(this, titleList);
            cityGallery.setAdapter(galleryAdapter);
            // The listener is added only after both adapters exist, so page events always have a
            // filled gallery to update.
            viewPager.addOnPageChangeListener(this);
        }
    }

    @OnClick({R.id.title_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    @OnItemClick(R.id.city_select_gl)
    public void onGalleryItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the city already shown turns no page, so no onPageSelected would clear the flag
        fromGallery = position != viewPager.getCurrentItem();
        galleryAdapter.setSelectedIndex(position);
        viewPager.setCurrentItem(position);
    }

    @OnItemSelected(R.id.city_select_gl)
    public void onGalleryItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Highlights the city, then moves the pager unless this selection came from
        // onPageSelected. The flag is cleared either way, so the next user selection moves the
        // pager again.
        galleryAdapter.setSelectedIndex(position);
        if (!fromPager) {
            viewPager.setCurrentItem(position);
        }
        fromPager = false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Marks the change as pager-driven before setSelection, which can fire
        // onGalleryItemSelected.
        fromPager = true;
        if (!fromGallery) {
            cityGallery.setSelection(position);
        }
        fromGallery = false;
        // Picks index 0 to 2 at random and takes that colour from the even or odd palette
        // according to the page position.
        Random random = new Random();
        int type = random.nextInt(3);
        if (position % 2 == 0) {
            mainLayout.setBackgroundColor(Color.parseColor(evenColors[type]));
        } else {
            mainLayout.setBackgroundColor(Color.parseColor(oddColors[type]));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
