/*
 * Contract between the special-detail view and presenter: the presenter requests a special's page
 * by id and page number, and the view receives the result.
 */
package com.miviren.chejia.ui.find.special;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.find.bean.SpecialDetialInfo;

public interface SpecialDetialConstact {
    interface View extends BaseView<Prestener>{

        void showSubjectArticleInfoView(SpecialDetialInfo subjectArticleInfo);
    }

    interface Prestener extends BasePresenter{

        void showSubjectArticleList(int specialId,int page);
    }

}
