/*
 * Holds two read-only lists, one of Article and one of Special; with no setters, each getter
 * returns the list that was filled in, or null when none was.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Articles and specials (showFoundArticle, showFoundSubject).
 */
public class SubjectArticleInfo implements Serializable {

    private List<Article> article;
    private List<Special> special;

    public List<Article> getArticle() {
        return article;
    }

    public List<Special> getSpecial() {
        return special;
    }
}
