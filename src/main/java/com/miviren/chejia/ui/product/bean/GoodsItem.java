/*
 * One page of GoodsList rows plus its PageInfo; both fields are writable, and list is null rather
 * than empty when never set.
 */
package com.miviren.chejia.ui.product.bean;

import com.miviren.chejia.bean.PageInfo;

import java.util.List;

/**
 * One page of goods.
 */
public class GoodsItem {

    private List<GoodsList> list;
    private PageInfo pageinfo;

    public List<GoodsList> getList() {
        return list;
    }

    public void setList(List<GoodsList> list) {
        this.list = list;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}
