/*
 * Holds the first registration step of a repair shop: user name, password, mobile and int code;
 * password and code have setters only, while name and mobile can also be read.
 */
package com.miviren.chejia.ui.repairshops;

/**
 * 养修厂注册第一步请求参数
 */
public class RepairRegisterRequest {

    private String user_name;
    private String user_pass;
    private String mobile;
    private int code;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_pass(String user_pass) {
        this.user_pass = user_pass;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
