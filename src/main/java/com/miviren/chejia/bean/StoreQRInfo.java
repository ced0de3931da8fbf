/*
 * A serializable description of a store's QR card: id, name, logo URL, QR code string, invitation
 * code and a nested ShareData object.
 */
package com.miviren.chejia.bean;

import java.io.Serializable;

public class StoreQRInfo implements Serializable {

    /**
     * An id that was never set reads as 0.
     */
    private int id;
    private String store_name;
    private String show_logo_url;
    private String store_qrcode;
    private String store_invitationCode;
    /**
     * If this field is non-null, ShareData must also be Serializable. Otherwise writing this
     * object with Java serialization throws NotSerializableException.
     */
    private ShareData share_data;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getShow_logo_url() {
        return show_logo_url;
    }

    public void setShow_logo_url(String show_logo_url) {
        this.show_logo_url = show_logo_url;
    }

    public String getStore_qrcode() {
        return store_qrcode;
    }

    public void setStore_qrcode(String store_qrcode) {
        this.store_qrcode = store_qrcode;
    }

    public String getStore_invitationCode() {
        return store_invitationCode;
    }

    public void setStore_invitationCode(String store_invitationCode) {
        this.store_invitationCode = store_invitationCode;
    }

    /**
     * The accessors are named share_info but read and write the share_data field. Bean-style tools
     * therefore see a property called share_info, while field-based tools see share_data.
     */
    public ShareData getShare_info() {
        return share_data;
    }

    public void setShare_info(ShareData share_info) {
        share_data = share_info;
    }
}
