/*
 * Serializable summary of a verification record list: the number of orders, their total amount and
 * the rows as CancelListInfo objects.
 */
package com.miviren.chejia.ui.verification.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 核销记录（列表数据）
 */

public class CancelList implements Serializable {
    private int order_nums;
    /**
     * Held as a double, so money sums carry binary rounding; for example, 0.1 + 0.2 gives
     * 0.30000000000000004 unless it is formatted.
     */
    private double order_total_amount;
    private List<CancelListInfo> list;

    public int getOrder_nums() {
        return order_nums;
    }

    public void setOrder_nums(int order_nums) {
        this.order_nums = order_nums;
    }

    public double getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(double order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public List<CancelListInfo> getList() {
        return list;
    }

    public void setList(List<CancelListInfo> list) {
        this.list = list;
    }

}
