/*
 * Fetches a store's coupon offers and claims single offers over the network, reporting results to
 * a ConponConstract.View. Each method packs its arguments into a JSON object, wraps it with
 * RequestContent.addParam under a request name, and enqueues the Retrofit call asynchronously.
 * Every callback first turns the view's loading indicator off, then passes on the data, the
 * server's message or a network-error string.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.personal.aftermarket.marketmanagement.CouponInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ConponPrestener implements ConponConstract.Prestener {
    /**
     * Used to build requests and to read the network-error string resource.
     */
    private Context mContext;
    /**
     * Target of all callbacks; they skip it when it is null.
     */
    private ConponConstract.View mConponView;

    public ConponPrestener(Context context, ConponConstract.View conponView) {
        mContext = context;
        this.mConponView = conponView;
    }

    @Override
    public void getStoreOffersList(int seller_id,int page, int pagesize) {
        JSONObject json = new JSONObject();
        try {
            json.put("seller_id", seller_id);
            json.put("page",page);
            json.put("pagesize",pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<ListInfo<List<CouponInfo>>>> call = NetHelper.getInstance(mContext).getNetService().getStoreOffersList(mRequestContent.addParam("getStoreOffersList", json));
        call.enqueue(new AbstractHasResultCallBack<ListInfo<List<CouponInfo>>>() {
            @Override
            public void onSuccess(ListInfo<List<CouponInfo>> listInfo) {
                if (mConponView != null) {
                    mConponView.showLoading(false);
                    mConponView.showConponListView(listInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mConponView != null) {
                    mConponView.showLoading(false);
                    mConponView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mConponView != null) {
                    mConponView.showLoading(false);
                    // onError carries no message, so a local network-error text is shown instead.
                    mConponView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // The picture-code callback is left empty, so that outcome neither clears the loading
            // state nor informs the view.
            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void receiveOffers(int offers_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("offers_id", offers_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().receiveOffers(mRequestContent.addParam("receiveOffers", json));
        // Same outcome handling as the list request, but success has no payload to pass on.
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mConponView != null) {
                    mConponView.showLoading(false);
                    mConponView.receiveOfferSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mConponView != null) {
                    mConponView.showLoading(false);
                    mConponView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mConponView != null) {
                    mConponView.showLoading(false);
                    mConponView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
