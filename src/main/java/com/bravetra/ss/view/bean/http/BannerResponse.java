/*
 * Carries six separately named lists of BannerInfo entries, each filled by its own setter and read
 * by the matching getter, with no logic between them. Each list is null until its setter runs.
 * Each getter returns the stored list itself, so a caller that edits it changes this object too.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.BannerInfo;
import com.bravetra.ss.view.bean.Data;

import java.util.ArrayList;

public class BannerResponse extends Data {
    /**
     * Fixed at 1L; this only takes effect if Data makes this type Serializable.
     */
    private static final long serialVersionUID = 1L;
    //轮播
    private ArrayList<BannerInfo> bannerList;
    //广告
    private ArrayList<BannerInfo> adviertise;
    //引导页配置
    private ArrayList<BannerInfo> configList;
    //首页底部轮播
    private ArrayList<BannerInfo> activities;
    //首页轮播图
    private ArrayList<BannerInfo> homeBannerList;
    //首页弹窗
    private ArrayList<BannerInfo> dialogAd;

    public ArrayList<BannerInfo> getHomeBannerList() {
        return homeBannerList;
    }

    public void setHomeBannerList(ArrayList<BannerInfo> homeBannerList) {
        this.homeBannerList = homeBannerList;
    }

    public ArrayList<BannerInfo> getConfigList() {
        return configList;
    }

    public void setConfigList(ArrayList<BannerInfo> configList) {
        this.configList = configList;
    }

    public ArrayList<BannerInfo> getActivities() {
        return activities;
    }

    public void setActivities(ArrayList<BannerInfo> activities) {
        this.activities = activities;
    }

    public ArrayList<BannerInfo> getAdviertise() {
        return adviertise;
    }

    public void setAdviertise(ArrayList<BannerInfo> adviertise) {
        this.adviertise = adviertise;
    }

    public ArrayList<BannerInfo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerInfo> bannerList) {
        this.bannerList = bannerList;
    }

    public ArrayList<BannerInfo> getDialogAd() {
        return dialogAd;
    }

    public void setDialogAd(ArrayList<BannerInfo> dialogAd) {
        this.dialogAd = dialogAd;
    }
}
