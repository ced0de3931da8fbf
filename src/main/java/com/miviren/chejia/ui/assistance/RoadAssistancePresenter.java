/*
 * Presenter for the road-assistance screen; it runs two asynchronous Retrofit requests built with
 * RequestContent and NetHelper and reports each outcome to the view. Each request is tagged with
 * an action name; the help request also carries a JSON payload built from CallHelpInfo. Every
 * callback checks that the view is non-null before calling it, and error outcomes go to showError.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.CallHelpInfo;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.RoadAssistanceRecord;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class RoadAssistancePresenter implements RoadAssistanceContract.Presenter {

    private Context mContext;
    private RoadAssistanceContract.View roadView;

    public RoadAssistancePresenter(Context mContext,RoadAssistanceContract.View view){
        this.mContext = mContext;
        this.roadView = view;
    }

    @Override
    public Call<HasValueResultInfo<RoadAssistanceRecord>> showRoadside() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // The request body comes from RequestContent.addParam with the action name showRoadside
        // and no payload.
        Call<HasValueResultInfo<RoadAssistanceRecord>> call = NetHelper.getInstance(mContext).getNetService().showRoadside(mRequestContent.addParam("showRoadside"));
        if(roadView != null){
            roadView.showLoading(true);
        }
        // Callbacks run after the response; success forwards the record to laodData, and each
        // outcome first switches loading off.
        call.enqueue(new com.miviren.chejia.net.AbstractHasResultCallBack<RoadAssistanceRecord>() {
            @Override
            public void onSuccess(RoadAssistanceRecord roadAssistanceRecord) {
                if(roadView != null){
                    roadView.showLoading(false);
                    roadView.laodData(roadAssistanceRecord);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(roadView != null){
                    roadView.showLoading(false);
                    roadView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(roadView != null){
                    roadView.showLoading(false);
                    // With no server message, a generic network-error string from resources is
                    // shown.
                    roadView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // For this outcome only the loading indicator is switched off.
            @Override
            public void onPicCode(int sCode) {
                if(roadView != null){
                    roadView.showLoading(false);
                }
            }
        });

        return call;
    }

    /**
     * 发送救援的信息
     * @param mCallHelpInfo
     */
    @Override
    public void roadsideCallHelp(CallHelpInfo mCallHelpInfo) {
        // Copies the type id, region, address and coordinates under fixed keys; a JSONException is
        // only printed, and the request is still sent with whatever keys were added.
        JSONObject json = new JSONObject();
        try {
            json.put("roadside_type_id",mCallHelpInfo.getRoadside_type_id());
            json.put("roadside_province",mCallHelpInfo.getRoadside_province());
            json.put("roadside_city",mCallHelpInfo.getRoadside_city());
            json.put("roadside_area",mCallHelpInfo.getRoadside_area());
            json.put("roadside_address",mCallHelpInfo.getRoadside_address());
            json.put("lng",mCallHelpInfo.getLng());
            json.put("lat",mCallHelpInfo.getLat());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // Same request path as showRoadside, but with the action name roadsideCallHelp and the
        // JSON object as payload.
        Call<HasValueResultInfo<CallHelpOrderInfo>> call = NetHelper.getInstance(mContext).getNetService().roadsideCallHelp(mRequestContent.addParam("roadsideCallHelp",json));
        call.enqueue(new AbstractHasResultCallBack<CallHelpOrderInfo>() {
            @Override
            public void onSuccess(CallHelpOrderInfo mCallHelpOrderInfo) {
                if(roadView != null){
                    roadView.showLoading(false);
                    // The order goes to sendHelp, which closes the order dialog when it is
                    // non-null.
                    roadView.sendHelp(mCallHelpOrderInfo);
                }
            }

            @Override
            public void onFailure(String s) {
                if(roadView != null){
                    roadView.showLoading(false);
                    roadView.showError(s);
                }
            }

            @Override
            public void onError() {
                if(roadView != null){
                    roadView.showLoading(false);
                    // Transport errors show the same generic network-error string as the record
                    // request.
                    roadView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int i) {

            }
        });
    }
}
