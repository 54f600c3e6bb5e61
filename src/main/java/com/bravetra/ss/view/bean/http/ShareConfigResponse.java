/*
 * Wraps a single ShareConfig under the name shareDetail, null until its setter runs.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.ShareConfig;

public class ShareConfigResponse extends Data {

    private ShareConfig shareDetail;

    public ShareConfig getShareDetail() {
        return shareDetail;
    }

    public void setShareDetail(ShareConfig shareDetail) {
        this.shareDetail = shareDetail;
    }
}
