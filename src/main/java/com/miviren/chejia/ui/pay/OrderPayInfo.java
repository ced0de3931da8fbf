/*
 * Read-only record of four strings with no setters or constructor, so each getter returns whatever
 * outside code placed there, otherwise null.
 */
package com.miviren.chejia.ui.pay;

/**
 * 支付 SDK 的支付订单信息
 */
public class OrderPayInfo {

    private String orderinfo;
    private String sign;
    private String sign_type;
    private String heard_url;

    public String getOrderinfo() {
        return orderinfo;
    }

    public String getSign() {
        return sign;
    }

    public String getSign_type() {
        return sign_type;
    }

    public String getHeard_url() {
        return heard_url;
    }
}
