// Stand-in for Baidu location LocationClientOption: the options are taken and not used.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Battery_Saving }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
