/*
 * Implements the loan-progress presenter over the app's network service. Each call builds a JSON
 * object of request fields and wraps it with RequestContent.addParam under an action name. It then
 * shows the view's loading indicator and enqueues the call asynchronously. The callbacks hide the
 * indicator and forward the result or an error string to the view. Every view access is
 * null-checked, so a presenter built with a null view still sends requests but reports nothing.
 */
package com.miviren.chejia.ui.finance.loan;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.finance.bean.DetailInfoParam;
import com.miviren.chejia.ui.finance.bean.FinanceBaseInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LoanProgressPresenter implements LoanProgressContract.Presenter {
    private Context mContext;
    private LoanProgressContract.View loanView;

    /**
     * Keeps both references for the presenter's lifetime; the context is used for network setup
     * and for loading the error string resource.
     */
    public LoanProgressPresenter(Context context, LoanProgressContract.View view) {
        mContext = context;
        loanView = view;
    }

    /**
     * 获取信息
     *
     */
    @Override
    public Call<HasValueResultInfo<FinanceBaseInfo>> getBasicInfo(String lid) {
        // The only request field is lid; a JSONException during put is printed and the request is
        // still sent, without lid.
        JSONObject json = new JSONObject();
        try {
            json.put("lid", lid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<FinanceBaseInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .getBasicInfo(mRequestContent.addParam("getBasicInfo", json));
        if (loanView != null) {
            loanView.showLoading(true);
        }
        // Results arrive asynchronously on this callback; the method itself returns null, so
        // callers get the loan data only through returnFinanceInfo.
        call.enqueue(new AbstractHasResultCallBack<FinanceBaseInfo>() {
            @Override
            public void onSuccess(FinanceBaseInfo financeInfo) {
                if (loanView != null) {
                    loanView.showLoading(false);
                    loanView.returnFinanceInfo(financeInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                // A server-reported failure only hides the indicator; msg is not passed to the
                // view here, unlike in editLoanInfo.
                if (loanView != null) {
                    loanView.showLoading(false);
                }
            }

            @Override
            public void onError() {
                if (loanView != null) {
                    loanView.showLoading(false);
                    // Transport errors show a fixed network-error string resource rather than any
                    // server message.
                    loanView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
        return null;
    }

    /**
     * 提交信息
     */
    @Override
    public void editLoanInfo(DetailInfoParam param) {
        // Copies the lid, name, card number and four image fields of param into the request; param
        // must be non-null, since its getters are called directly.
        JSONObject json = new JSONObject();
        try {
            json.put("lid", param.getLid());
            json.put("real_name", param.getReal_name());
            json.put("card_number", param.getCard_number());
            json.put("card_positive_img", param.getCard_positive_img());
            json.put("card_other_img", param.getCard_other_img());
            json.put("income_img", param.getIncome_img());
            json.put("house_property_img", param.getHouse_property_img());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService()
                .editLoanInfo(mRequestContent.addParam("editLoanInfo", json));
        if (loanView != null) {
            loanView.showLoading(true);
        }
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (loanView != null) {
                    loanView.showLoading(false);
                    // Success carries no payload; the view is only told that the edit went
                    // through.
                    loanView.editLoanSuccess();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (loanView != null) {
                    loanView.showLoading(false);
                    // Here the server's failure message is shown to the user.
                    loanView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (loanView != null) {
                    loanView.showLoading(false);
                    loanView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });

    }

}
