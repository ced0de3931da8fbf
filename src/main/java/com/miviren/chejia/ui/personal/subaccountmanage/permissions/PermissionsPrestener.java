/*
 * Issues the three permission requests for one sub-account and forwards each result to the view
 * given at construction. Each method builds a JSON body and passes it through
 * RequestContent.addParam under a method name that matches the service call. It then enqueues that
 * call. Every callback turns loading off first, then calls a success hook, showError with the
 * server message, or showError with the network-error string. The list request uses a
 * string-result callback that hands the array to Gson and has its own empty-data branch. Adding
 * and deleting use a no-result callback.
 */
package com.miviren.chejia.ui.personal.subaccountmanage.permissions;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;
import com.miviren.chejia.ui.personal.subaccountmanage.bean.UserPermission;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class PermissionsPrestener implements PermissionsConstact.Prestener {

    private Context mContext;
    private PermissionsConstact.View mPermissionsView;

    public PermissionsPrestener(Context mContext, PermissionsConstact.View mPermissionsView) {
        this.mContext = mContext;
        this.mPermissionsView = mPermissionsView;
    }


    /**
     * status is sent to the server as given; the setting screen asks with 1 and the selection
     * screen with 2.
     */
    @Override
    public void getUserPurviewList(int user_id, int status) {

        JSONObject json = new JSONObject();
        try {
            json.put("user_id",user_id);
            json.put("status",status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);

        Call<String> call = NetHelper.getInstance(mContext).getNetService().userPurviewList(mRequestContent.addParam("userPurviewList", json));

        call.enqueue(new AbstactStringResultCallBack(){

            // The list arrives through onGetListSuccess, so this object-result hook has nothing to
            // do here.
            @Override
            public void onSuccess(JSONObject jsObj) {
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

                Gson gson = new Gson();

                // The array is turned back into text so Gson can map it. The anonymous TypeToken
                // keeps the generic List<UserPermission> type, which a plain class literal would
                // lose to erasure.
                List<UserPermission> userPermissionList = gson.fromJson(jsArray.toString(), new TypeToken<List<UserPermission>>() {}.getType());
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.getPermissionList(userPermissionList);
                }

            }

            // The message comes from the server's failure response and is passed on unchanged for
            // the view to show.
            @Override
            public void onFailure(String msg) {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            // An empty result goes to dataEmpty rather than to getPermissionList with an empty
            // list, so views handle "nothing returned" in a separate branch.
            @Override
            public void onDataEmpty() {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.dataEmpty();
                }
            }
        });
    }

    /**
     * Sends every chosen menu id in one request, so the server adds them all at once.
     */
    @Override
    public void addStoreUserMenu(int user_id, List<Integer> menu_ids) {

        // A null or empty list returns before any request is made, so no callback runs and the
        // view gets neither success nor error.
        if (menu_ids == null ||menu_ids.isEmpty()){
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("user_id",user_id);
            // The Integer list becomes a JSON array. For example, ids 3 and 7 produce
            // "menu_ids":[3,7] next to the scalar user_id.
            JSONArray jsonArray = new JSONArray(menu_ids);
            json.put("menu_ids",jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().addStoreUserMenu(mRequestContent.addParam("addStoreUserMenu", json));

        // A success carries no data back; the view is told only that the add worked and must
        // reload to see the new list.
        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.addPermissionSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }

    /**
     * Removes exactly one menu per call, so deleting several permissions takes several requests.
     */
    @Override
    public void deleteStoreUserMenu(int user_id, int menu_id) {

        JSONObject json = new JSONObject();
        try {
            json.put("user_id",user_id);
            // Sent as a single number under menu_id, not as the array used when adding.
            json.put("menu_id",menu_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().deleteStoreUserMenu(mRequestContent.addParam("deleteStoreUserMenu", json));

        call.enqueue(new AbstractNoResultCallBack() {
            @Override
            public void onSuccess() {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.deleteStoreUserMenuSuc();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mPermissionsView != null) {
                    mPermissionsView.showLoading(false);
                    mPermissionsView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
