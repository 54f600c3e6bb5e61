/*
 * Bean pairing a display name with a typeId. typeId is a String, so it is compared with equals.
 */
package com.bravetra.ss.view.bean;

public class TypeList {
    private String name;
    private String typeId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }
}
