/*
 * Pairs the collection screen's view and presenter: the presenter queries an order's payment
 * status, and the view is told, with no data, once it is paid.
 */
package com.miviren.chejia.ui.personal.aftermarket.collection;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

/**
 * 收款码的应用
 */

public class CollectionContract {

    interface Presenter extends BasePresenter {

        //查询订单状态
        void getQrcodePayStatus(String orderId);

    }

    interface View extends BaseView<Presenter> {

        //查询订单状态
        void returnPayStatus();
    }


}
