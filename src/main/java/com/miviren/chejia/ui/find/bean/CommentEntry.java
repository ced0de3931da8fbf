/*
 * One page of Comment rows with pages_count, read from the pages_count and comment keys as named.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of article comments (getArticleCommentList).
 */
public class CommentEntry implements Serializable {

    private int pages_count;
    private List<Comment> comment;

    public int getPages_count() {
        return pages_count;
    }

    public List<Comment> getComment() {
        return comment;
    }
}
