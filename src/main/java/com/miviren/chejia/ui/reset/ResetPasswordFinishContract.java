/*
 * Ties the second reset screen to its presenter: forgetSecond takes the user id and both password
 * entries, and finishClick is the view's success callback.
 */
package com.miviren.chejia.ui.reset;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface ResetPasswordFinishContract {

    /*
    * 触发事件
   */
    interface Presenter extends BasePresenter {

        void forgetSecond(String user_id, String password,String sure_password);
    }

    /*
    * 更新View控件
    */
    interface View extends BaseView<ResetPasswordFinishContract.Presenter> {
        void finishClick();
    }

}
