/*
 * Holds one dated row of coupon receipt figures: the number of coupons received and the number of
 * users who received them. It is one element of ReceivedDetialInfo.getReceive and is Serializable
 * so it can travel inside that object through a fragment argument Bundle.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import java.io.Serializable;

/**
 * 功能做描述 : 领取
 */

public class Receive implements Serializable {
    private String date;
    private int receive_num;
    private int receive_user_num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getReceive_num() {
        return receive_num;
    }

    public void setReceive_num(int receive_num) {
        this.receive_num = receive_num;
    }

    public int getReceive_user_num() {
        return receive_user_num;
    }

    public void setReceive_user_num(int receive_user_num) {
        this.receive_user_num = receive_user_num;
    }
}
