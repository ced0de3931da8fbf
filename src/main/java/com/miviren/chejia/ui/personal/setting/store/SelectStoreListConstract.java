/*
 * Pairs the store picker screen with its presenter. The view receives store pages, a save
 * confirmation or an empty reply, while the presenter searches by page and keyword, saves a status
 * with allowed store ids, and fetches a store list.
 */
package com.miviren.chejia.ui.personal.setting.store;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

import java.util.List;

/**
 * 选择门店列表
 */
public interface SelectStoreListConstract {

    interface View extends BaseView {
        void getStoreList(List<StoreInfo> storeInfoList);

        void setAllowSeeStoreSuc();

        void dataEmpty();
    }

    interface Prestener extends BasePresenter {
        void searchStoreList(int page, String keywords);

        void setAllowSeeStore(int status, List<Integer> storeIdList);

        void saveStoreList();
    }
}
