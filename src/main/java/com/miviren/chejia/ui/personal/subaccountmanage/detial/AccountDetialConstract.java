/*
 * Pairs the presenter and view contracts for the account detail screen: the view asks changeStatus
 * for a user id and a new status and learns of success through changeStatusSuc, while
 * getPermissionList is how a loaded permission list reaches the view.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.detial;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;

import java.util.List;

/**
 * Mvp 协议
 */

public interface AccountDetialConstract {

    interface Prestener extends BasePresenter {

        /**
         * 修改用户状态
         * @param userId
         * @param status
         */
        void changeStatus(final int userId, final int status);
    }

    interface View extends BaseView<AccountDetialConstract.Prestener> {

        /**
         * 修改用户状态成功
         */
        void changeStatusSuc();

        /**
         * 获取用户权限列表
         * @param userPermissions
         */
        void getPermissionList(List<UserPermission> userPermissions);

    }
}
