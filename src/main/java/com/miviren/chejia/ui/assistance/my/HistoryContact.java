/*
 * Declares the history screen's roles: the presenter loads one page by its number, and the view
 * receives that page. The view is typed on MyAssistanceContact.Presenter.
 */
package com.miviren.chejia.ui.assistance.my;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.HistoryListItem;

public class HistoryContact {

    interface Presenter extends BasePresenter {
        void roadsideHistoryList(int pages);
    }

    interface View extends BaseView<MyAssistanceContact.Presenter> {
        void returnHistoryList(HistoryListItem historyListItem);
    }
}
