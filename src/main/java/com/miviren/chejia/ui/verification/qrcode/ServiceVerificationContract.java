package com.miviren.chejia.ui.verification.qrcode;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelDetailRequest;

/**
 * 服务核销
 */
public class ServiceVerificationContract {

    /**
     * Callbacks the presenter uses to hand back results. A null argument means there is no result
     * to show.
     */
    interface View extends BaseView<Presenter> {

        void returnSureCancel(SureCancelInfo result); // 服务核销结果

        void returnDetailData(CancelDetailList result);// 查看核销结果数据
    }

    /**
     * The activity calls each *Cancel method only with an id above 0 and a non-empty sign.
     */
    interface Presenter extends BasePresenter {

        /**
         * Arguments in order: id, sign, last (previous) mileage, new current mileage, province
         * abbreviation, plate number.
         */
        void maintainCancel(int id, String sign, String last_current_mileage, String current_mileage,String lic_province,String lic_no); // 保养套餐核销

        void redpacketCancel(int id, String sign);// 红包核销

        void offersCancel(int id, String sign); // 优惠券核销

        void sureCancel(ServiceVerParam serviceVerParam); // 服务扣费

        void getCancelDetail(CancelDetailRequest param);// 查看核销数据
    }
}
