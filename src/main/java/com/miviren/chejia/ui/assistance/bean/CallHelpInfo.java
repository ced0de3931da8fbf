/*
 * Serializable bean for a roadside call for help. It holds the location as province, city, area
 * and street address plus longitude and latitude, a list of RoadsideType entries, and a single
 * roadside_type_id. It has only plain fields with getters and setters and no checks, so any field
 * left unset stays null, 0 or 0.0.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

public class CallHelpInfo implements Serializable {


    /**
     * roadside_province : 北京市
     * roadside_city : 北京市
     * roadside_area : 海淀区
     * roadside_type : [{"roadside_type_id":"1","roadside_type_title":"呼叫拖车"},{"roadside_type_id":"2","roadside_type_title":"救援"},{"roadside_type_id":"3","roadside_type_title":"陪同处理"},{"roadside_type_id":"4","roadside_type_title":"查勘"},{"roadside_type_id":"5","roadside_type_title":"代客行驶"}]
     * roadside_type_id : 1
     */

    private String roadside_province;
    private String roadside_city;
    private String roadside_area;
    /**
     * roadside_address is not in the example above; it is set and read like the other location
     * strings.
     */
    private String roadside_address;
    private double lng;
    private double lat;
    /**
     * Each RoadsideType in the example carries its id as a quoted string such as "1", while
     * roadside_type_id below is an int.
     */
    private List<RoadsideType> roadside_type;
    private int roadside_type_id;

    /**
     * An explicit no-arg constructor, so an empty instance can be made and then filled through the
     * setters.
     */
    public CallHelpInfo() {
    }

    public int getRoadside_type_id() {
        return roadside_type_id;
    }

    public void setRoadside_type_id(int roadside_type_id) {
        this.roadside_type_id = roadside_type_id;
    }

    public String getRoadside_province() {
        return roadside_province;
    }

    public void setRoadside_province(String roadside_province) {
        this.roadside_province = roadside_province;
    }

    public String getRoadside_city() {
        return roadside_city;
    }

    public void setRoadside_city(String roadside_city) {
        this.roadside_city = roadside_city;
    }

    public String getRoadside_address() {
        return roadside_address;
    }

    public void setRoadside_address(String roadside_address) {
        this.roadside_address = roadside_address;
    }

    public String getRoadside_area() {
        return roadside_area;
    }

    public void setRoadside_area(String roadside_area) {
        this.roadside_area = roadside_area;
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

    public List<RoadsideType> getRoadside_type() {
        return roadside_type;
    }

    public void setRoadside_type(List<RoadsideType> roadside_type) {
        this.roadside_type = roadside_type;
    }
}
