/*
 * Lets the user pick a customer for a service and returns that customer to the calling screen.
 * onCreate binds the views, sets up the pull-to-refresh list with load-more turned off, and
 * requests customers for the serviceId from the intent. Each response either replaces the adapter
 * or appends to it; the initial load and each pull refresh both pass false, so they replace it.
 * Tapping a row returns customerId and customerName with result code 200 and finishes the
 * activity. The loadFinished flag makes a pull refresh do nothing until the previous request has
 * completed.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.CustomerIntroAdapter;
import com.bravetra.ss.view.bean.CustomerIntro;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CustomerListResponse;
import com.bravetra.ss.view.custom.XListView;
import com.bravetra.ss.view.request.CustomerListRequest2;
import com.bravetra.ss.view.ui.BaseActivity;

import java.util.List;

public class CustomerListActivity extends BaseActivity implements XListView.XListViewListener{

	@ViewInject(R.id.common_list_view)
	private XListView customerListView;
	
	@ViewInject(R.id.home_title_bar)
	private LinearLayout homeTitleBar;
	@ViewInject(R.id.title_back)
	private TextView titleBackTv;
	@ViewInject(R.id.title_bar)
	private TextView titleBarTv;
	@ViewInject(R.id.empty_tv)
	private TextView emptyTv;
	
	private CustomerIntroAdapter customerAdapter;
	
	private View footerView;
	/**
	 * Starts false, so pulls made before the first response are ignored; both success and failure
	 * set it back to true.
	 */
	private boolean loadFinished;
	
	private String serviceId;
	public List<CustomerIntro> customers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drop_down_only_list_view);
		footerView = LayoutInflater.from(this).inflate(R.layout.drop_down_list_footer, null);
		ViewUtils.inject(this);
		// The footer is inflated without a parent, then injected separately so any annotated
		// fields inside it are bound.
		ViewUtils.inject(this,footerView);
		
		initView();
		
		loadCustomers(false);
	}
	
	private void initView(){
		serviceId = getIntent().getStringExtra("serviceId");
		
		homeTitleBar.setVisibility(View.VISIBLE);
		homeTitleBar.setBackgroundResource(R.color.white);
		titleBackTv.setVisibility(View.VISIBLE);
		titleBackTv.setTextColor(getResources().getColor(R.color.blue));
		titleBarTv.setTextColor(getResources().getColor(R.color.title));
		titleBarTv.setText(getString(R.string.customer_list));
		
		customerListView.setDividerHeight(0);
		customerListView.setXListViewListener(this);
		// Pull-to-load-more is disabled, which is consistent with onLoadMore doing nothing.
		customerListView.setPullLoadEnable(false); 
	}
	
	public void loadCustomers(final boolean refresh){
		CustomerListRequest2 request = new CustomerListRequest2(this, null, true, serviceId){

			@Override
			public void onBackSuccess(Data response, String msg) {
				handleResponse((CustomerListResponse) response, msg);
			}
			
			@Override
			public void handleResponse(CustomerListResponse response, String msg){
				// The refresh indicator is stopped before the list is rebuilt, on success and on
				// failure alike.
				customerListView.stopRefresh();
				showCustomers(refresh, response.getCustomerList());
				loadFinished = true;
			};
			
			@Override
			public void onBackFailure(String errorMsg) {
				customerListView.stopRefresh();
				loadFinished = true;
			}
		};
		request.execute();
	}
	
	protected void showCustomers(boolean refresh, List<CustomerIntro> loaded) {
		// Appending needs an adapter created by an earlier non-refresh load, since customerAdapter
		// is null until then. The non-refresh path builds a new adapter and replaces the list
		// contents.
		if (refresh) {
			customerAdapter.addCustomers(loaded);
		} else {
			customers = loaded;
			customerAdapter = new CustomerIntroAdapter(this, customers);
			customerListView.setAdapter(customerAdapter);
		}
	}
	
	@OnItemClick({R.id.common_list_view})
	public void onCustomerItemClick(AdapterView<?> parent, final View view, int position, long id){
		// Position 0 is skipped, and position n maps to index n - 1 of the adapter's customers.
		if (position > 0) {
			CustomerIntro customer = customerAdapter.customers.get(position - 1);
			Intent intent = new Intent();
			intent.putExtra("customerId", customer.getId() + "");
			intent.putExtra("customerName", customer.getName());
			// Result code 200 with these two extras is what CreateOrderActivity reads for its
			// customer request.
			setResult(200, intent);
			finish();
		}
	}

	@Override
	public void onRefresh() {
		// Clearing the flag before loading blocks further pulls until this request's callbacks set
		// it back to true.
		if(loadFinished){
    		loadFinished = false;
    		loadCustomers(false);
    	}
	}

	@Override
	public void onLoadMore() {
		
	}
	
	@OnClick({R.id.title_back})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
