/*
 * Read-only log entry; created and logtxt are plain strings, and typestr carries label text
 * alongside the numeric type.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;

/**
 * 协商记录：type 1 系统，2 买家，3 商家。
 */
public class AfterLog implements Serializable {

    private int type;
    private String typestr;
    private String created;
    private String logtxt;

    public int getType() {
        return type;
    }

    public String getTypestr() {
        return typestr;
    }

    public String getCreated() {
        return created;
    }

    public String getLogtxt() {
        return logtxt;
    }
}
