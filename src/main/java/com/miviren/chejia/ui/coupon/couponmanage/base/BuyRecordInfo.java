/*
 * Serializable holder for one purchase record: the buyer's name and avatar, a creation tip, the
 * quantity bought, the discount and payment amounts, and a detail link. Every field is a String
 * with a plain getter and setter.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.io.Serializable;

public class BuyRecordInfo implements Serializable {

    private String user_name;
    private String avatar;
    private String created_tip;
    /**
     * The quantity and both amounts are strings, so any arithmetic needs parsing by the caller.
     */
    private String buy_nums;
    private String discount_fee;
    private String payment;
    /**
     * Null until set, like every field here.
     */
    private String detail_url;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(String discount_fee) {
        this.discount_fee = discount_fee;
    }

    public String getBuy_nums() {
        return buy_nums;
    }

    public void setBuy_nums(String buy_nums) {
        this.buy_nums = buy_nums;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
