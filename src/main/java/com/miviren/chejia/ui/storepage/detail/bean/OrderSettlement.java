/*
 * Read-only settlement figures of one card order with no setters; sales_price and total are
 * strings, so arithmetic on them needs parsing, while card_id, quantity, num and buy_pay are ints.
 */
package com.miviren.chejia.ui.storepage.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Settlement preview of an order (setMenuTrolly).
 */
public class OrderSettlement implements Serializable {

    private int card_id;
    private String sales_price;
    private int quantity;
    private int num;
    private String total;
    private int buy_pay;
    /**
     * The coupons of the order, returned as the stored list itself.
     */
    private List<Coupon> coupon;

    public int getCard_id() {
        return card_id;
    }

    public String getSales_price() {
        return sales_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getNum() {
        return num;
    }

    public String getTotal() {
        return total;
    }

    public int getBuy_pay() {
        return buy_pay;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }
}
