/*
 * Contract for the used-car list screen: the presenter pages a list by status tab, page and
 * is_store flag, and answers with items, an empty signal or a request to refresh.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

import java.util.List;

public interface UsedCarManageListConstact {

    interface View extends BaseView<Prestener> {

        void showUsedCarListView(List<UsedCarInfo> infoList);

        void sucToFreshList();

        void dataEmpty();
    }

    interface Prestener extends BasePresenter {

        void usedCarManageList(int status, int page, int is_store);

        void usedCarApplyCancel(int applyId);

        void usedCarApplyDelete(int applyId);
    }
}
