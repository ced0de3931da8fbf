/*
 * Pairs the first reset screen with its presenter: the presenter takes SMS sends, picture-code
 * checks and the first reset request, and the view receives the countdown, dialog and navigation
 * callbacks.
 */
package com.miviren.chejia.ui.reset;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface ResetPasswordContract {

    /*
     * 触发事件
     */
    interface Presenter extends BasePresenter {
        // 发送验证码
        void sendSmsCode(String mobile, int type);

        void checkPictureCode(String codeValue, int type, String codeImei);

        // 下一步
        void forgetOne(ResetRequest request);

    }

    /*
    * 更新View控件
    */
    interface View extends BaseView<Presenter> {
        void onGetVCode();

        void showPicCodeDialog();

        void toFinishClick(ResetReturnInfo resetReturnInfo);

        // 发送验证码成功
        void getSmsCodeSuccess();
    }

}
