/*
 * Holds a store's visibility settings for StoreSettingActivity. is_allow is the status code it
 * maps to a label (1 to 4), allow_nums is the count of allowed stores and allow_storeids holds
 * their ids. It is Serializable, so it can be put into a Bundle or Intent extra. It has only
 * getters and setters, with no checks.
 */
package com.miviren.chejia.ui.personal.setting.store;

import java.io.Serializable;
import java.util.List;

public class SettingInfo implements Serializable{
    private int is_allow;
    private String store_name;
    private String store_qrcode;
    private int allow_nums;
    private String allow_str;
    /**
     * May be null; StoreSettingActivity stores and passes it on as is.
     */
    private List<Integer> allow_storeids;

    public int getIs_allow() {
        return is_allow;
    }

    public void setIs_allow(int is_allow) {
        this.is_allow = is_allow;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_qrcode() {
        return store_qrcode;
    }

    public void setStore_qrcode(String store_qrcode) {
        this.store_qrcode = store_qrcode;
    }

    public int getAllow_nums() {
        return allow_nums;
    }

    public void setAllow_nums(int allow_nums) {
        this.allow_nums = allow_nums;
    }

    public List<Integer> getAllow_storeids() {
        return allow_storeids;
    }

    public void setAllow_storeids(List<Integer> allow_storeids) {
        this.allow_storeids = allow_storeids;
    }

    public String getAllow_str() {
        return allow_str;
    }

    public void setAllow_str(String allow_str) {
        this.allow_str = allow_str;
    }


}
