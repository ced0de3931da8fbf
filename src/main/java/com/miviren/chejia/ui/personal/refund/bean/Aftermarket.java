/*
 * Read-only bundle of an AfterInfo, an ItemInfo and lists of Bank and Reason; every nested type
 * implements Serializable, and each getter returns null for a missing part.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 售后详情：售后单、商品、可选银行和退款原因。
 */
public class Aftermarket implements Serializable {

    private AfterInfo after_info;
    private ItemInfo item_info;
    private List<Bank> bank;
    private List<Reason> reason;

    public AfterInfo getAfter_info() {
        return after_info;
    }

    public ItemInfo getItem_info() {
        return item_info;
    }

    public List<Bank> getBank() {
        return bank;
    }

    public List<Reason> getReason() {
        return reason;
    }
}
