/*
 * Bundles a sourceMobile string with a list of PhoneInfo contacts. Neither setter checks its
 * input.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.PhoneInfo;

import java.util.List;

public class ContactsListRequest extends Data {
    private String sourceMobile;
    /**
     * The caller's list is kept, not copied, so later edits to it show up here.
     */
    private List<PhoneInfo> contactsList;

    public List<PhoneInfo> getContactsList() {
        return contactsList;
    }

    public void setContactsList(List<PhoneInfo> contactsList) {
        this.contactsList = contactsList;
    }

    public String getSourceMobile() {
        return sourceMobile;
    }

    public void setSourceMobile(String sourceMobile) {
        this.sourceMobile = sourceMobile;
    }
}
