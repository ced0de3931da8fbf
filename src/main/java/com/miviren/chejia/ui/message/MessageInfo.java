/*
 * Read-only fields of one message; summary and content are separate strings, and date is kept as
 * text with no parsing here.
 */
package com.miviren.chejia.ui.message;

import java.io.Serializable;

/**
 * 推送消息（消息管理列表的一行）。
 */
public class MessageInfo implements Serializable {

    /**
     * Reads 0 when never assigned, the int default.
     */
    private int id;
    private String msg_title;
    private String summary;
    private String content;
    private String date;
    private String logo_url;

    public int getId() {
        return id;
    }

    public String getMsg_title() {
        return msg_title;
    }

    public String getSummary() {
        return summary;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
