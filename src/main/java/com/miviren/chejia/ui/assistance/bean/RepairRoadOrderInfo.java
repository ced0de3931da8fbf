/*
 * Serializable bean for one repair task's details. It holds the roadside location and its
 * coordinates, a mobile number and remark, timing values with their display texts, a numeric
 * status with a matching tip, and a nested coordinate holder for the store. The constants at the
 * top number the states 1 to 6 and are meant to be compared with status. The class only stores
 * values and checks nothing, so any relation between fields must be kept by whoever fills it.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * Desc：维修员 任务详情bean
 */

public class RepairRoadOrderInfo implements Serializable {

    /**
     1 => 等待处理 2 => 进行中 3 => 已拒绝 4 => 已超时 5 => 已完成  6=> 已取消
     */

    public static final int TASK_DETAIL_STATUS_WAIT_HANDLE = 1;
    public static final int TASK_DETAIL_STATUS_IN_HANDLE = 2;
    public static final int TASK_DETAIL_STATUS_REFUSE = 3;
    public static final int TASK_DETAIL_STATUS_OUT_TIME = 4;
    public static final int TASK_DETAIL_STATUS_FINISH = 5;
    public static final int TASK_DETAIL_STATUS_CANCEL = 6;

    /**
     * id and roadside_id are two separate ints; nothing in this class links them, so each is set
     * and read on its own.
     */
    private int id;

    private int roadside_id;
    private String roadside_province;
    private String roadside_city;
    private String roadside_area;
    private String roadside_address;
    /**
     * Coordinates of the roadside location; the store's coordinates are held separately in
     * store_info.
     */
    private double lng;
    private double lat;
    /**
     * grab_time and created are longs here, unlike the String created of HistoryListInfo and
     * RepairRoadOrderList, so they can be compared as numbers directly.
     */
    private long grab_time;
    private String mobile;
    private String remark;
    private int store_id;
    private String rescuesites;
    private long created;
    private String created_tip;
    private String receive_time_tip;
    private String close_tip;
    /**
     * countdown is an int with its display text in countdown_tip; the class does not derive one
     * from the other, so both must be set.
     */
    private int countdown;
    private String countdown_tip;
    /**
     * Expected to be one of the TASK_DETAIL_STATUS_* values; status_tip carries the matching text
     * and is not kept in step with it automatically.
     */
    private int status;
    private String status_tip;
    /**
     * StoreInfo here resolves to the nested class below, which holds only lng and lat, not the
     * fuller store bean that the list presenter fills.
     */
    private StoreInfo store_info;
    private String roadside_type_title;
    private String geo;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRoadside_id() {
        return roadside_id;
    }

    public void setRoadside_id(int roadside_id) {
        this.roadside_id = roadside_id;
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

    public String getRoadside_area() {
        return roadside_area;
    }

    public void setRoadside_area(String roadside_area) {
        this.roadside_area = roadside_area;
    }

    public String getRoadside_address() {
        return roadside_address;
    }

    public void setRoadside_address(String roadside_address) {
        this.roadside_address = roadside_address;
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

    public long getGrab_time() {
        return grab_time;
    }

    public void setGrab_time(long grab_time) {
        this.grab_time = grab_time;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getClose_tip() {
        return close_tip;
    }

    public void setClose_tip(String close_tip) {
        this.close_tip = close_tip;
    }

    public String getReceive_time_tip() {
        return receive_time_tip;
    }

    public void setReceive_time_tip(String receive_time_tip) {
        this.receive_time_tip = receive_time_tip;
    }

    public String getRoadside_type_title() {
        return roadside_type_title;
    }

    public void setRoadside_type_title(String roadside_type_title) {
        this.roadside_type_title = roadside_type_title;
    }

    public String getRescuesites() {
        return rescuesites;
    }

    public void setRescuesites(String rescuesites) {
        this.rescuesites = rescuesites;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public String getCountdown_tip() {
        return countdown_tip;
    }

    public void setCountdown_tip(String countdown_tip) {
        this.countdown_tip = countdown_tip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_tip() {
        return status_tip;
    }

    public void setStatus_tip(String status_tip) {
        this.status_tip = status_tip;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public StoreInfo getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfo store_info) {
        this.store_info = store_info;
    }

    /**
     * A non-static inner class: every instance is bound to an enclosing RepairRoadOrderInfo, so
     * outside code creates one with order.new StoreInfo(). Java serialization of an instance also
     * writes that enclosing object.
     */
    public class StoreInfo implements Serializable {
        private double lng;
        private double lat;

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
    }
}
