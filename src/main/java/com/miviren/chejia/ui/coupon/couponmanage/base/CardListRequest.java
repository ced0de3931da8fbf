/*
 * Plain holder of the filter, sort and paging values for a card list query, filled through setters
 * and read through getters. It does no validation and has no defaults beyond Java's: numbers start
 * at 0 and strings at null.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

/**
 * Query for the card lists. Unset strings are left out of the request; card_id 0 means unset.
 */
public class CardListRequest {

    /**
     * An int has no null, so a status of 0 cannot be told apart from never set.
     */
    private int status;
    private String sort;
    private String sort_order;
    /**
     * page starts at 0 unless set; this class does not decide whether pages count from 0 or 1.
     */
    private int page;
    private String keyword;
    private int card_id;
    /**
     * Prices are kept as strings, so they pass through as entered, with no numeric check here.
     */
    private String min_sales_price;
    private String max_sales_price;
    /**
     * List times are strings too, and nothing here checks that the minimum comes before the
     * maximum.
     */
    private String min_list_time;
    private String max_list_time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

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

    public String getMin_sales_price() {
        return min_sales_price;
    }

    public void setMin_sales_price(String min_sales_price) {
        this.min_sales_price = min_sales_price;
    }

    public String getMax_sales_price() {
        return max_sales_price;
    }

    public void setMax_sales_price(String max_sales_price) {
        this.max_sales_price = max_sales_price;
    }

    public String getMin_list_time() {
        return min_list_time;
    }

    public void setMin_list_time(String min_list_time) {
        this.min_list_time = min_list_time;
    }

    public String getMax_list_time() {
        return max_list_time;
    }

    public void setMax_list_time(String max_list_time) {
        this.max_list_time = max_list_time;
    }
}
