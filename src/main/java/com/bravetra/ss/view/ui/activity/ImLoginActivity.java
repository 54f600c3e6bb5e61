/*
 * Logs the user in to the customer-service chat with a name and password, then connects to RongIM
 * and opens the conversation list. initViews prefills both fields from PrefsHelper values saved by
 * an earlier successful login. A login click sends PasswordLoginRequest; on success the response's
 * user id, the typed name and password, and an "iskfLogin" flag are stored, and the returned token
 * is passed to connectAndOpenChat. That method shows a loading dialog, connects, and on success
 * opens either the conversation list or a private conversation and then finishes.
 */
package com.bravetra.ss.view.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.CommonLittleResponse;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.request.PasswordLoginRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * 融云登录页面
 */

public class ImLoginActivity extends BaseActivity {
    @ViewInject(R.id.title_back)
    private TextView titleBackTv;
    @ViewInject(R.id.title_bar)
    private TextView titleBarTv;

    @ViewInject(R.id.login_name)
    private EditText loginNameEt;

    @ViewInject(R.id.login_pwd)
    private EditText loginPwdEt;

    @ViewInject(R.id.loginBtn)
    private Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_login);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        titleBackTv.setVisibility(View.VISIBLE);
        titleBarTv.setText(getString(R.string.about_kf_im));
        // Both fields fall back to empty strings when nothing has been stored yet.
        loginNameEt.setText(PrefsHelper.getString("im_user_name", ""));
        loginPwdEt.setText(PrefsHelper.getString("im_user_pass", ""));
    }

    @OnClick(value = {R.id.title_back, R.id.loginBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loginBtn:// 登录
                login();
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void login() {
        // Name and password are trimmed before sending, and again when saved, so the stored values
        // match what was sent.
        new PasswordLoginRequest(this, null, true, loginNameEt.getText().toString().trim(),
                loginPwdEt.getText().toString().trim()) {

            @Override
            public void onBackSuccess(Data data, String msg) {
                handleResponse((CommonLittleResponse) data, msg);
            }

            @Override
            public void handleResponse(CommonLittleResponse response, String msg) {
                PrefsHelper.putString("im_user_id", response.getUserId());
                PrefsHelper.putString("im_user_name", loginNameEt.getText().toString().trim());
                PrefsHelper.putString("im_user_pass", loginPwdEt.getText().toString().trim());
                PrefsHelper.putBoolean("iskfLogin", true);// 已经登录了kf

                // An empty targetId makes connectAndOpenChat open the conversation list rather
                // than a single chat.
                connectIm(response.getToken(), "", "");
            }
        }.execute();
    }

    protected void connectIm(String token, String targetId, String title) {
        connectAndOpenChat(token, targetId, title);
    }

    private void connectAndOpenChat(String token, final String targetId, final String title) {
        // This dialog is held by the callback and dismissed on every outcome: a wrong token, an
        // error, or success.
        final LoadingDialog loadingDialog = ToastUtils.showLoadingDialog(this, getString(R.string.loading), true, null);
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                // A wrong token only closes the dialog; no message is shown and the activity stays
                // open.
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String userId) {
                onConnectSuccess(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                loadingDialog.dismiss();
                Toast.makeText(ImLoginActivity.this, getString(R.string.im_connect_error), Toast.LENGTH_SHORT).show();
            }

            // The activity finishes only after the chat screen has been started; on an error it
            // stays so the user can try again.
            public void onConnectSuccess(String userId) {
                loadingDialog.dismiss();
                if (TextUtils.isEmpty(targetId)) {
                    RongIM.getInstance().startConversationList(ImLoginActivity.this, null);
                } else {
                    RongIM.getInstance().startConversation(ImLoginActivity.this,
                            Conversation.ConversationType.PRIVATE, targetId, title);
                }
                finish();
            }
        });
    }
}
