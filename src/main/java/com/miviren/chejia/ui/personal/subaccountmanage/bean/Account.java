/*
 * Read-only sub-account row; user_id is an int here while User.getUser_id returns a String, so
 * matching the two needs a conversion.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.bean;

import java.io.Serializable;

/**
 * 子账号。
 */
public class Account implements Serializable {

    private int user_id;
    private String user_name;
    private String real_name;
    private String account;
    private String mobile;
    private String avatar;
    private String lastvisit_tip;
    /**
     * 1：已停用，2：启用中。
     */
    private int disabled;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getAccount() {
        return account;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLastvisit_tip() {
        return lastvisit_tip;
    }

    /**
     * Returns the raw int: an unset field reads 0, which matches neither documented value, and no
     * other value is rejected.
     */
    public int getDisabled() {
        return disabled;
    }
}
