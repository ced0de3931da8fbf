/*
 * Holds one product's fields: identity, marketing text, brand, prices, stock, type and image list.
 * It is a plain bean with a getter and setter for every field except the package-private image
 * list, which has them too. It implements Serializable, so writing it with Java serialization
 * succeeds only if the image list and its elements can also be serialized. Most field names match
 * the keys EditProductPresenter puts in its add and edit JSON, but the identifier is id here and
 * goods_id there.
 */
package com.miviren.chejia.ui.product.bean;

import java.io.Serializable;
import java.util.List;

public class ProductInfo implements Serializable {

    private int id;

    private String goods_marques;

    private String sell_point;

    /**
     * Holds one of the four PRODUCT_STATUS_* codes below: 3 out of stock, 1 on shelf, 2 off shelf,
     * 9 deleted. Any other int is stored as given, because setStatus does no check.
     */
    private int status;//是否上架3无货 1上架 2下架 9删除

    private String title;

    private String store_brand_name;

    /**
     * Both prices are kept as strings exactly as received. Code that compares them or does
     * arithmetic must parse them first.
     */
    private String sales_price;

    private String market_price;

    private int quantity;

    private int goodstype;

    private String goodstype_title;

    /**
     * Package-private, so code in the same package can also read or replace the list directly.
     */
    List<ProductImageInfo> goods_image;

    /**
     * These constants are the allowed values of status. Compare against them instead of the raw
     * numbers.
     */
    public final static int PRODUCT_STATUS_NO_GOODS = 3;

    public final static int PRODUCT_STATUS_GROUNDING = 1;

    public final static int PRODUCT_STATUS_OFF_SHELF = 2;

    public final static int PRODUCT_STATUS_OFF_DELETE = 9;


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

    public String getStore_brand_name() {
        return store_brand_name;
    }

    public void setStore_brand_name(String store_brand_name) {
        this.store_brand_name = store_brand_name;
    }

    public List<ProductImageInfo> getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(List<ProductImageInfo> goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_marques() {
        return goods_marques;
    }

    public void setGoods_marques(String goods_marques) {
        this.goods_marques = goods_marques;
    }

    public String getSell_point() {
        return sell_point;
    }

    public void setSell_point(String sell_point) {
        this.sell_point = sell_point;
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

    public int getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(int goodstype) {
        this.goodstype = goodstype;
    }

    public String getGoodstype_title() {
        return goodstype_title;
    }

    public void setGoodstype_title(String goodstype_title) {
        this.goodstype_title = goodstype_title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
