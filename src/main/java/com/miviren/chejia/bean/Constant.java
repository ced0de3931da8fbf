/*
 * Shared constants used across the app: an activity result code, intent extra keys, string tags
 * that name the kind of uploaded image, and integer codes that name the kind of scanned QR code.
 */
package com.miviren.chejia.bean;

public final class Constant {
    /**
     * Equals Android's Activity.RESULT_OK, which is also -1.
     */
    public static final int RESULT_OK = -1;
    /**
     * 活动详情跳转key
     */
    public static final String INTENT_KEY_DETAIL = "intent_key_detail";
    /**
     * Id
     */
    public static final String INTENT_KEY_ID = "intent_key_id";

    //上传图片的类型
    public static final String  UPLOAD_IMAGE_TYPE_STORE_LOGO = "storelogo";//店铺logo
    public static final String  UPLOAD_IMAGE_TYPE_BUSINESS = "business";//营业执照
    public static final String  UPLOAD_IMAGE_TYPE_PAYMENT= "payment";//付款账务
    public static final String  UPLOAD_IMAGE_TYPE_JIAN_ZHENG_BAO= "jiangzhengbao";
    public static final String  UPLOAD_IMAGE_TYPE_SPECIAL= "special";//特色展示
    public static final String  UPLOAD_IMAGE_TYPE_AFTER= "after";

    /**
     * The scan types are the distinct integers 1 through 6, so each code matches exactly one of
     * these constants.
     */
    public static final int  SCAN_QRCODE_TYPE_VERIFICATION= 1;//验证码
    public static final int  SCAN_QRCODE_TYPE_STORE= 2;//商店二维码
    public static final int  SCAN_QRCODE_TYPE_COLLECTION= 3;//收款码
    public static final int  SCAN_QRCODE_TYPE_COUPON= 4;//优惠码扫码
    public static final int  SCAN_QRCODE_TYPE_REDPACKAGE= 5;//红包
    public static final int  SCAN_QRCODE_TYPE_MAINTENTCE_PACKAGE= 6;


}
