/*
 * One selectable payment method: numeric id, display name and logo address, read-only and
 * serializable so it can be passed between screens.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

/**
 * 支付方式
 */
public class PayList implements Serializable {

    private int pay_id;
    private String pay_name;
    private String logo_url;

    public int getPay_id() {
        return pay_id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public String getLogo_url() {
        return logo_url;
    }
}
