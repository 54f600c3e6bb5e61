/*
 * Wraps one list of Insuranceinfolist items under the name advisoryList. The setter stores the
 * caller's list directly, and the getter returns it, or null.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Insuranceinfolist;

import java.util.List;

public class InsuranceInfoListResponse extends Data {
    private static final long serialVersionUID = 1L;

    private List<Insuranceinfolist> advisoryList;

    public List<Insuranceinfolist> getAdvisoryList() {
        return advisoryList;
    }

    public void setAdvisoryList(List<Insuranceinfolist> advisoryList) {
        this.advisoryList = advisoryList;
    }

}
