/*
 * Pairs the presenter and view interfaces used by the cancel-list screens. The presenter sends
 * list and detail requests, and the view gets each result back through returnData or
 * returnDetailData.
 */
package com.miviren.chejia.ui.verification.soldout;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelDetailRequest;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.CancelRequest;

import retrofit2.Call;

/**
 * 售罄记录
 */

public class SoldOutListContract {

    interface Presenter extends BasePresenter {

        /**
         * Returns the Retrofit Call that has already been queued, so the caller can keep a handle
         * on the request.
         */
        Call<HasValueResultInfo<CancelList>> getCancelList(CancelRequest request);

        void getCancelDetail(CancelDetailRequest request);
    }

    interface View extends BaseView<Presenter> {

        /**
         * Called with the parsed list when a list request succeeds.
         */
        void returnData(CancelList cancelList);

        void returnDetailData(CancelDetailList cancelDetailList);
    }
}
