/*
 * Sends the coupon list screen's requests and routes each reply to the view. Each method packs its
 * arguments into a RequestContent through addParam under an action name, gets a Call from the
 * NetHelper singleton's service and enqueues a callback. Every callback checks couponListView for
 * null, turns loading off, then passes the result to a View method or shows an error. onError uses
 * the txt_network_error string. The context and view given to the constructor are the only shared
 * state.
 */
package com.miviren.chejia.ui.coupon.couponmanage;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageItem;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardListRequest;
import com.miviren.chejia.ui.coupon.search.SearchRequestParame;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CardCouponManageListPresenter implements CardCouponManageListContract.Presenter {
    private Context mContext;
    private CardCouponManageListContract.View couponListView;

    /**
     * Both references are held for the presenter's life; mContext feeds RequestContent, NetHelper
     * and resource lookups.
     */
    public CardCouponManageListPresenter(Context mContext, CardCouponManageListContract.View couponListView) {
        this.mContext = mContext;
        this.couponListView = couponListView;
    }

    /**
     * 获取商家的卡券列表
     *
     * @param status 卡券状态
     * @param page 分页页码
     * @param store_id 门店id
     */
    @Override
    public void getSiteCardList(int status,int page,int store_id) {

        // For example, status 1, page 2 and store_id 5 produce a body with those three keys and
        // values, sent under the action "getSiteCardList".
        JSONObject json = new JSONObject();
        try {
            json.put("status", status);
            json.put("page", page);
            json.put("store_id", store_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The cast through the raw Call type lets the service's return value be assigned as a
        // typed Call. It is unchecked, so the compiler does not verify that the response holds a
        // CardCouponManageItem.
        Call<HasValueResultInfo<CardCouponManageItem>> call = (Call<HasValueResultInfo<CardCouponManageItem>>) (Call) NetHelper.getInstance(mContext).getNetService().getSiteCardList(mRequestContent.addParam("getSiteCardList", json));
        // Unlike the other four methods, this one does not call showLoading(true), yet each of its
        // callbacks still calls showLoading(false).
        call.enqueue(new AbstractHasResultCallBack<CardCouponManageItem>() {
            @Override
            public void onSuccess(CardCouponManageItem cardCouponManageInfos) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.getCouponInfoList(cardCouponManageInfos);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    // onError carries no message, so the network error text is read from resources
                    // through mContext.
                    couponListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    /**
     * 执行卡券的接口
     * 获取卡券信息
     */
    @Override
    public Call<HasValueResultInfo<CardCouponManageInfo>> getCard(int card_id) {

        // The body carries only card_id, and the single-card result goes to the view's getCard.
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", card_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent<CardCouponManageInfo> requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> weakReference = new WeakReference<>(requestContent);

        Call<HasValueResultInfo<CardCouponManageInfo>> call = NetHelper.getInstance(mContext).getNetService().getCard(requestContent.addParam("getCard", json));
        // Loading is switched on before enqueue. onSuccess, onFailure and onError each switch it
        // off, while onPicCode leaves it on.
        if (couponListView != null) {
            couponListView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CardCouponManageInfo>() {
            @Override
            public void onSuccess(CardCouponManageInfo couponManageInfos) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.getCard(couponManageInfos);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });

        // Returns the Call that is already enqueued. A caller may cancel it but must not enqueue
        // or execute it again, because retrofit rejects that with IllegalStateException.
        return call;
    }

    /**
     * 卡券上下架操作
     * @param card_id 卡券id
     * @param status 上下架状态
     */
    @Override
    public Call<HasValueResultInfo<MessageInfo>> optionCard(int card_id, int status) {
        // The body holds card_id and the status to set; on success, the view's couponListRefresh
        // receives the returned message.
        JSONObject json = new JSONObject();
        try {
            json.put("card_id", card_id);
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService().optionCard(mRequestContent.addParam("optionCard", json));
        if (couponListView != null) {
            couponListView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.couponListRefresh(messageInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });

        return call;
    }

    /**
     * 卡券的筛选接口-----客户筛选
     * @param cardListRequest  分类查询参数
     */
    @Override
    public Call<HasValueResultInfo<CardCouponManageItem>> getCardListInfo(CardListRequest cardListRequest) {

        // Copies ten filter fields from the request into the body. If any getter yields null,
        // JSONObject.put removes that key, so the field is left out rather than sent empty.
        JSONObject json = new JSONObject();
        try {
            json.put("status", cardListRequest.getStatus());
            json.put("sort", cardListRequest.getSort());
            json.put("sort_order", cardListRequest.getSort_order());
            json.put("page", cardListRequest.getPage());
            json.put("keyword", cardListRequest.getKeyword());
            json.put("card_id", cardListRequest.getCard_id());

            json.put("min_sales_price", cardListRequest.getMin_sales_price());
            json.put("max_sales_price", cardListRequest.getMax_sales_price());
            json.put("min_list_time", cardListRequest.getMin_list_time());
            json.put("max_list_time", cardListRequest.getMax_list_time());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Here RequestContent receives the request object as well as the JSON passed to addParam
        // under "getCardListInfo".
        RequestContent<CardCouponManageInfo> requestContent = new RequestContent(mContext, cardListRequest);
        WeakReference<RequestContent> weakReference = new WeakReference<>(requestContent);

        Call<HasValueResultInfo<CardCouponManageItem>> call = NetHelper.getInstance(mContext).getNetService().getCardListInfo(requestContent.addParam("getCardListInfo", json));
        if (couponListView != null) {
            couponListView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CardCouponManageItem>() {
            @Override
            public void onSuccess(CardCouponManageItem couponManageInfos) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    // Filter results share getCouponInfoList with the plain list request, so the
                    // view handles both the same way.
                    couponListView.getCouponInfoList(couponManageInfos);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (couponListView != null) {
                    couponListView.showLoading(false);
                    couponListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });

        return call;
    }

    //搜索
    @Override
    public Call<HasValueResultInfo<CardCouponManageItem>> getSearchInfo(SearchRequestParame parame){

        // No JSON is built here. The search parameters go to the RequestContent constructor, and
        // addParam receives only the action name.
        RequestContent<SearchRequestParame> requestContent = new RequestContent(mContext,parame);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);

        // Search uses the same getCardListInfo service method and action name as the filter
        // request, and its result also goes to getCouponInfoList.
        Call<HasValueResultInfo<CardCouponManageItem>> call = NetHelper.getInstance(mContext).getNetService().getCardListInfo(requestContent.addParam("getCardListInfo"));

        if (couponListView != null) {
            couponListView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CardCouponManageItem>() {
            @Override
            public void onSuccess(CardCouponManageItem cardCouponManageItem) {
                if(couponListView!=null) {
                    couponListView.showLoading(false);
                    couponListView.getCouponInfoList(cardCouponManageItem);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(couponListView!=null) {
                    couponListView.showLoading(false);
                    couponListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(couponListView!=null) {
                    couponListView.showLoading(false);
                    couponListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {
            }
        });

        return call;
    }
}
