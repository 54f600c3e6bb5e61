/*
 * Shows a paged list of insurance entries, 20 per request, in a pull-to-refresh list with an
 * optional banner header. loadData logs an event, sends the page request for a type, and its
 * callback passes the items to showData, which either appends to the adapter or builds a new
 * adapter and banner header, then updates pageIndex and hasMore. onScroll asks for the next page
 * when the last row comes into view, and onRefresh starts again from page 0. Both only start a
 * request while loadReady is true, which stays false until the first response or failure arrives.
 * Tapping a row opens its address in a web screen, or phone verification when the user is not
 * logged in.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.InsuranceListAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Insurancelist;
import com.bravetra.ss.view.bean.http.InsuranceListResponse;
import com.bravetra.ss.view.custom.XListView;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.request.InsuranceListPageRequest;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.LogUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import java.util.List;

public class InsuranceListFragment extends StatisticsFragment implements AbsListView.OnScrollListener, XListView.XListViewListener {
	
	@ViewInject(R.id.common_list_view)
	private XListView listView;
    @ViewInject(R.id.logo_iv)
    private ImageView logoImage;
	@ViewInject(R.id.header_banner_viewpager)
	private ConvenientBanner banner;
	
	private InsuranceListAdapter adapter;
	public List<Insurancelist> insuranceList;
	
	private boolean loadReady;
	public int pageIndex = 0;
	private String insuranceType="-100";
    private View headerView;
    private View footerView;
	protected boolean hasMore;
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The views are built once and kept in rootView, so coming back to this fragment reuses
		// the same list, header, footer and injected fields instead of inflating them again.
		if(rootView==null) {
			rootView = inflater.inflate(R.layout.drop_down_only_list_view, container,false);
			headerView = LayoutInflater.from(getActivity()).inflate(R.layout.common_header_banner,null);
			footerView = LayoutInflater.from(getActivity()).inflate(R.layout.drop_down_list_footer, null);
			// Each inject call fills the annotated fields and handlers from that view's tree, so
			// fields whose views live in the header or footer layout are only found by those
			// calls.
			ViewUtils.inject(this, rootView);
			ViewUtils.inject(this, footerView);
			ViewUtils.inject(this, headerView);
			
			// Pull-to-load is switched off because paging is driven from onScroll, which is why
			// onLoadMore is empty.
			listView.setPullLoadEnable(false);
			listView.setXListViewListener(this);
			listView.setOnScrollListener(this);
		}
		return rootView;
	}
	

	/**
	 * Uses the current pageIndex as the page number, so a caller wanting page 0 must reset it
	 * first, as onRefresh does; typeId is remembered so that later scroll and refresh requests
	 * load the same type.
	 */
	public void loadData(String typeId,boolean loadmore) {
		new EventLogApi(getActivity(),null,false,"qibt",typeId).execute();
		insuranceType = typeId;
		new InsuranceListPageRequest(getActivity(),null,true,typeId,pageIndex,20,UrlConstants.defaultDomain + UrlConstants.insuranceInfoListApi) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((InsuranceListResponse) data,msg);
			}
			@Override
			public void handleResponse(InsuranceListResponse response, String msg) {
				showData(loadmore,response.getInfoList(),response.getImageList());
				// pageIndex only advances while more remain; with count 45: page 0 gives 0+20<45
				// so pageIndex becomes 1, page 1 gives 20+20<45 so it becomes 2, page 2 gives
				// 40+5=45, not less, so hasMore is cleared.
				if(pageIndex*20 + response.getInfoList().size() < response.getCount()){
					hasMore = true;
					pageIndex++;
				}else{
					hasMore = false;
				}
				// The footer is only added by onScroll, so after a first load or refresh there is
				// nothing to remove; any exception is printed and ignored so the list is still
				// stopped and the gate reopened.
				try {
					LogUtils.logDebug("scroll","remove");
					listView.removeFooterView(footerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				listView.stopRefresh();
				// Reopening the gate last means the next scroll or refresh sees the updated
				// pageIndex and hasMore.
				loadReady = true;
			}
			@Override
			public void onBackFailure(String msg) {
				// pageIndex is left as it was. The footer goes. hasMore is cleared too, or the
				// list, laid out again at its end, would ask for the page again at once, over and
				// over; a refresh starts from page 0.
				listView.removeFooterView(footerView);
				hasMore = false;
				listView.stopRefresh();
				loadReady = true;
			}
		}.execute();
	}

	/**
	 * Appending needs an adapter from an earlier non-loadmore call; onScroll only asks for more
	 * once insuranceList, which is set together with the adapter, is non-empty.
	 */
	protected void showData(boolean loadmore,List<Insurancelist> infoList,List<BannerInfo> banners) {
		if(loadmore){
			adapter.addItems(infoList);
		} else {
			insuranceList = infoList;
			adapter = new InsuranceListAdapter(getActivity(), infoList);
			listView.setAdapter(adapter);
			if(banners != null && banners.size() > 0) {
				// Removing first keeps repeated refreshes from stacking the same header view more
				// than once.
				listView.removeHeaderView(headerView);
				listView.addHeaderView(headerView);
				initBanner(banners);
			}
		}
	}
	
	private void initBanner(List<BannerInfo> banners) {
		int screenWidth = DeviceInfo.getInstance(getActivity()).getScreenShortSide();
		// The banner is as wide as the screen's short side and a third of that high, e.g. 1080
		// gives 1080 by 360.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, screenWidth/3);
		banner.setLayoutParams(params);
		banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
					@Override
					public Object createHolder() {
						return new BannerViewHolder(getActivity(),"insurance");
					}

				}, banners)
				.setPageIndicator(new int[] { R.drawable.banner_point_normal, R.drawable.banner_point_pressed})
				.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		//在当前的界面时，开始自动翻页
		if (banner != null )
			banner.startTurning(ConvenientBanner.TURNING_INTERVAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		//停止翻页
		if (banner != null )
			banner.stopTurning();
	}	
	
	@Override
	public void onRefresh() {
		// A refresh that arrives while a load is still pending is ignored.
		if(loadReady){
			loadReady = false;
			pageIndex = 0;
			loadData(insuranceType,false);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Fires when the last visible index reaches the end, e.g. first 15 with 5 visible and 20
		// in total; firstVisibleItem must not be 0, so a list that fits on screen from the top
		// never pages. The footer is added before the request so a loading row shows meanwhile.
		if(firstVisibleItem != 0 && firstVisibleItem +  visibleItemCount == totalItemCount && hasMore 
				&& insuranceList != null && insuranceList.size()>0 && loadReady){
			loadReady = false;
			listView.addFooterView(footerView);
			loadData(insuranceType,true);
		}
	}
	
	@OnItemClick(R.id.common_list_view)
	public void onInsuranceItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if(!PrefsHelper.getBoolean("isLogin", false)){
				Intent intent = new Intent(getActivity(), VerifyPhoneActivity.class);
				startActivity(intent);
			}else{
				// position counts the header row, so the item is looked up through the list's own
				// adapter rather than the field; any exception here, such as a row with no item,
				// is printed and ignored.
				Insurancelist insurancelist = (Insurancelist) listView.getAdapter().getItem(position);
				String url = insurancelist.getPublishAddr();
				// The user id joins any existing query: "…/p" becomes "…/p?userId=7" and "…/p?a=1"
				// becomes "…/p?a=1&userId=7".
				if(url.contains("?")){
					url = url + "&userId=" + PrefsHelper.getString("user_id", "");
				}else{
					url = url + "?userId=" + PrefsHelper.getString("user_id", "");
				}
				Intent intent = new Intent(getActivity(), WebActivity.class);
	    		intent.putExtra("url", url);
	    		startActivity(intent);
			}
			// The tap is logged with the item id whether or not the user is logged in.
			new EventLogApi(getActivity(),null,false,"sbck",""+((Insurancelist)(listView.getAdapter().getItem(position))).getId()).execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
