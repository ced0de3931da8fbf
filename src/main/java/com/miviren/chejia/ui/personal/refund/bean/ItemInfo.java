/*
 * Read-only after-sales goods row; oid, order_item_id, nums and type are ints that read 0 when
 * absent.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;

/**
 * 售后商品。
 */
public class ItemInfo implements Serializable {

    private int oid;
    private int order_item_id;
    private String pic_url;
    private String title;
    private int nums;
    /**
     * money and max_fee are Strings, so any numeric comparison between them needs both parsed
     * first, and Float.parseFloat throws on null or non-numeric text.
     */
    private String money;
    private String max_fee;
    private int type;

    public int getOid() {
        return oid;
    }

    public int getOrder_item_id() {
        return order_item_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public int getNums() {
        return nums;
    }

    public String getMoney() {
        return money;
    }

    public String getMax_fee() {
        return max_fee;
    }

    public int getType() {
        return type;
    }
}
