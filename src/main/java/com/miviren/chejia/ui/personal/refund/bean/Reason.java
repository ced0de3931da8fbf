/*
 * Read-only reason entry: an id, the type it belongs to and type_name text; the ints read 0 when
 * unset.
 */
package com.miviren.chejia.ui.personal.refund.bean;

import java.io.Serializable;

/**
 * 退款原因，type 为所属服务类型。
 */
public class Reason implements Serializable {

    private int id;
    private int type;
    private String type_name;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getType_name() {
        return type_name;
    }
}
