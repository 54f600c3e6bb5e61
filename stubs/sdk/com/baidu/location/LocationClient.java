// Stand-in for Baidu location LocationClient: start() reports once, on the main thread, the place in the
// system property ss.location ("city,longitude,latitude") as a network location; nothing without it
// or once stop() is called.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class LocationClient {

    private BDLocationListener listener;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored here, so scan span and coordinate type change nothing, unlike the SDK,
     * which applies them.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        String setting = System.getProperty("ss.location");
        if (TextUtils.isEmpty(setting)) {
            return;
        }
        String[] parts = setting.split(",");
        final BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, parts[0],
                Double.parseDouble(parts[1]), Double.parseDouble(parts[2]));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }
}
