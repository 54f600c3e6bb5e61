/*
 * Shows the app version and a customer-service chat entry whose label and quit button depend on a
 * stored login flag. Tapping the entry either opens the IM login screen or, when a stored IM user
 * id exists, fetches a token through UserInfoApi and connects to RongIM, which then opens the
 * conversation list. The quit entry clears the stored flag and id, refreshes the views and logs
 * out of RongIM. updateViews runs on every resume, so coming back from the login screen picks up a
 * changed flag.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.request.UserInfoApi;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class AboutDetailActivity extends BaseActivity {
	@ViewInject(R.id.title_back)
	private TextView titleBack;
	@ViewInject(R.id.title_bar)
	private TextView titleBar;
	@ViewInject(R.id.about_version_tv)
	private TextView versionText;
	@ViewInject(R.id.im_tv)
	private TextView imText;
	@ViewInject(R.id.im_quit_tv)
	private TextView imQuitText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_detail);
		ViewUtils.inject(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Preferences are read again here, and not only in onCreate, so the label changes after
		// ImLoginActivity sets the flag and this screen returns to the front.
		updateViews();
	}

	/**
	 * 更新界面
	 */
	private void updateViews() {
		titleBack.setVisibility(View.VISIBLE);
		titleBar.setText(getString(R.string.about_detail));
		versionText.setText(getString(R.string.app_name) + " "
				+ DeviceInfo.getInstance(this).getVersionName());
		if (PrefsHelper.getBoolean("iskfLogin", false)) {
			imText.setText(getString(R.string.about_kf_im_inter));
			imQuitText.setVisibility(View.VISIBLE);
		} else {
			imText.setText(getString(R.string.about_kf_im));
			imQuitText.setVisibility(View.GONE);
		}
	}

	@OnClick({ R.id.title_back, R.id.im_tv, R.id.im_quit_tv })
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.im_tv:
			// Skipping the login screen needs both the flag and a non-empty stored id; a set flag
			// with an empty id still goes to ImLoginActivity.
			if (PrefsHelper.getBoolean("iskfLogin", false)) {
				String imId = PrefsHelper.getString("im_user_id", "");
				if (TextUtils.isEmpty(imId)) {
					startActivity(new Intent(this, ImLoginActivity.class));
				} else {
					// 换取客服token
					requestImToken(imId);
				}
			} else {
				startActivity(new Intent(this, ImLoginActivity.class));
			}
			break;
		case R.id.im_quit_tv:
			// 退出登录
			PrefsHelper.putBoolean("iskfLogin", false);
			PrefsHelper.putString("im_user_id", "");
			updateViews();

			RongIM.getInstance().logout();
			break;
		}
	}

	/**
	 * 接口：获取客服token
	 */
	private void requestImToken(String userId) {
		UserInfoApi request = new UserInfoApi(this, null, true, userId) {
			@Override
			public void onBackSuccess(Data data, String msg) {
				handleResponse((CommonLittleResponse) data, msg);
			}

			@Override
			public void handleResponse(CommonLittleResponse data, String msg) {
				// 连接IM
				connectIm(data.getToken(), "", "");
			}
		};
		request.execute();
	}

	/**
	 * requestImToken passes an empty targetId and title, which makes connectAndOpenChat open the
	 * conversation list instead of a single private chat.
	 */
	protected void connectIm(String token, String targetId, String title) {
		connectAndOpenChat(token, targetId, title);
	}

	private void connectAndOpenChat(String token, final String targetId,
			final String title) {
		// The dialog is dismissed in every callback branch below, including onTokenIncorrect,
		// which shows no message.
		final LoadingDialog dialog = ToastUtils.showLoadingDialog(this,
				getString(R.string.loading), true, null);
		RongIM.connect(token, new RongIMClient.ConnectCallback() {

			@Override
			public void onSuccess(String userId) {
				if (TextUtils.isEmpty(targetId)) {// 没有targetId就打开会话列表页面
					dialog.dismiss();
					RongIM.getInstance().startConversationList(
							AboutDetailActivity.this, null);
				} else {
					dialog.dismiss();
					RongIM.getInstance().startConversation(
							AboutDetailActivity.this, Conversation.ConversationType.PRIVATE,
							targetId, title);
				}

			}

			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				dialog.dismiss();
				Toast.makeText(AboutDetailActivity.this,
						getString(R.string.im_connect_error), Toast.LENGTH_SHORT)
						.show();
			}

			@Override
			public void onTokenIncorrect() {
				dialog.dismiss();
			}
		});
	}
}
