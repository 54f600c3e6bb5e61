/*
 * Shows insurance categories as swipeable tabs, one list fragment per category. The host activity
 * is kept from onAttach. The category list is fetched in onResume only while types is null and the
 * host's current tab is 2, so it loads once, when this tab is shown. The response fills types and
 * setupTabs builds the tabs, and selecting a tab loads that child's first page if it is still
 * empty. The order icon opens the order list when the login flag is set and phone verification
 * otherwise.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.TabFragmentPagerAdapter;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.TypeList;
import com.bravetra.ss.view.bean.http.InsuranceTypeResponse;
import com.bravetra.ss.view.custom.PagerSlidingTabStrip;
import com.bravetra.ss.view.request.InsuranceTypeRequest;
import com.bravetra.ss.view.request.PageViewLogTask;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.MainTabActivity;
import com.bravetra.ss.view.ui.activity.PolicyOrderListActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InsuranceMainFragment extends StatisticsFragment  implements TabFragmentPagerAdapter.PageSelectListener
{
	private View rootView;
	private Context context;
	@ViewInject(R.id.title_bar)
	private TextView titleText;
	@ViewInject(R.id.main_tab_title_bar_ll)
	private LinearLayout titleBarLayout;
	@ViewInject(R.id.switch_viewPager)
	private ViewPager viewPager;
	@ViewInject(R.id.tabs)
	private PagerSlidingTabStrip tabStrip;
	@ViewInject(R.id.my_order_iv)
	private ImageView myOrderIv;
	
	private TabFragmentPagerAdapter tabAdapter;
	/**
	 * The cast in onAttach means attaching to any activity other than MainTabActivity throws a
	 * ClassCastException.
	 */
	private MainTabActivity mainActivity;
	
	/**
	 * The fragments list and tabTitles stay index-aligned with types, and onTabSelected relies on
	 * that alignment.
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private List<String> tabTitles = new ArrayList<String>();
	
	/**
	 * Stays null until a response arrives, and a null value is what makes onResume request the
	 * types. The handler never leaves it null, so a successful load is never repeated.
	 */
	public List<TypeList> types;
	
	@Override
	public void onAttach(Context context)
	{
		mainActivity = (MainTabActivity)context;
		super.onAttach(context);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (rootView == null) 
		{
			new PageViewLogTask(getActivity(), null, false, getClass().getName()).execute();
			context = getActivity();
			rootView = inflater.inflate(R.layout.insurance_main_fragment, container, false);
			ViewUtils.inject(this, rootView);
			initTabStrip();
		}
		return rootView;
	}
	
	@Override
	public void onResume()
	{
		// The check runs before super.onResume and reads currentTab from the host, so the request
		// waits until this tab is current.
		if(types == null && mainActivity.currentTab == 2) 
		{
			loadTypes();
		}
		super.onResume();
	}
	
	private void initTabStrip()
	{
		tabStrip.setIndicatorColorResource(R.color.blue);  
		tabStrip.setIndicatorHeight(ToastUtils.convertDpToPx(context, 2));  
		tabStrip.setTextSize(ToastUtils.convertDpToPx(context, 14));  
		tabStrip.setTextColorResource(R.color.title);  
		tabStrip.setSelectedTextColorResource(R.color.blue);  
		tabStrip.setBackgroundResource(R.color.white);  
		tabStrip.setUnderlineColorResource(R.color.gray);  
		tabStrip.setUnderlineHeight(ToastUtils.convertDpToPx(context, 1));  
		tabStrip.setDividerColorResource(android.R.color.transparent);  
		titleText.setText(getString(R.string.home_bottom_bar_three));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) 
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) 
					titleBarLayout.getLayoutParams();
            layoutParams.height = (int) (50 * DeviceInfo.getInstance(getActivity()).getDensity());
            titleBarLayout.setPadding(0, 0, 0, 0);
            titleBarLayout.setLayoutParams(layoutParams);
        }
	}
	
	public void loadTypes()
	{
		InsuranceTypeRequest typeRequest = new InsuranceTypeRequest(getActivity(), null, true) {
			
			@Override
			public void onBackSuccess(Data data, String msg)
			{
				handleResponse((InsuranceTypeResponse)data, msg);
			}
			@Override
			public void handleResponse(InsuranceTypeResponse response, String msg)
			{
				types = response.getTypelist();
				// A null list becomes an empty one, so setupTabs builds no tabs and onResume does
				// not request the types again.
				if(null == types) 
				{
					types = new ArrayList<TypeList>();
				}
				setupTabs();
			}
		};
		
		typeRequest.execute();
	}

	protected void setupTabs()
	{
		// Clearing first makes a repeat call rebuild the tabs instead of appending duplicates.
		tabTitles.clear();
		fragments.clear();
		for (int i = 0; i < types.size(); i++)
		{
			tabTitles.add(types.get(i).getName());
			fragments.add(new InsuranceListFragment());
		}
		// The adapter gets this fragment as its PageSelectListener and is also set as the strip's
		// page change listener, so tab changes reach onTabSelected through it.
		tabAdapter = new TabFragmentPagerAdapter(
				getChildFragmentManager(), fragments, tabTitles, this, viewPager);
		viewPager.setAdapter(tabAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setOnPageChangeListener(tabAdapter);
	}

	/**
	 * The position indexes both fragments and types.
	 */
	@Override
	public void onTabSelected(int position)
	{
		Fragment fragment = fragments.get(position);
		if(fragment instanceof InsuranceListFragment) 
		{
			InsuranceListFragment insuranceListFragment = (InsuranceListFragment)fragment;
			// The child loads only when its list is null or empty and its pageIndex is 0, so
			// returning to a tab that already has items does not fetch again.
			if((null == insuranceListFragment.insuranceList || (null != insuranceListFragment.insuranceList 
					&& insuranceListFragment.insuranceList.size() == 0))
					&&
				insuranceListFragment.pageIndex == 0) 
			{
				insuranceListFragment.loadData(types.get(position).getTypeId(), false);
			}
		}
	}

	@OnClick({ R.id.my_order_iv })
	public void onMyOrderClick(View view)
	{
		switch (view.getId())
		{
		case R.id.my_order_iv:
			Intent intent = null;
			// A missing isLogin flag reads as false, which sends the user to phone verification.
			if (!PrefsHelper.getBoolean("isLogin", false))
			{
				intent = new Intent(getActivity(), VerifyPhoneActivity.class);
			}
			else
			{
				intent = new Intent(getActivity(), PolicyOrderListActivity.class);
			}
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
