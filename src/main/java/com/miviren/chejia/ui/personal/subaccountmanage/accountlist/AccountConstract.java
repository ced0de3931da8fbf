/*
 * Contract between the sub-account list screen and its presenter: the view asks for pages of
 * accounts and for status changes, and gets back the page or a success callback.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.accountlist;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.ListAccount;

public interface AccountConstract {

    interface Prestener extends BasePresenter {

        void getAccountList(int page, int pageSize);

        void changeStatus(int userId, int disabled);

    }

    interface View extends BaseView<Prestener> {

        void getListAccount(ListAccount accountList);

        void changeStatusSuc();

    }

}
