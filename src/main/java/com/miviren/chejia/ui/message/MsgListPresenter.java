/*
 * Fetches one page of the message list and hands it to a list view. The page number is wrapped in
 * a JSON body under the action name saveMsgList, and the call runs asynchronously. Gson maps a
 * successful JSON object into ListMessageInfo. Server failures, network errors and empty replies
 * each reach their own view call, after the loading state is cleared.
 */
package com.miviren.chejia.ui.message;

import android.content.Context;

import com.google.gson.Gson;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 消息列表
 */
public class MsgListPresenter implements MessageContract.MsgListPresenter {

    /**
     * May be null; every callback checks it before use.
     */
    private MessageContract.MsgListView mMessageView;
    private Context mContext;

    public MsgListPresenter(Context context, MessageContract.MsgListView view) {
        mMessageView = view;
        mContext = context;
    }

    public void getMsgList(int page) {
        JSONObject json = new JSONObject();

        try {
            // The page is sent as given; the list screen starts it at 1.
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().saveMsgList(mRequestContent.addParam("saveMsgList", json));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                Gson gson = new Gson();
                // Gson matches JSON keys to ListMessageInfo field names. Keys it does not know are
                // skipped, and absent keys leave fields at their defaults.
                ListMessageInfo listMessageInfo = gson.fromJson(jsObj.toString(), ListMessageInfo.class);
                if (mMessageView != null) {
                    mMessageView.showLoading(false);
                    mMessageView.getListMessageInfo(listMessageInfo);
                }
            }

            // An array reply is ignored, so the view receives no call at all.
            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mMessageView != null) {
                    mMessageView.showLoading(false);
                    mMessageView.showError(msg);
                }
            }

            // Network failures show a fixed local string rather than a server message.
            @Override
            public void onError() {
                if (mMessageView != null) {
                    mMessageView.showLoading(false);
                    mMessageView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mMessageView != null) {
                    mMessageView.showLoading(false);
                    mMessageView.dataEmpty();
                }
            }
        });

    }
}
