/*
 * Pairs the search screen with its presenter: the presenter sends keyword-search and card-detail
 * requests, and the view receives their results through returnData and returnDetailData, or errors
 * through showError.
 */
package com.miviren.chejia.ui.verification.search;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelDetailRequest;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.CancelRequest;

import retrofit2.Call;

/**
 * 搜索
 */
public class KeyWordSearchContract {
    /**
     * getCancelList hands back its enqueued Call to the caller, while getCancelDetail returns
     * nothing and reports only through the view.
     */
    interface Presenter extends BasePresenter{
        //关键字搜索
        Call<HasValueResultInfo<CancelList>> getCancelList(CancelRequest request);
        //卡券详情
        void getCancelDetail(CancelDetailRequest request);
    }

    interface  View extends BaseView<Presenter> {
        void returnData(CancelList cancelList);
        void returnDetailData(CancelDetailList cancelDetailList);


    }
}
