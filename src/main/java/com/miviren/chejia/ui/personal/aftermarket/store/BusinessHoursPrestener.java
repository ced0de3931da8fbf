/*
 * Fetches the store business-time options over the network and routes the outcome to the view.
 * getStoreBusinessType builds a parameterless request named "getStoreBusinessType", enqueues it
 * asynchronously and returns the Call at once, before any response. Results arrive on the
 * callback: a list goes to getBusinessTimeList, while a server message or a generic network-error
 * string goes to showError.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;

public class BusinessHoursPrestener implements BusinessHoursConstact.Prestener {
    private Context mContext;

    private BusinessHoursConstact.View mBusinessHoursView;

    public BusinessHoursPrestener(Context mContext, BusinessHoursConstact.View mBusinessHoursView) {
        this.mContext = mContext;
        this.mBusinessHoursView = mBusinessHoursView;
    }

    @Override
    public Call<HasValueResultInfo<List<BusinessTime>>> getStoreBusinessType() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The method name passed to noParams identifies the request; no other parameters are sent.
        Call<HasValueResultInfo<List<BusinessTime>>> call = NetHelper.getInstance(mContext).getNetService()
                .getStoreBusinessType(mRequestContent.noParams("getStoreBusinessType"));
        // enqueue runs the request off the calling thread. Each callback checks the view for null
        // before using it.
        call.enqueue(new AbstractHasResultCallBack<List<BusinessTime>>() {
            @Override
            public void onSuccess(List<BusinessTime> businessTimeList) {
                if (mBusinessHoursView != null) {
                    mBusinessHoursView.getBusinessTimeList(businessTimeList);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mBusinessHoursView != null) {
                    mBusinessHoursView.showError(errorMsg);
                }
            }

            @Override
            public void onError() {
                if (mBusinessHoursView != null) {
                    // A transport failure carries no message, so the localized network-error
                    // string is shown instead.
                    mBusinessHoursView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
        // The Call is returned immediately and is still in flight, so the caller can hold it while
        // the callbacks are pending.
        return call;
    }

}
