/*
 * Builds the service-mall screen from a title bar, an optional banner carousel and a list of
 * service types. The first onCreateView logs a page view, inflates the layout and a list footer,
 * and requests banners. The type list is requested from onResume, and only while the host tab
 * activity has tab 1 selected and nothing is loaded yet. Each type response either replaces the
 * adapter or appends to it, and a page of exactly 20 items is taken to mean more exist. onResume
 * and onPause start and stop the banner's automatic turning.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.ServiceTypeAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ServiceType;
import com.bravetra.ss.view.bean.http.BannerResponse;
import com.bravetra.ss.view.bean.http.ServiceTypeListResponse;
import com.bravetra.ss.view.request.BannerRequest;
import com.bravetra.ss.view.request.PageViewLogTask;
import com.bravetra.ss.view.request.ServiceTypeListTask;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.utils.DeviceInfo;

import java.util.List;

/**
 * 服务超市主界面
 */
public class ServiceMallFragment2 extends StatisticsFragment {
    //标题
    @ViewInject(R.id.main_tab_title_bar_ll)
    private LinearLayout titleBarLayout;
    @ViewInject(R.id.title_bar)
    private TextView titleText;
    @ViewInject(R.id.title_back3)
    private ImageView backButton;
    //轮播条
    @ViewInject(R.id.header_banner_viewpager)
    private ConvenientBanner banner;
    @ViewInject(R.id.common_list_view)
    private ListView listView;
    @ViewInject(R.id.banner_rl)
    private RelativeLayout bannerLayout;
    private Context context;
    private View rootView;
    private int page;
    /**
     * Set from the size of the last response; false once a page returns fewer than 20 items.
     */
    protected boolean hasMore;
    private View footerView;
    // 标识是否首次加载
    protected boolean firstLoadDone;
    private ServiceTypeAdapter adapter;
    /**
     * Holds the list from the last full, non-appending load; null until one succeeds, which is
     * what onResume checks.
     */
    public List<ServiceType> serviceTypes;
    private MainTabActivity mainActivity;

    @Override
    public void onAttach(Context context) {
        // The host must be a MainTabActivity, since any other host makes this cast throw; the
        // reference is kept so onResume can read currentTab.
        mainActivity = (MainTabActivity) context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and the first requests happen once per instance; returning the cached view
        // keeps the banners and list intact when the view is recreated.
        if (rootView == null) {
            new PageViewLogTask(getActivity(), null, false, getClass().getName()).startRequest();
            context = getActivity();
            rootView = inflater.inflate(R.layout.service_mall_fragment, container, false);
            // The footer is inflated without a parent and injected separately, so its annotated
            // views are bound as well.
            footerView = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down_list_footer, null);
            ViewUtils.inject(this, rootView);
            ViewUtils.inject(this, footerView);
            initTitleBar();
            loadBanners();
        }
        return rootView;
    }

    private void loadBanners() {
        BannerRequest request = new BannerRequest(getActivity(), null, false, UrlConstants.defaultDomain + UrlConstants.mallBannerApi) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                handleBanner((BannerResponse) response, msg);
            }

            @Override
            public void handleBanner(BannerResponse response, String msg) {
                showBanners(response.getConfigList());
            }
        };
        request.startRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A failed load leaves serviceTypes null, so the next resume on tab 1 tries again.
        if (serviceTypes == null && mainActivity.currentTab == 1) {
            loadServiceTypes(false);
        }
        if (banner != null) {
            banner.startTurning(ConvenientBanner.TURNING_INTERVAL);
        }
    }

    /**
     * 设置标题栏
     */
    private void initTitleBar() {
        backButton.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.home_bottom_bar_two));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarLayout.getLayoutParams();
            // Sets the bar to 50 dp in pixels and clears its padding on releases before KitKat,
            // e.g. density 2.0 gives 100 px.
            layoutParams.height = (int) (50 * DeviceInfo.getInstance(getActivity()).getDensity());
            titleBarLayout.setPadding(0, 0, 0, 0);
            titleBarLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * 加载服务分类列表
     */
    public void loadServiceTypes(final boolean loadMore) {
        // The anonymous task routes the generic success callback to onServiceTypeList, which binds
        // the data and updates the paging state.
        ServiceTypeListTask serviceTypeListTask = new ServiceTypeListTask(getActivity(), null, true) {

            @Override
            public void onBackSuccess(Data response, String msg) {
                onServiceTypeList((ServiceTypeListResponse) response, msg);
            }

            @Override
            public void onServiceTypeList(ServiceTypeListResponse response, String msg) {
                bindServiceTypes(loadMore, response.getServiceTypeList());
                // 20 counts as a full page: exactly 20 items sets hasMore and advances page, e.g.
                // from 0 to 1, while 19 or fewer ends paging.
                if (response.getServiceTypeList().size() == 20) {
                    hasMore = true;
                    page++;
                } else {
                    hasMore = false;
                }
                if (!hasMore) {
                    // With no more pages, the loading footer is taken off the list.
                    listView.removeFooterView(footerView);
                }
                firstLoadDone = true;
            }

            @Override
            public void onBackFailure(String errorMsg) {
                // A failure only marks the load as done; the paging state and the list stay
                // unchanged.
                firstLoadDone = true;
            }

        };
        serviceTypeListTask.startRequest();
    }

    protected void bindServiceTypes(boolean loadMore, List<ServiceType> serviceTypeList) {
        // Appending reuses the adapter from an earlier full load, so a load-more call needs one to
        // have happened first.
        if (loadMore) {
            adapter.addServiceTypes(serviceTypeList);
        } else {
            serviceTypes = serviceTypeList;
            adapter = new ServiceTypeAdapter(getActivity(), serviceTypeList);
            listView.setAdapter(adapter);
        }
    }

    /**
     * 根据条件展示banner模块
     */
    private void showBanners(List<BannerInfo> configList) {
        // When there is nothing to show, both the wrapper layout and the banner are hidden.
        if (configList == null || (configList != null && configList.size() == 0)) {
            bannerLayout.setVisibility(View.GONE);
            banner.setVisibility(View.GONE);
        } else {
            // The banner spans the screen's short side at a 3:1 ratio, e.g. 1080 px wide gives 360
            // px tall.
            int screenWidth = DeviceInfo.getInstance(context).getScreenShortSide();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth / 3);
            banner.setLayoutParams(params);
            banner.setPages(new CBViewHolderCreator<BannerViewHolder>() {

                @Override
                public BannerViewHolder createHolder() {
                    // Each page gets a holder built with the "cmb" value as it stands.
                    return new BannerViewHolder(getActivity(), "cmb");
                }
            }, configList).setPageIndicator(new int[]{R.drawable.banner_point_normal, R.drawable.banner_point_pressed})
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            // Stops automatic paging while the fragment is paused; onResume restarts it.
            banner.stopTurning();
        }
    }

}
