/*
 * Pairs the three permission requests (list, add, delete) with the view callbacks that report each
 * result. PermissionsPrestener implements Prestener, and both permission activities implement
 * View.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.permissions;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;
import com.miviren.chejia.ui.personal.subaccountmanage.detial.AccountDetialConstract;

import java.util.List;

public interface PermissionsConstact {

    interface Prestener extends BasePresenter {


        public void getUserPurviewList (int user_id, int status);

        public void addStoreUserMenu(int user_id, List<Integer> menu_ids);

        public void deleteStoreUserMenu(int user_id,int menu_id);
    }

    /**
     * The BaseView type argument is AccountDetialConstract.Prestener, so setPresenter on these
     * views takes that type, not this contract's Prestener.
     */
    interface View extends BaseView<AccountDetialConstract.Prestener> {

        public void getPermissionList (List<UserPermission> userPermissions);

        public void addPermissionSuc();

        public void deleteStoreUserMenuSuc();

        public void dataEmpty();
    }

}
