/*
 * Holds one image URL, which Gson fills from the imges_url key.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * 道路救援页的广告图。
 */
public class AdvertisementInfo implements Serializable {

    private String imges_url;

    public String getImges_url() {
        return imges_url;
    }
}
