/*
 * Serializable holder for five counts: messages, orders awaiting payment, awaiting delivery,
 * awaiting receipt, and after-sale items. Each count is read and written through a plain getter
 * and setter. Being Serializable lets it travel in an Intent or Bundle. Every count is zero until
 * set.
 */
package com.miviren.chejia.ui.personal.setting;

import java.io.Serializable;

public class MsgInfo implements Serializable {

    /**
     * 消息数
     */
    private int msgCount;

    /**
     * 待付款数
     */
    private int NoPayCount;

    /**
     * 待发货数
     */
    private int NoDeliveryCount;

    /**
     * 待收货数
     */
    private int NoTakeCount;

    /**
     * 售后
     */
    private int AftersaleCount;


    public int getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(int msgCount) {
        this.msgCount = msgCount;
    }

    public int getNoPayCount() {
        return NoPayCount;
    }

    public void setNoPayCount(int noPayCount) {
        NoPayCount = noPayCount;
    }

    public int getNoDeliveryCount() {
        return NoDeliveryCount;
    }

    public void setNoDeliveryCount(int noDeliveryCount) {
        NoDeliveryCount = noDeliveryCount;
    }

    public int getNoTakeCount() {
        return NoTakeCount;
    }

    public void setNoTakeCount(int noTakeCount) {
        NoTakeCount = noTakeCount;
    }

    public int getAftersaleCount() {
        return AftersaleCount;
    }

    public void setAftersaleCount(int aftersaleCount) {
        AftersaleCount = aftersaleCount;
    }
}
