/*
 * A reply's comment_id, author and content; comment_id stays 0 when missing.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;

/**
 * A reply to a comment.
 */
public class ReplyInfo implements Serializable {

    private int comment_id;
    private String author;
    private String content;

    public int getComment_id() {
        return comment_id;
    }

    public String getAuthor() {
        return author;
    }

    public String getContent() {
        return content;
    }
}
