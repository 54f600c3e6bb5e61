/*
 * Request bean for a paged, filtered insurance list: page index and size, a type id, a state and
 * an image flag.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

public class InsuranceListRequest extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * The image flag is text rather than a boolean, so any string is accepted here.
     */
    private String isGetImage;
    /**
     * pageIndex, pageSize and state are primitive ints that read as 0 when never set; nothing here
     * checks their ranges.
     */
    private int pageIndex;
    private int pageSize;
    private String typeId;
    private int state;

    public String getIsGetImage() {
        return isGetImage;
    }

    public void setIsGetImage(String isGetImage) {
        this.isGetImage = isGetImage;
    }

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

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
