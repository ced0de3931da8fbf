/*
 * A serializable push message: a URL, a numeric mode type, a mode name and a raw parameter string.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * Push 数据实体类
 */
public class PushInfo implements Serializable{

    /**
     * Candidate values for mode_type. The codes are 10010, 10011, 10020 and 10030.
     */
    public static final  int PUSH_TYPE_STORE =10010; //门店详情，上传门店图片跳转
    public static final  int PUSH_TYPE_STORE_DETAIL = 10011;  //门店详情，管理员通过审核
    public static final  int PUSH_TYPE_ROAD_RESCUE = 10020;  //救急救援，
    public static final  int PUSH_TYP_FIND = 10030;  //发现页面


    private String url;
    /**
     * An unset mode_type is 0, which matches none of the PUSH_TYPE constants.
     */
    private int mode_type; //10010 门店详情，10011 门店详情，10020 救急救援，

    private String mode_name;
    /**
     * Kept as an unparsed string, and any structure in it is left to the reader.
     */
    private String param;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode_type() {
        return mode_type;
    }

    public void setMode_type(int mode_type) {
        this.mode_type = mode_type;
    }

    public String getMode_name() {
        return mode_name;
    }

    public void setMode_name(String mode_name) {
        this.mode_name = mode_name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
