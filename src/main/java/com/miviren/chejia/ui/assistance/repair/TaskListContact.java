/*
 * Pairs the task list screen with its presenter: the presenter fetches one page by number, and the
 * view receives it through returnTaskList.
 */
package com.miviren.chejia.ui.assistance.repair;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;
import com.miviren.chejia.ui.assistance.bean.TaskListItem;

public class TaskListContact {

    interface View extends BaseView<TaskListContact.Presenter> {
       void returnTaskList(TaskListItem listItem);
    }

    interface Presenter extends BasePresenter {

        void roadsideOrderList(int pages);

    }
}
