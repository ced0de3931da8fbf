// Stand-in for the Alibaba OpenIM SDK (not served here): the IM core; it keeps the listeners the
// app adds (no IM service here sends them anything).
package com.alibaba.mobileim;

import com.alibaba.mobileim.conversation.IYWConversationService;
import com.alibaba.mobileim.conversation.IYWConversationUnreadChangeListener;
import com.alibaba.mobileim.login.IYWConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class YWIMCore {

    private final List<Object> listeners = new ArrayList<>();

    private final IYWConversationService conversationService = new IYWConversationService() {
        @Override
        public void addPushListener(IYWPushListener listener) {
            listeners.add(listener);
        }

        @Override
        public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
            listeners.add(listener);
        }
    };

    YWIMCore() {
    }

    public void addConnectionListener(IYWConnectionListener listener) {
        listeners.add(listener);
    }

    public IYWConversationService getConversationService() {
        return conversationService;
    }
}
