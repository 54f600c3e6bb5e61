/*
 * Data subclass for one insured person record, holding id, fullName, idCard, householdNature and
 * mdn as Strings.
 */
package com.bravetra.ss.view.bean;

public class InsuredPerson extends Data {
    private static final long serialVersionUID = 1L;
    private String id;
    private String fullName;
    /**
     * idCard and mdn are stored as given, with no format check in this class.
     */
    private String idCard;
    private String householdNature;
    private String mdn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHouseholdNature() {
        return householdNature;
    }

    public void setHouseholdNature(String householdNature) {
        this.householdNature = householdNature;
    }

    public String getMdn() {
        return mdn;
    }

    public void setMdn(String mdn) {
        this.mdn = mdn;
    }
}
