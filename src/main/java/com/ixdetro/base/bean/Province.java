/*
 * Mutable row filled through setters; its provinceId is the value a City stores as provinceId,
 * linking the two levels.
 */
package com.ixdetro.base.bean;

/**
 * A first-level district row.
 */
public class Province {
    private String provinceId;
    private String provinceName;

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
