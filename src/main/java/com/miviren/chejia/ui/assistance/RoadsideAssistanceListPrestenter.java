/*
 * Fetches roadside-rescue data for a list screen and hands the results to a view. Each public
 * method builds a RequestContent from the stored Context, asks NetHelper's service for a retrofit
 * Call, and enqueues it with an AbstactStringResultCallBack subclass. The callbacks run later. In
 * every branch that reaches the view, showLoading(false) comes first, followed by one result call:
 * a success method, onDataEmpty or showError. The store-list request reads an object result and
 * parses its entries by hand, while the project-list request reads an array result and maps it
 * with Gson.
 */
package com.miviren.chejia.ui.assistance;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.RoadAssistAllProject;
import com.miviren.chejia.ui.personal.aftermarket.store.StoreInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Desc：road rescue list prestenter
 */

public class RoadsideAssistanceListPrestenter implements RoadsideAssistanceListConstact.Prestenter {

    /**
     * View that receives every outcome; each callback tests it for null first and skips the view
     * update when it is null.
     */
    private RoadsideAssistanceListConstact.View mRoadsideAssistanceListView;
    /**
     * Context used to build each RequestContent, to obtain NetHelper, and to read the
     * network-error string resource.
     */
    private Context mContext;

    public RoadsideAssistanceListPrestenter(Context context, RoadsideAssistanceListConstact.View assistanceListView) {
        this.mContext = context;
        this.mRoadsideAssistanceListView = assistanceListView;
    }

    /**
     * 获取车辆救援网点列表
     */
    @Override
    public void getRoadRescueSolrStoreList(String user_id, String keywords, String city, String area, int rescue_id, double lng, double lat, int sort_order, int page) {

        // Every argument is put. A null String removes its key (JSONObject.put with null), so
        // user_id, which callers always pass as null, is never sent.
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", user_id);
            json.put("keywords", keywords);
            json.put("city", city);
            json.put("area", area);
            json.put("rescue_id", rescue_id);
            // JSONObject.put(String, double) throws for NaN or infinite values. If lng or lat is
            // one of these, the keys after it are not put, and the catch below only logs, so the
            // request still goes out without them.
            json.put("lng", lng);
            json.put("lat", lat);
            json.put("sort_order", sort_order);
            json.put("page", page);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new RequestContent is made per call; addParam receives the action name and the JSON
        // parameters, and its return value is the argument to the service method.
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().getRoadRescueSolrStoreList(mRequestContent.addParam("getRoadRescueSolrStoreList", json));
        // enqueue returns at once; which callback below runs depends on how
        // AbstactStringResultCallBack handles the response.
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                // total is passed to the view unchanged and does not depend on this page's size: a
                // response with total 25 and a 10-entry list gives
                // getRoadRescueSolrStoreListSuc(25, list of 10).
                int total = jsObj.optInt("total", 0);
                // optString returns the text of whatever sits under list, so a nested JSON array
                // comes back in string form and is parsed again below; a missing key yields the
                // empty fallback.
                String list = jsObj.optString("list", "");
                // A missing or empty list is reported through onDataEmpty, the same way as an
                // array with no entries.
                if (!TextUtils.isEmpty(list)) {
                    try {
                        JSONArray jsonArray = new JSONArray(list);
                        int len = jsonArray.length();
                        if (len > 0) {
                            List<StoreInfo> storeInfoList = new ArrayList<>(len);
                            for (int i = 0; i < len; i++) {
                                // Each field is read with a default (0 or an empty string), so a
                                // missing key leaves that field at its default rather than
                                // failing.
                                JSONObject js = jsonArray.optJSONObject(i);
                                StoreInfo info = new StoreInfo();
                                info.setId(js.optInt("id", 0));
                                info.setUser_id(js.optInt("user_id", 0));
                                info.setStore_name(js.optString("store_name", ""));
                                info.setCata_city(js.optString("cata_city", ""));
                                info.setLogo_url(js.optString("logo_url", ""));
                                info.setCata_address(js.optString("cata_address", ""));
                                info.setStatus(js.optInt("status", 0));
                                info.setCata_province(js.optString("cata_province", ""));
                                info.setGrade_score(js.optInt("grade_score", 0));
                                info.setCata_area(js.optString("cata_area", ""));
                                info.setGeo(js.optString("geo", ""));
                                info.setShow_logo_url(js.optString("show_logo_url", ""));
                                info.setDetail_address(js.optString("detail_address", ""));
                                info.setServer_name(js.optString("server_name", ""));
                                // The response key is tel, while the setter is setTels.
                                info.setTels(js.optString("tel", ""));
                                info.setRescue_project_tip(js.optString("rescue_project_tip", ""));
                                storeInfoList.add(info);
                            }

                            if (mRoadsideAssistanceListView != null) {
                                mRoadsideAssistanceListView.showLoading(false);
                                mRoadsideAssistanceListView.getRoadRescueSolrStoreListSuc(total, storeInfoList);
                            }
                        } else {
                            if (mRoadsideAssistanceListView != null) {
                                mRoadsideAssistanceListView.showLoading(false);
                                mRoadsideAssistanceListView.onDataEmpty();
                            }
                        }
                    } catch (JSONException e) {
                        // List text that is not a valid JSON array lands here and is shown to the
                        // user as the generic network-error message.
                        e.printStackTrace();
                        if (mRoadsideAssistanceListView != null) {
                            mRoadsideAssistanceListView.showLoading(false);
                            mRoadsideAssistanceListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                        }
                    }
                } else {
                    if (mRoadsideAssistanceListView != null) {
                        mRoadsideAssistanceListView.showLoading(false);
                        mRoadsideAssistanceListView.onDataEmpty();
                    }
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.onDataEmpty();
                }
            }
        });
    }

    @Override
    public void getRoadRescueList() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<String> call = NetHelper.getInstance(mContext).getNetService().getRoadRescueList(mRequestContent.noParams("getRoadRescueList"));
        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

                // The JSONArray is turned back into text so Gson can map it onto
                // RoadAssistAllProject objects. The TypeToken keeps the List element type, which a
                // plain class literal would lose to erasure.
                String value = jsArray.toString();
                Gson gson = new Gson();
                List<RoadAssistAllProject> roadAssistAllProjectList = gson.fromJson(value, new TypeToken<List<RoadAssistAllProject>>() {
                }.getType());

                // An empty array, if it reaches this method, becomes an empty list and goes to
                // getRoadRescueListSuc rather than onDataEmpty.
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.getRoadRescueListSuc(roadAssistAllProjectList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mRoadsideAssistanceListView != null) {
                    mRoadsideAssistanceListView.showLoading(false);
                    mRoadsideAssistanceListView.onDataEmpty();
                }
            }
        });
    }

}
