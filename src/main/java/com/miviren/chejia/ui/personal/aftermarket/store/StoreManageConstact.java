/*
 * Defines the contract between the store-management screen and its presenter: the presenter sends
 * store-list and store-status requests, and the view receives the resulting list or a signal to
 * refresh.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.ResultInfo;

import java.util.List;

import retrofit2.Call;

public interface StoreManageConstact {
    interface View extends BaseView<Prestener>{
        void getStoreInfoList(ListInfo<List<StoreInfo>> listInfo);
        void storeListRefresh();
    }
    interface Prestener extends BasePresenter {
        Call<HasValueResultInfo<ListInfo<List<StoreInfo>>>> getStoreManageList(int status, int page);
        Call<ResultInfo>openStoreStatus(int storeId,int status);
    }
}
