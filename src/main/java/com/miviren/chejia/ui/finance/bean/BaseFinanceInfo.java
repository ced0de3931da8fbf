/*
 * Holds one order's fields as plain properties, each with an unchecked getter and setter, so any
 * value, including null, is stored as given. Being Serializable, it can be serialized as the order
 * part of FinanceBaseInfo.
 */
package com.miviren.chejia.ui.finance.bean;

import java.io.Serializable;

public class BaseFinanceInfo implements Serializable {
    /**
     * lid is an int here but a String in DetailInfoParam, so copying it across needs a conversion
     * such as String.valueOf.
     */
    private int lid;
    /**
     * money and income are kept as text rather than numbers, so any arithmetic on them needs
     * parsing first, and nothing here checks that they parse.
     */
    private String loan_area, professional_name, money, income, mobile;
    /**
     * professional is an int held alongside the text in professional_name, and nothing here keeps
     * the two consistent with each other.
     */
    private int professional, is_mortgage;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public String getLoan_area() {
        return loan_area;
    }

    public void setLoan_area(String loan_area) {
        this.loan_area = loan_area;
    }

    public int getProfessional() {
        return professional;
    }

    public void setProfessional(int professional) {
        this.professional = professional;
    }

    public String getProfessional_name() {
        return professional_name;
    }

    public void setProfessional_name(String professional_name) {
        this.professional_name = professional_name;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getIs_mortgage() {
        return is_mortgage;
    }

    public void setIs_mortgage(int is_mortgage) {
        this.is_mortgage = is_mortgage;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }
}
