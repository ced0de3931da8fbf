/*
 * Loads the service-category list over the network for a ServiceProjectSettingContract.View.
 * getCardServiceItem builds the request, turns loading on, and enqueues the call. Its callback
 * turns loading off and, on success, passes the list to getDate. The context and view are held
 * from construction onward.
 */
package com.miviren.chejia.ui.coupon.setting;

import android.content.Context;

import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.coupon.couponmanage.base.ProjectSettingGridViewItem;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;

public class ServiceProjectSettingPresenter implements ServiceProjectSettingContract.Presenter {
    private Context mContext;
    private ServiceProjectSettingContract.View settingView;

    public ServiceProjectSettingPresenter(Context context, ServiceProjectSettingContract.View view) {
        this.mContext = context;
        this.settingView = view;
    }

    @Override
    public void getCardServiceItem() {
        // The request content is built from the context; addParam("getCardServiceItem") supplies
        // the body passed to the service method of the same name.
        RequestContent requestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(requestContent);
        Call<HasValueResultInfo<List<ProjectSettingGridViewItem>>> call = NetHelper.getInstance(mContext)
                .getNetService().getCardServiceItem(requestContent.addParam("getCardServiceItem"));
        if (settingView != null) {
            // Loading is switched on before the call is enqueued, so every callback path below can
            // switch it off again.
            settingView.showLoading(true);
        }
        // The call returns at once and results arrive through this callback. Every callback hides
        // the loading indicator; a failure also hands its message to showError.
        call.enqueue(new AbstractHasResultCallBack<List<ProjectSettingGridViewItem>>() {
            @Override
            public void onSuccess(List<ProjectSettingGridViewItem> data) {
                if (settingView != null) {
                    settingView.showLoading(false);
                    settingView.getDate(data);
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (settingView != null) {
                    settingView.showLoading(false);
                    settingView.showError(errorMessage);
                }
            }

            @Override
            public void onPicCode(int picCode) {
                if (settingView != null) {
                    settingView.showLoading(false);
                }
            }

            @Override
            public void onError() {
                if (settingView != null) {
                    settingView.showLoading(false);
                }
            }
        });
    }
}
