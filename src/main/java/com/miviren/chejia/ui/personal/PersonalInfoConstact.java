/*
 * Pairs a view that shows a User and confirms an update with a presenter that loads user info from
 * two int flags and sends a User update.
 */
package com.miviren.chejia.ui.personal;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.login.User;

/**
 * 描述：个人信息和个人中心 连接器
 */

public interface PersonalInfoConstact {

    interface View extends BaseView<Prestener> {

        void showUserInfo(User user);

        void updateUserSuc();

    }

    interface Prestener extends BasePresenter {

        void getUserInfo(int isCompany, int isCompanyDoor);

        void updateUserInfo(User user);

    }
}
