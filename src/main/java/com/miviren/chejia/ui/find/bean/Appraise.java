/*
 * Serializable holder of four int values, each with a plain getter and setter. Nothing here
 * validates, links or derives them, so every field stays 0 until a setter is called.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;

public class Appraise implements Serializable {

    private int article_up;
    private int article_down;
    private int comment_up;
    private int option_type;

    public int getArticle_up() {
        return article_up;
    }

    public void setArticle_up(int article_up) {
        this.article_up = article_up;
    }

    public int getArticle_down() {
        return article_down;
    }

    public void setArticle_down(int article_down) {
        this.article_down = article_down;
    }

    public int getComment_up() {
        return comment_up;
    }

    public void setComment_up(int comment_up) {
        this.comment_up = comment_up;
    }

    public int getOption_type() {
        return option_type;
    }

    public void setOption_type(int option_type) {
        this.option_type = option_type;
    }
}
