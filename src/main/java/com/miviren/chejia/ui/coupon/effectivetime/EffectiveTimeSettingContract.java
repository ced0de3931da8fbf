/*
 * Pairs the view and presenter interfaces for the validity-period screen; neither adds any methods
 * to BaseView or BasePresenter.
 */
package com.miviren.chejia.ui.coupon.effectivetime;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

/**
 * 卡券 有效期设置
 */
public class EffectiveTimeSettingContract {


    interface View extends BaseView<presenter> {

    }

    interface presenter extends BasePresenter {


    }
}
