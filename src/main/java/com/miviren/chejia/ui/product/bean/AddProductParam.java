/*
 * Mutable holder for every field of one goods item being added or edited: id, text fields, two
 * prices, stock quantity, status, a list of type strings and a list of ProductImageInfo images.
 * Nothing is validated, and each setter stores the given value or list reference directly.
 */
package com.miviren.chejia.ui.product.bean;

import java.util.List;

/**
 * Goods to add or edit.
 */
public class AddProductParam {

    /**
     * Reads 0 until set; nothing in this class distinguishes adding from editing.
     */
    private int goods_id;
    private String title;
    private String store_brand_name;
    private String sell_point;
    private String goods_marques;
    /**
     * Both prices are Strings, so any text, including empty or non-numeric, is accepted here;
     * converting with new BigDecimal keeps decimals exact, where float would round.
     */
    private String sales_price;
    private String market_price;
    /**
     * An int with no lower bound here, so a negative stock value is not rejected.
     */
    private int quantity;
    private int status;
    /**
     * Both lists are held by reference and are null until set, so changing a list after setting it
     * also changes this object's content.
     */
    private List<String> goodstype;
    private List<ProductImageInfo> goods_image;

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStore_brand_name() {
        return store_brand_name;
    }

    public void setStore_brand_name(String store_brand_name) {
        this.store_brand_name = store_brand_name;
    }

    public String getSell_point() {
        return sell_point;
    }

    public void setSell_point(String sell_point) {
        this.sell_point = sell_point;
    }

    public String getGoods_marques() {
        return goods_marques;
    }

    public void setGoods_marques(String goods_marques) {
        this.goods_marques = goods_marques;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(List<String> goodstype) {
        this.goodstype = goodstype;
    }

    public List<ProductImageInfo> getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(List<ProductImageInfo> goods_image) {
        this.goods_image = goods_image;
    }
}
