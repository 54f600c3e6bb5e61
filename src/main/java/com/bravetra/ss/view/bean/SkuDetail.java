/*
 * Bean for one SKU's display details: id, serviceName, price, unit, mallName and mallLogo, all
 * Strings.
 */
package com.bravetra.ss.view.bean;

public class SkuDetail {
    private String id;
    private String serviceName;
    /**
     * price is a String, so no rounding or arithmetic happens in this bean, and unit is kept in a
     * separate field.
     */
    private String price;
    private String unit;
    private String mallName;
    private String mallLogo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public String getMallLogo() {
        return mallLogo;
    }

    public void setMallLogo(String mallLogo) {
        this.mallLogo = mallLogo;
    }
}
