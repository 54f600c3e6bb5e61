/*
 * Request bean for a paged list filtered by type and city.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class SkuListRequest extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * pageIndex and pageSize are ints that read as 0 when unset, with no bounds checked; typeId
     * and cityId stay null until set.
     */
    private int pageIndex;
    private int pageSize;
    private String typeId;
    private String cityId;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
