/*
 * Declares the push-confirmation view, which adds only confirmPush; its presenter adds nothing
 * beyond BasePresenter.
 */
package com.miviren.chejia.ui.message;

import com.miviren.chejia.base.BasePresenter;
import com.miviren.chejia.base.BaseView;

public class MessageConfirmPushContract {
    interface Presenter extends BasePresenter {

    }
    interface View extends BaseView<Presenter> {

        // 确认推送消息
        public void confirmPush();
    }
}
