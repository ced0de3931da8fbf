/*
 * Fetches one coupon by id over the network and reports the outcome to the view. offersInfo wraps
 * the id in a JSON object sent under the "offersInfo" request name, then enqueues an asynchronous
 * call. Each result path first calls showLoading(false) and then delivers either the CouponInfo or
 * an error message.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class CouponDetialPrestener implements CouponDetialConstact.Prestener {
    private Context mContext;
    private CouponDetialConstact.View mCouponDetialView;

    public CouponDetialPrestener(Context context, CouponDetialConstact.View view) {
        mContext = context;
        mCouponDetialView = view;
    }

    @Override
    public void offersInfo(int id) {
        JSONObject json = new JSONObject();
        // A failure here is only printed, and the request is still sent with whatever the object
        // holds.
        try {
            json.put("id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<CouponInfo>> call = NetHelper.getInstance(mContext).getNetService().offersInfo(mRequestContent.addParam("offersInfo", json));
        // The callbacks run after offersInfo has returned; each one checks the view for null and
        // dismisses loading before showing a result.
        call.enqueue(new AbstractHasResultCallBack<CouponInfo>() {
            @Override
            public void onSuccess(CouponInfo info) {

                if (mCouponDetialView != null) {
                    mCouponDetialView.showLoading(false);
                    mCouponDetialView.showCouponView(info);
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
                    // This path carries no message of its own, so a fixed string resource is shown
                    // instead.
                    mCouponDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int result) {

            }
        });
    }

}
