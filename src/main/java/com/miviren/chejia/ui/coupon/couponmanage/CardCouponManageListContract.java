/*
 * Declares the MVP contract for the coupon list, where Presenter methods send requests and View
 * methods receive their results. getSiteCardList returns nothing, while the other four Presenter
 * methods also return the enqueued retrofit Call. In every case the outcome reaches the view
 * through these callbacks or through the loading and error methods of BaseView.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardListRequest;
import com.miviren.chejia.ui.coupon.search.SearchRequestParame;

import retrofit2.Call;

public class CardCouponManageListContract {
    interface View extends BaseView<Presenter> {
        /**
         * Receives a list page; the presenter calls it from getSiteCardList, getCardListInfo and
         * getSearchInfo.
         */
        void getCouponInfoList(CardCouponManageItem cardCouponManageInfo);

        void getCard(CardCouponManageInfo cardCouponManageInfo);

        /**
         * Receives the server message after optionCard succeeds.
         */
        void couponListRefresh(MessageInfo messageInfo);
    }

    interface Presenter extends BasePresenter {
        /**
         * 获取商家的卡券列表
         *
         * @param status 卡券状态
         * @param page 分页页码
         * @param store_id 门店id
         */
        void getSiteCardList(int status, int page, int store_id);

        //获取卡券信息
        Call<HasValueResultInfo<CardCouponManageInfo>> getCard(int card_id);


        /**
         * 卡券上下架操作
         *
         * @param card_id 卡券id
         * @param status  上下架状态
         */
        Call<HasValueResultInfo<MessageInfo>> optionCard(int card_id, int status);

        /**
         * 卡券的筛选接口-----客户筛选
         *
         * @param cardListRequest 分类查询参数
         */
        Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo(CardListRequest cardListRequest);

        //搜索
        Call<HasValueResultInfo<CardCouponManageItem>> getSearchInfo(SearchRequestParame parame);

    }
}
