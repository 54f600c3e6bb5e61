/*
 * Response bean wrapping a list of TypeList entries; the getter hands back the stored list itself,
 * which is null until set.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.TypeList;

import java.util.List;

public class InsuranceTypeResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<TypeList> typelist;

    public List<TypeList> getTypelist() {
        return typelist;
    }

    public void setTypelist(List<TypeList> typelist) {
        this.typelist = typelist;
    }
}
