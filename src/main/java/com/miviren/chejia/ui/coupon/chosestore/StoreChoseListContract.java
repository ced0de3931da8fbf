/*
 * Pairs the store-choice screen's two roles: View is a BaseView typed on the presenter interface,
 * and presenter adds nothing to BasePresenter.
 */
package com.miviren.chejia.ui.coupon.chosestore;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public class StoreChoseListContract {


	interface View extends BaseView<StoreChoseListContract.presenter> {
	}

	interface presenter extends BasePresenter {
	}
}
