/*
 * Shows account help for a city, driven by intent extras: the city name, a register URL, a
 * retrieve-password URL and a showBtn flag. With the flag false, the screen uses a fixed
 * query-help title and text and hides both buttons. With the flag true, it shows the register and
 * retrieve-password buttons. Each button opens its URL in WebActivity and logs its own label
 * through PageViewLogTask. The online-ask link opens a fixed support page.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.request.PageViewLogTask;
import com.bravetra.ss.view.ui.BaseActivity;

public class FindPasswordActivity extends BaseActivity{

	@ViewInject(R.id.title_back)
	private TextView titleBackTv;
	@ViewInject(R.id.title_bar)
	private TextView titleBarTv;
	
	@ViewInject(R.id.register_btn)
	private Button registerBtn;
	@ViewInject(R.id.password_btn)
	private Button passwordBtn;
	
	@ViewInject(R.id.find_warn_tv)
	private TextView findWarnTv;
	@ViewInject(R.id.city_tv)
	private TextView cityTv;
	
	private String registerUrl;
	private String city;
	private boolean showRegisterBtn;
	private String retrievePwdUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		ViewUtils.inject(this);

		initView();
	}

	private void initView(){
		titleBackTv.setVisibility(View.VISIBLE);
		registerUrl = getIntent().getStringExtra("registerUrl");
		city = getIntent().getStringExtra("city");
		// showBtn defaults to false when the extra is absent, so the buttons stay hidden unless
		// the caller sets it.
		showRegisterBtn = getIntent().getBooleanExtra("showBtn", false);
		retrievePwdUrl = getIntent().getStringExtra("retrievePwdUrl");
		cityTv.setText(city);
		
		if (!showRegisterBtn) {
			titleBarTv.setText("公积金怎么查");
			passwordBtn.setVisibility(View.GONE);
			registerBtn.setVisibility(View.GONE);
			// Html.fromHtml renders the markup in the string resource; the two modes use different
			// resources for the warning text.
			findWarnTv.setText(Html.fromHtml(getString(R.string.find_fund_warn_tv)));
		} else {
			titleBarTv.setText("账号注册与找回");
			findWarnTv.setText(Html.fromHtml(getString(R.string.find_warn_tv)));
			passwordBtn.setVisibility(View.VISIBLE);
			registerBtn.setVisibility(View.VISIBLE);
		}
	}
	
	@OnClick({R.id.title_back, R.id.register_btn, R.id.password_btn, R.id.online_ask_tv})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.register_btn:
			Intent registIntent = new Intent(this, WebActivity.class);
			registIntent.putExtra("url", registerUrl);
			startActivity(registIntent);
			
			// The log records the button's visible label, and it is started after the web page has
			// been launched.
			PageViewLogTask task = new PageViewLogTask(this, null, false, registerBtn.getText().toString()); 
			task.execute();
			break;

		case R.id.password_btn:
			Intent pswIntent = new Intent(this, WebActivity.class);
			pswIntent.putExtra("url", retrievePwdUrl);
			startActivity(pswIntent);
			
			// Like the register button, this logs the button's own label after opening its page.
			PageViewLogTask task2 = new PageViewLogTask(this, null, false, passwordBtn.getText().toString()); 
			task2.execute();
			break;
			
		case R.id.online_ask_tv:
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "https://support.example/supportbox/index#livechat");
			startActivity(intent);
			break;
			
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}
}
