package com.ixdetro.base.bean;

/**
 * A third-level district row; cityCode is its upid. It is written with setCidyCode and read
 * with getCityCode, both on the one field.
 */
public class County {
    private String countyId;
    private String countyName;
    /**
     * Holds the upid; setCidyCode is its only writer, as there is no setCityCode.
     */
    private String cityCode;

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCountyName() {
        return countyName;
    }

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCidyCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
