/*
 * Sends the coupon list and coupon status requests for the market management screens and routes
 * each response to a CouponConstact.View. Each public method builds a small JSON body, wraps it
 * with RequestContent.addParam under an action name, and enqueues the Retrofit call from
 * NetHelper's service. On success, failure or error, every callback turns the view's loading off
 * before handing it data, a refresh request or an error text. The view reference is kept for the
 * presenter's lifetime and is null-checked in each of those callbacks.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.ListInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 功能做描述 : 优惠券相关
 */

public class CouponPrestener implements CouponConstact.Prestener {

    /**
     * Used to build RequestContent and NetHelper and to read the network error string.
     */
    private Context mContext;
    private CouponConstact.View mCouponView;

    public CouponPrestener(Context context, CouponConstact.View view) {
        mContext = context;
        mCouponView = view;
    }

    /**
     * Requests one page of coupons filtered by timeStatus. The page number goes to the server as
     * given, so paging order is the caller's concern. On success the whole ListInfo goes to
     * getCouponList without being unpacked.
     */
    @Override
    public void offersList(int timeStatus, int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("time_status", timeStatus);
            json.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The action name given to addParam selects the server operation, and the same
        // RequestContent instance builds the parameters.
        Call<HasValueResultInfo<ListInfo<List<CouponInfo>>>> call = NetHelper.getInstance(mContext).getNetService().offersList(mRequestContent.addParam("offersList", json));
        call.enqueue(new AbstractHasResultCallBack<ListInfo<List<CouponInfo>>>() {
            // Left empty, so this outcome neither hides loading nor reports anything to the view.
            @Override
            public void onPicCode(int i) {

            }

            @Override
            public void onSuccess(ListInfo<List<CouponInfo>> listListInfo) {
                if (mCouponView != null) {
                    mCouponView.showLoading(false);
                    mCouponView.getCouponList(listListInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mCouponView != null) {
                    mCouponView.showLoading(false);
                    mCouponView.showError(msg);
                }
            }

            // Unlike onFailure, which forwards msg as received, this shows the fixed
            // txt_network_error string.
            @Override
            public void onError() {
                if (mCouponView != null) {
                    mCouponView.showLoading(false);
                    mCouponView.showError(mContext.getString(R.string.txt_network_error));
                }
            }
        });
    }

    /**
     * Sends a new status for one coupon id. Because the call returns no value, success makes the
     * view refresh its list instead of passing it data.
     */
    @Override
    public void setOffersStatus(int id, int status) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().setOffersStatus(mRequestContent.addParam("setOffersStatus", json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mCouponView != null) {
                    mCouponView.showLoading(false);
                    mCouponView.refreshCouponListView();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mCouponView != null) {
                    mCouponView.showLoading(false);
                    mCouponView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mCouponView != null) {
                    mCouponView.showLoading(false);
                    mCouponView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            // Empty, as in offersList.
            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
