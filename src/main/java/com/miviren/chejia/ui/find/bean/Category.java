/*
 * A category id and name pair; category_id stays 0 and the name null when the JSON lacks them.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;

/**
 * An article category.
 */
public class Category implements Serializable {

    private int category_id;
    private String category_name;

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
