/*
 * Data subclass carrying four String fields: parents, partner, children and others. Each is read
 * and written only through its plain getter and setter, and all start as null.
 */
package com.bravetra.ss.view.bean;

public class AdditionalInsured extends Data {
    /**
     * A fixed UID keeps deserialization working after edits that keep the fields compatible.
     */
    private static final long serialVersionUID = 1L;
    private String parents;
    private String partner;
    private String children;
    private String others;

    public String getParents() {
        return parents;
    }

    public void setParents(String parents) {
        this.parents = parents;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getChildren() {
        return children;
    }

    public void setChildren(String children) {
        this.children = children;
    }

    public String getOthers() {
        return others;
    }

    public void setOthers(String others) {
        this.others = others;
    }
}
