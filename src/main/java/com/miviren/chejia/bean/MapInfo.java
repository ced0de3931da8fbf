/*
 * A serializable record of one store's location: province, city, area and street address as text,
 * longitude and latitude as doubles, and the store name.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 地图标识
 */
public class MapInfo implements Serializable {

    private String cata_province;
    private String cata_city;
    private String cata_area;
    private String cata_address;
    /**
     * lng and lat are primitive doubles, so a record whose coordinates were never set reads as
     * 0.0, 0.0. That cannot be told apart from a real zero coordinate.
     */
    private double lng;
    private double lat;
    /**
     * store_name sits alongside the address fields, so one object carries both a place and the
     * name to show for it.
     */
    private String store_name;

    public String getCata_province() {
        return cata_province;
    }

    public void setCata_province(String cata_province) {
        this.cata_province = cata_province;
    }

    public String getCata_city() {
        return cata_city;
    }

    public void setCata_city(String cata_city) {
        this.cata_city = cata_city;
    }

    public String getCata_area() {
        return cata_area;
    }

    public void setCata_area(String cata_area) {
        this.cata_area = cata_area;
    }

    public String getCata_address() {
        return cata_address;
    }

    public void setCata_address(String cata_address) {
        this.cata_address = cata_address;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
