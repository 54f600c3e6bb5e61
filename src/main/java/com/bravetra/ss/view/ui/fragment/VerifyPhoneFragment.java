/*
 * Lets a user enter a phone number, request a text or voice verification code, and log in with
 * that code. Both code buttons and the confirm button go through requestVerifyCode, which tells
 * the cases apart by whether a code was passed. Fetching a code starts a background countdown
 * thread that sends one message per second to the handler, which updates the resend text and the
 * canGetCode flag. Logging in stores login state in preferences, posts an event, finishes a
 * VerifyPhoneActivity host and calls the optional listener. onDestroy interrupts the countdown.
 */
package com.bravetra.ss.view.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.GetVerifyCodeResponse;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.custom.OnActionListener;
import com.bravetra.ss.view.request.VerifyCodeRequest;
import com.bravetra.ss.view.ui.StatisticsFragment;
import com.bravetra.ss.view.ui.activity.VerifyPhoneActivity;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.DesUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

/**
 * 获取验证码fragment
 */
public class VerifyPhoneFragment extends StatisticsFragment {

    @ViewInject(R.id.phone_num_et)
    private EditText phoneEdit;//手机号
    @ViewInject(R.id.code_et)
    private EditText codeEdit;//验证码
    @ViewInject(R.id.get_code_tv)
    private TextView getCodeView;//发送验证码按钮
    @ViewInject(R.id.verify_btn)
    private Button verifyButton;//确定按钮
    @ViewInject(R.id.progressBar)
    private ProgressBar progressBar;

    private View rootView;
    private String phone;
    private OnActionListener listener;
    /**
     * Cleared while a countdown is above zero and set again when it reaches zero; it gates both
     * code buttons.
     */
    private boolean canGetCode = true;
    /**
     * Starting a new countdown interrupts the previous thread first, so at most one runs at a
     * time.
     */
    private Thread countdownThread = null;
    /**
     * Only resetCountdown reads this value.
     */
    public int countdownSeconds = 0;//倒计时秒数
    /**
     * 处理一些后台执行的事件
     */
    private Handler handler = new Handler() {
        // Message 0 carries the remaining seconds as an Integer from CountdownRunnable and is
        // handled on the thread that created this handler, not on the countdown thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    updateCountdownText(((Integer) msg.obj).intValue());
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.verify_phone_fragment, container, false);
            ViewUtils.inject(this, rootView);
            // The device's own number prefills the field only in the two shapes checked below; any
            // other value leaves it blank.
            String phoneNumber = DeviceInfo.getInstance(getActivity()).getPhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {//试图从本机获取手机号
                // A "+86" prefix plus 11 digits is 14 characters, and dropping the first three
                // leaves the 11-digit local number.
                if (phoneNumber.startsWith("+86") && phoneNumber.length() == 14) {//+86形式的手机号
                    phoneEdit.setText(phoneNumber.substring(3, phoneNumber.length()));
                    // With the number filled in, focus moves straight to the code field.
                    codeEdit.requestFocus();
                } else if (phoneNumber.length() == 11) {//11位手机号
                    phoneEdit.setText(phoneNumber);
                    codeEdit.requestFocus();
                }
            }
        }
        return rootView;
    }

    /**
     * 点击事件
     */
    @OnClick({R.id.get_code_tv, R.id.verify_btn, R.id.voice_code_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.get_code_tv:
                // While a countdown is running, the request is refused with a toast.
                if (canGetCode) {
                    phone = phoneEdit.getText().toString();
                    if (!ToastUtils.isPhoneNumber(phone)) {
                        ToastUtils.showToast(getActivity(), getString(R.string.not_phone_num));
                        return;
                    }
                    // An empty code makes this a code request rather than a login.
                    requestVerifyCode(phone, "", UrlConstants.defaultDomain
                            + UrlConstants.verifyCodeApi);
                } else {
                    ToastUtils.showToast(getActivity(), "获取验证码时间间隔太短");
                }
                break;
            case R.id.voice_code_tv:
                if (canGetCode) {
                    phone = phoneEdit.getText().toString();
                    if (!ToastUtils.isPhoneNumber(phone)) {
                        ToastUtils.showToast(getActivity(), getString(R.string.not_phone_num));
                        return;
                    }
                    // Same flow as the text code, sent to the voice code endpoint.
                    requestVerifyCode(phone, "", UrlConstants.defaultDomain
                            + UrlConstants.voiceVerifyCodeApi);
                } else {
                    ToastUtils.showToast(getActivity(), "获取验证码时间间隔太短");
                }
                break;

            case R.id.verify_btn:
                phone = phoneEdit.getText().toString();
                if (!ToastUtils.isPhoneNumber(phone)) {
                    ToastUtils.showToast(getActivity(), getString(R.string.not_phone_num));
                    return;
                }
                if (TextUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    ToastUtils.showToast(getActivity(), getString(R.string.not_code_num));
                    return;
                }
                // The trimmed code is sent, so surrounding spaces do not count.
                requestVerifyCode(phone, codeEdit.getText().toString().trim(), UrlConstants.defaultDomain
                        + UrlConstants.mcLoginApi);
                break;
        }
    }

    /**
     * 获取验证码接口  没传验证码，则获取验证码，传了则是登录
     *
     * @param phone       手机号
     * @param verifyCode     验证码
     * @param apiUrl     api接入口
     */
    private void requestVerifyCode(final String phone, final String verifyCode, String apiUrl) {
        VerifyCodeRequest verifyCodeRequest = new VerifyCodeRequest(getActivity(), null, true, phone, verifyCode, apiUrl) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                handleVerifyCode((GetVerifyCodeResponse) response, msg);
            }

            @Override
            public void handleVerifyCode(GetVerifyCodeResponse response, String message) {
                // A non-empty code means this response answers a login; an empty one answers a
                // code request.
                if (!TextUtils.isEmpty(verifyCode)) {
                    // The server's canLogin string decides which event is posted, and only the
                    // "true" branch also stores the returned user id.
                    if ("true".equals(response.getCanLogin())) {
                        EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_QUERY_LOGIN", VerifyPhoneFragment.this.phone);
                        PrefsHelper.putBoolean("isLogin", true);
                        // The phone comes from the field set in onClick, which holds the same
                        // number that was passed in, and it is stored encrypted.
                        PrefsHelper.putString("phone", DesUtils.encrypt(VerifyPhoneFragment.this.phone));
                        PrefsHelper.putString("user_id", response.getId());
                    } else {
                        EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_VERIFY_LOGIN", VerifyPhoneFragment.this.phone);
                        PrefsHelper.putBoolean("isLogin", true);
                        PrefsHelper.putString("phone", DesUtils.encrypt(VerifyPhoneFragment.this.phone));
                    }
                    Activity activity = getActivity();
                    // Only a VerifyPhoneActivity host receives result 200 and is finished; the
                    // listener is notified in either case.
                    if (activity instanceof VerifyPhoneActivity) {//决定回调结果
                        activity.setResult(200);
                        getActivity().finish();
                    }
                    if (listener != null) {
                        listener.onAction();
                    }
                } else {
                    // nextTime is handed over as milliseconds, and CountdownRunnable divides it by
                    // 1000.
                    startCountdown(Integer.valueOf(response.getNextTime()));
                    ToastUtils.showToast(getActivity(), message);
                }
            }
        };
        verifyCodeRequest.startRequest();
    }

    /**
     * 停止倒计时，等待发获取验证码请求
     */
    private void resetCountdown() {
        // Interrupting wakes the thread from its sleep and so ends its loop.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        // Refreshes the resend text with countdownSeconds; a value of zero restores the blue
        // get-code text and allows requests again.
        updateCountdownText(countdownSeconds); // 刷新显示
    }

    /**
     * 开始倒计时
     *
     * @param seconds 倒计时时长（毫秒）
     */
    private void startCountdown(int seconds) {
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }
        countdownThread = new Thread(new CountdownRunnable(seconds));
        countdownThread.start();
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    /**
     * 更新倒计时读秒
     */
    void updateCountdownText(int secondsLeft) {
        try {
            // Negative values change nothing.
            if (secondsLeft > 0) {
                canGetCode = false;
                // A positive value shows the formatted wait in gray-blue, e.g. 42 fills the format
                // with "42".
                getCodeView.setText(String.format(getString(R.string.re_get_code_format), secondsLeft + ""));
                getCodeView.setTextColor(getResources().getColor(R.color.gray_blue));
            } else if (secondsLeft == 0) {
                canGetCode = true;
                getCodeView.setText(getString(R.string.re_get_code));
                getCodeView.setTextColor(getResources().getColor(R.color.blue));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 倒数计时器
     *
     */
    class CountdownRunnable implements Runnable {
        int seconds = 0;

        public CountdownRunnable(int seconds) {
            // Integer division drops the remainder, e.g. 60000 gives 60 and 1500 gives 1.
            this.seconds = seconds / 1000;//毫秒
        }

        @Override
        public void run() {
            try {
                // The count drops before each message, so 3 seconds posts 2 at once, then 1 and 0
                // a second apart; the final 0 re-enables the buttons.
                while (this.seconds > 0) {
                    this.seconds--;
                    Message msg = handler.obtainMessage(0, Integer.valueOf(this.seconds));
                    msg.sendToTarget();
                    Thread.sleep(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown thread before the fragment is destroyed.
        resetCountdown();
        super.onDestroy();
    }
}
