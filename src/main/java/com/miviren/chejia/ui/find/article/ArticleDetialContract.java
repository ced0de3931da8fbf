/*
 * Pairs the article detail screen with its presenter. The View side receives article info, comment
 * pages, appraisal results and hot articles, and reports which thumb target is pending; the
 * Prestener side takes requests to load, thumb, page and post.
 */
package com.miviren.chejia.ui.find.article;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.find.bean.Appraise;
import com.miviren.chejia.ui.find.bean.Article;
import com.miviren.chejia.ui.find.bean.ArticleDetialInfo;
import com.miviren.chejia.ui.find.bean.CommentEntry;

import java.util.List;

public interface ArticleDetialContract {

    interface View extends BaseView<Prestener> {

        void showArticleInfo(ArticleDetialInfo info);

        void getComment(CommentEntry commentEntry);

        void showAppraiseView(Appraise appraise);

        void showArticleView(List<Article> article);

         ArticleDetialPrestener.ThumbType getAppraiseType();
         
         void refreshComment();
    }

    interface Prestener extends BasePresenter {

        void getArticleInfo(int articleId);

        /**
         * The activity passes objectType 1 for the article and 2 for a comment, and optionType 1
         * up, 2 down, 3 undo.
         */
        void foundClickThumb(int thumbId, int objectType, int optionType);

        void getArticleCommentList(int articleId, int page);
        
        void showFoundArticle(int currentArticleId);
        
        void addCommentReply(int parentId, String contetnt);
        
        void addArticleComment(int articleId, String contetnt);
    }
}
