/*
 * Response bean holding two separate lists of the same Pays type, pays and companyPays; each
 * getter returns its stored list directly, and either list may be null independently of the other.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Pays;

import java.util.List;

public class QueryDetailResponse extends Data {
    private static final long serialVersionUID = 1L;
    private List<Pays> pays;
    private List<Pays> companyPays;

    public List<Pays> getPays() {
        return pays;
    }

    public void setPays(List<Pays> pays) {
        this.pays = pays;
    }

    public List<Pays> getCompanyPays() {
        return companyPays;
    }

    public void setCompanyPays(List<Pays> companyPays) {
        this.companyPays = companyPays;
    }
}
