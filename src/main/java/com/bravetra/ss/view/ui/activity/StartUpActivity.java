/*
 * Shows a splash screen for at least two seconds, sometimes with an ad, then opens the usage guide
 * on first use or the main tabs otherwise. All timing runs through StartUpHandler messages keyed
 * by integer what codes. 100 waits out the rest of the minimum time, and 200 leaves if no ad is
 * showing. 300, 400 and 500 step a 2s-1s-0s countdown, and 600 opens the ad link. The hasAd flag
 * decides which of these messages take effect, and nulling the handler field turns later messages
 * into no-ops once the screen has moved on.
 */
package com.bravetra.ss.view.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.bravetra.ss.view.R;
import com.bravetra.ss.view.app.App;
import com.bravetra.ss.view.app.UrlConstants;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.http.BannerResponse;
import com.bravetra.ss.view.request.BannerRequest;
import com.bravetra.ss.view.ui.BaseActivity;
import com.bravetra.ss.view.utils.LogUtils;
import com.bravetra.ss.view.utils.PrefsHelper;
import com.bravetra.ss.view.utils.ToastUtils;

import java.lang.ref.WeakReference;

/**
 * 开始版
 */
public class StartUpActivity extends BaseActivity {

    @ViewInject(R.id.start_add_iv)
    private ImageView adImage;
    @ViewInject(R.id.start_now_ll)
    private LinearLayout skipLayout;
    @ViewInject(R.id.end_time_tv)
    private TextView countdownText;

    /**
     * True while an ad is on screen; message 200 is ignored in that state, and the countdown steps
     * only run while it holds.
     */
    private boolean hasAd;
    /**
     * Set only when the first ad's link type is "2"; while it is empty, taps on the ad image do
     * nothing.
     */
    private String adLink;
    /**
     * Minimum splash time in milliseconds, used both for the first delayed 200 and to work out the
     * remaining wait in message 100.
     */
    private long splashDuration = 2000;
    /**
     * Set to null on every exit path; the message cases check this field before acting, so queued
     * delayed messages do nothing after leaving.
     */
    StartUpHandler handler = new StartUpHandler(this);
    private long startTime;
    /**
     * Guards gotoNextPage so that two messages arriving close together open the next screen only
     * once.
     */
    private boolean jumped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.logDebug("startXfs", "startUp"+System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_up);
        ViewUtils.inject(this);
        // Start of the splash, read by message 100 to work out how much of splashDuration is left.
        startTime = System.currentTimeMillis();
        // Fallback exit after 2000 ms; if an ad has arrived by then, hasAd is true and this
        // message is ignored, leaving the countdown to end the splash.
        handler.sendEmptyMessageDelayed(200, splashDuration);
        // The ad is requested only when a session string is stored; otherwise the delayed 200
        // alone ends the splash.
        if(!TextUtils.isEmpty(PrefsHelper.getString("session", ""))) {
            loadAd();
        }
    }

    /**
     * 请求广告
     */
    private void loadAd() {
        new BannerRequest(this, null, false, UrlConstants.defaultDomain + UrlConstants.advertiseApi) {
            @Override
            public void onBackSuccess(Data response, String msg) {
                handleBanner((BannerResponse) response, msg);
            }

            @Override
            public void handleBanner(BannerResponse bannerResponse, String msg) {
                // Only the first advertise entry is used, for both the image and the link.
                if (bannerResponse != null && bannerResponse.getAdviertise() != null && bannerResponse.getAdviertise().size() > 0) {
                    hasAd = true;
                    if ("2".equals(bannerResponse.getAdviertise().get(0).getLinkType())) {
                        adLink = bannerResponse.getAdviertise().get(0).getLink();
                    }
                    // The response may arrive after the screen has already left, in which case
                    // handler is null and nothing is shown or scheduled.
                    if (handler != null) {
                        adImage.setVisibility(View.VISIBLE);
                        BitmapUtils utils = new BitmapUtils(App.getContext());
                        utils.display(adImage, UrlConstants.basePath + bannerResponse.getAdviertise().get(0).getImageId());
                        skipLayout.setVisibility(View.VISIBLE);
                        // Starts the countdown one second after the ad appears: 300 shows "2s",
                        // 400 "1s", and 500 "0s" before sending 200, so the ad stays about three
                        // seconds.
                        handler.sendEmptyMessageDelayed(300, 1000);
                    }
                } else {
                    hasAd = false;
                    skipLayout.setVisibility(View.GONE);
                    if (handler != null) {
                        // Sends 100 rather than 200 so the splash still lasts the full minimum
                        // time when the request returns early.
                        handler.sendEmptyMessage(100);
                    }
                }
            }

            @Override
            public void onBackFailure(String msg) {
                hasAd = false;
                skipLayout.setVisibility(View.GONE);
                if (handler != null) {
                    handler.sendEmptyMessage(100);
                }
            }
        }.execute();
    }

    /**
     * Picks the target by the "firstUse" preference, which defaults to true. It then marks jumped,
     * drops the handler so queued messages are ignored, and finishes this screen.
     */
    protected void gotoNextPage() {
        if (!jumped) {
            if (PrefsHelper.getBoolean("firstUse", true)) {
                Intent intent = new Intent(this, UserCourseActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
            } else {
                startActivity(new Intent(this, MainTabActivity.class));
                overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
            }
            jumped = true;
            handler = null;
            finish();
        }
    }

    @OnClick({R.id.start_add_iv, R.id.start_now_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start_add_iv:
                // Taps on the ad act only when a link was captured and the screen hasn't left yet.
                if (handler != null && !TextUtils.isEmpty(adLink)) {
                    // 点击广告进入
                    handler.sendEmptyMessage(600);
                }
                break;
            case R.id.start_now_ll:
                // 点击跳过进入
                hasAd = false;
                if (handler != null) {
                    handler.sendEmptyMessage(200);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Dropping the handler stops any pending timed message from opening a screen after the
        // user has backed out.
        handler = null;
        finish();
        ToastUtils.exitApp(StartUpActivity.this, false);
    }

    /**
     * Static, and holds the activity only through a WeakReference, so queued delayed messages
     * don't keep a finished activity reachable. Once the activity is collected, get() returns null
     * and the message is dropped.
     */
    static class StartUpHandler extends Handler {
        WeakReference<StartUpActivity> activityRef;

        StartUpHandler(StartUpActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            StartUpActivity startUpActivity = activityRef.get();
            if (startUpActivity != null) {
                switch (msg.what) {
                    case 100:
                        // Example: if the ad request fails 600 ms after startTime, interval is 600
                        // and 200 is posted after the remaining 1400 ms; at 2500 ms it navigates
                        // at once.
                        long interval = System.currentTimeMillis() - startUpActivity.startTime;
                        if (interval < startUpActivity.splashDuration) {
                            startUpActivity.handler.sendEmptyMessageDelayed(200, startUpActivity.splashDuration - interval);
                        } else {
                            // Called directly here, without the hasAd check that message 200
                            // applies; jumped keeps it from running twice.
                            startUpActivity.gotoNextPage();
                        }
                        break;
                    case 200:
                        LogUtils.logDebug("startAd", "200" + startUpActivity.hasAd);
                        if (!startUpActivity.hasAd && startUpActivity.handler != null) {
                            startUpActivity.gotoNextPage();
                        }
                        break;
                    case 300:
                        LogUtils.logDebug("startAd", "300" + startUpActivity.hasAd);
                        if (startUpActivity.hasAd && startUpActivity.handler != null) {
                            startUpActivity.countdownText.setText("2s");
                            startUpActivity.handler.sendEmptyMessageDelayed(400, 1000);
                        }
                        break;
                    case 400:
                        if (startUpActivity.hasAd && startUpActivity.handler != null) {
                            startUpActivity.countdownText.setText("1s");
                            startUpActivity.handler.sendEmptyMessageDelayed(500, 1000);
                        }
                        break;
                    case 500:
                        if (startUpActivity.hasAd && startUpActivity.handler != null) {
                            // Clearing hasAd is what lets the following 200 navigate.
                            startUpActivity.hasAd = false;
                            startUpActivity.countdownText.setText("0s");
                            startUpActivity.handler.sendEmptyMessage(200);
                        }
                        break;
                    case 600:
                        // 点击广告进入
                        if (PrefsHelper.getBoolean("firstUse", true)) {
                            Intent intent = new Intent(startUpActivity, UserCourseActivity.class);
                            startUpActivity.startActivity(intent);
                            startUpActivity.overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                        } else {
                            startUpActivity.startActivity(new Intent(startUpActivity, MainTabActivity.class));
                            startUpActivity.overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
                        }
                        Intent intent = new Intent(startUpActivity, WebActivity.class);
                        intent.putExtra("url", startUpActivity.adLink);
                        startUpActivity.startActivity(intent);
                        // Nulling the handler turns the still-pending 200 and countdown messages
                        // into no-ops.
                        startUpActivity.handler = null;
                        startUpActivity.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
