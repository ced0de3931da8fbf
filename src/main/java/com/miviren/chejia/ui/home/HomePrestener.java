/*
 * Sends the device's coordinates and store-switch requests to the server for the home screen, and
 * reports each outcome to the home view. Each public method builds a small JSON body, wraps it
 * with a RequestContent under an action name, and enqueues the call on the NetHelper service. The
 * anonymous callback then hides the loading indicator and calls either the matching view method or
 * showError. Both methods share the context and view set in the constructor, and every callback
 * checks the view for null first.
 */
package com.miviren.chejia.ui.home;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HomePrestener implements HomeConstact.Prestener {
    private Context mContext;
    private HomeConstact.View mHomeView;

    public HomePrestener(Context context, HomeConstact.View homeView) {
        mContext = context;
        mHomeView = homeView;
    }

    @Override
    public void locationLngLat(double lat, double lng) {
        // If a put throws, the exception is only printed, and the request is still sent with
        // whatever keys were added.
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().LocationLngLat(mRequestContent.addParam("LocationLngLat", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                // The view field can be null, so each callback guards every access instead of
                // assuming the screen is still attached.
                if (mHomeView != null) {
                    mHomeView.showLoading(false);
                    mHomeView.uploadLatLngSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mHomeView != null) {
                    mHomeView.showLoading(false);
                    mHomeView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mHomeView != null) {
                    mHomeView.showLoading(false);
                    // A transport-level error carries no server message, so a fixed network-error
                    // string from resources is shown instead.
                    mHomeView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });

    }

    @Override
    public void switchStore(int storeId) {
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().switchStore(mRequestContent.addParam("switchStore", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                //存在使用中的店的id
                UserInfoDb.saveStoreSelected(mContext, storeId);
                // The selected store is saved before the view check, so local storage is updated
                // even when no view is attached.
                if (mHomeView != null) {
                    mHomeView.showLoading(false);
                    mHomeView.switchStoreSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mHomeView != null) {
                    mHomeView.showLoading(false);
                    mHomeView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mHomeView != null) {
                    mHomeView.showLoading(false);
                    mHomeView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });

    }
}
