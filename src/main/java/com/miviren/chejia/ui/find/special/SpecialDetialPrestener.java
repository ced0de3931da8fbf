/*
 * Fetches one page of a special's articles and reports the result to the view. Each call builds a
 * JSON body of special_id and page, wraps it with RequestContent under the name
 * showSubjectArticleList, and enqueues a Retrofit call. Every callback path first calls
 * showLoading(false), then hands the view either the parsed page or an error message.
 */
package com.miviren.chejia.ui.find.special;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.find.bean.SpecialDetialInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class SpecialDetialPrestener implements SpecialDetialConstact.Prestener {

    /**
     * Callbacks check this only for null; SpecialDetialActivity drops responses itself once it is
     * destroyed.
     */
    private SpecialDetialConstact.View mSpecialDetialView;
    private Context mContext;

    public SpecialDetialPrestener(Context context, SpecialDetialConstact.View view) {
        mContext = context;
        mSpecialDetialView = view;
    }

    @Override
    public void showSubjectArticleList(int specialId,int page) {
        JSONObject json = new JSONObject();
        try {
            json.put("special_id", specialId);
            json.put("page",page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SpecialDetialInfo>> call = NetHelper.getInstance(mContext).getNetService().showSubjectArticleList(mRequestContent.addParam("showSubjectArticleList", json));
        call.enqueue(new AbstractHasResultCallBack<SpecialDetialInfo>() {

            @Override
            public void onSuccess(SpecialDetialInfo subjectArticleInfo) {
                if (mSpecialDetialView != null) {
                    mSpecialDetialView.showLoading(false);
                    // The data may be null, and the view's own null check handles that case.
                    mSpecialDetialView.showSubjectArticleInfoView(subjectArticleInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mSpecialDetialView != null) {
                    mSpecialDetialView.showLoading(false);
                    mSpecialDetialView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mSpecialDetialView != null) {
                    mSpecialDetialView.showLoading(false);
                    // Errors without a server message fall back to the generic network-error
                    // string.
                    mSpecialDetialView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
