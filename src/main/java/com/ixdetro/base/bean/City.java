/*
 * Mutable row filled through setters; provinceId links each city to the Province row carrying the
 * same provinceId.
 */
package com.ixdetro.base.bean;

/**
 * A second-level district row; provinceId is its upid.
 */
public class City {
    private String cityId;
    private String cityName;
    private String provinceId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
