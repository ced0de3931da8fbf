/*
 * Declares the contract between the store binding screen and its presenter. The presenter takes
 * scan, SMS code, store switch and unbind requests, and the view receives their results.
 */
package com.miviren.chejia.ui.home.bind;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.bean.ScanQrcodeInfo;

public class BindStoreContract {
    /**
     * 逻辑
     */
    interface Prestenter extends BasePresenter {
        void scanQrcode(int type, String param_data);

        //请求验证码
        void sendSmsCode(String phone, int smstype);

        //关联店铺
        void switchStore(int storeid);

        //取消关联店铺
        void relieveStore(String mobile, String w_vcode, int storeid);

    }

    /**
     * 视图
     */
    interface View extends BaseView {
        void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo);

        /**
         * Receives the unbind reply, whose fields decide where the screen goes next.
         */
        void returnRelieve(MessageInfo messageInfo);

        void switchStoreSuc();

    }
}
