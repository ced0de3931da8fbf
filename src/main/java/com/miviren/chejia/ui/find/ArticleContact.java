/*
 * Contract for article lists: the presenter requests one category's articles by page number, and
 * the view receives them as a list of Article.
 */
package com.miviren.chejia.ui.find;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.find.bean.Article;

import java.util.List;

public interface ArticleContact {
    interface  View extends BaseView<Pretenster>{
        void showArticleView(List<Article> info);
    }
    interface  Pretenster extends BasePresenter{
        void showFoundArticle(int categoty_id,int pages);
    }
}
