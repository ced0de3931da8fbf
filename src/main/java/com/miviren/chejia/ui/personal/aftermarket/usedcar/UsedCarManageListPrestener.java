/*
 * Sends the used-car management requests for a view and routes each server outcome back to it:
 * loading one page of applications filtered by status and store flag, and cancelling or deleting
 * one application by its id. Each public method builds a small JSON body, wraps it through
 * RequestContent under an operation name, and enqueues the matching NetHelper service call. Every
 * callback that reaches the view first turns its loading state off, then hands it a parsed list,
 * an empty signal, a refresh request or an error message.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class UsedCarManageListPrestener implements UsedCarManageListConstact.Prestener {
    private Context mContext;
    /**
     * The view that receives every result; each callback checks it for null before touching it.
     */
    private UsedCarManageListConstact.View mUsedCarManageListView;

    public UsedCarManageListPrestener(Context mContext, UsedCarManageListConstact.View mUsedCarManageListView) {
        this.mContext = mContext;
        this.mUsedCarManageListView = mUsedCarManageListView;
    }

    @Override
    public void usedCarManageList(int status, int page, int isStore) {
        JSONObject json = new JSONObject();
        try {
            json.put("act", status);
            json.put("page", page);
            json.put("is_store", isStore);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The call is typed as String, and its outcomes reach the view through the array, failure,
        // error and empty-data callbacks below.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().usedCarManageList(mRequestContent.addParam("usedCarManageList", json));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                // Gson needs the TypeToken to keep UsedCarInfo as the element type, because a
                // plain List class loses it to erasure. The array is turned back into text only to
                // feed Gson.
                List<UsedCarInfo> usedCarInfoList = gson.fromJson(jsArray.toString(), new TypeToken<List<UsedCarInfo>>() {}.getType());
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.showUsedCarListView(usedCarInfoList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    // A failure carries the server's message, which is shown as is. onError below
                    // has no message and falls back to the localized network error string.
                    mUsedCarManageListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    // An empty result goes to dataEmpty instead of showUsedCarListView, letting
                    // the view switch to its empty state.
                    mUsedCarManageListView.dataEmpty();
                }
            }
        });
    }

    @Override
    public void usedCarApplyCancel(int applyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("apply_id", applyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().usedCarApplyCancel(mRequestContent.addParam("usedCarApplyCancel", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.sucToFreshList();
                }
            }

            @Override
            public void onPicCode(int result) {

            }

            @Override
            public void onFailure(String msg) {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }

    @Override
    public void usedCarApplyDelete(int applyId) {
        JSONObject json = new JSONObject();
        try {
            json.put("apply_id", applyId);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().cusedCarApplyDelete(mRequestContent.addParam("usedCarApplyDelete", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.sucToFreshList();
                }
            }

            @Override
            public void onPicCode(int result) {

            }

            @Override
            public void onFailure(String msg) {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mUsedCarManageListView != null) {
                    mUsedCarManageListView.showLoading(false);
                    mUsedCarManageListView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }

}
