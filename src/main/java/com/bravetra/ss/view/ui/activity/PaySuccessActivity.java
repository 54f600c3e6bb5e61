/*
 * Confirmation screen shown after a payment, holding the orderId passed in the intent. The title
 * back button and the system back button both finish every activity except MainTabActivity, close
 * this screen and open OrderListActivity. The upload button opens MyInsuredListActivity with the
 * same orderId and then trims the stack the same way.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.ui.BaseActivity;

public class PaySuccessActivity extends BaseActivity {
	private String orderId;
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_success);
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		orderId = getIntent().getStringExtra("orderId");
		titleText.setText(getString(R.string.pay_success));
	}

	@OnClick(value = { R.id.title_back, R.id.uplode_data_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			backToOrderList();
			break;
		case R.id.uplode_data_tv:
			Intent toInsuredList = new Intent(this, MyInsuredListActivity.class);
			toInsuredList.putExtra("orderId", orderId);
			startActivity(toInsuredList);
			App.manager.finishAllExcept(MainTabActivity.class);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// System back takes the same route as the title back button instead of simply closing this
		// screen.
		backToOrderList();
	}

	private void backToOrderList() {
		App.manager.finishAllExcept(MainTabActivity.class);
		finish();
		Intent intent = new Intent(this, OrderListActivity.class);
		startActivity(intent);
	}
}
