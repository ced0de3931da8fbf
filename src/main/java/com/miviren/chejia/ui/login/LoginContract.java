/*
 * Pairs a presenter that takes login and picture-code requests with a view that gets navigation by
 * user status, the code dialog request and code acceptance.
 */
package com.miviren.chejia.ui.login;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

/**
 * 登录接口
 */

public interface LoginContract {

    interface View extends BaseView {
        void toMainActivity(User user);

        void toRepairRegisterTwoActivity(User user);

        void toRepairRegisterThreeActivity(User user);

        void showPicCodeDialog();

        void onGetVCode();
    }

    interface Presenter extends BasePresenter {
        void login(LoginParam loginParam);

        void checkPictureCode(String value, int type, String imei);
    }
}
