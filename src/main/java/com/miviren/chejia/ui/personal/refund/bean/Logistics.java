/*
 * Courier entry with a numeric express_code and a name, both read-only, plus a writable pinyin
 * field.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;

/**
 * 物流公司；pinyin 由本地按名称生成，用于排序和索引。
 */
public class Logistics implements Serializable {

    private int express_code;
    private String express_name;
    /**
     * Null until setPinyin is called, so any sort or index built on it must handle null.
     */
    private String pinyin;

    public int getExpress_code() {
        return express_code;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
