/*
 * Requests one page of a category's articles from the network service, under the action name
 * showFoundArticle. It reports the outcome to an ArticleContact view. The call is asynchronous;
 * every callback hides the loading indicator, then passes either the article list or an error
 * message, skipping the view when it is null.
 */
package com.miviren.chejia.ui.find;

import android.content.Context;

import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ArticlePrestener implements ArticleContact.Pretenster {
    private Context mContext;
    private ArticleContact.View mArticleView;

    public ArticlePrestener(Context context, ArticleContact.View articleView) {
        mContext = context;
        mArticleView = articleView;
    }

    @Override
    public void showFoundArticle(int categoty_id,int pages) {

        // category_id and pages are sent as given; a failed put is printed and the request still
        // goes out.
        JSONObject json = new JSONObject();
        try {
            json.put("category_id", categoty_id);
            json.put("pages", pages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<>(mRequestContent);
        Call<HasValueResultInfo<SubjectArticleInfo>> call = NetHelper.getInstance(mContext).getNetService()
                .showFoundArticle(mRequestContent.addParam("showFoundArticle", json));

        // No showLoading(true) is sent before enqueueing; the view only ever hears that loading
        // has ended.
        call.enqueue(new AbstractHasResultCallBack<SubjectArticleInfo>() {
            @Override
            public void onSuccess(SubjectArticleInfo subjectArticleInfo) {
                if(mArticleView!=null){
                    mArticleView.showLoading(false);
                    // Unwraps SubjectArticleInfo so the view receives only its article list.
                    mArticleView.showArticleView(subjectArticleInfo.getArticle());
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mArticleView != null) {
                    mArticleView.showLoading(false);
                    // Server failures show the server's message; transport errors below show the
                    // network_error string resource instead.
                    mArticleView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mArticleView != null) {
                    mArticleView.showLoading(false);
                    mArticleView.showError(mContext.getString(R.string.network_error));
                }
            }

            @Override
            public void onPicCode(int code) {

            }
        });
    }
}
