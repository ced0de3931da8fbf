/*
 * A serializable pair of image URL strings for a door image, with a plain getter and setter for
 * each.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

public class DoorImgInfo implements Serializable {

    private String pic_url;
    /**
     * Held apart from pic_url, so each of the two URLs can be set and read on its own.
     */
    private String show_pic_url;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getShow_pic_url() {
        return show_pic_url;
    }

    public void setShow_pic_url(String show_pic_url) {
        this.show_pic_url = show_pic_url;
    }
}
