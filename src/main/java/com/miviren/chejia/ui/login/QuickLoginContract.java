/*
 * Pairs the SMS-code login view with its presenter: the presenter sends a code to a phone or logs
 * in with phone and code, then reports success to the view.
 */
package com.miviren.chejia.ui.login;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface QuickLoginContract  {
    interface View extends BaseView{
        void getSmsCodeSuccess();

        void smsCodeLoginSuc(User user);

    }
    interface Prestener extends BasePresenter{

        void sendSmsCode(String mLoginPhone);

        void smsCodeLogin(String phone,String code);
    }
}
