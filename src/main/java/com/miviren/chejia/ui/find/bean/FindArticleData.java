/*
 * Three lists from one response, special, category and article_list, each mapped by field name and
 * null when its key is absent.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Find home page data (showFoundHome).
 */
public class FindArticleData implements Serializable {

    private List<Special> special;
    private List<Category> category;
    private List<Article> article_list;

    public List<Special> getSpecial() {
        return special;
    }

    public List<Category> getCategory() {
        return category;
    }

    public List<Article> getArticle_list() {
        return article_list;
    }
}
