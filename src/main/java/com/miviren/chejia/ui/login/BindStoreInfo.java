/*
 * Describes one store bound to the user; store_id, store_name and mobile have setters, while
 * address and logo are read-only and keep the values they were filled with.
 */
package com.miviren.chejia.ui.login;

import java.io.Serializable;

/**
 * 用户绑定的门店
 */
public class BindStoreInfo implements Serializable {

    /**
     * An int that reads 0 when never assigned, the Java default.
     */
    private int store_id;
    private String store_name;
    private String store_address;
    private String store_logo;
    private String mobile;

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
