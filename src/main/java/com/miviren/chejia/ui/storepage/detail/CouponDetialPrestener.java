/*
 * Sends the coupon-card server calls through NetHelper's service: load a card, price a cart, and
 * place an order. Each call builds a JSONObject of parameters, wraps it with
 * RequestContent.addParam under the call's name, and enqueues it. The success, failure and error
 * callbacks each check that the view is set, hide the loading tip with showLoading(false), and
 * then pass back the result or a message. Network errors use the txt_network_error string.
 */
package com.miviren.chejia.ui.storepage.detail;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.storepage.detail.bean.OrderSettlement;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CouponDetialPrestener implements CouponDetialConstract.Prestener {

    private Context mContext;
    private CouponDetialConstract.View mCouponDetialView;

    /**
     * The context builds each RequestContent and NetHelper and supplies the network error text;
     * the view receives every result.
     */
    public CouponDetialPrestener(Context context, CouponDetialConstract.View couponDetialView) {
        mContext = context;
        mCouponDetialView = couponDetialView;
    }


    @Override
    public void getSiteCard(int cardId) {
        JSONObject json = new JSONObject();
        // A failed put is only printed, and the request is still sent with whatever keys were
        // added.
        try {
            json.put("card_id", cardId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<CardCouponManageInfo>> call =
                NetHelper.getInstance(mContext).getNetService().getSiteCard(mRequestContent.addParam("getSiteCard", json));
        // enqueue runs the request asynchronously, so getSiteCard returns at once and the page is
        // filled later in onSuccess.
        call.enqueue(new AbstractHasResultCallBack<CardCouponManageInfo>() {

            @Override
            public void onSuccess(CardCouponManageInfo cardCouponManageInfo) {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.getCardCouponManageInfo(cardCouponManageInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }

        });
    }

    /**
     * 购物车操作
     */

    @Override
    public void setMenuTrolly(int cardId, int num, String couponCode, int quantity, int couponId, int buyPay) {
        // Prices a cart, and the resulting OrderSettlement goes to getOrderSettlement. Example:
        // card 12, num 2, quantity 0, coupon id 5, pay type 1 and no code gives card_id 12, num 2,
        // quantity 0, coupon_id 5, buy_pay 1.
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", cardId);
            json.put("num", num);
            // coupon_code is left out when the code is null or empty; the other keys are always
            // sent.
            if(!TextUtils.isEmpty(couponCode)) {
                json.put("coupon_code", couponCode);
            }
            json.put("quantity", quantity);
            json.put("coupon_id", couponId);
            json.put("buy_pay", buyPay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<OrderSettlement>> call =
                NetHelper.getInstance(mContext).getNetService().setMenuTrolly(mRequestContent.addParam("setMenuTrolly", json));
        call.enqueue(new AbstractHasResultCallBack<OrderSettlement>() {

            @Override
            public void onSuccess(OrderSettlement orderSettlement) {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.getOrderSettlement(orderSettlement);

                }
            }

            @Override
            public void onFailure(String msg) {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }

        });
    }

    /**
     * Places the order. Unlike the other two calls, its response is read as a raw JSONObject
     * rather than a typed result.
     */
    @Override
    public void setMenuOrder(int cardId, int num, int couponId, int buyPay) {
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", cardId);
            json.put("num", num);
            json.put("coupon_id", couponId);
            json.put("buy_pay", buyPay);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<String> call =
                NetHelper.getInstance(mContext).getNetService().setMenuOrder(mRequestContent.addParam("setMenuOrder", json));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                // A response without trade_id gives an empty trade id, which is still passed to
                // submitOrderSuc.
                String tradeId = jsObj.optString("trade_id", "");
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.submitOrderSuc(tradeId);
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            // Only the order call has an empty-data case, which the view receives as dataEmpty.
            @Override
            public void onDataEmpty() {
                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.dataEmpty();
                }
            }

        });
    }
}
