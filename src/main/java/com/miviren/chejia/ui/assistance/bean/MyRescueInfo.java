/*
 * One class parses both a paged response and each row in it. The outer object fills data and
 * end_page, and each element of data fills the row fields. Fields that a level does not send keep
 * null or 0, so row fields stay empty on the outer object, and data stays null on a row.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的救援：既是分页外层（data、end_page），也是其中的一行。
 */
public class MyRescueInfo implements Serializable {

    /**
     * The list has the class's own type, so Gson builds each row as a MyRescueInfo.
     */
    private List<MyRescueInfo> data;
    private int end_page;
    private int id;
    private String store_name;
    private String status_tip;
    private String rescuesites;
    private String roadside_type_title;
    private String created_tip;
    private String mobile;
    private int status;

    public List<MyRescueInfo> getData() {
        return data;
    }

    public int getEnd_page() {
        return end_page;
    }

    public int getId() {
        return id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStatus_tip() {
        return status_tip;
    }

    public String getRescuesites() {
        return rescuesites;
    }

    public String getRoadside_type_title() {
        return roadside_type_title;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public String getMobile() {
        return mobile;
    }

    public int getStatus() {
        return status;
    }
}
