/*
 * Sends one search request for coupon records and hands the result to the view. getCardListInfo
 * turns SearchRequestParame into a JSON object, wraps it in a RequestContent, starts the Retrofit
 * call asynchronously, and shows a loading state until a callback hides it and delivers either the
 * result page or an error message.
 */
package com.miviren.chejia.ui.coupon.search;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SearchCardCouponPresenter implements SearchCardCouponContract.Presenter {
    private Context mContext;
    /**
     * Each use is null-checked, so with a null view the request still runs but updates no UI.
     */
    private SearchCardCouponContract.View searchView;

    public SearchCardCouponPresenter(Context context, SearchCardCouponContract.View view) {
        this.mContext = context;
        this.searchView = view;
    }

    @Override
    public Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo(SearchRequestParame requestParame) {
        // status and page are always sent; each filter is added only when set, so zero, negative
        // or empty values mean no filter, e.g. min price 0 and max 50 sends only max_sales_price.
        JSONObject json = new JSONObject();
        try {
            json.put("status",requestParame.getStatus());
            json.put("page", requestParame.getPage());
            if (!TextUtils.isEmpty(requestParame.getKeyword())) {
                json.put("keyword", requestParame.getKeyword());
            }

            if (requestParame.getCard_id() >0) {
                json.put("card_id", requestParame.getCard_id());
            }

            if (requestParame.getMin_sales_price() >0) {
                json.put("min_sales_price", requestParame.getMin_sales_price());
            }
            if (requestParame.getMax_sales_price() >0) {
                json.put("max_sales_price", requestParame.getMax_sales_price());
            }
            if (requestParame.getMin_list_time() >0) {
                json.put("min_list_time", requestParame.getMin_list_time());
            }
            if (requestParame.getMax_list_time() >0) {
                json.put("max_list_time", requestParame.getMax_list_time());
            }

        } catch (JSONException e) {
            // If a put throws, the keys added before it stay and the request still goes out.
            e.printStackTrace();
        }

        RequestContent<SearchRequestParame> requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // The filter JSON is added to RequestContent under the name getCardListInfo before the
        // service call is built.
        Call<HasValueResultInfo<CardCouponManageItem>> call = NetHelper.getInstance(mContext).getNetService().getCardListInfo(requestContent.addParam("getCardListInfo", json));
        if (searchView != null) {
            // Loading is shown before enqueue; success, failure and error each hide it again.
            searchView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CardCouponManageItem>() {
            @Override
            public void onSuccess(CardCouponManageItem cardCouponManageItem) {
                if (searchView != null) {
                    searchView.showLoading(false);
                    searchView.searchClick(cardCouponManageItem);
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
                    // A transport error shows the network-error string, while a failure shows the
                    // message passed to onFailure.
                    searchView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int resource) {

            }
        });

        // The returned Call lets the caller keep or cancel the request in flight.
        return call;
    }

}
