/*
 * Generic request envelope that carries versionCode, sign and session alongside a payload of type
 * T in data.
 */
package com.bravetra.ss.view.bean;

public class ReqBody<T> {
    private String versionCode;
    /**
     * Stored as set; nothing in this class computes it from the other fields.
     */
    private String sign;
    private String session;
    private T data;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
