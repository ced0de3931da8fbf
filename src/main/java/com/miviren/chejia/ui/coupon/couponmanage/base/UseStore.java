package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.io.Serializable;

/**
 * A store where a card can be used.
 */
public class UseStore implements Serializable {

    private String store_name;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
