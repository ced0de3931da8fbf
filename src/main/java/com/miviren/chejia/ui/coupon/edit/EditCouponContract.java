/*
 * Declares the contract between the card-coupon screen and its presenter for adding, editing and
 * changing a coupon's status; the view gets the single success callback optionCardSuccess for all
 * three actions.
 */
package com.miviren.chejia.ui.coupon.edit;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;

/**
 * @desc 添加卡券
 */

public class EditCouponContract {

    interface View extends BaseView<Presenter> {

        void optionCardSuccess(MessageInfo messageInfo);
    }

    interface Presenter extends BasePresenter {

        /**
         * 操作卡券
         *
         * @param status 状态，仅大于 0 时提交
         */
        void optionCard( int card_id ,int status);

        void addCard(CardCouponManageInfo couponManageInfo);

        void editCard(CardCouponManageInfo couponManageInfo);
    }

}
