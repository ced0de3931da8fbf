/*
 * Serializable bean for one row of the repairer's task list. It holds ids, a numeric status, the
 * creation time as text plus a formatted tip, a mobile number and geo text, and the service types
 * and status as display strings.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * Desc：维修员任务列表bean
 */

public class RepairRoadOrderList implements Serializable {

    /**
     * roadside_id : 19
     * user_id : 8
     * status : 1
     * created : 1508912513
     * created_tip : 10-25 15:55
     * roadside_type : 道路救援,拖车服务,代客行驶
     * status_type : 待处理
     */

    public static final int TASK_STATUS_SEEK_HELP = 1;
    /**
     * The constants are declared out of numeric order. By value they run 1 seek help, 2 in handle,
     * 3 refuse, 4 no handle, 5 finish, and no constant here uses 6, the cancel value in
     * RepairRoadOrderInfo.
     */
    public static final int TASK_STATUS_IN_HANDLE = 2;
    public static final int TASK_STATUS_FINISH = 5;
    public static final int TASK_STATUS_REFUSE = 3;
    public static final int TASK_STATUS_NO_HANDLE = 4;


    private int roadside_id;
    private int user_id;
    private String geo;
    /**
     * Meant to be compared with the TASK_STATUS_* values; status_type holds the display text and
     * is set separately.
     */
    private int status;
    private String created;
    private String created_tip;
    private String mobile;
    /**
     * roadside_type is a single comma-separated String here, as in the example, not the
     * List<RoadsideType> used by CallHelpInfo and RoadAssistanceRecord.
     */
    private String roadside_type;
    private String status_type;

    public int getRoadside_id() {
        return roadside_id;
    }

    public void setRoadside_id(int roadside_id) {
        this.roadside_id = roadside_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoadside_type() {
        return roadside_type;
    }

    public void setRoadside_type(String roadside_type) {
        this.roadside_type = roadside_type;
    }

    public String getStatus_type() {
        return status_type;
    }

    public void setStatus_type(String status_type) {
        this.status_type = status_type;
    }
}
