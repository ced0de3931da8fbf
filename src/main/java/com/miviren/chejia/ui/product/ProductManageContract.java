/*
 * Pairs the product-management view with its presenter: the presenter starts list, detail,
 * category and stock-operation requests, and the view receives each result through a matching
 * return or success callback. Only getGoodsList hands back its Retrofit Call, so the view can
 * cancel a list request it no longer needs.
 */
package com.miviren.chejia.ui.product;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;

import java.util.List;

import retrofit2.Call;

public class ProductManageContract {
    interface View extends BaseView<Presenter> {
        void returnGoodsList(GoodsItem goodsItem);
        void returnGoodsInfo(ProductInfo mProductInfo);
        void returnCustomcateList(List<GoodsCustomcateList> customcateLists);
        void addNewProduct();
        void batchManage();
        void editSortSuccess();
        void opStoreGoodsSuccess(MessageInfo message);
    }

    interface Presenter extends BasePresenter {
        /**
         * The view keeps this Call and cancels it before starting a new first-page load.
         */
        Call<HasValueResultInfo<GoodsItem>> getGoodsList(GoodsParam param);
        void getGoodsInfo(int id);
        void addGoodsCustomcate(GoodsCustomcateList customcateList);
        void getGoodsCustomcateList();
        void opStoreGoods(RegainParam param);
    }
}
