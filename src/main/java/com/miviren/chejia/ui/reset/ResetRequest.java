/*
 * Holds the password reset request: user id, user name, mobile, the new password with its
 * confirmation, and an int phone code.
 */
package com.miviren.chejia.ui.reset;

/**
 * 找回密码请求参数
 */
public class ResetRequest {

    private String user_id;
    private String password;
    private String sure_password;
    private String mobile;
    private String user_name;
    private int phonecode;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The confirmation and phone code have setters but no getters, and this class never compares
     * sure_password with password.
     */
    public void setSure_password(String sure_password) {
        this.sure_password = sure_password;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setPhonecode(int phonecode) {
        this.phonecode = phonecode;
    }
}
