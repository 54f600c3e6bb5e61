/*
 * Loads the ordered item's details for the orderId in the intent, shows them in a
 * SkuDetailFragment together with a service-period block, and lets the user submit a star rating
 * with text. On success the submit request shows the server message as a toast, sets result 200
 * and closes the screen.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.SkuDetailResponse;
import com.bravetra.ss.view.request.CommentSkuRequest2;
import com.bravetra.ss.view.request.SkuDetailRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.SkuDetailFragment;
import com.bravetra.ss.view.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 评论
 * 
 */
public class CommentActivity extends BaseActivity {
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.remark_ratingbar)
	private RatingBar ratingBar;
	@ViewInject(R.id.comment_content_et)
	private EditText contentEdit;
	@ViewInject(R.id.company_tv)
	private TextView companyTv;
	@ViewInject(R.id.start_time_tv)
	private TextView startTimeTv;
	@ViewInject(R.id.end_time_tv)
	private TextView endTimeTv;
	@ViewInject(R.id.total_time_tv)
	private TextView totalTimeTv;
	@ViewInject(R.id.different_sku_ll)
	private LinearLayout differentSkuLayout;

	private String orderId;

	/**
	 * Dates are shown as year and month only, with no day.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM",
			Locale.getDefault());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		ViewUtils.inject(this);
		initViews();
		loadSkuDetail();
	}

	private void initViews() {
		orderId = getIntent().getStringExtra("orderId");
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.comment));
	}

	private void loadSkuDetail() {
		SkuDetailRequest request = new SkuDetailRequest(this, null, true,
				orderId) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((SkuDetailResponse) data, msg);
			}

			@Override
			public void handleResponse(SkuDetailResponse data, String msg) {
				// A null response leaves the screen without any details.
				if (data != null) {
					showSkuDetail(data);
				}
			}
		};
		request.execute();
	}

	protected void showSkuDetail(SkuDetailResponse data) {
		showSkuFragment(data);
		companyTv.setText(data.getMallName());
		// Only the "SINGLE_PRICE" type hides the service-period block; any other value, including
		// null, shows the start and end months and the cycle followed by the month-count label.
		if ("SINGLE_PRICE".equals(data.getPriceType())) {
			differentSkuLayout.setVisibility(View.GONE);
		} else {
			differentSkuLayout.setVisibility(View.VISIBLE);
			startTimeTv.setText(dateFormat.format(data.getStartDate()));
			endTimeTv.setText(dateFormat.format(data.getEndDate()));
			totalTimeTv.setText(data.getServiceCycle()
					+ getString(R.string.mounth_num));
		}
	}

	private void showSkuFragment(SkuDetailResponse data) {
		// replace swaps out any fragment already in the container, so loading again does not stack
		// fragments.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.fragment_container, SkuDetailFragment
				.newInstance(data));
		transaction.commit();
	}

	@OnClick({ R.id.title_back, R.id.submit_btn })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.submit_btn:
			// A rating of 0 means no star is chosen; it is checked before the text, so the user
			// hears about the rating first.
			if (ratingBar.getRating() == 0) {
				ToastUtils.showToast(this,
						getString(R.string.please_select_rat));
			} else if (TextUtils.isEmpty(contentEdit.getText().toString()
					.trim())) {
				ToastUtils.showToast(this,
						getString(R.string.please_input_content));
			} else {
				// The text is trimmed both for the emptiness check and for sending, so input made
				// only of whitespace is rejected.
				submitComment(contentEdit.getText().toString().trim());
			}
			break;
		}
	}

	/**
	 * 发表评价
	 */
	private void submitComment(String content) {
		// The cast drops any half star, so a rating of 3.5 is sent as 3.
		CommentSkuRequest2 request = new CommentSkuRequest2(
				this, null, true, orderId,(int) ratingBar.getRating(),
				content) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				ToastUtils.showToast(mContext, msg);

				CommentActivity.this.setResult(200);
				CommentActivity.this.finish();
			}
		};
		request.execute();
	}
}
