/*
 * Groups the view and presenter interfaces for the store settings screen and for the store QR
 * screen. Each view receives data through the callbacks declared here, and each presenter declares
 * the requests that lead to those callbacks.
 */
package com.miviren.chejia.ui.personal.setting.store;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.StoreQRInfo;

public interface StoreSettingConstract {
    interface View extends BaseView{
        void setStoreSeeStatusSuc();
        void getStoreSeeStatusSuc(SettingInfo settingInfo);
    }

    interface Prestener extends BasePresenter{
        void setStoreOtherSeeStatus(int storeId,int isAllow);
        void getStoreOtherSeeStatus();
    }







    interface StoreQRView extends BaseView{
        void getStoreQRInfo(StoreQRInfo info);
    }

    interface StoreQRPretener extends BasePresenter{
        void getStoreQrcode(int storeId);
    }
}
