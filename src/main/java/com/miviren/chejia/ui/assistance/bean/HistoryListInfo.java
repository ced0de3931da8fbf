/*
 * Serializable bean for one history entry, holding ids, a numeric status meant to match the
 * constants declared at the top of the class, and ready-made display text.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * Desc：历史列表返回的数
 */
public class HistoryListInfo implements Serializable {

    /**
     * 1: 申请，2 ：接受， 3 : 处理完成；  4  已取消
     */
    public static final int HISTORY_STATUS_APPLY = 1;
    public static final int HISTORY_STATUS_ACCEPT = 2;
    public static final int HISTORY_STATUS_FINISH = 3;
    public static final int HISTORY_STATUS_CANCEL = 4;

    /**
     * roadside_id : 2
     * roadside_type_id : 3
     * status : 1
     * created : 1504753099
     * created_tip : 今天 10:06
     * roadside_type_title : 代客行驶
     */

    private int roadside_id;
    private int roadside_type_id;
    /**
     * Expected to hold one of the HISTORY_STATUS_* values from 1 to 4; nothing here enforces that,
     * so a value outside that range is kept as is.
     */
    private int status;
    /**
     * Stored as a String even though the example shows whole seconds such as 1504753099, so any
     * date arithmetic must parse it first; created_tip holds the formatted text.
     */
    private String created;
    private String created_tip;
    private String roadside_type_title;
    /**
     * status_message is not in the example; it is a free-text field kept next to the numeric
     * status and is not derived from it.
     */
    private String status_message;

    public int getRoadside_id() {
        return roadside_id;
    }

    public void setRoadside_id(int roadside_id) {
        this.roadside_id = roadside_id;
    }

    public int getRoadside_type_id() {
        return roadside_type_id;
    }

    public void setRoadside_type_id(int roadside_type_id) {
        this.roadside_type_id = roadside_type_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getRoadside_type_title() {
        return roadside_type_title;
    }

    public void setRoadside_type_title(String roadside_type_title) {
        this.roadside_type_title = roadside_type_title;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }
}
