/*
 * Pairs the add-account view callbacks with the presenter actions behind them. The presenter sends
 * SMS codes and creates accounts, and it reports each result through the matching View method.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.addaccount;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.Account;

public interface AddAccountConstract {

    interface View extends BaseView<Prestener> {

        void getCheckCode(int code,String message);

        void sendCodeSuc();

        void addAccountSuc(Account account);
        void addBindAccountSuc(Account account);
    }

    interface Prestener extends BasePresenter {


        public void checkAccountMobile(String mobile);
        public void sendSmsCode(String mobile, int type);
        public void addAccount(String mobile,String smscode,String password,String confirm,String realname);
        /**
         * Owner accounts take a verify code and a real name, but no password or confirmation.
         */
        public void addOwnerAccount(String mobile,String verifycode,String realname);
    }
}
