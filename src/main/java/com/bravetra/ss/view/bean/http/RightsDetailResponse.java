/*
 * Wraps a single Rights object rather than a list; it is null until setRights runs.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.Data;
import com.bravetra.ss.view.bean.Rights;

public class RightsDetailResponse extends Data {
    private static final long serialVersionUID = 1L;
    private Rights rights;

    public Rights getRights() {
        return rights;
    }

    public void setRights(Rights rights) {
        this.rights = rights;
    }
}
