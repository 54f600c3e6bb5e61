/*
 * Keeps InPay and OutPay records in two separate lists, each set and read on its own. Either list
 * can be null while the other holds data.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.InPay;
import com.bravetra.ss.view.bean.OutPay;

import java.util.List;

/**
 * 查询返佣详情
 */
public class QueryFundDetailResponse extends Data {
    private static final long serialVersionUID = 1L;
    /**
     * The caller's list is kept as is, with no copy or sorting.
     */
    private List<InPay> inPayInfo;
    private List<OutPay> outPayInfo;

    public List<InPay> getInPayInfo() {
        return inPayInfo;
    }

    public void setInPayInfo(List<InPay> inPayInfo) {
        this.inPayInfo = inPayInfo;
    }

    public List<OutPay> getOutPayInfo() {
        return outPayInfo;
    }

    public void setOutPayInfo(List<OutPay> outPayInfo) {
        this.outPayInfo = outPayInfo;
    }
}
