package com.bravetra.ss.view;

import android.os.Bundle;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博客户端分享返回activity
 *
 */
public class WBShareActivity extends WBShareCallBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the callback setup throws, the activity closes itself instead of crashing the app.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }
}
