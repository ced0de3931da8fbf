/*
 * Mutable image-code check request; token can be set but has no getter, so it cannot be read back
 * through this class.
 */
package com.miviren.chejia.ui.piccode;

/**
 * 图形验证码校验参数
 */
public class PictureCodeRequest {

    private String imagecode;
    /**
     * Reads 0 until setType is called; no value range is checked.
     */
    private int type;
    private String token;

    public String getImagecode() {
        return imagecode;
    }

    public void setImagecode(String imagecode) {
        this.imagecode = imagecode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
