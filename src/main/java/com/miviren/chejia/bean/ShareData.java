/*
 * Read-only share content: type, target url, title, image, description and an extra parameter.
 * share_type and share_param are only carried here and not interpreted, so their meaning lies with
 * the code that reads them.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareData implements Serializable {

    private int share_type;
    private String share_url;
    private String share_title;
    private String share_image;
    private String share_descr;
    private String share_param;

    public int getShare_type() {
        return share_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_image() {
        return share_image;
    }

    public String getShare_descr() {
        return share_descr;
    }

    public String getShare_param() {
        return share_param;
    }
}
