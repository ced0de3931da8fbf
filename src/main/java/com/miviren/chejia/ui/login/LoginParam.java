/*
 * Mutable holder for the three login inputs; unlike most beans here it is not Serializable, and it
 * does no checking, so empty or null values pass through as set.
 */
package com.miviren.chejia.ui.login;

/**
 * 登录参数
 */
public class LoginParam {

    private String account;
    private String password;
    /**
     * Stays null unless setImagecode is called.
     */
    private String imagecode;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImagecode() {
        return imagecode;
    }

    public void setImagecode(String imagecode) {
        this.imagecode = imagecode;
    }
}
