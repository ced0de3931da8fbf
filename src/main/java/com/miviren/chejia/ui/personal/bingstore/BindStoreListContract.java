/*
 * Defines the contract between the bound-store list screen and its presenter: the presenter loads
 * the user's bound stores, and the view shows them or an empty state.
 */
package com.miviren.chejia.ui.personal.bingstore;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.login.BindStoreInfo;

import java.util.List;

public interface BindStoreListContract {
    interface View extends BaseView {

        void getUserBoundStoreList(List<BindStoreInfo> storeInfoList);

        void listNoData();

    }

    interface Presenter extends BasePresenter {

        void userBoundStoreList();
    }
}
