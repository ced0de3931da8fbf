/*
 * Sends the second registration step for a repair shop, and its supporting requests, to the
 * network service, and reports each outcome to the contract view. getTopDealCate and
 * registerSecond each build a RequestContent, add the operation name to it, and enqueue the
 * Retrofit call asynchronously. Both show the view's loading indicator before enqueueing and hide
 * it in every callback that updates the view. A server failure passes its own message through to
 * showError, while a transport error shows a fixed localized network-error string. Every view call
 * is made only after checking that repairView is not null.
 */
package com.miviren.chejia.ui.repairshops;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.repairshops.category.CategoryInfo;
import com.miviren.chejia.ui.reset.ResetRequest;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 维修注册
 */

public class RepairRegisterTwoPresenter implements RepairRegisterTwoContract.Presenter {

    /**
     * Used to build each RequestContent, to get the NetHelper instance and to read the
     * network-error string resource.
     */
    private Context mContext;
    private RepairRegisterTwoContract.View repairView;

    /**
     * The view is held as a strong reference, so callbacks that arrive later still reach it
     * whenever it is non-null.
     */
    public RepairRegisterTwoPresenter(Context context, RepairRegisterTwoContract.View repairView) {
        this.mContext = context;
        this.repairView = repairView;
    }

    @Override
    public void getTopDealCate() {
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        // The name passed to addParam matches the service method being called; the request is
        // built before loading is shown.
        Call<HasValueResultInfo<List<CategoryInfo>>> call = NetHelper.getInstance(mContext)
                .getNetService().getTopDealCate(requestContent.addParam("getTopDealCate"));
        if (repairView != null) {
            repairView.showLoading(true);
        }
        // enqueue returns at once, and the callback later fires on success, on a server failure or
        // on a transport error, so loading stays visible until one of these runs.
        call.enqueue(new AbstractHasResultCallBack<List<CategoryInfo>>() {
            @Override
            public void onSuccess(List<CategoryInfo> categoryInfos) {
                if (repairView != null) {
                    repairView.showLoading(false);
                    // Loading is hidden, then the view receives the top-level category list.
                    repairView.showBusinessCateIdDialog(categoryInfos);
                }
            }

            // Server-side failure: the message supplied with the failed result is shown unchanged.
            @Override
            public void onFailure(String msg) {
                if (repairView != null) {
                    repairView.showLoading(false);
                    repairView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int code) {

            }

            // Transport-level error with no server message, so a fixed localized text replaces it.
            @Override
            public void onError() {
                if (repairView != null) {
                    repairView.showLoading(false);
                    repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

    /**
     * Sends the company details from this step; success moves the view on through toNextActivity,
     * and no result body is read.
     */
    @Override
    public void registerSecond(CompanyInfo request) {
        RequestContent<ResetRequest> requestContent = new RequestContent(mContext, request);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext)
                .getNetService().registerSecond(requestContent.addParam("registerSecond"));
        if (repairView != null) {
            repairView.showLoading(true);
        }
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (repairView != null) {
                    repairView.showLoading(false);
                    repairView.toNextActivity();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (repairView != null) {
                    repairView.showLoading(false);
                    repairView.showError(msg);
                }
            }

            @Override
            public void onPicCode(int code) {

            }

            @Override
            public void onError() {
                if (repairView != null) {
                    repairView.showLoading(false);
                    repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

    /**
     * Uploads the logo under the "business" type through NetHelper, using a plain Retrofit
     * Callback instead of the project's abstract callbacks.
     */
    @Override
    public void uploadLogoImage(File file) {
        Callback<HasValueResultInfo<UploadImageInfo>> callback = new Callback<HasValueResultInfo<UploadImageInfo>>() {
            @Override
            public void onResponse(Call<HasValueResultInfo<UploadImageInfo>> call, Response<HasValueResultInfo<UploadImageInfo>> response) {
                // Only HTTP-successful responses reach the view: the body's record is handed back,
                // and then loading is hidden. Non-success responses and onFailure leave the view
                // untouched.
                if (response.isSuccessful()) {
                    if (repairView != null) {
                        repairView.returnImageInfo(response.body().getRecord());
                        repairView.showLoading(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<HasValueResultInfo<UploadImageInfo>> call, Throwable t) {
            }
        };
        NetHelper.getInstance(mContext).singleFileUpload(file, "business", callback);
    }
}
