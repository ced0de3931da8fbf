/*
 * Holds the search filters that SearchCardCouponPresenter turns into request JSON; being
 * Serializable, it can be put in an Intent extra or Bundle.
 */
package com.miviren.chejia.ui.coupon.search;

import java.io.Serializable;

public class SearchRequestParame implements Serializable {
    private int status;              //上下架状态
    private int page;                //页码
    private String keyword;         //关键字
    private int card_id;            //指定卡ID
    private double min_sales_price;  //最小销售价
    private double max_sales_price; //最大销售价
    /**
     * Like the prices and card id, these bounds are sent only when above zero, so 0 means no
     * bound.
     */
    private long min_list_time;     //时间起始
    private long max_list_time;     //时间止

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * A null or empty keyword means no keyword key is sent.
     */
    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public double getMin_sales_price() {
        return min_sales_price;
    }

    public void setMin_sales_price(double min_sales_price) {
        this.min_sales_price = min_sales_price;
    }

    public double getMax_sales_price() {
        return max_sales_price;
    }

    public void setMax_sales_price(double max_sales_price) {
        this.max_sales_price = max_sales_price;
    }

    public long getMin_list_time() {
        return min_list_time;
    }

    public void setMin_list_time(long min_list_time) {
        this.min_list_time = min_list_time;
    }

    public long getMax_list_time() {
        return max_list_time;
    }

    public void setMax_list_time(long max_list_time) {
        this.max_list_time = max_list_time;
    }
}
