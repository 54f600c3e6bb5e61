/*
 * Bean with cName and disName Strings. The first pair of accessors is named getcName and setcName,
 * with a lower-case c right after get and set.
 */
package com.bravetra.ss.view.bean;

public class UserInfoConfig {
    private String cName;
    private String disName;

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getDisName() {
        return disName;
    }

    public void setDisName(String disName) {
        this.disName = disName;
    }
}
