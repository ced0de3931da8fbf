/*
 * Holds one after-sales record: its ids, status and timeout, closing and refund details, money
 * figures, the buyer's text and credential images, bank account fields and a list of AfterLog
 * entries. Some fields have setters and others only getters, so only the writable ones, such as
 * money, type, content, credentials and the bank account name and code, can change on an existing
 * instance. AfterLog implements Serializable, so the whole record serializes as long as the list
 * objects themselves are serializable.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 售后单。
 */
public class AfterInfo implements Serializable {

    /**
     * id and aftersales_id are separate Strings; nothing here keeps them in step.
     */
    private String id;
    /**
     * A String here, while ItemInfo.getOid returns an int, so comparing the two needs a conversion
     * such as String.valueOf.
     */
    private String oid;
    private String order_item_id;
    private String aftersales_id;
    private int status;
    /**
     * A long, so values past Integer.MAX_VALUE (2147483647) fit without overflow; reads 0 when
     * never assigned.
     */
    private long timeout;
    private String receiver_address;
    private String closing_reason;
    private String closing_time;
    private String shop_tel;
    private String check_refund_time;
    /**
     * A float stores the nearest binary value, so 19.99 is held as about 19.98999977, which can
     * show when summing or printing with full precision.
     */
    private float money;
    private int aftersalestype;
    private String type_tip;
    private int type;
    private int is_received;
    /**
     * A String, unlike money, so it must be parsed before arithmetic; Float.parseFloat throws on
     * null or non-numeric text.
     */
    private String after_post_fee;
    private String content;
    private List<String> credentials;
    private String bank_account;
    private String bank_account_tip;
    private String bank_account_name;
    private String bank_account_code;
    private String bank_account_state;
    private String bank_account_city;
    private List<AfterLog> afterLog;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrder_item_id() {
        return order_item_id;
    }

    public void setOrder_item_id(String order_item_id) {
        this.order_item_id = order_item_id;
    }

    public String getAftersales_id() {
        return aftersales_id;
    }

    public int getStatus() {
        return status;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public String getClosing_reason() {
        return closing_reason;
    }

    public String getClosing_time() {
        return closing_time;
    }

    public String getShop_tel() {
        return shop_tel;
    }

    public String getCheck_refund_time() {
        return check_refund_time;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public int getAftersalestype() {
        return aftersalestype;
    }

    public void setAftersalestype(int aftersalestype) {
        this.aftersalestype = aftersalestype;
    }

    public String getType_tip() {
        return type_tip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIs_received() {
        return is_received;
    }

    public void setIs_received(int is_received) {
        this.is_received = is_received;
    }

    public String getAfter_post_fee() {
        return after_post_fee;
    }

    public void setAfter_post_fee(String after_post_fee) {
        this.after_post_fee = after_post_fee;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getCredentials() {
        return credentials;
    }

    /**
     * Stores the passed list itself, so later edits to that list are visible here; the field is
     * null until set.
     */
    public void setCredentials(List<String> credentials) {
        this.credentials = credentials;
    }

    public String getBank_account() {
        return bank_account;
    }

    public void setBank_account(String bank_account) {
        this.bank_account = bank_account;
    }

    public String getBank_account_tip() {
        return bank_account_tip;
    }

    public String getBank_account_name() {
        return bank_account_name;
    }

    public void setBank_account_name(String bank_account_name) {
        this.bank_account_name = bank_account_name;
    }

    public String getBank_account_code() {
        return bank_account_code;
    }

    public void setBank_account_code(String bank_account_code) {
        this.bank_account_code = bank_account_code;
    }

    public String getBank_account_state() {
        return bank_account_state;
    }

    /**
     * State and city have no setters, so they keep their filled-in values even when the bank
     * account, name and code are changed.
     */
    public String getBank_account_city() {
        return bank_account_city;
    }

    /**
     * Read-only; null rather than empty when no log entries were filled in.
     */
    public List<AfterLog> getAfterLog() {
        return afterLog;
    }
}
