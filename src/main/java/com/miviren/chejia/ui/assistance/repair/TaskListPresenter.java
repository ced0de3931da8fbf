/*
 * Fetches one page of roadside orders and hands the result to the list view. Each call is
 * independent and sends only the page number, while the view tracks which page it asked for and
 * merges the results.
 */
package com.miviren.chejia.ui.assistance.repair;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.assistance.bean.TaskListItem;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class TaskListPresenter implements TaskListContact.Presenter {

    private Context mContext;
    private TaskListContact.View taskListView;

    public TaskListPresenter(Context context, TaskListContact.View view) {

        this.mContext = context;
        this.taskListView = view;
    }

    @Override
    public void roadsideOrderList(int pages) {
        JSONObject json = new JSONObject();
        try {
            // pages is sent unchanged, and no check is made here that it is at least 1.
            json.put("pages", pages);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        // addParam pairs the method name with the body, so the name must stay in step with the
        // NetService method called.
        Call<HasValueResultInfo<TaskListItem>> call = NetHelper.getInstance(mContext).getNetService().roadsideOrderList(mRequestContent.addParam("roadsideOrderList", json));
        call.enqueue(new AbstractHasResultCallBack<TaskListItem>() {
            @Override
            public void onFailure(String msg) {
                if (taskListView != null) {
                    taskListView.showLoading(false);
                    taskListView.showError(msg);
                }
            }

            @Override
            public void onSuccess(TaskListItem listItem) {
                // A null listItem is passed through as it is, and TaskListActivity then only ends
                // its pending states.
                if (taskListView != null) {
                    taskListView.showLoading(false);
                    taskListView.returnTaskList(listItem);
                }
            }

            @Override
            public void onError() {
                if (taskListView != null) {
                    taskListView.showLoading(false);
                    // onError carries no message, so the text comes from resources. Neither
                    // failure path calls returnTaskList.
                    taskListView.showError(mContext.getResources().getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int picCode) {

            }
        });
    }
}
