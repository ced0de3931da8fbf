/*
 * Read-only id and title with no setters or constructor, so only reflection-based filling such as
 * deserialization can set them.
 */
package com.miviren.chejia.ui.repairshops.category;

import java.io.Serializable;

/**
 * 二级经营类目
 */
public class Category implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
