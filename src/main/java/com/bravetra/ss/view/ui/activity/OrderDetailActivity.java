/*
 * Loads one service order using the orderId from the Intent and fills the screen once the server
 * replies. The screen holds a pay countdown for unpaid orders, a top fragment and a price
 * fragment, the schedule list with an optional attachment link, and buttons chosen by order state.
 * The buttons lead to payment, uploading or viewing insured data, commenting, or rebooking.
 * Rebooking runs a service check that returns to the main tab and opens the service page.
 * orderDetail, leftTime and commentDone are shared by these paths. The state-dependent click
 * handling reads orderDetail, which is set only when the detail request returns data.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.OrderStateAdapter;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CheckServiceResponse;
import com.bravetra.ss.view.bean.http.OrderDetailResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.custom.MyListView;
import com.bravetra.ss.view.request.CheckServiceTask;
import com.bravetra.ss.view.request.OrderDetailRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.ui.fragment.OrderPriceFragment;
import com.bravetra.ss.view.ui.fragment.OrderTopFragment;
import com.bravetra.ss.view.utils.PensionMonthUtils;
import com.bravetra.ss.view.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 服务订单详情
 */
public class OrderDetailActivity extends BaseActivity {
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.order_state_lv)
	public MyListView orderStateListView;
	@ViewInject(R.id.see_attachments_tv)
	public TextView seeAttachmentsTv;
	@ViewInject(R.id.uplode_data_btn)
	public Button uploadDataBtn;
	@ViewInject(R.id.see_data_btn)
	public Button seeDataBtn;
	@ViewInject(R.id.buy_btn)
	public Button buyBtn;
	@ViewInject(R.id.pay_btn)
	public Button payBtn;
	@ViewInject(R.id.null_data_btn)
	public Button nullDataBtn;
	@ViewInject(R.id.pay_left_time_tv)
	private TextView payLeftTimeTv;

	/**
	 * Created only for state 1 in startCountDown and cancelled in onDestroy.
	 */
	private OrderDetailActivity.PayCountDownTimer countDownTimer;// 支付倒计时

	/**
	 * Stays null until loadOrderDetail gets data back; a null reply leaves the screen unfilled.
	 */
	private OrderDetailResponse orderDetail;
	/**
	 * Set when CommentActivity returns 200. Leaving through either the back key or the title back
	 * button then passes 200 on to the caller.
	 */
	private boolean commentDone;
	private String orderId;
	/**
	 * When this is empty, the view-data button is kept INVISIBLE in states 3, 4 and 5.
	 */
	private String insuredPersonId;

	/**
	 * Starts at 0 and is updated on each tick. The pay button refuses to open payment while this
	 * is 0 or less, which includes the time after onFinish.
	 */
	private long leftTime;// 剩余支付时间
	/**
	 * Path of the first schedule that has attachments; it is appended to UrlConstants.basePath
	 * when the attachment is viewed.
	 */
	private String attachments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail);
		// Injection must come before initViews, which uses titleBack and titleBar.
		ViewUtils.inject(this);
		initViews();
		loadOrderDetail();
	}

	/**
	 * 初始化数据
	 */
	private void initViews() {
		this.orderId = getIntent().getStringExtra("orderId");
		this.insuredPersonId = getIntent().getStringExtra("insuredPersonId");
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.order_detail));
	}

	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail() {
		new OrderDetailRequest(OrderDetailActivity.this, null, true, orderId) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((OrderDetailResponse) data, msg);
			}

			@Override
			public void handleResponse(OrderDetailResponse data, String msg) {
				if (data != null) {
					orderDetail = data;
					refreshView();
				}
			}
		}.execute();
	}

	/**
	 * Every step below reads orderDetail, so refreshView is called only after a non-null response
	 * has been stored.
	 */
	protected void refreshView() {
		startCountDown();
		showFragments();
		showAttachments();
		updateButtons();
	}

	private void showAttachments() {
		if (orderDetail.getOrderSchedules() != null) {
			int size = orderDetail.getOrderSchedules().size();
			boolean hasAttachments = false;
			// Only the first schedule with non-empty attachments is kept; attachments on later
			// schedules are not reachable from this screen.
			for (int i = 0; i < size; i++) {
				if (!TextUtils.isEmpty(orderDetail.getOrderSchedules().get(i).getAttachments())) {
					attachments = orderDetail.getOrderSchedules().get(i).getAttachments();
					hasAttachments = true;
					break;
				}
			}
			// When no schedule has attachments, the link keeps whatever visibility the layout
			// gives it.
			if (hasAttachments) {
				seeAttachmentsTv.setVisibility(View.VISIBLE);
			}
			orderStateListView.setAdapter(new OrderStateAdapter(this, orderDetail.getOrderSchedules()), 0);
		} else {
			seeAttachmentsTv.setVisibility(View.GONE);
		}
	}

	private void startCountDown() {
		if (1 == orderDetail.getOrderState()) {
			payLeftTimeTv.setVisibility(View.VISIBLE);
			// getDuration is passed as milliseconds with a 1000 ms tick, so 900000 counts down 15
			// minutes, one second at a time.
			countDownTimer = new OrderDetailActivity.PayCountDownTimer(orderDetail.getDuration(), 1000);
			countDownTimer.start();
		} else {
			payLeftTimeTv.setVisibility(View.GONE);
		}
	}

	private void updateButtons() {
		// Each case sets all five buttons, so calling this again after a comment fully replaces
		// the earlier layout. States outside 1–7 leave the buttons as they are. INVISIBLE keeps a
		// button's space, while GONE removes it.
		switch (orderDetail.getOrderState()) {
			case 1://待支付
				nullDataBtn.setVisibility(View.GONE);
				uploadDataBtn.setVisibility(View.GONE);
				seeDataBtn.setVisibility(View.GONE);
				buyBtn.setVisibility(View.GONE);
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setText("支付");
				payBtn.setBackgroundResource(R.drawable.yellow_btn_bg_circle_radius);
				break;
			case 2:
				nullDataBtn.setVisibility(View.INVISIBLE);
				uploadDataBtn.setVisibility(View.VISIBLE);
				seeDataBtn.setVisibility(View.GONE);
				buyBtn.setVisibility(View.VISIBLE);
				payBtn.setVisibility(View.GONE);
				break;
			case 3:
				nullDataBtn.setVisibility(View.GONE);
				uploadDataBtn.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(insuredPersonId)) {
					seeDataBtn.setVisibility(View.VISIBLE);
				} else {
					seeDataBtn.setVisibility(View.INVISIBLE);
				}
				buyBtn.setVisibility(View.VISIBLE);
				payBtn.setVisibility(View.GONE);
				break;
			case 4:
				nullDataBtn.setVisibility(View.GONE);
				uploadDataBtn.setVisibility(View.INVISIBLE);
				if (!TextUtils.isEmpty(insuredPersonId)) {
					seeDataBtn.setVisibility(View.VISIBLE);
				} else {
					seeDataBtn.setVisibility(View.INVISIBLE);
				}
				buyBtn.setVisibility(View.VISIBLE);
				payBtn.setVisibility(View.GONE);
				break;
			case 5:
				// In states 5 and 6 the buttons depend on whether the order has been appraised;
				// without a comment, pay_btn becomes the comment button.
				if (1 == orderDetail.getIsAppraised()) {//已评价
					nullDataBtn.setVisibility(View.GONE);
					uploadDataBtn.setVisibility(View.INVISIBLE);
					if (!TextUtils.isEmpty(insuredPersonId)) {
						seeDataBtn.setVisibility(View.VISIBLE);
					} else {
						seeDataBtn.setVisibility(View.INVISIBLE);
					}
					buyBtn.setVisibility(View.VISIBLE);
					payBtn.setVisibility(View.GONE);
				} else {//未评价
					nullDataBtn.setVisibility(View.GONE);
					uploadDataBtn.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(insuredPersonId)) {
						seeDataBtn.setVisibility(View.VISIBLE);
					} else {
						seeDataBtn.setVisibility(View.INVISIBLE);
					}
					buyBtn.setVisibility(View.VISIBLE);
					payBtn.setVisibility(View.VISIBLE);
					payBtn.setText("服务评价");
					payBtn.setBackgroundResource(R.drawable.blue_btn_bg_circle_radius);
				}
				break;
			case 6:
				if (1 == orderDetail.getIsAppraised()) {//已评价
					nullDataBtn.setVisibility(View.GONE);
					uploadDataBtn.setVisibility(View.GONE);
					seeDataBtn.setVisibility(View.INVISIBLE);
					buyBtn.setVisibility(View.INVISIBLE);
					payBtn.setVisibility(View.INVISIBLE);
				} else {//未评价
					nullDataBtn.setVisibility(View.GONE);
					uploadDataBtn.setVisibility(View.GONE);
					seeDataBtn.setVisibility(View.INVISIBLE);
					buyBtn.setVisibility(View.INVISIBLE);
					payBtn.setVisibility(View.VISIBLE);
					payBtn.setText("服务评价");
					payBtn.setBackgroundResource(R.drawable.blue_btn_bg_circle_radius);
				}
				break;
			// State 7 turns pay_btn into a reorder button, which runs the same service check as
			// buy_btn.
			case 7:
				nullDataBtn.setVisibility(View.GONE);
				uploadDataBtn.setVisibility(View.GONE);
				seeDataBtn.setVisibility(View.INVISIBLE);
				buyBtn.setVisibility(View.INVISIBLE);
				payBtn.setVisibility(View.VISIBLE);
				payBtn.setText("重新下单");
				payBtn.setBackgroundResource(R.drawable.blue_btn_bg_circle_radius);
				break;
		}
	}

	/**
	 * 加载顶部和价格详情fragment
	 */
	private void showFragments() {
		// 顶部数据
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Two separate transactions are used. Because both use replace, a repeated refresh swaps
		// in new fragment instances instead of stacking them.
		fragmentTransaction.replace(R.id.fragment_container, OrderTopFragment.newInstance(orderDetail));
		fragmentTransaction.commit();
		// 价格数据
		fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.replace(R.id.price_detail_fragment_container, OrderPriceFragment.newInstance(orderDetail));
		fragmentTransaction.commit();
	}

	@OnClick({R.id.title_back, R.id.see_attachments_tv, R.id.uplode_data_btn, R.id.see_data_btn, R.id.buy_btn, R.id.pay_btn})
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
			case R.id.title_back:
				// Result 200 tells the caller that a comment was made here.
				if (commentDone) {
					setResult(200);
				}
				finish();
				break;
			case R.id.see_attachments_tv://查看附件
				intent = new Intent(this, PicturePreviewActivity.class);
				intent.putExtra("url", UrlConstants.basePath + attachments);
				break;
			case R.id.uplode_data_btn:// 上传资料
				intent = new Intent(this, MyInsuredListActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("onlyClose", true);
				break;
			case R.id.see_data_btn:// 查看资料
				intent = new Intent(this, MyInsuredDetailActivity.class);
				intent.putExtra("id", insuredPersonId);
				intent.putExtra("canEdit", false);
				break;
			case R.id.buy_btn:// 再次预约
				checkService();
				break;
			case R.id.pay_btn:
				// What pay_btn does depends on the order state and matches the label set in
				// updateButtons.
				if (1 == orderDetail.getOrderState()) {// 待支付
					// Once the countdown has reached 0, the payment screen is not opened and a
					// cancelled-order toast is shown.
					if (leftTime <= 0) {
						ToastUtils.showToast(this, getString(R.string.order_has_cancle));
						return;
					}
					intent = new Intent(this, OnLinePayActivity.class);
					intent.putExtra("orderId", orderId);
					// The remaining milliseconds are passed as "duration".
					intent.putExtra("duration", leftTime);
					intent.putExtra("payPrice", orderDetail.getActualPrice());
				} else if (7 == orderDetail.getOrderState()) {// 重新下单
					checkService();
				} else if (5 == orderDetail.getOrderState() || 6 == orderDetail.getOrderState()) {// 服务评价
					Intent commentIntent = new Intent(this, CommentActivity.class);
					commentIntent.putExtra("orderId", orderId);
					// Request code 100 is used, but onActivityResult only checks for result code
					// 200.
					startActivityForResult(commentIntent, 100);
				}
				break;
		}
		// Only the branches that build an Intent start it here; commenting and the service check
		// start their own screens.
		if (intent != null) {
			startActivity(intent);
		}
	}

	/**
	 * 返回的时候关闭倒计时
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to the view after the activity is destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	class PayCountDownTimer extends CountDownTimer {
		private Date date;
		private SimpleDateFormat dateFormat;

		public PayCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Updates the shared leftTime that the pay button checks.
			leftTime = millisUntilFinished;
			payLeftTimeTv.setText(getString(R.string.left_pay_time) + PensionMonthUtils.formatTime(leftTime));
		}

		@Override
		public void onFinish() {
			// Set to 0 explicitly because the last tick may have left a small positive value.
			leftTime = 0;
			payLeftTimeTv.setText(getString(R.string.left_pay_time) + "00:00");
		}
	}

	private void checkService() {
		new CheckServiceTask(this, null, true, "" + orderId) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((CheckServiceResponse) data, msg);
			}

			@Override
			public void handleResponse(CheckServiceResponse data, String msg) {
				// Only isShow 2 continues: it returns to the main tab, posts the event and then
				// opens SkuDetailActivity for the returned serviceId on top. Any other value shows
				// the sku_off message.
				if (2 == data.getIsShow()) {
					App.manager.backTo(MainTabActivity.class);
					EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL", null);
					Intent intent = new Intent(mContext, SkuDetailActivity.class);
					intent.putExtra("serviceId", data.getServiceId());
					startActivity(intent);
				} else {
					ToastUtils.showToast(mContext, getString(R.string.sku_off));
				}
			}
		}.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		// On result 200 the order is marked appraised locally and only the buttons are redrawn;
		// the order is not reloaded.
		if (resultCode == 200) {
			commentDone = true;
			orderDetail.setIsAppraised(1);
			updateButtons();
		}
	}

	@Override
	public void onBackPressed() {
		// Behaves like the title back button, so the caller still learns about a comment.
		if (commentDone) {
			setResult(200);
		}
		finish();
	}
}
