/*
 * One serializable bag holding every field a scanned QR code result can carry: card, coupon, red
 * packet, payment, order and maintenance details, plus display tip strings. Any field not set
 * stays null for strings and 0 for int or double, so a caller must check the fields relevant to
 * the kind of scan it handled. The getters and setters only store and return values, with no
 * checking or conversion.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 扫码之后的实体数据
 */
public class ScanQrcodeInfo implements Serializable {

    private String oid;
    private String service_name;
    private String card_id;
    private String card_title;
    /**
     * Kept as text, like every time field here, so nothing parses or compares dates inside this
     * class.
     */
    private String term_etime;
    /**
     * The *_tip strings are separate from start_time and end_time below. Setting one does not fill
     * the other.
     */
    private String start_time_tip;
    private String end_time_tip;
    private String sign;
    private String use_userid;
    private String store_name;
    /**
     * Primitive int, so a missing status reads as 0 and cannot be told apart from a status that
     * really is 0.
     */
    private int status;
    private String store_name_tip;
    /**
     * id, store_id and pay_id are ints that default to 0, while order_id and trade_id below are
     * strings that default to null.
     */
    private int id;
    private int store_id;
    private int pay_id;
    private String order_id;
    private String trade_id;
    /**
     * money is a double, but total_amount and amount are strings. Only money can be used in
     * arithmetic directly, and the other two must be parsed first, and parsing fails if their text
     * is not numeric.
     */
    private double money;
    private String total_amount;
    /**
     * Stored and returned as given, with no processing.
     */
    private String connet;
    private String qrcode;
    private String title;
    private String use_scope;
    private String end_time;
    private String start_time;
    private String coupon_name;
    private String use_start_time_tip;
    private String use_end_time_tip;
    private String seller_tip;
    private String red_rule_name;
    private String amount;
    private String maintain_time_tip;
    /**
     * A String, so leading zeros, a plus sign or separators in the number are kept as received.
     */
    private String mobile;
    private String remark_name;
    /**
     * Mileage is kept as text, so it must be parsed before any numeric comparison.
     */
    private String last_current_mileage;
    private String maintain_name;

    /**
     * The accessors follow a different order than the field declarations, but each one reads or
     * writes only its own field.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public String getTerm_etime() {
        return term_etime;
    }

    public void setTerm_etime(String term_etime) {
        this.term_etime = term_etime;
    }

    public String getStart_time_tip() {
        return start_time_tip;
    }

    public void setStart_time_tip(String start_time_tip) {
        this.start_time_tip = start_time_tip;
    }

    public String getEnd_time_tip() {
        return end_time_tip;
    }

    public void setEnd_time_tip(String end_time_tip) {
        this.end_time_tip = end_time_tip;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUse_userid() {
        return use_userid;
    }

    public void setUse_userid(String use_userid) {
        this.use_userid = use_userid;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStore_name_tip() {
        return store_name_tip;
    }

    public void setStore_name_tip(String store_name_tip) {
        this.store_name_tip = store_name_tip;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getPay_id() {
        return pay_id;
    }

    public void setPay_id(int pay_id) {
        this.pay_id = pay_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public double getMoney() {
        return money;
    }

    /**
     * Stores the value unchanged, with no rounding, and callers format it for display.
     */
    public void setMoney(double money) {
        this.money = money;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }

    public String getConnet() {
        return connet;
    }

    public void setConnet(String connet) {
        this.connet = connet;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUse_scope() {
        return use_scope;
    }

    public void setUse_scope(String use_scope) {
        this.use_scope = use_scope;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public String getUse_start_time_tip() {
        return use_start_time_tip;
    }

    public void setUse_start_time_tip(String use_start_time_tip) {
        this.use_start_time_tip = use_start_time_tip;
    }

    public String getUse_end_time_tip() {
        return use_end_time_tip;
    }

    public void setUse_end_time_tip(String use_end_time_tip) {
        this.use_end_time_tip = use_end_time_tip;
    }

    public String getSeller_tip() {
        return seller_tip;
    }

    public void setSeller_tip(String seller_tip) {
        this.seller_tip = seller_tip;
    }

    public String getRed_rule_name() {
        return red_rule_name;
    }

    public void setRed_rule_name(String red_rule_name) {
        this.red_rule_name = red_rule_name;
    }
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMaintain_time_tip() {
        return maintain_time_tip;
    }

    public void setMaintain_time_tip(String maintain_time_tip) {
        this.maintain_time_tip = maintain_time_tip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public String getLast_current_mileage() {
        return last_current_mileage;
    }

    public void setLast_current_mileage(String last_current_mileage) {
        this.last_current_mileage = last_current_mileage;
    }

    public String getMaintain_name() {
        return maintain_name;
    }

    public void setMaintain_name(String maintain_name) {
        this.maintain_name = maintain_name;
    }
}
