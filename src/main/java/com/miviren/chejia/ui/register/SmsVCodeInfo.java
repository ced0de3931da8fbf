/*
 * Holds the mobile, int type and int code of an SMS code request; code has a setter but no getter,
 * unlike the other two.
 */
package com.miviren.chejia.ui.register;

/**
 * 短信验证码请求参数
 */
public class SmsVCodeInfo {

    private String mobile;
    private int type;
    private int code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
