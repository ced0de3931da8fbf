// Stand-in for the Alibaba OpenIM SDK (not served here): a listener for the unread count; no
// messages arrive without the IM service, so it is never called.
package com.alibaba.mobileim.conversation;

public interface IYWConversationUnreadChangeListener {
}
