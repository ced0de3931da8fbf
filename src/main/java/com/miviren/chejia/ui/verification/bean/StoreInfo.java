/*
 * Holds one store name string; it differs from the storepage detail StoreInfo, which has the same
 * simple name.
 */
package com.miviren.chejia.ui.verification.bean;

import java.io.Serializable;

/**
 * The store of a verification record.
 */
public class StoreInfo implements Serializable {

    private String store_name;

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
