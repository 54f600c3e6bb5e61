/*
 * Shows the price breakdown of one order from an OrderDetailResponse. newInstance puts the
 * response into the arguments bundle and onCreate reads it back. onCreateView inflates the layout
 * once, injects the annotated views with xUtils and fills them in bindPrices. Because rootView is
 * cached, bindPrices runs only on the first onCreateView, and later calls return the views already
 * filled. Standard-priced orders show per-month officer and service lines multiplied by the
 * service cycle, single-priced orders hide those rows, and each coupon row appears only when its
 * discount is positive.
 */
package com.bravetra.ss.view.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.http.OrderDetailResponse;
import com.bravetra.ss.view.ui.StatisticsFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderPriceFragment extends StatisticsFragment {

	public static final String STANDARD_PRICE_TYPE = "STANDARD_PRICE";

	public static final String SINGLE_PRICE_TYPE = "SINGLE_PRICE";

	@ViewInject(R.id.total_price_tv)
	private TextView totalPriceTv;// 总订单金额

	@ViewInject(R.id.officer_price_rl)
	private RelativeLayout officerPriceRl;

	@ViewInject(R.id.service_price_rl)
	private RelativeLayout servicePriceRl;

	@ViewInject(R.id.plat_coupon_rl)
	private RelativeLayout platCouponRl;

	@ViewInject(R.id.service_coupon_rl)
	private RelativeLayout serviceCouponRl;

	@ViewInject(R.id.plat_coupon_discount_price_tv)
	private TextView platCouponDiscountPriceTv;

	@ViewInject(R.id.service_coupon_discount_price_tv)
	private TextView serviceCouponDiscountPriceTv;

	@ViewInject(R.id.pay_price_tv)
	private TextView payPriceTv;// 实付金额

	@ViewInject(R.id.officer_price_tv)
	private TextView officerPriceTv;

	@ViewInject(R.id.total_officer_price_tv)
	private TextView totalOfficerPriceTv;

	@ViewInject(R.id.service_price_tv)
	private TextView servicePriceTv;

	@ViewInject(R.id.total_service_price_tv)
	private TextView totalServicePriceTv;

	@ViewInject(R.id.order_code_tv)
	private TextView orderCodeTv;

	@ViewInject(R.id.pay_time_tv)
	private TextView payTimeTv;

	@ViewInject(R.id.pay_type_tv)
	private TextView payTypeTv;

	private View rootView;
	
	/**
	 * Set in onCreate from the "orderDetail" argument; bindPrices reads every displayed value from
	 * it without a null check, so the fragment must be built through newInstance.
	 */
	private OrderDetailResponse orderDetail;
	
	/**
	 * Formats the pay date as year-month-day with a 24-hour clock and seconds, in the device
	 * locale.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

	/**
	 * The key "orderDetail" must match the one read in onCreate. Passing the data through
	 * arguments lets the system restore it when it recreates the fragment.
	 */
	public static OrderPriceFragment newInstance(OrderDetailResponse orderDetail) {
		OrderPriceFragment fragment = new OrderPriceFragment();
		Bundle args = new Bundle();
		args.putSerializable("orderDetail", orderDetail);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			orderDetail = (OrderDetailResponse) getArguments().getSerializable(
					"orderDetail");
    	}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across onCreateView calls, so injection and binding happen
		// once per fragment instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_detail_price_fragment, container, false);
			// Injection must come before bindPrices, because the @ViewInject fields stay null
			// until ViewUtils fills them from rootView.
			ViewUtils.inject(this, rootView);
			bindPrices();
		}
		return rootView;
	}
	
	/**
	 * An empty or null price string counts as 0. A non-numeric string makes Double.valueOf throw,
	 * and nothing here catches it.
	 */
	private void bindPrices(){
		// 金额部分数据转换
		if (SINGLE_PRICE_TYPE.equals(orderDetail.getPriceType())) {
			officerPriceRl.setVisibility(View.GONE);
			servicePriceRl.setVisibility(View.GONE);
		} else {
			double officePrice = 0;
			if(!TextUtils.isEmpty(orderDetail.getOfficerPrice())){
				officePrice = Double.valueOf(orderDetail.getOfficerPrice());
			}
			double servicePrice = 0;
			if(!TextUtils.isEmpty(orderDetail.getServicePrice())){
				servicePrice = Double.valueOf(orderDetail.getServicePrice());
			}
			// Example: officer price "150" with a service cycle of 3 shows the label followed by
			// "150.00*3", and the total line below shows "￥450.00". %.2f uses the default locale,
			// so the decimal separator can be a comma.
			officerPriceTv.setText(getString(R.string.officer_price)
					+ String.format(Locale.getDefault(), "%.2f",
							officePrice) + "*"
					+ orderDetail.getServiceCycle());
			servicePriceTv.setText(getString(R.string.service_price) 
					+ String.format(Locale.getDefault(), "%.2f", servicePrice) + "*" + orderDetail.getServiceCycle());
			totalOfficerPriceTv.setText("￥"
					+ String.format(Locale.getDefault(), "%.2f", officePrice
							* orderDetail.getServiceCycle()));
			totalServicePriceTv.setText("￥"
					+ String.format(Locale.getDefault(), "%.2f", servicePrice
							* orderDetail.getServiceCycle()));
		}
		
		// Only a positive discount shows the row. For example, 5 shows "-￥5.00", while 0 or a
		// negative value hides the row entirely.
		if(orderDetail.getPlatformDiscountPrice()>0){
			platCouponRl.setVisibility(View.VISIBLE);
			platCouponDiscountPriceTv.setText("-￥"+String.format(Locale.getDefault(), "%.2f",orderDetail.getPlatformDiscountPrice()));
		}else{
			platCouponRl.setVisibility(View.GONE);
		}
		
		if(orderDetail.getServiceDiscountPrice()>0){
			serviceCouponRl.setVisibility(View.VISIBLE);
			serviceCouponDiscountPriceTv.setText("-￥"+String.format(Locale.getDefault(), "%.2f",orderDetail.getServiceDiscountPrice()));
		}else{
			serviceCouponRl.setVisibility(View.GONE);
		}
		
		// The total and paid amounts come straight from the response strings and are not computed
		// from the officer, service or coupon lines above.
		double originalPrice = 0;
		if(!TextUtils.isEmpty(orderDetail.getOriginalPrice())){
			originalPrice = Double.valueOf(orderDetail.getOriginalPrice());
		}
		
		double actualPrice = 0;
		if(!TextUtils.isEmpty(orderDetail.getActualPrice())){
			actualPrice = Double.valueOf(orderDetail.getActualPrice());
		}
		payPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", actualPrice));
		totalPriceTv.setText("￥" + String.format(Locale.getDefault(), "%.2f", originalPrice));

		// 信息部分数据转换
		orderCodeTv.setText(getString(R.string.order_code)
				+ orderDetail.getOrderCode());
		
		// A null pay date leaves only the label text in payTimeTv.
		String payDateStr = "";
		if(orderDetail.getPayDate() != null){
			payDateStr = dateFormat.format(orderDetail.getPayDate());
		}
		payTimeTv.setText(getString(R.string.pay_time)+payDateStr);
		
		// payType付款方式,1.微信，2.支付宝
		if (1 == orderDetail.getPayType()) {
			// Only payType 1 and 2 set this text, each with its own string resource; any other
			// value leaves payTypeTv as the layout defines it.
			payTypeTv.setText(getString(R.string.pay_type)
					+ getString(R.string.weixin));
		} else if (2 == orderDetail.getPayType()) {
			payTypeTv.setText(getString(R.string.pay_type)
					+ getString(R.string.alipay));
		}
	}
}
