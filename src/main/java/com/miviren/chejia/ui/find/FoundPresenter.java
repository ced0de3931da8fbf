/*
 * Sends the discovery screen's network requests and hands each decoded result to the view. Each
 * method builds a RequestContent for its action name, gets a call from NetHelper's service and
 * enqueues it, so results arrive later in a callback. Every success, failure, error and empty-data
 * branch calls showLoading(false) first, then the matching view method. The home response arrives
 * as raw JSON and is parsed here with Gson, while the others arrive already typed.
 * showFoundSubject chains into showFoundArticleCat when it succeeds.
 */
package com.miviren.chejia.ui.find;

import android.content.Context;

import com.google.gson.Gson;
import com.miviren.chejia.R;
import com.miviren.chejia.net.AbstactStringResultCallBack;
import com.miviren.chejia.net.AbstractHasResultCallBack;
import com.miviren.chejia.net.HasValueResultInfo;
import com.miviren.chejia.net.NetHelper;
import com.miviren.chejia.net.RequestContent;
import com.miviren.chejia.ui.find.bean.CategoryList;
import com.miviren.chejia.ui.find.bean.FindArticleData;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class FoundPresenter implements FoundContract.Presenter {
    private Context mContext;
    /**
     * The view that every callback reports to. Each callback checks it for null before using it.
     */
    private FoundContract.View mFoundView;

    public FoundPresenter(Context context, FoundContract.View foundView) {
        this.mContext = context;
        this.mFoundView = foundView;
    }

    @Override
    public void showFoundSubject() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);

        Call<HasValueResultInfo<SubjectArticleInfo>> call
                = NetHelper.getInstance(mContext).getNetService().showFoundSubject(mRequestContent.noParams("showFoundSubject"));

        call.enqueue(new AbstractHasResultCallBack<SubjectArticleInfo>() {
            @Override
            public void onSuccess(SubjectArticleInfo subjectArticleInfo) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showSpecial(subjectArticleInfo.getSpecial());
                    // The category request is sent only after the subject request succeeds, so the
                    // two run one after the other.
                    showFoundArticleCat();
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    // Network-level errors show the shared string resource instead of a server
                    // message.
                    mFoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int errorCode) {

            }
        });
    }

    @Override
    public void showFoundArticleCat() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<CategoryList>> call
                = NetHelper.getInstance(mContext).getNetService().showFoundArticleCat(mRequestContent.noParams("showFoundArticleCat"));

        call.enqueue(new AbstractHasResultCallBack<CategoryList>() {
            @Override
            public void onSuccess(CategoryList categoryList) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showCategoryList(categoryList);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int errorCode) {

            }
        });
    }

    @Override
    public void showFoundArticle(int category_id, int pages) {
        JSONObject json = new JSONObject();
        // Both keys are non-null literals, so the catch, which only prints the trace, is not
        // expected to run.
        try {
            json.put("category_id", category_id);
            // pages is the caller's page counter: FoundActivity's starts at 3 for its first
            // load-more, ArticleListFragment's starts at 1.
            json.put("pages", pages);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);
        Call<HasValueResultInfo<SubjectArticleInfo>> call
                = NetHelper.getInstance(mContext).getNetService().showFoundArticle(mRequestContent.addParam("showFoundArticle", json));

        call.enqueue(new AbstractHasResultCallBack<SubjectArticleInfo>() {
            @Override
            public void onSuccess(SubjectArticleInfo subjectArticleInfo) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    // The view appends these articles and sets pull-up loading from how many
                    // arrived.
                    mFoundView.showArticleView(subjectArticleInfo);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onPicCode(int errorCode) {

            }
        });
    }

    @Override
    public void showFoundHome() {
        RequestContent mRequestContent = new RequestContent(mContext);
        WeakReference<RequestContent> wrRequestContent = new WeakReference<RequestContent>(mRequestContent);

        Call<String> call
                = NetHelper.getInstance(mContext).getNetService().showFoundHome(mRequestContent.noParams("showFoundHome"));

        call.enqueue(new AbstactStringResultCallBack() {
            @Override
            public void onSuccess(JSONObject jsObj) {
                // The JSONObject is turned back into text so Gson can map it onto FindArticleData.
                String result = jsObj.toString();
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    Gson gson = new Gson();
                    // Parsing happens only while a view is attached, so no work is done after it
                    // is gone.
                    FindArticleData findArticleData = gson.fromJson(result, FindArticleData.class);
                    mFoundView.getShowFoundHomeView(findArticleData);
                }
            }

            @Override
            public void onGetListSuccess(JSONArray jsArray) {

            }

            @Override
            public void onFailure(String msg) {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(msg);
                }
            }

            @Override
            public void onError() {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError(mContext.getString(R.string.txt_network_error));
                }
            }

            @Override
            public void onDataEmpty() {
                if (mFoundView != null) {
                    mFoundView.showLoading(false);
                    mFoundView.showError("暂无数据");
                }
            }
        });
    }
}
