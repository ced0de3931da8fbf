/*
 * Pairs the aftermarket home screen's presenter and view. The presenter scans QR codes, shares the
 * app and contacts a clerk, and the view receives each result through a matching callback.
 */
package com.miviren.chejia.ui.personal.aftermarket;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.ui.personal.ShareInfo;

import retrofit2.Call;

/**
 * aftermarket主页 统一接口类 关于fragment的方法 以及与mvp的关联类
 */

public class AftermarketMainContract {

    interface Presenter extends BasePresenter {
        void scanQrcode(int type,String data);
        void shareApp();
        /**
         * Unlike the other presenter methods, this one returns the Retrofit Call, so the caller
         * holds the request.
         */
        Call<String> contactClerk();


    }

    interface View extends BaseView<Presenter> {
        void scanQrcodeData(ScanQrcodeInfo qrcodeInfo);
        void shareData(ShareInfo shareInfo);
        void getContact(String contact);

    }
}
