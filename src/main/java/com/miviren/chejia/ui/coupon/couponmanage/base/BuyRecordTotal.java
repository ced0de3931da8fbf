/*
 * Serializable sales totals: the sold count and sold money as strings, and the number of buyers as
 * an int.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.io.Serializable;

public class BuyRecordTotal implements Serializable {

    private String sold_nums;
    /**
     * 售价
     */
    private String sold_money;

    /**
     * Unlike the other totals, this is an int, so it reads 0 rather than null when unset.
     */
    private int sold_user_nums;

    public String getSold_nums() {
        return sold_nums;
    }

    public void setSold_nums(String sold_nums) {
        this.sold_nums = sold_nums;
    }

    public String getSold_money() {
        return sold_money;
    }

    public void setSold_money(String sold_money) {
        this.sold_money = sold_money;
    }

    public int getSold_user_nums() {
        return sold_user_nums;
    }

    public void setSold_user_nums(int sold_user_nums) {
        this.sold_user_nums = sold_user_nums;
    }
}
