/*
 * Holds the result of a verification request, delivered by the presenter's returnSureCancel and
 * passed to the finish screen through intent extras. Implementing Serializable is what lets it
 * travel under "intent_key_detail". The finish screen reads cancel_service_name for services and
 * title for coupons and red packets. It reads is_platform and id only for coupons, maintain_name
 * and maintain_time_tip for maintenance packages, and cancel_store_name for every type except
 * packages.
 */
package com.miviren.chejia.ui.verification.qrcode;

import java.io.Serializable;

public class SureCancelInfo implements Serializable {
    private String cancel_service_name;
    private String cancel_store_name;
    private String title;
    /**
     * Unset, it stays 0, which the finish screen treats as "show the coupon details button"; only
     * 1 hides it.
     */
    private int is_platform;
    /**
     * Put under "id" in the extras for the coupon detail screen when its button is pressed.
     */
    private int id;
    private String maintain_name;
    private String maintain_time_tip;

    public String getCancel_service_name() {
        return cancel_service_name;
    }

    public void setCancel_service_name(String cancel_service_name) {
        this.cancel_service_name = cancel_service_name;
    }

    public String getCancel_store_name() {
        return cancel_store_name;
    }

    public void setCancel_store_name(String cancel_store_name) {
        this.cancel_store_name = cancel_store_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_platform() {
        return is_platform;
    }

    public void setIs_platform(int is_platform) {
        this.is_platform = is_platform;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaintain_name() {
        return maintain_name;
    }

    public void setMaintain_name(String maintain_name) {
        this.maintain_name = maintain_name;
    }

    public String getMaintain_time_tip() {
        return maintain_time_tip;
    }

    public void setMaintain_time_tip(String maintain_time_tip) {
        this.maintain_time_tip = maintain_time_tip;
    }
}
