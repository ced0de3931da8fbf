/*
 * Holds every server address as a string constant joined from one base, so changing the base moves
 * all pages together. Constants are grouped by area: home and mall, agreements, orders and
 * payment, stores, messages, personal centre and settings.
 */
package com.miviren.chejia.base;

/**
 * 接口地址与 H5 页面地址。
 * API_URL 取自系统属性 chejia.api.url（默认 http://127.0.0.1:8086/），H5 页面都在 API_URL + "h5/" 之下。
 */
public class Config {

    /**
     * Read once when the class loads; setting the property afterwards changes no constant.
     */
    public static final String API_URL = System.getProperty("chejia.api.url", "http://127.0.0.1:8086/");

    /**
     * Not a compile-time constant, so the fields are set in textual order; this must stay above
     * every line that uses it, or those would begin with the text null. Example: for a base B
     * ending in a slash, HOME_URL is B + h5/home/.
     */
    private static final String H5_URL = API_URL + "h5/";

    /* 首页、商城 */
    public static final String HOME_URL = H5_URL + "home/";
    public static final String MALL_URL = H5_URL + "mall/";
    public static final String MALL_SHOPPING_URL = H5_URL + "mall/cart";
    public static final String OPEN_PRODUCT_DETAIL_URL = H5_URL + "goods/";

    /* 协议 */
    public static final String REGISTER_AGREEM_URL = H5_URL + "agreement/register";
    public static final String STOREGGEEMENT_URL = H5_URL + "agreement/store";
    public static final String SECURITY_AGREEMENT = H5_URL + "agreement/security";

    /* 订单、支付 */
    public static final String PACKAGE_ORDER_URL = H5_URL + "order/package?type=1";
    public static final String SHOP_ORDER_URL = H5_URL + "order/shop?type=2";
    /**
     * Ends in =, so callers append the order id; QUICK_PAYMENT_URL, STORE_RESERVATION_URL and
     * MESSAGE_PREVIEW_URL work the same way with their own ids.
     */
    public static final String SOLD_OUT_ORDER_DETAIL_URL = H5_URL + "order/sold_detail?oid=";
    public static final String QUICK_PAYMENT_URL = H5_URL + "pay/quick?trade_id=";
    public static final String STORE_PAY_URL = H5_URL + "pay/store";
    public static final String ALL_ORDER_URL = H5_URL + "order/all";
    public static final String PENDING_PAY_URL = H5_URL + "order/pending_pay";
    public static final String DELIVERED_URL = H5_URL + "order/delivered";
    public static final String RECEIVED_URL = H5_URL + "order/received";
    public static final String AFERMARKET_OR_REFOUND_URL = H5_URL + "order/refund";
    public static final String RECEIVED_ADDRESS_URL = H5_URL + "user/address";

    /* 门店 */
    public static final String STORE_RESERVATION_URL = H5_URL + "reservation/store?store_id=";
    public static final String STORE_RESERVATION_RECORDE_URL = H5_URL + "reservation/store_record";
    public static final String CLIENET_RESERVATION_RECORDE_URL = H5_URL + "reservation/user_record";
    public static final String STORE_RED_PACKAGE_LIST_URL = H5_URL + "red_packet/store";
    public static final String CLIENT_RED_PACKAGE_LIST_URL = H5_URL + "red_packet/user";
    public static final String MAINTENTANCE_RECORD_URL = H5_URL + "maintenance/record";
    /**
     * Addresses ending in a slash, such as this one, take a further path segment appended
     * directly.
     */
    public static final String MAINTENTANCE_URL = H5_URL + "maintenance/";
    public static final String SERVICE_PACKAGE_URL = H5_URL + "service_package/";
    public static final String OFFERS_URL = H5_URL + "offers/";
    public static final String CLIENT_MANAGE_URL = H5_URL + "client/manage";
    public static final String DATA_STATISTICS_URL = H5_URL + "statistics/";
    public static final String BUSINESS_SETTLEMENT_URL = H5_URL + "settlement/";
    public static final String WITNESS_PO_CENTER_URL = H5_URL + "witness/";
    public static final String INSURANCE_ORDER_LIST_URL = H5_URL + "insurance/orders";
    public static final String MARKETAFTER_MESSAGE_URL = H5_URL + "message/store";
    public static final String AFTERMARKET_HELP_CENTER_URL = H5_URL + "help/store";

    /* 消息 */
    public static final String MESSAGE_CUSTOMER_URL = H5_URL + "message/customer?";
    public static final String MESSAGE_PREVIEW_URL = H5_URL + "message/preview?id=";
    public static final String CLIENT_MESSAGE_URL = H5_URL + "message/user";

    /* 个人中心 */
    public static final String MY_ATTENTION_URL = H5_URL + "user/attention";
    public static final String MY_POINT_URL = H5_URL + "user/point";
    public static final String HISTORY_URL = H5_URL + "user/history";
    public static final String MY_CAR_URL = H5_URL + "user/car";
    public static final String MY_BANK_CARD_URL = H5_URL + "user/bank_card";
    public static final String CAR_HELP_CENTER_URL = H5_URL + "help/user";
    public static final String LOAN_PERSONAL_URL = H5_URL + "loan/";
    public static final String AUTO_INSURANCE_URL = H5_URL + "insurance/";

    /* 设置 */
    public static final String FACE_BACK_URL = H5_URL + "feedback/";
    public static final String ABOUT_URL = H5_URL + "about/";
}
