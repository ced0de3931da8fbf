/*
 * Sends the third registration step's network requests through NetHelper and reports the outcomes
 * to the view. registerThird shows loading, enqueues the request built from CompanyDoorInfo, and
 * on success calls finishClick. Failures show the server message or a network error string.
 * uploadLogoImage uploads a file under "business" and passes the returned record to
 * returnImageInfo. Every callback checks that the view is non-null before touching it.
 */
package com.miviren.chejia.ui.repairshops;

import android.content.Context;
import android.util.Log;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.UploadImageInfo;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.reset.ResetRequest;

import java.io.File;
import java.lang.ref.WeakReference;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RepairRegisterThreePresenter implements RepairRegisterThreeContract.Presenter {

    private RepairRegisterThreeContract.View repairView;

    private Context mContext;


    /**
     * The context is kept for NetHelper and for loading the network error string.
     */
    public RepairRegisterThreePresenter(Context mContext, RepairRegisterThreeContract.View repairView) {
        this.mContext = mContext;
        this.repairView = repairView;
    }

    @Override
    public void uploadLogoImage(File file) {

        Callback<HasValueResultInfo<UploadImageInfo>> callback = new Callback<HasValueResultInfo<UploadImageInfo>>() {
            @Override
            public void onResponse(Call<HasValueResultInfo<UploadImageInfo>> call, Response<HasValueResultInfo<UploadImageInfo>> response) {
                // A successful HTTP response delivers the image info; otherwise the view is shown an error.
                Log.e("test","onResponse 。。。");

                if (response.isSuccessful()){

                    if(repairView!=null){
                        // The record inside the response body is handed to the view before loading
                        // is turned off.
                        repairView.returnImageInfo(response.body().getRecord());
                        repairView.showLoading(false);
                    }

                } else if(repairView!=null){
                    repairView.showLoading(false);
                    // A non-2xx response and a transport failure show the same network error text.
                    repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }

            }

            @Override
            public void onFailure(Call<HasValueResultInfo<UploadImageInfo>> call, Throwable t) {
                Log.e("test","onFailure 。。。");
                if(repairView!=null){
                    repairView.showLoading(false);
                    repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        };

        // The callback is passed to singleFileUpload, which gets the file and the "business" tag.
        NetHelper.getInstance(mContext).singleFileUpload(file,"business",callback);

    }

    @Override
    public void registerThird(CompanyDoorInfo companyDoorInfo) {
        // A null argument does nothing: no loading indicator and no callback reach the view.
        if(companyDoorInfo!=null){
            RequestContent<ResetRequest> requestContent = new RequestContent(mContext,companyDoorInfo);
            WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(requestContent);
            // The call is built from requestContent.addParam with the "registerThird" tag and
            // queued below, after loading is shown.
            Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().registerThird(requestContent.addParam("registerThird"));
            if(repairView!=null){
                repairView.showLoading(true);
            }
            call.enqueue(new AbstractNoResultCallBack(){

                @Override
                public void onSuccess() {
                    if(repairView!=null){
                        repairView.showLoading(false);
                        repairView.finishClick();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    if(repairView!=null){
                        repairView.showLoading(false);
                        repairView.showError(msg);
                    }
                }

                @Override
                public void onError() {
                    if(repairView!=null){
                        repairView.showLoading(false);
                        repairView.showError(mContext.getResources().getString(R.string.txt_network_error));
                    }
                }

                @Override
                public void onPicCode(int code) {

                }
            });
        }

    }
}
