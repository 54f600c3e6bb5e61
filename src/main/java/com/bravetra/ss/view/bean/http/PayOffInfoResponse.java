/*
 * Groups a list of payoff record strings with a city name and two time values, all kept as
 * Strings.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

import java.util.List;

/**
 * 最近出险记录
 */
public class PayOffInfoResponse extends Data {
    //出险记录数据集合
    private List<String> payOffs;

    //所在城市
    private String cityName;

    //上次分析数据的时间
    private String lastAnalysisDateTime;
    //车辆上保险时间
    private String insuredTime;

    /**
     * Entries are plain Strings, not structured records, and the list is null until set.
     */
    public List<String> getPayOffs() {
        return payOffs;
    }

    public void setPayOffs(List<String> payOffs) {
        this.payOffs = payOffs;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    /**
     * Returned as stored text; this class neither parses nor formats it, so the format is whatever
     * the setter was given.
     */
    public String getLastAnalysisDateTime() {
        return lastAnalysisDateTime;
    }

    public void setLastAnalysisDateTime(String lastAnalysisDateTime) {
        this.lastAnalysisDateTime = lastAnalysisDateTime;
    }

    public String getInsuredTime() {
        return insuredTime;
    }

    public void setInsuredTime(String insuredTime) {
        this.insuredTime = insuredTime;
    }
}
