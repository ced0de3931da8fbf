// Stand-in for the Alibaba OpenIM SDK (not served here): the pointcuts the app binds advice to.
package com.alibaba.mobileim.aop;

public enum PointCutEnum implements Pointcut {
    CONVERSATION_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT
}
