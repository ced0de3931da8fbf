/*
 * Gson-filled article detail with display text, a URL, up and down counts, and the two checked
 * values.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;

/**
 * One article's detail (getArticleInfo).
 */
public class ArticleDetialInfo implements Serializable {

    private String title;
    private String time_tip;
    private String author;
    private String source;
    private String url;
    private int article_up;
    private int article_down;
    /**
     * checked_up and checked_down are ints, not booleans: a JSON number parses here, but a JSON
     * true or false makes Gson fail.
     */
    private int checked_up;
    private int checked_down;

    public String getTitle() {
        return title;
    }

    public String getTime_tip() {
        return time_tip;
    }

    public String getAuthor() {
        return author;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }

    public int getArticle_up() {
        return article_up;
    }

    public int getArticle_down() {
        return article_down;
    }

    public int getChecked_up() {
        return checked_up;
    }

    public int getChecked_down() {
        return checked_down;
    }
}
