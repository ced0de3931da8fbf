/*
 * Holds one used-car application record as plain fields with a getter and setter per field. It is
 * Serializable so the list screen can pass a whole record to the detail activity through a Bundle.
 * The accessors do no checking or conversion, so nulls, empty strings and any integer code pass
 * through unchanged. Prices, mileage, commission and most times are kept as strings, so any
 * arithmetic or date handling is left to callers; card_time alone is a long.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import java.io.Serializable;

/**
 * des:二手车详细信息
 */
public class UsedCarInfo implements Serializable {

    private int id;                     //ID

    /**
     * goods_id and car_type_id are separate ids for the source brand and the brand, per their
     * labels, and both read 0 when never set.
     */
    private int goods_id;               //二手车源品牌id

    private int car_type_id;            //二手车品牌id

    /**
     * The only time field stored as a long; all other times below are strings, so the two kinds
     * need different handling when shown.
     */
    private long card_time;             //上牌时间

    /**
     * Numeric grade id; condition_str carries the matching display text, and nothing here keeps
     * the two in step.
     */
    private int condition_grade;        //车况等级Id

    private String cata_province;       //省份

    private String card_city;           //城市

    /**
     * Kept as text; parse it before doing any numeric comparison.
     */
    private String mileage;             //里程

    private String mobile;              //手机号码

    /**
     * Held as text in units of ten thousand, per its label; convert it before comparing with the
     * reference range.
     */
    private String new_price;           //新车购买价格 万元

    /**
     * Stored as an int flag rather than a boolean; a record that never had it set reads as 0.
     */
    private int is_tax;                 //车辆购置税是否缴纳

    /**
     * A count, not a flag, despite the is_ prefix it shares with is_tax.
     */
    private int is_transfer;            //车辆过户次数

    /**
     * The two reference prices are independent strings; nothing enforces that the minimum is not
     * above the maximum.
     */
    private String reference_min_price; //参考最低价(万元)

    private String reference_max_price; //参考最高价(万元)

    private String commission;          //佣金(%)

    /**
     * Java initialises int fields to 0, so a record whose status was never set reads as 0, the
     * unreviewed state.
     */
    private int audit_status;           //审核状态：0 未审核　　１ 上线　　２ 上线失败

    private String audit_time;          //审核时间

    /**
     * user_id and store_id read 0 when unset, which this class alone cannot tell apart from a real
     * id of 0.
     */
    private int user_id;                //跟单申请人ID

    private int store_id;               //代理人ID

    /**
     * Same default rule: 0 means not deleted until a value is set.
     */
    private int is_delete;              //是否删除：0 否　１是

    private String created;             //创建时间

    private String modified;            //修改时间

    /**
     * Ready-made display text for the state; it is held apart from audit_status, shelf_status and
     * is_pay and may disagree with them.
     */
    private String status_str;          //出售中、未上架、已同意、已拒绝、已取消

    private String car_title;           //汽车名称(标题)

    private String car_sub_title;       //汽车子名称(副标题)

    private String pic_url;             //汽车图片地址

    private String condition_str;       //车况等级(极好，良好)

    /**
     * Here 0 means a listing in progress, not unlisted, so an unset value reads as in progress.
     */
    private int shelf_status;             //上架状态：0上架中,1已上架,2已下架

    private String cancel_time;         //撤销时间

    private String put_on_time;         //上架时间

    /**
     * pull_off_time and end_time both describe an order end per their labels but are held
     * separately; read the one the screen expects.
     */
    private String pull_off_time;       //下架时间(订单结束时间)

    private String end_time;       //订单结束时间

    private String sales_price;         //销售价格

    private String pay_time;            //支付时间

    /**
     * A URL held as plain text; nothing here checks its form.
     */
    private String detail_url;          //详细Url

    private String number;              //订单编号

    /**
     * Kept as a String, unlike the int ids above.
     */
    private String trade_id;            //支付订单id

    /**
     * Reads 0 when unset, so such a record counts as unpaid.
     */
    private int is_pay;                 //是否支付 0未支付,1已支付

    /**
     * Every accessor from here on reads or writes exactly its field, with no validation or side
     * effects.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public int getCar_type_id() {
        return car_type_id;
    }

    public void setCar_type_id(int car_type_id) {
        this.car_type_id = car_type_id;
    }

    public long getCard_time() {
        return card_time;
    }

    public void setCard_time(long card_time) {
        this.card_time = card_time;
    }

    public int getCondition_grade() {
        return condition_grade;
    }

    public void setCondition_grade(int condition_grade) {
        this.condition_grade = condition_grade;
    }

    public String getCata_province() {
        return cata_province;
    }

    public void setCata_province(String cata_province) {
        this.cata_province = cata_province;
    }

    public String getCard_city() {
        return card_city;
    }

    public void setCard_city(String card_city) {
        this.card_city = card_city;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNew_price() {
        return new_price;
    }

    public void setNew_price(String new_price) {
        this.new_price = new_price;
    }

    public int getIs_tax() {
        return is_tax;
    }

    public void setIs_tax(int is_tax) {
        this.is_tax = is_tax;
    }

    public int getIs_transfer() {
        return is_transfer;
    }

    public void setIs_transfer(int is_transfer) {
        this.is_transfer = is_transfer;
    }

    public String getReference_min_price() {
        return reference_min_price;
    }

    public void setReference_min_price(String reference_min_price) {
        this.reference_min_price = reference_min_price;
    }

    public String getReference_max_price() {
        return reference_max_price;
    }

    public void setReference_max_price(String reference_max_price) {
        this.reference_max_price = reference_max_price;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public void setAudit_status(int audit_status) {
        this.audit_status = audit_status;
    }

    public String getAudit_time() {
        return audit_time;
    }

    public void setAudit_time(String audit_time) {
        this.audit_time = audit_time;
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

    public int getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(int is_delete) {
        this.is_delete = is_delete;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getModified() {
        return modified;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public String getStatus_str() {
        return status_str;
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public String getCar_title() {
        return car_title;
    }

    public void setCar_title(String car_title) {
        this.car_title = car_title;
    }

    public String getCar_sub_title() {
        return car_sub_title;
    }

    public void setCar_sub_title(String car_sub_title) {
        this.car_sub_title = car_sub_title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getCondition_str() {
        return condition_str;
    }

    public void setCondition_str(String condition_str) {
        this.condition_str = condition_str;
    }

    public int getShelf_status() {
        return shelf_status;
    }

    public void setShelf_status(int shelf_status) {
        this.shelf_status = shelf_status;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getPut_on_time() {
        return put_on_time;
    }

    public void setPut_on_time(String put_on_time) {
        this.put_on_time = put_on_time;
    }

    public String getPull_off_time() {
        return pull_off_time;
    }

    public void setPull_off_time(String pull_off_time) {
        this.pull_off_time = pull_off_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getSales_price() {
        return sales_price;
    }

    public void setSales_price(String sales_price) {
        this.sales_price = sales_price;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTrade_id() {
        return trade_id;
    }

    public void setTrade_id(String trade_id) {
        this.trade_id = trade_id;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }
}
