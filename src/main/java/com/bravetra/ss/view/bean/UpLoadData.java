/*
 * Serializable bean for one upload item: its dataType, dataName, a hint, the dataValue and a local
 * value.
 */
package com.bravetra.ss.view.bean;

import java.io.Serializable;

public class UpLoadData implements Serializable {
    private static final long serialVersionUID = 1L;
    private String dataType;
    private String dataName;
    private String hint;
    private String dataValue;
    /**
     * local and dataValue are independent Strings, and nothing in this class keeps them in sync.
     */
    private String local;

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getLocal() {
        return local;
    }

    public void setLocal(String local) {
        this.local = local;
    }
}
