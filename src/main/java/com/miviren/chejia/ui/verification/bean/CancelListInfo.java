/*
 * Serializable row of a verification record list, one per package order: int ids for the record,
 * user, order, store, package and seller, plus display strings for names, phone numbers, times,
 * the last verified quantity and a status. Pairs such as created and created_tip keep the raw
 * value next to the caption shown with it. Only getters and setters are defined, with no checks.
 */
package com.miviren.chejia.ui.verification.bean;

import java.io.Serializable;

/**
 * Two order fields exist and are set independently: oid is an int id, while order_id is the order
 * number as text.
 */
public class CancelListInfo implements Serializable {
    /**
     * 数据ID
     */
    private int id;
    /**
     * 用户id
     */
    private int user_id;
    /**
     * 订单id
     */
    private int oid;
    /**
     * 门店id
     */
    private int store_id;
    /**
     * 套餐id
     */
    private int card_id;
    /**
     * 套餐名称
     */
    private String card_title;
    /**
     * 用户手机号
     */
    private String user_mobile;
    /**
     * 下单时间
     */
    private String created;
    /**
     * 下单时间含义
     */
    private String created_tip;
    /**
     * 订单号
     */
    private String order_id;
    /**
     * 商家ID
     */
    private int seller_id;
    /**
     * 商家logo
     */
    private String show_logo_url;
    /**
     * 展厅名称
     */
    private String store_name;
    /**
     * 使用的门店名称
     */
    private String use_store_name;
    /**
     * 使用人手机号
     */
    private String use_mobile;
    /**
     * 上次核销时间
     */
    private String cancel_time;
    /**
     * 上次核销时间含义
     */
    private String cancel_time_tip;
    /**
     * 上次核销数量
     */
    private int last_cancel;
    /**
     * 上次核销数量含义
     */
    private String last_cancel_tip;
    /**
     * 核销状态
     */
    private String cancel_status_tip;

    /**
     * Like every int field here, it reads 0 until set, so 0 cannot be told apart from a missing
     * id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public String getUser_mobile() {
        return user_mobile;
    }

    public void setUser_mobile(String user_mobile) {
        this.user_mobile = user_mobile;
    }

    /**
     * Raw order time text; nothing here parses or checks its format.
     */
    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    /**
     * The logo address is kept as plain text, and nothing here checks that it is a valid URL.
     */
    public String getShow_logo_url() {
        return show_logo_url;
    }

    public void setShow_logo_url(String show_logo_url) {
        this.show_logo_url = show_logo_url;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    /**
     * The store where the package was used is kept separately from store_name, and the two are set
     * on their own.
     */
    public String getUse_store_name() {
        return use_store_name;
    }

    public void setUse_store_name(String use_store_name) {
        this.use_store_name = use_store_name;
    }

    public String getUse_mobile() {
        return use_mobile;
    }

    public void setUse_mobile(String use_mobile) {
        this.use_mobile = use_mobile;
    }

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

    /**
     * Quantity from the last verification, with last_cancel_tip holding its caption; 0 is also the
     * value when it was never set.
     */
    public int getLast_cancel() {
        return last_cancel;
    }

    public void setLast_cancel(int last_cancel) {
        this.last_cancel = last_cancel;
    }

    public String getLast_cancel_tip() {
        return last_cancel_tip;
    }

    public void setLast_cancel_tip(String last_cancel_tip) {
        this.last_cancel_tip = last_cancel_tip;
    }

    /**
     * Status exists only as display text with no numeric code, so any branching on it has to
     * compare strings.
     */
    public String getCancel_status_tip() {
        return cancel_status_tip;
    }

    public void setCancel_status_tip(String cancel_status_tip) {
        this.cancel_status_tip = cancel_status_tip;
    }
}
