/*
 * Integer and string constants for service packages and coupons: service models, gift flags, term
 * types, coupon status codes, sort fields and sort directions. SearchResultListActivity uses the
 * status codes 1, 2 and 5 for its shelf actions and 11 as the edit type after a plain row tap.
 */
package com.miviren.chejia.ui.coupon.couponmanage.base;

/**
 * dest : 常量
 */

public class PackageConstant {
    /**
     * The other int pairs below count from 1 as well, so an unset int field (0) matches none of
     * them.
     */
    public static final int SERVICE_MODEL_COMMON = 1;//普通模式
    public static final int SERVICE_MODEL_OTHERS = 2;//其他模式

    public static final int IS_GIFT_YES = 1;//是否可以作为礼品购买 1是
    public static final int IS_GIFT_NOT = 2;// 不是

    public static final int COUPON_TYPE_RANGE = 1;//时间段模式
    public static final int COUPON_TYPE_DAYS = 2;//使用天数模式

    /**
     * 服务卡券 状态：1上架,2下架,5回收, 9 , 11 上架中
     */
    public static final int COUPON_STATUS_GROUNDING = 1;
    public static final int COUPON_STATUS_IN_STORE = 2;
    public static final int COUPON_STATUS_RECOVER = 5;
    public static final int COUPON_STATUS_DELETE = 9;
    /**
     * SearchResultListActivity sends 11 to EditCouponActivity as the type for a plain row tap, not
     * as a shelf action.
     */
    public static final int COUPON_STATUS_SHOW = 11;
    /**
     *上架时间
     */
    public static final String COUPON_SORT_ORDER_TYPE_LIST = "list";
    /**
     * 下架时间
     */
    public static final String COUPON_SORT_ORDER_TYPE_DELIST = "delist";
    /**
     * 已出售量
     */
    public static final String COUPON_SORT_ORDER_TYPE_SOLD = "sold";
    /**
     * 有效期
     */
    public static final String COUPON_SORT_ORDER_TYPE_TERM = "term";
    /**
     * 删除时间
     */
    public static final String COUPON_SORT_ORDER_TYPE_DEL = "del";
    /**
     * 排序类型
     */
    public static final String COUPON_SORT_TYPE_DESC = "desc";
    /**
     * Together with COUPON_SORT_TYPE_DESC, these two strings are the sort directions; the sort
     * fields are the other strings above.
     */
    public static final String COUPON_SORT_TYPE_ASC = "asc";
}
