/*
 * Serializable request for a service verification: item id, card signature, id of the using user
 * and an optional remark. ServiceVerificationConfirmActivity fills it and passes it to sureCancel;
 * use_userid stays 0 and remark stays null when they are absent.
 */
package com.miviren.chejia.ui.verification.qrcode;

import java.io.Serializable;

/**
 * 二维码核销参数
 */

public class ServiceVerParam implements Serializable {

    private int id;
    private String card_sign;
    private int use_userid;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCard_sign() {
        return card_sign;
    }

    public void setCard_sign(String card_sign) {
        this.card_sign = card_sign;
    }

    public int getUse_userid() {
        return use_userid;
    }

    public void setUse_userid(int use_userid) {
        this.use_userid = use_userid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
