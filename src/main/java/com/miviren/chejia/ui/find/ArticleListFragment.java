/*
 * Pages through one category's articles in a pull-to-refresh XListView. The category comes from
 * the categoryId argument. onRefresh resets to page 1 and clears the adapter, onLoadMore advances
 * the page, and both ask FoundPresenter for that page. showArticleView appends the results and
 * enables loading more only when a full page of pageSize came back. Tapping a row opens
 * ArticleDetialActivity for that article.
 */
package com.miviren.chejia.ui.find;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseFragment;
import com.miviren.chejia.ui.find.article.ArticleDetialActivity;
import com.miviren.chejia.ui.find.bean.Article;
import com.miviren.chejia.ui.find.bean.CategoryList;
import com.miviren.chejia.ui.find.bean.FindArticleData;
import com.miviren.chejia.ui.find.bean.Special;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;
import com.miviren.chejia.view.xlistview.XListView;

import java.util.List;

public class ArticleListFragment extends BaseFragment implements AdapterView.OnItemClickListener, FoundContract.View, XListView.IXListViewListener {

    private int categoryId;

    private TextView tvRefresh;
    private XListView xListView;

    private ArticleListAdapter mArticleListAdapter;
    private FoundPresenter mFoundPresenter;

    /**
     * A page returning at least this many articles is treated as possibly having more; 5 enables
     * load-more, 3 disables it.
     */
    private int pageSize = 5;
    private int page = 1;

    private static final String TAG = ArticleListFragment.class.getName();

    @Override
    protected void lazyLoad() {
        // Only logs the visibility flag; loading is driven by the list refresh started in
        // initView, not here.
        Log.e(TAG, "isVisible : " + isVisible);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_list;
    }

    @Override
    public void initView(View view) {
        tvRefresh = (TextView) view.findViewById(R.id.tvRefresh);
        xListView = (XListView) view.findViewById(R.id.xLvArticle);

        mArticleListAdapter = new ArticleListAdapter(getContext());
        xListView.setAdapter(mArticleListAdapter);

        xListView.setOnItemClickListener(this);
        xListView.setXListViewListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getInt("categoryId", 0);
        }
        // Created after categoryId is read and before the refresh below, since onRefresh uses
        // both.
        mFoundPresenter = new FoundPresenter(getContext(), this);

        xListView.startRefresh();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the list position down by one before indexing the adapter, so list position 1
        // maps to the first article.
        Article mArticle = (Article) mArticleListAdapter.getItem(position - 1);
        Intent intent = new Intent(getContext(), ArticleDetialActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("articleId", mArticle.getArticle_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showSpecial(List<Special> specialList) {

    }

    @Override
    public void showCategoryList(CategoryList categoryList) {

    }

    @Override
    public void showArticleView(SubjectArticleInfo info) {
        tvRefresh.setVisibility(View.GONE);
        boolean isMore = false;
        if (info != null) {

            List<Article> articleList = info.getArticle();
            if (articleList != null) {
                mArticleListAdapter.addItem(articleList);

                // Each reply is appended; with pageSize 5, a reply of 5 articles keeps load-more
                // on, while 4 or fewer turns it off.
                if (articleList.size() >= pageSize) {
                    isMore = true;
                }

            } else {
                tvRefresh.setVisibility(View.VISIBLE);
            }

        } else {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        // Called on every path, so the list always leaves its refreshing and loading states after
        // a reply.
        xListView.setPullLoadEnable(isMore);
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void getShowFoundHomeView(FindArticleData info) {

    }

    @Override
    public void showLoading(boolean isloading) {
        if (!isloading) {
            // When loading ends this disables load-more; if showArticleView runs afterwards, it
            // sets load-more again from the page size.
            xListView.setPullLoadEnable(false);
            xListView.stopRefresh();
            xListView.stopLoadMore();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // The hint shows only for an empty list, so an error while loading more keeps the articles
        // already shown.
        if (mArticleListAdapter != null && mArticleListAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setPresenter(FoundContract.Presenter presenter) {

    }

    @Override
    public void onRefresh() {
        page = 1;
        // The adapter is cleared before the request, so a failed refresh leaves an empty list,
        // which showError then covers with the hint.
        mArticleListAdapter.clear();
        mFoundPresenter.showFoundArticle(categoryId, page);
    }

    @Override
    public void onLoadMore() {
        page++;
        mFoundPresenter.showFoundArticle(categoryId, page);
    }

}
