/*
 * Shows the result of a social insurance payment interruption check, using a PayOffInfoResponse
 * passed in the intent under "data". updatePayOffViews picks one of two layouts: the list of
 * interrupted months when payOffs is non-empty, or the no-interruption layout otherwise. It also
 * fills the refresh time, start time and city in both layouts. The title_back2 button sends
 * PayOffInfoRequest again; its callbacks, the dialog's cancel listener and TimeoutHandler all
 * share loadingDialog, and setting it to null marks the request as finished. The handler swaps in
 * a long-wait message when the request runs past five seconds.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lzy.okgo.OkGo;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.adapter.StringListAdapter;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.PayOffInfoResponse;
import com.bravetra.ss.view.custom.DisScrollGridView;
import com.bravetra.ss.view.custom.LoadingDialog;
import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.request.PayOffInfoRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.DeviceInfo;
import com.bravetra.ss.view.utils.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 中断解析页面
 */

public class InterruptAnalysisActivity extends BaseActivity {
    @ViewInject(R.id.title_bar_ll)
    private LinearLayout titleBarLl;
    @ViewInject(R.id.interrupt_analysis_normal_ll)
    private LinearLayout normalLl;
    @ViewInject(R.id.interrupt_analysis_not_normal_ll)
    private LinearLayout notNormalLl;
    @ViewInject(R.id.has_interrupt_mounth_tv)
    private TextView hasInterruptMonthTv;
    @ViewInject(R.id.scroll_main_sv)
    private ScrollView scrollMainSv;
    @ViewInject(R.id.last_refresh_time_tv)
    private TextView lastRefreshTimeTv;
    @ViewInject(R.id.she_bao_start_time_tv)
    private TextView sheBaoStartTimeTv;
    @ViewInject(R.id.she_bao_start_city_tv)
    private TextView sheBaoStartCityTv;
    @ViewInject(R.id.analysis_warn_tv)
    private TextView analysisWarnTv;
    @ViewInject(R.id.last_refresh_time_other_tv)
    private TextView lastRefreshTimeOtherTv;
    @ViewInject(R.id.she_bao_start_time_other_tv)
    private TextView sheBaoStartTimeOtherTv;
    @ViewInject(R.id.she_bao_start_city_other_tv)
    private TextView sheBaoStartCityOtherTv;
    @ViewInject(R.id.more_bottom_ll)
    private LinearLayout moreBottomLl;
    @ViewInject(R.id.pay_off_mounth_gv)
    private DisScrollGridView payOffMonthGv;
    @ViewInject(R.id.pay_off_mounth_ll)
    private LinearLayout payOffMonthLl;
    /**
     * Starts as the intent data and may be null; a refresh creates it if needed and replaces only
     * its months and analysis time.
     */
    private PayOffInfoResponse payOffInfo;

    private LoadingDialog loadingDialog;
    private PayOffInfoRequest payOffInfoRequest;

    private static final int TIMEOUT_MSG = 100;
    private static final int TIMEOUT_MILLIS = 5000;
    /**
     * Set just before the timeout message is posted, so the handler can measure how long the
     * current request has been running.
     */
    private long startTime;

    @ViewInject(R.id.title_back2)
    private TextView titleBack2Tv;
    @ViewInject(R.id.title_back_normal)
    private TextView titleBackNormalTv;

    TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    /**
     * The handler is static and holds the activity through a WeakReference, so a pending message
     * does not keep a destroyed activity alive, and it ignores messages once the activity has been
     * collected.
     */
    static class TimeoutHandler extends Handler {
        WeakReference<InterruptAnalysisActivity> activityRef;

        TimeoutHandler(InterruptAnalysisActivity activity) {
            activityRef = new WeakReference<InterruptAnalysisActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            InterruptAnalysisActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case TIMEOUT_MSG:
                    long cost = System.currentTimeMillis() - activity.startTime;
                    // The long-wait message appears only while loadingDialog is still held,
                    // because success, failure and cancel all null it, and only after more than
                    // TIMEOUT_MILLIS since startTime.
                    if (activity.loadingDialog != null && cost > TIMEOUT_MILLIS) {
                        // The dialog is dismissed, its message changed and then shown again, so
                        // the new text is displayed.
                        activity.loadingDialog.dismiss();
                        activity.loadingDialog.setMessage(activity.getString(R.string.analysis_loading_long));
                        activity.loadingDialog.show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interrupt_analysis);
        ViewUtils.inject(this);
        initViews();
    }

    private void initViews() {
        payOffInfo = (PayOffInfoResponse) getIntent().getSerializableExtra("data");
        updatePayOffViews();

        // Below API 19 the title bar and the plain back view get a fixed height of 50 dp in pixels
        // with no padding; at density 2.0 that is 100 px.
        if (Build.VERSION.SDK_INT < 19) {
            RelativeLayout.LayoutParams layoutParams;
            layoutParams = (RelativeLayout.LayoutParams) titleBarLl.getLayoutParams();
            layoutParams.height = (int) (50 * DeviceInfo.getInstance(this).getDensity());
            titleBarLl.setPadding(0, 0, 0, 0);
            titleBarLl.setLayoutParams(layoutParams);

            layoutParams = (RelativeLayout.LayoutParams) titleBackNormalTv.getLayoutParams();
            layoutParams.height = (int) (50 * DeviceInfo.getInstance(this).getDensity());
            titleBackNormalTv.setPadding(0, 0, 0, 0);
            titleBackNormalTv.setLayoutParams(layoutParams);
        }
    }

    /**
     * 中断解析
     */
    private void requestPayOffInfo() {
        startTime = System.currentTimeMillis();
        loadingDialog = ToastUtils.showLoadingDialog(this, getString(R.string.analysis_loading), true,
                new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 取消正在进行的请求
                if (payOffInfoRequest != null) {
                    // Cancels the OkGo requests tagged with the request object, and nulls the
                    // dialog so the callbacks and the timeout handler skip it.
                    OkGo.getInstance().cancelTag(payOffInfoRequest);
                    loadingDialog = null;
                }
            }
        });

        // The check is posted before the request starts, so it fires TIMEOUT_MILLIS later whatever
        // the request does.
        timeoutHandler.sendEmptyMessageDelayed(TIMEOUT_MSG, TIMEOUT_MILLIS);
        payOffInfoRequest = new PayOffInfoRequest(this, null, false, UrlConstants.defaultDomain
                + UrlConstants.ssCheckPayOffApi) {
            @Override
            public void onBackSuccess(Data data, String msg) {
                handleResponse((PayOffInfoResponse) data, msg);
            }

            @Override
            public void onBackFailure(String msg) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                    loadingDialog = null;
                }
            }

            @Override
            public void handleResponse(PayOffInfoResponse response, String msg) {
                try {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                    // With no intent data the new response has only months and time, so the start
                    // time and city views get null values.
                    if (payOffInfo == null) {
                        payOffInfo = new PayOffInfoResponse();
                    }
                    payOffInfo.setPayOffs(response.getPayOffs());
                    payOffInfo.setLastAnalysisDateTime(response.getLastAnalysisDateTime());
                    updatePayOffViews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    private void updatePayOffViews() {
        // The interrupted-month layout is used only when payOffs is non-null and holds at least
        // one entry.
        if (payOffInfo != null && payOffInfo.getPayOffs() != null && payOffInfo.getPayOffs().size() > 0) {
            titleBack2Tv.setVisibility(View.VISIBLE);
            titleBarLl.setVisibility(View.VISIBLE);
            titleBackNormalTv.setVisibility(View.GONE);
            notNormalLl.setVisibility(View.VISIBLE);
            normalLl.setVisibility(View.GONE);
            // The month count is turned into a string before formatting; 3 months gives "3".
            hasInterruptMonthTv.setText(String.format(Locale.getDefault(), getString(R.string.has_interrupt_mounth_num),
                    payOffInfo.getPayOffs().size() + ""));
            StringListAdapter monthsAdapter = new StringListAdapter(this, payOffInfo.getPayOffs(), -1);
            payOffMonthGv.setAdapter(monthsAdapter);
            // More than 10 months clips the grid container to 90 dp and shows the "more" bar; with
            // 12 months at density 3.0 the height is 270 px. look_more_tv later sets the container
            // back to full height.
            if (payOffInfo.getPayOffs().size() > 10) {
                int height = (int) (90 * DeviceInfo.getInstance(this).getDensity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, height);
                payOffMonthLl.setLayoutParams(layoutParams);
                moreBottomLl.setVisibility(View.VISIBLE);
            } else {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                payOffMonthLl.setLayoutParams(layoutParams);
                moreBottomLl.setVisibility(View.GONE);
            }
            analysisWarnTv.setTextColor(getResources().getColor(R.color.yellow));
            analysisWarnTv.setText(getString(R.string.analysis_interrupt_warn));
            scrollMainSv.smoothScrollTo(0, 0);
        } else {
            titleBack2Tv.setVisibility(View.GONE);
            titleBarLl.setVisibility(View.GONE);
            titleBackNormalTv.setVisibility(View.VISIBLE);
            notNormalLl.setVisibility(View.GONE);
            normalLl.setVisibility(View.VISIBLE);
            analysisWarnTv.setTextColor(getResources().getColor(R.color.yellow));
            analysisWarnTv.setText(getString(R.string.analysis_no_interrupt_warn));
        }
        // These fields are filled in both layouts whichever one is visible, so switching layouts
        // after a refresh needs no further updates.
        if (payOffInfo != null) {
            lastRefreshTimeTv.setText(getString(R.string.last_refresh_time) + payOffInfo.getLastAnalysisDateTime());
            sheBaoStartTimeTv.setText(payOffInfo.getInsuredTime());
            sheBaoStartCityTv.setText(payOffInfo.getCityName());

            lastRefreshTimeOtherTv.setText(getString(R.string.last_refresh_time) + payOffInfo.getLastAnalysisDateTime());
            sheBaoStartTimeOtherTv.setText(payOffInfo.getInsuredTime());
            sheBaoStartCityOtherTv.setText(payOffInfo.getCityName());
        }
    }

    @OnClick(value = {R.id.title_back, R.id.buy_btn, R.id.title_back2, R.id.title_back_normal, R.id.look_more_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_btn:
                // Goes back to MainTabActivity and posts the event that opens its target there,
                // then closes this page.
                App.manager.backTo(MainTabActivity.class);
                EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_GOTO_SMALL", null);
                finish();
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.title_back2:
                requestPayOffInfo();
                break;
            case R.id.title_back_normal:
                finish();
                break;
            case R.id.look_more_tv:
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                payOffMonthLl.setLayoutParams(layoutParams);
                moreBottomLl.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout message stops a late check from running after the activity
        // is destroyed.
        timeoutHandler.removeMessages(TIMEOUT_MSG);
        timeoutHandler = null;
    }
}
