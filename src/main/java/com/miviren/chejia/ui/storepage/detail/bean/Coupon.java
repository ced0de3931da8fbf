package com.miviren.chejia.ui.storepage.detail.bean;

import java.io.Serializable;

/**
 * A coupon that can be used on an order.
 */
public class Coupon implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
