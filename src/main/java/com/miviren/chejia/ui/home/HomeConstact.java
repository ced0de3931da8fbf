/*
 * Pairs presenter and view contracts for the home screen: Prestener uploads coordinates and
 * switches stores and answers View, while QRPrestener resolves scanned text and answers QRView.
 */
package com.miviren.chejia.ui.home;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.bean.ScanQrcodeInfo;

public interface HomeConstact
{
    interface Prestener extends BasePresenter
    {
        void locationLngLat(double lat, double lng);

        void switchStore(int storeId);
    }

    interface View extends BaseView
    {
        void uploadLatLngSuc();

        void switchStoreSuc();
    }

    interface QRView extends BaseView
    {
        void scanQrcodeData(ScanQrcodeInfo codeInfo);
    }

    interface QRPrestener extends BasePresenter
    {
        void scanQrcode(int type, String param_data);
    }
}
