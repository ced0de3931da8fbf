/*
 * Contract for one used-car application: the presenter acts on an application id and answers
 * through the view with the loaded record or a signal to refresh the list.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface UsedCarDetialInfoConstact {

    interface View extends BaseView<Prestener> {

        void getUsedCarInfo(UsedCarInfo usedCarInfo);

        void sucToFreshList();
    }

    interface Prestener extends BasePresenter {

        void usedCarInfo(int id);

        void usedCarApplyCancel(int id);

        void usedCarApplyDelete(int id);
    }
}
