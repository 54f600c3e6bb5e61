/*
 * Holds two lists of UserInfo, ssUserInfo and hfUserInfo, alongside one list of UserInfoConfig
 * named pageConfig. Each is set and read separately.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.UserInfo;
import com.bravetra.ss.view.bean.UserInfoConfig;

import java.util.List;

public class UserInfoResponse extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * Shares its element type with hfUserInfo, so the two lists are told apart only by which
     * setter filled them.
     */
    private List<UserInfo> ssUserInfo;
    private List<UserInfoConfig> pageConfig;
    private List<UserInfo> hfUserInfo;

    public List<UserInfo> getSsUserInfo() {
        return ssUserInfo;
    }

    public void setSsUserInfo(List<UserInfo> ssUserInfo) {
        this.ssUserInfo = ssUserInfo;
    }

    public List<UserInfoConfig> getPageConfig() {
        return pageConfig;
    }

    public void setPageConfig(List<UserInfoConfig> pageConfig) {
        this.pageConfig = pageConfig;
    }

    public List<UserInfo> getHfUserInfo() {
        return hfUserInfo;
    }

    public void setHfUserInfo(List<UserInfo> hfUserInfo) {
        this.hfUserInfo = hfUserInfo;
    }
}
