/*
 * Pairs the registration screen with its presenter. The screen asks the presenter to send an SMS
 * code or to register, and the presenter answers through onGetVCode or toNextActivity.
 */
package com.miviren.chejia.ui.repairshops;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

/**
 * 功能：养修厂注册MVP契约类
 */
public interface RepairRegisterContract {

    interface View extends BaseView<Presenter> {
        //发送验证码
        void onGetVCode();

        //跳转第二步注册界面
        void toNextActivity();
    }

    interface Presenter extends BasePresenter {
        //发送验证码
        void sendSmsCode(String userMobile, int type);

        //完成注册
        void register(RepairRegisterRequest request);
    }
}
