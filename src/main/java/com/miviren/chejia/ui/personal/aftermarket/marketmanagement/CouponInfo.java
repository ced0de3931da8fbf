/*
 * Holds one coupon as the list rows read it: amounts, remaining count, validity rules, category
 * limit, status and share data. CouponFragment's adapter reads these through the getters to build
 * each row, and the id goes to the detail and edit screens and to the status change.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import com.miviren.chejia.bean.ShareData;

import java.io.Serializable;

/**
 * Serializable lets a whole instance be written into a Bundle or an Intent extra.
 */
public class CouponInfo implements Serializable {
    /**
     * Passed as "id" to the detail and edit screens and to setOffersStatus.
     */
    private int id;
    /**
     * Discount amount, shown after ￥; min_amount is the spend threshold shown in the 满…元可用 label.
     */
    private float minus;
    private float min_amount;
    /**
     * Negative shows as unlimited, 0 as finished, and any other value as the remaining count.
     */
    private int surplus_num;
    /**
     * 1, 2 or 3 select the category label in the row.
     */
    private int goods_type_limit;
    /**
     * 1 uses start_time and end_time as the validity window; 2 uses c_days as a number of days.
     */
    private int c_days_type;
    /**
     * Together with c_end_time, shown as the range after 领取时间.
     */
    private String c_start_time;
    private String c_end_time;
    private int c_days;
    /**
     * Any value other than 1 shows the row's ivDense mark.
     */
    private int is_open;
    private String start_time;
    private String end_time;
    private String content;
    /**
     * 1 draws the row active with a toggle that requests 2; 2 greys it, blocks sharing and
     * requests 1.
     */
    private int status;
    /**
     * Source of the link, title, image and description for sharing; null makes the share button do
     * nothing.
     */
    private ShareData share_data;
    private int c_grantnum;//领取数量
    private int c_usenum;//使用数量

    private int time_status;
    private int receive;
    private int use;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getMinus() {
        return minus;
    }

    public void setMinus(float minus) {
        this.minus = minus;
    }

    public float getMin_amount() {
        return min_amount;
    }

    public void setMin_amount(float min_amount) {
        this.min_amount = min_amount;
    }

    public int getSurplus_num() {
        return surplus_num;
    }

    public void setSurplus_num(int surplus_num) {
        this.surplus_num = surplus_num;
    }

    public int getGoods_type_limit() {
        return goods_type_limit;
    }

    public void setGoods_type_limit(int goods_type_limit) {
        this.goods_type_limit = goods_type_limit;
    }

    public int getC_days_type() {
        return c_days_type;
    }

    public void setC_days_type(int c_days_type) {
        this.c_days_type = c_days_type;
    }

    public String getC_start_time() {
        return c_start_time;
    }

    public void setC_start_time(String c_start_time) {
        this.c_start_time = c_start_time;
    }

    public String getC_end_time() {
        return c_end_time;
    }

    public void setC_end_time(String c_end_time) {
        this.c_end_time = c_end_time;
    }

    public int getC_days() {
        return c_days;
    }

    public void setC_days(int c_days) {
        this.c_days = c_days;
    }

    public int getIs_open() {
        return is_open;
    }

    public void setIs_open(int is_open) {
        this.is_open = is_open;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getC_grantnum() {
        return c_grantnum;
    }

    public void setC_grantnum(int c_grantnum) {
        this.c_grantnum = c_grantnum;
    }

    public int getC_usenum() {
        return c_usenum;
    }

    public void setC_usenum(int c_usenum) {
        this.c_usenum = c_usenum;
    }

    public int getTime_status() {
        return time_status;
    }

    public void setTime_status(int time_status) {
        this.time_status = time_status;
    }

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public ShareData getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareData share_data) {
        this.share_data = share_data;
    }
}
