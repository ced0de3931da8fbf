/*
 * Gson-filled article row with an id, title, subtitle, URL, time and people count, each mapped by
 * field name.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;

/**
 * An article row; article_time is in seconds.
 */
public class Article implements Serializable {

    private int article_id;
    private String article_title;
    private String article_subtitle;
    private String article_url;
    /**
     * Held as a long. Millisecond APIs such as Date need it multiplied by 1000 first, so 60
     * becomes 60000.
     */
    private long article_time;
    private int article_people;

    public int getArticle_id() {
        return article_id;
    }

    public String getArticle_title() {
        return article_title;
    }

    public String getArticle_subtitle() {
        return article_subtitle;
    }

    public String getArticle_url() {
        return article_url;
    }

    public long getArticle_time() {
        return article_time;
    }

    public int getArticle_people() {
        return article_people;
    }
}
