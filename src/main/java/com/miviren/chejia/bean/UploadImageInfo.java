/*
 * Mutable, serializable image-upload result: both fields have getters and setters, so callers can
 * fill or change either one.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 图片上传结果：save_pic 为保存路径，src 为访问地址
 */
public class UploadImageInfo implements Serializable {

    private String save_pic;
    private String src;

    public String getSave_pic() {
        return save_pic;
    }

    public void setSave_pic(String save_pic) {
        this.save_pic = save_pic;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
