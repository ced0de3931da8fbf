/*
 * Declares the password-change contract: the view gets a success callback, and the presenter takes
 * the old, new and confirm passwords.
 */
package com.miviren.chejia.ui.personal.setting;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface UpdatePwdConstact {
    interface View extends BaseView<Prestener> {

        void upadteSuc();
    }
    interface Prestener extends BasePresenter {


        void updatePassword(String oldPwd, String newPwd, String comfirnPwd);
    }
}
