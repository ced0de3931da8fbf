/*
 * A phone number and logo URL that Gson fills from the tel and logo_url keys.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * 保险公司报案电话。
 */
public class CallList implements Serializable {

    private String tel;
    private String logo_url;

    public String getTel() {
        return tel;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
