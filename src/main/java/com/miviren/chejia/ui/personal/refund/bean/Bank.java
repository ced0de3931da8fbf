/*
 * Read-only bank entry with a name and an image string; both read null unless filled in.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;

/**
 * 银行。
 */
public class Bank implements Serializable {

    private String bank_name;
    private String image;

    public String getBank_name() {
        return bank_name;
    }

    public String getImage() {
        return image;
    }
}
