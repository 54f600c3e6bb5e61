/*
 * Holds one list of CityConfig entries as configList. The list is null until setConfigList runs,
 * and the getter returns it as stored.
 */
package com.bravetra.ss.view.bean.http;

import com.bravetra.ss.view.bean.CityConfig;
import com.bravetra.ss.view.bean.Data;

import java.util.List;

public class CityConfigResponse extends Data {
    private List<CityConfig> configList;

    public List<CityConfig> getConfigList() {
        return configList;
    }

    public void setConfigList(List<CityConfig> configList) {
        this.configList = configList;
    }
}
