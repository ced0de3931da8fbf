/*
 * Mutable holder for id, parent_id and title that Gson fills. Unlike most beans here it is not
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

/**
 * A service project inside a category.
 */
public class ProjectSettingGridViewInfo {

    private int id;
    private int parent_id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
