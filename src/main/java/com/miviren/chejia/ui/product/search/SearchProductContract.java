/*
 * Defines the two sides of the goods search screen. The presenter takes list, detail,
 * store-operation and category requests, and answers each through the matching View callback:
 * getGoodsList through returnGoodsList, getGoodsInfo through returnGoodsInfo, opStoreGoods through
 * opStoreGoodsSuccess, and getGoodsCustomcateList through returnCustomcateList.
 */
package com.miviren.chejia.ui.product.search;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.ui.product.bean.GoodsCustomcateList;
import com.miviren.chejia.ui.product.bean.GoodsItem;
import com.miviren.chejia.ui.product.bean.GoodsParam;
import com.miviren.chejia.ui.product.bean.ProductInfo;
import com.miviren.chejia.ui.product.bean.RegainParam;

import java.util.List;

/**
 * 功能:商品搜索
 */
public class SearchProductContract  {
    interface View extends BaseView<Presenter> {
        void returnGoodsList(GoodsItem goodsItem);
        void returnGoodsInfo(ProductInfo productInfo);
        void opStoreGoodsSuccess(MessageInfo messageInfo);
        void returnCustomcateList(List<GoodsCustomcateList> customcateLists);
    }

    interface Presenter extends BasePresenter {
        void getGoodsList(GoodsParam param);
        void getGoodsInfo(int id);
        void opStoreGoods(RegainParam param);
        void getGoodsCustomcateList();
    }
}
