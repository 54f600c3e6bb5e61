/*
 * Shows a paged list of service items of one type for a chosen city, with a banner header and a
 * city picker popup. onCreate inflates the header, footer and popup layouts, injects views into
 * each, sets the title from Intent extras, and starts the banner, list and city-list requests.
 * loadSkuList fetches pages of 20. onScroll asks for the next page when the last row is reached,
 * gated by hasMore and loadComplete, and the footer shows while a page is loading. Picking a city
 * resets pageIndex to 0 and reloads the first page, which replaces the adapter.
 */
package com.bravetra.ss.view.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.ServiceCityAdapter;
import com.bravetra.ss.view.adapter.SkuListAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ServiceSelectCity;
import com.bravetra.ss.view.bean.SkuDetail;
import com.bravetra.ss.view.bean.http.BannerResponse;
import com.bravetra.ss.view.bean.http.CustomerSelectResponse;
import com.bravetra.ss.view.bean.http.LocationCityResponse;
import com.bravetra.ss.view.bean.http.SkuListResponse;
import com.bravetra.ss.view.request.BannerRequest;
import com.bravetra.ss.view.request.CityLocateRequest;
import com.bravetra.ss.view.request.CustomerSelectApi;
import com.bravetra.ss.view.request.SkuListTask;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.BannerViewHolder;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.LogUtils;

import java.util.List;

public class SkuListActivity extends BaseActivity implements AbsListView.OnScrollListener{

	
	/**
	 * 标题
	 */
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_back2)
	private TextView titleRightText;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.empty_tv)
	private TextView emptyView;
	@ViewInject(R.id.home_title_bar)
	private LinearLayout titleLayout;
	
	@ViewInject(R.id.common_list_view)
	private ListView listView;
	
	@ViewInject(R.id.header_banner_viewpager)
	private ConvenientBanner headerBanner;
	/**
	 * Holds the next page to request. It goes up only when a full page of 20 arrives and is reset
	 * to 0 when a city is picked.
	 */
	public int pageIndex = 0;
	private View footerView;
	private View headerView;
	/**
	 * Becomes true only after a page came back with exactly 20 items, and is cleared on a shorter
	 * page or a failure.
	 */
	protected boolean hasMore;
	public List<SkuDetail> skuList;
	private SkuListAdapter skuAdapter;
	private String typeId;
	private boolean loadComplete;
	
	
	/**
	 * 弹出框
	 */
	@ViewInject(R.id.select_list)
	private ListView citySelectList;
	private List<ServiceSelectCity> cityList;
	private PopupWindow cityPopup;
	private View popupView;
	@ViewInject(R.id.select_popup_rl)
	private RelativeLayout popupLayout;
	private BaseAdapter cityAdapter;
	
	/**
	 * Starting at 1 means onCreate skips the locate branch and loads the list right away. The
	 * fixed title text from initTitle shows until a city is picked.
	 */
	private int cityId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_has_title);
		headerView = LayoutInflater.from(this).inflate(R.layout.common_header_banner, null);
		footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
		popupView = LayoutInflater.from(this).inflate(R.layout.select_customer_popup, null);
		ViewUtils.inject(this);
		// The fields annotated for the footer, header and popup layouts resolve only when each
		// inflated view is injected separately, as here.
		ViewUtils.inject(this, footerView);
		ViewUtils.inject(this, headerView);
		ViewUtils.inject(this, popupView);

		initTitle();
		loadBanners();

		// A negative cityId would first look up the location, and loadLocationCity then sets the
		// city and loads page 0.
		if (cityId<0) {
			loadLocationCity();
		}else {
			loadSkuList(false);
		}

		// The city list is fetched up front so the popup can show it. initCityList asks again if
		// it is still null.
		loadCityList();
	}
	
	/**
	 * 初始化标题
	 */
	private void initTitle() {
		typeId = getIntent().getStringExtra("typeId");
		String typeName = getIntent().getStringExtra("typeName");
		titleBack.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.VISIBLE);
		titleRightText.setText("北京");
		titleRightText.setBackgroundResource(R.drawable.change_city_bg);
		titleLayout.setVisibility(View.VISIBLE);
		titleBar.setText(typeName);
		
		listView.setOnScrollListener(this);
	}

	private void loadLocationCity() {

		CityLocateRequest cityLocateRequest=new CityLocateRequest(SkuListActivity.this,null,true,
				UrlConstants.defaultDomain+ UrlConstants.mallPositionCityApi){
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((LocationCityResponse)data,msg);
			}

			@Override
			public void handleResponse(LocationCityResponse data, String msg) {

				titleRightText.setText(data.getCityName());
				cityId=data.getCityId();
				loadSkuList(false);
			}
		};
		cityLocateRequest.execute();

	}

	public void loadSkuList(final  boolean isLoadMore) {

		// The page size of 20 passed here is the same number onSkuList compares against. For
		// example, page 0 returning 20 items sets hasMore and pageIndex 1. A next page returning 7
		// clears hasMore and leaves pageIndex at 1.
		SkuListTask task = new SkuListTask(SkuListActivity.this, null, true, typeId, pageIndex, 20, ""+cityId) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				onSkuList((SkuListResponse) data, msg);
			}

			@Override
			public void onSkuList(SkuListResponse skuListResponse, String msg) {
				showSkuList(isLoadMore, skuListResponse.getServiceList());
				if (skuListResponse.getServiceList().size() == 20) {
					hasMore = true;
					pageIndex++;
				} else {
					hasMore = false;
				}
				// The footer is removed on every success, whether or not a load-more added it. Any
				// exception is printed and ignored.
				try {
					LogUtils.logDebug("scroll", "remove");
					listView.removeFooterView(footerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// This flag gates onScroll. It is set after success and failure alike, so a later
				// load can run. It starts false, so no paging happens before the first load ends.
				loadComplete = true;
			}

			@Override
			public void onBackFailure(String msg) {
				// The footer goes. hasMore is cleared too, or the list, laid out again at its end,
				// would ask for the page again at once, over and over; picking a city starts from
				// page 0.
				listView.removeFooterView(footerView);
				hasMore = false;
				loadComplete = true;
			}
		};
		task.execute();
	}

	/**
	 * 加载城市列表
	 */
	private void loadCityList() {
		CustomerSelectApi customerSelectApi=new CustomerSelectApi(this,null,false){
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((CustomerSelectResponse)data,msg);
			}

			@Override
			public void handleResponse(CustomerSelectResponse data, String msg) {
				// The list is only stored here. The adapter is built each time the popup opens.
				cityList=data.getServiceCityList();
			}
		};
		customerSelectApi.execute();

	}

	private void loadBanners() {
		BannerRequest bannerRequest=new BannerRequest(SkuListActivity.this,null,false,
				UrlConstants.defaultDomain+ UrlConstants.mallServiceBannerApi) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleBanner((BannerResponse)data,msg);
			}

			@Override
			public void handleBanner(BannerResponse bannerResponse, String msg) {
				showBanners(bannerResponse.getBannerList());
			}
		};
		bannerRequest.execute();
	}
	
	/**
	 * 显示商品列表
	 */
	protected void showSkuList(boolean isLoadMore,List<SkuDetail> skuList) {

		// Load-more appends to the existing adapter. Otherwise the list and adapter are replaced,
		// which drops the earlier pages. The skuList field is not updated on append, and onScroll
		// only checks that it is non-empty.
		if(isLoadMore){
			skuAdapter.addSkus(skuList);
		}else {
			this.skuList=skuList;
			skuAdapter = new SkuListAdapter(this, skuList);
			listView.setAdapter(skuAdapter);
			listView.setEmptyView(emptyView);
		}


	}

	/**
	 * 显示轮播图
	 */
	private void showBanners(List<BannerInfo> bannerInfos) {
		// The header view is added only when there are banners, but the banner's size and pages
		// are set either way.
		if (bannerInfos != null && bannerInfos.size() > 0) {
			listView.addHeaderView(headerView);
		}
		int width = DeviceInfo.getInstance(this).getScreenShortSide();
		// The banner height is a third of the screen's short side. For example, 1080 px gives 1080
		// by 360.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width / 3);
		headerBanner.setLayoutParams(layoutParams);
		headerBanner.setPages(new CBViewHolderCreator<BannerViewHolder>() {
			@Override
			public BannerViewHolder createHolder() {
				return new BannerViewHolder(SkuListActivity.this, "insurance");
			}
		}, bannerInfos)
				.setPageIndicator(new int[] { R.drawable.banner_point_normal, R.drawable.banner_point_pressed })
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Auto-turning runs only between onResume and onPause, so the banner does not rotate while
		// the screen is in the background.
		if (headerBanner != null) {
			headerBanner.startTurning(ConvenientBanner.TURNING_INTERVAL);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (headerBanner != null) {
			headerBanner.stopTurning();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The condition fires when the last row is visible but not while the top row is, which
		// also rules out lists that fit on one screen. For example, with 25 items in total, first
		// visible 18 and 7 visible, 18 + 7 = 25 triggers a load. The totals include header and
		// footer rows.
		if (firstVisibleItem != 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
			if (hasMore && skuList != null && skuList.size() > 0&&loadComplete) {
				// The flag is cleared before the request so that repeated onScroll calls during
				// the load cannot start a second one.
				loadComplete=false;
				LogUtils.logDebug("scroll", "" + skuList.size());
				listView.addFooterView(footerView);
				loadSkuList(true);
			}
		}
	}
	
	@OnClick({R.id.title_back,R.id.title_back2,
		  R.id.select_popup_rl})
	public void onClick(View view){
		switch (view.getId()){
			case R.id.title_back:
				finish();
				break;
			case R.id.title_back2:
				showCityPopup();
				break;
			case R.id.select_popup_rl:
				// Tapping the popup's full-screen background layout closes it.
				cityPopup.dismiss();
				break;
		}
	}

	public void showCityPopup() {
		// The popup is built once and reused. The transparent background, together with focusable
		// and outside-touchable, lets outside taps and the back key dismiss it.
		if (cityPopup == null) {
			cityPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			cityPopup.setBackgroundDrawable(new ColorDrawable(0));
			cityPopup.setFocusable(true);
			cityPopup.setOutsideTouchable(true);
		}
		cityPopup.showAsDropDown(titleLayout);
		// The adapter is rebuilt each time the popup opens, with the current cityId. If the city
		// list has not arrived yet, this only requests it, and the list appears on a later open.
		initCityList();
	}

	@OnItemClick(R.id.select_list)
	public void onCityItemClick(AdapterView<?> parent,View v,int position,long id){

		cityPopup.dismiss();
		// position indexes cityList directly, which matches because the adapter is built from that
		// same list.
		cityId=cityList.get(position).getId();
		titleRightText.setText(cityList.get(position).getCityName());
		// Resetting the page makes the request fetch page 0 for the new city, and
		// loadSkuList(false) replaces the adapter instead of appending to it.
		pageIndex=0;
		loadSkuList(false);
	}

	private void initCityList() {

		if (cityList == null) {
			loadCityList();
		} else {
			cityAdapter = new ServiceCityAdapter(this, cityList, cityId);
			citySelectList.setAdapter(cityAdapter);
		}
	}


}
