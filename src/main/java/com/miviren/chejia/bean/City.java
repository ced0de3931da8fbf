/*
 * Serializable city record holding cityName, pinyi and province, each filled through its setter;
 * only cityName and pinyi can be read back.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 城市
 */
public class City implements Serializable {

    private String cityName;
    private String pinyi;
    private String province;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinyi() {
        return pinyi;
    }

    public void setPinyi(String pinyi) {
        this.pinyi = pinyi;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
