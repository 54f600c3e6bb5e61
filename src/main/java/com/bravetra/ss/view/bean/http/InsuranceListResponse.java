/*
 * Combines a list of Insurancelist entries, an int count and a list of BannerInfo images into one
 * object, each set separately.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Insurancelist;

import java.util.List;

public class InsuranceListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<Insurancelist> infoList;
    /**
     * Set on its own rather than derived from infoList.size(), so it can differ from the number of
     * entries in infoList. It reads 0 until set.
     */
    private int count;
    private List<BannerInfo> imageList;

    public List<Insurancelist> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<Insurancelist> infoList) {
        this.infoList = infoList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<BannerInfo> getImageList() {
        return imageList;
    }

    public void setImageList(List<BannerInfo> imageList) {
        this.imageList = imageList;
    }

}
