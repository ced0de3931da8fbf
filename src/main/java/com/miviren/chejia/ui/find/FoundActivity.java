/*
 * Runs the discovery screen: a horizontal row of specials, a scrolling row of category tabs and a
 * growing article list, all filled from one home request. initView wires the views and creates a
 * FoundPresenter, then asks it for the home data. getShowFoundHomeView fills all three sections,
 * and pulling down repeats that request after clearing the list. Pulling up asks the presenter for
 * the next page of one category, and showArticleView appends the result. The page counter,
 * mCategoryId and isMore are shared by these callbacks and decide whether pull-up loading stays
 * enabled.
 */
package com.miviren.chejia.ui.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.bumptech.glide.Glide;
import com.miviren.chejia.R;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.find.article.ArticleDetialActivity;
import com.miviren.chejia.ui.find.bean.Article;
import com.miviren.chejia.ui.find.bean.Category;
import com.miviren.chejia.ui.find.bean.CategoryList;
import com.miviren.chejia.ui.find.bean.FindArticleData;
import com.miviren.chejia.ui.find.bean.Special;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;
import com.miviren.chejia.ui.find.special.SpecialDetialActivity;
import com.miviren.chejia.view.ReCalculateHeightListView;
import com.miviren.chejia.view.TopView;
import com.miviren.chejia.view.UpRoundImageView;

import java.util.ArrayList;
import java.util.List;

public class FoundActivity extends BaseActivity implements FoundContract.View, TabLayout.OnTabSelectedListener {
    private final static String TAG = FoundActivity.class.getName();

    private XRefreshView xRefreshView;
    private RecyclerView mRecyclerView;
    private TextView tvRefresh;
    private TabLayout mTabAricleList;
    /**
     * Set when any tab loses selection and cleared in onPause. onTabSelected opens the article
     * list only while it is set, so the selection TabLayout makes by itself when the first tab is
     * added does not start an activity.
     */
    private boolean isTabUnselected = false;
    private ArticleListAdapter mArticleListAdapter;
    private List<Special> mSpecialList;
    private LinearLayout llSpecial;
    private ReCalculateHeightListView articleList;
    /**
     * Id of the first category in the last home response. Every load-more requests this category,
     * whichever tab is selected.
     */
    private int mCategoryId;
    //每页显示的数目、加载的页码、是否还有更多数据
    private int pageSize = 5;
    /**
     * Reset to 2 on refresh and incremented before each load-more request, so each pull-up asks
     * for the page after the last one requested.
     */
    private int page = 2;
    /**
     * True when the last batch held at least pageSize articles, and passed to setPullLoadEnable.
     * For example, a batch of 5 keeps pull-up enabled and a batch of 3 turns it off.
     */
    private boolean isMore = false;
    private View line2;



    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_found;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Log.e(TAG, "initView .... ");

        this.isAginExit = true;

        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle("发现");
            mTopView.setTapViewBgRes(R.color.white);
            mTopView.setBtnLeftVisibility(false);
        }

        xRefreshView = (XRefreshView) findViewById(R.id.xRefreshView);

        llSpecial = (LinearLayout) findViewById(R.id.llSpecial);
        line2 = findViewById(R.id.line2);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Horizontal, so the specials scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        tvRefresh = (TextView) findViewById(R.id.tvRefresh);

        mTabAricleList = (TabLayout) findViewById(R.id.tabFoundRecommendList);

        mTabAricleList.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The activity handles its own tab events; see isTabUnselected for when a selection opens
        // the article list.
        mTabAricleList.addOnTabSelectedListener(this);

        articleList = (ReCalculateHeightListView) findViewById(R.id.articleList);
        mArticleListAdapter = new ArticleListAdapter(this);
        articleList.setAdapter(mArticleListAdapter);
        articleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's article id goes to the detail screen under the "articleId"
                // key.
                Article mArticle = (Article) mArticleListAdapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putInt("articleId", mArticle.getArticle_id());
                launchActivity(bundle, ArticleDetialActivity.class);
            }
        });

        // Built with the application context. This one instance serves the first load and every
        // later refresh and load-more.
        final FoundPresenter mFoundPresenter = new FoundPresenter(getApplicationContext(), this);
        xRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                page = 2;
                // Both the home response and showArticleView append to the adapter, so the list is
                // cleared first; without this step a refresh would duplicate the rows.
                mArticleListAdapter.clear();
                mFoundPresenter.showFoundHome();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                super.onLoadMore(isSilence);
                page++;
                // The reply arrives in showArticleView, which appends it below the rows already
                // shown.
                mFoundPresenter.showFoundArticle(mCategoryId, page);
            }
        });
        mFoundPresenter.showFoundHome();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the flag whenever the screen is left, including after onTabSelected launches the
        // article list. After that, another unselect is needed before a selection opens the list
        // again.
        isTabUnselected = false;
    }

    @Override
    public void setPresenter(FoundContract.Presenter presenter) {

    }

    @Override
    public void showLoading(boolean isloading) {
        // Only the finished state is handled: it ends both spinners and disables pull-up, so after
        // a failure no further pages are offered. Success paths call this before showArticleView
        // or getShowFoundHomeView, which then enable pull-up again from isMore.
        if (!isloading) {
            xRefreshView.setPullLoadEnable(false);
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    public void showError(String msg) {
        // Besides the toast, hides the specials row and its divider line.
        showToast(msg);
        llSpecial.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    @Override
    public void showSpecial(List<Special> specialList) {

    }

    @Override
    public void showCategoryList(CategoryList categoryList) {

    }

    @Override
    public void showArticleView(SubjectArticleInfo info) {
        if (null != info) {
            List<Article> articleList = info.getArticle();
            // A full batch (at least pageSize, i.e. 5) means another page may exist. A null or
            // shorter list turns load-more off.
            if (articleList != null && articleList.size() >= pageSize) {
                isMore = true;
            } else {
                isMore = false;
            }
            mArticleListAdapter.addItem(info.getArticle());
            xRefreshView.setPullLoadEnable(isMore);
            xRefreshView.stopRefresh();
            xRefreshView.stopLoadMore();
        }
    }

    @Override
    public void getShowFoundHomeView(FindArticleData info) {
        if (null != info) {
            //初始化Special 数据
            mSpecialList = info.getSpecial();
            // The specials row and its divider are shown only when at least one special came back.
            if (mSpecialList != null && !mSpecialList.isEmpty()) {
                llSpecial.setVisibility(View.VISIBLE);
                line2.setVisibility(View.VISIBLE);
                int size = mSpecialList.size();
                // Fewer than three specials are padded to three with hidden placeholders that come
                // after the real items. For example, 1 special gives [real, hidden, hidden]. The
                // placeholders are bound INVISIBLE, so they still take up their space in the row.
                if (size < 3) {
                    List<Special> specialList = new ArrayList<>(3);
                    for (int i = 0; i < 3 - size; i++) {
                        Special mSpecial = new Special();
                        mSpecial.setHideItem(true);
                        specialList.add(mSpecial);
                    }
                    // Inserting the real items at index 0 keeps them ahead of the placeholders.
                    specialList.addAll(0, mSpecialList);
                    mRecyclerView.setAdapter(new SpecialAdapter(getApplicationContext(), specialList));
                } else {
                    mRecyclerView.setAdapter(new SpecialAdapter(getApplicationContext(), mSpecialList));
                }
            } else {
                llSpecial.setVisibility(View.GONE);
                line2.setVisibility(View.GONE);
                // The adapter is still replaced so earlier specials are not kept. A null list
                // counts as zero items in getItemCount.
                mRecyclerView.setAdapter(new SpecialAdapter(getApplicationContext(), mSpecialList));
            }

            //初始化类目数据
            List<Category> mCategoryList = info.getCategory();
            if (mCategoryList != null && mCategoryList.size() > 0) {
                // Only the first category's id is kept, and load-more requests use it.
                mCategoryId = mCategoryList.get(0).getCategory_id();
                // Tabs are rebuilt on every home response so a refresh does not duplicate them.
                // Adding the first tab selects it, which reaches onTabSelected.
                mTabAricleList.removeAllTabs();
                for (Category category : mCategoryList) {
                    mTabAricleList.addTab(mTabAricleList.newTab().setText(category.getCategory_name()));
                }
            }
            //初始化文章数据
            List<Article> articleList = info.getArticle_list();
            if (articleList != null) {
                // tvRefresh is shown for an empty list here and for a missing list below.
                if (articleList.isEmpty()) {
                    tvRefresh.setVisibility(View.VISIBLE);
                } else {
                    tvRefresh.setVisibility(View.GONE);
                }
                mArticleListAdapter.addItem(articleList);
                // Same rule as showArticleView: at least 5 articles enables pull-up.
                if (articleList.size() >= pageSize) {
                    isMore = true;
                } else {
                    isMore = false;
                }
            } else {
                isMore = false;
                tvRefresh.setVisibility(View.VISIBLE);
            }
            xRefreshView.setPullLoadEnable(isMore);
        }
        // Kept outside the null check so the spinners stop even when the response parsed to null.
        xRefreshView.stopRefresh();
        xRefreshView.stopLoadMore();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // TabLayout unselects the old tab before selecting the new one, so a real switch between
        // tabs passes this check and opens the article list at the new tab's position. The
        // automatic selection of the first added tab does not pass it.
        if (isTabUnselected) {
            Bundle bundle = new Bundle();
            bundle.putInt("position", tab.getPosition());
            launchActivity(bundle, ArticleListActivity.class);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        isTabUnselected = true;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // Tapping the already-selected tab opens the article list with no position in the bundle.
        launchActivity(null, ArticleListActivity.class);
    }

    /**
     * Binds specials to cards in the horizontal RecyclerView. Items marked hidden are laid out but
     * invisible, and tapping a visible card opens the special detail screen with that special's
     * id.
     */
    class SpecialAdapter extends RecyclerView.Adapter<SpecialAdapter.ViewHolder> {
        class ViewHolder extends RecyclerView.ViewHolder {

            View rootView;
            UpRoundImageView ivSpecial;
            TextView tvTitle;
            TextView tvSubTitle;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;

                ivSpecial = (UpRoundImageView) itemView.findViewById(R.id.ivSpecial);
                tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
                tvSubTitle = (TextView) itemView.findViewById(R.id.tvSubTitle);
            }
        }

        private Context mContext;
        private LayoutInflater mFlater;

        private List<Special> mSpecialList;

        public SpecialAdapter(Context mContext, List<Special> mSpecialList) {
            this.mContext = mContext;
            this.mFlater = LayoutInflater.from(mContext);
            this.mSpecialList = mSpecialList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mFlater.inflate(R.layout.list_item_special, parent, false);
            ViewHolder mViewHolder = new ViewHolder(view);
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Visibility is set in both branches because a recycled holder can move between a real
            // item and a placeholder.
            final Special mSpecial = mSpecialList.get(position);
            boolean isHide = mSpecial.isHideItem();
            if (!isHide) {
                holder.rootView.setVisibility(View.VISIBLE);
                String url = mSpecial.getUrl();
                // Glide loads the cover url into the card and falls back to the refreshing
                // drawable if the load fails.
                Glide.with(mContext).load(url).error(R.drawable.ic_refreshing).into(holder.ivSpecial);
                String title = mSpecial.getTitle();
                // An empty title or subtitle clears the view, so a recycled item's text is not
                // kept.
                if (!TextUtils.isEmpty(title)) {
                    holder.tvTitle.setText(title);
                } else {
                    holder.tvTitle.setText("");
                }
                String subTitle = mSpecial.getSubtitle();
                if (!TextUtils.isEmpty(subTitle)) {
                    holder.tvSubTitle.setText(subTitle);
                } else {
                    holder.tvSubTitle.setText("");
                }

                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the outer activity's startActivity. mSpecial is final, so the
                        // listener keeps the item bound at this position.
                        Intent intent = new Intent(getApplicationContext(), SpecialDetialActivity.class);
                        intent.putExtra("specialId", mSpecial.getSpecial_id());
                        startActivity(intent);
                    }
                });
            } else {
                holder.rootView.setVisibility(View.INVISIBLE);
            }

        }

        @Override
        public int getItemCount() {
            return mSpecialList != null ? mSpecialList.size() : 0;
        }
    }
}
