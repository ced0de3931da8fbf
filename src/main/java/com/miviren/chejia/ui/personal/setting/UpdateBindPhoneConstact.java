package com.miviren.chejia.ui.personal.setting;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

/**
 * Contract for the first step of changing the bound phone. The View success callbacks run only
 * after the server accepts the request.
 */
public interface UpdateBindPhoneConstact {
    interface View extends BaseView<Prestener> {

        void sendCodeSuc();

        void checkMobileSuc();
    }

    interface Prestener extends BasePresenter {
        /**
         * 核对旧电话原验证码
         * @param mobile
         * @param code
         */
        void checkMobileCode(String mobile, String code);
        /**
         * 更换绑定手机
         * @param mobile
         * @param code
         */
        void changeBindMobile(String mobile, String code);
        /**
         * 发送验证码
         * @param mobile
         */
        void sendSmsCode(String mobile);

        /**
         * 验证验证码
         * @param mobile
         * @param code
         */
        void checkSmsCode(String mobile, String code);
    }

}
