/*
 * Shows a RongIM conversation screen with a back button and a title read from the "title" query
 * parameter of the launching intent's data URI.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.ui.BaseActivity;

/**
 * 融云IM会话
 * 
 * 
 */
public class ConversationActivity extends BaseActivity {

	@ViewInject(R.id.title_back)
	private TextView titleBack;// 头部返回按钮
	@ViewInject(R.id.title_bar)
	private TextView titleBar;// 头部标题

	private String conversationTitle;// 会话标题
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.conversation);
		ViewUtils.inject(this);

		titleBack.setVisibility(View.VISIBLE);

		// The intent must carry a data URI; a missing "title" parameter gives null, and
		// setText(null) leaves the title empty.
		conversationTitle = getIntent().getData().getQueryParameter("title");

		titleBar.setText(conversationTitle);		
	}

	@OnClick({R.id.title_back })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		}

	}
}
