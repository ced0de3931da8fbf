/*
 * Amount to pay, kept as text, with the PayList methods offered for it; both read-only.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 支付金额与可用支付方式
 */
public class PayType implements Serializable {

    private String price;
    private List<PayList> pay_list;

    public String getPrice() {
        return price;
    }

    public List<PayList> getPay_list() {
        return pay_list;
    }
}
