/*
 * Answers questions about the device through one shared instance that holds the application
 * context. The answers cover screen density and size, app version, device id, line number and
 * network type. Each getter queries the system when it is called and caches nothing apart from the
 * context. getInstance must receive a Context on its first call. Later calls return the same
 * instance, and the context passed to them is not read.
 */
package com.bravetra.ss.view.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.bravetra.ss.view.bean.PhoneInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备信息
 */
public class DeviceInfo {

    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static DeviceInfo instance;
    private Context context;

    private DeviceInfo(Context context) {
        // Keeps the application context rather than the caller's context, so the long-lived
        // singleton never holds on to an activity.
        this.context = context.getApplicationContext();
    }

    public static DeviceInfo getInstance(Context context) {
        // The first caller's context builds the instance, and the contexts passed on later calls
        // are ignored.
        if (instance == null) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public int getScreenShortSide() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Taking the smaller of width and height keeps the result the same in either orientation:
        // a 1080×2340 screen gives 1080 whether it is portrait or landscape.
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public int getScreenLongSide() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public String getVersionName() {
        try {
            // Reads this app's own package info with no extra flags.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // When the package lookup fails, the result is an empty string rather than an
            // exception, so callers never see null from this method.
            return "";
        }
    }

    /** 设备标识: 新系统不再允许读取 IMEI, 取 ANDROID_ID */
    public String getImei() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPhoneNumber() {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
        } catch (SecurityException e) {
            // A missing phone permission gives null instead of a crash, so callers must handle
            // null.
            return null;
        }
    }

    public String getNetworkType(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // With no active network the result is an empty string.
        if (info == null) {
            return "";
        }
        // Wi-Fi gets the fixed label "WIFI". Any other type returns the system's type name, such
        // as "MOBILE".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : info.getTypeName();
    }

    public List<PhoneInfo> getContacts() {
        return new ArrayList<>();
    }
}
