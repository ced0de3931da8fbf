/*
 * Pairs the finance screen's View and Presenter interfaces, with the View typed to this Presenter.
 */
package com.miviren.chejia.ui.finance;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public class MyFinanceContract {
    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
