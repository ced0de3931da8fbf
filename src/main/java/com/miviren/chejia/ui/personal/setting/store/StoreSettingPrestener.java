/*
 * Reads and writes a store's "others can see" setting through the network service and reports each
 * outcome to the attached view. Both request methods follow the same path. They build a small JSON
 * body and wrap it with `RequestContent.addParam` under an action name. They then enqueue an
 * asynchronous Retrofit call, whose callback hides the loading indicator before passing either the
 * result or an error message to the view. The setter expects no payload in the response, while the
 * getter receives a `SettingInfo`.
 */
package com.miviren.chejia.ui.personal.setting.store;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StoreSettingPrestener implements StoreSettingConstract.Prestener {

    /**
     * Used to build each request, to obtain the `NetHelper` instance and to resolve the
     * network-error string inside the callbacks.
     */
    private Context mContext;
    /**
     * Receives every result; each callback checks it for null before use.
     */
    private StoreSettingConstract.View mStoreSettingView;

    public StoreSettingPrestener(Context context, StoreSettingConstract.View view) {
        this.mContext = context;
        this.mStoreSettingView = view;
    }

    @Override
    public void setStoreOtherSeeStatus(int id, int is_allow) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", id);
            jsonObject.put("is_allow", is_allow);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // The action name given to `addParam` matches the service method being called, and the
        // request is routed by that name.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().setStoreOtherSeeStatus(requestContent.addParam("setStoreOtherSeeStatus", jsonObject));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                // Loading is turned off first in every branch, so the progress indicator is
                // cleared whatever the outcome.
                if (mStoreSettingView != null) {
                    mStoreSettingView.showLoading(false);
                    mStoreSettingView.setStoreSeeStatusSuc();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mStoreSettingView != null) {
                    mStoreSettingView.showLoading(false);
                    mStoreSettingView.showError(errorMsg);
                }
            }

            @Override
            public void onError() {
                // A transport-level failure yields no server message, so a fixed localized
                // network-error text is shown instead.
                if (mStoreSettingView != null) {
                    mStoreSettingView.showLoading(false);
                    mStoreSettingView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

    @Override
    public void getStoreOtherSeeStatus() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("store_id", UserInfoDb.getStoreId(mContext));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // The response is typed as `HasValueResultInfo<SettingInfo>`, and
        // `AbstractHasResultCallBack` hands the `SettingInfo` value to `onSuccess`.
        Call<HasValueResultInfo<SettingInfo>> call = NetHelper.getInstance(mContext).getNetService().getStoreOtherSeeStatus(requestContent.addParam("getStoreOtherSeeStatus", jsonObject));
        call.enqueue(new AbstractHasResultCallBack<SettingInfo>() {
            @Override
            public void onSuccess(SettingInfo settingInfo) {
                if (mStoreSettingView != null) {
                    mStoreSettingView.showLoading(false);
                    mStoreSettingView.getStoreSeeStatusSuc(settingInfo);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (mStoreSettingView != null) {
                    mStoreSettingView.showLoading(false);
                    mStoreSettingView.showError(errorMsg);
                }
            }

            @Override
            public void onError() {
                if (mStoreSettingView != null) {
                    mStoreSettingView.showLoading(false);
                    mStoreSettingView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

}
