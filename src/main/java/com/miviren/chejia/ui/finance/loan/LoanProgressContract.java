/*
 * Pairs a loan-progress screen with its presenter. The presenter fetches a loan's basic details by
 * lid and delivers them through returnFinanceInfo. It also submits edited progress data, confirmed
 * through editLoanSuccess. The view's loading and error methods are inherited from BaseView.
 */
package com.miviren.chejia.ui.finance.loan;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.ui.finance.bean.DetailInfoParam;
import com.miviren.chejia.ui.finance.bean.FinanceBaseInfo;

import retrofit2.Call;

public class LoanProgressContract {
    interface View extends BaseView<Presenter> {
        void returnFinanceInfo(FinanceBaseInfo financeInfo);

        void editLoanSuccess();
    }

    interface Presenter extends BasePresenter {
        Call<HasValueResultInfo<FinanceBaseInfo>> getBasicInfo(String lid);

        /**
         * 提交进度信息
         */
        void editLoanInfo(DetailInfoParam param);
    }
}
