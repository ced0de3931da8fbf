/*
 * A top-level category with a read-only id, a title and its list of Category children; getSub_list
 * hands back the stored list itself, which is null if it was never filled.
 */
package com.miviren.chejia.ui.repairshops.category;

import java.io.Serializable;
import java.util.List;

/**
 * 一级经营类目
 */
public class CategoryInfo implements Serializable {

    private int id;
    private String title;
    private List<Category> sub_list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Category> getSub_list() {
        return sub_list;
    }
}
