/*
 * Bean for one key and value pair, kept in keyName and valueName. Neither is checked, so both may
 * be null.
 */
package com.bravetra.ss.view.bean;

public class UserInfo {
    private String keyName;
    private String valueName;

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
