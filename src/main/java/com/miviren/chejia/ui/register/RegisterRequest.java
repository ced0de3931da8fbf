/*
 * Holds the mobile, password and code of a registration request; password and code have setters
 * but no getters, so nothing here reads them back.
 */
package com.miviren.chejia.ui.register;

/**
 * 注册请求参数
 */
public class RegisterRequest {

    private String mobile;
    private String user_pass;
    private int code;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setUser_pass(String user_pass) {
        this.user_pass = user_pass;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
