/*
 * Reports the distribution channel by returning the build flavor that BuildConfig holds at compile
 * time.
 */
package com.bravetra.ss.view.utils;

import android.content.Context;

import com.bravetra.ss.view.BuildConfig;

public class ChannelUtils {

    /** 渠道即打包的 flavor */
    public static String getChannel(Context context) {
        return BuildConfig.FLAVOR;
    }
}
