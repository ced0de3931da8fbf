/*
 * Read-only id and title pair; id reads 0 and title null when never assigned.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import java.io.Serializable;

/**
 * 门店营业时间类型（如“全天”“其他”）。
 */
public class BusinessTime implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
