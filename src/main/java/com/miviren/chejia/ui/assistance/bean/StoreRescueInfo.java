/*
 * Serializable bean used both as a single rescue entry and as a page of entries. The entry fields
 * describe one request, while pages, end_page and data describe the page. Nested entries in data
 * are of the same class, so their own pages, end_page and data stay unset, as the single nested
 * entry in the example shows.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

public class StoreRescueInfo implements Serializable {

    /**
     * roadside_id : 5        救援id
     * mobile : 车主电话
     * rescuesites : 北京市 北京市 西城区 大屯路   救援地点
     * roadside_type_title : 道路抢险,故障维修,拖车服务,场地转载,代客行驶   救援项目
     * created_tip : 今天 16:47
     * status_tip : 待处理
     * status : 1
     * geo : 大屯路
     * pages : 1
     * end_page : 0
     * data : [{"roadside_id":"13","rescuesites":"北京市 北京市 西城区 其他","roadside_type_title":"道路抢险,故障维修,拖车服务,场地转载,代客行驶","created_tip":"今天 17:20","status_tip":"待处理","status":2,"geo":""}]
     */

    private int roadside_id;
    private String mobile;
    private String rescuesites;
    private String roadside_type_title;
    private String created_tip;
    private String status_tip;
    private int status;
    private String geo;
    /**
     * pages and end_page are plain ints with no logic here; the example has pages 1 and end_page
     * 0.
     */
    private int pages;
    private int end_page;
    /**
     * Self-typed list. In the example, each nested entry carries roadside_id as a quoted string,
     * "13", while the field is an int.
     */
    private List<StoreRescueInfo> data;
    /**
     * lat and lng are not in the example; when absent they stay 0.0, which is also a valid
     * coordinate, so 0.0 alone cannot mark a missing location.
     */
    private double lat;
    private double lng;

    public int getRoadside_id() {
        return roadside_id;
    }

    public void setRoadside_id(int roadside_id) {
        this.roadside_id = roadside_id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getRescuesites() {
        return rescuesites;
    }

    public void setRescuesites(String rescuesites) {
        this.rescuesites = rescuesites;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRoadside_type_title() {
        return roadside_type_title;
    }

    public void setRoadside_type_title(String roadside_type_title) {
        this.roadside_type_title = roadside_type_title;
    }


    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getStatus_tip() {
        return status_tip;
    }

    public void setStatus_tip(String status_tip) {
        this.status_tip = status_tip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public List<StoreRescueInfo> getData() {
        return data;
    }

    public void setData(List<StoreRescueInfo> data) {
        this.data = data;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getEnd_page() {
        return end_page;
    }

    public void setEnd_page(int end_page) {
        this.end_page = end_page;
    }
}
