/*
 * Builds an order for the service item passed in the launching intent, shows its price breakdown
 * over a month range, and submits it for payment. onCreate reads the intent, sets the range to the
 * current month, shows the item fragment and prices, then fetches the user's coupons. Month range
 * changes (setDateRange), coupon selection (request 100) and customer selection (request 200) all
 * write shared fields: monthCount, totalPrice, couponPrice, selectedCouponId and customerId. Every
 * pay-price display, and the price handed to payment, is computed as totalPrice minus couponPrice.
 * The buy button checks agreement, customer and login before submitOrder sends the request and
 * opens the payment screen.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.bean.http.MyCouponListResponse;
import com.bravetra.ss.view.bean.http.SkuDetailResponse;
import com.bravetra.ss.view.request.CreateServiceOrderRequest;
import com.bravetra.ss.view.request.MyCouponListTask;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.ContactServicerDialog;
import com.bravetra.ss.view.ui.fragment.SkuDetailFragment;
import com.bravetra.ss.view.ui.fragment.YearMonthPickerDialog;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CreateOrderActivity extends BaseActivity{

	@ViewInject(R.id.title_back)
	private TextView titleBackTv;
	@ViewInject(R.id.title_bar)
	private TextView titleBarTv;
	@ViewInject(R.id.total_price_tv)
	private TextView totalPriceTv;
	
	@ViewInject(R.id.start_time_rl)
	private RelativeLayout startTimeRl;
	@ViewInject(R.id.end_time_rl)
	private RelativeLayout endTimeRl;
	@ViewInject(R.id.total_time_rl)
	private RelativeLayout totalTimeRl;
	@ViewInject(R.id.start_time_tv)
	private TextView startTimeTv;
	@ViewInject(R.id.end_time_tv)
	private TextView endTimeTv;
	@ViewInject(R.id.total_time_tv)
	private TextView totalTimeTv;
	
	@ViewInject(R.id.officer_price_rl)
	private RelativeLayout officerPriceRl;
	@ViewInject(R.id.service_price_rl)
	private RelativeLayout servicePriceRl;
	
	@ViewInject(R.id.coupon_rl)
	private RelativeLayout couponRl;
	
	@ViewInject(R.id.coupon_type_tv)
	private TextView couponTypeTv;
	
	@ViewInject(R.id.pay_price_tv)
	private TextView payPriceTv;
	
	@ViewInject(R.id.officer_price_tv)
	private TextView officerPriceTv;
	@ViewInject(R.id.total_officer_price_tv)
	private TextView totalOfficerPriceTv;
	
	@ViewInject(R.id.service_price_tv)
	private TextView servicePriceTv;
	@ViewInject(R.id.total_service_price_tv)
	private TextView totalServicePriceTv;
	
	@ViewInject(R.id.coupon_price_tv)
	private TextView couponPriceTv;
	@ViewInject(R.id.coupon_discount_price_tv)
	private TextView couponDiscountPriceTv;
	
	@ViewInject(R.id.customer_tv)
	private TextView customerTv;
	
	@ViewInject(R.id.agree_content_cb)
	private CheckBox agreeContentCb;
	
	@ViewInject(R.id.buy_btn)
	private Button buyBtn;
	
	/**
	 * Read from the intent and possibly null; initData then skips the fragment and refreshPrices,
	 * and setDateRange treats the total as 0.
	 */
	private SkuDetailResponse skuDetail;
	private String serviceId;
	
	/**
	 * Both months are kept as "yyyy-MM" strings, since setDateRange splits them on "-" and
	 * submitOrder parses startMonth with monthFormat.
	 */
	private String startMonth;
	private String endMonth;
	
	private double servicePrice;
	/**
	 * The coupon amount is subtracted from totalPrice in every pay-price display, and both start
	 * at 0 until a price or coupon is known.
	 */
	private double couponPrice = 0.0d;
	private double totalPrice = 0.0d;
	/**
	 * An empty string means no coupon is selected; it is sent as-is with the order and passed to
	 * the coupon list as the current choice.
	 */
	private String selectedCouponId = "";
	private String sourceClassify;
	private String customerId;
	
	/**
	 * Formats and parses the "yyyy-MM" month strings in the default locale.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order);
		ViewUtils.inject(this);
		initData();
		
		loadCoupons();
	}
	
	private void initData(){
		Date now = new Date(System.currentTimeMillis());
		// Start and end are both the current month, so setDateRange computes monthCount 1, and its
		// total equals the single price that refreshPrices writes again.
		startMonth = monthFormat.format(now);
		endMonth = startMonth;
		
		serviceId = getIntent().getStringExtra("serviceId");
		skuDetail = (SkuDetailResponse) getIntent().getSerializableExtra("skuDetail");
		titleBackTv.setVisibility(View.VISIBLE);
		titleBarTv.setText(getString(R.string.create_oreder));
		
		setDateRange(startMonth, endMonth);
		
		if (skuDetail != null) {
			showSkuFragment(skuDetail);
			refreshPrices();
		}
	}
	
	private void showSkuFragment(SkuDetailResponse skuDetail) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, SkuDetailFragment.newInstance(skuDetail));
		transaction.commit();
	}
	
	/**
	 * 加载优惠券列表
	 */
	private void loadCoupons(){
		// The coupon task is scoped to this serviceId; onBackSuccess casts the generic Data to
		// MyCouponListResponse and forwards it to onMyCouponList.
		new MyCouponListTask(this, null, true, serviceId){
			@Override
			public void onBackSuccess(Data response, String msg) {
				onMyCouponList((MyCouponListResponse) response, msg);
			}
			@Override
			public void onMyCouponList(MyCouponListResponse response, String msg) {
				// Only when at least one coupon exists does this reset the selection to none
				// (amount 0, empty id) and show the count available. With no coupons, the labels
				// and fields are left as they are.
				if (response != null && response.getCouponList() != null && response.getCouponList().size() > 0) {
					couponPriceTv.setTextColor(CreateOrderActivity.this.getResources().getColor(R.color.yellow));
					couponPrice = 0.0d;
					selectedCouponId = "";
					couponPriceTv.setText(response.getCouponList().size() + "张可用");
					couponDiscountPriceTv.setText("-￥" + String.format(Locale.getDefault(), "%.2f", couponPrice));
					payPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", totalPrice - couponPrice));
				}
			};
		}.execute();
	}
	
	/**
	 * 刷新各项金额
	 */
	protected void refreshPrices() {
		// Requires a non-null skuDetail, which initData checks before calling. SINGLE_PRICE hides
		// the month rows and the officer and service breakdown rows.
		if ("SINGLE_PRICE".equals(skuDetail.getPriceType())) {
			startTimeRl.setVisibility(View.GONE);
			endTimeRl.setVisibility(View.GONE);
			totalTimeRl.setVisibility(View.GONE);
			officerPriceRl.setVisibility(View.GONE);
			servicePriceRl.setVisibility(View.GONE);
		} else { 
			// Empty price strings count as 0; any other string must be numeric, or Double.valueOf
			// throws NumberFormatException.
			officerPrice = TextUtils.isEmpty(skuDetail.getOfficerPrice()) ? 0.0d : Double.valueOf(skuDetail.getOfficerPrice());
			servicePrice = TextUtils.isEmpty(skuDetail.getServicePrice()) ? 0.0d : Double.valueOf(skuDetail.getServicePrice());
			officerPriceTv.setText(getString(R.string.officer_price) + String.format(Locale.getDefault(), "%.2f", officerPrice) + "*1");
			servicePriceTv.setText(getString(R.string.service_price) + String.format(Locale.getDefault(), "%.2f", servicePrice) + "*1");
			totalOfficerPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", officerPrice));
			totalServicePriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", servicePrice)); 
		}
		
		// The total is set to the unit price without multiplying by monthCount. Calling this after
		// a multi-month setDateRange therefore replaces the multiplied total.
		totalPrice = TextUtils.isEmpty(skuDetail.getPrice()) ? 0.0d : Double.valueOf(skuDetail.getPrice());
		couponDiscountPriceTv.setText("-￥" + String.format(Locale.getDefault(), "%.2f", couponPrice));
		payPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", totalPrice - couponPrice));
		totalPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", totalPrice));
	}
	
	@OnClick({R.id.title_back, R.id.buy_btn, R.id.agree_content_tv, R.id.unused_click_1, R.id.unused_click_2, R.id.couppon_price_rl, R.id.start_time_rl, R.id.end_time_rl,
		R.id.select_customer_rl, R.id.kf_im})
	public void onClick(View v){
		switch (v.getId()) {
		// Both pickers receive the current range; the flag is true for the start picker and false
		// for the end picker.
		case R.id.start_time_rl:
			YearMonthPickerDialog startDialog = new YearMonthPickerDialog();
			startDialog.setDates(startMonth, endMonth, true);
			startDialog.show(getSupportFragmentManager(), "start");
			break;
		case R.id.end_time_rl:
			YearMonthPickerDialog endDialog = new YearMonthPickerDialog();
			endDialog.setDates(startMonth, endMonth, false);
			endDialog.show(getSupportFragmentManager(), "end");
			break;
		// Logged-out users are sent to phone verification. Otherwise the coupon list opens with
		// request code 100, which onActivityResult matches.
		case R.id.couppon_price_rl:
			boolean isLogin = PrefsHelper.getBoolean("isLogin", false);
			if (!isLogin) {
				Intent loginIntent = new Intent(this, VerifyPhoneActivity.class);
				startActivity(loginIntent);
			} else {
				Intent couponIntent = new Intent(this, SelectCouponListActivity.class);
				couponIntent.putExtra("serviceId", serviceId);
				couponIntent.putExtra("selectCouponId", selectedCouponId);
				startActivityForResult(couponIntent, 100);
			}
			
			break;
		// Request code 200 pairs with CustomerListActivity, which returns result code 200 with the
		// customer's id and name.
		case R.id.select_customer_rl:
			Intent customerIntent = new Intent(this, CustomerListActivity.class);
			customerIntent.putExtra("serviceId", serviceId);
			startActivityForResult(customerIntent, 200);
			break;
		case R.id.agree_content_tv:
			Intent webIntent = new Intent(this, WebActivity.class);
			webIntent.putExtra("url", "file:///android_asset/agreement.html");
			startActivity(webIntent);
			break;
		case R.id.kf_im:
			new ContactServicerDialog().show(getSupportFragmentManager(), "im");
			break;
		// Checks run in order: agreement checkbox, chosen customer, then login. The first failure
		// shows a toast or opens verification and returns without submitting.
		case R.id.buy_btn:
			if (!agreeContentCb.isChecked()) {
				ToastUtils.showToast(this, getString(R.string.please_agree_service_content));
				return;
			}
			
			if (TextUtils.isEmpty(customerId)) {
				ToastUtils.showToast(this, getString(R.string.please_select_customer));
				return;
			}
			
			boolean isLogin1 = PrefsHelper.getBoolean("isLogin", false);
			if (!isLogin1) {
				Intent intent = new Intent(this, VerifyPhoneActivity.class);
				startActivity(intent);
				return;
			}
			submitOrder();
			
			break;
			
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交订单
	 */
	protected void submitOrder() {
		// If parsing fails, startMonthDate stays null and is still passed to the request.
		Date startMonthDate = null;
		try {
			startMonthDate = monthFormat.parse(startMonth);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		// The duration is sent as monthCount in decimal text, together with the selected coupon
		// id, which may be empty.
		CreateServiceOrderRequest request = new CreateServiceOrderRequest(this, null, true, serviceId, monthCount+"", startMonthDate, selectedCouponId, customerId){
			@Override
			public void onBackSuccess(Data response, String msg) {
				handleResponse((CommonLittleResponse) response, msg);
			};
			
			@Override
			public void handleResponse(CommonLittleResponse response, String msg) {
				// On success the payment screen gets the server's order id and duration, plus the
				// pay price formatted to two decimals from totalPrice minus couponPrice.
				Intent intent = new Intent(mContext, OnLinePayActivity.class);
				intent.putExtra("orderId", response.getOrderId());
				intent.putExtra("duration", response.getDuration());
				intent.putExtra("payPrice", String.format(Locale.getDefault(), "%.2f", totalPrice - couponPrice));
				CreateOrderActivity.this.startActivity(intent);
			};
			
			@Override
			public void onBackFailure(String errorMsg) {
				ToastUtils.showToast(CreateOrderActivity.this, errorMsg); 
			};
		};
		
		request.execute();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// For the coupon request, only result code 200 with non-null data changes the selection;
		// any other result keeps the previous coupon.
		if (requestCode == 100) {
			switch (resultCode) {
			case 200:
				if (data != null) {
					selectedCouponId = data.getStringExtra("selectCouponId");
					// The "price" extra must be a numeric string, or Double.valueOf throws. For
					// example, "30" makes couponPrice 30.0, and a total of 400 then shows ￥370.00.
					couponPrice = Double.valueOf(data.getStringExtra("price"));
					sourceClassify = data.getStringExtra("sourceClassify");
					couponPriceTv.setText(String.format(Locale.getDefault(), "%.2f", couponPrice) + getString(R.string.yuan_unit));
					couponDiscountPriceTv.setText("-￥" + String.format(Locale.getDefault(), "%.2f", couponPrice));
					payPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", totalPrice - couponPrice));
					// The coupon row is only made visible for a positive amount, and nothing here
					// hides it again.
					if (couponPrice > 0.0) {
						couponRl.setVisibility(View.VISIBLE);
					}
					
					// A sourceClassify of "1" selects the officer coupon label; any other value,
					// including null, selects the service coupon label.
					if ("1".equals(sourceClassify)) {
						couponTypeTv.setText(getString(R.string.officle_coupon));
					} else {
						couponTypeTv.setText(getString(R.string.service_coupon));
					}
				}
				break;
				
			default:
				break;
			}
		} else if (requestCode == 200) {
			if (data != null) {
				customerId = data.getStringExtra("customerId");
				String customerName = data.getStringExtra("customerName");
				customerTv.setText(customerName);
			}
		}
	}
	
	/**
	 * Inclusive count of months in the range, starting at 1; it multiplies every price in
	 * setDateRange and is sent as the order's duration.
	 */
	private int monthCount = 1;
	/**
	 * Per-month officer price, which refreshPrices parses for non-SINGLE_PRICE items and leaves at
	 * 0 otherwise.
	 */
	private double officerPrice = 0.0;
	public void setDateRange(String start, String end){
		startMonth = start;
		endMonth = end;
		startTimeTv.setText(start);
		endTimeTv.setText(end);
		// Year and month are taken from the two halves of the "yyyy-MM" text, so a string without
		// "-" throws ArrayIndexOutOfBoundsException.
		int startYear = Integer.valueOf(start.split("-")[0]).intValue();
		int startMonthOfYear = Integer.valueOf(start.split("-")[1]).intValue();
		int endYear = Integer.valueOf(end.split("-")[0]).intValue();
		int endMonthOfYear = Integer.valueOf(end.split("-")[1]).intValue();
		// Months are counted inclusively across years. For example, start year Y month 11 and end
		// year Y+1 month 2 give 1*12 + 2 - 11 + 1 = 4.
		monthCount = (endYear - startYear) * 12 + endMonthOfYear - startMonthOfYear + 1;
		totalTimeTv.setText(monthCount + getString(R.string.mounth_num));
		
		
		// The breakdown rows show the unit price times monthCount; for example, 50.00*4 gives
		// ￥200.00.
		officerPriceTv.setText(getString(R.string.officer_price) + String.format(Locale.getDefault(), "%.2f", officerPrice) + "*" + monthCount);
		servicePriceTv.setText(getString(R.string.service_price) + String.format(Locale.getDefault(), "%.2f", servicePrice) + "*" + monthCount);
		totalOfficerPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", officerPrice * monthCount));
		totalServicePriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", servicePrice * monthCount));
		// The total is the unit price times monthCount, or 0 when skuDetail is null or its price
		// is empty. For example, a price of 100 over 4 months gives 400.
		totalPrice = skuDetail == null || TextUtils.isEmpty(skuDetail.getPrice()) ? 0.0d : Double.valueOf(skuDetail.getPrice()) * monthCount;
		
		payPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", totalPrice - couponPrice));
		totalPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", totalPrice));
	}
}
