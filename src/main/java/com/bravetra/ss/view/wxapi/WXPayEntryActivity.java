/*
 * Receives the result of a WeChat payment and hands it to the rest of the app. Both onCreate and
 * onNewIntent pass the current intent to a WX API built with WxPayHelper.appId, with this activity
 * as the handler. onResp posts the error code on the app's EventBus under the pay-back key and
 * then finishes, so the screen never stays visible.
 */
package com.bravetra.ss.view.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravetra.ss.view.event.EventBus;
import com.bravetra.ss.view.utils.WxPayHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调：把errCode（0成功，-1失败，-2取消）通过EventBus发出后关闭
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each intent builds a fresh API object, so the app id must already be set on WxPayHelper.
        WXAPIFactory.createWXAPI(this, WxPayHelper.appId).handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the result that is being
        // handled.
        setIntent(intent);
        WXAPIFactory.createWXAPI(this, WxPayHelper.appId).handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Listeners receive a boxed Integer under this exact key string, so changing the key
        // breaks the subscribers.
        EventBus.getInstance().post("com.bravetra.ss.view.NotifyEvent.INTELLIGENCE_WXPAY_BACK", Integer.valueOf(resp.errCode));
        finish();
    }
}
