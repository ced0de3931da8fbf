// Stand-in for the Alibaba OpenIM SDK (not served here): the conversation service, where the app
// adds its push and unread listeners.
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.IYWPushListener;

public interface IYWConversationService {
    void addPushListener(IYWPushListener listener);

    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);
}
