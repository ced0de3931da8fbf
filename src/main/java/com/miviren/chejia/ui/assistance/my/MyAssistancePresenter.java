/*
 * Sends the rescue-order requests of the "my rescue" screens and turns each reply into a call on
 * the view. Every public method follows the same path: put its arguments into a JSONObject, wrap
 * that through a new RequestContent under the method name as a string, hand the result to the
 * matching service method from NetHelper, and enqueue the call. A success reply goes to the view's
 * matching callback. Failure and network error both stop loading and pass a message to showError.
 * The context and view given to the constructor are the only state shared across requests.
 */
package com.miviren.chejia.ui.assistance.my;

import android.content.Context;

import com.google.gson.Gson;
import com.miviren.chejia.R;
import com.miviren.chejia.bean.MessageInfo;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.CallHelpOrderInfo;
import com.miviren.chejia.ui.assistance.bean.MyRescueInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Presenter for the rescue-order screens. Each request wraps its arguments in a JSON object sent
 * under a method name through RequestContent. Replies come back asynchronously through myAssistanceView,
 * and every callback checks myAssistanceView for null before using it.
 */
public class MyAssistancePresenter implements MyAssistanceContact.Presenter {

    /**
     * Used to build RequestContent, to reach NetHelper and to read the network-error text, so it
     * has to stay usable until every enqueued request has replied.
     */
    private Context mContext;
    /**
     * Every reply is delivered to this view. It is set once in the constructor, and each callback
     * checks it for null before calling it.
     */
    private MyAssistanceContact.View myAssistanceView;

    public MyAssistancePresenter(Context context, MyAssistanceContact.View view) {
        this.mContext = context;
        this.myAssistanceView = view;

    }

    /**
     * Loads one order by its id, hides loading and hands the CallHelpOrderInfo to
     * getRescueOrderDetail.
     */
    @Override
    public void rescueOrderDetail(int roadside_id) {

        JSONObject dataJsonObj = new JSONObject();

        // If put throws, the exception is only printed and the request is still sent with whatever
        // the object holds.
        try {
            dataJsonObj.put("roadside_id", roadside_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        // The string given to addParam names the server method, so it has to match what the
        // backend expects for this service call. The JSON object travels with it as its data.
        Call<HasValueResultInfo<CallHelpOrderInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .rescueOrderDetail(mRequestContent.addParam("rescueOrderDetail", dataJsonObj));

        // enqueue runs the request off the calling thread, and the callbacks below run later, when
        // the reply arrives.
        call.enqueue(new AbstractHasResultCallBack<CallHelpOrderInfo>() {

            @Override
            public void onSuccess(CallHelpOrderInfo callHelpOrderInfo) {

                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.getRescueOrderDetail(callHelpOrderInfo);
                }
            }

            @Override
            public void onPicCode(int error) {

            }

            @Override
            public void onFailure(String msg) {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(msg);
                }
            }

            // Unlike onFailure, onError carries no server message, so a fixed network-error text
            // from resources is shown instead.
            @Override
            public void onError() {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

    /**
     * Requests one page of the member's rescue orders, filtered by status. The page number goes
     * under the key "pages", and the fragment passes its tab index as status.
     */
    @Override
    public void memberRoadRescueList(int page,int status) {

        JSONObject dataJsonObj = new JSONObject();

        try {
            dataJsonObj.put("pages", page);
            dataJsonObj.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<String> call = NetHelper.getInstance(mContext).getNetService()
                .memberRoadRescueList(mRequestContent.addParam("memberRoadRescueList", dataJsonObj));

        // This call returns a raw string and uses the string callback, which hands over a
        // JSONObject rather than a typed result.
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {

                // The JSONObject is turned back into text so Gson can map it onto MyRescueInfo.
                // That object carries both the item list and the end page that the fragment uses
                // to decide on load-more.
                String jsonStr = jsObj.toString();

                Gson gson = new Gson();

                MyRescueInfo myRescueInfo = gson.fromJson(jsonStr, MyRescueInfo.class);

                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.getMemberRoadRescueListView(myRescueInfo);
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsTableArray) {

            }


            @Override
            public void onDataEmpty() {

            }

            @Override
            public void onFailure(String msg) {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

    /**
     * Cancels an active order. The MessageInfo reply is not read; success only tells the view, so
     * it can reload.
     */
    @Override
    public void cancelRoadsideOrder(int roadside_id) {

        JSONObject dataJsonObj = new JSONObject();

        try {
            dataJsonObj.put("roadside_id",roadside_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .cancelRoadsideOrder(mRequestContent.addParam("cancelRoadsideOrder", dataJsonObj));

        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {

            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.cancelRoadsideOrderSuc();
                }
            }

            @Override
            public void onPicCode(int error) {
            }

            @Override
            public void onFailure(String msg) {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }

    /**
     * Deletes a finished order from history. As with cancel, only the fact of success reaches the
     * view.
     */
    @Override
    public void delRoadsideOrderHistory(int roadside_id) {

        JSONObject dataJsonObj = new JSONObject();

        try {
            dataJsonObj.put("roadside_id",roadside_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<HasValueResultInfo<MessageInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .delRoadsideOrderHistory(mRequestContent.addParam("delRoadsideOrderHistory", dataJsonObj));

        call.enqueue(new AbstractHasResultCallBack<MessageInfo>() {

            @Override
            public void onSuccess(MessageInfo messageInfo) {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.delRoadsideOrderHistorySuc();
                }
            }

            @Override
            public void onPicCode(int error) {
            }

            @Override
            public void onFailure(String msg) {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (myAssistanceView != null) {
                    myAssistanceView.showLoading(false);
                    myAssistanceView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }
        });
    }
}
