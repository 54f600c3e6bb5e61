/*
 * Data subclass for policy holder details: customerName, docNo, phoneNo and email, all Strings
 * stored without validation.
 */
package com.bravetra.ss.view.bean;

public class PolicyHolder extends Data {
    /**
     * A fixed UID means deserialization does not depend on a computed UID.
     */
    private static final long serialVersionUID = 1L;
    private String customerName;
    private String docNo;
    private String phoneNo;
    private String email;

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getDocNo() {
        return docNo;
    }

    public void setDocNo(String docNo) {
        this.docNo = docNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
