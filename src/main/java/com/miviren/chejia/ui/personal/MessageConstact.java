/*
 * Contract for a personal screen's presenter and view: the presenter fetches message and order
 * counts, resolves a scanned QR payload and loads share info. The view gets one callback per
 * result, with MsgInfo, ScanQrcodeInfo or ShareInfo.
 */
package com.miviren.chejia.ui.personal;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ScanQrcodeInfo;
import com.miviren.chejia.ui.personal.setting.MsgInfo;

public interface  MessageConstact {
    interface Prestenter extends BasePresenter {
        void getMsgAndOrderCount();
        void scanQrcode(int type, String param_data);

        void shareApp();
    }

    interface View extends BaseView<Prestenter>{
        void showMsgCount(MsgInfo msgInfo);

        void scanQrcodeData(ScanQrcodeInfo scanQrcodeInfo);

        void shareData(ShareInfo shareInfo);
    }
}
