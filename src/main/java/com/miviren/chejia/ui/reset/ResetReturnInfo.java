/*
 * Holds the user_id string returned by the first reset step; it has the same type as the user_id
 * in ResetRequest.
 */
package com.miviren.chejia.ui.reset;

/**
 * 找回密码第一步返回
 */
public class ResetReturnInfo {

    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
