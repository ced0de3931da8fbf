/*
 * Stores the push-confirmation view and the context given to its constructor. It defines no other
 * behaviour, so it never calls the view.
 */
package com.miviren.chejia.ui.message;

import android.content.Context;

/**
 * 推送消息
 */
public class MessageConfirmPushPresenter implements MessageConfirmPushContract.Presenter {
    private MessageConfirmPushContract.View nessageView;
    private Context mContext;

    public MessageConfirmPushPresenter(Context context, MessageConfirmPushContract.View view) {
        nessageView = view;
        mContext = context;
    }


}
