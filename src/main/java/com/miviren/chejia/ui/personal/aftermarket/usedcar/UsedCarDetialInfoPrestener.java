/*
 * Sends detail, cancel and delete requests for a single used-car application and routes each
 * response back to the view held from construction. Each method wraps the id as apply_id in a JSON
 * object, hands it to RequestContent under an action name, and enqueues the call on the shared
 * NetHelper service. On any outcome the loading indicator is turned off first. Then success
 * delivers the record or asks the view to refresh its list, failure shows the server message, and
 * a transport error shows the generic network-error string.
 */
package com.miviren.chejia.ui.personal.aftermarket.usedcar;

import android.content.Context;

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

public class UsedCarDetialInfoPrestener implements UsedCarDetialInfoConstact.Prestener{

    /**
     * Set once in the constructor, and every callback checks it for null before touching the view,
     * so with a null view all responses are dropped without effect.
     */
    private UsedCarDetialInfoConstact.View mDetialInfoView;

    /**
     * Used to build each RequestContent, to reach the NetHelper singleton and to load the
     * network-error string in onError.
     */
    private Context mContext;

    public UsedCarDetialInfoPrestener(Context context,UsedCarDetialInfoConstact.View view){
        mContext = context;
        mDetialInfoView = view;
    }

    @Override
    public void usedCarInfo(int id) {
        JSONObject json = new JSONObject();
        try {
            // If put throws, the trace is printed and the request is still sent, just without
            // apply_id.
            json.put("apply_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // The action name passed to addParam differs per method (usedCarInfo, usedCarApplyCancel,
        // usedCarApplyDelete) while the body shape stays the same.
        Call<HasValueResultInfo<UsedCarInfo>> call = NetHelper.getInstance(mContext).getNetService().usedCarInfo(mRequestContent.addParam("usedCarInfo",json));
        // enqueue returns at once; the callbacks below run later, after the response or failure
        // arrives.
        call.enqueue(new AbstractHasResultCallBack<UsedCarInfo>() {
            @Override
            public void onSuccess(UsedCarInfo usedCarInfo) {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.getUsedCarInfo(usedCarInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    // onError carries no message, so the text comes from resources via the stored
                    // Context.
                    mDetialInfoView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void usedCarApplyCancel(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("apply_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // Cancel reads no payload, so it uses the no-result callback, and its success just asks
        // the view to reload via sucToFreshList.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().usedCarApplyCancel(mRequestContent.addParam("usedCarApplyCancel",json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.sucToFreshList();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    @Override
    public void usedCarApplyDelete(int id) {
        JSONObject json = new JSONObject();
        try {
            json.put("apply_id",id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        // Same flow as cancel; only the service method and the action name differ.
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().cusedCarApplyDelete(mRequestContent.addParam("usedCarApplyDelete",json));
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.sucToFreshList();
                }
            }

            @Override
            public void onFailure(String msg) {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if(mDetialInfoView!=null){
                    mDetialInfoView.showLoading(false);
                    mDetialInfoView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
