/*
 * Shows the header of one order: service name, unit price, the company or customer-service name,
 * the month range for standard-priced orders and a pay-state badge. It follows the same arguments
 * pattern as the price fragment. onCreateView inflates once, injects, and then runs bindDetails
 * inside a try/catch, so an exception while binding is printed and leaves the rest of the views
 * unfilled instead of crashing. bindDetails finishes by calling bindPayState. The contact link
 * opens ContactServicerDialog with the order's customer Mdn value.
 */
package com.bravetra.ss.view.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.bravetra.ss.view.bean.http.OrderDetailResponse;
import com.bravetra.ss.view.ui.StatisticsFragment;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class OrderTopFragment extends StatisticsFragment {
	public static final String SINGLE_PRICE_TYPE = "SINGLE_PRICE";

	public static final String STANDARD_PRICE_TYPE = "STANDARD_PRICE";

	@ViewInject(R.id.name_tv)
	private TextView serviceNameTv;

	@ViewInject(R.id.price_tv)
	private TextView priceTv;

	@ViewInject(R.id.unit_tv)
	private TextView unitTv;

	@ViewInject(R.id.price_detail_tv)
	private TextView priceDetailTv;

	@ViewInject(R.id.start_time_tv)
	private TextView startTimeTv;

	@ViewInject(R.id.end_time_tv)
	private TextView endTimeTv;

	@ViewInject(R.id.total_time_tv)
	private TextView totalTimeTv;

	@ViewInject(R.id.company_tv)
	private TextView companyTv;

	@ViewInject(R.id.pay_state_iv)
	private ImageView payStateIv;

	@ViewInject(R.id.different_sku_ll)
	private LinearLayout differentSkuLl;

	private View rootView;

	private OrderDetailResponse orderDetail;

	/**
	 * Used only for the start and end dates of standard-priced orders, shown as year and month.
	 */
	private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM",
			Locale.getDefault());

	public static OrderTopFragment newInstance(OrderDetailResponse orderDetail) {
		OrderTopFragment fragment = new OrderTopFragment();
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
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.order_detail_top, container,
					false);
			ViewUtils.inject(this, rootView);
			try {
				bindDetails();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rootView;
	}

	private void bindDetails() {
		serviceNameTv.setText(orderDetail.getServiceName());
		// The price string is appended exactly as received, with no two-decimal formatting.
		priceTv.setText("￥" + orderDetail.getPrice());
		unitTv.setText(orderDetail.getUnit());
		
		// An empty or null customer name falls back to the mall name. Otherwise the
		// customer_service prefix is shown before the name.
		if(TextUtils.isEmpty(orderDetail.getCustomerName())){
			companyTv.setText(orderDetail.getMallName());
		}else{
			companyTv.setText(getString(R.string.customer_service)+orderDetail.getCustomerName());
		}

		if (SINGLE_PRICE_TYPE.equals(orderDetail.getPriceType())) {
			differentSkuLl.setVisibility(View.GONE);
			priceDetailTv.setVisibility(View.GONE);
		} else {
			priceDetailTv.setVisibility(View.VISIBLE);
			// The price_detail format resource receives officerPrice first and servicePrice
			// second, so its placeholders must follow that order.
			priceDetailTv.setText(String.format(Locale.getDefault(),
					this.getString(R.string.price_detail),
					orderDetail.getOfficerPrice(),
					orderDetail.getServicePrice()));

			differentSkuLl.setVisibility(View.VISIBLE);
			// The cycle number is followed by the mounth_num suffix string.
			totalTimeTv.setText(orderDetail.getServiceCycle()
					+ getString(R.string.mounth_num));
			// A null start or end date makes format throw. The exception is caught in
			// onCreateView, and bindPayState is then skipped.
			startTimeTv.setText(monthFormat.format(orderDetail.getStartDate()));
			endTimeTv.setText(monthFormat.format(orderDetail.getEndDate()));
		}

		bindPayState();
	}

	/**
	 * Order state 6 shows pay_back_icon, states 7 and 1 hide the badge, and every other state
	 * shows pay_success_icon. The icon is set as the background, not as the image source.
	 */
	private void bindPayState() {
		if (6 == orderDetail.getOrderState()) {
			payStateIv.setVisibility(View.VISIBLE);
			payStateIv.setBackgroundResource(R.drawable.pay_back_icon);
		} else if (7 == orderDetail.getOrderState()
				|| 1 == orderDetail.getOrderState()) {
			payStateIv.setVisibility(View.GONE);
		} else {
			payStateIv.setVisibility(View.VISIBLE);
			payStateIv.setBackgroundResource(R.drawable.pay_success_icon);
		}
	}

	/**
	 * ViewUtils.inject binds this handler to the listed id, so the switch only has one real case.
	 */
	@OnClick({ R.id.contact_servicer_tv})
	public void onContactClick(View v) {
		switch (v.getId()) {
		case R.id.contact_servicer_tv:
			ContactServicerDialog contactDialog = new ContactServicerDialog();
			contactDialog.setCustomerMdn(orderDetail.getCustomerMdn());
			// The dialog is attached to the child fragment manager under the tag "im".
			contactDialog.show(getChildFragmentManager(), "im");
			break;
		default:
			break;
		}
	}
}
