/*
 * Sends add, edit and status-change requests for a card coupon and reports the outcome to the
 * view. Each public method checks its input, builds a RequestContent, gets a Retrofit call from
 * the NetHelper singleton's service, turns the view's loading state on and enqueues the call
 * asynchronously. Every callback turns loading off, then passes the server's MessageInfo to
 * optionCardSuccess or an error text to showError. The view is kept as given and may be null, so
 * every use of it is guarded.
 */
package com.miviren.chejia.ui.coupon.edit;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.CardCouponManageInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class EditCouponPresenter implements EditCouponContract.Presenter {

    /**
     * Used for building each RequestContent, getting the NetHelper instance and reading the
     * network-error string resource.
     */
    private Context mContext;
    /**
     * Receives loading state, success and errors; it is never reassigned, so the null checks only
     * matter when null was passed to the constructor.
     */
    private EditCouponContract.View addCardView;

    public EditCouponPresenter(Context mContext, EditCouponContract.View addCardView) {
        this.mContext = mContext;
        this.addCardView = addCardView;
    }

    @Override
    public void optionCard(int card_id ,int status) {

        // If card_id or status is zero or below, the method returns without a request, a loading
        // indicator or any callback, so the caller gets no feedback.
        if (card_id > 0 && status> 0) {

            JSONObject json = new JSONObject();
            try {
                json.put("card_id", card_id);
                json.put("status", status);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

            // The action name "optionCard" and the JSON payload go to addParam, and its result is
            // the argument of the service's optionCard call.
            Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext)
                    .getNetService()
                    .optionCard(mRequestContent.addParam("optionCard", json));

            // Loading is switched on before enqueue, so it is already on before any callback can
            // switch it off.
            if (addCardView != null) {
                addCardView.showLoading(true);
            }

            //异步
            call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
                // A status change reports success through the same optionCardSuccess as add and
                // edit, so the view cannot tell the three actions apart by callback.
                @Override
                public void onSuccess(MessageInfo messageInfo) {

                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.optionCardSuccess(messageInfo);
                    }
                }

                // The failure message from the callback is shown to the user unchanged.
                @Override
                public void onFailure(String msg) {

                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.showError(msg);

                    }

                }

                // No message comes with this callback, so the fixed string resource
                // txt_network_error is shown instead.
                @Override
                public void onError() {
                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.showError(mContext.getResources().getString(R.string.txt_network_error));

                    }
                }

                @Override
                public void onPicCode(int picCode) {

                }
            });

        }
    }

    @Override
    public void addCard(CardCouponManageInfo couponManageInfo) {
        // A null coupon sends nothing and leaves the view untouched.
        if (couponManageInfo != null) {

            // Unlike optionCard, the whole coupon object goes into RequestContent and only the
            // action name "addCard" goes to addParam.
            RequestContent<CardCouponManageInfo> requestContent = new RequestContent(mContext, couponManageInfo);
            WeakReference<RequestContent>  weakReference = new WeakReference<>(requestContent);

            Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext)
                    .getNetService()
                    .addCard(requestContent.addParam("addCard"));

            if (addCardView != null) {
                addCardView.showLoading(true);
            }

            //异步
            call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
                @Override
                public void onSuccess(MessageInfo messageInfo) {

                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.optionCardSuccess(messageInfo);
                    }
                }

                @Override
                public void onFailure(String msg) {

                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.showError(msg);

                    }

                }

                @Override
                public void onError() {
                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.showError(mContext.getResources().getString(R.string.txt_network_error));

                    }
                }

                @Override
                public void onPicCode(int picCode) {

                }
            });

        }

    }

    @Override
    public void editCard(CardCouponManageInfo couponManageInfo) {
        if (couponManageInfo != null) {
            // Same flow as addCard, but with the action name "editCard" and the service's editCard
            // call; the callbacks behave the same way.
            RequestContent<CardCouponManageInfo> requestContent = new RequestContent(mContext, couponManageInfo);
            WeakReference<RequestContent>  weakReference = new WeakReference<>(requestContent);

            Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext)
                    .getNetService()
                    .editCard(requestContent.addParam("editCard"));

            if (addCardView != null) {
                addCardView.showLoading(true);
            }

            //异步
            call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
                @Override
                public void onSuccess(MessageInfo messageInfo) {

                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.optionCardSuccess(messageInfo);
                    }
                }

                @Override
                public void onFailure(String msg) {

                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.showError(msg);

                    }

                }

                @Override
                public void onError() {
                    if (addCardView != null) {
                        addCardView.showLoading(false);
                        addCardView.showError(mContext.getResources().getString(R.string.txt_network_error));

                    }
                }

                @Override
                public void onPicCode(int picCode) {

                }
            });

        }
    }
}
