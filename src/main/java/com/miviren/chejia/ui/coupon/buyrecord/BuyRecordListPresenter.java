/*
 * Turns a BuyRecordParam into a "getCardSoldList" request, sends it asynchronously through
 * NetHelper's service and routes the outcome back to the view. Success goes to showLoading(false)
 * then buyRecord, a server failure message to showError, and a transport error to showError with
 * the network-error string. Each call builds a fresh request and callback and returns the enqueued
 * Call.
 */
package com.miviren.chejia.ui.coupon.buyrecord;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.BuyRecordParam;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Holds the view strongly for as long as its enqueued callbacks are pending.
 */
public class BuyRecordListPresenter implements BuyRecordListContract.Presenter {

    private Context mContext;
    private BuyRecordListContract.View buyRecordView;

    public BuyRecordListPresenter(Context context, BuyRecordListContract.View view) {
        this.mContext = context;
        this.buyRecordView = view;
    }

    @Override
    public Call<HasValueResultInfo<SaleDetailInfo>> getCardSoldList(BuyRecordParam param) {
        // The body carries card_id, select_month and page.
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", param.getCard_id());
            json.put("select_month", param.getSelect_month());
            json.put("page", param.getPage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SaleDetailInfo>> call = NetHelper.getInstance(mContext)
                .getNetService().getCardSoldList(mRequestContent.addParam("getCardSoldList",json));
        if(buyRecordView!=null)
            buyRecordView.showLoading(true);
        // enqueue returns at once; the callbacks below fire later, so the view is updated
        // asynchronously.
        call.enqueue(new AbstractHasResultCallBack<SaleDetailInfo>() {

            @Override
            public void onSuccess(SaleDetailInfo saleDetailInfo) {
                if(buyRecordView != null){
                    buyRecordView.showLoading(false);
                    buyRecordView.buyRecord(saleDetailInfo);
                }
            }

            @Override
            public void onFailure(String message) {
                if (buyRecordView != null) {
                    buyRecordView.showLoading(false);
                    buyRecordView.showError(message);
                }
            }

            @Override
            public void onError() {
                if (buyRecordView != null) {
                    buyRecordView.showLoading(false);
                    // Transport errors have no server message, so a local string resource is shown
                    // instead.
                    buyRecordView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
        // Returned so a caller could cancel it; BuyRecordListActivity ignores the return value.
        return call;
    }

}
