/*
 * Data subclass for the version check reply: an update boolean, the currentVersion, a desc text, a
 * force value and a url.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class CheckVersionResponse extends Data {
    private static final long serialVersionUID = 1L;
    private boolean update;
    private String currentVersion;
    private String desc;
    /**
     * force is a String, unlike update, which is a primitive boolean that reads false when absent.
     */
    private String force;
    private String url;

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
