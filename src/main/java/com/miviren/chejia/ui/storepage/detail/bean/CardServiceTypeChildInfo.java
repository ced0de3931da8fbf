/*
 * A child service entry with a read-only int id and a title that, unlike the id, can also be
 * changed through setTitle.
 */
package com.miviren.chejia.ui.storepage.detail.bean;

import java.io.Serializable;

/**
 * A service under a CardServiceType.
 */
public class CardServiceTypeChildInfo implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
