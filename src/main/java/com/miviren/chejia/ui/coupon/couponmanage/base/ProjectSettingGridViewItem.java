/*
 * Groups a title and logo URL with a sub_list of ProjectSettingGridViewInfo entries, one level
 * deep as Gson reads it; it is not Serializable.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.util.List;

/**
 * A service category with its projects.
 */
public class ProjectSettingGridViewItem {

    private String title;
    private String show_logo_url;
    /**
     * Stays null, not empty, when the JSON omits sub_list, so callers that iterate it must check
     * for null.
     */
    private List<ProjectSettingGridViewInfo> sub_list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShow_logo_url() {
        return show_logo_url;
    }

    public void setShow_logo_url(String show_logo_url) {
        this.show_logo_url = show_logo_url;
    }

    public List<ProjectSettingGridViewInfo> getSub_list() {
        return sub_list;
    }

    public void setSub_list(List<ProjectSettingGridViewInfo> sub_list) {
        this.sub_list = sub_list;
    }
}
