/*
 * Holds the detail part of a finance record: card_number, real_name and four *_img strings, each
 * with an unchecked getter and setter. It is the info part of FinanceBaseInfo and has the same
 * fields as DetailInfoParam except lid, so values can be copied field by field between the two.
 */
package com.miviren.chejia.ui.finance.bean;

import java.io.Serializable;

public class DetailFinanceInfo implements Serializable {
    /**
     * The four *_img fields are plain strings, and no format or emptiness check is made on them
     * here or in their setters.
     */
    private String card_number, real_name, card_positive_img, card_other_img, income_img, house_property_img;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getCard_positive_img() {
        return card_positive_img;
    }

    public void setCard_positive_img(String card_positive_img) {
        this.card_positive_img = card_positive_img;
    }

    public String getCard_other_img() {
        return card_other_img;
    }

    public void setCard_other_img(String card_other_img) {
        this.card_other_img = card_other_img;
    }

    public String getIncome_img() {
        return income_img;
    }

    public void setIncome_img(String income_img) {
        this.income_img = income_img;
    }

    public String getHouse_property_img() {
        return house_property_img;
    }

    public void setHouse_property_img(String house_property_img) {
        this.house_property_img = house_property_img;
    }
}
