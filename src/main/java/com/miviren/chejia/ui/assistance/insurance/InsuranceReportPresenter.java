/*
 * Fetches the insurance company phone list and forwards the outcome to the view.
 * getInduranceCompanyTel builds the request through RequestContent, turns loading on and enqueues
 * the call. Whichever callback fires first turns loading off and then calls one view method: a
 * parsed array goes to phoneList, an empty result goes to phoneListNull, a server failure goes to
 * showError with its message, and a transport error goes to showError with the network-error
 * string. The Call is returned to the caller after it has been enqueued.
 */
package com.miviren.chejia.ui.assistance.insurance;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.CallList;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class InsuranceReportPresenter implements InsuranceReportContract.Presenter {

    private Context mContext;
    private InsuranceReportContract.View insuranceReportView;

    /**
     * Both the context and the view are held strongly for as long as the presenter lives.
     */
    public InsuranceReportPresenter(Context context, InsuranceReportContract.View insuranceReportView) {
        this.mContext = context;
        this.insuranceReportView = insuranceReportView;
    }

    @Override
    public Call<String> getInduranceCompanyTel() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> requestContent = new WeakReference<>(mRequestContent);
        // The request carries only the method name getInduranceCompanyTel and no extra parameters.
        Call<String> getInduranceCompanyTel = NetHelper.getInstance(mContext).getNetService().getInduranceCompanyTel(mRequestContent.addParam("getInduranceCompanyTel"));
        // insuranceReportView is checked on every use because the constructor stores it without a check.
        if (insuranceReportView != null) {
            insuranceReportView.showLoading(true);
        }
        getInduranceCompanyTel.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic type List<CallList>, which
                // erasure would otherwise lose, so Gson builds CallList elements instead of maps.
                Type type = new TypeToken<List<CallList>>(){}.getType();
                List<CallList> callLists = gson.fromJson(jsArray.toString(), type);
                if (insuranceReportView != null) {
                    insuranceReportView.showLoading(false);
                    insuranceReportView.phoneList(callLists);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (insuranceReportView != null) {
                    insuranceReportView.showLoading(false);
                    insuranceReportView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (insuranceReportView != null) {
                    insuranceReportView.showLoading(false);
                    // Transport errors carry no message, so a fixed network-error string is shown
                    // instead.
                    insuranceReportView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (insuranceReportView != null) {
                    insuranceReportView.showLoading(false);
                    insuranceReportView.phoneListNull();
                }
            }
        });
        // The call is already enqueued, so the caller can only cancel it or inspect it.
        return getInduranceCompanyTel;
    }
}
