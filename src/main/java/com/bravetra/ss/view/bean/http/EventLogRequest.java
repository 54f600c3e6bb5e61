/*
 * Request bean for an event record with two text fields, a type and an object id; both start null
 * and are passed on unchecked.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class EventLogRequest extends Data {
    private static final long serialVersionUID = 1L;
    private String type;
    private String objId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }
}
