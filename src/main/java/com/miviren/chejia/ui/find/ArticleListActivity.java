/*
 * Tabbed article browser. It asks FoundPresenter for the article categories; when showCategoryList
 * receives them, it builds one ArticleListFragment per category. Each tab is labelled with its
 * category name, and the pages go into a ViewPager linked to a TabLayout. An optional position
 * extra in the launching intent picks the initial tab. Of the FoundContract.View callbacks, only
 * showCategoryList and showError do anything here; errors toast and reveal the refresh hint.
 */
package com.miviren.chejia.ui.find;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.miviren.chejia.R;
import com.miviren.chejia.adapter.FragmentAdapter;
import com.miviren.chejia.base.BaseActivity;
import com.miviren.chejia.ui.find.bean.Category;
import com.miviren.chejia.ui.find.bean.CategoryList;
import com.miviren.chejia.ui.find.bean.FindArticleData;
import com.miviren.chejia.ui.find.bean.Special;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;
import com.miviren.chejia.view.TopView;

import java.util.ArrayList;
import java.util.List;

public class ArticleListActivity extends BaseActivity implements View.OnClickListener, FoundContract.View {
    private TextView tvRefresh;
    private ViewPager vpagerArticle;
    /**
     * Initial tab index from the intent's position extra; stays 0 when the intent has no extras.
     */
    private int position;

    @Override
    protected boolean isHideTitleView() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TopView mTopView = getTopView(true);
        if (mTopView != null) {
            mTopView.setTitle("热门推荐");
            mTopView.setTapViewBgRes(R.color.white);
        }

        TabLayout tabTabLayout = (TabLayout) findViewById(R.id.tabTabLayout);
        tvRefresh = (TextView) findViewById(R.id.tvRefresh);
        vpagerArticle = (ViewPager) findViewById(R.id.vpagerArticle);

        tabTabLayout.setupWithViewPager(vpagerArticle);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("position", 0);
        }


        // The presenter is created locally and not kept; the activity passes itself both as the
        // context and as the view that receives the categories.
        FoundPresenter mFoundPresenter = new FoundPresenter(this, this);
        mFoundPresenter.showFoundArticleCat();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void showSpecial(List<Special> specialList) {

    }

    @Override
    public void showCategoryList(CategoryList categoryList) {
        // A null list or a null category field leaves the pager untouched; an empty category list
        // still hides the hint and sets an adapter with no pages.
        if (categoryList != null && categoryList.getCategory() != null) {
            tvRefresh.setVisibility(View.GONE);

            List<Fragment> fragmentList = new ArrayList<>();
            List<String> tabs = new ArrayList<>();
            for (Category mCategory : categoryList.getCategory()) {

                ArticleListFragment articleListFragment = new ArticleListFragment();
                Bundle bundle = new Bundle();
                // Each fragment reads categoryId from these arguments and loads only that
                // category's articles.
                bundle.putInt("categoryId", mCategory.getCategory_id());
                articleListFragment.setArguments(bundle);

                fragmentList.add(articleListFragment);
                tabs.add(mCategory.getCategory_name());
            }

            vpagerArticle.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentList, tabs));

            // Applied after the adapter is set, so the pager has pages to move to; for example,
            // position 2 opens the third category tab.
            vpagerArticle.setCurrentItem(position);
        }

    }

    @Override
    public void showArticleView(SubjectArticleInfo info) {

    }


    @Override
    public void getShowFoundHomeView(FindArticleData info) {

    }

    @Override
    public void showLoading(boolean isloading) {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
        // Shows the refresh hint whenever any error arrives, even if tabs are already displayed.
        tvRefresh.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPresenter(FoundContract.Presenter presenter) {

    }
}
