/*
 * Mutable holder for one goods comment being built: seller, goods, sku, order and parent ids, a
 * desc_degree rating, the text and a list of UploadDoorImage entries. Every field has a getter and
 * a setter, nothing is validated, and the int fields read 0 until set.
 */
package com.miviren.chejia.ui.personal.comment;

import com.miviren.chejia.bean.UploadDoorImage;
import java.io.Serializable;
import java.util.List;

/**
 * 提交的商品评价。
 */
public class GoodsCommentInfo implements Serializable {

    private int seller_id;
    private int goods_id;
    private int sku_id;
    private int oid;
    /**
     * An int here, while GoodsInfo.getParent_id returns a String, so copying one into the other
     * needs a parse such as Integer.parseInt, which throws on null or non-numeric text.
     */
    private int parent_id;
    /**
     * No range is enforced; any int, including 0 or a negative, is stored as given.
     */
    private int desc_degree;
    private String content;
    private List<UploadDoorImage> uploadDoorImageList;

    public int getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(int seller_id) {
        this.seller_id = seller_id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public int getDesc_degree() {
        return desc_degree;
    }

    public void setDesc_degree(int desc_degree) {
        this.desc_degree = desc_degree;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UploadDoorImage> getUploadDoorImageList() {
        return uploadDoorImageList;
    }

    /**
     * Stores the passed list reference directly, so later changes to that list are visible through
     * this object.
     */
    public void setUploadDoorImageList(List<UploadDoorImage> uploadDoorImageList) {
        this.uploadDoorImageList = uploadDoorImageList;
    }
}
