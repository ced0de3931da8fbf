package com.miviren.chejia.ui.coupon.couponmanage.base;

import com.miviren.chejia.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of service cards as the list calls return it; passed whole in the "intent_key_detail" extra.
 */
public class CardCouponManageItem implements Serializable {

    private List<CardCouponManageInfo> data;
    private PageInfo pageinfo;

    public List<CardCouponManageInfo> getData() {
        return data;
    }

    public void setData(List<CardCouponManageInfo> data) {
        this.data = data;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}
