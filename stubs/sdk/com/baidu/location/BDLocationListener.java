// Stand-in for Baidu location BDLocationListener: receives location reports.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
