/*
 * Read-only holder that Gson fills for one order, with field names matching the JSON keys. It is
 * Serializable, so it can be passed whole through an Intent or Bundle.
 */
package com.miviren.chejia.ui.assistance.bean;

import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;
import java.io.Serializable;

/**
 * 救援订单详情：状态、门店、救援地点、项目、联系方式和坐标。
 */
public class CallHelpOrderInfo implements Serializable {

    private String status_tip;
    /**
     * Nested object that stays null when the JSON omits it.
     */
    private StoreInfo store_info;
    private String rescuesites;
    private String roadside_type_title;
    private String mobile;
    private String remark;
    private int status;
    private String receive_time_tip;
    /**
     * lat and lng stay 0.0 when the JSON omits them, and callers cannot tell that case from a real
     * point at 0,0.
     */
    private double lat;
    private double lng;

    public String getStatus_tip() {
        return status_tip;
    }

    public StoreInfo getStore_info() {
        return store_info;
    }

    public String getRescuesites() {
        return rescuesites;
    }

    public String getRoadside_type_title() {
        return roadside_type_title;
    }

    public String getMobile() {
        return mobile;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getReceive_time_tip() {
        return receive_time_tip;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
