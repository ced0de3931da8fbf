/*
 * Declares the view and presenter interfaces for managing product groups, which are custom
 * categories. The presenter fetches, adds and deletes groups. The view receives the fetched group
 * list, along with success notices after a group is edited or deleted.
 */
package com.miviren.chejia.ui.product;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;

import java.util.List;

/**
 * 商品分组管理接口
 */

public class ProductSortContract {
    interface View extends BaseView<ProductManageContract.Presenter> {

        /**
         * 编辑商品分组成功
         */
        void editSortSuccess();

        /**
         * 删除商品分组成功
         */
        void deleteSortSuccess();

        /**
         * 获取商品分组列表成功
         */
        void returnCustomcateList(List<GoodsCustomcateList> result);

    }

    interface Presenter extends BasePresenter {

        /**
         * 获取商品分组列表
         */
        void getGoodsCustomcateList();

        /**
         * 添加商品分组
         */
        void addGoodsCustomcate(GoodsCustomcateList info);

        /**
         * 删除商品分组
         */
        void delGoodsCustomcate(int id);

    }
}
