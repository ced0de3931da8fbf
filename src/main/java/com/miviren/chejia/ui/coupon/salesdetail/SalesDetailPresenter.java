/*
 * Fetches the statistics for one card. getCardStatics wraps the card id in a JSON object, builds
 * the request body through RequestContent, creates the Call from NetHelper's service and enqueues
 * it. Each reporting callback first switches loading off on the view held since construction. It
 * then hands over either the result or an error message.
 */
package com.miviren.chejia.ui.coupon.salesdetail;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.SaleDetailInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SalesDetailPresenter implements SalesDetailContract.Presenter {
    private SalesDetailContract.View salesDetailView;
    private Context mContext;

    public SalesDetailPresenter(Context mContext, SalesDetailContract.View salesDetailView)
    {
        this.mContext = mContext;
        this.salesDetailView = salesDetailView;
    }

    @Override
    public Call<HasValueResultInfo<SaleDetailInfo>> getCardStatics(int card_id)
    {
        // The request body is {"card_id": id}, which addParam files under the request name
        // "getCardStatics".
        JSONObject json = new JSONObject();
        try
        {
            json.put("card_id", card_id);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SaleDetailInfo>> call = NetHelper.getInstance(mContext).getNetService().getCardStatics(mRequestContent.addParam("getCardStatics", json));
        // The view is checked for null here and in every callback, so a presenter built without a
        // view still sends the request and simply drops the outcome.
        if (salesDetailView != null) {
            salesDetailView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<SaleDetailInfo>() {
            @Override
            public void onSuccess(SaleDetailInfo saleDetailInfo) {
                if (salesDetailView != null) {
                    salesDetailView.showLoading(false);
                    salesDetailView.saleDetail(saleDetailInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (salesDetailView != null) {
                    salesDetailView.showLoading(false);
                    salesDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (salesDetailView != null) {
                    salesDetailView.showLoading(false);
                    // onError carries no message, so a fixed network-error string from the
                    // resources is shown instead.
                    salesDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });

        // The Call is returned after it has been enqueued, so a caller may keep it in order to
        // cancel it; SalesDetailActivity ignores it.
        return call;
    }
}
