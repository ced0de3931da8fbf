/*
 * Pairs a batch product-management view, which exposes sort, list-for-sale, take-off-sale and
 * restore-stock actions, with a presenter that adds nothing to the base presenter.
 */
package com.miviren.chejia.ui.product.manage;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public class BatchManageContract {
    interface View extends BaseView<BatchManageContract.Presenter> {
        /**
         * 排序
         */
        void sortProduct();
        /**
         * 上架
         */
        void groundingProduct();
        /**
         * 下架
         */
        void offShelfProduct();

        /**
         * 恢复库存
         */
        void recoverStockProduct();
    }

    interface Presenter extends BasePresenter {
    }
}
