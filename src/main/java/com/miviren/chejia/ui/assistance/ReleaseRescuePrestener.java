/*
 * Presenter that sends the two road-rescue requests for a store and reports the outcome to its
 * view. Each method builds a JSONObject of parameters and wraps it with RequestContent.addParam
 * under an action name. It then enqueues a Retrofit call from the NetHelper service. The callbacks
 * call showLoading(false) and pass either the result or an error message to mReleaseRescueView,
 * checking the view for null first.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.RescueInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Describtion: 提交救援
 */
public class ReleaseRescuePrestener implements ReleaseRescueConstact.Prestener {

    /**
     * Used to build each RequestContent, to get the NetHelper instance, and to read the
     * network-error string in onError.
     */
    private Context mContext;

    /**
     * Receives every result; each callback checks it for null before use.
     */
    private ReleaseRescueConstact.View mReleaseRescueView;

    public ReleaseRescuePrestener(Context context, ReleaseRescueConstact.View releaseRescueView) {
        this.mContext = context;
        this.mReleaseRescueView = releaseRescueView;
    }


    @Override
    public void callRoadIndex(int storeId) {
        // A failed put is only printed, so the request still goes out with whatever keys were
        // already set.
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> weakReference = new WeakReference<>(mRequestContent);
        // addParam ties the JSON to the action name callRoadIndex; the call's type makes onSuccess
        // receive a RescueInfo.
        Call<HasValueResultInfo<RescueInfo>> call = NetHelper.getInstance(mContext).getNetService().callRoadIndex(mRequestContent.addParam("callRoadIndex",json));
        call.enqueue(new AbstractHasResultCallBack<RescueInfo>() {
            @Override
            public void onSuccess(RescueInfo rescueInfo) {
                if (mReleaseRescueView != null) {
                    mReleaseRescueView.showLoading(false);
                    mReleaseRescueView.getCallRoadInfo(rescueInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mReleaseRescueView != null) {
                    mReleaseRescueView.showLoading(false);
                    mReleaseRescueView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mReleaseRescueView != null) {
                    mReleaseRescueView.showLoading(false);
                    // onError carries no message, so the fixed network-error resource string is
                    // shown instead.
                    mReleaseRescueView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // picCode values are not acted on in this request.
            @Override
            public void onPicCode(int picCode) {

            }
        });

    }

    @Override
    public void callRoadRescue(int storeId, int roadsideTypeId, String roadsideProvince, String roadsideCity,
                               String roadsideArea, String roadsideAddress, String mobile, String remark, double lng, double lat) {
        // All ten arguments go into the body unchanged under snake_case keys, with lng and lat put
        // as doubles.
        JSONObject json = new JSONObject();
        try {
            json.put("store_id", storeId);
            json.put("roadside_type_id", roadsideTypeId);
            json.put("roadside_province", roadsideProvince);
            json.put("roadside_city", roadsideCity);
            json.put("roadside_area", roadsideArea);
            json.put("roadside_address", roadsideAddress);
            json.put("mobile", mobile);
            json.put("remark", remark);
            json.put("lng", lng);
            json.put("lat", lat);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> weakReference = new WeakReference<>(mRequestContent);
        // The response is a raw String; of its callbacks only onSuccess, onFailure and onError
        // act, while onDataEmpty and onGetListSuccess do nothing.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().callRoadRescue(mRequestContent.addParam("callRoadRescue",json));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onSuccess(JSONObject jsObj) {
                // A response without roadside_id gives 0, and that 0 is still passed to
                // getRoadRescue.
                int roadsideId = jsObj.optInt("roadside_id", 0);
                if (mReleaseRescueView != null) {
                    mReleaseRescueView.showLoading(false);
                    mReleaseRescueView.getRoadRescue(roadsideId);
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String eMsg) {
                if (mReleaseRescueView != null) {
                    mReleaseRescueView.showLoading(false);
                    mReleaseRescueView.showError(eMsg);
                }
            }

            @Override
            public void onError() {
                if (mReleaseRescueView != null) {
                    mReleaseRescueView.showLoading(false);
                    mReleaseRescueView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });



    }

}
