/*
 * Serializable pair of a payment QR address and the order number it belongs to; both are strings
 * that stay null until set.
 */
package com.miviren.chejia.ui.verification.bean;

import java.io.Serializable;

public class QRCodePay implements Serializable {
    private String qrcode_pay_url;
    private String order_id;

    public String getQrcode_pay_url() {
        return qrcode_pay_url;
    }

    public void setQrcode_pay_url(String qrcode_pay_url) {
        this.qrcode_pay_url = qrcode_pay_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }
}
