/*
 * Serializable sales summary for one card. It holds nested totals and records along with flat
 * counts, amounts, a quantity tip and a date tip, each with a plain getter and setter. Amounts and
 * most counts are strings, while is_limit_quantity is the only int.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import java.io.Serializable;

public class SaleDetailInfo implements Serializable {

    /**
     * BuyRecordTotal also has sold_nums and sold_money, and nothing here keeps them equal to the
     * flat fields of the same names below.
     */
    private BuyRecordTotal total;
    /**
     * Typed as a single BuyRecordItem, not as a java.util.List.
     */
    private BuyRecordItem lists;

    private String sold_nums;
    /**
     * 售价
     */
    private String sold_money;
    /**
     * 优惠价
     */
    private String sold_offer_money;

    /**
     * Defaults to 0 when unset, whereas the string fields read null.
     */
    private int is_limit_quantity;

    private String quantity_tip;
    /**
     * Unlike CardCouponManageInfo's int quantity, this quantity is held as text.
     */
    private String quantity;
    private String sold_user_nums;
    /**
     * Null until set; no date parsing is done here.
     */
    private String date_tip;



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

    public String getSold_offer_money() {
        return sold_offer_money;
    }

    public void setSold_offer_money(String sold_offer_money) {
        this.sold_offer_money = sold_offer_money;
    }

    public int getIs_limit_quantity() {
        return is_limit_quantity;
    }

    public void setIs_limit_quantity(int is_limit_quantity) {
        this.is_limit_quantity = is_limit_quantity;
    }

    public String getQuantity_tip() {
        return quantity_tip;
    }

    public void setQuantity_tip(String quantity_tip) {
        this.quantity_tip = quantity_tip;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getSold_user_nums() {
        return sold_user_nums;
    }

    public void setSold_user_nums(String sold_user_nums) {
        this.sold_user_nums = sold_user_nums;
    }

    public String getDate_tip() {
        return date_tip;
    }

    public void setDate_tip(String date_tip) {
        this.date_tip = date_tip;
    }

    public BuyRecordTotal getTotal() {
        return total;
    }

    public void setTotal(BuyRecordTotal total) {
        this.total = total;
    }

    public BuyRecordItem getLists() {
        return lists;
    }

    public void setLists(BuyRecordItem lists) {
        this.lists = lists;
    }
}
