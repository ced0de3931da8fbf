/*
 * Turns request beans into JSON params and wraps them with RequestContent.addParam under an action
 * name. It then enqueues the Retrofit call from NetHelper's service and routes the asynchronous
 * outcome back to the view. Both methods follow the same path: showLoading(true) first, then
 * showLoading(false) in every callback. After that, success goes to returnData or
 * returnDetailData, a failure passes the server message to showError, and onError passes the
 * network-error string. The view reference is held directly and checked for null before each call.
 */
package com.miviren.chejia.ui.verification.search;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelDetailRequest;
import com.miviren.chejia.ui.verification.bean.CancelList;
import com.miviren.chejia.ui.verification.bean.CancelRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class KeyWordSearchPresenter implements KeyWordSearchContract.Presenter{

    private KeyWordSearchContract.View searchView;

    private Context mContext;
    public KeyWordSearchPresenter(Context ctx, KeyWordSearchContract.View view) {
        searchView = view;
        mContext = ctx;
    }
    @Override
    public Call<HasValueResultInfo<CancelList>> getCancelList(CancelRequest request) {

        // A JSONException from put is only printed, and the request still goes out with whatever
        // keys were added before the failure.
        JSONObject params = new JSONObject();
        try {
            params.put("page", request.getPage());
            // The server key is lowercase "pagesize". The activity sets only page and keyword, so
            // pagesize and act carry whatever CancelRequest holds by default.
            params.put("pagesize", request.getPageSize());
            params.put("act", request.getAct());
            params.put("keyword", request.getKeyword());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);

        // The action name "getCancelList" and the params pass through RequestContent.addParam, and
        // its result is what the service call sends.
        Call<HasValueResultInfo<CancelList>> call = NetHelper.getInstance(mContext).getNetService().getCancelList(mRequestContent.addParam("getCancelList", params));
        if (searchView != null) {
            searchView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CancelList>() {
            @Override
            public void onSuccess(CancelList cancelList) {
                if (searchView != null) {
                    searchView.showLoading(false);
                    searchView.returnData(cancelList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (searchView != null) {
                    searchView.showLoading(false);
                    searchView.showError(msg);
                }
            }

            // onError has no message of its own, so the view gets the fixed network-error string
            // instead.
            @Override
            public void onError() {
                if (searchView != null) {
                    searchView.showLoading(false);
                    searchView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // Picture-code results are ignored on this screen.
            @Override
            public void onPicCode(int code) {

            }
        });

        // Returned after enqueuing, so the caller holds a handle to a request that is already
        // running.
        return call;
    }

    @Override
    public void getCancelDetail(CancelDetailRequest request) {

        JSONObject params = new JSONObject();
        try {
            // Detail requests carry page, pagesize, oid and card_id, and pagesize is read through
            // getPagesize here.
            params.put("page", request.getPage());
            params.put("pagesize", request.getPagesize());
            params.put("oid", request.getOid());
            params.put("card_id", request.getCard_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);

        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);

        // Same pattern as getCancelList, with the action name "getCancelDetail".
        Call<HasValueResultInfo<CancelDetailList>> call = NetHelper.getInstance(mContext).getNetService().getCancelDetail(mRequestContent.addParam("getCancelDetail", params));
        if (searchView != null) {
            searchView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CancelDetailList>() {
            @Override
            public void onSuccess(CancelDetailList cancelDetailList) {
                if (searchView != null) {
                    searchView.showLoading(false);
                    // In the activity, returnDetailData opens the detail screen with this result.
                    searchView.returnDetailData(cancelDetailList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (searchView != null) {
                    searchView.showLoading(false);
                    searchView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (searchView != null) {
                    searchView.showLoading(false);
                    searchView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
