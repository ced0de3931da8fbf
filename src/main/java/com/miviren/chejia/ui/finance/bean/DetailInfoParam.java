/*
 * Carries the same detail fields as DetailFinanceInfo plus a lid, all as Strings with unchecked
 * getters and setters. Because lid is text here while BaseFinanceInfo stores it as an int, filling
 * this object from an order means converting the number to a String.
 */
package com.miviren.chejia.ui.finance.bean;

import java.io.Serializable;

public class DetailInfoParam implements Serializable {

    /**
     * Every field, lid included, is a String and starts as null until its setter is called.
     */
    private String lid, card_number, real_name, card_positive_img, card_other_img, income_img, house_property_img;


    public String getLid() {
        return lid;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    public String getCard_number() {
        return card_number;
    }

    public void setCard_number(String card_number) {
        this.card_number = card_number;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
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
