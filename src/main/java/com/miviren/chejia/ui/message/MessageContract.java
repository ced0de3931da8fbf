/*
 * Groups the presenter and view interfaces for three message flows: editing, saving and pushing a
 * message; running an operation on a message by id; and loading the message list page by page.
 * Each view learns of results through callbacks named for the outcome.
 */
package com.miviren.chejia.ui.message;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public interface MessageContract {


    interface AddMgsPresenter extends BasePresenter{
        /**
         * In EditMessagePresenter, an id above zero is sent, and an isPreview above zero selects
         * the preview tips.
         */
        public void saveMsgResource(int id, String title, String subsetTitle, String content, int isPreview);
        public void checkPushMsg(int id, String title, String subsetTitle, String content, String userId);
    }
    interface AddMsgView extends BaseView{
        public void saveMsgResourceSuc(int id);
        public void pushMsgSuc();
        public void showPreViewTips();
        public void showSaveTips();
        public void dataEmpty();

    }

    interface OptPrestener extends BasePresenter{
        public void msgOperation(int id, int operation);
    }
    interface OptView extends BaseView{
        public void msgOperationSuc();
    }

    interface MsgListPresenter extends BasePresenter{
        public void getMsgList(int page);
    }

    interface MsgListView extends BaseView{
        public void getListMessageInfo(ListMessageInfo listMessageInfo);
        public void dataEmpty();
    }
}
