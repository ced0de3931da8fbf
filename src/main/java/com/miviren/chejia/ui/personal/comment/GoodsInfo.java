/*
 * Read-only goods row for commenting; with no setters every field keeps the value it was filled
 * with, and string fields read null when absent.
 */
package com.miviren.chejia.ui.personal.comment;

import java.io.Serializable;

/**
 * 待评价商品；content 为已有评价，追评时显示。
 */
public class GoodsInfo implements Serializable {

    private String pic_url;
    private String title;
    private int seller_id;
    /**
     * A String here, not an int as in GoodsCommentInfo, so it must be parsed when copied across.
     */
    private String parent_id;
    private String content;

    public String getPic_url() {
        return pic_url;
    }

    public String getTitle() {
        return title;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getContent() {
        return content;
    }
}
