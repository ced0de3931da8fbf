package com.miviren.chejia.ui.personal.aftermarket.store;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.HasValueResultInfo;

import java.util.List;

import retrofit2.Call;

/**
 * Contract between the business-hours view, which receives the list of business-time entries, and
 * the presenter that fetches it.
 */
public interface BusinessHoursConstact {
    interface View extends BaseView<BusinessHoursConstact.Prestener> {
        void getBusinessTimeList(List<BusinessTime> businessTimeList);
    }

    interface Prestener extends BasePresenter {
        Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType();
    }
}
