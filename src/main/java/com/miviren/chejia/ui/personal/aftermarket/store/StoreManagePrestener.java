/*
 * Sends two network requests for the store-management screen and routes each outcome back to the
 * view. Each method packs its arguments into a JSON object, wraps it through RequestContent under
 * an action name, enqueues the call asynchronously and returns it, or null when no context was
 * given. Success hands the parsed list to the view or, after a status change, asks the view to
 * refresh. Failure and error both stop the loading indicator and show a message.
 */
package com.miviren.chejia.ui.personal.aftermarket.store;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class StoreManagePrestener implements StoreManageConstact.Prestener {

    private static final String TAG = StoreManagePrestener.class.getName();
    /**
     * Every callback null-checks this before use, and nothing in this class clears it.
     */
    private StoreManageConstact.View mStoreView;
    /**
     * Needed to build RequestContent, reach NetHelper and read the network-error string; when it
     * is null no request is sent at all.
     */
    private Context mContext;

    public StoreManagePrestener(Context context, StoreManageConstact.View view) {
        mContext = context;
        mStoreView = view;
    }

    @Override
    public Call<HasValueResultInfo<ListInfo<List<StoreInfo>>>> getStoreManageList(int status, int page) {
        JSONObject requestParams = new JSONObject();
        try {
            requestParams.put("status",status);
            requestParams.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Stays null when mContext is null, so callers must handle a null return.
        Call<HasValueResultInfo<ListInfo<List<StoreInfo>>>> call = null;
        if (mContext != null) {
            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            // The params are attached under the action name "getStoreList" before the call is
            // built.
            call = NetHelper.getInstance(mContext).getNetService().getStoreList(mRequestContent.addParam("getStoreList", requestParams));
            // enqueue returns at once; the outcome arrives later in one of these callbacks.
            call.enqueue(new AbstractHasResultCallBack<ListInfo<List<StoreInfo>>>() {
                @Override
                public void onSuccess(ListInfo<List<StoreInfo>> bean) {
                    if (mStoreView != null) {
                        // Loading is switched off in every outcome before data or an error reaches
                        // the view.
                        mStoreView.showLoading(false);
                        mStoreView.getStoreInfoList(bean);
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (mStoreView != null) {
                        mStoreView.showLoading(false);
                        mStoreView.showError(message);
                    }
                }

                @Override
                public void onError() {
                    if (mStoreView != null) {
                        mStoreView.showLoading(false);
                        // onFailure passes on the message it receives, whereas onError has none
                        // and falls back to the txt_network_error resource.
                        mStoreView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int picCode) {

                }
            });
        }
        return call;
    }

    @Override
    public Call<ResultInfo> openStoreStatus(int storeId, int status) {
        JSONObject requestParams = new JSONObject();
        try {
            // Same JSON-then-addParam pattern as the list request, with the keys store_id and
            // status under the action "openStoreStatus".
            requestParams.put("store_id",storeId);
            requestParams.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Call<ResultInfo>call=null;
        if (mContext != null) {
            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            call=NetHelper.getInstance(mContext).getNetService().openStoreStatus(mRequestContent.addParam("openStoreStatus", requestParams));
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (mStoreView != null) {
                        mStoreView.showLoading(false);
                        // A status change returns no data, so the view is asked to reload its list
                        // to show the new state.
                        mStoreView.storeListRefresh();
                    }
                }

                @Override
                public void onFailure(String message) {
                    if (mStoreView != null) {
                        mStoreView.showLoading(false);
                        mStoreView.showError(message);
                    }
                }

                @Override
                public void onError() {
                    if (mStoreView != null) {
                        mStoreView.showLoading(false);
                        mStoreView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int picCode) {

                }
            });
        }
        return call;
    }
}
