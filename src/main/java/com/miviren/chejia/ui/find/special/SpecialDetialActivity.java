/*
 * Shows one special as a header image and title above its articles, loaded page by page. initView
 * wires an XRefreshView: refresh resets the page counter and the list, and load-more advances the
 * counter. Both ask SpecialDetialPrestener for that page, and the presenter calls back
 * showSubjectArticleInfoView or showError. Each received page is appended to mArticleList, which
 * the inner ArticleAdapter reads directly, so the activity and the adapter share one list. Tapping
 * a row opens ArticleDetialActivity with that article's id.
 */
package com.miviren.chejia.ui.find.special;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.bean.PageInfo;
import com.miviren.chejia.ui.find.article.ArticleDetialActivity;
import com.miviren.chejia.ui.find.bean.Article;
import com.miviren.chejia.ui.find.bean.Special;
import com.miviren.chejia.ui.find.bean.SpecialDetialInfo;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class SpecialDetialActivity extends BaseActivity implements SpecialDetialConstact.View, AdapterView.OnItemClickListener {

    private TopView mTopView;
    private ImageView ivSpecial;
    private TextView tvRefresh;
    private XRefreshView xRefreshView;
    private ArticleAdapter mArticleAdapter;

    /**
     * Shared with ArticleAdapter. It grows by one page per successful response and is cleared only
     * in onRefresh.
     */
    private List<Article> mArticleList = new ArrayList<>();

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_special_detial;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setBtnRightVisibility(false);
            // Default title, replaced in showSubjectArticleInfoView when the special carries a
            // non-empty title.
            mTopView.setTitle("本周热点");
            mTopView.setTapViewBgRes(R.color.white);
        }
        ivSpecial = (ImageView) findViewById(R.id.ivSpecial);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        ReCalculateHeightListView rlvArticle = (ReCalculateHeightListView) findViewById(R.id.rlvArticle);
        mArticleAdapter = new ArticleAdapter(this);
        rlvArticle.setAdapter(mArticleAdapter);
        rlvArticle.setOnItemClickListener(this);
        // Only the refresh listener below keeps a reference to the presenter, so it lives as long
        // as that listener.
        SpecialDetialPrestener mSpecialDetialPrestener = new SpecialDetialPrestener(this, this);
        // Falls back to 0 when the launching intent has no specialId, and the request is still
        // sent with that 0.
        int specialId = getIntent().getIntExtra("specialId", 0);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Resets to page 1 and empties the list before the request, so the fresh page 1 is
                // not appended after stale rows.
                mPage = 1;
                mArticleList.clear();
                if (mArticleAdapter != null) {
                    mArticleAdapter.notifyDataSetChanged();
                }
                mSpecialDetialPrestener.showSubjectArticleList(specialId, mPage);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                // The counter moves before the request. showSubjectArticleInfoView compares it
                // with the page count to decide whether load-more stays enabled.
                mPage++;
                mSpecialDetialPrestener.showSubjectArticleList(specialId, mPage);
            }

        });
        // Loading begins as a refresh, which the listener above handles by requesting page 1.
        xRefreshView.startRefresh();
    }

    /**
     * Current 1-based page. Only the refresh listener changes it, and it is read when each
     * response arrives.
     */
    private int mPage = 1;

    @Override
    public void showSubjectArticleInfoView(SpecialDetialInfo subjectArticleInfo) {
        // A page that arrives after the screen is destroyed is dropped; Glide refuses to load
        // into a destroyed activity.
        if (subjectArticleInfo != null && !isDestroyed()) {
            // Load-more stays off unless the paging info shows that a later page exists.
            boolean isMore = false;
            Special special = subjectArticleInfo.getSpecial();
            if (special != null) {
                String title = special.getSpecial_title();
                if (!TextUtils.isEmpty(title)) {
                    mTopView.setTitle(title);
                }
                String url = special.getSpecial_url();
                // If the header image fails to load, ic_refreshing is shown in its place.
                Glide.with(this).load(url).error(R.drawable.ic_refreshing).into(ivSpecial);
            }
            List<Article> articleList = subjectArticleInfo.getArticle();
            if (articleList != null) {
                // Appends rather than replaces. Page 2's rows follow page 1's because onRefresh
                // already cleared the list before page 1 was requested.
                mArticleList.addAll(articleList);
                mArticleAdapter.notifyDataSetChanged();
            }
            PageInfo pageInfo = subjectArticleInfo.getPageinfo();
            if (pageInfo != null) {
                int count = pageInfo.getCounts();
                // A count of 0, or missing page info, shows tvRefresh as the empty-state hint.
                if (count > 0) {
                    tvRefresh.setVisibility(View.GONE);
                    int pages = pageInfo.getPages();
                    // Example: with pages 3 and mPage 2, load-more is enabled. After page 3
                    // arrives, 3 < 3 fails and load-more is turned off.
                    if (mPage < pages) {
                        isMore = true;
                    }
                } else {
                    tvRefresh.setVisibility(View.VISIBLE);
                }
            } else {
                tvRefresh.setVisibility(View.VISIBLE);
            }
            // Both indicators are stopped because this method answers refresh and load-more alike.
            if (xRefreshView != null) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                xRefreshView.setPullLoadEnable(isMore);
            }
        }
    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the end of loading is handled; a true flag does nothing here.
        if (!isloading) {
            dismissProgressTips();
        }
    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // The empty hint appears only when no rows are shown, so a failed load-more keeps the
        // existing rows visible.
        if (mArticleAdapter != null && mArticleAdapter.isEmpty()) {
            tvRefresh.setVisibility(View.VISIBLE);
        }
        if (xRefreshView != null) {
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
            // Load-more stays disabled after an error until a later successful response enables it
            // again.
            xRefreshView.setPullLoadEnable(false);
        }
    }

    @Override
    public void setPresenter(SpecialDetialConstact.Prestener presenter) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = null;
        // The position indexes mArticleList directly, because adapter rows map one-to-one onto it.
        if (mArticleList != null) {
            int articleId = mArticleList.get(position).getArticle_id();
            bundle = new Bundle();
            bundle.putInt("articleId", articleId);
        }
        launchActivity(bundle, ArticleDetialActivity.class);
    }

    /**
     * A non-static inner class, so it reads the activity's mArticleList. notifyDataSetChanged must
     * follow every change to that list.
     */
    class ArticleAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ArticleAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mArticleList != null ? mArticleList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mArticleList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            // Rows are inflated once and then recycled. The ViewHolder stored as the tag avoids
            // repeating findViewById on reused rows.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.list_item_special_detial_article, parent, false);
                mViewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
                mViewHolder.tvSubTitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
                mViewHolder.ivArticleImg = (ImageView) convertView.findViewById(R.id.ivArticleImg);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            Article mArticle = mArticleList.get(position);
            String title = mArticle.getArticle_title();
            String subTitle = mArticle.getArticle_subtitle();
            String url = mArticle.getArticle_url();

            mViewHolder.tvTitle.setText(title);
            mViewHolder.tvSubTitle.setText(subTitle);
            // Bound to the activity's lifecycle. Loading into a recycled row's ImageView replaces
            // that view's earlier request.
            Glide.with(SpecialDetialActivity.this).load(url).error(R.drawable.ic_refreshing).into(mViewHolder.ivArticleImg);
            return convertView;
        }

        class ViewHolder {
            TextView tvTitle;
            TextView tvSubTitle;
            ImageView ivArticleImg;
        }
    }

}
