/*
 * Shows one service item's detail. It reads a serviceId from the launching Intent, fetches the
 * detail over the network with SkuDetailTask, then fills labels, web views and a fragment from the
 * response. onCreate injects the views, runs initViews to read the id and set up the title bar,
 * and then starts the load. showDetail keeps the response in skuDetail, which the share and buy
 * handlers read later. Three tab labels switch which of three web views is visible, and the buy
 * button goes either to phone verification or to order creation, depending on the "isLogin"
 * preference.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.SkuDetailResponse;
import com.bravetra.ss.view.request.SkuDetailTask;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.SkuDetailFragment;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ShareHelper;

public class SkuDetailActivity extends BaseActivity {

	/**
	 * 标题
	 */
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_back3)
	private ImageView shareButton;  // 分享按钮
	@ViewInject(R.id.title_back2)
	private TextView titleRightText;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;

	/**
	 * 返回的商品数据
	 */
	private SkuDetailResponse skuDetail;
	/**
	 * 切换标签
	 */
	@ViewInject(R.id.service_process_tv)
	private TextView serviceProcessTv;
	@ViewInject(R.id.handle_data_tv)
	private TextView handleDataTv;
	@ViewInject(R.id.purchase_notice_tv)
	private TextView purchaseNoticeTv;

	/**
	 * 查看更多
	 */
	@ViewInject(R.id.see_more_tv)
	private TextView seeMoreTv;
	@ViewInject(R.id.see_more_top_tv)
	private TextView seeMoreTopTv;

	/**
	 * 主题web
	 */
	@ViewInject(R.id.description_wv)
	private WebView descriptionWebView;
	@ViewInject(R.id.hint_description_wv)
	private WebView hintDescriptionWebView;

	/**
	 * 其他web
	 */
	@ViewInject(R.id.service_process_wv)
	private WebView serviceProcessWebView;
	@ViewInject(R.id.handle_data_wv)
	private WebView handleDataWebView;
	@ViewInject(R.id.purchase_notice_wv)
	private WebView purchaseNoticeWebView;


	@ViewInject(R.id.company_tv)
	private TextView companyTv;


	private String serviceId;

	private String mallId;
	
	
	/**
	 * 购买按钮
	 */
	@ViewInject(R.id.buy_btn)
	private Button buyButton;
	
	/**
	 * 客服按钮
	 */
	@ViewInject(R.id.kf_im)
	private Button kfButton;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sku_detail);
		// Injection must follow setContentView so the annotated fields resolve against the
		// inflated layout, and it must precede initViews, which uses those fields.
		ViewUtils.inject(this);
		initViews();
		// initViews has to run first, because it sets serviceId, which the task sends.
		loadSkuDetail();
	}

	private void loadSkuDetail() {

		// onBackSuccess casts the generic Data to SkuDetailResponse and hands it to onSkuDetail. A
		// null response leaves the screen as initViews set it.
		SkuDetailTask task = new SkuDetailTask(SkuDetailActivity.this, null, true, serviceId) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				onSkuDetail((SkuDetailResponse) data, msg);
			}

			@Override
			public void onSkuDetail(SkuDetailResponse response, String msg) {
				if (response != null) {
					showDetail(response);
				}
			}
		};
		task.execute();
	}

	/**
	 * 展示商品详情
	 */
	protected void showDetail(final SkuDetailResponse skuDetail) {
		// The response is kept in a field so the share and buy clicks can use it. Until this runs,
		// share does nothing and buy passes a null detail.
		this.skuDetail=skuDetail;

		// The description goes into the hint web view first. Its pre-draw listener then loads the
		// same HTML into descriptionWebView once and removes itself, so the second load waits
		// until the hint view is about to draw.
		hintDescriptionWebView.loadDataWithBaseURL(null, skuDetail.getDescription(), "text/html", "UTF-8", null);
		mallId=skuDetail.getMallId();

		titleBar.setText(getString(R.string.sku_detail));
		companyTv.setText(skuDetail.getMallName());

		hintDescriptionWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				descriptionWebView.loadDataWithBaseURL(null, skuDetail.getDescription(), "text/html", "UTF-8", null);
				hintDescriptionWebView.getViewTreeObserver().removeOnPreDrawListener(this);
				return true;
			}
		});

		descriptionWebView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if(descriptionWebView.getMeasuredHeight()>180* DeviceInfo.getInstance(getApplicationContext()).getDensity()){
				}
				return true;
			}
		});


		// A null or empty handle-data list shows the fixed not_need_data string instead of a
		// numbered list.
		if (skuDetail.getHandleData() == null || skuDetail.getHandleData().size() == 0) {
			handleDataWebView.loadDataWithBaseURL(null, getString(R.string.not_need_data), "text/html", "UTF-8", null);
		} else {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0, size = skuDetail.getHandleData().size(); i < size; i++) {
				// Names "A" and "B" give "1.A  2.B  ".
				buffer.append((i + 1) + ".").append(skuDetail.getHandleData().get(i).getDataName()).append("  ");
			}
			handleDataWebView.loadDataWithBaseURL(null, buffer.toString(), "text/html", "UTF-8", null);
		}

		serviceProcessWebView.loadDataWithBaseURL(null, skuDetail.getServiceProcess(), "text/html", "UTF-8", null);
		purchaseNoticeWebView.loadDataWithBaseURL(null, skuDetail.getPurchaseNotice(), "text/html", "UTF-8", null);

		// Each call replaces whatever is in fragment_container, so it holds a single
		// SkuDetailFragment built from the latest response.
		showFragment(skuDetail);
	}

	private void showFragment(SkuDetailResponse skuDetail) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.fragment_container, SkuDetailFragment.newInstance(skuDetail));
		fragmentTransaction.commit();

	}

	private void initViews() {
		serviceId = getIntent().getStringExtra("serviceId");

		titleBack.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.GONE);
		shareButton.setVisibility(View.VISIBLE);
		// This title stays until showDetail sets sku_detail after a successful load.
		titleBar.setText(getString(R.string.customer_detail_intro));

		// The first tab starts out selected. Tab clicks keep exactly one label selected.
		serviceProcessTv.setSelected(true);
	}

	@OnClick({ R.id.title_back,R.id.title_back3,
			   R.id.see_more_tv,
			   R.id.service_process_tv, R.id.handle_data_tv,R.id.purchase_notice_tv,
			   R.id.buy_btn,
			   R.id.company_tv })
	 public void onClick(View view) {

		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_back3:
			// skuDetail stays null until a load succeeds, so tapping share before then does
			// nothing.
			if (skuDetail!=null){
				ShareHelper shareHelper=new ShareHelper();
				shareHelper.share(this,skuDetail.getShareDetail());
			}
			break;
		case R.id.see_more_tv:

			seeMoreTv.setVisibility(View.GONE);
			seeMoreTopTv.setVisibility(View.GONE);

			// New params with MATCH_PARENT in both directions replace the description view's
			// earlier size and layout rules, so it is no longer held to its layout height. Both
			// see-more labels are hidden first.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			descriptionWebView.setLayoutParams(layoutParams);
			break;
		// Each tab case marks only its own label as selected and makes only its own web view
		// visible, so one of the three shows at a time.
		case R.id.service_process_tv:
			serviceProcessTv.setSelected(true);
			handleDataTv.setSelected(false);
			purchaseNoticeTv.setSelected(false);

			serviceProcessWebView.setVisibility(View.VISIBLE);
			handleDataWebView.setVisibility(View.GONE);
			purchaseNoticeWebView.setVisibility(View.GONE);
			break;
		case R.id.handle_data_tv:
			serviceProcessTv.setSelected(false);
			handleDataTv.setSelected(true);
			purchaseNoticeTv.setSelected(false);

			serviceProcessWebView.setVisibility(View.GONE);
			handleDataWebView.setVisibility(View.VISIBLE);
			purchaseNoticeWebView.setVisibility(View.GONE);
			break;
		case R.id.purchase_notice_tv:
			serviceProcessTv.setSelected(false);
			handleDataTv.setSelected(false);
			purchaseNoticeTv.setSelected(true);

			serviceProcessWebView.setVisibility(View.GONE);
			handleDataWebView.setVisibility(View.GONE);
			purchaseNoticeWebView.setVisibility(View.VISIBLE);
			break;

		case R.id.buy_btn:
			// The flag defaults to false, so without a stored login the user is sent to
			// VerifyPhoneActivity and the detail is not passed along.
			if (!PrefsHelper.getBoolean("isLogin",false)){
				startActivity(new Intent(this,VerifyPhoneActivity.class));
			}else {
				Intent intent=new Intent(this,CreateOrderActivity.class);
				intent.putExtra("skuDetail",skuDetail);
				intent.putExtra("serviceId",serviceId);
				startActivity(intent);
			}
			break;
				
		case R.id.company_tv:
			Intent intent=new Intent(SkuDetailActivity.this,CompanyDetailActivity.class);
			// mallId is set in showDetail, so before the load finishes this passes null.
			intent.putExtra("mallId",mallId);
			startActivity(intent);
			break;

		}
	}
}
