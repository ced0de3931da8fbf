/*
 * A read-only service type with an int id, a title and its list of CardServiceTypeChildInfo
 * children; it has no setters, so deserialization fills it.
 */
package com.miviren.chejia.ui.storepage.detail.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A service type with its child services.
 */
public class CardServiceType implements Serializable {

    private int id;
    private String title;
    private List<CardServiceTypeChildInfo> child_info;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<CardServiceTypeChildInfo> getChild_info() {
        return child_info;
    }
}
