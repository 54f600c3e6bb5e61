package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

/**
 * Holds an int nextTime and three strings, userId, canLogin and id, each with plain accessors.
 */
public class GetVerifyCodeResponse extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * Reads 0 when unset, which can't be told apart from an explicit 0.
     */
    private int nextTime;
    private String userId;
    /**
     * A String, not a boolean, so callers must compare its text rather than test it directly.
     */
    private String canLogin;
    private String id;

    public int getNextTime() {
        return nextTime;
    }

    public void setNextTime(int nextTime) {
        this.nextTime = nextTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCanLogin() {
        return canLogin;
    }

    public void setCanLogin(String canLogin) {
        this.canLogin = canLogin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
