/*
 * Holds the code and message of an API response, with the codes the callback classes branch on.
 */
package com.miviren.chejia.net;

/**
 * 接口返回的外层：{"code": 1000, "msg": "..."}；code 1000 为成功
 */
public class ResultInfo {

    public static final int CODE_SUCCESS = 1000;
    /** 需要登录 */
    public static final int CODE_NEED_LOGIN = 1007;
    /** 需要图形验证码 */
    public static final int CODE_PIC_CODE = 1008;
    /** 图形验证码错误 */
    public static final int CODE_PIC_CODE_ERROR = 1009;

    /**
     * Stays 0 when the JSON has no code; 0 matches none of the constants, so such a response goes
     * to onFailure.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Package-private check that both callback classes use to send 1008 and 1009 to onPicCode.
     */
    static boolean isPicCode(int code) {
        return code == CODE_PIC_CODE || code == CODE_PIC_CODE_ERROR;
    }
}
