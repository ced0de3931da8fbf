/*
 * Read-only pair of a recipient's user_id and avatar; both getters return null unless the fields
 * were filled in.
 */
package com.miviren.chejia.ui.message;

import java.io.Serializable;

/**
 * 消息接收人（H5 选择的客户）。
 */
public class Customer implements Serializable {

    private String user_id;
    private String avatar;

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }
}
