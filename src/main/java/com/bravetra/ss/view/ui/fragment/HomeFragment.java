/*
 * Runs the home screen. On the first view creation it inflates and injects the layout once,
 * registers for two bus events and starts a refresh that loads a news list and two banner
 * carousels over the network. Pull-to-refresh repeats the same load, and only the activity banner
 * request's callbacks stop the spinner. Scrolling fades in the title bar, which starts
 * transparent, until the scroll reaches a quarter of the screen's long side. Entry taps log an
 * event and then open another screen, and bus events switch tabs in the host activity until
 * onDestroy unregisters them.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.InsuranceInfoAdapter;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Insuranceinfolist;
import com.bravetra.ss.view.bean.http.BannerResponse;
import com.bravetra.ss.view.bean.http.InsuranceInfoListResponse;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.custom.ObservableScrollView;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.event.EventListener;
import com.bravetra.ss.view.request.BannerRequest;
import com.bravetra.ss.view.request.EventLogApi;
import com.bravetra.ss.view.request.InsuranceInfoListRequest;
import com.bravetra.ss.view.request.PageViewLogTask;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.FundLoginActivity;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.PensionSecurityActivity;
import com.bravetra.ss.view.ui.activity.QueryFundMainActivity;
import com.bravetra.ss.view.ui.activity.QueryLoginActivity;
import com.bravetra.ss.view.ui.activity.QuerySocialMainActivity;
import com.bravetra.ss.view.ui.activity.RightsAndInterestsActivity;
import com.bravetra.ss.view.ui.activity.WebActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.LogUtils;
import com.bravetra.ss.view.utils.PrefsHelper;

import java.util.List;

public class HomeFragment extends StatisticsFragment  implements SwipeRefreshLayout.OnRefreshListener, EventListener, 
MyListView.ListItemClickListener, ObservableScrollView.ScrollListener
{
	/**
	 * The inflated view is cached for the fragment's whole life, so later onCreateView calls
	 * return it instead of building the view again.
	 */
	private View rootView;
	private Context context;
	@ViewInject(R.id.title_bar_ll)
	private LinearLayout titleBarLayout;
	@ViewInject(R.id.header_banner_viewpager)
	private ConvenientBanner bannerViewPager;
	@ViewInject(R.id.banner_bottom_circle_iv)
	private ImageView bannerCircleIv;
	@ViewInject(R.id.banner_bottom_circle_center_iv)
	private ImageView bannerCenterCircleIv;
	@ViewInject(R.id.activity_banner_viewpager)
	private ConvenientBanner activityBannerViewPager;
	@ViewInject(R.id.she_bao_query_tv)
	private TextView shebaoQueryTv;
	@ViewInject(R.id.title_bar)
	private TextView titleTextView;
	@ViewInject(R.id.fund_query_tv)
	private TextView fundQueryTv;
	@ViewInject(R.id.she_bao_tv)
	private TextView shebaoTv;
	@ViewInject(R.id.yang_lao_tv)
	private TextView yangLaoTv;
	@ViewInject(R.id.buy_house_tv)
	private TextView buyHouseTv;
	@ViewInject(R.id.social_info_lv)
	private MyListView socialInfoList;
	@ViewInject(R.id.refresh_lay)
	private SwipeRefreshLayout refreshLayout;
	@ViewInject(R.id.scroll_main_sv)
	private ObservableScrollView scrollView;
	
	/**
	 * Pixel offset at which the title bar becomes fully opaque. It is set in initViews to a
	 * quarter of the screen's long side, so a long side of 1920 gives 480.
	 */
	private int scrollThreshold;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Only the first call registers the bus listeners, logs the page view and loads data.
		// Later calls skip all of that and return the same view, so nothing is registered twice.
		if (rootView == null) 
		{
			EventBus.getInstance().register("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_INSURANCE", this);
			EventBus.getInstance().register("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL", this);
			new PageViewLogTask(getActivity(), null, false, getClass().getName()).execute();
			context = getActivity();
			rootView = inflater.inflate(R.layout.home_fragment, container, false);
			// Injection fills the @ViewInject fields and binds the @OnClick handler, so it must
			// run before initViews, which reads those fields.
			ViewUtils.inject(this, rootView);
			initViews();
			
			// The first load uses the same path as a pull gesture.
			onRefresh();
		}
		return rootView;
	}

	private void initViews()
	{
		titleTextView.setText(getString(R.string.home_bottom_bar_one));
		scrollThreshold = DeviceInfo.getInstance(getActivity()).getScreenLongSide() / 4;
		scrollView.setScrollViewListener(this);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeColors(getResources().getColor(R.color.blue));
		// The post defers the call to the view's message queue, so the spinner is set after the
		// pending layout work has run.
		refreshLayout.post(new Runnable() {
			
			@Override
			public void run()
			{
				refreshLayout.setRefreshing(true);
			}
		});
		// Both the title and the bar start at alpha 0, and onScrollChanged raises the alpha as the
		// content scrolls.
		titleTextView.setTextColor(Color.argb(0, 0, 0, 0));
		titleBarLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
		// Before KitKat the bar gets a fixed height of 50 times the screen density, which is 100
		// px at density 2.0, and its padding is removed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams();
            layoutParams.height = (int) (50 * DeviceInfo.getInstance(getActivity()).getDensity());
            titleBarLayout.setPadding(0, 0, 0, 0);
            titleBarLayout.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Starts three independent requests: the news list, the home banner and the activity banner.
	 * Their replies can arrive in any order. Only the activity banner request turns the refresh
	 * spinner off.
	 */
	private void loadBanners()
	{
		loadInsuranceInfo();
		// There is no failure override here, so a failed home banner request leaves both the
		// carousel and the spinner untouched.
		BannerRequest bannerRequest = new BannerRequest(getActivity(), null, false, 
				UrlConstants.defaultDomain+UrlConstants.newHomeBannerApi) {
			
			@Override
			public void onBackSuccess(Data data, String msg)
			{
				handleBanner((BannerResponse)data, msg);
			}
			
			@Override
			public void handleBanner(BannerResponse bannerResponse, String msg)
			{
				// A null or empty home banner list leaves the banner and its circles as they are.
				showHomeBanners(bannerResponse.getHomeBannerList());
			}
		};
		bannerRequest.startRequest();
		
		// The spinner stops on either outcome of this request, whether or not the other two
		// requests have finished.
		BannerRequest bannerRequest2 = new BannerRequest(getActivity(), null, false, 
				UrlConstants.defaultDomain+UrlConstants.activityApi) {
			
			@Override
			public void onBackSuccess(Data data, String msg)
			{
				handleBanner((BannerResponse)data, msg);
			}
			
			@Override
			public void handleBanner(BannerResponse bannerResponse, String msg)
			{
				showActivityBanners(bannerResponse.getActivities());
				refreshLayout.setRefreshing(false);
			}
			
			@Override
			public void onBackFailure(String msg)
			{
				refreshLayout.setRefreshing(false);
				// The null list takes the hide branch in showActivityBanners, so a failed request
				// hides the activity carousel.
				showActivityBanners(null);
			}
		};
		bannerRequest2.startRequest();
	}

	/**
	 * The height is computed as (width / 15) * 8 with integer division first. A width of 1080
	 * gives 72 * 8 = 576, and a width of 1000 gives 66 * 8 = 528.
	 */
	private void showHomeBanners(List<BannerInfo> banners)
	{
		if (null == banners || banners.size() == 0)
		{
			return;
		}
	    int screenWidth = DeviceInfo.getInstance(context).getScreenShortSide();
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                screenWidth, (screenWidth / 15) * 8);
        bannerViewPager.setLayoutParams(layoutParam);
        
        // Each page is drawn by a BannerViewHolder tagged "chb". The indicator uses the two point
        // drawables for the normal and current page and is aligned to the right.
        bannerViewPager.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() 
        {
        	public BannerViewHolder createHolder()
        	{
        		return new BannerViewHolder(getActivity(), "chb");
        	}
        }, banners)
        .setPointViewVisible(true)
        .setPageIndicator(new int[] { R.drawable.banner_point_normal, R.drawable.banner_point_pressed })
         .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        // The decorative circles become visible only after a non-empty list has been shown.
        bannerCircleIv.setVisibility(View.VISIBLE);
        bannerCenterCircleIv.setVisibility(View.VISIBLE);
	}

	/**
	 * Auto-turning restarts on every resume and is paired with stopTurning in onPause. The null
	 * checks cover the time before injection has filled the fields.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		if(null != bannerViewPager) 
		{
			bannerViewPager.startTurning(ConvenientBanner.TURNING_INTERVAL);
		}
		if(null != activityBannerViewPager) 
		{
			activityBannerViewPager.startTurning(ConvenientBanner.TURNING_INTERVAL);
		}
	}
	
	/**
	 * Stopping here keeps the carousels from paging while the fragment is not in the foreground.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if(null!= bannerViewPager) 
		{
			bannerViewPager.stopTurning();
		}
		if(null != activityBannerViewPager) 
		{
			activityBannerViewPager.stopTurning();
		}
	}
	
	/**
	 * A null or empty list hides the carousel, and a later non-empty list makes it visible again.
	 * The height is a quarter of the short side, so 1080 gives 270. LinearLayout params are used
	 * here, while the home carousel uses RelativeLayout params, because each type must match its
	 * own parent layout.
	 */
	private void showActivityBanners(List<BannerInfo> banners) 
	{
		if(null == banners || (null != banners && banners.size() == 0)) 
		{
			activityBannerViewPager.setVisibility(View.GONE);
			return;
		}
		activityBannerViewPager.setVisibility(View.VISIBLE);
		int screenWidth = DeviceInfo.getInstance(context).getScreenShortSide();
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                screenWidth, screenWidth / 4);
        activityBannerViewPager.setLayoutParams(layoutParam);
        
        activityBannerViewPager.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() 
        {
        	public BannerViewHolder createHolder()
        	{
        		return new BannerViewHolder(getActivity(), "activity");
        	}
        }, banners)
        .setPageIndicator(new int[] { R.drawable.banner_point_normal, R.drawable.banner_point_pressed })
         .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // only auto-turn when there is more than one page
        if(activityBannerViewPager.getViewPager().getAdapter().getRealCount() > 1) 
        {
        	activityBannerViewPager.startTurning(ConvenientBanner.TURNING_INTERVAL);
        }
	}
	
	/**
	 * This request has no failure override and does not touch the spinner, so a failed load leaves
	 * the previous list in place.
	 */
	private void loadInsuranceInfo()
	{
		new InsuranceInfoListRequest(getActivity(), null, false) 
		{
			
			@Override
			public void onBackSuccess(Data data, String msg)
			{
				handleResponse((InsuranceInfoListResponse)data, msg);
			}
			
			@Override
			public void handleResponse(InsuranceInfoListResponse response, String msg)
			{
				showInsuranceList(response.getAdvisoryList());
			}
		}.execute();
	}
	
	/**
	 * Each refresh replaces the list with a new adapter instead of updating the old one. Taps on
	 * items reach onItemClick through this fragment.
	 */
	protected void showInsuranceList(List<Insuranceinfolist> infolist)
	{
		InsuranceInfoAdapter infoAdapter = new InsuranceInfoAdapter(context, infolist);
		socialInfoList.setAdapter(infoAdapter, R.drawable.list_line);
		socialInfoList.setOnItemClickListener(this);
	}

	/**
	 * Every case first sends its own event log request and then navigates. The "more" entry only
	 * logs.
	 */
	@OnClick({ R.id.she_bao_query_tv, R.id.fund_query_tv, R.id.she_bao_tv, R.id.yang_lao_tv,
		R.id.buy_house_tv, R.id.buy_car_tv, R.id.into_school_tv, R.id.birth_tv, R.id.wait_more_tv })
	public void onEntryClick(View view)
	{
		switch (view.getId())
		{
		case R.id.she_bao_query_tv://社保查询
			new EventLogApi(getActivity(), null, false, "ssq", "").startRequest();
			// A missing key reads as "", so a user with no stored id goes to the login screen.
			// Otherwise the social query screen opens with request code 300.
			String userId = PrefsHelper.getString("ss_user_id", "");
			if(TextUtils.isEmpty(userId)) 
			{
				startActivity(new Intent(getActivity(), QueryLoginActivity.class));
			}
			else 
			{
				startActivityForResult(new Intent(getActivity(), QuerySocialMainActivity.class), 300);
			}
			break;
		case R.id.fund_query_tv://公积金查询
			new EventLogApi(getActivity(), null, false, "hfq", "").startRequest();
			// The fund entry uses a separate stored id, so being signed in to one query does not
			// count for the other.
			String fundUserId = PrefsHelper.getString("fund_user_id", "");
			if(TextUtils.isEmpty(fundUserId)) 
			{
				startActivity(new Intent(getActivity(), FundLoginActivity.class));
			}
			else 
			{
				startActivity(new Intent(getActivity(), QueryFundMainActivity.class));
			}
			break;
		case R.id.she_bao_tv://社保计算
			new EventLogApi(getActivity(), null, false, "ssc", "").startRequest();
			Intent intent = new Intent(getActivity(), WebActivity.class);
			intent.putExtra("url", "https://www.socialsecurity.example/hrPack/insuranceComputer");
			startActivity(intent);
			break;
		case R.id.yang_lao_tv://养老保险
			new EventLogApi(getActivity(), null, false, "perc", "").startRequest();
			startActivity(new Intent(getActivity(), PensionSecurityActivity.class));
			break;
		case R.id.wait_more_tv://更多
			new EventLogApi(getActivity(), null, false, "emc", "").startRequest();
			break;
		case R.id.buy_house_tv://购房权益
			// All four rights entries open the same activity and differ only in the "type" extra,
			// 0 to 3.
			new EventLogApi(getActivity(), null, false, "rights", "bhc").startRequest();
			intent = new Intent(getActivity(), RightsAndInterestsActivity.class);
			intent.putExtra("type", 0);
			startActivity(intent);
			break;
		case R.id.buy_car_tv://购车权益
			new EventLogApi(getActivity(), null, false, "rights", "bcc").startRequest();
			intent = new Intent(getActivity(), RightsAndInterestsActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.into_school_tv://入学权益
			new EventLogApi(getActivity(), null, false, "rights", "gsc").startRequest();
			intent = new Intent(getActivity(), RightsAndInterestsActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		case R.id.birth_tv://生育权益
			new EventLogApi(getActivity(), null, false, "rights", "sdc").startRequest();
			intent = new Intent(getActivity(), RightsAndInterestsActivity.class);
			intent.putExtra("type", 3);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Unregisters exactly the two names registered in onCreateView. Because registration happens
	 * only once, this pairs with it once.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		EventBus.getInstance().unregister("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_INSURANCE", this);
		EventBus.getInstance().unregister("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL", this);
	}

	/**
	 * The tapped item is read from the adapter by position, and the obj parameter is not used. The
	 * item's link is opened in WebActivity, and its id is then logged as a string.
	 */
	@Override
	public void onItemClick(ViewGroup parent, View view, int position, Object obj)
	{
		Intent intent = new Intent(getActivity(), WebActivity.class);
		intent.putExtra("url", 
				((Insuranceinfolist)socialInfoList.getAdapter().getItem(position)).getLinkin());
		intent.putExtra("title", "社保资讯");
		startActivity(intent);
		new EventLogApi(getActivity(), null, false, "vssi", 
				""+((Insuranceinfolist)socialInfoList.getAdapter()
						.getItem(position)).getId()).startRequest();
	}

	@Override
	public void onRefresh()
	{
		loadBanners();
	}

	/**
	 * Each event switches the host to a fixed tab, index 2 or index 1. The instanceof check fails
	 * when getActivity returns null, so nothing happens while the fragment is detached.
	 */
	@Override
	public void onNotifyEvent(String eventName, Object data)
	{
		if(eventName.equals("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_INSURANCE")) 
		{
			FragmentActivity activity = getActivity();
			if (activity instanceof MainTabActivity) 
			{
				((MainTabActivity)activity).selectTab(2);
			}
		}
		else if(eventName.equals("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL")) 
		{
			FragmentActivity activity = getActivity();
			if (activity instanceof MainTabActivity) 
			{
				((MainTabActivity)activity).selectTab(1);
			}
		}
	}

	/**
	 * With a threshold of 480, t = 240 gives alpha (240 / 480) * 255 = 127.5, which truncates to
	 * 127. Past the threshold the colours are fully opaque. A negative t, such as during
	 * overscroll, leaves the colours as they were.
	 */
	@Override
	public void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt)
	{
		LogUtils.logDebug("scroll", t+"");
		// fade the title bar in as the content scrolls up to the threshold
        if(t <= scrollThreshold && t >= 0) 
		{
			// The float cast keeps the ratio from truncating to 0 for every t below the threshold.
			int alpha = (int) ((float)t / scrollThreshold * 255);
			titleBarLayout.setBackgroundColor(Color.argb(alpha, 95, 140, 208));
            titleTextView.setTextColor(Color.argb(alpha, 255, 255, 255));
		}
		else if(t > scrollThreshold) 
		{
			titleBarLayout.setBackgroundColor(Color.rgb(95, 140, 208));
	        titleTextView.setTextColor(Color.rgb(255, 255, 255));
		}
	}
}
