/*
 * Validates a coupon and saves it through an "addOffers" request, and loads a single coupon by id
 * through "offersInfo". addOffers checks the fields in a fixed order and copies each into a JSON
 * body. It stops at the first bad field, shows that field's error and sends nothing. Both requests
 * go through RequestContent.addParam and NetHelper's service. Their callbacks switch loading off,
 * then report to the view through addSuc or showCouponView on success, or through showError
 * otherwise.
 */
package com.miviren.chejia.ui.personal.aftermarket.marketmanagement;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AddEditCouponPrestener implements AddEditCouponConstact.Prestener {

    private Context mContext;

    private AddEditCouponConstact.View mAddEditCouponView;

    public AddEditCouponPrestener(Context mContext, AddEditCouponConstact.View addEditCouponView) {
        this.mContext = mContext;
        this.mAddEditCouponView = addEditCouponView;
    }


    @Override
    public void addOffers(CouponInfo entity) {
        // A null coupon returns silently, with no error shown.
        if (entity != null) {
            JSONObject json = new JSONObject();
            try {
                int id = entity.getId();
                // An id of 0 or below is left out of the body; a positive id is sent.
                if (id > 0) {
                    json.put("id", id);
                }
                float minus = entity.getMinus();
                if (minus > 0) {
                    json.put("minus", minus);
                } else {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showError(mContext.getString(R.string.discounted_price_tips));
                    }
                    return;
                }
                float min_amount = entity.getMin_amount();
                if (min_amount > 0) {
                    json.put("min_amount", min_amount);
                } else {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showError(mContext.getString(R.string.conditions_of_use_price_tips));
                    }
                    return;
                }
                // The minimum spend must be strictly above the discount. With minus 10, min_amount
                // 10 is rejected and 10.01 passes.
                if(min_amount <= minus){
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showError(mContext.getString(R.string.discounted_use_price_tips));
                    }
                    return;
                }

                String c_start_time = entity.getC_start_time();
                // Empty values and the literal "开始日期" are both rejected. Dates are sent as the
                // given strings and are not compared with each other.
                if (!TextUtils.isEmpty(c_start_time) && !"开始日期".equals(c_start_time)) {
                    json.put("c_start_time", c_start_time);
                } else {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showError(mContext.getString(R.string.receive_coupon_start_time_tips));
                    }
                    return;
                }
                String c_end_time = entity.getC_end_time();
                if (!TextUtils.isEmpty(c_end_time) && !"结束日期".equals(c_end_time)) {
                    json.put("c_end_time", c_end_time);
                } else {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showError(mContext.getString(R.string.receive_coupon_end_time_tips));
                    }
                    return;
                }
                int c_days_type = entity.getC_days_type();
                json.put("c_days_type", c_days_type);
                // Type 1 requires an explicit start and end time. Any other type requires c_days >
                // 0 instead, and only the fields of the chosen branch are sent.
                if (c_days_type == 1) {
                    String start_time = entity.getStart_time();
                    if (!TextUtils.isEmpty(start_time) && !"开始日期".equals(start_time)) {
                        json.put("start_time", start_time);
                    } else {
                        if (mAddEditCouponView != null) {
                            mAddEditCouponView.showError(mContext.getString(R.string.coupon_effective_start_time_tips));
                        }
                        return;
                    }

                    String end_time = entity.getEnd_time();
                    if (!TextUtils.isEmpty(end_time) && !"结束日期".equals(end_time)) {
                        json.put("end_time", end_time);
                    } else {
                        if (mAddEditCouponView != null) {
                            mAddEditCouponView.showError(mContext.getString(R.string.coupon_effective_end_time_tips));
                        }
                        return;
                    }

                }else{
                    int c_days = entity.getC_days();
                    if (c_days > 0) {
                        json.put("c_days", c_days);
                    } else {
                        if (mAddEditCouponView != null) {
                            mAddEditCouponView.showError(mContext.getString(R.string.effective_days_tips));
                        }
                        return;
                    }
                }
                // These five fields are copied without any checks.
                json.put("goods_type_limit", entity.getGoods_type_limit());
                json.put("c_grantnum", entity.getC_grantnum());
                json.put("c_usenum", entity.getC_usenum());
                json.put("is_open", entity.getIs_open());
                json.put("status", entity.getStatus());
                String content = entity.getContent();
                // Content is checked last, so it is only reported once every earlier field passes.
                if(!TextUtils.isEmpty(content)){
                    json.put("content", content);
                }else{
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showError(mContext.getString(R.string.copy_share_content_tips));
                    }
                    return;
                }
                Log.e("test","json : " + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }

            RequestContent mRequestContent = new RequestContent(mContext);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
            // Loading is switched on only after every check has passed, so validation errors never
            // leave it on.
            if (mAddEditCouponView != null) {
                mAddEditCouponView.showLoading(true);
            }
            // The response carries no value, so AbstractNoResultCallBack's onSuccess takes no
            // argument.
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().addOffers(mRequestContent.addParam("addOffers", json));
            call.enqueue(new AbstractNoResultCallBack() {
                @Override
                public void onSuccess() {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showLoading(false);
                        mAddEditCouponView.addSuc();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showLoading(false);
                        mAddEditCouponView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if (mAddEditCouponView != null) {
                        mAddEditCouponView.showLoading(false);
                        mAddEditCouponView.showError(mContext.getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int i) {

                }
            });
        }
    }

    @Override
    public void offersInfo(int id) {
        // The id is sent as given, with no range check.
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The response body is parsed into a CouponInfo, which is passed unchanged to
        // showCouponView.
        Call<HasValueResultInfo<CouponInfo>> call = NetHelper.getInstance(mContext).getNetService().offersInfo(mRequestContent.addParam("offersInfo", json));
        call.enqueue(new AbstractHasResultCallBack<CouponInfo>() {
            @Override
            public void onSuccess(CouponInfo couponInfo) {
                if (mAddEditCouponView != null) {
                    mAddEditCouponView.showLoading(false);
                    mAddEditCouponView.showCouponView(couponInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mAddEditCouponView != null) {
                    mAddEditCouponView.showLoading(false);
                    mAddEditCouponView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mAddEditCouponView != null) {
                    mAddEditCouponView.showLoading(false);
                    mAddEditCouponView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int i) {

            }
        });
    }
}
