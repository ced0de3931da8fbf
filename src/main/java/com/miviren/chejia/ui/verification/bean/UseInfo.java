/*
 * Holds one mobile number string for a record's user, with a plain getter and setter.
 */
package com.miviren.chejia.ui.verification.bean;

import java.io.Serializable;

/**
 * The user of a verification record.
 */
public class UseInfo implements Serializable {

    private String mobile;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
