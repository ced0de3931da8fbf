package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.io.Serializable;

/**
 * One service project of a card: the project, how many times it may be used and whether it may be given as a gift.
 */
public class ServiceProjectItemInfo implements Serializable {

    private int item_id;
    private String title;
    private int service_nums;
    private int is_gift;
    private String show_logo_url;

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getService_nums() {
        return service_nums;
    }

    public void setService_nums(int service_nums) {
        this.service_nums = service_nums;
    }

    public int getIs_gift() {
        return is_gift;
    }

    public void setIs_gift(int is_gift) {
        this.is_gift = is_gift;
    }

    public String getShow_logo_url() {
        return show_logo_url;
    }

    public void setShow_logo_url(String show_logo_url) {
        this.show_logo_url = show_logo_url;
    }
}
