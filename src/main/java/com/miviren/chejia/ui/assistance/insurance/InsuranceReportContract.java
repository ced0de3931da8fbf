/*
 * Declares the two roles of the insurance-report screen: the presenter starts the company phone
 * request, and the view receives either a phone list or a notice that the list is empty.
 */
package com.miviren.chejia.ui.assistance.insurance;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.CallList;

import java.util.List;

import retrofit2.Call;

public class InsuranceReportContract {
    interface View extends BaseView<Presenter> {
        void phoneList(List<CallList> callListList);
        void phoneListNull();
    }

    interface Presenter extends BasePresenter {
        Call<String> getInduranceCompanyTel();
    }
}
