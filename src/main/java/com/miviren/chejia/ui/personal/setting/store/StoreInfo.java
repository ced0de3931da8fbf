/*
 * Read-only store entry with id, name, logo, address and store_geo; it is a separate type from
 * BindStoreInfo, though the field names overlap.
 */
package com.miviren.chejia.ui.personal.setting.store;

import java.io.Serializable;

/**
 * 门店可见设置中的门店。
 */
public class StoreInfo implements Serializable {

    private int store_id;
    private String store_name;
    private String store_logo;
    private String store_address;
    /**
     * Kept as one String, with no parsing or checking here.
     */
    private String store_geo;

    public int getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_logo() {
        return store_logo;
    }

    public String getStore_address() {
        return store_address;
    }

    public String getStore_geo() {
        return store_geo;
    }
}
