/*
 * Serializable holder of three independent strings with plain getters and setters; none is
 * checked, and unset ones stay null.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import java.io.Serializable;

/**
 * 收款金额设置结果：金额、备注和收款二维码地址。
 */
public class SetAmountOfMoneyParam implements Serializable {

    /**
     * The amount is a String, so it holds text as given; no parsing, range or format check happens
     * here.
     */
    private String moneyCount;
    private String remarkContent;
    private String qrCodeUrl;

    public String getMoneyCount() {
        return moneyCount;
    }

    public void setMoneyCount(String moneyCount) {
        this.moneyCount = moneyCount;
    }

    public String getRemarkContent() {
        return remarkContent;
    }

    public void setRemarkContent(String remarkContent) {
        this.remarkContent = remarkContent;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}
