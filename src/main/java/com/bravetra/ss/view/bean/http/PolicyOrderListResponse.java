/*
 * Wraps one list of PolicyOrder entries as policyList. It reads null until setPolicyList runs, and
 * the getter returns the caller's list as stored.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.PolicyOrder;

import java.util.List;

public class PolicyOrderListResponse extends Data {

    private List<PolicyOrder> policyList;

    public List<PolicyOrder> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<PolicyOrder> policyList) {
        this.policyList = policyList;
    }
}
