/*
 * Serializable verification detail for one order: its data id and order number, captions for
 * creation and verification, the package title, the CancelDetailInfo records and paging data.
 * ServiceVerificationConfirmActivity receives it in returnDetailData and puts the whole object
 * into a Bundle for SoldPackageDetailActivity, so this class and every nested type it holds must
 * stay Serializable.
 */
package com.miviren.chejia.ui.verification.bean;

import com.miviren.chejia.bean.PageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 核销详情
 */

public class CancelDetailList implements Serializable {

    private String oid; // 数据id
    private String order_id;
    private String created_tip;
    private String card_title;
    /**
     * The per-record entries; null, not empty, until set, so readers check before iterating.
     */
    private List<CancelDetailInfo> data;
    private String cancel_tip;
    private String foot_cancel_tip;

    /**
     * Paging data for the record list, kept beside it so one object carries a full page.
     */
    private PageInfo pageinfo;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public String getCard_title() {
        return card_title;
    }

    public void setCard_title(String card_title) {
        this.card_title = card_title;
    }

    public List<CancelDetailInfo> getData() {
        return data;
    }

    public void setData(List<CancelDetailInfo> data) {
        this.data = data;
    }

    public String getCancel_tip() {
        return cancel_tip;
    }

    public void setCancel_tip(String cancel_tip) {
        this.cancel_tip = cancel_tip;
    }

    public String getFoot_cancel_tip() {
        return foot_cancel_tip;
    }

    public void setFoot_cancel_tip(String foot_cancel_tip) {
        this.foot_cancel_tip = foot_cancel_tip;
    }

    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }
}
