/*
 * Links the nickname screen to its presenter: the presenter returns the request's Call so the view
 * can cancel it, and reports success through updateNickNameSuc.
 */
package com.miviren.chejia.ui.personal.setting;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.net.ResultInfo;

import retrofit2.Call;

public interface UpdateNiceNameContract {

    interface View extends BaseView<Prestener> {
        void updateNickNameSuc();
    }

    interface Prestener extends BasePresenter {
        Call<ResultInfo> updateNickName(String nickName);
    }
}
