/*
 * Serializable data holder for one verification record in a detail list: when it was verified and
 * the caption shown with that time, who used it and at which store, the service name and a remark.
 * It has only getter and setter pairs with no checks, so every field stays null until set.
 */
package com.miviren.chejia.ui.verification.bean;

import java.io.Serializable;

public class CancelDetailInfo implements Serializable {

    private String cancel_time;
    private String cancel_time_tip;
    /**
     * Nested holders for the user and the store; both types live in this same package, since
     * neither is imported.
     */
    private UseInfo use_info;
    private StoreInfo store_info;
    private String service_name;
    private String remark;

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getCancel_time_tip() {
        return cancel_time_tip;
    }

    public void setCancel_time_tip(String cancel_time_tip) {
        this.cancel_time_tip = cancel_time_tip;
    }

    public UseInfo getUse_info() {
        return use_info;
    }

    public void setUse_info(UseInfo use_info) {
        this.use_info = use_info;
    }

    public StoreInfo getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfo store_info) {
        this.store_info = store_info;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
