/*
 * Holds the details of one company for display: name, images and logo, rating, volume and feedback
 * figures, descriptive texts, founding time, registered capital and service scope. Values are
 * stored and returned exactly as set, with no formatting done here.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;

/**
 * Subclass of Data, so its inherited fields come along with these.
 */
public class CompanyDetailResponse extends Data {
    private static final long serialVersionUID = 1L;
    private String image;
    private String name;
    /**
     * A primitive float, so an unset rating reads as 0.0; no rounding or clamping is applied here.
     */
    private float appraiseStar;
    /**
     * volume and feedbackRate are text, so figures with units or a percent sign survive unchanged,
     * and nothing here does arithmetic on them.
     */
    private String volume;
    private String feedbackRate;
    private String introduce;
    private String description;
    private String logo;
    /**
     * The Str suffix marks values already rendered as text; this bean holds no date or amount to
     * convert from.
     */
    private String establishingTimeStr;
    private String registeredCapitalStr;
    private String serviceScope;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getAppraiseStar() {
        return appraiseStar;
    }

    public void setAppraiseStar(float appraiseStar) {
        this.appraiseStar = appraiseStar;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getFeedbackRate() {
        return feedbackRate;
    }

    public void setFeedbackRate(String feedbackRate) {
        this.feedbackRate = feedbackRate;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getEstablishingTimeStr() {
        return establishingTimeStr;
    }

    public void setEstablishingTimeStr(String establishingTimeStr) {
        this.establishingTimeStr = establishingTimeStr;
    }

    public String getRegisteredCapitalStr() {
        return registeredCapitalStr;
    }

    public void setRegisteredCapitalStr(String registeredCapitalStr) {
        this.registeredCapitalStr = registeredCapitalStr;
    }

    public String getServiceScope() {
        return serviceScope;
    }

    public void setServiceScope(String serviceScope) {
        this.serviceScope = serviceScope;
    }
}
