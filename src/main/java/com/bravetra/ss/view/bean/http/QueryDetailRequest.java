/*
 * Request bean with a year and an id, both held as text, so the year is never parsed or
 * range-checked here.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class QueryDetailRequest extends Data {
    private static final long serialVersionUID = 1L;
    private String year;
    private String id;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
