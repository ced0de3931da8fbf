/*
 * Defines the verification-code step: the presenter sends and checks SMS codes, and the view
 * starts a countdown or opens the finish screen.
 */
package com.miviren.chejia.ui.register;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface RegisterGetVcodeContract {
    interface Presenter extends BasePresenter{
        //获取手机验证码
        void sendSmsCode(String mobile, int type);
        //检查手机验证码
        void checkSmsCode(String mobile, int type, int code);
    }

    interface View extends BaseView<Presenter> {
        //到注册完成页面
        void toRegisterFinishActivity(String mobile, int code);
        //获取验证码成功
        void getSmsCodeSuccess();
    }
}
