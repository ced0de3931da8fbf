/*
 * Serializable query parameters for purchase records: a month, a card id and a page number, each
 * with a plain getter and setter.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.io.Serializable;

public class BuyRecordParam implements Serializable {
    //搜索月份
    private String select_month;
    /**
     * The int fields default to 0 when never set.
     */
    private int card_id;
    private int page;

    public String getSelect_month() {
        return select_month;
    }

    public void setSelect_month(String select_month) {
        this.select_month = select_month;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
