/*
 * Gson target for one page of records: data holds the rows, and pageInfo the paging details. The
 * key here is camel-case pageInfo, while CardCouponManageItem reads pageinfo.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import com.miviren.chejia.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of purchase records of a card.
 */
public class BuyRecordItem implements Serializable {

    private List<BuyRecordInfo> data;
    private PageInfo pageInfo;

    public List<BuyRecordInfo> getData() {
        return data;
    }

    public void setData(List<BuyRecordInfo> data) {
        this.data = data;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
