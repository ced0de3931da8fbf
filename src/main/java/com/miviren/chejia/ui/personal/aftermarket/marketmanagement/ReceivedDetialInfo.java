/*
 * Carries one coupon's totals and its per-date lists for receipts and usage, as returned by the
 * offersUse request. The activity puts the same instance into both fragment Bundles, which is why
 * it implements Serializable. The receipt tab reads the receive fields and list, and the usage tab
 * reads the use fields and list.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import java.io.Serializable;
import java.util.List;

/**
 * 功能做描述 : 卡券领取详情
 */

public class ReceivedDetialInfo implements Serializable {
    private int receive_all_num;
    private int receive_all_user_num;
    private int use_all_num;
    private int use_all_user_num;
    /**
     * May be null; the fragment checks for that before looping over either list.
     */
    private List<Receive> receive;
    private List<UseCoupon> use;

    public int getReceive_all_num() {
        return receive_all_num;
    }

    public void setReceive_all_num(int receive_all_num) {
        this.receive_all_num = receive_all_num;
    }

    public int getReceive_all_user_num() {
        return receive_all_user_num;
    }

    public void setReceive_all_user_num(int receive_all_user_num) {
        this.receive_all_user_num = receive_all_user_num;
    }

    public int getUse_all_num() {
        return use_all_num;
    }

    public void setUse_all_num(int use_all_num) {
        this.use_all_num = use_all_num;
    }

    public int getUse_all_user_num() {
        return use_all_user_num;
    }

    public void setUse_all_user_num(int use_all_user_num) {
        this.use_all_user_num = use_all_user_num;
    }

    public List<Receive> getReceive() {
        return receive;
    }

    public void setReceive(List<Receive> receive) {
        this.receive = receive;
    }

    public List<UseCoupon> getUse() {
        return use;
    }

    public void setUse(List<UseCoupon> use) {
        this.use = use;
    }
}
