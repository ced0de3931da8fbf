/*
 * Turns request beans into JSON bodies and wraps each one with RequestContent.addParam under a
 * method name. It sends them through NetHelper's service and reports the results to the view. Each
 * request first turns on loading. On success it turns loading off and hands the data to returnData
 * or returnDetailData. On failure it shows the server message, and on error it shows the
 * network-error string. getCancelList returns its Call, and getCancelDetail returns nothing.
 */
package com.miviren.chejia.ui.verification.soldout;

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

public class SoldOutListPresenter implements SoldOutListContract.Presenter {

    private Context mContext;
    private SoldOutListContract.View cancelView;

    public SoldOutListPresenter(Context mContext, SoldOutListContract.View cancelView) {
        this.mContext = mContext;
        this.cancelView = cancelView;
    }

    @Override
    public Call<HasValueResultInfo<CancelList>> getCancelList(final CancelRequest request) {
        // Android's JSONObject.put drops the key when the value is null, so a request with no
        // keyword sends no keyword field.
        JSONObject json = new JSONObject();

        try {
            json.put("page", request.getPage());
            json.put("pagesize", request.getPageSize());
            json.put("act", request.getAct());
            json.put("keyword", request.getKeyword());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<CancelList>> call =
                NetHelper.getInstance(mContext).getNetService().
                        getCancelList(mRequestContent.addParam("getCancelList", json));

        // Every call to the view checks for null because the view is passed into the constructor
        // and never checked there.
        if (cancelView != null) {
            cancelView.showLoading(true);
        }

        // The request runs asynchronously. This method returns before any of the callbacks below
        // run.
        call.enqueue(new AbstractHasResultCallBack<CancelList>() {
            @Override
            public void onSuccess(CancelList cancelList) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnData(cancelList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    // onError has no message of its own, so a fixed network-error string from
                    // resources is shown.
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // Picture-code responses are ignored, and loading is not turned off for them.
            @Override
            public void onPicCode(int picCode) {

            }
        });

        return call;
    }

    @Override
    public void getCancelDetail(final CancelDetailRequest request) {
        JSONObject json = new JSONObject();

        try {
            // Sends the page, page size, oid and card_id that the caller set on the detail
            // request.
            json.put("page", request.getPage());
            json.put("pagesize", request.getPagesize());
            json.put("oid", request.getOid());
            json.put("card_id", request.getCard_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<CancelDetailList>> call =
                NetHelper.getInstance(mContext).getNetService().
                        getCancelDetail(mRequestContent.addParam("getCancelDetail", json));

        if (cancelView != null) {
            cancelView.showLoading(true);
        }

        call.enqueue(new AbstractHasResultCallBack<CancelDetailList>() {
            @Override
            public void onSuccess(CancelDetailList cancelDetailList) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnDetailData(cancelDetailList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }
}
