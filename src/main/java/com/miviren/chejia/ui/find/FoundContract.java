/*
 * Defines the two sides of the discovery screen: four asynchronous request methods on the
 * presenter, and the view callbacks that receive each kind of response. Each request's result
 * comes back later through the matching View method.
 */
package com.miviren.chejia.ui.find;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.find.bean.CategoryList;
import com.miviren.chejia.ui.find.bean.FindArticleData;
import com.miviren.chejia.ui.find.bean.Special;
import com.miviren.chejia.ui.find.bean.SubjectArticleInfo;

import java.util.List;

public interface FoundContract {
    interface Presenter extends BasePresenter{
        //发现首页
        void showFoundHome();
        //专题文章
        void showFoundSubject();
        //文章分类
        void showFoundArticleCat();
        //文章List
        void showFoundArticle(int category_id, int pages);
    }

    interface View extends BaseView<Presenter> {
        void showSpecial(List<Special> specialList);

        void showCategoryList(CategoryList categoryList);

        void showArticleView(SubjectArticleInfo info);

        /**
         * Receives the combined home payload of specials, categories and the first articles.
         */
        void getShowFoundHomeView(FindArticleData info);
    }
}
