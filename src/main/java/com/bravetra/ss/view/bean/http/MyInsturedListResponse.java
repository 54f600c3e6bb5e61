/*
 * Response bean wrapping a list of InsuredPerson entries; the stored list is returned as is, so
 * changes made through the getter alter this response, and it is null until set.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.InsuredPerson;

import java.util.List;

public class MyInsturedListResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<InsuredPerson> insuredPersonList;

    public List<InsuredPerson> getInsuredPersonList() {
        return insuredPersonList;
    }

    public void setInsuredPersonList(List<InsuredPerson> insuredPersonList) {
        this.insuredPersonList = insuredPersonList;
    }
}
