/*
 * Serializable data holder for one service coupon card. SearchResultListActivity passes it as the
 * "intent_key_detail" extra to EditCouponActivity. It holds ids, texts, a validity term, prices,
 * stock and sold counts, status codes, shelf times, lists of service items and stores, paging and
 * share data, store info and a sort order, each behind a plain getter and setter. Java
 * serialization writes the object fields too, so every non-null value in them must itself be
 * serializable or writing the extra fails.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.bean.ShareData;
import com.miviren.chejia.ui.storepage.detail.bean.StoreInfo;

import java.io.Serializable;
import java.util.List;

public class CardCouponManageInfo implements Serializable {
    /**
     * id and card_id are separate fields; nothing in this class keeps them in step.
     */
    private int id;
    private int item_id;
    private int user_id;
    private int store_id;
    private int card_id;
    private String title;
    private String coupons_desc;
    private String service_remark;
    /**
     * A plain int code; this class does not check it against any set of values.
     */
    private int coupons_type;
    /**
     * term_days and the term start and end times are stored side by side, and nothing here chooses
     * between them.
     */
    private int term_days;
    /**
     * Each raw time and its _tip string are set independently, so changing one never updates the
     * other.
     */
    private long term_stime;
    private long term_etime;
    private String term_stime_tip;
    private String term_etime_tip;
    /**
     * Prices are kept as text, so comparing or summing them needs parsing first.
     */
    private String market_price;
    private String sales_price;
    /**
     * quantity, is_limit_quantity and sold_quantity default to 0 when unset; nothing here relates
     * them.
     */
    private int quantity;
    private int is_limit_quantity;
    private int service_model;
    private int sold_quantity;
    /**
     * The card's own status code. The shelf actions in SearchResultListActivity send their status
     * through the presenter and never change this field.
     */
    private int status;
    private int is_stores;
    private long created;
    /**
     * Listing and delisting times follow the same rule as the term times: raw value and _tip text
     * are independent.
     */
    private long list_time;
    private long delist_time;
    private String list_time_tip;
    private String delist_time_tip;
    private String created_tip;
    private String modified;
    private String modified_tip;
    private String detail_href;
    /**
     * Both lists stay null until set, so callers must check before iterating.
     */
    private List<ServiceProjectItemInfo> item_info;
    private List<UseStore> use_store;
    /**
     * Each card object carries its own paging info.
     */
    private PageInfo pageinfo;
    private String status_tip;
    private ShareData share_data;
    private int is_pay;
    private StoreInfo store_info;
    /**
     * Kept as free text; no check against any sort key is made here.
     */
    private String sort_order;

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * object.
     */
    public List<UseStore> getUse_store() {
        return this.use_store;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCoupons_type() {
        return coupons_type;
    }

    public void setCoupons_type(int coupons_type) {
        this.coupons_type = coupons_type;
    }

    public int getTerm_days() {
        return term_days;
    }

    public void setTerm_days(int term_days) {
        this.term_days = term_days;
    }

    public long getTerm_stime() {
        return term_stime;
    }

    public void setTerm_stime(long term_stime) {
        this.term_stime = term_stime;
    }

    public long getTerm_etime() {
        return term_etime;
    }

    public void setTerm_etime(long term_etime) {
        this.term_etime = term_etime;
    }

    public String getTerm_stime_tip() {
        return term_stime_tip;
    }

    public void setTerm_stime_tip(String term_stime_tip) {
        this.term_stime_tip = term_stime_tip;
    }

    public String getTerm_etime_tip() {
        return term_etime_tip;
    }

    public void setTerm_etime_tip(String term_etime_tip) {
        this.term_etime_tip = term_etime_tip;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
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

    public int getIs_limit_quantity() {
        return is_limit_quantity;
    }

    public void setIs_limit_quantity(int is_limit_quantity) {
        this.is_limit_quantity = is_limit_quantity;
    }

    public int getService_model() {
        return service_model;
    }

    public void setService_model(int service_model) {
        this.service_model = service_model;
    }

    public String getService_remark() {
        return service_remark;
    }

    public void setService_remark(String service_remark) {
        this.service_remark = service_remark;
    }

    public String getCoupons_desc() {
        return coupons_desc;
    }

    public void setCoupons_desc(String coupons_desc) {
        this.coupons_desc = coupons_desc;
    }

    public long getList_time() {
        return list_time;
    }

    public void setList_time(long list_time) {
        this.list_time = list_time;
    }

    public String getList_time_tip() {
        return list_time_tip;
    }

    public void setList_time_tip(String list_time_tip) {
        this.list_time_tip = list_time_tip;
    }

    public long getDelist_time() {
        return delist_time;
    }

    public void setDelist_time(long delist_time) {
        this.delist_time = delist_time;
    }

    public String getDelist_time_tip() {
        return delist_time_tip;
    }

    public void setDelist_time_tip(String delist_time_tip) {
        this.delist_time_tip = delist_time_tip;
    }

    public int getSold_quantity() {
        return sold_quantity;
    }

    public void setSold_quantity(int sold_quantity) {
        this.sold_quantity = sold_quantity;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIs_stores() {
        return is_stores;
    }

    public void setIs_stores(int is_stores) {
        this.is_stores = is_stores;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public String getCreated_tip() {
        return created_tip;
    }

    public void setCreated_tip(String created_tip) {
        this.created_tip = created_tip;
    }

    public List<ServiceProjectItemInfo> getItem_info() {
        return item_info;
    }

    /**
     * Keeps the caller's list reference, so later changes to that list are seen here.
     */
    public void setItem_info(List<ServiceProjectItemInfo> item_info) {
        this.item_info = item_info;
    }

    /**
     * Stores the given list reference as is, like setItem_info.
     */
    public void setUse_store(List<UseStore> use_store) {
        this.use_store = use_store;
    }

    /**
     * May be null when the card came without paging data.
     */
    public PageInfo getPageinfo() {
        return pageinfo;
    }

    public void setPageinfo(PageInfo pageinfo) {
        this.pageinfo = pageinfo;
    }

    public String getStatus_tip() {
        return status_tip;
    }

    public void setStatus_tip(String status_tip) {
        this.status_tip = status_tip;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getModified_tip() {
        return modified_tip;
    }

    public void setModified_tip(String modified_tip) {
        this.modified_tip = modified_tip;
    }

    public int getItem_id() {
        return item_id;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public ShareData getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareData share_data) {
        this.share_data = share_data;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    public StoreInfo getStore_info() {
        return store_info;
    }

    public void setStore_info(StoreInfo store_info) {
        this.store_info = store_info;
    }

    public String getDetail_href() {
        return detail_href;
    }

    public void setDetail_href(String detail_href) {
        this.detail_href = detail_href;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }
}
