/*
 * Serializable holder for one row of coupon usage figures: a date kept as text plus two integer
 * counters, all exposed through plain getters and setters.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import java.io.Serializable;

public class UseCoupon implements Serializable{

    /**
     * Stored as a string exactly as set and never parsed, so no format is enforced here.
     */
    private String date;

    private int use_num;

    private int use_user_num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getUse_num() {
        return use_num;
    }

    public void setUse_num(int use_num) {
        this.use_num = use_num;
    }

    public int getUse_user_num() {
        return use_user_num;
    }

    public void setUse_user_num(int use_user_num) {
        this.use_user_num = use_user_num;
    }
}
