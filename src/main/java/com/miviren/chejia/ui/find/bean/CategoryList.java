/*
 * Wraps the array under the category key; the list is null when that key is missing.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Article categories (showFoundArticleCat).
 */
public class CategoryList implements Serializable {

    private List<Category> category;

    public List<Category> getCategory() {
        return category;
    }
}
