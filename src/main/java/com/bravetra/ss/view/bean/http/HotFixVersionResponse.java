/*
 * Pairs an int bugVersion with a patchUrl string. bugVersion has the same name and int type as the
 * field in HotFixVersionRequest.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class HotFixVersionResponse extends Data {
    private static final long serialVersionUID = 1L;
    private int bugVersion;
    /**
     * Null until set, and stored as plain text with no URL check.
     */
    private String patchUrl;

    public int getBugVersion() {
        return bugVersion;
    }

    public void setBugVersion(int bugVersion) {
        this.bugVersion = bugVersion;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }
}
