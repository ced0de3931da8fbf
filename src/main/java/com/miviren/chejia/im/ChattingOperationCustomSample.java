package com.miviren.chejia.im;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * 聊天页操作的定制类，由 OpenIMManage 按类登记到 CHATTING_FRAGMENT_OPERATION_POINTCUT，
 * 由 IM SDK 通过此构造方法创建。本应用不改变聊天页的默认操作。
 */
public class ChattingOperationCustomSample {

    public ChattingOperationCustomSample(Pointcut pointcut) {
    }
}
