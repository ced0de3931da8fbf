/*
 * Gson-filled comment with a name and icon, text, time, up count, checked flag and a nested list
 * of ReplyInfo replies.
 */
package com.miviren.chejia.ui.find.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An article comment; time is in seconds.
 */
public class Comment implements Serializable {

    private int comment_id;
    private String name;
    private String icon;
    private long time;
    /**
     * The field name must match the JSON key shuoshuoText exactly; renaming it breaks parsing
     * unless a SerializedName annotation is added.
     */
    private String shuoshuoText;
    private int up_number;
    private int checked_up;
    /**
     * Null, not empty, when the JSON omits the key.
     */
    private List<ReplyInfo> replys;

    public int getComment_id() {
        return comment_id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public long getTime() {
        return time;
    }

    public String getShuoshuoText() {
        return shuoshuoText;
    }

    public int getUp_number() {
        return up_number;
    }

    public int getChecked_up() {
        return checked_up;
    }

    public List<ReplyInfo> getReplys() {
        return replys;
    }
}
