/*
 * Loads the stores bound to the current user for a BindStoreListContract view. userBoundStoreList
 * sends a request with just the userBoundStoreList operation name, and the callback does one of
 * three things: parses an array reply with Gson and passes the list on, reports an empty result,
 * or shows a server message or a localized network error. Every path first clears the view's
 * loading state.
 */
package com.miviren.chejia.ui.personal.bingstore;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.login.BindStoreInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class BindStoreListPresenter implements BindStoreListContract.Presenter {
    private Context mContext;
    private BindStoreListContract.View mBindStoreView;

    public BindStoreListPresenter(Context context, BindStoreListContract.View bindStoreView) {
        this.mContext = context;
        this.mBindStoreView = bindStoreView;
    }

    @Override
    public void userBoundStoreList() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // Unlike the other requests, no JSON body is built; the request is made through noParams
        // with only the operation name.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().userBoundStoreList(mRequestContent.noParams("userBoundStoreList"));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass captures List<BindStoreInfo>, so Gson builds
                // BindStoreInfo elements instead of generic maps.
                List<BindStoreInfo> storeInfoList = gson.fromJson(jsArray.toString(), new TypeToken<List<BindStoreInfo>>() {
                }.getType());
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.getUserBoundStoreList(storeInfoList);
                }

            }

            @Override
            public void onFailure(String msg) {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    mBindStoreView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mBindStoreView != null) {
                    mBindStoreView.showLoading(false);
                    // An empty reply goes to listNoData, which in OwnStoreListActivity hides the
                    // list and shows the no-data layout.
                    mBindStoreView.listNoData();
                }
            }
        });
    }

}
