/*
 * Collects free-text feedback and sends it. Submit rejects blank input with a toast; otherwise it
 * runs a FeedbackApi request with the trimmed text, then thanks the user and closes on success.
 * The online-ask link opens a support page in WebActivity, and the back control finishes the
 * activity.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.request.FeedbackApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity{

	@ViewInject(R.id.title_back)
	private TextView titleBackTv;
	@ViewInject(R.id.title_bar)
	private TextView titleBarTv;
	
	@ViewInject(R.id.content_et)
	private EditText contentEt;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back);
		ViewUtils.inject(this);
		
		initView();
	}
	
	private void initView(){
		titleBackTv.setVisibility(View.VISIBLE);
		titleBarTv.setText(getString(R.string.feed_back));
	}
	
	@OnClick({R.id.title_back, R.id.online_ask_tv, R.id.submit_btn})
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.submit_btn:
			// Whitespace-only input counts as empty, and the same trimmed text is what gets sent.
			if (TextUtils.isEmpty(contentEt.getText().toString().trim())) {
				ToastUtils.showToast(this, "请输入您反馈的内容");
				return;
			}
			
			FeedbackApi feedbackApi = new FeedbackApi(this, null, true, contentEt.getText().toString().trim()){

				@Override
				public void onBackSuccess(Data response, String msg) {
					handleResponse((CommonLittleResponse) response, msg);
				}
				
				@Override
				public void handleResponse(CommonLittleResponse response, String msg){
					// The toast uses the request's mContext, and the screen closes only after the
					// server reports success.
					ToastUtils.showToast(mContext, "感谢您的反馈"); 
					FeedBackActivity.this.finish();
				};
			};
			feedbackApi.execute();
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
