/*
 * Empty View and Presenter interfaces that add nothing beyond BaseView and BasePresenter.
 */
package com.miviren.chejia.ui.finance.perfect;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public class PerfectInfoContract {
    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter {

    }
}
