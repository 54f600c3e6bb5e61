/*
 * Shows a tab of service categories in a six-column grid, topped by a banner header. onResume
 * calls loadServiceTypes only while no category list has been shown and the host activity's
 * currentTab is 1; that sends the banner request and the category request side by side.
 * showServiceTypes builds the grid and attaches the header, and showBanners sizes and fills the
 * banner or hides its layout when there are none. Tapping a category opens the SKU list for its id
 * and name.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.ServiceTypeAdapter2;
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
import com.bravetra.ss.view.ui.activity.SkuListActivity;
import com.bravetra.ss.view.utils.DeviceInfo;

import java.util.List;

public class ServiceMallFragment extends StatisticsFragment implements ServiceTypeAdapter2.ItemClickListener{
	
	@ViewInject(R.id.main_tab_title_bar_ll)
	private LinearLayout titleBarLayout;
	
	@ViewInject(R.id.title_bar)
	private TextView titleView;
	
	@ViewInject(R.id.header_banner_viewpager)
	private ConvenientBanner banner;
	
	@ViewInject(R.id.common_recycler_view)
	private RecyclerView recyclerView;//显示图片的
	
	@ViewInject(R.id.header_banner_rl)
	private RelativeLayout bannerLayout;
	
	private Context context;
	private ServiceTypeAdapter2 serviceAdapter;
	public List<ServiceType> serviceTypes;
	private View rootView,footerView;
	private MainTabActivity mainActivity;
	private View headerView;
	
	@Override
	public void onAttach(Context context) {
		// The cast needs the host to be a MainTabActivity and throws otherwise; onResume reads
		// currentTab from it.
		mainActivity = (MainTabActivity) context;
		super.onAttach(context);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are built and injected once; the page-view log is sent only on that first
		// creation, and context is kept for showBanners and onItemClick.
		if (rootView == null) {
			new PageViewLogTask(getActivity(), null, false, getClass().getName()).execute();
			context = getActivity();
			rootView = inflater.inflate(R.layout.new_service_mall_fragment, container,false);
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.service_header_banner, null);
			footerView = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down_list_footer, null);
			ViewUtils.inject(this, rootView);
			ViewUtils.inject(this, headerView);
			ViewUtils.inject(this, footerView);
			
			initTitle();
		}
		return rootView;
	}

	private void loadBanners() {
		new BannerRequest(getActivity(), null, false, UrlConstants.defaultDomain + UrlConstants.mallBannerApi) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleBanner((BannerResponse)data,msg);
			}

			@Override
			public void handleBanner(BannerResponse response, String msg) {
				showBanners(response.getConfigList());
			}
		}.startRequest();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// serviceTypes is only set in showServiceTypes, so until a category list has been shown
		// every resume on tab 1 requests categories and banners again.
		if(serviceTypes == null && mainActivity.currentTab == 1){
			loadServiceTypes();
		}
		
		//在当前的界面时，开始自动翻页
		if (banner != null )
			banner.startTurning(ConvenientBanner.TURNING_INTERVAL);
	}
	
	private void initTitle() {
		titleView.setText(getString(R.string.home_bottom_bar_two));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			// Below KitKat the title bar is fixed at 50 density-independent units with no padding,
			// e.g. density 2.0 gives 100 pixels.
			int px = (int) (50 * DeviceInfo.getInstance(getActivity()).getDensity());
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)titleBarLayout.getLayoutParams();
			layoutParams.height = px;
			titleBarLayout.setPadding(0, 0, 0, 0);
			titleBarLayout.setLayoutParams(layoutParams);
		}
	}
	
	public void loadServiceTypes() {
		/**
		 * 请求BannerList
		 */
		loadBanners();
		new ServiceTypeListTask(getActivity(), null,true) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				onServiceTypeList((ServiceTypeListResponse) data,msg);
			}
			@Override
			public void onServiceTypeList(ServiceTypeListResponse response, String msg) {
				showServiceTypes(response.getServiceTypeList());
			}
		}.execute();
	}
	protected void showServiceTypes(List<ServiceType> serviceTypeList) {
		serviceTypes = serviceTypeList;
		// Position 0 spans all six columns; positions 1 to 3 take two each, three to a row; each
		// later position takes three, two to a row.
		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),6);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return position == 0 ? 6 :(position<=3 ? 2:3);
			}
		});	
		recyclerView.setLayoutManager(layoutManager);
		serviceAdapter = new ServiceTypeAdapter2(getActivity(), serviceTypeList);
		recyclerView.setAdapter(serviceAdapter);
		// The header is handed to the adapter after it is set on the list, together with this
		// fragment as the click listener.
		serviceAdapter.setHeaderView(headerView);
		serviceAdapter.setOnItemClickListener(this);
	}
	private void showBanners(List<BannerInfo> configList) {
		// A null or empty list hides the whole banner layout and leaves the banner unset.
		if(configList == null || (configList!=null && configList.size()==0)) {
			bannerLayout.setVisibility(View.GONE);
			return ;
		}
		int screenWidth = DeviceInfo.getInstance(context).getScreenShortSide();
		// The existing layout params are reused, so only the height changes, to a third of the
		// screen's short side, e.g. 720 gives 240.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
		params.height = screenWidth/3;
		banner.setLayoutParams(params);
		banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
					@Override
					public Object createHolder() {
						return new BannerViewHolder(getActivity(),"cmb");
					}

				}, configList)
				.setPageIndicator(new int[] { R.drawable.banner_point_normal, R.drawable.banner_point_pressed})
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止翻页
		if (banner != null )
			banner.stopTurning();
	}	
	
	@Override
	public void onItemClick(int position, Object data) {
		// Clicks without a ServiceType item are ignored; the id is passed as a string extra.
		if(data!=null && data instanceof ServiceType){
			Intent intent = new Intent(context, SkuListActivity.class);
			intent.putExtra("typeId", ""+((ServiceType) data).getId());
			intent.putExtra("typeName", ((ServiceType) data).getTypeName());
			startActivity(intent);
		}
	}
}
