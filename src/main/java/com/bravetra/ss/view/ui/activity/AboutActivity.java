/*
 * Shows the about screen with a visible back control and sends each of its three entries to
 * another screen: a detail page, a web page that loads a bundled HTML asset, or a feedback form.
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
import com.bravetra.ss.view.ui.BaseActivity;

public class AboutActivity extends BaseActivity {
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		// Injection has to follow setContentView, because the annotated views are looked up in the
		// inflated layout; initViews would otherwise dereference null fields.
		ViewUtils.inject(this);
		initViews();
	}

	private void initViews() {
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.about));
	}

	@OnClick({ R.id.title_back, R.id.feed_back_tv, R.id.service_safe_tv,
			R.id.about_tv })
	public void onClick(View view) {
		// Stays null for the back button, so the check below starts nothing after finish().
		Intent intent = null;
		switch (view.getId()) {
		case R.id.about_tv:
			intent = new Intent(this, AboutDetailActivity.class);
			break;
		case R.id.service_safe_tv:
			intent = new Intent(this, WebActivity.class);
			intent.putExtra("url", "file:///android_asset/service-safe.html");
			break;
		case R.id.feed_back_tv:
			intent = new Intent(this, FeedBackActivity.class);
			break;
		case R.id.title_back:
			finish();
			break;
		}

		if (intent != null) {
			startActivity(intent);
		}
	}
}
