/*
 * Keeps the context and view that the validity-period screen passes in, and adds no behavior
 * beyond holding them.
 */
package com.miviren.chejia.ui.coupon.effectivetime;

import android.content.Context;

public class EffectiveTimeSettingPresenter implements EffectiveTimeSettingContract.presenter {
    private Context mContext;
    private EffectiveTimeSettingContract.View effectiveTimeView;

    public EffectiveTimeSettingPresenter(Context mContext, EffectiveTimeSettingContract.View effectiveTimeView) {
        this.mContext = mContext;
        this.effectiveTimeView = effectiveTimeView;
    }

}
