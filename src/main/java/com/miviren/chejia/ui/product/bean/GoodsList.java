/*
 * Mutable goods row holding list display data (title, picture, price, stock and sale counts, time
 * tips, share data) plus a local selected flag. Every field has a getter and a setter, so a row
 * can be edited in place.
 */
package com.miviren.chejia.ui.product.bean;

import com.miviren.chejia.bean.ShareData;

/**
 * One goods row of a list; selected is the check state in batch management.
 */
public class GoodsList {

    private int id;
    private String title;
    /**
     * A raw int with no checking; an unset row reads 0.
     */
    private int status;
    private String cdn_pic_url;
    /**
     * Kept as a String and never parsed here, so price arithmetic needs a conversion that throws
     * on null or non-numeric text.
     */
    private String sales_price;
    private int quantity;
    /**
     * quantity, sold_quantity and favorite_num are independent ints; nothing keeps sold_quantity
     * within quantity.
     */
    private int sold_quantity;
    private int favorite_num;
    /**
     * The four _tip fields are plain strings, stored and returned unchanged; no date parsing or
     * formatting happens in this class.
     */
    private String created_tip;
    private String list_time_tip;
    private String delist_time_tip;
    private String modified_tip;
    /**
     * Null when absent; the getter returns the same ShareData reference that was set.
     */
    private ShareData share_data;
    /**
     * False by default, so every new row starts unchecked; rows are not linked, so selecting all
     * means calling setSelected on each row.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCdn_pic_url() {
        return cdn_pic_url;
    }

    public void setCdn_pic_url(String cdn_pic_url) {
        this.cdn_pic_url = cdn_pic_url;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSold_quantity() {
        return sold_quantity;
    }

    public void setSold_quantity(int sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getList_time_tip() {
        return list_time_tip;
    }

    public void setList_time_tip(String list_time_tip) {
        this.list_time_tip = list_time_tip;
    }

    public String getDelist_time_tip() {
        return delist_time_tip;
    }

    public void setDelist_time_tip(String delist_time_tip) {
        this.delist_time_tip = delist_time_tip;
    }

    public String getModified_tip() {
        return modified_tip;
    }

    public void setModified_tip(String modified_tip) {
        this.modified_tip = modified_tip;
    }

    public ShareData getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareData share_data) {
        this.share_data = share_data;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
