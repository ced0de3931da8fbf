/*
 * Defines how the mobile-number registration screen and its presenter talk: the presenter checks
 * the number and the captcha, and the view shows the captcha dialog, opens the error screen or
 * moves on.
 */
package com.miviren.chejia.ui.register;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface RegisterContract {
    interface View extends BaseView<Presenter> {

        // 显示图片验证码弹框
        void showPicCodeDialog();

        // 显示验证码无效弹框
        void showErrorDialog();

        void toRegisterGetVcode(String mobile);

        void onGetVCode();
    }

    interface Presenter extends BasePresenter {
        // 发送手机号码,检查手机号码是否重复！
        void checkRegMobile(String mobile);

        //验证码检查
        void checkPictureCode(String veri_code, int veri_type, String veri_sign);
    }
}
