/*
 * Holds a repair shop's company record as Serializable fields: company and legal person details,
 * two int category ids, a business URL, then contact and address fields; every field has a getter
 * and setter.
 */
package com.miviren.chejia.ui.repairshops;

import java.io.Serializable;

/**
 * 养修厂企业信息
 */
public class CompanyInfo implements Serializable {

    /**
     * String fields start at null and change only through their setters.
     */
    private String company_name;
    private String business_number;
    private String legal_name;
    /**
     * Kept as a string, so letters and leading zeros in the number survive unchanged.
     */
    private String legal_card_number;
    /**
     * Top-level and sub category ids are ints, the same type as the ids of CategoryInfo and
     * Category; both read 0 until set, and nothing here checks that the sub id belongs to the
     * top-level id.
     */
    private int business_cate_id;
    private int business_cate_subid;
    /**
     * The business URL is a plain string; no URL parsing or check happens here.
     */
    private String business_url;
    /**
     * These contact and address fields repeat those of CompanyDoorInfo with the same names and
     * types, but the two classes share no base type, so a change to one set must be mirrored by
     * hand in the other.
     */
    private String contact_name;
    private String contact_mobile;
    private String contact_email;
    private String contact_qq;
    private String cata_province;
    private String cata_city;
    private String cata_area;
    private String cata_address;
    /**
     * Postcode and fax are strings, so leading zeros are kept.
     */
    private String postcode;
    private String fax;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getBusiness_number() {
        return business_number;
    }

    public void setBusiness_number(String business_number) {
        this.business_number = business_number;
    }

    public String getLegal_name() {
        return legal_name;
    }

    public void setLegal_name(String legal_name) {
        this.legal_name = legal_name;
    }

    public String getLegal_card_number() {
        return legal_card_number;
    }

    public void setLegal_card_number(String legal_card_number) {
        this.legal_card_number = legal_card_number;
    }

    public int getBusiness_cate_id() {
        return business_cate_id;
    }

    public void setBusiness_cate_id(int business_cate_id) {
        this.business_cate_id = business_cate_id;
    }

    public int getBusiness_cate_subid() {
        return business_cate_subid;
    }

    public void setBusiness_cate_subid(int business_cate_subid) {
        this.business_cate_subid = business_cate_subid;
    }

    public String getBusiness_url() {
        return business_url;
    }

    public void setBusiness_url(String business_url) {
        this.business_url = business_url;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getContact_qq() {
        return contact_qq;
    }

    public void setContact_qq(String contact_qq) {
        this.contact_qq = contact_qq;
    }

    public String getCata_province() {
        return cata_province;
    }

    public void setCata_province(String cata_province) {
        this.cata_province = cata_province;
    }

    public String getCata_city() {
        return cata_city;
    }

    public void setCata_city(String cata_city) {
        this.cata_city = cata_city;
    }

    public String getCata_area() {
        return cata_area;
    }

    public void setCata_area(String cata_area) {
        this.cata_area = cata_area;
    }

    public String getCata_address() {
        return cata_address;
    }

    public void setCata_address(String cata_address) {
        this.cata_address = cata_address;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }
}
