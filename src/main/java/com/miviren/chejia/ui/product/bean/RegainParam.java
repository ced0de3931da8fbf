/*
 * Carries one batch request: an int action type plus two string lists, one of goods ids and one of
 * goods types.
 */
package com.miviren.chejia.ui.product.bean;

import java.util.List;

/**
 * Batch change of goods: the action type, the goods and the categories.
 */
public class RegainParam {

    private int type;
    private List<String> goods_ids;
    private List<String> goodstype;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getGoods_ids() {
        return goods_ids;
    }

    /**
     * The list reference is stored as given, not copied, so later edits to the caller's list show
     * here.
     */
    public void setGoods_ids(List<String> goods_ids) {
        this.goods_ids = goods_ids;
    }

    public List<String> getGoodstype() {
        return goodstype;
    }

    public void setGoodstype(List<String> goodstype) {
        this.goodstype = goodstype;
    }
}
