/*
 * Holds the one IM kit used across the app and wraps login, listener registration and logout
 * around it. The first getInstance call builds the kit for the user id stored in UserInfoDb. It
 * also binds the custom conversation-list and chatting classes to their SDK pointcuts. Later calls
 * return the same object without rereading the user id. If no user id was stored at that first
 * call, the kit stays null: getYWIMKit returns null, and login and logout do nothing.
 */
package com.miviren.chejia.im;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.IYWPushListener;
import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.login.IYWConnectionListener;
import com.miviren.chejia.db.UserInfoDb;
import com.miviren.chejia.utils.LogUtil;

/**
 * 阿里IM 管理类
 */
public class OpenIMManage {
    private static final String TAG = OpenIMManage.class.getName();

    /**
     * This is set lazily by getInstance and is never reset within this class.
     */
    private static OpenIMManage mOpenIMManage = null;

    private YWIMKit mIMKit;

    private OpenIMManage(Context context) {
        String userId = UserInfoDb.getUserId(context);
        if (!TextUtils.isEmpty(userId)) {
            mIMKit = YWAPI.getIMKitInstance(userId, "YOUR_OPENIM_APP_KEY");
        }

        // The pointcut bindings run whether or not the kit was created.
        AdviceBinder.bindAdvice(PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT, ConversationListUI.class);
        AdviceBinder.bindAdvice(PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT, ChattingOperationCustomSample.class);

    }

    public static OpenIMManage getInstance(Context context) {
        if (mOpenIMManage == null) {
            mOpenIMManage = new OpenIMManage(context);
        }
        return mOpenIMManage;
    }

    public YWIMKit getYWIMKit() {
        return mIMKit;
    }

    /**
     * 阿里IM登录
     */
    public void openIMLogin(String userId, String password, IWxCallback mIWxCallback) {
        // Nothing happens, and the callback is never invoked, when the kit is null or no callback
        // is given. The login outcome is delivered only through the callback.
        if (mIMKit != null && mIWxCallback != null) {
            LogUtil.e("test", "openIMLogin userId : "+userId);
            YWLoginParam loginParam = YWLoginParam.createLoginParam(userId, password);
            IYWLoginService mLoginService = mIMKit.getLoginService();
            mLoginService.login(loginParam, mIWxCallback);
        }
    }

    /**
     * 设置各种监听
     *
     * @param connectListener            连接状态监听
     * @param pushListener               推送的监听
     * @param conversationUnreadListener 未读消息数量的监听
     */
    public void initListener(IYWConnectionListener connectListener, IYWPushListener pushListener,
                             IYWConversationUnreadChangeListener conversationUnreadListener) {
        // The kit must exist here, meaning a user id was stored when the singleton was built. Each
        // non-null listener is added and null ones are skipped.
        YWIMCore imCore = mIMKit.getIMCore();
        if (connectListener != null) {
            // 添加连接状态监听
            imCore.addConnectionListener(connectListener);
        }
        if (pushListener != null) {
            // 添加推送的监听
            imCore.getConversationService().addPushListener(pushListener);
        }
        if (conversationUnreadListener != null) {
            // 添加未读消息数量的监听
            imCore.getConversationService().addTotalUnreadChangeListener(conversationUnreadListener);
        }
    }

    /**
     * 登出
     */
    public void loginOut() {
        if (mIMKit != null) {
            IYWLoginService mLoginService = mIMKit.getLoginService();
            // The logout outcome is only logged, so callers get no notice of success or failure.
            mLoginService.logout(new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    LogUtil.e(TAG, "阿里IM 登出成功 ");
                }

                @Override
                public void onError(int code, String info) {
                    LogUtil.e(TAG, "阿里IM 登出失败 i : " + code + " s : " + info);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }
    }
}
