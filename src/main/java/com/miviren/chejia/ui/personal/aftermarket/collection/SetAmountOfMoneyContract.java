/*
 * Pairs the screen that collects a payment amount and remark with the presenter that turns them
 * into a payment QR code, which comes back through returnQrCodeInfo.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.verification.bean.QRCodePay;

public class SetAmountOfMoneyContract {

    interface View extends BaseView<Presenter> {

        /**
         * 获取出示付款二维码信息
         *
         * @param qrCodePay
         */
        void returnQrCodeInfo(QRCodePay qrCodePay);

    }

    interface Presenter extends BasePresenter {

        /**
         * 创建支付二维码
         *
         * @param amount 支付金额
         * @param remark 备注
         */
        void qrcodeOrderPay(float amount, String remark);
    }
}
