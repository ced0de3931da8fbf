/*
 * Groups one order (BaseFinanceInfo) with its detail data (DetailFinanceInfo) in a single
 * Serializable object. Either part stays null until set, and both part types are Serializable, so
 * the whole object serializes.
 */
package com.miviren.chejia.ui.finance.bean;

import java.io.Serializable;

public class FinanceBaseInfo implements Serializable{

    private BaseFinanceInfo order;
    private DetailFinanceInfo info;

    public BaseFinanceInfo getOrder() {
        return order;
    }

    public void setOrder(BaseFinanceInfo order) {
        this.order = order;
    }

    public DetailFinanceInfo getInfo() {
        return info;
    }

    public void setInfo(DetailFinanceInfo info) {
        this.info = info;
    }
}
