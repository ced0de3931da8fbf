/*
 * Read-only store detail with getters only: identity and contact strings, int status flags,
 * coordinates, rating, opening times, goods count, door images and share data.
 */
package com.miviren.chejia.ui.storepage.detail.bean;

import com.miviren.chejia.bean.DoorImgInfo;
import com.miviren.chejia.bean.ShareData;

import java.io.Serializable;
import java.util.List;

/**
 * Store detail (getSiteStoreInfo).
 */
public class SiteStoreInfo implements Serializable {

    /**
     * user_id is a string while seller_id is an int, so the two ids are not interchangeable.
     */
    private String user_id;
    private int seller_id;
    private String store_name;
    private String detail_address;
    private String tel;
    /**
     * These four flags are plain ints, and this class does not interpret their values.
     */
    private int status;
    private int is_show_follow;
    private int bding_status;
    private int is_rescue;
    private String rescue_project_tip;
    /**
     * Latitude and longitude are doubles, kept apart from the geo string.
     */
    private double lat;
    private double lng;
    private String geo;
    /**
     * The score is a float, unlike the int counts.
     */
    private float grade_score;
    /**
     * Opening and closing times are strings; nothing here parses or compares them.
     */
    private String business_stime;
    private String business_etime;
    private int goods_nums;
    /**
     * The door list and share data are returned as stored, and are null until filled.
     */
    private List<DoorImgInfo> door_urls;
    private ShareData share_data;

    public String getUser_id() {
        return user_id;
    }

    public int getSeller_id() {
        return seller_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getTel() {
        return tel;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_show_follow() {
        return is_show_follow;
    }

    public int getBding_status() {
        return bding_status;
    }

    public int getIs_rescue() {
        return is_rescue;
    }

    public String getRescue_project_tip() {
        return rescue_project_tip;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getGeo() {
        return geo;
    }

    public float getGrade_score() {
        return grade_score;
    }

    public String getBusiness_stime() {
        return business_stime;
    }

    public String getBusiness_etime() {
        return business_etime;
    }

    public int getGoods_nums() {
        return goods_nums;
    }

    public List<DoorImgInfo> getDoor_urls() {
        return door_urls;
    }

    public ShareData getShare_data() {
        return share_data;
    }
}
