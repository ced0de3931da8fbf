/*
 * Pairs the password screen with its presenter. Note that the View's presenter type is
 * RegisterContract.Presenter, not this contract's own Presenter.
 */
package com.miviren.chejia.ui.register;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface RegisterFinishContract {
    interface View extends BaseView<RegisterContract.Presenter> {
        // 注册成功后的跳转
        void finishClick();
    }

    interface Presenter extends BasePresenter {
        // 注册用户
        void registerCuser(String mobile, String user_pass, int code);
    }
}
