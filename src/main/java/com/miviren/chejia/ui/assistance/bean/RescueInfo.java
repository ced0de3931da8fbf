/*
 * Carries a list of rescue projects and a mobile number; each stays null when the JSON omits it.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布救援页的初始数据：门店的救援项目和车主手机号。
 */
public class RescueInfo implements Serializable {

    private List<RoadAssistAllProject> rescue_type_list;
    private String mobile;

    public List<RoadAssistAllProject> getRescue_type_list() {
        return rescue_type_list;
    }

    public String getMobile() {
        return mobile;
    }
}
