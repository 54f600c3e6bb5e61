/*
 * Account tab that shows the login state kept in preferences and sends menu taps to their screens.
 * Entries for insured items, orders and coupons send a logged-out user to phone verification
 * instead. refreshLoginState rereads the isLogin flag on creation and on every resume. logout
 * calls the server and, only on success, posts a quit event, clears the login flag and user id,
 * redraws, and then fetches a new session that replaces the one in preferences.
 */
package com.bravetra.ss.view.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.request.CommonRequestTask;
import com.bravetra.ss.view.request.PageViewLogTask;
import com.bravetra.ss.view.request.SessionStartTask;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.AboutActivity;
import com.bravetra.ss.view.ui.activity.FeedBackActivity;
import com.bravetra.ss.view.ui.activity.MyCouponListActivity;
import com.bravetra.ss.view.ui.activity.MyInsuredListActivity;
import com.bravetra.ss.view.ui.activity.OrderListActivity;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.utils.DesUtils;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ShareHelper;

public class UserCenterFragment extends StatisticsFragment {
	
	@ViewInject(R.id.main_tab_title_bar_ll)
	private LinearLayout titleBarLayout;
	
	@ViewInject(R.id.title_bar)
	private TextView titleView;
	
	@ViewInject(R.id.login_state_tv)
	private TextView loginStateView;
	
	@ViewInject(R.id.order_list_tv)
	private TextView orderListView;
	
	@ViewInject(R.id.about_tv)
	private TextView aboutView;
	
	@ViewInject(R.id.quit_tv)
	private TextView quitView;
	
	@ViewInject(R.id.customer_tel_rl)
	private RelativeLayout customerTelLayout;
	
	private View rootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and injected once, and the page-view log sent only then; later
		// calls return the same view.
		if(rootView==null) {
			new PageViewLogTask(getActivity(), null, false, getClass().getName()).execute();
			rootView = inflater.inflate(R.layout.manager_center_main, container,false);
			ViewUtils.inject(this, rootView);
			
			refreshLoginState();
		}
		return rootView;
	}
	
	@Override
	public void onResume() {
		// Runs on every resume so a login finished on another screen shows here; on first display
		// it also runs from onCreateView, so it runs twice.
		refreshLoginState();
		super.onResume();
	}
	
	public void refreshLoginState(){
		titleView.setText(getString(R.string.home_bottom_bar_four));
		Drawable drawable; 
		if(PrefsHelper.getBoolean("isLogin", false)){
			// The phone number is stored encrypted and decrypted only for display.
			loginStateView.setText(DesUtils.decrypt(PrefsHelper.getString("phone", "")));
			drawable= getResources().getDrawable(R.drawable.user_center_login_icon);
			quitView.setVisibility(View.VISIBLE);
		}else{
			loginStateView.setText(getString(R.string.no_login));
			drawable = getResources().getDrawable(R.drawable.user_center_unlogin_icon);
			quitView.setVisibility(View.GONE);
		}
		// setCompoundDrawables draws with the bounds as given, so they must be set here or the
		// icon is not drawn.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		loginStateView.setCompoundDrawables(null, drawable, null, null); 
		// Below KitKat the title bar is fixed at 50 density-independent units with no padding, as
		// on the service tab.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			int px = (int) (50 * DeviceInfo.getInstance(getActivity()).getDensity());
			LinearLayout.LayoutParams layoutPrams = (LinearLayout.LayoutParams)titleBarLayout.getLayoutParams();
			layoutPrams.height = px;
			titleBarLayout.setPadding(0, 0, 0, 0);
			titleBarLayout.setLayoutParams(layoutPrams);
		}
	}
	
	@OnClick({R.id.login_state_tv,R.id.insured_list_tv,R.id.order_list_tv,R.id.about_tv,R.id.my_coupon_tv,R.id.share_tv,R.id.customer_tel_rl,R.id.quit_tv})
	public void onMenuClick(View view) {
		// intent stays null for share, quit, and a tap on the login state by a logged-in user, so
		// only the cases that set it start a screen.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.login_state_tv:
			if(!PrefsHelper.getBoolean("isLogin", false)){
				intent = new Intent(getActivity(), VerifyPhoneActivity.class);
			}
			break;
		case R.id.insured_list_tv:
			if(!PrefsHelper.getBoolean("isLogin", false)){
				intent = new Intent(getActivity(), VerifyPhoneActivity.class);
			} else {
				intent = new Intent(getActivity(), MyInsuredListActivity.class);
			}
			break;
		case R.id.order_list_tv:
			if(!PrefsHelper.getBoolean("isLogin", false)){
				intent = new Intent(getActivity(), VerifyPhoneActivity.class);
			} else {
				intent = new Intent(getActivity(), OrderListActivity.class);
			}
			break;
		case R.id.my_coupon_tv:
			if(!PrefsHelper.getBoolean("isLogin", false)){
				intent = new Intent(getActivity(), VerifyPhoneActivity.class);
			} else {
				intent = new Intent(getActivity(), MyCouponListActivity.class);
			}
			break;
		case R.id.about_tv:
			intent = new Intent(getActivity(), AboutActivity.class);
			break;
		case R.id.share_tv:
			ShareHelper helper = new ShareHelper();
			// Sharing runs through ShareHelper and starts no screen from here.
			helper.shareWithConfigFetch(getActivity(),1) ;
			break;
		case R.id.customer_tel_rl:
			intent = new Intent(getActivity(), FeedBackActivity.class);
			break;
		case R.id.quit_tv:
			logout();
			break;
		default:
			break;
		}
		if(intent!=null){
			startActivity(intent);
		}
	}
	
	
	/**
	 * 退出登录
	 */
	private void logout(){
		// Local login state is only cleared on a successful reply; on failure the user stays
		// logged in here.
		new CommonRequestTask(getActivity(), null, false) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_VERIFY_QUIT", "");
				PrefsHelper.putBoolean("isLogin", false);
				PrefsHelper.putString("user_id", "");
				refreshLoginState();
				// The new session is requested after the login flag and user id are cleared.
				clearSession();
			}			
		}.execute();
	}
	/**
	 * Asks for a new session and stores it under "session" when the reply arrives.
	 */
	private void clearSession(){
		new SessionStartTask(getActivity(), null, false) {			
			@Override
			public void onBackSuccess(CommonLittleResponse response, String msg) {
				PrefsHelper.putString("session", response.getSession());
			}
		}.start();
	}
}
