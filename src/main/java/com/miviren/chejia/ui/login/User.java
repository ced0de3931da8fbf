/*
 * Login user profile with identity, store and company data plus two permission-menu lists; only
 * nickname, avatar, birthday and set_tip have setters, so those four are the only fields that can
 * change on an existing instance. Serialization succeeds only if every nested object is
 * serializable too, including CompanyInfo, CompanyDoorInfo and the UserPermission entries.
 */
package com.miviren.chejia.ui.login;

import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.repairshops.CompanyDoorInfo;
import com.miviren.chejia.ui.repairshops.CompanyInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 登录用户信息（UserInfoDb 以 JSON 保存）
 */
public class User implements Serializable {

    /**
     * A String here, while Account.getUser_id returns an int, so matching a login user to a
     * sub-account needs a conversion such as String.valueOf.
     */
    private String user_id;
    private String user_name;
    private String nickname;
    private String mobile;
    private String avatar;
    private String birthday;
    private String set_tip;
    /**
     * Reads 0 when never assigned; the class attaches no meaning to particular values.
     */
    private int status;
    private int store_id;
    private String store_name;
    private String logo_url;
    private CompanyInfo company_info;
    /**
     * These lists are null, not empty, when never filled, so code that iterates company_door_info,
     * top_menu or menu_info should check for null first.
     */
    private List<CompanyDoorInfo> company_door_info;
    private List<UserPermission> top_menu;
    private List<UserPermission> menu_info;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSet_tip() {
        return set_tip;
    }

    public void setSet_tip(String set_tip) {
        this.set_tip = set_tip;
    }

    public int getStatus() {
        return status;
    }

    public int getStore_id() {
        return store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public CompanyInfo getCompany_info() {
        return company_info;
    }

    public List<CompanyDoorInfo> getCompany_door_info() {
        return company_door_info;
    }

    public List<UserPermission> getTop_menu() {
        return top_menu;
    }

    public List<UserPermission> getMenu_info() {
        return menu_info;
    }
}
