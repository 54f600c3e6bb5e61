/*
 * Sends a title, a text and a link through the system share chooser. shareWithConfigFetch first
 * runs a ShareConfigTask for the given type and passes the returned share detail to share. share
 * can also be called directly with a ready config, and it does nothing when the config is null.
 */
package com.bravetra.ss.view.utils;

import android.app.Activity;
import android.content.Intent;

import com.bravetra.ss.view.bean.ShareConfig;
import com.bravetra.ss.view.bean.http.ShareConfigResponse;
import com.bravetra.ss.view.request.ShareConfigTask;

/**
 * 分享: 经系统的分享选择框发出标题、内容和链接
 */
public class ShareHelper {

    /** 先取服务端的分享配置再分享 */
    public void shareWithConfigFetch(final Activity activity, int type) {
        // The numeric type is sent to the task as a string parameter.
        new ShareConfigTask(activity, null, false, String.valueOf(type)) {
            @Override
            public void onShareConfig(ShareConfigResponse response, String msg) {
                // Runs once the task delivers the configuration. A response with no share detail
                // ends in share's null check, so nothing is shown.
                share(activity, response.getShareDetail());
            }
        }.start();
    }

    public void share(Activity activity, ShareConfig config) {
        // A null config quietly skips sharing rather than opening an empty chooser.
        if (config == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, config.getTitle());
        // Content and link share the text body, separated by a newline. For example, "A" and "u"
        // become "A\nu".
        intent.putExtra(Intent.EXTRA_TEXT, config.getContent() + "\n" + config.getUrl());
        activity.startActivity(Intent.createChooser(intent, config.getTitle()));
    }
}
