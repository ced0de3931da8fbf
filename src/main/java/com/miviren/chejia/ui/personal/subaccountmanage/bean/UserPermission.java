/*
 * Read-only menu entry with a numeric menu_id and cnname text; User holds two lists of these.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.bean;

import java.io.Serializable;

/**
 * 一项菜单权限。
 */
public class UserPermission implements Serializable {

    private int menu_id;
    private String cnname;

    public int getMenu_id() {
        return menu_id;
    }

    public String getCnname() {
        return cnname;
    }
}
