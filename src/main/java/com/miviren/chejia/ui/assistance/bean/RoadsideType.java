/*
 * A type_id and title pair; type_id stays 0 when absent, so 0 cannot be told apart from unset.
 */
package com.miviren.chejia.ui.assistance.bean;

import java.io.Serializable;

/**
 * 救援服务类型。
 */
public class RoadsideType implements Serializable {

    private int type_id;
    private String title;

    public int getType_id() {
        return type_id;
    }

    public String getTitle() {
        return title;
    }
}
