/*
 * Validates an edited message and sends it to the server either to be saved or to be pushed to a
 * recipient. Each outcome is reported back to the AddMsgView the presenter was built with. Both
 * public methods follow the same path: they check the required fields in a fixed order and stop at
 * the first empty one with its own error text. They then build a JSON body, wrap it under an
 * action name through RequestContent, and enqueue the call through NetHelper's service. Results
 * arrive asynchronously in the callback, which checks the view for null before touching it.
 */
package com.miviren.chejia.ui.message;

import android.content.Context;
import android.text.TextUtils;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractNoResultCallBack;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.net.ResultInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 编辑消息
 */
public class EditMessagePresenter implements MessageContract.AddMgsPresenter {
    /**
     * Receives every validation error and network result. It may be null, so each use is guarded.
     */
    private MessageContract.AddMsgView nessageView;
    /**
     * Used to read error strings from resources and to build the request helpers.
     */
    private Context mContext;

    public EditMessagePresenter(Context context, MessageContract.AddMsgView view) {
        nessageView = view;
        mContext = context;
    }

    /**
     * 保存消息
     */
    public void saveMsgResource(int id, String title, String subsetTitle, String content, int isPreview) {
        // Fields are checked in this order: title, then summary, then content. TextUtils.isEmpty
        // treats both null and an empty string as missing. Only the first missing field is
        // reported, and no request is sent.
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(subsetTitle)) {
                if (!TextUtils.isEmpty(content)) {
                    JSONObject json = new JSONObject();
                    try {
                        // An id of zero or below leaves the key out of the body, so the server
                        // gets only title, subset_title and content. For example, id 15 adds "id":
                        // 15.
                        if (id > 0) {
                            json.put("id", id);
                        }
                        json.put("title", title);
                        json.put("subset_title", subsetTitle);
                        json.put("content", content);
                        // Preview or save tips are shown as soon as the body is built, before the
                        // request is enqueued. They do not depend on the server's answer.
                        if (isPreview > 0) {
                            if (nessageView != null) {
                                nessageView.showPreViewTips();
                            }
                        } else {
                            if (nessageView != null) {
                                nessageView.showSaveTips();
                            }
                        }
                    } catch (JSONException e) {
                        // On failure the stack trace is printed and execution goes on to the
                        // request below, with whatever keys were added so far.
                        e.printStackTrace();
                    }

                    RequestContent mRequestContent = new RequestContent(mContext);
                    WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
                    // addParam packs the JSON under the action name saveMsgResource. The call is
                    // typed to String, and the reply reaches one of the callback methods below.
                    Call<String> call = NetHelper.getInstance(mContext).getNetService().saveMsgResource(mRequestContent.addParam("saveMsgResource", json));
                    call.enqueue(new AbstactStringResultCallBack() {
                        @Override
                        public void onSuccess(JSONObject jsObj) {
                            // The record id is read from the reply's id field, with 0 when it is
                            // absent; {"id": 27} gives 27.
                            int resouceId = jsObj.optInt("id", 0);
                            if (nessageView != null) {
                                nessageView.showLoading(false);
                                nessageView.saveMsgResourceSuc(resouceId);
                            }
                        }

                        // An array-shaped reply is ignored for this request.
                        @Override
                        public void onGetListSuccess(JSONArray jsArray) {

                        }

                        @Override
                        public void onFailure(String msg) {
                            if (nessageView != null) {
                                nessageView.showLoading(false);
                                nessageView.showError(msg);
                            }
                        }

                        // Network-level failures show a fixed local string instead of a server
                        // message.
                        @Override
                        public void onError() {
                            if (nessageView != null) {
                                nessageView.showLoading(false);
                                nessageView.showError(mContext.getResources().getString(R.string.txt_network_error));
                            }
                        }

                        // An empty reply is reported through dataEmpty rather than as an error.
                        @Override
                        public void onDataEmpty() {
                            if (nessageView != null) {
                                nessageView.showLoading(false);
                                nessageView.dataEmpty();
                            }
                        }
                    });
                } else {
                    // Reached when title and summary are present but content is empty.
                    if (nessageView != null) {
                        nessageView.showError(mContext.getResources().getString(R.string.txt_article_content_hint));
                    }
                }
            } else {
                if (nessageView != null) {
                    nessageView.showError(mContext.getResources().getString(R.string.txt_content_summary_no_null));
                }
            }
        } else {
            if (nessageView != null) {
                nessageView.showError(mContext.getResources().getString(R.string.txt_activity_title_no_null));
            }
        }

    }

    /**
     * 发送消息
     */
    public void checkPushMsg(int id, String title, String subsetTitle, String content, String userId) {
        // Same order of checks as saveMsgResource, with the recipient userId required last. Each
        // missing field returns early with its own error, and nothing is sent.
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(subsetTitle)) {
                if (!TextUtils.isEmpty(content)) {
                    if (!TextUtils.isEmpty(userId)) {
                        JSONObject json = new JSONObject();
                        try {
                            if (id > 0) {
                                json.put("id", id);
                            }
                            json.put("title", title);
                            json.put("subset_title", subsetTitle);
                            json.put("content", content);
                            // user_id is sent exactly as the string passed in.
                            json.put("user_id", userId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        RequestContent mRequestContent = new RequestContent(mContext);
                        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
                        // This call expects a ResultInfo body and uses the no-result callback, so
                        // success carries no data back to the view.
                        Call<ResultInfo> call = NetHelper.getInstance(mContext).getNetService().checkPushMsg(mRequestContent.addParam("checkPushMsg", json));
                        call.enqueue(new AbstractNoResultCallBack() {
                            @Override
                            public void onSuccess() {
                                if (nessageView != null) {
                                    nessageView.showLoading(false);
                                    nessageView.pushMsgSuc();
                                }
                            }

                            @Override
                            public void onFailure(String msg) {
                                if (nessageView != null) {
                                    nessageView.showLoading(false);
                                    nessageView.showError(msg);
                                }
                            }

                            @Override
                            public void onError() {
                                if (nessageView != null) {
                                    nessageView.showLoading(false);
                                    nessageView.showError(mContext.getResources().getString(R.string.txt_network_error));
                                }
                            }

                            // Picture code replies are ignored for this request.
                            @Override
                            public void onPicCode(int code) {

                            }
                        });
                    } else {
                        // Shown only after title, summary and content have all passed.
                        if (nessageView != null) {
                            nessageView.showError(mContext.getResources().getString(R.string.send_object_hint));
                        }
                    }
                } else {
                    if (nessageView != null) {
                        nessageView.showError(mContext.getResources().getString(R.string.txt_article_content_hint));
                    }
                }
            } else {
                if (nessageView != null) {
                    nessageView.showError(mContext.getResources().getString(R.string.txt_content_summary_no_null));
                }
            }
        } else {
            if (nessageView != null) {
                nessageView.showError(mContext.getResources().getString(R.string.txt_activity_title_no_null));
            }
        }

    }
}
