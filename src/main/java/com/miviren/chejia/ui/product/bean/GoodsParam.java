/*
 * Holds the filter, sort and paging values of one goods list query as plain mutable fields; each
 * has a getter and setter pair, and the ints start at 0 and title at null until set.
 */
package com.miviren.chejia.ui.product.bean;

/**
 * Query for the goods lists.
 */
public class GoodsParam {

    private int status;
    private int goodstype_id;
    private int page;
    /**
     * The two sort values are separate ints that this class neither relates nor checks, so
     * whatever the caller sets is kept as is.
     */
    private int sort_order;
    private int orderby;
    private String title;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGoodstype_id() {
        return goodstype_id;
    }

    public void setGoodstype_id(int goodstype_id) {
        this.goodstype_id = goodstype_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSort_order() {
        return sort_order;
    }

    public void setSort_order(int sort_order) {
        this.sort_order = sort_order;
    }

    public int getOrderby() {
        return orderby;
    }

    public void setOrderby(int orderby) {
        this.orderby = orderby;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
