/*
 * Pairs an int bugVersion with a String appVersion, both stored without checks.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class HotFixVersionRequest extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * An int defaulting to 0, so a request built without setBugVersion reports bugVersion 0.
     */
    private int bugVersion;
    private String appVersion;

    public int getBugVersion() {
        return bugVersion;
    }

    public void setBugVersion(int bugVersion) {
        this.bugVersion = bugVersion;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

}
