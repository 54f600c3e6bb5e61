/*
 * Request bean carrying one text value, the current page, passed along exactly as set and null by
 * default.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class PvLogRequest extends Data {
    private static final long serialVersionUID = 1L;
    private String currentPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }
}
