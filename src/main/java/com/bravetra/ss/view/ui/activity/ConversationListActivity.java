/*
 * Shows a conversation list screen with a title bar whose back control is made visible and closes
 * the activity. The layout is set first, then xUtils injection binds the annotated views and
 * routes clicks to onClick.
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

public class ConversationListActivity extends BaseActivity{

	@ViewInject(R.id.title_back)
	private TextView titleBackTv;
	@ViewInject(R.id.title_bar)
	private TextView titleBarTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conversation_list);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout and stay null otherwise.
		ViewUtils.inject(this);
		
		titleBackTv.setVisibility(View.VISIBLE);
		titleBarTv.setText(getString(R.string.conversation_list));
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
