/*
 * Loads one page of roadside assistance history. roadsideHistoryList wraps the page number in
 * JSON, sends it as the roadsideHistoryList request and enqueues it. The callback turns loading
 * off and then passes either the parsed HistoryListItem to returnHistoryList or an error text to
 * showError. The page number is not kept here, because the view tracks which page it asked for.
 */
package com.miviren.chejia.ui.assistance.my;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.HistoryListItem;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class HistoryPresenter implements HistoryContact.Presenter{
    private Context mContext;
    private HistoryContact.View historyView;

    public HistoryPresenter(Context mContext, HistoryContact.View historyView) {
        this.mContext = mContext;
        this.historyView = historyView;
    }

    @Override
    public void roadsideHistoryList(int pages) {

        JSONObject json = new JSONObject();
        // The checked JSONException must be caught, although a constant key with an int value
        // gives put nothing to reject.
        try {
            // For example, page 2 is sent as {"pages":2}.
            json.put("pages",pages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<HistoryListItem>>
                call = NetHelper.getInstance(mContext).getNetService()
                .roadsideHistoryList(mRequestContent.addParam("roadsideHistoryList",json));
        call.enqueue(new AbstractHasResultCallBack<HistoryListItem>() {
            @Override
            public void onSuccess(HistoryListItem historyListItem) {
                if (historyView != null) {
                    historyView.showLoading(false);
                    historyView.returnHistoryList(historyListItem);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (historyView != null) {
                    historyView.showLoading(false);
                    historyView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int code) {

            }

            @Override
            public void onError() {
                if (historyView != null) {
                    historyView.showLoading(false);
                    // Transport errors carry no message, so a fixed network-error string is shown
                    // instead.
                    historyView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

}
