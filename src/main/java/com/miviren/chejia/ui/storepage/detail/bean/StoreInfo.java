package com.miviren.chejia.ui.storepage.detail.bean;

import java.io.Serializable;

/**
 * Store part of a card: whether it takes online payment (1 = yes).
 */
public class StoreInfo implements Serializable {

    private int is_online_pay;

    public int getIs_online_pay() {
        return is_online_pay;
    }
}
