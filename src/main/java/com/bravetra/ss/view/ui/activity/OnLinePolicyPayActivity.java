/*
 * Shows a policy order passed in by Intent. When the user taps buy, it asks the server for a pay
 * URL and form parameters, builds an HTML page from three string resources and loads that page
 * into the embedded WebView. The WebView client checks each navigation. A URL the payment SDK can
 * turn into order info is paid natively on a background thread, and the server is then queried for
 * the order's state. Other web URLs stay in the WebView. The fields filled in initData are shared
 * by the display, the pay request, the state query and the success screen, so initData must run
 * before showOrderInfo and before any request.
 */
package com.bravetra.ss.view.ui.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.WritePolicyOrder;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.PolicyPayResponse;
import com.bravetra.ss.view.request.OrderApi;
import com.bravetra.ss.view.request.PolicyPayApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.net.URLDecoder;
import java.util.Locale;
import java.util.Map;

public class OnLinePolicyPayActivity extends BaseActivity {
	private static final int REQUEST_CODE = 1;
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.order_code_tv)
	private TextView orderCodeTv;
	@ViewInject(R.id.other_name_tv)
	private TextView otherNameTv;
	@ViewInject(R.id.phone_tv)
	private TextView phoneTv;
	@ViewInject(R.id.other_phone_tv)
	private TextView otherPhoneTv;
	@ViewInject(R.id.price_tv)
	private TextView priceTv;
	@ViewInject(R.id.name_tv)
	private TextView nameTv;
	@ViewInject(R.id.pay_web)
	private WebView payWeb;

	private String orderCode;
	/**
	 * Defaults to 0.00 when the Intent has no "price" extra. It is shown with two decimals and
	 * passed unchanged to the success screen.
	 */
	private double price;
	/**
	 * Sent together with orderCode to both the pay request and the order-state query.
	 */
	private String orderExt;
	private WritePolicyOrder orderInfo;// 保单订单详情
	private String createTime;// 订单创建时间
	private String startDate;// 保单开始时间
	private String endDate;// 保单结束时间
	/**
	 * Written by the payment thread before queryPayResult runs. Only "9000" leads to the
	 * order-state check; any other value shows the failure dialog.
	 */
	private String payResult;// 支付结果

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.policy_holder_pay);
		// Must run before initData, which touches titleBack and titleBar; the annotated fields are
		// null until injection.
		ViewUtils.inject(this);
		initData();
		showOrderInfo();
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		orderCode = getIntent().getStringExtra("orderCode");
		orderExt = getIntent().getStringExtra("orderExt");
		startDate = getIntent().getStringExtra("startDate");
		endDate = getIntent().getStringExtra("endDate");
		createTime = getIntent().getStringExtra("createTime");
		price = getIntent().getDoubleExtra("price", 0.00);
		orderInfo = (WritePolicyOrder) getIntent().getSerializableExtra("orderInfo");
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.online_pay));
	}

	/**
	 * 显示订单详情
	 */
	protected void showOrderInfo() {
		orderCodeTv.setText(orderCode);
		// orderInfo must be present in the Intent. When it has no insured person, the
		// policyholder's name and phone are shown in the contact fields instead.
		if (orderInfo.getInsured() == null) {
			otherNameTv.setText(orderInfo.getPolicyholders().getCustomerName());
			otherPhoneTv.setText(orderInfo.getPolicyholders().getPhoneNo());
		} else {
			otherNameTv.setText(orderInfo.getInsured().getCustomerName());
			otherPhoneTv.setText(orderInfo.getInsured().getPhoneNo());
		}
		// For a start date A and an end date B this shows "A零时 至B二十四时".
		nameTv.setText(startDate + "零时"+" 至" + endDate + "二十四时");
		phoneTv.setText(createTime);
		// The price is formatted twice with the device locale: first to a two-decimal string, so
		// 12.5 becomes "12.50", and then into the R.string.yuan pattern.
		priceTv.setText(String.format(Locale.getDefault(), getString(R.string.yuan), String.format(Locale.getDefault(), "%.2f", price)));
	}

	@OnClick({R.id.title_back, R.id.buy_btn})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_back:
				finish();
				break;
			case R.id.buy_btn:
				// A user who is not logged in goes to phone verification. Nothing shown here
				// resumes the payment after that.
				if (PrefsHelper.getBoolean("isLogin", false)) {
					requestPay();
				} else {
					startActivity(new Intent(this, VerifyPhoneActivity.class));
				}
				break;
		}
	}

	/*** 请求支付 */
	protected void requestPay() {
		// The server result reaches onBackSuccess as generic Data and is cast to
		// PolicyPayResponse. A failure only shows its message as a toast.
		new PolicyPayApi(OnLinePolicyPayActivity.this, null, true, orderCode, orderExt) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((PolicyPayResponse) data, msg);
			}

			@Override
			public void handleResponse(PolicyPayResponse data, String msg) {
				try {
					// The pay URL arrives URL-encoded and is decoded as UTF-8. Any exception here
					// is printed and no page is loaded.
					String url = URLDecoder.decode(data.getPayUrl(), "utf-8");
					loadPayPage(url, data.getPayParam());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onBackFailure(String msg) {
				ToastUtils.showToast(OnLinePolicyPayActivity.this, msg);
			}
		}.execute();
	}

	// 加载支付页面
	protected void loadPayPage(String url, Map<String, String> params) {
		setupWebView();
		// The page is pay_before with ${payUrl} filled in, then one pay_mid copy per parameter
		// with ${key} and ${value} filled in, then pay_after. For example, two parameters give pre
		// + mid(k1,v1) + mid(k2,v2) + after, in the map's iteration order.
		String htmlPre = getString(R.string.pay_before).replace("${payUrl}", url);
		String htmlMid = getString(R.string.pay_mid);
		StringBuffer buffer = new StringBuffer();
		if (params != null) {
			for (String key : params.keySet()) {
				buffer.append(htmlMid.replace("${key}", key).replace("${value}", params.get(key)));
			}
		}
		String htmlAfter = getString(R.string.pay_after);
		String html = htmlPre + buffer.toString() + htmlAfter;
		// The page is loaded from a string rather than from a URL. The UTF-8 encoding keeps
		// non-ASCII parameter values intact.
		payWeb.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}

	// 设置web页面
	private void setupWebView() {
		// JavaScript is enabled before the page loads. Each loadPayPage call runs setupWebView
		// again and replaces both clients.
		payWeb.getSettings().setJavaScriptEnabled(true);
		payWeb.setWebChromeClient(new WebChromeClient());
		payWeb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Only URLs the SDK recognises yield non-empty order info. Those URLs are consumed
				// here and never loaded in the WebView.
				final PayTask payTask = new PayTask(OnLinePolicyPayActivity.this);
				String payOrderInfo = payTask.fetchOrderInfoFromH5PayUrl(url);
				if (!TextUtils.isEmpty(payOrderInfo)) {
					// h5Pay is called off the UI thread. When it returns a non-empty result code,
					// payResult is stored and the query is posted back to the UI thread, where the
					// request and dialogs are created.
					new Thread(new Runnable() {
						@Override
						public void run() {
							String resultCode = payTask.h5Pay(payOrderInfo, true).getResultCode();
							if (!TextUtils.isEmpty(resultCode)) {
								payResult = resultCode;
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										queryPayResult();
									}
								});
							}
						}
					}).start();
					// Returning true marks the navigation as handled, so the WebView does not load
					// the intercepted URL.
					return true;
				}
				// Web URLs stay in this WebView, loaded once by loadUrl; any other scheme is passed
				// to the system as ACTION_VIEW, and ignored when no app takes it.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
					return true;
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Every SSL error cancels the load, so the page with the certificate problem is
				// not shown.
				handler.cancel();
				super.onReceivedSslError(view, handler, error);
			}
		});
	}

	/**
	 * 查询支付结果
	 */
	private void queryPayResult() {
		// The order is queried with the same code and ext that were used for payment, once the SDK
		// has reported a result.
		new OrderApi(OnLinePolicyPayActivity.this, null, true, orderCode, orderExt) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((CommonLittleResponse) data, msg);
			}

			@Override
			public void handleResponse(CommonLittleResponse data, String msg) {
				try {
					// The SDK code "9000" together with server deal state "2" opens the success
					// screen. "9000" with any other state shows a notice that returns to the main
					// tab. Any other code shows a failure notice that keeps this screen open.
					if ("9000".equals(payResult)) {
						if ("2".equals(data.getDealState())) {
							// 支付成功，跳转支付成功界面。
							Intent intent = new Intent(OnLinePolicyPayActivity.this, PolicyPaySuccessActivity.class);
							intent.putExtra("price",price);
							intent.putExtra("orderCode", orderCode);
							intent.putExtra("policyNo",data.getPolicyNo());
							intent.putExtra("startDate",data.getStartDate());
							intent.putExtra("endDate",data.getEndDate());
							intent.putExtra("createTime",data.getCreateTime());
							intent.putExtra("orderInfo",orderInfo);
							startActivity(intent);
							finish();
						} else {
							showWarnDialog("保单确认中，请稍后在我的保单中查看", true);
						}
					} else {
						showWarnDialog("支付失败", false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onBackFailure(String msg) {
				// A failed query is reported in the same dialog, without returning to the main
				// tab.
				showWarnDialog(msg, false);
			}
		}.execute();
	}

	/**
	 * Shows a single-button warning. When goToMain is true, both the button and cancelling (for
	 * example with the back key) return to MainTabActivity through App.manager. Touching outside
	 * the dialog does not close it.
	 */
	private void showWarnDialog(String msg, final boolean goToMain) {
		try {
			View layout = getLayoutInflater().inflate(R.layout.warn_dialog, null);
			final Dialog dialog = new Dialog(this, R.style.commonDialog);
			dialog.setContentView(layout);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					if (goToMain) {
						App.manager.backTo(MainTabActivity.class);
					}
				}
			});
			Window window = dialog.getWindow();
			window.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams params = window.getAttributes();
			dialog.setCanceledOnTouchOutside(false);
			// The width is 80% of the screen's short side, so 1080 px gives 864 px, and the dialog
			// fits in either orientation.
			int displayWidth = (int) (DeviceInfo.getInstance(getApplicationContext()).getScreenShortSide() * 0.8);
			params.width = displayWidth;
			window.setAttributes(params);
			dialog.show();
			// The texts and buttons are set after show() through the inflated layout the dialog is
			// using.
			TextView tvTip = (TextView) layout.findViewById(R.id.upgrade_msg_tv);
			TextView tvTitle = (TextView) layout.findViewById(R.id.title_tv);
			tvTitle.setText(getString(R.string.warn));
			tvTip.setText(msg);
			Button cancelBtn = (Button) layout.findViewById(R.id.cancle_btn);
			Button ignoreBtn = (Button) layout.findViewById(R.id.ignore_btn);
			Button sureBtn = (Button) layout.findViewById(R.id.sure_btn);
			sureBtn.setText("确定");
			cancelBtn.setVisibility(View.GONE);
			ignoreBtn.setVisibility(View.GONE);
			sureBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (dialog != null) {
						dialog.dismiss();
					}
					if (goToMain) {
						App.manager.backTo(MainTabActivity.class);
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first; the WebView is then emptied and destroyed. Errors from
		// destroy are swallowed, and the field is nulled so it is not touched again.
		if (payWeb != null) {
			payWeb.removeAllViews();
			try {
				payWeb.destroy();
			} catch (Throwable ignored) {
			}
			payWeb = null;
		}
	}
}
