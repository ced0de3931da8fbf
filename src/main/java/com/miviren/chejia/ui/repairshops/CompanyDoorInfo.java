/*
 * Holds a repair shop's contact details, address parts and door photos as Serializable fields;
 * every field except company_door has a getter and setter, while company_door can only be set.
 */
package com.miviren.chejia.ui.repairshops;

import java.io.Serializable;
import java.util.List;

/**
 * 养修厂联系信息及门头照片
 */
public class CompanyDoorInfo implements Serializable {

    /**
     * A single picture URL, kept apart from the company_door list.
     */
    private String pic_url;
    /**
     * Contact values are free-form strings and this class checks no format, so mobile, email and
     * QQ arrive exactly as the caller set them.
     */
    private String contact_name;
    private String contact_mobile;
    private String contact_email;
    private String contact_qq;
    /**
     * The address is split into province, city, area and a detail line; postcode and fax are
     * strings too, so leading zeros are kept.
     */
    private String cata_province;
    private String cata_city;
    private String cata_area;
    private String cata_address;
    private String postcode;
    private String fax;
    private List<String> company_door;

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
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

    /**
     * Stores the list reference as given, so later changes to the caller's list also show here; it
     * is null until set.
     */
    public void setCompany_door(List<String> company_door) {
        this.company_door = company_door;
    }
}
