/*
 * Sends verification requests for the verification screens and hands the results to a
 * ServiceVerificationContract.View. Each public method follows the same path. It builds a
 * JSONObject of parameters, wraps it with RequestContent.addParam under an action name, calls the
 * matching method on the shared network service and enqueues it asynchronously. The detail list
 * goes to returnDetailData. The four cancel requests all deliver a SureCancelInfo to
 * returnSureCancel, and failures go to showError. Only getCancelDetail and sureCancel switch the
 * loading indicator on before enqueuing, while every success, failure and error callback switches
 * it off.
 */
package com.miviren.chejia.ui.verification.qrcode;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.verification.bean.CancelDetailList;
import com.miviren.chejia.ui.verification.bean.CancelDetailRequest;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ServiceVerificationPresenter implements ServiceVerificationContract.Presenter {
    /**
     * Kept to create RequestContent, to look up the NetHelper instance and to load the
     * network-error string when a request errors.
     */
    private Context mContext;
    /**
     * Every callback checks this for null before touching it; it is set only in the constructor.
     */
    private ServiceVerificationContract.View cancelView;

    public ServiceVerificationPresenter(Context context, ServiceVerificationContract.View cancelView){
        this.mContext = context;
        this.cancelView = cancelView;
    }

    @Override
    public void getCancelDetail(CancelDetailRequest cancelDetailRequest) {
        // The server reads paging from "page" and "pagesize" and filters by "oid" and "card_id". A
        // null getter value leaves that key out, because org.json removes a key put with null.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page",cancelDetailRequest.getPage());
            jsonObject.put("pagesize",cancelDetailRequest.getPagesize());
            jsonObject.put("oid",cancelDetailRequest.getOid());
            jsonObject.put("card_id",cancelDetailRequest.getCard_id());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The action name passed to addParam, here "getCancelDetail", is what tells the shared
        // endpoint wrapper which operation the JSON belongs to.
        Call<HasValueResultInfo<CancelDetailList>> call = NetHelper.getInstance(mContext).getNetService().getCancelDetail(mRequestContent.addParam("getCancelDetail", jsonObject));
        if (cancelView != null) {
            // Shown before enqueue so the indicator is up for the whole round trip; the callbacks
            // below hide it on every outcome except onPicCode.
            cancelView.showLoading(true);
        }
        call.enqueue(new AbstractHasResultCallBack<CancelDetailList>() {
            @Override
            public void onSuccess(CancelDetailList result) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnDetailData(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                // msg is the failure text supplied by the callback base class and is shown as is.
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                // Network-level errors carry no message, so the view gets a fixed string resource
                // instead.
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            // Does nothing, so the view gets no result and the loading indicator stays as it was.
            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void sureCancel(ServiceVerParam serviceVerParam) {
        // Verifies a service card: "id" and "card_sign" identify the card, "use_userid" the user
        // and "remark" an optional note; null values are dropped from the JSON.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", serviceVerParam.getId());
            jsonObject.put("card_sign", serviceVerParam.getCard_sign());
            jsonObject.put("use_userid", serviceVerParam.getUse_userid());
            jsonObject.put("remark", serviceVerParam.getRemark());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SureCancelInfo>> call = NetHelper.getInstance(mContext).getNetService().sureCancel(mRequestContent.addParam("sureCancel", jsonObject));
        if (cancelView != null) {
            cancelView.showLoading(true);
        }
        // A successful result is the SureCancelInfo the finish screen later reads from its extras.
        call.enqueue(new AbstractHasResultCallBack<SureCancelInfo>() {
            @Override
            public void onSuccess(SureCancelInfo result) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnSureCancel(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    /**
     * Verifies a coupon by id and its "offers_sign". It differs from sureCancel only in payload
     * and action name, and it never calls showLoading(true) itself.
     */
    @Override
    public void offersCancel(int id, String offers_sign) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("offers_sign", offers_sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SureCancelInfo>> call = NetHelper.getInstance(mContext).getNetService().offersCancel(mRequestContent.addParam("offersCancel", jsonObject));
        call.enqueue(new AbstractHasResultCallBack<SureCancelInfo>() {
            @Override
            public void onSuccess(SureCancelInfo result) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnSureCancel(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void redpacketCancel(int id, String red_sign) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("red_sign", red_sign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SureCancelInfo>> call = NetHelper.getInstance(mContext).getNetService().redpacketCancel(mRequestContent.addParam("redpacketCancel", jsonObject));
        call.enqueue(new AbstractHasResultCallBack<SureCancelInfo>() {
            @Override
            public void onSuccess(SureCancelInfo result) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnSureCancel(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void maintainCancel(int id, String maintain_sign, String last_current_mileage, String current_mileage, String card_cityshort, String number) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", id);
            jsonObject.put("maintain_sign", maintain_sign);
            if (!TextUtils.isEmpty(last_current_mileage)){
                jsonObject.put("last_current_mileage",last_current_mileage);
            }
            if (!TextUtils.isEmpty(current_mileage)){
                jsonObject.put("current_mileage",current_mileage);
            }
            if (!TextUtils.isEmpty(card_cityshort)){
                jsonObject.put("card_cityshort",card_cityshort);
            }
            if (!TextUtils.isEmpty(number)){
                jsonObject.put("number",number);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SureCancelInfo>> call = NetHelper.getInstance(mContext).getNetService().maintainCancel(mRequestContent.addParam("maintainCancel", jsonObject));
        call.enqueue(new AbstractHasResultCallBack<SureCancelInfo>() {
            @Override
            public void onSuccess(SureCancelInfo result) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.returnSureCancel(result);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (cancelView != null) {
                    cancelView.showLoading(false);
                    cancelView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
