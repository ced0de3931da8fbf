/*
 * Sends five order actions for one roadside order id: fetching its details, responding to it,
 * confirming it is over, deleting it and cancelling it. Each action is an independent asynchronous
 * call, and the only state the calls share is the context and view set at construction. The detail
 * fetch returns a RepairRoadOrderInfo to returnTaskDetail, and responding and confirming both
 * return a MessageInfo to handleOrder. Delete and cancel go through a string-result callback and
 * only signal success. Failures that carry a server message pass it to showError, and network
 * errors show a string resource looked up through the stored context.
 */
package com.miviren.chejia.ui.assistance.repair;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.RepairRoadOrderInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Presenter for a single roadside rescue order. Each method builds a JSON body, sends it under the
 * name that matches the service method, and reports the outcome to taskDetailView. Every outcome that
 * reaches the view first turns the loading indicator off.
 */
public class TaskDetailPresenter implements TaskDetailContact.Presenter {

    /**
     * Used to build each RequestContent, to get the NetHelper instance and to read the
     * network-error string inside callbacks, so it is kept for as long as the presenter.
     */
    private Context mContext;
    private TaskDetailContact.View taskDetailView;

    public TaskDetailPresenter(Context context, TaskDetailContact.View view) {

        this.mContext = context;
        this.taskDetailView = view;
    }

    @Override
    public void roadsideOrderInfo(int roadside_id) {
        // The only body field is roadside_id. A put with a literal key is not expected to throw,
        // and if it did, the request would still be sent with the object as built so far.
        JSONObject json = new JSONObject();
        try {
            json.put("roadside_id", roadside_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // addParam takes the service method name and the JSON body, and its result is the argument
        // of the matching NetService method, so the string and the service method must be changed
        // together.
        Call<HasValueResultInfo<RepairRoadOrderInfo>> call = NetHelper.getInstance(mContext).getNetService().storeRescueOrderDetail(mRequestContent.addParam("storeRescueOrderDetail", json));
        // enqueue returns at once, and the outcome arrives later through one of the overrides
        // below.
        call.enqueue(new AbstractHasResultCallBack<RepairRoadOrderInfo>() {
            @Override
            public void onFailure(String msg) {
                // taskDetailView is only assigned in the constructor, so this guards against a view
                // passed in as null.
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(msg);
                }
            }

            @Override
            public void onSuccess(RepairRoadOrderInfo repairRoadOrderInfo) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.returnTaskDetail(repairRoadOrderInfo);
                }
            }

            @Override
            public void onError() {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    // onError carries no message, so the text shown comes from
                    // R.string.txt_network_error through mContext.
                    taskDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

    @Override
    public void getTheRoadsideOrder(int roadside_id ,int response) {
        // response is forwarded unchanged beside roadside_id, and nothing here checks its range.
        JSONObject json = new JSONObject();
        try {
            json.put("roadside_id", roadside_id);
            json.put("response", response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService().getTheRoadsideOrder(mRequestContent.addParam("getTheRoadsideOrder", json));
        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onFailure(String msg) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(msg);
                }
            }

            @Override
            public void onSuccess(MessageInfo messageInfo ) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    // This method and roadsideConfirmOver both hand their MessageInfo to
                    // handleOrder, so the view cannot tell from the callback alone which request
                    // finished.
                    taskDetailView.handleOrder(messageInfo);
                }
            }

            @Override
            public void onError() {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

    @Override
    public void roadsideConfirmOver(int roadside_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("roadside_id", roadside_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService().roadsideConfirmOver(mRequestContent.addParam("roadsideConfirmOver", json));
        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {
            @Override
            public void onFailure(String msg) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(msg);
                }
            }

            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.handleOrder(messageInfo);
                }
            }

            @Override
            public void onError() {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }

    @Override
    public void delStoreRescueOrder(int roadsideId) {
        JSONObject json = new JSONObject();
        try {
            json.put("roadside_id", roadsideId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> weakReference = new WeakReference<RequestContent>(mRequestContent);
        // Delete and cancel use a Call<String> read by AbstactStringResultCallBack rather than a
        // typed result, so success arrives as a raw JSONObject.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().delStoreRescueOrder(mRequestContent.addParam("delStoreRescueOrder", json));
        call.enqueue(new AbstactStringResultCallBack() {

            @Override
            public void onSuccess(JSONObject jsObj) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.delStoreRescueOrderSuc();
                }
            }

            // List-shaped and empty-data responses make no view call, so the loading indicator
            // stays as it was.
            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onFailure(String msg) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

    @Override
    public void cancelStoreRescueOrder(int roadsideId) {
        JSONObject json = new JSONObject();
        try {
            json.put("roadside_id", roadsideId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> weakReference = new WeakReference<RequestContent>(mRequestContent);
        // The request has the same shape as delStoreRescueOrder but a different method name, and
        // success goes to cancelStoreRescueOrderSuc instead.
        Call<String> call = NetHelper.getInstance(mContext).getNetService().cancelStoreRescueOrder(mRequestContent.addParam("cancelStoreRescueOrder", json));
        call.enqueue(new AbstactStringResultCallBack() {

            @Override
            public void onSuccess(JSONObject jsObj) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.cancelStoreRescueOrderSuc();
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onFailure(String msg) {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (taskDetailView != null) {
                    taskDetailView.showLoading(false);
                    taskDetailView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }
}
