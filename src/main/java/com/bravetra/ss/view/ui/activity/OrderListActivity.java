/*
 * Shows the user's orders in a pull-to-refresh list, fetched 20 at a time through
 * OrderListRequest. onCreate loads page 0, a pull-down (onRefresh) resets page to 0 and replaces
 * the adapter, and scrolling to the bottom (onScroll) adds a footer and appends the next page. The
 * requestIdle flag is shared by these paths so that only one request runs at a time, and hasMore,
 * set by whether the last page was full, gates further appends. Tapping a row opens
 * OrderDetailActivity with the row index as request code, and a returned result code of 200 marks
 * that order appraised.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.lidroid.xutils.view.annotation.event.OnScroll;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.OrderListAdapter;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.OrderList;
import com.bravetra.ss.view.bean.http.OrderListResponse;
import com.bravetra.ss.view.custom.XListView;
import com.bravetra.ss.view.request.OrderListRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.LogUtils;

import java.util.List;

public class OrderListActivity extends BaseActivity implements
		XListView.XListViewListener {

	@ViewInject(value = R.id.empty_tv)
	private TextView emptyView;
	@ViewInject(value = R.id.common_list_view)
	private XListView listView;

	private OrderListAdapter adapter;
	private View footerView;
	/**
	 * False from the moment a request starts until its response or failure handler finishes;
	 * refresh and scroll loading both check it first. It starts false, so a refresh is ignored
	 * until the first load completes.
	 */
	private boolean requestIdle;
	/**
	 * True only when the last response held exactly 20 orders.
	 */
	private boolean hasMore;
	public List<OrderList> orders;
	/**
	 * Index of the next page to request; it advances only after a full page arrives and is reset
	 * to 0 by a refresh.
	 */
	public int page = 0;
	@ViewInject(R.id.home_title_bar)
	private LinearLayout titleBar;
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drop_down_only_list_view);
		// Inflated once and reused: added before each append request and removed after its
		// response.
		footerView = LayoutInflater.from(this).inflate(
				R.layout.drop_down_list_footer, null);
		ViewUtils.inject(this);
		ViewUtils.inject(this, footerView);
		initViews();
		loadOrders(false);
	}

	private void initViews() {
		titleBar.setVisibility(View.VISIBLE);
		titleBack.setVisibility(View.VISIBLE);
		titleText.setText(getString(R.string.my_order));
		listView.setDividerHeight(0);
		listView.setXListViewListener(this);
		// The list's own pull-up loading stays off; appending is driven by onScroll instead.
		listView.setPullLoadEnable(false);
	}

	/**
	 * loadMore true appends the response to the current adapter; false replaces the adapter. The
	 * page size passed to the request is 20, matching the full-page check below.
	 */
	public void loadOrders(final boolean loadMore) {
		requestIdle = false;
		new OrderListRequest(this, null, true, page, 20) {

			@Override
			public void onBackSuccess(Data data, String msg) {
				onResponse((OrderListResponse) data, msg);
			}

			@Override
			public void onResponse(OrderListResponse data, String msg) {
				listView.stopRefresh();
				showOrders(loadMore, data.getOrderList());
				// A full page means there may be more to load
				if (data.getOrderList().size() == 20) {
					hasMore = true;
					// For example, page 0 returning 20 orders moves page to 1, so the next scroll
					// asks for page 1; 13 orders leave page unchanged and stop further appends.
					page++;
				} else {
					hasMore = false;
				}
				// The footer is removed after every response, including first loads and refreshes
				// where it was never added; any exception is only printed.
				try {
					LogUtils.logDebug("scroll", "remove");
					listView.removeFooterView(footerView);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Set last, after page and hasMore are updated, so a scroll callback caused by the
				// new rows sees the new state.
				requestIdle = true;
			}

			@Override
			public void onBackFailure(String msg) {
				// The footer goes. hasMore is cleared too, or the list, laid out again at its end,
				// would ask for the page again at once, over and over; a refresh starts from page 0.
				listView.removeFooterView(footerView);
				hasMore = false;
				listView.stopRefresh();
				requestIdle = true;
			}
		}.execute();
	}

	/**
	 * Appending relies on an adapter created by an earlier replace load. A replace also sets
	 * emptyView, so an empty result shows it, and stores the list in orders, which onScroll checks
	 * for being non-empty.
	 */
	protected void showOrders(boolean loadMore, List<OrderList> list) {
		if (loadMore) {
			adapter.addOrders(list);
		} else {
			orders = list;
			adapter = new OrderListAdapter(this, list);
			listView.setAdapter(adapter);
			listView.setEmptyView(emptyView);
		}
	}

	@Override
	public void onRefresh() {
		if (requestIdle) {
			requestIdle = false;
			page = 0;
			loadOrders(false);
		}
	}

	@Override
	public void onLoadMore() {

	}

	@OnItemClick(value = R.id.common_list_view)
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header
		if (position > 0) {
			// The header takes position 0, so position 1 is adapter index 0.
			String orderId = adapter.orders.get(position - 1).getId();
			String insuredPersonId = adapter.orders.get(position - 1).getInsuredPersonId();
			Intent intent = new Intent(this, OrderDetailActivity.class);
			intent.putExtra("orderId", orderId);
			intent.putExtra("insuredPersonId", insuredPersonId);
			// The adapter index is used as the request code so onActivityResult can find the order
			// again.
			startActivityForResult(intent, position - 1);
		}
	}

	@OnScroll(value = R.id.common_list_view)
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Loads only when not at the top, the last row is visible, more pages exist, some orders
		// are shown and no request is running; e.g. first 12 plus 9 visible equals a total of 21.
		if (firstVisibleItem != 0
				&& firstVisibleItem + visibleItemCount == totalItemCount
				&& hasMore && null != orders && orders.size() > 0 && requestIdle) {
			// Cleared here so repeated scroll callbacks before the request starts don't add the
			// footer twice.
			requestIdle = false;
			listView.addFooterView(footerView);
			loadOrders(true);
		}
	}

	@OnClick(value = { R.id.title_back })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, requestCode, data);
		// The request code is the index of the opened order
		if (resultCode == 200) {
			// 200 is the result code this screen expects from the detail screen; the order at the
			// request-code index is marked appraised and the list is redrawn.
			adapter.orders.get(requestCode).setIsAppraised(1);
			adapter.notifyDataSetChanged();
		}
	}
}
